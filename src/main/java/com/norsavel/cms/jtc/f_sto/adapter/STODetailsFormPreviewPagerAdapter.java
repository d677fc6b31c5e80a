/*
 * Hands a fixed list of preview fragments to a ViewPager by position; it supplies no page titles,
 * so a tab strip bound to it gets no titles from here.
 */
package com.norsavel.cms.jtc.f_sto.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norsavel.lib_commons.base.BaseVisibleInitFragment;

import java.util.ArrayList;

/**
 * 预览
 */
public class STODetailsFormPreviewPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<BaseVisibleInitFragment> contentList;

    public STODetailsFormPreviewPagerAdapter(FragmentManager fm, ArrayList<BaseVisibleInitFragment> contentList) {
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
}
