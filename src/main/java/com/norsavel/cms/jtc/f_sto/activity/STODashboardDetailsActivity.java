/*
 * Shows a project's STO dashboard as two tabbed fragments, focus area and safety category, over a
 * start and end month. initData reads the project, both months and activity_flag from the Intent,
 * and then initTabContent builds both fragments with those values, attaches them to the pager and
 * tabs and opens the tab named by activity_flag. Tapping a month label opens a year-month picker
 * through setDateTime. The picker callback stores the new month and passes both current months to
 * both fragments through setData, so the fragments must already exist when a month is picked.
 */
package com.norsavel.cms.jtc.f_sto.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_sto.adapter.ChecklistDetailsPagerAdapter;
import com.norsavel.cms.jtc.f_sto.fragment.STODashboardFocusAreaFragment;
import com.norsavel.cms.jtc.f_sto.fragment.STODashboardSafetyCategoryFragment;
import com.norsavel.lib_commons.base.BaseFragment;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.NoScrollViewPager;
import com.flyco.tablayout.SlidingTabLayout;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class STODashboardDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_project_name;
    private TextView tv_period;
    private TextView tv_end_period;

    private SlidingTabLayout mSlidingTabLayout;
    private NoScrollViewPager mViewPager;

    /**
     * Both fragments are created in initTabContent and kept here so the picker callback can send
     * them new months.
     */
    private STODashboardFocusAreaFragment stoDashboardFocusAreaFragment;
    private STODashboardSafetyCategoryFragment stoDashboardSafetyCategoryFragment;


    private String msg;
    private String projectId="";
    private String projectName="";
    private String startDateStr="";
    private String endDateStr="";
    /**
     * Selects the first tab: "focus_area" opens page 0 and "safety_category" opens page 1.
     */
    private String activity_flag="";


    @Override
    public void initView() {

        TextView tvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.sto_title);

        Button tvBack = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setOnClickListener(this);

        tv_project_name=findViewById(R.id.tv_project_name);
        tv_period=findViewById(R.id.tv_period);
        tv_end_period=findViewById(R.id.tv_end_period);
        tv_period.setOnClickListener(this);
        tv_end_period.setOnClickListener(this);

        mSlidingTabLayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_stodashboard_details;
    }

    @Override
    public void initData() {

        if(Utils.GetSystemCurrentVersion() == 0){
            msg=getString(R.string.processing);
        }else{
            msg=getString(R.string.processing);
        }

        Intent intentFrom = this.getIntent();
        projectId = intentFrom.getStringExtra("projectId");
        projectName = intentFrom.getStringExtra("projectName");
        startDateStr = intentFrom.getStringExtra("period");
        endDateStr = intentFrom.getStringExtra("period1");
        // These are the same extras the attendance list reads, plus activity_flag, which chooses
        // the opening tab.
        activity_flag = intentFrom.getStringExtra("activity_flag");

        // The month labels are not set here, so they keep whatever the layout gives them until a
        // month is picked.
        tv_project_name.setText(projectName);


        initTabContent();
    }


    @Override
    public void onClick(View v) {
        // Index 0 edits the start month and 1 the end month; a ParseException from a stored value
        // is only printed, so no picker opens.
        int i = v.getId();
        if(i == com.norsavel.lib_commons.R.id.title_bar_left_menu){
            finish();
        } else if (i == R.id.tv_period) {
            try {
                setDateTime(0);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else if (i == R.id.tv_end_period) {
            try {
                setDateTime(1);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens a year-month picker preset to the stored month for intIndex, or to the current month
     * when that field is empty.
     */
    private void setDateTime(int intIndex) throws ParseException {
        Calendar selectedDate = null;
        if(intIndex ==0) {
            if(!startDateStr.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                // The stored string must start with the yyyy-MM form; the parsed Date falls on the
                // first day of that month.
                Date date = sdf.parse(startDateStr);
                selectedDate = Calendar.getInstance();
                selectedDate.setTime(date);
            }
            else{
                selectedDate = Calendar.getInstance();
            }
        }else if(intIndex ==1){
            if(!endDateStr.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                Date date = sdf.parse(endDateStr);
                selectedDate = Calendar.getInstance();
                selectedDate.setTime(date);
            }
            else{
                selectedDate = Calendar.getInstance();
            }
        }

        // Selectable range of the picker
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so this range runs from January 1990 to December 2100.
        startDate.set(1990, 0, 1);
        endDate.set(2100, 11, 31);

        TimePickerView timePickerBuilder = new TimePickerBuilder(this,new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                final SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ParsePosition pos = new ParsePosition(0);
                // strDatef is stored and passed to the fragments, while strDate is only shown in
                // the label.
                String strDatef= DateFormatUtils.Date2CNStrYYMM(date);
                String strDate= DateFormatUtils.DatetoEnDateYYMM(date);
                if(intIndex ==0) {
                    startDateStr=strDatef;
                    tv_period.setText(strDate);
                    Logger.e("------------------------------");
                    Logger.e("startDateStr====" + startDateStr);
                    Logger.e("------------------------------");
                }else if(intIndex ==1) {
                    endDateStr = strDatef;
                    tv_end_period.setText(strDate);
                    Logger.e("------------------------------");
                    Logger.e("endDateStr====" + endDateStr);
                    Logger.e("------------------------------");
                }

                // Both fragments always receive both months, so the month that did not change is
                // passed again along with the new one.
                stoDashboardFocusAreaFragment.setData(startDateStr,endDateStr);
                stoDashboardSafetyCategoryFragment.setData(startDateStr,endDateStr);
            }
        })
                .setType(new boolean[]{true, true, false,false,false,false})// year and month only
                .setCancelText("Cancel")
                .setSubmitText("Sure")
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setLabel("Y", "M", "D","H", "m", "s")
                .isCenterLabel(false)
                .isDialog(true)
                .build();
        timePickerBuilder.show();
    }

    private void initTabContent() {

        // List order sets page order and must match the title order: index 0 is focus area and
        // index 1 is safety category, which are the pages activity_flag selects.
        ArrayList<BaseFragment> mFragmentList = new ArrayList<BaseFragment>();
        List<String> mTabTitleList = new ArrayList<>();
        mTabTitleList.add(getResources().getString(R.string.sto_dashboard_focus_area));
        mTabTitleList.add(getResources().getString(R.string.sto_dashboard_safety_category));
        {
            stoDashboardFocusAreaFragment = new STODashboardFocusAreaFragment();
            // Each fragment gets its own bundle with the same four keys and values, read when the
            // fragment is created; later month changes reach it only through setData.
            Bundle bdf=new Bundle();
            bdf.putString("projectId",projectId);
            bdf.putString("projectName",projectName);
            bdf.putString("period",startDateStr);
            bdf.putString("period1",endDateStr);
            stoDashboardFocusAreaFragment.setArguments(bdf);

            stoDashboardSafetyCategoryFragment = new STODashboardSafetyCategoryFragment();
            Bundle bdf1=new Bundle();
            bdf1.putString("projectId",projectId);
            bdf1.putString("projectName",projectName);
            bdf1.putString("period",startDateStr);
            bdf1.putString("period1",endDateStr);
            stoDashboardSafetyCategoryFragment.setArguments(bdf1);


            mFragmentList.add(stoDashboardFocusAreaFragment);
            mFragmentList.add(stoDashboardSafetyCategoryFragment);

        }

        // The pager must have its adapter before setViewPager is called, because the tab layout
        // builds its tabs from that adapter.
        ChecklistDetailsPagerAdapter mViewPagerAdapter = new ChecklistDetailsPagerAdapter(getSupportFragmentManager(), mFragmentList, mTabTitleList);
        mViewPager.setAdapter(mViewPagerAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);
        // With only two pages, a limit of 2 keeps both fragments alive when the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(2);
        // Any other activity_flag value leaves the pager on its default first page.
        if(activity_flag.equals("focus_area")){
            mViewPager.setCurrentItem(0);
        } else if (activity_flag.equals("safety_category")) {
            mViewPager.setCurrentItem(1);
        }

    }


}
