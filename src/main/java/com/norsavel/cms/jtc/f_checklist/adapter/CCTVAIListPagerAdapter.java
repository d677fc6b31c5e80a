/*
 * Feeds a ViewPager one page per fragment in a caller-supplied list, in list order; the list is
 * kept by reference, not copied.
 */
package com.norsavel.cms.jtc.f_checklist.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norsavel.lib_commons.base.BaseFragment;

import java.util.ArrayList;

public class CCTVAIListPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> contentList;

    public CCTVAIListPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> contentList) {
        super(fm);
        this.contentList = contentList;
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
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the pager
        // re-place all pages instead of keeping their old positions.
        return POSITION_NONE;
    }
}
