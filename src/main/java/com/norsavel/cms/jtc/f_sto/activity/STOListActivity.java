/*
 * Shows one project's entries split over four pager pages with matching tab labels. initData reads
 * the project and the creation-permission flag from the extras, shows the create button only when
 * the flag is "1", builds the four list fragments with the same arguments and selects page 0. Tab
 * taps and page swipes both call changeTitleState, which highlights the chosen tab and shows the
 * filter button only on page 0. The filter screen's result is kept in fields, sent back to that
 * screen the next time it opens, and passed to the first page's fragment.
 */
package com.norsavel.cms.jtc.f_sto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_sto.adapter.STOListPagerAdapter;
import com.norsavel.cms.jtc.f_sto.fragment.STOCompletedListFragment;
import com.norsavel.cms.jtc.f_sto.fragment.STODraftListFragment;
import com.norsavel.cms.jtc.f_sto.fragment.STOMeListFragment;
import com.norsavel.cms.jtc.f_sto.fragment.STOPendingListFragment;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.lib_commons.base.BaseFragment;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 描述：STO的列表的Activity
 */
public class STOListActivity extends BaseActivity implements View.OnClickListener {
    //STO列表相关变量
    private TextView tvProjectName, tvNoFinished_list, tv_me_list, tvFinished_list, tv_recall;
    private NoScrollViewPager mVpContent;
    private TextView tvTitle;//标题
    /**
     * Shows the copy icon and opens the creation screen; it is visible only when stoAuthority is
     * "1".
     */
    private ImageView refreshBtn;
    /**
     * Shows the filter icon and opens the filter screen; changeTitleState shows it only on page 0.
     */
    private ImageView addBtn;

    private ArrayList<BaseFragment> recordList;
    /**
     * Kept as a field so onActivityResult can push new filter values straight into this page.
     */
    private STOPendingListFragment stoPendingListFragment;//非终态
    private STOMeListFragment stoMeListFragment;//me参与
    private STOCompletedListFragment stoCompletedListFragment;//终态
    private STODraftListFragment stoDraftListFragment;//回收站，草稿箱

    private String projectName;
    private String projectId;
    private String msg;

    private String typeId, typeName,typeNameEn;

