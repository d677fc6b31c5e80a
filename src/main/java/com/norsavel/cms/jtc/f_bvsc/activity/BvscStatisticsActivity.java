/*
 * Shows a two-tab statistics screen for one project. initData reads projectName and projectId from
 * the intent, passes both to the cases and feedback statistics fragments through one shared
 * Bundle, and puts the fragments into a NoScrollViewPager. Tapping a tab label calls
 * changeTitleState to recolor both labels, then moves the pager to page 0 or 1. The opening state
 * is set by hand to match page 0.
 */
package com.norsavel.cms.jtc.f_bvsc.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscCasesStatisticsFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFeedbackStatisticsFragment;
import com.norsavel.cms.jtc.home.adapter.MainPagerAdapter;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 功能:统计界面
 */
public class BvscStatisticsActivity extends BaseActivity implements View.OnClickListener {
    private String projectName;
    private String projectId;
    private String msg;

    /**
     * Page 0 holds the cases statistics and page 1 the feedback statistics, in the order they are
     * added to fragmentList.
     */
    private NoScrollViewPager mNsvpContent;

    private TextView mTvProjectName;
    private TextView mTvCases;
    private TextView mTvFeedback;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bvsc_statistics;
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.bvsc_statistics_title));
        Button title_bar_left_menu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        title_bar_left_menu.setVisibility(View.VISIBLE);
        title_bar_left_menu.setOnClickListener(this);

        mTvProjectName = (TextView) findViewById(R.id.tv_project_name);
        mTvCases = (TextView) findViewById(R.id.tv_cases);
        mTvFeedback = (TextView) findViewById(R.id.tv_feedback);
        mTvCases.setOnClickListener(this);
        mTvFeedback.setOnClickListener(this);

        mNsvpContent = (NoScrollViewPager) findViewById(R.id.nsvp_content);
    }

    @Override
    public void initData() {
        int version = Utils.GetSystemCurrentVersion();
        if (version == 0) {//中文
            this.msg = getString(R.string.processing) ;
        } else {
            this.msg = getString(R.string.processing) ;
        }

        // Same requirement as the guide screen: with no extras, getExtras returns null and the
        // next line throws.
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        mTvProjectName.setText(projectName);

        ArrayList<BaseVisibleInitFragment> fragmentList = new ArrayList<>();
        BvscCasesStatisticsFragment fragment1 = new BvscCasesStatisticsFragment();
        BvscFeedbackStatisticsFragment fragment2 = new BvscFeedbackStatisticsFragment();

        // One Bundle serves as the arguments for both fragments, so both see the same two keys and
        // values.
        Bundle bundle1 = new Bundle();
        bundle1.putString("projectName", projectName);
        bundle1.putString("projectId", projectId);
        fragment1.setArguments(bundle1);
        fragment2.setArguments(bundle1);

        fragmentList.add(fragment1);
        fragmentList.add(fragment2);

        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList);
        mNsvpContent.setAdapter(mainPagerAdapter);
        // Returning false does not consume the touch, so the pager's own touch handling still
        // runs.
        mNsvpContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A limit of 3 exceeds the two pages, so both fragments stay alive while switching tabs.
        mNsvpContent.setOffscreenPageLimit(3);

        mNsvpContent.setCurrentItem(0);
        // Highlights the cases label by hand for page 0. Unlike changeTitleState(0), it leaves the
        // feedback background as set in the layout.
        mTvCases.setTextColor(getResources().getColor(R.color.white_textcolor));
        mTvCases.setBackgroundColor(getResources().getColor(R.color.blue_background));
        mTvFeedback.setTextColor(getResources().getColor(R.color.black_textcolor));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.tv_cases:
                changeTitleState(0);
                mNsvpContent.setCurrentItem(0);
                break;
            case R.id.tv_feedback:
                changeTitleState(1);
                mNsvpContent.setCurrentItem(1);
                break;
        }
    }

    /**
     * Index 0 gives cases white text on blue and feedback black text on white; index 1 swaps them.
     * Any other index changes nothing. onClick calls this before setCurrentItem, so the labels
     * match the page being shown.
     */
    private void changeTitleState(int index) {
        if (index == 0) {
            mTvCases.setTextColor(getResources().getColor(R.color.white_textcolor));
            mTvFeedback.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvCases.setBackgroundColor(getResources().getColor(R.color.blue_background));
            mTvFeedback.setBackgroundColor(getResources().getColor(R.color.white_background));
        } else if (index == 1) {
            mTvCases.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvFeedback.setTextColor(getResources().getColor(R.color.white_textcolor));
            mTvCases.setBackgroundColor(getResources().getColor(R.color.white_background));
            mTvFeedback.setBackgroundColor(getResources().getColor(R.color.blue_background));
        }
    }
}
