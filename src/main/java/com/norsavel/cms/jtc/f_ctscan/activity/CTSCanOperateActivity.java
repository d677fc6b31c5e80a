/*
 * Hosts a two-page pager of CT scan operate records, with page 0 a pending fragment and page 1 a
 * completed fragment, plus a side drawer that filters the pending list by status. initData reads
 * projectName, projectId and applyId from the intent extras, copies them into both fragments'
 * arguments and sets up the pager. Tab clicks and page swipes both call changeTitleState, so the
 * highlighted tab follows the visible page. Status taps in the drawer toggle one choice at a time
 * through onclickLast and isFilterStatus0 and store a code in filterStatus. That code reaches the
 * pending fragment only when submit is pressed, and the refresh button likewise acts only on the
 * pending fragment.
 */
package com.norsavel.cms.jtc.f_ctscan.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_ctscan.fragment.CTSCanOperateCompletedFragment;
import com.norsavel.cms.jtc.f_ctscan.fragment.CTSCanOperatePendingFragment;
import com.norsavel.cms.jtc.f_inspection.adapter.InspectionListPagerAdapter;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;

/**
 * CTSCan 的Operate界面
 */
public class CTSCanOperateActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvProjectName;
    private TextView tvFilterProjectName;
    private String projectName;
    /**
     * Kept as a field because refresh, submit and filtering all call into this fragment directly.
     */
    private CTSCanOperatePendingFragment ctsCanPendingFragment;
    private CTSCanOperateCompletedFragment ctsCanCompletedFragment;
    private String projectId;
    private String applyId;
    private String msg;
    private ViewPager vpContent;
    /**
     * Order fixes the pages: index 0 is pending and index 1 is completed.
     */
    private ArrayList<BaseVisibleInitFragment> recordList;
    private TextView tv_no_finished_list;
    private TextView tv_finished_list;
    private DrawerLayout drawerLayout;
    /**
     * Consulted in onOptionsItemSelected so the toggle can handle the home menu item.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * The drawer panel view. It is passed to openDrawer, closeDrawer and isDrawerOpen.
     */
    private RelativeLayout rl_content;
    /**
     * Code of the last tapped status button (-1, 0, 1, 2 or 9). It starts at -2 so the first tap
     * on any button counts as a new choice.
     */
    private int onclickLast = -2;
    /**
     * An empty string means no filter. Otherwise it holds the tapped button's code as a string:
     * "-1", "0", "1", "2" or "9".
     */
    private String filterStatus = "";
    private TextView tvOnggoing;
    private TextView tvSubmitted;
    private TextView tvConfirmed;
    private TextView tvReturned;
    private TextView tvNa;
    /**
     * True while the button recorded in onclickLast is selected. Together with onclickLast this
     * turns a repeat tap into a deselect.
     */
    private boolean isFilterStatus0 = false;

    @Override
    public void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // 创建一个抽屉开关对象，并使其与抽屉绑定
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.mipmap.ic_launcher,
                -1, -1);
        drawerToggle = actionBarDrawerToggle;
        //让状态和开关的状态同步
        actionBarDrawerToggle.syncState();
        // Registers the toggle as the drawer listener so its state follows the drawer opening and
        // closing.
        drawerLayout.setDrawerListener(drawerToggle);

        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.ctscan);

        Button btnBack = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        ImageView btnReFresh = (ImageView) findViewById(com.norsavel.lib_commons.R.id.refresh_btn);
        btnReFresh.setVisibility(View.VISIBLE);
        btnReFresh.setOnClickListener(this);

        tvProjectName = (TextView) findViewById(R.id.tv_project_name);

        TextView tvFilter = (TextView) findViewById(R.id.tv_filter);
        tvFilter.setOnClickListener(this);

        tv_no_finished_list = (TextView) findViewById(R.id.tv_no_finished_list);
        tv_finished_list = (TextView) findViewById(R.id.tv_finished_list);

        tv_no_finished_list.setOnClickListener(this);
        tv_finished_list.setOnClickListener(this);
        // 进行内容显示的ViewPager
        vpContent = (ViewPager) findViewById(R.id.vp_content);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);

        tvFilterProjectName = (TextView) findViewById(R.id.tv_filter_project_name);
        tvOnggoing = (TextView) findViewById(R.id.tv_onggoing);
        tvSubmitted = (TextView) findViewById(R.id.tv_submitted);
        tvConfirmed = (TextView) findViewById(R.id.tv_confirmed);
        tvReturned = (TextView) findViewById(R.id.tv_returned);
        tvNa = (TextView) findViewById(R.id.tv_na);

        tvOnggoing.setOnClickListener(this);
        tvSubmitted.setOnClickListener(this);
        tvConfirmed.setOnClickListener(this);
        tvReturned.setOnClickListener(this);
        tvNa.setOnClickListener(this);

        Button bt_submit = (Button) findViewById(R.id.bt_submit);
        Button bt_reset = (Button) findViewById(R.id.bt_reset);

        bt_submit.setOnClickListener(this);
        bt_reset.setOnClickListener(this);

    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        // applyId is passed on to both fragments but is not used by this activity otherwise.
        applyId = bundle.getString("applyId");

        tvProjectName.setText(projectName);
        tvFilterProjectName.setText(projectName);

        //初始化整个Fragment List
        recordList = new ArrayList<>();

        // 创建Fragment布局
        ctsCanPendingFragment = new CTSCanOperatePendingFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("projectName", projectName);
        bundle1.putString("projectId", projectId);
        bundle1.putString("applyId", applyId);
        // filterStatus is still "" here, so the pending fragment starts unfiltered.
        bundle1.putString("status", filterStatus);
        ctsCanPendingFragment.setArguments(bundle1);

        // 添加未完成列表的Fragment
        recordList.add(ctsCanPendingFragment);

        // 添加已完成列表的Fragment
        ctsCanCompletedFragment = new CTSCanOperateCompletedFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("projectName", projectName);
        bundle2.putString("projectId", projectId);
        bundle2.putString("applyId", applyId);
        // The completed fragment gets no status argument, and the filter never reaches it.
        ctsCanCompletedFragment.setArguments(bundle2);
        recordList.add(ctsCanCompletedFragment);

        // Pager pages come from recordList in order, so page 0 is the pending fragment and page 1
        // the completed fragment.
        InspectionListPagerAdapter adapter = new InspectionListPagerAdapter(getSupportFragmentManager(), recordList);
        vpContent.setAdapter(adapter);
        vpContent.setCurrentItem(0);

        //设置初始状态
        tv_no_finished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
        tv_finished_list.setTextColor(getResources().getColor(R.color.black_textcolor));

        initViewPagerListener();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chcoperate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //刷新
            case com.norsavel.lib_commons.R.id.refresh_btn:
                // Refresh reloads only the pending fragment, even while page 1 is shown.
                ctsCanPendingFragment.reFreshData();
                break;

            //返回键
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;

            case R.id.tv_no_finished_list:
                // 切换到未完成列表
                changeTitleState(true);
                vpContent.setCurrentItem(0);
                break;
            case R.id.tv_finished_list:
                // 切换到已完成列表
                changeTitleState(false);
                vpContent.setCurrentItem(1);
                break;

            //筛选
            case R.id.tv_filter:
                drawerLayout.openDrawer(rl_content);
                break;

            // Trace: the first tap on Ongoing has onclickLast -2, not -1, so the flag clears, the
            // button is selected and filterStatus becomes "-1". A second tap finds onclickLast -1
            // and the flag true, so it deselects and clears filterStatus to "".
            case R.id.tv_onggoing:
                if (onclickLast != -1) {
                    isFilterStatus0 = false;
                }
                onclickLast = -1;

                if (!isFilterStatus0) {
                    isFilterStatus0 = true;
                    setTextViewSelected(true, false, false, false, false);
                    filterStatus = "-1";
                } else {
                    isFilterStatus0 = false;
                    setTextViewSelected(false, false, false, false, false);
                    filterStatus = "";
                }
                break;

            case R.id.tv_submitted:
                // Coming from another button, for example Ongoing, resets the flag so this tap
                // selects. setTextViewSelected also clears the previous highlight, leaving at most
                // one status selected.
                if (onclickLast != 0) {
                    isFilterStatus0 = false;
                }
                onclickLast = 0;

                if (!isFilterStatus0) {
                    isFilterStatus0 = true;
                    setTextViewSelected(false, true, false, false, false);
                    filterStatus = "0";
                } else {
                    isFilterStatus0 = false;
                    setTextViewSelected(false, false, false, false, false);
                    filterStatus = "";
                }
                break;

            case R.id.tv_confirmed:
                // Same toggle as the other statuses, with code 1.
                if (onclickLast != 1) {
                    isFilterStatus0 = false;
                }
                onclickLast = 1;

                if (!isFilterStatus0) {
                    isFilterStatus0 = true;
                    setTextViewSelected(false, false, true, false, false);
                    filterStatus = "1";
                } else {
                    isFilterStatus0 = false;
                    setTextViewSelected(false, false, false, false, false);
                    filterStatus = "";
                }
                break;

            case R.id.tv_returned:
                // Same toggle, with code 2.
                if (onclickLast != 2) {
                    isFilterStatus0 = false;
                }
                onclickLast = 2;

                if (!isFilterStatus0) {
                    isFilterStatus0 = true;
                    setTextViewSelected(false, false, false, true, false);
                    filterStatus = "2";
                } else {
                    isFilterStatus0 = false;
                    setTextViewSelected(false, false, false, false, false);
                    filterStatus = "";
                }
                break;

            case R.id.tv_na:
                // Same toggle, with code 9.
                if (onclickLast != 9) {
                    isFilterStatus0 = false;
                }
                onclickLast = 9;

                if (!isFilterStatus0) {
                    isFilterStatus0 = true;
                    setTextViewSelected(false, false, false, false, true);
                    filterStatus = "9";
                } else {
                    isFilterStatus0 = false;
                    setTextViewSelected(false, false, false, false, false);
                    filterStatus = "";
                }
                break;

            case R.id.bt_submit:
                // 点击确定按钮
                Logger.e("filterStatus", filterStatus);
                // This is the only place filterStatus reaches the fragment, so picking a status
                // without pressing submit leaves the list unchanged.
                ctsCanPendingFragment.setStatus(filterStatus);
                ctsCanPendingFragment.FilterFreshData();
                drawerLayout.closeDrawer(rl_content);
                break;
            case R.id.bt_reset:
                //点击重置按钮
                onclickLast = -1;
                filterStatus = "";
                isFilterStatus0 = false;
                setTextViewSelected(false, false, false, false, false);
                break;

            default:
                break;
        }
    }

    private void initViewPagerListener() {
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // 当viewPager一滑动，就可以知道当前是第几个Fragment，然后通过设置颜色来表现
                if (i == 0) {
                    changeTitleState(true);
                } else {
                    changeTitleState(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 根据当前显示的是第几个Fragment，设置标题的字体颜色
     */
    private void changeTitleState(boolean firstToLoad) {
        if (firstToLoad) {
            //当需要显示第一个Fragment的时候，让待办的字体颜色变成蓝色
            tv_no_finished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
            tv_finished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
        } else {
            //显示第二个Fragment，让已办的字体颜色变成蓝色
            tv_no_finished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tv_finished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
        }
    }

    /**
     * 用于设置各状态的选中背景和字体颜色
     */
    public void setTextViewSelected(boolean isOngoing, boolean isSubmi, boolean isConfir, boolean isRetur, boolean isNA) {
        tvOnggoing.setSelected(isOngoing);
        tvSubmitted.setSelected(isSubmi);
        tvConfirmed.setSelected(isConfir);
        tvReturned.setSelected(isRetur);
        tvNa.setSelected(isNA);

        if (isOngoing) {
            tvOnggoing.setTextColor(getResources().getColor(R.color.white_textcolor));
        } else {
            tvOnggoing.setTextColor(getResources().getColor(R.color.black_textcolor));
        }
        if (isSubmi) {
            tvSubmitted.setTextColor(getResources().getColor(R.color.white_textcolor));
        } else {
            tvSubmitted.setTextColor(getResources().getColor(R.color.black_textcolor));
        }
        if (isConfir) {
            tvConfirmed.setTextColor(getResources().getColor(R.color.white_textcolor));
        } else {
            tvConfirmed.setTextColor(getResources().getColor(R.color.black_textcolor));
        }
        if (isRetur) {
            tvReturned.setTextColor(getResources().getColor(R.color.white_textcolor));
        } else {
            tvReturned.setTextColor(getResources().getColor(R.color.black_textcolor));
        }
        if (isNA) {
            tvNa.setTextColor(getResources().getColor(R.color.white_textcolor));
        } else {
            tvNa.setTextColor(getResources().getColor(R.color.black_textcolor));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle consume the home item before the default handling runs.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        //如果当前是开启状态
        if (drawerLayout.isDrawerOpen(rl_content)) {
            drawerLayout.closeDrawer(rl_content);
        } else {
            finish();
        }
    }
}
