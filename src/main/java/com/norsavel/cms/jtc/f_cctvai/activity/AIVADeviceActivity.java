/*
 * Shows a project's AI devices on two ViewPager pages: cameras on page 0 and servers on page 1.
 * The user switches pages by swiping or by tapping the two header TextViews, and the header
 * colours mark the active page. initData builds both fragments and the pager. It then asks
 * AIVAHomeModel to load the project's device lists, passing this activity as the BESCallBack.
 * onSuccess hands the cameras to the first fragment and the servers to the second.
 */
package com.norsavel.cms.jtc.f_cctvai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIVAHomeDeviceListsResultBean;
import com.norsavel.cms.jtc.f_cctvai.fragment.AIVACamerasListFragment;
import com.norsavel.cms.jtc.f_cctvai.fragment.AIVAServersListFragment;
import com.norsavel.cms.jtc.f_cctvai.model.AIVAHomeModel;
import com.norsavel.cms.jtc.f_checklist.adapter.CCTVAIListPagerAdapter;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.base.BaseFragment;
import com.norsavel.lib_commons.interfaces.BESCallBack;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;

/**
 * 显示AI信息列表
 */
public class AIVADeviceActivity extends BaseActivity implements View.OnClickListener, BESCallBack {

    private ViewPager mVpContent;
    /**
     * Despite its name, this holds the cameras fragment that fills page 0.
     */
    private AIVACamerasListFragment checkListListPendingFragment;
    /**
     * Holds the servers fragment that fills page 1.
     */
    private AIVAServersListFragment checkListListCompletedFragment;

    /**
     * Header for page 0; it is tinted blue when that page is active.
     */
    private TextView tvNoFinished_list;
    private TextView tvFinished_list;
    private String msg = "";

    @Override
    public void initView() {
        TextView tvTitle = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.cctv_ai_title);
        final Button menuBtn = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        menuBtn.setVisibility(View.VISIBLE);
        menuBtn.setOnClickListener(this);
        tvNoFinished_list = findViewById(R.id.tv_no_finished_list);
        tvFinished_list = findViewById(R.id.tv_finished_list);
        mVpContent = findViewById(R.id.vp_content);
        tvNoFinished_list.setOnClickListener(this);
        tvFinished_list.setOnClickListener(this);
    }

    @Override
    public void initData() {

        if (Utils.GetSystemCurrentVersion() == 0){
            msg = getString(R.string.processing);
        }else {
            msg = getString(R.string.processing);
        }

        // The model receives the progress text and this activity, which later receives the
        // onSuccess and onFaild calls.
        AIVAHomeModel model = new AIVAHomeModel(msg, this);
        Bundle extra_bundle = this.getIntent().getExtras();
        // Requires the launching intent to carry a "projectId" extra.
        String projectId = extra_bundle.getString("projectId");
        ArrayList<BaseFragment> list = new ArrayList<>();

        checkListListPendingFragment = new AIVACamerasListFragment();
        checkListListCompletedFragment = new AIVAServersListFragment();

        // The order of insertion fixes the page indices: the cameras fragment is index 0 and the
        // servers fragment is index 1. onClick and onPageSelected rely on this order.
        list.add(checkListListPendingFragment);
        list.add(checkListListCompletedFragment);

        // 设置Fragment
        CCTVAIListPagerAdapter checkListListPagerAdapter = new CCTVAIListPagerAdapter(getSupportFragmentManager(),
                list);

        mVpContent.setAdapter(checkListListPagerAdapter);
        mVpContent.setCurrentItem(0);

        // The starting colours match page 0, the page set just above.
        tvNoFinished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
        tvFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));

        initViewPagerListener();

        // The request is sent only after both fragments exist, so onSuccess can call setData on
        // them.
        model.QueryAIVAHomeDeviceLists(projectId, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        } else if (id == R.id.tv_no_finished_list) { // 未完成
            // Colours are set directly here, and onPageSelected sets them again whenever
            // setCurrentItem actually changes the page.
            changeTitleState(true);
            mVpContent.setCurrentItem(0);
        } else if (id == R.id.tv_finished_list) { // 已完成
            changeTitleState(false);
            mVpContent.setCurrentItem(1);
        }
    }

    /**
     * true turns the page-0 header blue and the page-1 header black; false does the reverse.
     */
    private void changeTitleState(boolean noFinishState) {
        if (noFinishState) {
            tvNoFinished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
            tvFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
        } else {
            tvNoFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tvFinished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
        }
    }

    private void initViewPagerListener() {
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header colours in step when the user swipes: index 0 selects the
                // cameras header, and any other index selects the servers header.
                changeTitleState(position == 0);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_aivadevice;
    }

    /**
     * 成功回调
     *
     * @param apiName
     * @param model
     */
    @Override
    public void onSuccess(String apiName, Object model) {
        // Results from any other API name are ignored.
        if (apiName.equals(NetApi.QueryAIVAHomeDeviceLists)) {
            QueryAIVAHomeDeviceListsResultBean bean = (QueryAIVAHomeDeviceListsResultBean) model;

            // Assumes the result object is non-null; its camera list goes to page 0 and its server
            // list to page 1.
            checkListListPendingFragment.setData(bean.getResult().getCameras());
            checkListListCompletedFragment.setData(bean.getResult().getServers());
        }
    }

    /**
     * 失败回调
     *
     * @param apiName
     * @param errString
     */
    @Override
    public void onFaild(String apiName, String errString) {

    }
}
