/*
 * Pages a fixed list of fragments, identifying each page by the fragment's toString() value.
 * OpenFragmentStatePagerAdapter can then locate a page's new position after the list changes.
 */
package com.norsavel.cms.jtc.f_inspection.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norsavel.cms.jtc.view.OpenFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class TestAdapter extends OpenFragmentStatePagerAdapter {

    private ArrayList<Fragment> contentList;
    public TestAdapter(FragmentManager fm, ArrayList<Fragment> contentList) {
        super(fm);
        this.contentList = contentList;
    }

    @Override
    public Fragment getItem(int position) {
        return contentList.get(position);
    }

    @Override
    public Object getItemData(int position) {
        // The toString() text serves as the page key; two fragments with equal text count as the
        // same page.
        return getItem(position).toString();
    }

    @Override
    public boolean dataEquals(Object data1, Object data2) {
        return Objects.equals(data1, data2);
    }

    /**
     * Scans in list order and returns the first index whose fragment's toString() matches the key.
     * A key with no match falls back to position 0.
     */
    @Override
    public int getDataPosition(Object data) {
        for (int i=0;i<contentList.size();i++){
            if (TextUtils.equals(data.toString(),getItem(i).toString())){
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return contentList.size();
    }
}
