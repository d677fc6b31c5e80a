/*
 * Shows a swipeable set of form pages, one per item in the list carried by the launching intent,
 * and opens at the page the caller chose. initData copies the project, check id and item list from
 * the intent, builds one STODetailsFormPreviewFragment per item with its own arguments, and gives
 * them to the pager adapter. initData depends on initView having already found the pager. Activity
 * results that arrive while a form is shown are passed to the fragment on the current page.
 */
package com.norsavel.cms.jtc.f_sto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_sto.adapter.STODetailsFormPreviewPagerAdapter;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTODetailsDataResultBean;
import com.norsavel.cms.jtc.f_sto.fragment.STODetailsFormPreviewFragment;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;

/**
 * 描述：STO的form预览activity
 */
public class STOFormPreviewActivity extends BaseActivity implements View.OnClickListener {


    /**
     * These hold intent extras copied in initData and forwarded into each page's arguments; the
     * empty defaults are replaced by whatever getStringExtra returns, which is null when an extra
     * is absent.
     */
    private String projectId = "";
    private String projectName = "";
    private String check_id = "";
    private int form_position = 0;
    private ViewPager mViewpager;
    /**
     * Index i here matches index i in lists, and the pager shows the pages in this order.
     */
    private ArrayList<BaseVisibleInitFragment> mFragments;
    private ArrayList<QuerySTODetailsDataResultBean.ResultBean.ItemsBean> lists;
    private String msg;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_stoform_preview;
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tv_title.setText(R.string.sto_title);
        Button leftBtn = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
        mViewpager = findViewById(R.id.viewpager);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {

            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");
        projectName = intent.getStringExtra("projectName");
        check_id = intent.getStringExtra("check_id");
        // Chooses the starting page by index; without the extra it is 0, the first item.
        form_position = intent.getIntExtra("form_position", 0);

        lists = new ArrayList<>();
        ArrayList<QuerySTODetailsDataResultBean.ResultBean.ItemsBean> temp =
                (ArrayList<QuerySTODetailsDataResultBean.ResultBean.ItemsBean>) intent.getSerializableExtra("lists");
        lists.addAll(temp);
        mFragments = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {

            STODetailsFormPreviewFragment mFragment = new STODetailsFormPreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("projectId", projectId);
            bundle.putString("projectName", projectName);
            bundle.putString("form_id", lists.get(i).getItem_id());
            bundle.putString("check_id", check_id);
            // Page numbers are 1-based while i is 0-based: with five items, i = 2 gets
            // fragment_page 3 and form_size 5, which the page can show as "3 of 5".
            bundle.putInt("fragment_page", i + 1);
            bundle.putInt("form_size", lists.size());
            mFragment.setArguments(bundle);
            mFragments.add(mFragment);
        }

        STODetailsFormPreviewPagerAdapter tabsAdapter =
                new STODetailsFormPreviewPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewpager.setAdapter(tabsAdapter);
        // A limit of 10 keeps every page within ten of the current one alive, so with up to 11
        // forms no page is destroyed and rebuilt while swiping.
        mViewpager.setOffscreenPageLimit(10);
        // Set after setAdapter so the pager already has the pages to move to.
        mViewpager.setCurrentItem(form_position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("onActivityResult1");
        // The adapter hands back the fragment held for the current page, including one restored
        // after recreation. The result goes to whichever form is on screen when this activity gets it back.
        STODetailsFormPreviewFragment mFragment = (STODetailsFormPreviewFragment) mViewpager.getAdapter()
                .instantiateItem(mViewpager, mViewpager.getCurrentItem());
        // The result is passed on whatever its requestCode or resultCode, so the fragment must
        // decide which results it handles.
        mFragment.setPhotos(requestCode, resultCode, data);

    }

}
