/*
 * Hands a fixed list of fragments to a ViewPager by position, so the page order is the list order.
 */
package com.norsavel.cms.jtc.f_inspection.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norsavel.lib_commons.base.BaseVisibleInitFragment;

import java.util.ArrayList;

public class InspectionListPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseVisibleInitFragment> contentList;


    public InspectionListPagerAdapter(@NonNull FragmentManager fm, ArrayList<BaseVisibleInitFragment> mFragments) {
        super(fm);
        this.contentList = mFragments;

    }

    @NonNull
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
        // POSITION_NONE marks every page as changed, so on notifyDataSetChanged the ViewPager
        // removes and re-adds all pages instead of keeping them.
        return POSITION_NONE;
    }

}
