/*
 * Supplies a caller-owned list of fragments to a ViewPager by position, and reports every page as
 * changed so the pager rebuilds its pages whenever notifyDataSetChanged is called.
 */
package com.norsavel.cms.jtc.f_sto.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.norsavel.lib_commons.base.BaseFragment;

import java.util.ArrayList;

public class STOListPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> contentList ;

    public STOListPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> contentList) {
        super(fm);
        this.contentList = contentList ;
    }

    @Override
    public Fragment getItem(int position) {
        return contentList.get(position);
    }

    @Override
    public int getCount() {
        return contentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and re-instantiate each page on every data change
        // instead of keeping the page in place.
        return PagerAdapter.POSITION_NONE;
    }
}
