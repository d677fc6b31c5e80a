/*
 * Shows one project's audit checklists on three pages (pending, completed and recall) inside a
 * view pager, with a side drawer that filters the pending page by status. initView looks up the
 * views and registers this activity as the click listener for all of them. initData then reads the
 * project from the launching intent, builds the three fragments and the adapter, and selects page
 * 0. From then on, onClick and the page listener route tab taps, drawer picks and the apply button
 * through changeTitleState and setTextViewSelected.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_env.audit_chkl.fragment.AuditChklListCompletedFragment;
import com.norsavel.cms.jtc.f_env.audit_chkl.fragment.AuditChklListPendingFragment;
import com.norsavel.cms.jtc.f_env.audit_chkl.fragment.AuditChklListRecallFragment;
import com.norsavel.cms.jtc.f_inspection.adapter.InspectionListPagerAdapter;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * Handles every clickable view in the screen through the single onClick dispatch below, so a new
 * button needs both a setOnClickListener call in initView and a branch there.
 */
public class AuditChklListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The three tab labels above the pager: pending, completed and recall, in page order 0, 1 and
     * 2.
     */
    private TextView tvProjectName,tvRectification_list,tvFinished_list,tv_audit_list;
    private NoScrollViewPager mVpContent;
    private ImageView refreshBtn;
    /**
     * Starts as an empty string and is replaced from the intent in initData; only the value "1"
     * lets the apply button show.
     */
    private String power="";
    private DrawerLayout drawerLayout;
    private LinearLayout ll_content;
    /**
     * Kept as a field, unlike the other two fragments, because the drawer status filters in
     * onClick call reFreshData on this fragment only.
     */
    private AuditChklListPendingFragment checkListListPendingFragment;
    private String projectName, projectId,typeId, typeName,typeNameEn;

    /**
     * 抽屉内容
     */
    private TextView tv_audited_status, tv_acknowledged_status, tv_rectified_status, tv_verified_status,
            tv_closed_status, tv_rejected_status, tv_pending_acknowledged_status;

    /**
     * 抽屉
     */
    private ActionBarDrawerToggle drawerToggle;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_audit_chkl_list;
    }

    /**
     * Looks up and wires views only; initData reads refreshBtn and tvProjectName, so this must run
     * before it.
     */
    @Override
    public void initView() {
        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.audit_checklist_title);

        Button title_bar_left_menu_btn = (Button)findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        title_bar_left_menu_btn.setVisibility(View.VISIBLE);
        title_bar_left_menu_btn.setOnClickListener(this);

        ImageView title_bar_right_menu_btn = (ImageView) findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu);
        title_bar_right_menu_btn.setVisibility(View.VISIBLE);
        title_bar_right_menu_btn.setImageResource(R.mipmap.checklist_filter);
        title_bar_right_menu_btn.setOnClickListener(this);

        // The button is set visible here, but initData and changeTitleState later decide its real
        // visibility from power and the current page.
        refreshBtn = findViewById(com.norsavel.lib_commons.R.id.refresh_btn);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setImageResource(R.mipmap.copy);
        refreshBtn.setOnClickListener(this);

        tvProjectName = (TextView)findViewById(R.id.tv_project_name);
        tvRectification_list = (TextView)findViewById(R.id.tv_no_finished_list);
        tvFinished_list = (TextView)findViewById(R.id.tv_finished_list);
        tv_audit_list = (TextView)findViewById(R.id.tv_recall);
        mVpContent = (NoScrollViewPager)findViewById(R.id.vp_content);

        tvRectification_list.setOnClickListener(this);
        tvFinished_list.setOnClickListener(this);
        tv_audit_list.setOnClickListener(this);

        ll_content = (LinearLayout)findViewById(R.id.ll_content);

        // The drawer holds the status filter entries; ll_content is the panel that openDrawer and
        // closeDrawer target.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        //显示箭头，或者其他
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.mipmap.ic_launcher, -1, -1);
        //显示等号
        drawerToggle.syncState();

        //注册drawerToggle
        drawerLayout.setDrawerListener(drawerToggle);

        // Seven status entries, one per filter code sent to the pending fragment;
        // setTextViewSelected keeps exactly one of them highlighted after each pick.
        tv_audited_status = findViewById(R.id.tv_audited_status);
        tv_acknowledged_status = findViewById(R.id.tv_acknowledged_status);
        tv_rectified_status = findViewById(R.id.tv_rectified_status);
        tv_verified_status = findViewById(R.id.tv_verified_status);
        tv_closed_status = findViewById(R.id.tv_closed_status);
        tv_rejected_status = findViewById(R.id.tv_rejected_status);
        tv_pending_acknowledged_status = findViewById(R.id.tv_pending_acknowledged_status);

        tv_audited_status.setOnClickListener(this);
        tv_acknowledged_status.setOnClickListener(this);
        tv_rectified_status.setOnClickListener(this);
        tv_verified_status.setOnClickListener(this);
        tv_closed_status.setOnClickListener(this);
        tv_rejected_status.setOnClickListener(this);
        tv_pending_acknowledged_status.setOnClickListener(this);

    }

    /**
     * Expects the intent extras to carry projectName, projectId and power; power is compared with
     * equals right away, so it must be present.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        power=bundle.getString("power");
        tvProjectName.setText(projectName);
        Logger.e("power=="+power);
        // For example, power "1" shows the apply button on the first page, and any other value
        // hides it with GONE, so it takes no space.
        if (power.equals("1")){
            refreshBtn.setVisibility(View.VISIBLE);
        }else {
            refreshBtn.setVisibility(View.GONE);
        }

        // The order of adds below fixes the page indexes that the tab branches in onClick and
        // changeTitleState rely on: pending 0, completed 1, recall 2.
        ArrayList<BaseVisibleInitFragment> fragments = new ArrayList<>();
        checkListListPendingFragment = new AuditChklListPendingFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("projectName", projectName);
        bundle1.putString("projectId", projectId);
        bundle1.putString("typeId", typeId);
        checkListListPendingFragment.setArguments(bundle1);

        AuditChklListCompletedFragment checkListListCompletedFragment = new AuditChklListCompletedFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("projectName", projectName);
        bundle2.putString("projectId", projectId);
        bundle2.putString("typeId", typeId);
        checkListListCompletedFragment.setArguments(bundle1);

        AuditChklListRecallFragment checkListListRecallFragment = new AuditChklListRecallFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("projectName", projectName);
        bundle3.putString("projectId", projectId);
        bundle3.putString("typeId", typeId);
        checkListListRecallFragment.setArguments(bundle3);

        fragments.add(checkListListPendingFragment);
        fragments.add(checkListListCompletedFragment);
        fragments.add(checkListListRecallFragment);
        InspectionListPagerAdapter adapter = new InspectionListPagerAdapter(getSupportFragmentManager(),fragments);
        mVpContent.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every fragment alive while moving between tabs, so
        // a page is not rebuilt when it comes back into view.
        mVpContent.setOffscreenPageLimit(3);
        //设置默认页
        mVpContent.setCurrentItem(0);
        // Called directly because the page listener is only registered on the next line, after the
        // default page has been set.
        changeTitleState(0);
        //设置View Pager滑动监听
        initViewPagerListener();
    }

    /**
     * Tab taps call changeTitleState before moving the pager, and the page listener calls it again
     * on selection; calling it twice does no harm because it only sets colors and visibility.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        } else if (id == com.norsavel.lib_commons.R.id.title_bar_right_menu) {
            drawerLayout.openDrawer(ll_content);
        } else if (id == com.norsavel.lib_commons.R.id.refresh_btn) {
            Intent intent = new Intent(mContext, AuditChklApplyActivity.class);
            intent.putExtra("projectId",projectId);
            intent.putExtra("projectName",projectName);
            startActivity(intent);
        } else if (id == R.id.tv_no_finished_list) {
            changeTitleState(0);
            mVpContent.setCurrentItem(0);
        } else if (id == R.id.tv_finished_list) {
            changeTitleState(1);
            mVpContent.setCurrentItem(1);
        }else if (id == R.id.tv_recall) {
            changeTitleState(2);
            mVpContent.setCurrentItem(2);
        } else if (id == R.id.tv_audited_status) {
            setTextViewSelected(true, false, false, false, false, false, false);
            checkListListPendingFragment.reFreshData("0");
            drawerLayout.closeDrawer(ll_content);
        } else if (id == R.id.tv_acknowledged_status) {
            setTextViewSelected(false, true, false, false, false, false, false);
            checkListListPendingFragment.reFreshData("3");
            drawerLayout.closeDrawer(ll_content);
        } else if (id == R.id.tv_rectified_status) {
            setTextViewSelected(false, false, true, false, false, false, false);
            checkListListPendingFragment.reFreshData("4");
            drawerLayout.closeDrawer(ll_content);
        } else if (id == R.id.tv_verified_status) {
            setTextViewSelected(false, false, false, true, false, false, false);
            checkListListPendingFragment.reFreshData("5");
            drawerLayout.closeDrawer(ll_content);
        } else if (id == R.id.tv_closed_status) {
            setTextViewSelected(false, false, false, false, true, false, false);
            checkListListPendingFragment.reFreshData("6");
            drawerLayout.closeDrawer(ll_content);
        } else if (id == R.id.tv_rejected_status) {
            setTextViewSelected(false, false, false, false, false, true, false);
            checkListListPendingFragment.reFreshData("12");
            drawerLayout.closeDrawer(ll_content);
        } else if (id == R.id.tv_pending_acknowledged_status) {
            setTextViewSelected(false, false, false, false, false, false, true);
            checkListListPendingFragment.reFreshData("8");
            drawerLayout.closeDrawer(ll_content);
        }
    }

    /**
     * Keeps the tab colors and apply button in step with any page change, including ones not
     * started from the tab labels.
     */
    private void initViewPagerListener() {
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTitleState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Colors the label of currentItem blue and the other two black; values other than 0, 1 or 2
     * change nothing.
     */
    private void changeTitleState(int currentItem) {
        if (currentItem == 0) {
            // Page 0 only makes the button visible again and never hides it. For example, with
            // power "0", initData sets GONE and page 1 sets INVISIBLE, and returning to page 0
            // leaves it INVISIBLE.
            if (power.equals("1")){
                refreshBtn.setVisibility(View.VISIBLE);
            }
            tvRectification_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
            tvFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tv_audit_list.setTextColor(getResources().getColor(R.color.black_textcolor));
        } else if (currentItem == 1) {
            // INVISIBLE rather than GONE keeps the title bar layout the same width while the
            // button is hidden.
            refreshBtn.setVisibility(View.INVISIBLE);
            tvRectification_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tvFinished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
            tv_audit_list.setTextColor(getResources().getColor(R.color.black_textcolor));
        } else if (currentItem == 2) {
            refreshBtn.setVisibility(View.INVISIBLE);
            tvRectification_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tvFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tv_audit_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
        }
    }

    /**
     * Lets the drawer toggle handle the home item first; only items it does not consume reach the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public entry point that opens the same filter drawer as the right title bar button.
     */
    public void openDrawerToggle() {
        drawerLayout.openDrawer(ll_content);
    }

    /**
     * 让TextView选中和不选中 切换背景色和字体颜色
     */
    private void setTextViewSelected(boolean audited, boolean acknowledged, boolean rectified,
                                     boolean verified, boolean closed, boolean rejected, boolean pending) {
        // Every call in onClick passes exactly one true, so one status is selected at a time; the
        // selected flag lets the view's background change with it.
        tv_audited_status.setSelected(audited);
        tv_acknowledged_status.setSelected(acknowledged);
        tv_rectified_status.setSelected(rectified);
        tv_verified_status.setSelected(verified);
        tv_closed_status.setSelected(closed);
        tv_rejected_status.setSelected(rejected);
        tv_pending_acknowledged_status.setSelected(pending);

        // Sets the text color to match the selected flag: white on the selected entry and
        // black_textcolor_33 on the rest, so every entry is recolored on each call.
        if (audited) {
            tv_audited_status.setTextColor(getResources().getColor(R.color.white_textcolor));
        } else {
            tv_audited_status.setTextColor(getResources().getColor(R.color.black_textcolor_33));
        }
        if (acknowledged) {
            tv_acknowledged_status.setTextColor(getResources().getColor(R.color.white_textcolor));
        } else {
            tv_acknowledged_status.setTextColor(getResources().getColor(R.color.black_textcolor_33));
        }
        if (rectified) {
            tv_rectified_status.setTextColor(getResources().getColor(R.color.white_textcolor));
        } else {
            tv_rectified_status.setTextColor(getResources().getColor(R.color.black_textcolor_33));
        }
        if (verified) {
            tv_verified_status.setTextColor(getResources().getColor(R.color.white_textcolor));
        } else {
            tv_verified_status.setTextColor(getResources().getColor(R.color.black_textcolor_33));
        }
        if (closed) {
            tv_closed_status.setTextColor(getResources().getColor(R.color.white_textcolor));
        } else {
            tv_closed_status.setTextColor(getResources().getColor(R.color.black_textcolor_33));
        }
        if (rejected) {
            tv_rejected_status.setTextColor(getResources().getColor(R.color.white_textcolor));
        } else {
            tv_rejected_status.setTextColor(getResources().getColor(R.color.black_textcolor_33));
        }
        if (pending) {
            tv_pending_acknowledged_status.setTextColor(getResources().getColor(R.color.white_textcolor));
        } else {
            tv_pending_acknowledged_status.setTextColor(getResources().getColor(R.color.black_textcolor_33));
        }
    }
}
