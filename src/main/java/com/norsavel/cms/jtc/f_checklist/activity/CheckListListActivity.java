/*
 * Lists one project's checklists of one type on two swipeable pages, pending and completed, and
 * opens the form for applying a new one. initData reads the project and type extras and gives each
 * fragment its own bundle with projectName, projectId and typeId. It then places the fragments in
 * a ViewPager with pending at index 0. The two tab labels and the pager are kept in step from both
 * sides: a label click sets the colours and the page, and a swipe reports the new page to
 * changeTitleState.
 */
package com.norsavel.cms.jtc.f_checklist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_checklist.fragment.CheckListListCompletedFragment;
import com.norsavel.cms.jtc.f_checklist.fragment.CheckListListPendingFragment;
import com.norsavel.cms.jtc.f_inspection.adapter.InspectionListPagerAdapter;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;

public class CheckListListActivity extends BaseActivity implements View.OnClickListener {
    private String msg;
    /**
     * typeName and typeNameEn are not given to the fragments; they are kept only to pass on to
     * CheckListApplyActivity.
     */
    private String projectName, projectId, typeId, typeName, typeNameEn;

    /**
     * The order of this list sets the page index: pending is page 0 and completed is page 1.
     */
    private ArrayList<BaseVisibleInitFragment> recordList;
    private CheckListListPendingFragment checkListListPendingFragment;
    private CheckListListCompletedFragment checkListListCompletedFragment;

    private TextView tvProjectName, tvNoFinished_list, tvFinished_list;
    private ViewPager mVpContent;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_check_list_list;
    }

    @Override
    public void initView() {
        TextView mTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        mTitle.setText(R.string.checklist_title);
        Button mTitle_bar_left_menu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        mTitle_bar_left_menu.setVisibility(View.VISIBLE);
        mTitle_bar_left_menu.setOnClickListener(this);
        // Shown here and handled in onClick, where it reloads both fragments.
        ImageView refresh_btn = (ImageView) findViewById(com.norsavel.lib_commons.R.id.refresh_btn);
        refresh_btn.setVisibility(View.VISIBLE);
        refresh_btn.setOnClickListener(this);
        ImageView mTitle_bar_right_menu = (ImageView) findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu);
        mTitle_bar_right_menu.setVisibility(View.VISIBLE);
        mTitle_bar_right_menu.setOnClickListener(this);

        tvProjectName = (TextView) findViewById(R.id.tv_project_name);
        tvNoFinished_list = (TextView) findViewById(R.id.tv_no_finished_list);
        tvFinished_list = (TextView) findViewById(R.id.tv_finished_list);
        mVpContent = (ViewPager) findViewById(R.id.vp_content);

        tvNoFinished_list.setOnClickListener(this);
        tvFinished_list.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            this.msg = this.getString(R.string.processing);
        } else {
            this.msg = this.getString(R.string.processing);
        }
        Intent intent_intent = getIntent();
        Bundle mBundle = intent_intent.getExtras();
        // The activity must be started with extras containing these keys.
        projectName = mBundle.getString("projectName");
        projectId = mBundle.getString("projectId");
        typeId = mBundle.getString("typeId");

        typeName = mBundle.getString("typeName");
        typeNameEn = mBundle.getString("typeNameEn");

        tvProjectName.setText(projectName);
        recordList = new ArrayList<>();

        checkListListPendingFragment = new CheckListListPendingFragment();
        // Each fragment gets its own Bundle carrying the same three values.
        Bundle bundlePending = new Bundle();
        bundlePending.putString("projectName", projectName);
        bundlePending.putString("projectId", projectId);
        bundlePending.putString("typeId", typeId);
        checkListListPendingFragment.setArguments(bundlePending);

        checkListListCompletedFragment = new CheckListListCompletedFragment();
        Bundle bundleCompleted = new Bundle();
        bundleCompleted.putString("projectName", projectName);
        bundleCompleted.putString("projectId", projectId);
        bundleCompleted.putString("typeId", typeId);
        checkListListCompletedFragment.setArguments(bundleCompleted);

        recordList.add(checkListListPendingFragment);
        recordList.add(checkListListCompletedFragment);

        InspectionListPagerAdapter inspectionListPagerAdapter = new InspectionListPagerAdapter(getSupportFragmentManager(), recordList);
        mVpContent.setAdapter(inspectionListPagerAdapter);
        // The page listener is only added afterwards by initViewPagerListener, so the colours for
        // the first page are set here directly.
        mVpContent.setCurrentItem(0);
        tvNoFinished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
        tvFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
        initViewPagerListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;

            case com.norsavel.lib_commons.R.id.refresh_btn:
                // Both pages reload, whichever one is visible.
                checkListListPendingFragment.reFreshData();
                checkListListCompletedFragment.reFreshData();
                break;

            case com.norsavel.lib_commons.R.id.title_bar_right_menu:
                // Forwards the project and type extras, including both type names, to the apply
                // screen.
                Intent intent = new Intent(mContext, CheckListApplyActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("typeId", typeId);

                intent.putExtra("typeName", typeName);
                intent.putExtra("typeNameEn", typeNameEn);

                startActivity(intent);
                break;

            case R.id.tv_no_finished_list:
                // When the page actually changes, onPageSelected sets the same colours again.
                changeTitleState(true);
                mVpContent.setCurrentItem(0);
                break;

            case R.id.tv_finished_list:
                changeTitleState(false);
                mVpContent.setCurrentItem(1);
                break;

            default:
                break;
        }
    }

    /**
     * Keeps the label colours right when the user swipes instead of tapping a label.
     */
    private void initViewPagerListener() {
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Position 0 highlights the pending label; position 1 highlights the completed
                // label.
                changeTitleState(position == 0);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * true makes the pending label blue and the completed label black; false swaps the two
     * colours.
     */
    private void changeTitleState(boolean left) {
        if (left) {
            tvNoFinished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
            tvFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
        } else {
            tvNoFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tvFinished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
        }
    }
}
