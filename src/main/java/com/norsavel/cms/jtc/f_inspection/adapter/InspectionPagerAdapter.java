/*
 * Feeds a ViewPager from a caller-owned list of fragments and lets pages be added or removed at
 * runtime while keeping the pager in step. add and removeAt change the shared list and record
 * which index changed and whether it was a deletion. They then call notifyDataSetChanged, which
 * makes the pager ask getItemPosition about each attached fragment. getItemPosition reads each
 * fragment's integer tag as its index and uses the recorded state to answer moved, removed or
 * unchanged.
 */
package com.norsavel.cms.jtc.f_inspection.adapter;

import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norsavel.cms.jtc.f_inspection.fragment.InspectionApplyContentFragment;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;

import java.util.ArrayList;

public class InspectionPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * This is the same list object the caller passed in, so changes made here are seen by the
     * caller and changes made there are seen here.
     */
    private ArrayList<BaseVisibleInitFragment> contentList;
    /**
     * Index touched by the last add or removeAt; getItemPosition compares fragment tags against
     * it.
     */
    private int mLastModifiedPosition;
    private boolean isLastOperateDel;  //记录最后一次操作是否为删除

    public InspectionPagerAdapter(FragmentManager fm , ArrayList<BaseVisibleInitFragment> contentList) {
        super(fm);
        this.contentList = contentList;

    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Log.e("instantiateItem" , "instantiateItem");
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        return contentList.get(position);
    }

    @Override
    public int getCount() {
        return contentList.size();
    }

    /**
     * Every object the pager passes in is cast to InspectionApplyContentFragment, so only that
     * fragment type may be attached. For example, after removeAt(1) on four pages, tag 0 gives
     * POSITION_UNCHANGED and tag 1 gives POSITION_NONE so that page is destroyed. Tags 2 and 3 are
     * lowered to 1 and 2, and those are returned as the new positions.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        InspectionApplyContentFragment f = (InspectionApplyContentFragment) object;
        if (isLastOperateDel) {
            if (f.getTagStr() > mLastModifiedPosition) {
                int temp = f.getTagStr();
                Log.e("删除前tag:",temp+"-");
                f.setTagStr(temp - 1);
                Log.e("删除后tag:",f.getTagStr()+"-");
                return temp - 1;
            } else if (f.getTagStr() == mLastModifiedPosition) {
                Log.e("tag相同:",f.getTagStr()+"-");
                return POSITION_NONE;
            } else {
                Log.e("无改变","_"+f.getTagStr());
                return POSITION_UNCHANGED;
            }
        } else {
            // After an add, only the fragment now at the added index reports its tag as its
            // position; every other page stays where it is.
            if(object.equals(contentList.get(mLastModifiedPosition))){
                Log.e("添加",f.getTagStr() +"---"+ mLastModifiedPosition);
                return f.getTagStr();
            }else{
                Log.e("添加无变化","添加无变化");
                return POSITION_UNCHANGED;
            }
        }
    }

    public void add(BaseVisibleInitFragment entity) {
        isLastOperateDel = false;
        contentList.add(entity);
        mLastModifiedPosition = contentList.size() - 1;
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        Log.e("position",position+"");
        isLastOperateDel = true;
        contentList.remove(position);
        mLastModifiedPosition = position;
        // This must come after the list, flag and index are updated, because getItemPosition reads
        // all three during this call.
        notifyDataSetChanged();
        // Pages that were not attached got no getItemPosition call, so bring every tag in line with its index.
        for (int i = position; i < contentList.size(); i++) {
            if (contentList.get(i) instanceof InspectionApplyContentFragment) {
                ((InspectionApplyContentFragment) contentList.get(i)).setTagStr(i);
            }
        }
    }
}
