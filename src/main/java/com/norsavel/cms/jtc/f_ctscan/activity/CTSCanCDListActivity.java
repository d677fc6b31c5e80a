/*
 * Hosts a two-page ViewPager, with pending and completed list fragments, for the project and type
 * passed in the intent. Two title tabs above it are coloured to match the current page. Tab taps
 * and page swipes both go through changeTitleState, so the highlight follows either kind of move.
 * Refresh reloads both fragments, and the right menu opens CTSCanCDApplyActivity with the project
 * and type extras passed on.
 */
package com.norsavel.cms.jtc.f_ctscan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_ctscan.fragment.CTSCanCDListCompletedFragment;
import com.norsavel.cms.jtc.f_ctscan.fragment.CTSCanCDListPendingFragment;
import com.norsavel.cms.jtc.f_inspection.adapter.InspectionListPagerAdapter;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;

public class CTSCanCDListActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvNoFinished_list;
    private TextView tvFinished_list;
    private ViewPager mVpContent;
    private TextView tvProjectName;
    private String projectName;
    private String projectId;
    /**
     * Given to the fragments and passed to the apply screen; typeName and typeNameEn are only
     * passed on.
     */
    private String typeId;
    private String typeName;
    private CTSCanCDListPendingFragment checkListListPendingFragment;
    private CTSCanCDListCompletedFragment checkListListCompletedFragment;
    /**
     * Order sets the page index: position 0 is pending and position 1 is completed.
     */
    private ArrayList<BaseVisibleInitFragment> recordList;
    private String msg;
    private String typeNameEn;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_check_list_list;
    }

    @Override
    public void initView() {
        ((TextView)findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.ctscan_cd_title);
        Button btnLeftMenu = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnLeftMenu.setVisibility(View.VISIBLE);
        btnLeftMenu.setOnClickListener(this);
        ImageView btnRefresh = findViewById(com.norsavel.lib_commons.R.id.refresh_btn);
        btnRefresh.setVisibility(View.VISIBLE);
        btnRefresh.setOnClickListener(this);
        ImageView btnAdd = findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu);
        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.setOnClickListener(this);
        tvProjectName = findViewById(R.id.tv_project_name);
        tvNoFinished_list = (TextView) findViewById(R.id.tv_no_finished_list);
        tvFinished_list = (TextView) findViewById(R.id.tv_finished_list);
        mVpContent = (ViewPager) findViewById(R.id.vp_content);
        tvNoFinished_list.setOnClickListener(this);
        tvFinished_list.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0){
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // The activity must be started with extras; projectName is shown at once and the other
        // values are passed on.
        Bundle extras = getIntent().getExtras();
        projectName = extras.getString("projectName");
        projectId = extras.getString("projectId");
        typeId = extras.getString("typeId");
        typeName = extras.getString("typeName");
        typeNameEn = extras.getString("typeNameEn");
        tvProjectName.setText(projectName);

        recordList = new ArrayList<>();

        // Each fragment gets its project and type through its arguments bundle before it is added
        // to the pager.
        checkListListPendingFragment = new CTSCanCDListPendingFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("projectName", projectName);
        bundle1.putString("projectId", projectId);
        bundle1.putString("typeId", typeId);
        checkListListPendingFragment.setArguments(bundle1);

        checkListListCompletedFragment = new CTSCanCDListCompletedFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("projectName", projectName);
        bundle2.putString("projectId", projectId);
        bundle2.putString("typeId", typeId);
        checkListListCompletedFragment.setArguments(bundle1);

        recordList.add(checkListListPendingFragment);
        recordList.add(checkListListCompletedFragment);

        // The pager adapter takes the fragments from recordList, so the list position is the page
        // number.
        InspectionListPagerAdapter pagerAdapter = new InspectionListPagerAdapter(getSupportFragmentManager(), recordList);
        mVpContent.setAdapter(pagerAdapter);
        // Starts on the pending page, and the tab colours are set directly here to match that
        // page.
        mVpContent.setCurrentItem(0);
        tvNoFinished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
        tvFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));

        initViewPagerListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case com.norsavel.lib_commons.R.id.refresh_btn:
                // Both fragments reload, whichever page is showing.
                checkListListPendingFragment.reFreshData();
                checkListListCompletedFragment.reFreshData();
                break;
            case R.id.tv_no_finished_list:
                // A tap updates the colours and then moves the pager; onPageSelected sets the same
                // state again, which does no harm.
                changeTitleState(true);
                mVpContent.setCurrentItem(0);
                break;
            case R.id.tv_finished_list:
                changeTitleState(false);
                mVpContent.setCurrentItem(1);
                break;
            case com.norsavel.lib_commons.R.id.title_bar_right_menu:
                // Passes on the project and type so that the apply screen works on the same
                // selection as this list.
                Intent intent = new Intent(mContext, CTSCanCDApplyActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("typeId", typeId);
                intent.putExtra("typeName", typeName);
                intent.putExtra("typeNameEn", typeNameEn);
                startActivity(intent);
                break;
        }
    }

    /**
     * Keeps the tab colours in step when the user swipes instead of tapping a tab.
     */
    private void initViewPagerListener() {
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {
                // Page 0 highlights the pending tab; any other index highlights the completed tab.
                if (i == 0) {
                    changeTitleState(true);
                } else {
                    changeTitleState(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Blue marks the active tab and black the other one, so exactly one tab is highlighted at a
     * time.
     */
    private void changeTitleState(boolean isFirstPage){
        if (isFirstPage) {
            tvNoFinished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
            tvFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
        } else {
            tvNoFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tvFinished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
        }
    }
}
