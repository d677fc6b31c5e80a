/*
 * Supplies a fixed, caller-built list of fragments to a ViewPager, with one title per page. Titles
 * are read by position from titleList, but the page count comes only from contentList. The two
 * lists must therefore be parallel, and titleList must be at least as long as contentList.
 */
package com.norsavel.cms.jtc.f_sto.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norsavel.lib_commons.base.BaseFragment;
import com.norsavel.lib_commons.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChecklistDetailsPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<BaseFragment> contentList;
    private final List<String> titleList;

    public ChecklistDetailsPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> contentList, List<String> titleList) {
        super(fm);
        this.contentList = contentList;
        this.titleList = titleList;
        // Logs the titles when the adapter is built; titleList must be non-null here, or the
        // toString call throws.
        Logger.e("titleList==",titleList.toString());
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
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);

    }
}
