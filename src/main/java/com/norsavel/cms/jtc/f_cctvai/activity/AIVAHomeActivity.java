/*
 * Shows one project's alert dashboard: headline counters, a two-column grid of alert types, a line
 * chart of alerts over time, and a per-location list. initData reads the project from the
 * launching intent and starts both queries through AIVAHomeModel. Results come back to onSuccess,
 * which uses the tag to route them to setUIBasicDetails or setUIDetails. Picking a start or end
 * date in the calendar dialog updates the shared date strings and re-runs both queries once the
 * pair passes VerificationTime. The project and date fields are also forwarded as extras to every
 * screen opened from here.
 */
package com.norsavel.cms.jtc.f_cctvai.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cctvai.adapter.AIVAHomeLocationsListAdapter;
import com.norsavel.cms.jtc.f_cctvai.adapter.AIVAHomeTypeListAdapter;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIVAHomeBasicDatasResultBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIVAHomeLineChartDatasResultBean;
import com.norsavel.cms.jtc.f_cctvai.model.AIVAHomeModel;
import com.norsavel.cms.jtc.utils.AAChartUtils;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.interfaces.BESCallBack;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.utils.calendarselection.MonthDateView;
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel;
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartSymbolType;
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 智能鉴伪主模块
 */
public class AIVAHomeActivity extends BaseActivity implements View.OnClickListener, BESCallBack {

    /**
     * The three counters hold the verify, alert and device totals that setUIBasicDetails writes on
     * each basic-data result.
     */
    private TextView tv_start_date, tv_end_date, tv_project_name, tv_ai_alert1, tv_ai_alert3, tv_device_count;
    /**
     * Filled from the intent extras in initData and passed on in every child Intent.
     */
    private String projectId = "";
    private String projectName = "";
    private AIVAHomeModel aivaHomeModel;

    //智能鉴伪分类列表数据
    private ArrayList<QueryAIVAHomeBasicDatasResultBean.ResultBean.TypesBean> mTypeDataList;
    private AIVAHomeTypeListAdapter mAivaHomeTypeListAdapter;

    //图表
    private AAChartView aiva_line_chart_view;
    private AAChartModel aivaLineChartMode;

    //智能鉴伪各地点警报总数列表数据
    private List<QueryAIVAHomeBasicDatasResultBean.ResultBean.LocationsBean> mLocationsDataList;
    private AIVAHomeLocationsListAdapter mAivaHomeLocationsListAdapter;

    /**
     * Set from Datebuilder.show() in showDateDialog so that the date-click callback can dismiss
     * the dialog that was opened.
     */
    private AlertDialog Datedialog;
    private ImageView iv_left, iv_right;
    private MonthDateView monthDateView;//日历对象

    /**
     * Set by onClick just before showDateDialog. Utils.initCalendarDefaultDate and the date-click
     * callback both read it, so it has to be assigned first.
     */
    private int dateFlag = 0;//日期设置标识 0：开始日期，1：结束日期
    /**
     * Holds yyyy-MM-dd text built in the date-click callback, or empty until a date is picked.
     * VerificationTime takes its first four characters as the year.
     */
    private String startDateStr = "";//选择日期回调格式
    private String endDateStr = "";//选择日期回调格式

    @Override
    public void initView() {

        //标题栏
        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.cctv_ai_title);
        Button left_menu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        left_menu.setVisibility(View.VISIBLE);
        left_menu.setOnClickListener(this);

