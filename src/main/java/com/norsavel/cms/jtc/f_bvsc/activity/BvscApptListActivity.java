/*
 * Shows a project's appointments on two pages, upcoming and history, held in a NoScrollViewPager.
 * initView finds the tab labels and wires clicks, and initData reads the project from the intent
 * extras, builds both fragments and opens the upcoming page. Tapping a label calls
 * changeTitleState and then moves the pager, so the active label turns blue and the other turns
 * black.
 */
package com.norsavel.cms.jtc.f_bvsc.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscApptHistoryFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscApptUpcomingFragment;
import com.norsavel.cms.jtc.f_inspection.adapter.InspectionListPagerAdapter;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.NoScrollViewPager;

import java.util.ArrayList;

public class BvscApptListActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvProjectName;
    private TextView mTvUpcoming;
    private TextView mTvHistory;
    private NoScrollViewPager mVpContent;
    private String msg;
    private String projectId;
    private String projectName;
    /**
     * Pager pages in order: index 0 is upcoming and index 1 is history. The indexes in onClick and
     * initData depend on this order.
     */
    private ArrayList<BaseVisibleInitFragment> recordList;


    @Override
    public void initView() {
        TextView tv_title = findViewById(com.norsavel.lib_commons.R.id.tv_title);

        tv_title.setText(getResources().getString(R.string.bvsc_appt_title));

        Button btn_left = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);

        mTvProjectName = (TextView) findViewById(R.id.tv_project_name);
        mTvUpcoming = (TextView) findViewById(R.id.tv_upcoming);
        mTvHistory = (TextView) findViewById(R.id.tv_history);
        mVpContent = (NoScrollViewPager) findViewById(R.id.nsvp_content);

        mTvUpcoming.setOnClickListener(this);
        mTvHistory.setOnClickListener(this);
    }


    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // Needs intent extras: without them bundle is null and the getString calls throw.
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        mTvProjectName.setText(projectName);

        recordList = new ArrayList<>();
        //  未开始//已完成
        BvscApptUpcomingFragment bvscApptUpcomingFragment = new BvscApptUpcomingFragment();
        // The upcoming fragment receives projectName and projectId through its arguments.
        Bundle bundle1 = new Bundle();
        bundle1.putString("projectName", projectName);
        bundle1.putString("projectId", projectId);
        bvscApptUpcomingFragment.setArguments(bundle1);

        BvscApptHistoryFragment bvscApptHistoryFragment = new BvscApptHistoryFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("projectName", projectName);
        bundle2.putString("projectId", projectId);
        bvscApptHistoryFragment.setArguments(bundle1);

        // The order of these adds fixes the page indexes that onClick passes to setCurrentItem.
        recordList.add(bvscApptUpcomingFragment);
        recordList.add(bvscApptHistoryFragment);

        InspectionListPagerAdapter mAdapter = new InspectionListPagerAdapter(getSupportFragmentManager(), recordList);
        mVpContent.setAdapter(mAdapter);
        // Returning false does not consume the touch, so the event still reaches the pager's own
        // handling.
        mVpContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // The screen opens on the upcoming page with the same label colours as
        // changeTitleState(true).
        mVpContent.setCurrentItem(0);
        mTvUpcoming.setTextColor(getResources().getColor(R.color.blue_textcolor));
        mTvHistory.setTextColor(getResources().getColor(R.color.black_textcolor));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;

            case R.id.tv_upcoming:
                // The label colours are updated before the page changes; the history case below
                // does the same with false and page 1.
                changeTitleState(true);
                mVpContent.setCurrentItem(0);
                break;

            case R.id.tv_history:
                changeTitleState(false);
                mVpContent.setCurrentItem(1);
                break;

            default:
                break;
        }
    }


    /**
     * true turns the upcoming label blue and history black; false does the reverse.
     */
    private void changeTitleState(boolean isLocation) {

        if (isLocation) {
            mTvUpcoming.setTextColor(getResources().getColor(R.color.blue_textcolor));
            mTvHistory.setTextColor(getResources().getColor(R.color.black_textcolor));
        } else {
            mTvUpcoming.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvHistory.setTextColor(getResources().getColor(R.color.blue_textcolor));

        }
    }


    @Override
    protected int getLayoutResId() {
        // This layout must contain tv_project_name, tv_upcoming, tv_history and nsvp_content,
        // which initView looks up.
        return R.layout.activity_bvsc_appt_list;
    }
}
