/*
 * Shows one project's pending and completed CT scan block lists as two swipeable pages, with two
 * tab labels above them that highlight the page in view. initView looks up the title bar buttons,
 * tabs and pager, and initData then uses those views, so the lookups must come first. initData
 * reads projectName and projectId from the launching intent, gives both to each list fragment, and
 * attaches the pager adapter and page listener. Tab clicks and swipes both end in
 * changeTitleState, which keeps the tab colours matched to the page.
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
import com.norsavel.cms.jtc.f_ctscan.fragment.CTSCanBlockCompletedFragment;
import com.norsavel.cms.jtc.f_ctscan.fragment.CTSCanBlockPendingFragment;
import com.norsavel.cms.jtc.f_inspection.adapter.InspectionListPagerAdapter;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;

/**
 * 基础工程-CT扫描-块检查
 */
public class CTSCanBlockActivity extends BaseActivity implements View.OnClickListener{
    private String msg;
    /**
     * Taken from the launching intent's extras and passed on to both fragments and to the summary
     * screen.
     */
    private String projectId, projectName;
    private TextView tvProjectName,tv_no_finished_list,tv_finished_list ;
    /**
     * List order sets the page index: 0 is the pending fragment and 1 is the completed one, which
     * onClick and onPageSelected both rely on.
     */
    private ArrayList<BaseVisibleInitFragment> recordList;
    // 块检查未完成/已完成Fragment
    private CTSCanBlockPendingFragment ctsCanPendingFragment;
    private CTSCanBlockCompletedFragment ctsCanCompletedFragment;
    private ViewPager vpContent;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chcblock;
    }

    @Override
    public void initView() {
        ((TextView)findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.ctscan);
        Button btn_left_menu=((Button)findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu));
        btn_left_menu.setVisibility(View.VISIBLE);
        btn_left_menu.setOnClickListener(this);
        ImageView btn_refresh = (ImageView) findViewById(com.norsavel.lib_commons.R.id.refresh_btn);
        btn_refresh.setVisibility(View.VISIBLE);
        btn_refresh.setOnClickListener(this);

        // 记录
        ImageView btn_record=((ImageView)findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu));
        btn_record.setImageResource(R.mipmap.record);
        // The button is hidden here, so the summary launch in onClick runs only if this visibility
        // is changed.
        btn_record.setVisibility(View.GONE);
        btn_record.setOnClickListener(this);

        //工程名称
        tvProjectName=(TextView)findViewById(R.id.tv_project_name);

        //将未完成清单,已完成清单
        tv_no_finished_list=(TextView)findViewById(R.id.tv_no_finished_list);
        tv_finished_list=(TextView)findViewById(R.id.tv_finished_list);
        tv_no_finished_list.setOnClickListener(this);
        tv_finished_list.setOnClickListener(this);

        vpContent=(ViewPager)findViewById(R.id.vp_content);
    }

    @Override
    public void initData() {
        if(Utils.GetSystemCurrentVersion() == 0){
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // The caller must put projectName and projectId in the intent extras; a missing key yields
        // a null string that is shown and forwarded as is.
        Bundle bundle = this.getIntent().getExtras();
        projectName=bundle.getString("projectName");
        projectId=bundle.getString("projectId");

        tvProjectName.setText(projectName);

        recordList = new ArrayList<BaseVisibleInitFragment>();
        ctsCanPendingFragment = new CTSCanBlockPendingFragment();
        // Each fragment gets its own arguments Bundle holding the same two values.
        Bundle b_pending = new Bundle();
        b_pending.putString("projectName", projectName);
        b_pending.putString("projectId", projectId);
        ctsCanPendingFragment.setArguments(b_pending);

        ctsCanCompletedFragment = new CTSCanBlockCompletedFragment();
        Bundle b_completed = new Bundle();
        b_completed.putString("projectName", projectName);
        b_completed.putString("projectId", projectId);
        ctsCanCompletedFragment.setArguments(b_completed);

        // 将两个fragment加入列表中
        recordList.add(ctsCanPendingFragment);
        recordList.add(ctsCanCompletedFragment);
        // 添加FragmentAdapter
        InspectionListPagerAdapter adapter = new InspectionListPagerAdapter(getSupportFragmentManager(), recordList);
        vpContent.setAdapter(adapter);
        // The tab colours are set directly for page 0 because the page listener is only attached
        // afterwards, in initViewPagerListener.
        vpContent.setCurrentItem(0);
        tv_no_finished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
        tv_finished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
        // 初始化监听器
        initViewPagerListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.refresh_btn: {//刷新按钮点击
                // Both lists are reloaded, whichever page is currently showing.
                ctsCanPendingFragment.reFreshData();
                ctsCanCompletedFragment.reFreshData();
                break;
            }

            case com.norsavel.lib_commons.R.id.title_bar_left_menu: {// back key
                finish();
                break;
            }

            case com.norsavel.lib_commons.R.id.title_bar_right_menu: {// 记录
                // Hands the same project id and name on to the summary screen.
                Intent intent = new Intent(this, CTSCanSummaryActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;
            }

            case R.id.tv_no_finished_list: {// 未完成清单
                // The colours are set before the page changes; the resulting onPageSelected call
                // then applies the same state again.
                changeTitleState(true);
                vpContent.setCurrentItem(0);
                break;
            }
            case R.id.tv_finished_list: {// 已完成清單
                changeTitleState(false);
                vpContent.setCurrentItem(1);
                break;
            }

            default:
                break;
        }
    }

    /**
     * 初始化ViewPager监听，使左右滑动可切换上面的按钮选中状态和fragment。
     */
    private void initViewPagerListener() {
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Any index other than 0 counts as the completed list, which with two pages is
                // index 1.
                if (i == 0) {
                    changeTitleState(true);
                } else{
                    changeTitleState(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 改变子父menu的标题颜色
     * @param flag true为未完成清单选中,false为已完成清单选中
     */
    private void changeTitleState(boolean flag){
        // For example, flag true makes the pending tab blue and the completed tab black, and false
        // swaps the two.
        if(flag){
            //未完成清单
            tv_no_finished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
            tv_finished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
        }else {
            //已完成清单
            tv_no_finished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tv_finished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
        }
    }

}