        tv_project_name = findViewById(R.id.tv_project_name);
        tv_start_date = findViewById(R.id.tv_start_date);
        tv_end_date = findViewById(R.id.tv_end_date);
        tv_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);

        tv_ai_alert1 = findViewById(R.id.tv_ai_alert1);
        tv_ai_alert3 = findViewById(R.id.tv_ai_alert3);
        tv_device_count = findViewById(R.id.tv_device_count);

        RelativeLayout rl_ai_alert_content = findViewById(R.id.rl_ai_alert_content);
        RelativeLayout rl_device_content = findViewById(R.id.rl_device_content);
        rl_ai_alert_content.setOnClickListener(this);
        rl_device_content.setOnClickListener(this);

        //智能鉴伪分类列表
        RecyclerView rv_type_list_view = (RecyclerView) findViewById(R.id.rv_type_list_view);
        // The type tiles are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_type_list_view.setLayoutManager(gridLayoutManager);
        // The adapter keeps this same list instance, so setUIBasicDetails refills it in place
        // instead of assigning a new list.
        mTypeDataList = new ArrayList<>();
        mAivaHomeTypeListAdapter = new AIVAHomeTypeListAdapter(R.layout.adapter_aiva_home_type_list_item, mTypeDataList);
        rv_type_list_view.setAdapter(mAivaHomeTypeListAdapter);
        //智能鉴伪分类列表点击监听
        mAivaHomeTypeListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.rl_content) {
                //打开智能鉴伪列表
                Intent intent = new Intent(AIVAHomeActivity.this, CCTVAIListActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                // The position indexes mTypeDataList directly because this list has no inserted
                // header row.
                intent.putExtra("type_id", mTypeDataList.get(position).getType_id());
                intent.putExtra("type_name", mTypeDataList.get(position).getType_name());
                intent.putExtra("start_date", startDateStr);
                intent.putExtra("end_date", endDateStr);
                startActivity(intent);
            }
        });

        //图表颜色
        String[] chartColors = {"#1F77B4", "#FF7F0E", "#2CA02C", "#FB9A17", "#0792D6", "#0741D6", "#EB07C6", "#F04141", "#CAE32D", "#09D442", "#07D6D6", "#66CC76", "#FF6666", "#34B9FC"};
        aiva_line_chart_view = findViewById(R.id.aiva_line_chart_view);
        // This model is built once and reused: setUIDetails changes its categories and series on
        // each result and then redraws it.
        aivaLineChartMode = AAChartUtils.INSTANCE.initLineChartModel(this);
        aivaLineChartMode.setLegendEnabled(true);
        aivaLineChartMode.markerSymbol(AAChartSymbolType.Circle);
        aivaLineChartMode.setDataLabelsEnabled(true);

        //底部
        RecyclerView rv_bottom_list_view = (RecyclerView) findViewById(R.id.rv_bottom_list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_bottom_list_view.setLayoutManager(linearLayoutManager);
        // After each basic-data result, index 0 holds the heading row that setUIBasicDetails
        // inserts, so adapter positions line up with this list including that row.
        mLocationsDataList = new ArrayList<>();
        mAivaHomeLocationsListAdapter = new AIVAHomeLocationsListAdapter(mLocationsDataList);
        rv_bottom_list_view.setAdapter(mAivaHomeLocationsListAdapter);
        //底部列表点击
        mAivaHomeLocationsListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_content) {
                //打开该地点分类列表
                Intent intent = new Intent(AIVAHomeActivity.this, AIVALocationsTypeListsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                // Passes the clicked row's location name as the filter for the next screen, along
                // with the current date range.
                intent.putExtra("location_name", mLocationsDataList.get(position).getLocation_name());
                intent.putExtra("start_date", startDateStr);
                intent.putExtra("end_date", endDateStr);
                startActivity(intent);
            }
        });
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_aivahome;
    }


    @Override
    public void initData() {
        String msg = getString(R.string.processing);
        // The model gets the processing message and this activity.
        aivaHomeModel = new AIVAHomeModel(msg, this);
        //获取Intent传入的项目信息
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        tv_project_name.setText(projectName);
        // The first queries run before any date is chosen, so both date strings are still empty.
        // VerificationTime is not applied on this path.
        aivaHomeModel.QueryAIVAHomeBasicDatas(projectId, startDateStr, endDateStr, this);
        aivaHomeModel.QueryAIVAHomeLineChartDatas(projectId, startDateStr, endDateStr, this);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            this.finish();
        } else if (v.getId() == R.id.tv_start_date) {
            //开始日期
            dateFlag = 0;
            showDateDialog();
        } else if (v.getId() == R.id.tv_end_date) {
            //结束日期
            dateFlag = 1;
            showDateDialog();
        } else if (v.getId() == R.id.rl_ai_alert_content) {
            //打开智能鉴伪列表
            //直接打开列表，其他地点类型列表默认传“”（全部）
            Intent intent = new Intent(AIVAHomeActivity.this, CCTVAIListActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectName", projectName);
            intent.putExtra("type_id", "");
            intent.putExtra("type_name", "");
            intent.putExtra("start_date", startDateStr);
            intent.putExtra("end_date", endDateStr);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_device_content) {
            //打开智能鉴伪设备列表
            Intent intent = new Intent(AIVAHomeActivity.this, AIVADeviceActivity.class);
            intent.putExtra("projectId", projectId);
            startActivity(intent);
        }
    }


    /**
     * 显示日历弹框
     */
    private void showDateDialog() {
        // Each call inflates a fresh calendar view and reassigns iv_left, iv_right and
        // monthDateView, which setOnlistener then uses.
        View Datevview = LayoutInflater.from(this).inflate(R.layout.date_select, null);
        AlertDialog.Builder Datebuilder = new AlertDialog.Builder(this);
        Datebuilder.setView(Datevview);
        iv_left = Datevview.findViewById(R.id.iv_left);
        iv_right = Datevview.findViewById(R.id.iv_right);
        monthDateView = Datevview.findViewById(R.id.monthDateView);
        TextView date_text = Datevview.findViewById(R.id.date_text);
        TextView week_text = Datevview.findViewById(R.id.week_text);
        monthDateView.setTextView(date_text, week_text);
        // Uses the current dateFlag and both stored dates, so which bound is being edited must
        // already be known.
        Utils.initCalendarDefaultDate(dateFlag, startDateStr, endDateStr);//默认日期以及最大最小日期限制
        monthDateView.setDateClick(() -> {
            Logger.e("日期", monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());
            // The month from getmSelMonth is zero-based and gets 1 added. Day and month are
            // zero-padded to two digits, so year 2024, month index 2 and day 5 give "2024-03-05".
            String d1 = "", m1 = "";
            if (monthDateView.getmSelDay() < 10) {
                d1 = "0" + monthDateView.getmSelDay();
            } else {
                d1 = monthDateView.getmSelDay() + "";
            }
            if (monthDateView.getmSelMonth() + 1 < 10) {
                m1 = "0" + (monthDateView.getmSelMonth() + 1);
            } else {
                m1 = (monthDateView.getmSelMonth() + 1) + "";
            }
            String datestr = monthDateView.getmSelYear() + "-" + m1 + "-" + d1;
            if (dateFlag == 0) {
                //开始日期
                startDateStr = datestr;
                // The stored value stays in yyyy-MM-dd form, and only the displayed text is
                // converted.
                String startStr = DateFormatUtils.CNStr2ENStrNoTime(datestr);
                tv_start_date.setText(startStr);
                // The new start date is stored and shown even if validation fails, but the queries
                // run only when both dates are set and in the same year.
                if (VerificationTime()){
                    aivaHomeModel.QueryAIVAHomeBasicDatas(projectId, startDateStr, endDateStr, this);
                    aivaHomeModel.QueryAIVAHomeLineChartDatas(projectId, startDateStr, endDateStr, this);
                }
            } else if (dateFlag == 1) {
                //结束日期
                endDateStr = datestr;
                String endStr = DateFormatUtils.CNStr2ENStrNoTime(datestr);
                tv_end_date.setText(endStr);
                if (VerificationTime()){
                    aivaHomeModel.QueryAIVAHomeBasicDatas(projectId, startDateStr, endDateStr, this);
                    aivaHomeModel.QueryAIVAHomeLineChartDatas(projectId, startDateStr, endDateStr, this);
                }
            }
            // The dialog closes after every pick, whether or not the queries ran.
            Datedialog.dismiss();
        });
        // This must run after the view lookups above, because it wires the arrows to the
        // monthDateView just found.
        setOnlistener();
        Datedialog = Datebuilder.show();
    }

    /**
     * 核实日期
     */
    private boolean VerificationTime(){
        //先判断开始时间是否已选
        if (TextUtils.isEmpty(startDateStr)){
            // The checks run in a fixed order (start set, end set, same year), and the first one
            // that fails shows its toast and returns false.
            showToast(getResources().getString(R.string.ai_va_please_select_a_start_date));
            return false;
        }

        //再判断结束时间是否已选
        if (TextUtils.isEmpty(endDateStr)){
            showToast(getResources().getString(R.string.ai_va_please_select_an_end_date));
            return false;
        }

        //再判断是否在同一年
        String startYear = startDateStr.substring(0,4);
        String endYear = endDateStr.substring(0,4);
        Logger.e("startYear=="+startYear);
        if (!startYear.equals(endYear)){
            showToast(getResources().getString(R.string.ai_va_please_select_the_same_year));
            return false;
        }
        return true;
    }

    private void setOnlistener() {
        // The arrows page the calendar back or forward by delegating to MonthDateView.
        iv_left.setOnClickListener(v -> monthDateView.onLeftClick());
        iv_right.setOnClickListener(v -> monthDateView.onRightClick());
    }



    /**
     * 刷新UI基本数据
     */
    private void setUIBasicDetails(QueryAIVAHomeBasicDatasResultBean.ResultBean resultBean) {
        // The counts are numbers, so they are converted to strings before being set on the views.
        tv_ai_alert1.setText(String.valueOf(resultBean.getVerify_count()));
        tv_ai_alert3.setText(String.valueOf(resultBean.getAlert_count()));
        tv_device_count.setText(String.valueOf(resultBean.getDevice_count()));

        // Clearing and then adding replaces the old contents while keeping the list instance the
        // adapter holds.
        if (mTypeDataList.size() > 0) mTypeDataList.clear();
        mTypeDataList.addAll(resultBean.getTypes());
        mAivaHomeTypeListAdapter.notifyDataSetChanged();

        if (mLocationsDataList.size() > 0) mLocationsDataList.clear();
        mLocationsDataList.addAll(resultBean.getLocations());
        // Every server row gets item type 1. A heading row with item type 0 is then put at index
        // 0, using label strings in the location-name and alert-count fields.
        for (int i = 0; i < mLocationsDataList.size(); i++) {
            mLocationsDataList.get(i).setItemType(1);
        }
        //增加一条固定标题数据
        QueryAIVAHomeBasicDatasResultBean.ResultBean.LocationsBean locationsBean = new QueryAIVAHomeBasicDatasResultBean.ResultBean.LocationsBean();
        locationsBean.setItemType(0);
        locationsBean.setLocation_name(getResources().getString(R.string.ai_va_location));
        locationsBean.setAlert_count(getResources().getString(R.string.ai_va_alerts_total));
        mLocationsDataList.add(0, locationsBean);
        mAivaHomeLocationsListAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新UI详细数据
     */
    private void setUIDetails(List<QueryAIVAHomeLineChartDatasResultBean.ResultBean> list) {
        // Builds one series per element of list. With an empty list, no series are made, no
        // categories are set, and an empty chart is drawn.
        AASeriesElement[] seriesArray = new AASeriesElement[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // The x-axis labels are this element's dates, converted for display.
            String[] categoryArray = new String[list.get(i).getData().size()];
            List<Object> dataList = new ArrayList<>();
            for (int j = 0; j < list.get(i).getData().size(); j++) {
                //X轴信息赋值
                categoryArray[j] = DateFormatUtils.CNStr2ENStrNoTime(list.get(i).getData().get(j).getDate());
                // The alert counts are added in the same order as the dates, so point j lines up
                // with category j.
                dataList.add(list.get(i).getData().get(j).getAlert_count());
            }
            //X轴信息显示
            AAChartUtils.INSTANCE.setLineChartName(aivaLineChartMode, categoryArray);
            //图表线属性
            seriesArray[i] = new AASeriesElement()
                    .name(list.get(i).getType_name())
                    .lineWidth(1.0f)
                    .color(list.get(i).getType_color())
                    .data(dataList.toArray());
        }

        //图表线信息/颜色
        AAChartUtils.INSTANCE.setLineChartValue(aivaLineChartMode, seriesArray);

        // Redraws the chart view from the shared model after both categories and series have been
        // updated.
        aiva_line_chart_view.aa_drawChartWithChartModel(aivaLineChartMode);
    }


    @Override
    public void onSuccess(String tag, Object json) {
        // The tag is compared with NetApi constants, and each branch casts json to the bean type
        // for that query.
        if (tag.equals(NetApi.QueryAIVAHomeBasicDatas)) {
            //刷新基本数据
            setUIBasicDetails(((QueryAIVAHomeBasicDatasResultBean) json).getResult());
        } else if (tag.equals(NetApi.QueryAIVAHomeLineChartDatas)) {
            //刷新图表详细数据
            setUIDetails(((QueryAIVAHomeLineChartDatasResultBean) json).getResult());
        }
    }

    /**
     * Failures are ignored, so whatever data was shown before stays on screen.
     */
    @Override
    public void onFaild(String tag, String json) {

    }
}