    /**
     * The last filter choice; the defaults ("1" and empty strings) go to the filter screen the
     * first time, and later a filter result replaces them.
     */
    private String meType = "1";
    private String startDateDay = "";
    private String SortByType = "";
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sto_list;
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.sto_title);
        Button leftBtn = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
        addBtn = findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu);
        addBtn.setImageResource(R.mipmap.checklist_filter);
        addBtn.setOnClickListener(this);
        refreshBtn = findViewById(com.norsavel.lib_commons.R.id.refresh_btn);
        refreshBtn.setImageResource(R.mipmap.copy);
        refreshBtn.setOnClickListener(this);
        tvProjectName = findViewById(R.id.tv_project_name);
        tvNoFinished_list = findViewById(R.id.tv_no_finished_list);
        tv_me_list = findViewById(R.id.tv_me_list);
        tvFinished_list = findViewById(R.id.tv_finished_list);
        tv_recall = findViewById(R.id.tv_recall);

        mVpContent = findViewById(R.id.vp_content);
        tvNoFinished_list.setOnClickListener(this);
        tv_me_list.setOnClickListener(this);
        tvFinished_list.setOnClickListener(this);
        tv_recall.setOnClickListener(this);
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
        String stoAuthority = bundle.getString("stoAuthority");
        tvProjectName.setText(projectName);
        // Only the exact string "1" shows the button; any other value hides it with INVISIBLE, so
        // its slot in the title bar keeps its space.
        if (stoAuthority.equals("1")) {
            refreshBtn.setVisibility(View.VISIBLE);
        } else {
            refreshBtn.setVisibility(View.INVISIBLE);
        }

        recordList = new ArrayList<>();
        stoPendingListFragment = new STOPendingListFragment();
        Bundle bundleNF = new Bundle();
        bundleNF.putString("projectName", projectName);
        bundleNF.putString("projectId", projectId);
        bundleNF.putString("typeId", typeId);
        stoPendingListFragment.setArguments(bundleNF);

        stoMeListFragment = new STOMeListFragment();
        Bundle bundleME = new Bundle();
        bundleME.putString("projectName", projectName);
        bundleME.putString("projectId", projectId);
        bundleME.putString("typeId", typeId);
        stoMeListFragment.setArguments(bundleME);

        stoCompletedListFragment = new STOCompletedListFragment();
        Bundle bundleF = new Bundle();
        bundleF.putString("projectName", projectName);
        bundleF.putString("projectId", projectId);
        bundleF.putString("typeId", typeId);
        stoCompletedListFragment.setArguments(bundleF);

        stoDraftListFragment = new STODraftListFragment();
        Bundle bundleD = new Bundle();
        bundleD.putString("projectName", projectName);
        bundleD.putString("projectId", projectId);
        bundleD.putString("typeId", typeId);
        stoDraftListFragment.setArguments(bundleD);

        // The add order sets the page indexes 0 to 3, which must match the tab cases in onClick
        // and the branches in changeTitleState.
        recordList.add(stoPendingListFragment);
        recordList.add(stoMeListFragment);
        recordList.add(stoCompletedListFragment);
        recordList.add(stoDraftListFragment);
        STOListPagerAdapter recordPagerAdapter = new STOListPagerAdapter(getSupportFragmentManager(), recordList);
        mVpContent.setAdapter(recordPagerAdapter);
        // With four pages, a limit of 3 keeps every page within reach of the current one, so all
        // four fragments stay created when switching tabs.
        mVpContent.setOffscreenPageLimit(3);
        mVpContent.setCurrentItem(0);
        // Called directly because the page listener is attached only on the next line, after page
        // 0 is already selected.
        changeTitleState(0);
        initViewPagerListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case com.norsavel.lib_commons.R.id.title_bar_right_menu:
                Intent filterIntent = new Intent(STOListActivity.this, STOFilterActivity.class);
                filterIntent.putExtra("meType", meType);
                filterIntent.putExtra("startDateDay", startDateDay);
                filterIntent.putExtra("SortByType", SortByType);
                // STOFilterCode is also what onActivityResult expects back as the result code
                // before it accepts the filter values.
                startActivityForResult(filterIntent, ConstantValue.STOFilterCode);
                break;

            case R.id.tv_no_finished_list:
                // When the page really changes, setCurrentItem also fires onPageSelected, which
                // runs changeTitleState again with the same index; restyling twice has no further
                // effect.
                changeTitleState(0);
                mVpContent.setCurrentItem(0);
                break;
            case R.id.tv_me_list:
                changeTitleState(1);
                mVpContent.setCurrentItem(1);
                break;
            case R.id.tv_finished_list:
                changeTitleState(2);
                mVpContent.setCurrentItem(2);
                break;
            case R.id.tv_recall:
                changeTitleState(3);
                mVpContent.setCurrentItem(3);
                break;
            case com.norsavel.lib_commons.R.id.refresh_btn:
                //跳转到sto的详情Activity进行条目创建
                Intent intent = new Intent(STOListActivity.this, STOApplyActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("check_id", "");
                startActivity(intent);
                break;
        }
    }

    private void initViewPagerListener() {
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swipes update the tab colors and the filter button the same way tab taps do.
                changeTitleState(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Each branch makes one tab blue and the other three black; any position outside 0 to 3
     * changes nothing.
     */
    private void changeTitleState(int position) {
        if (position == 0) {
            setFilterBtnVisible(true);
            tvNoFinished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
            tv_me_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tvFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tv_recall.setTextColor(getResources().getColor(R.color.black_textcolor));
        } else if (position == 1) {
            setFilterBtnVisible(false);
            tvNoFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tv_me_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
            tvFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tv_recall.setTextColor(getResources().getColor(R.color.black_textcolor));
        } else if (position == 2) {
            setFilterBtnVisible(false);
            tvNoFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tv_me_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tvFinished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
            tv_recall.setTextColor(getResources().getColor(R.color.black_textcolor));
        } else if (position == 3) {
            setFilterBtnVisible(false);
            tvNoFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tv_me_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tvFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tv_recall.setTextColor(getResources().getColor(R.color.blue_textcolor));
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the title bar layout does not shift
     * between pages.
     */
    private void setFilterBtnVisible(boolean isVisible) {
        if (isVisible) {
            addBtn.setVisibility(View.VISIBLE);
        } else {
            addBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal STOFilterCode; a cancelled or other result leaves the previous
        // filter values in place.
        if (requestCode == ConstantValue.STOFilterCode && resultCode == ConstantValue.STOFilterCode) {
            // The result keys (create_by, start_date, sort_by) differ from the extra names this
            // screen sends to the filter screen.
            meType = data.getStringExtra("create_by");
            startDateDay = data.getStringExtra("start_date");
            SortByType = data.getStringExtra("sort_by");
            // Only the pending page is refreshed, with the creator type and start date; SortByType
            // is stored and sent to the filter screen on its next opening.
            if (stoPendingListFragment != null) {
                stoPendingListFragment.reFreshData(meType,startDateDay);
            }
        }
    }
}
