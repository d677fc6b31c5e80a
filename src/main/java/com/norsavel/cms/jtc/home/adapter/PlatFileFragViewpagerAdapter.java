/*
 * Pages a ViewPager through a fixed list of fragments built by the caller. getItem returns the
 * instance at the given position and getCount the list size, so the list decides both the page
 * order and the page count.
 */
package com.norsavel.cms.jtc.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class PlatFileFragViewpagerAdapter extends FragmentStatePagerAdapter {

    List<Fragment> fileFragmentList;

    public PlatFileFragViewpagerAdapter(FragmentManager fm, List<Fragment> fileFragmentList) {
        super(fm);
        this.fileFragmentList = fileFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fileFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fileFragmentList.size();
    }
}
