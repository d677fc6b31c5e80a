/*
 * Shows a project's vehicle-tracking records on two ViewPager pages, pending at index 0 and
 * completed at index 1, with two header tabs kept in step with the visible page. initData builds a
 * blank FilterBean for the project named in the intent extras and passes it to both fragments as
 * an argument. The filter icon opens AIVehicleTrackingFilterActivity with the current bean.
 * onActivityResult takes the confirmed bean and pushes it to both fragments through
 * reFreshFilterData.
 */
package com.norsavel.cms.jtc.f_cctvai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cctvai.bean.FilterBean;
import com.norsavel.cms.jtc.f_cctvai.fragment.AIVehicleTrackingCompletedListFragment;
import com.norsavel.cms.jtc.f_cctvai.fragment.AIVehicleTrackingPendingListFragment;
import com.norsavel.cms.jtc.f_checklist.adapter.CCTVAIListPagerAdapter;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.lib_commons.base.BaseFragment;
import com.norsavel.lib_commons.utils.Logger;

import java.util.ArrayList;

public class AIVehicleTrackingListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as fields so onClick and onActivityResult can reach both fragments after setup.
     */
    private AIVehicleTrackingCompletedListFragment checkListListCompletedFragment;
    private AIVehicleTrackingPendingListFragment checkListListPendingFragment;

    private TextView tvProjectName;
    private TextView tvNoFinished_list;
    private TextView tvFinished_list;
    private ViewPager mVpContent;


    //用户筛选条件
    private FilterBean filterBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_aivehicle_tracking_list;
    }


    @Override
    public void initView() {
        TextView textView = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        textView.setText(R.string.home_vt);
        Button LeftMenu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        LeftMenu.setVisibility(View.VISIBLE);
        LeftMenu.setOnClickListener(this);


        ImageView RightMenu = (ImageView) findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu);
        RightMenu.setVisibility(View.VISIBLE);
        RightMenu.setImageResource(R.mipmap.checklist_filter);
        RightMenu.setOnClickListener(this);

        tvProjectName = (TextView) findViewById(R.id.tv_project_name);
        tvNoFinished_list = (TextView) findViewById(R.id.tv_no_finished_list);
        tvFinished_list = (TextView) findViewById(R.id.tv_finished_list);
        mVpContent = (ViewPager) findViewById(R.id.vp_content);

        tvNoFinished_list.setOnClickListener(this);
        tvFinished_list.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The intent must carry extras holding "projectName" and "projectId"; getExtras() is used
        // without a null check.
        Bundle extras = getIntent().getExtras();
        String projectName = extras.getString("projectName");
        String projectId = extras.getString("projectId");

        tvProjectName.setText(projectName);


        // The field starts null, so the first setup always builds a blank bean. Empty strings
        // rather than nulls are required, because the filter screen calls isEmpty on the dates
        // directly.
        if (null == filterBean) {
            filterBean = new FilterBean();
            filterBean.setProject_id(projectId);

            filterBean.setCompany_id("");
            filterBean.setCompany_name("");
            filterBean.setCompany_short_name("");

            filterBean.setCar_plate_no("");


            filterBean.setStart_date("");
            filterBean.setEnd_date("");

        }

        // The order of insertion fixes the page indexes (pending 0, completed 1), which the tab
        // clicks and onPageSelected rely on.
        ArrayList<BaseFragment> mArrays = new ArrayList<>();
        checkListListPendingFragment = new AIVehicleTrackingPendingListFragment();
        Bundle bundle_pendingList = new Bundle();

        bundle_pendingList.putString("projectName", projectName);
        bundle_pendingList.putString("projectId", projectId);
        bundle_pendingList.putSerializable("filterBean", filterBean);

        checkListListPendingFragment.setArguments(bundle_pendingList);

        checkListListCompletedFragment = new AIVehicleTrackingCompletedListFragment();
        Bundle bundle_completedList = new Bundle();

        bundle_completedList.putString("projectName", projectName);
        bundle_completedList.putString("projectId", projectId);
        bundle_completedList.putSerializable("filterBean", filterBean);

        checkListListCompletedFragment.setArguments(bundle_pendingList);

        mArrays.add(checkListListPendingFragment);
        mArrays.add(checkListListCompletedFragment);


        CCTVAIListPagerAdapter layoutPagerAdapter = new CCTVAIListPagerAdapter(getSupportFragmentManager(), mArrays);
        mVpContent.setAdapter(layoutPagerAdapter);
        // The initial page does not fire onPageSelected, so the pending tab is selected by hand
        // here.
        mVpContent.setCurrentItem(0);
        changeTitleState(true);
        initViewPagerListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.refresh_btn:
                checkListListPendingFragment.reFreshData();
                checkListListCompletedFragment.reFreshData();
                break;

            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;

            case com.norsavel.lib_commons.R.id.title_bar_right_menu:
                // The filter screen receives the current bean and starts from its values. Its
                // confirm result comes back through onActivityResult below.
                Intent intent = new Intent(this, AIVehicleTrackingFilterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("filterBean", filterBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, ConstantValue.AuthVstFilterCode);
                break;
            case R.id.tv_no_finished_list:
                changeTitleState(true);
                mVpContent.setCurrentItem(0);
                break;

            case R.id.tv_finished_list:
                changeTitleState(false);
                mVpContent.setCurrentItem(1);
                break;
        }
    }

    private void initViewPagerListener() {
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes instead of tapping a tab.
                changeTitleState(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Exactly one tab is selected at a time: true marks the pending tab, false the completed tab.
     */
    private void changeTitleState(boolean currentIsPendingList) {
        if (currentIsPendingList) {
            tvNoFinished_list.setSelected(true);
            tvFinished_list.setSelected(false);
        } else {
            tvNoFinished_list.setSelected(false);
            tvFinished_list.setSelected(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be AuthVstFilterCode, which the filter screen sets only after its date
        // check passes. Leaving the filter screen any other way keeps the old filter.
        if (requestCode == ConstantValue.AuthVstFilterCode && resultCode == ConstantValue.AuthVstFilterCode) {
            // Replaces the field, so the next filter click starts from the confirmed values. The
            // fragments then reload with the same bean.
            filterBean = (FilterBean) data.getSerializableExtra("filterBean");
            Logger.e("filterBean.toString()==" + filterBean.toString());
            checkListListPendingFragment.reFreshFilterData(filterBean);
            checkListListCompletedFragment.reFreshFilterData(filterBean);
        }
    }
}
