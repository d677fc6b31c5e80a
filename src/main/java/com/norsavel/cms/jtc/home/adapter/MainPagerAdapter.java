package com.norsavel.cms.jtc.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a screen's pager, one fragment each, kept in memory. The pager tells each page
 * when it is shown (setUserVisibleHint), which starts the lazy loading of BaseVisibleInitFragment.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;

    @SuppressWarnings("deprecation")
    public MainPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
