/*
 * Shows one project's safety observation dashboard for a range of months: submitted, not submitted
 * and total site counts from one endpoint, and positive and negative observation counts from
 * another. Both month bounds start at the current month, and each can be changed with a
 * year-and-month picker; every confirmed pick re-runs both queries with the new pair. The project
 * id and name and the two month strings are shared state: the queries read them, and every panel
 * click forwards them to a detail screen. initData writes to views that initView looks up, so
 * initView has to run first.
 */
package com.norsavel.cms.jtc.f_sto.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_sto.bean.QueryDashboardDataRequestBean;
import com.norsavel.cms.jtc.f_sto.bean.QueryDashboardDataResultBean;
import com.norsavel.cms.jtc.f_sto.bean.QueryNegativeObservationResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * The activity is its own click listener, so a single onClick switch on view id handles the back
 * button, both month fields and the five statistics panels.
 */
public class STODashboardHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Text for the progress dialog that both queries show; set in initData.
     */
    private String msg;
    /**
     * The "" defaults are replaced in initData by the launching intent's extras, and become null
     * if those extras are absent.
     */
    private String projectId = "";
    private String projectName = "";
    /**
     * The two month bounds are kept in the request format, and setDateTime parses them with the
     * "yyyy-MM" pattern; initData and the picker callback write them, and both queries and every
     * navigation case read them.
     */
    private String startDateStr = "";
    private String endDateStr = "";
    /**
     * The submitted and not submitted counts stay "" until QueryDashboardData gets errno 0 with a
     * result; onClick forwards them as total_count.
     */
    private String submittedCount = "";
    private String notSubmittedCount = "";

    /*控件声明*/
    private TextView tv_project_name;
    /**
     * The start month in display format; it is also the click target that opens the start-month
     * picker.
     */
    private TextView tv_period;
    /**
     * The end month in display format, and the click target for the end-month picker.
     */
    private TextView tv_end_period;
    private TextView tv_submitted_count;
    private TextView tv_not_submitted_count;
    /**
     * The total site count is only displayed, not kept in a field, because no detail screen
     * receives it.
     */
    private TextView tv_total_sites_count;
    private TextView tv_positive_count;
    private TextView tv_negative_count;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_stodashboard_home;
    }

    /**
     * Title bar views come from the lib_commons R ids, and the rest come from this app's own
     * layout.
     */
    @SuppressLint("WrongViewCast")
    @Override
    public void initView()
    {
        TextView tv_title = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.sto_title));

        Button btn_left = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);

        tv_project_name = findViewById(R.id.tv_project_name);
        tv_period = findViewById(R.id.tv_period);
        tv_end_period = findViewById(R.id.tv_end_period);
        tv_submitted_count = findViewById(R.id.tv_submitted_count);
        tv_not_submitted_count = findViewById(R.id.tv_not_submitted_count);
        tv_total_sites_count = findViewById(R.id.tv_total_sites_count);

        tv_period.setOnClickListener(this);
        tv_end_period.setOnClickListener(this);

        tv_positive_count = findViewById(R.id.tv_positive_count);
        tv_negative_count = findViewById(R.id.tv_negative_count);

        // The attendance panel, plus the four panels below, open detail screens that use the
        // current project and month range.
        LinearLayout ll_attendance_statistics_content = findViewById(R.id.ll_attendance_statistics_content);
        ll_attendance_statistics_content.setOnClickListener(this);

        LinearLayout ll_submitted_content = findViewById(R.id.ll_submitted_content);
        LinearLayout ll_not_submitted_content = findViewById(R.id.ll_not_submitted_content);
        LinearLayout ll_focus_area_statistics_content = findViewById(R.id.ll_focus_area_statistics_content);
        LinearLayout ll_safety_category_statistics_content = findViewById(R.id.ll_safety_category_statistics_content);

        ll_submitted_content.setOnClickListener(this);
        ll_not_submitted_content.setOnClickListener(this);
        ll_focus_area_statistics_content.setOnClickListener(this);
        ll_safety_category_statistics_content.setOnClickListener(this);

    }

    /**
     * 数据初始化
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void initData()
    {
        // Both branches set the same string, so msg does not depend on the version value.
        if ((Utils.GetSystemCurrentVersion() == 0))
        {
            msg = getString(R.string.processing);
        } else {

            msg = getString(R.string.processing);
        }

        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, and that null then goes into the
        // request beans and the forwarded extras.
        projectId = intent.getStringExtra("projectId");
        projectName = intent.getStringExtra("projectName");

        tv_project_name.setText(projectName);

        //获取系统时间，中文格式字符串
        String currentTimeStr = Utils.getCurrentDate();
        // The current date string is parsed back to a Date and formatted twice: display format for
        // the two text views, request format for the stored bounds.
        Date currentTime = DateFormatUtils.CN2DateYYMM(currentTimeStr);
        String displayCurrentDate = DateFormatUtils.DatetoEnDateYYMM(currentTime);

        // Start and end get the same value, so the first load covers only the current month.
        startDateStr = DateFormatUtils.DatetoCnDateYYMM(currentTime);
        endDateStr = DateFormatUtils.DatetoCnDateYYMM(currentTime);

        tv_period.setText(displayCurrentDate);
        tv_end_period.setText(displayCurrentDate);

        Logger.e("startDateStr==" + startDateStr);
        Logger.e("endDateStr==" + endDateStr);

        // Both requests are started one after the other without waiting; each fills its own views
        // when its response arrives.
        QueryDashboardData();
        QueryNegativeObservation();
    }

    /**
     * 控件点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        Intent intent;
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.tv_period://查询开始时间
                try {
                    // Type 0 edits the start bound and 1 the end bound. A stored string that does
                    // not match "yyyy-MM" throws ParseException, which is printed here, and no
                    // picker appears.
                    setDateTime(0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tv_end_period://查询结束时间
                try {
                    setDateTime(1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.ll_attendance_statistics_content:
                // Each detail launch passes the current bounds as period and period1, so the next
                // screen works on the same range the dashboard shows.
                intent = new Intent(STODashboardHomeActivity.this, STOAttendanceListActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("period", startDateStr);
                intent.putExtra("period1", endDateStr);
                startActivity(intent);
                break;

            case R.id.ll_submitted_content:
                intent = new Intent(STODashboardHomeActivity.this, STODashboardSubmittedDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("period", startDateStr);
                intent.putExtra("period1", endDateStr);
                // total_count is the string stored by the last successful dashboard query, or ""
                // if none has succeeded yet.
                intent.putExtra("total_count", submittedCount);
                intent.putExtra("activity_flag", "submitted");
                startActivity(intent);
                break;

            case R.id.ll_not_submitted_content:// 未提交

                intent = new Intent(STODashboardHomeActivity.this, STODashboardSubmittedDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("period", startDateStr);
                intent.putExtra("period1", endDateStr);
                intent.putExtra("total_count", notSubmittedCount);
                // The submitted and not submitted panels open the same screen; activity_flag and
                // total_count tell the two cases apart.
                intent.putExtra("activity_flag", "not_submitted");
                startActivity(intent);
                break;

            case R.id.ll_focus_area_statistics_content:
                intent = new Intent(STODashboardHomeActivity.this, STODashboardDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("period", startDateStr);
                intent.putExtra("period1", endDateStr);
                // The focus area and safety category panels share STODashboardDetailsActivity and
                // differ only in activity_flag.
                intent.putExtra("activity_flag", "focus_area");
                startActivity(intent);
                break;

            case R.id.ll_safety_category_statistics_content:
                intent = new Intent(STODashboardHomeActivity.this, STODashboardDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("period", startDateStr);
                intent.putExtra("period1", endDateStr);
                intent.putExtra("activity_flag", "safety_category");
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a new month picker on each call, preset to the bound selected by type. On confirm it
     * replaces only that bound, updates its text view and reloads both queries. ParseException is
     * thrown before the picker exists, so a bad stored string means nothing is shown.
     */
    private void setDateTime(int type) throws ParseException {
        // Calendar months are zero-based, so month 0 is January and month 11 is December; the
        // allowed range runs from the first day of January of startYear to the last day of
        // December of endYear.
        int startYear = 1990;
        int startMonth = 0;
        int startDay = 1;
        int endYear = 2100;
        int endMonth = 11;
        int endDay = 31;

        //时间选择器
        TimePickerView pvCustomLunar;

        Calendar selectedDate = null;
        if(type == 0){
            if (!startDateStr.isEmpty()) {
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                // Parsing a year-month string gives the first day of that month at midnight, so
                // the picker opens on the stored month; an empty string falls back to the current
                // time.
                Date dateTmp = sdf.parse(startDateStr);
                selectedDate = Calendar.getInstance();
                selectedDate.setTime(dateTmp);
            } else {
                selectedDate = Calendar.getInstance();
            }

        } else if(type == 1){
            if (!endDateStr.isEmpty()) {
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                Date dateTmp = sdf.parse(endDateStr);
                selectedDate = Calendar.getInstance();
                selectedDate.setTime(dateTmp);
            } else {
                selectedDate = Calendar.getInstance();
            }
        }

        // Calendar.set(year, month, day) changes only those fields, so the range limits keep the
        // current time of day from getInstance.
        Calendar startDate = Calendar.getInstance();
        startDate.set(startYear, startMonth, startDay);

        Calendar endDate = Calendar.getInstance();
        endDate.set(endYear, endMonth, endDay);


        //年月日时分秒 的显示与否，不设置则默认全部显示
        boolean[] type1 = new boolean[]{true, true, false, false, false, false};

        pvCustomLunar = new TimePickerBuilder(this, (date, v) -> {//选中事件回调

            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter2 = new SimpleDateFormat
                    ("yyyy-MM-dd HH:mm:ss");
            ParsePosition pos2 = new ParsePosition(0);
            // cnDate is the stored request form and enDate the display form, the same split
            // initData makes. The stored form comes from Date2CNStrYYMM here but from
            // DatetoCnDateYYMM in initData.
            String cnDate = DateFormatUtils.Date2CNStrYYMM(date);
            String enDate = DateFormatUtils.DatetoEnDateYYMM(date);

            // The callback captures type from the enclosing call, so it replaces only the bound
            // that was clicked and leaves the other bound as it was.
            if(type == 0){
                startDateStr = cnDate;
                tv_period.setText(enDate);

                Logger.e("------------------------------");
                Logger.e("startDateStr====" + startDateStr);
                Logger.e("------------------------------");

            } else if(type == 1){
                endDateStr = cnDate;
                tv_end_period.setText(enDate);

                Logger.e("------------------------------");
                Logger.e("endDateStr====" + endDateStr);
                Logger.e("------------------------------");
            }

            // Both queries re-run after every confirmed pick, so all five counts follow the new
            // range, not just one group.
            QueryDashboardData();
            QueryNegativeObservation();

        }).setType(type1)
                .setCancelText("Cancel")//取消按钮文字
                .setSubmitText("Sure")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("")//标题文字
                .setOutSideCancelable(true)
                // 点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("Y", "M", "D", "H", "m", "s") //默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();

        // The picker was built with isDialog(true), so show() displays it as a dialog over the
        // dashboard.
        pvCustomLunar.show();

    }

    /**
     * 获取项目月度的STO 统计
     */
    private void QueryDashboardData()
    {
        // Each query shows the progress dialog. It is dismissed only in parseNetworkResponse,
        // onError or the outer catch, not in onResponse.
        showProgressDialog(msg);
        try {

            //本地SharedPreferences取数据
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            // The request carries the stored uid and token with the project id and both month
            // bounds, serialized as a JSON body.
            QueryDashboardDataRequestBean requestBean = new QueryDashboardDataRequestBean();

            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setStart_month(startDateStr);
            requestBean.setEnd_month(endDateStr);

            //请求参数转json
            String requestStr = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC1231--dashboard sto统计--上传参数", requestStr);

            // The POST goes to NetApi.QueryDashboardData. Whatever parseNetworkResponse returns is
            // the object handed to onResponse.
            OkHttpUtils.postString()
                    .url(NetApi.QueryDashboardData + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(requestStr)
                    .build()
                    .execute(new Callback()
                    {
                        public Object parseNetworkResponse(Response response, int id) throws Exception
                        {

                            QueryDashboardDataResultBean bean;
                            STODashboardHomeActivity.this.dismissProgressDialog();
                            // The body is read once into a string, logged, and then mapped by
                            // Gson; a body that yields null reaches onResponse as null.
                            String str = response.body().string();
                            MyLog.loger("CMSC1231--dashboard sto统计--返回值", str);
                            bean = GsonUtil.GsonToBean(str, QueryDashboardDataResultBean.class);

                            return bean;
                        }

                        public void onError(Call call, Exception e, int id)
                        {
                            STODashboardHomeActivity.this.dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        public void onResponse(Object o, int id)
                        {
                            // This cast matches the type that parseNetworkResponse returns.
                            QueryDashboardDataResultBean resultBean = (QueryDashboardDataResultBean) o;

                            try {
                                // The version is read once per response; 0 selects the Chinese
                                // message errstr_cn, and any other value selects errstr.
                                int version = Utils.GetSystemCurrentVersion();

                                if (resultBean != null) {

                                    if (resultBean.getErrno() == 0) {
                                        // Errno 0 with a null result changes nothing, so the views
                                        // keep the numbers from the previous range.
                                        if (resultBean.getResult() != null) {

                                            QueryDashboardDataResultBean.ResultBean result = resultBean.getResult();

                                            // The counts are stored as strings because onClick
                                            // forwards them unchanged as total_count.
                                            submittedCount = result.getSubmit_count();
                                            notSubmittedCount = result.getUnsubmit_count();

                                            tv_submitted_count.setText(result.getSubmit_count());
                                            tv_not_submitted_count.setText(result.getUnsubmit_count());
                                            tv_total_sites_count.setText(result.getTotal_count());

                                        }
                                    }
                                    else if (resultBean.getErrno() == 2) {

                                        Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");
                                        Util.showDialogLogin(STODashboardHomeActivity.this);

                                    }
                                    else if (resultBean.getErrno() == 7)
                                    {
                                        if (version == 0)
                                        {
                                            showToast(resultBean.getErrstr_cn());
                                        }
                                        else
                                        {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                    else
                                    {
                                        if ((version == 0))
                                        {
                                            showToast(resultBean.getErrstr_cn());
                                        }
                                        else
                                        {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                }
                                else
                                {
                                    // Shown when parsing produced no bean at all.
                                    showToast("NO DATA");
                                }

                            } catch (Exception e) {
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // This catch covers failures before the request is handed to OkHttpUtils, such as
            // reading the login bean or serializing the request.
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * 获取项目月度的 negative observation 统计
     */
    private void QueryNegativeObservation()
    {
        // The dialog is shown and dismissed the same way as in QueryDashboardData.
        showProgressDialog(msg);
        try {

            //本地SharedPreferences取数据
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            // The dashboard request bean is reused, so this endpoint receives the same uid, token,
            // project id and month bounds.
            QueryDashboardDataRequestBean requestBean = new QueryDashboardDataRequestBean();

            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setStart_month(startDateStr);
            requestBean.setEnd_month(endDateStr);

            //请求参数转json
            String requestStr = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC1234--查询negative_observation统计--上传参数", requestStr);

            // The POST goes to NetApi.QueryNegativeObservation with the same JSON media type.
            OkHttpUtils.postString()
                    .url(NetApi.QueryNegativeObservation + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(requestStr)
                    .build()
                    .execute(new Callback()
                    {
                        public Object parseNetworkResponse(Response response, int id) throws Exception
                        {

                            QueryNegativeObservationResultBean bean;
                            STODashboardHomeActivity.this.dismissProgressDialog();
                            // The body is read once, logged, and mapped to
                            // QueryNegativeObservationResultBean for onResponse.
                            String str = response.body().string();
                            MyLog.loger("CMSC1234--查询negative_observation统计--返回值", str);
                            bean = GsonUtil.GsonToBean(str, QueryNegativeObservationResultBean.class);

                            return bean;
                        }

                        public void onError(Call call, Exception e, int id)
                        {
                            STODashboardHomeActivity.this.dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        public void onResponse(Object o, int id)
                        {
                            QueryNegativeObservationResultBean resultBean = (QueryNegativeObservationResultBean) o;

                            try {
                                // As in QueryDashboardData, version 0 selects errstr_cn for error
                                // messages, and any other value selects errstr.
                                int version = Utils.GetSystemCurrentVersion();

                                if (resultBean != null) {

                                    if (resultBean.getErrno() == 0) {
                                        // Errno 0 with a null result leaves the previous positive
                                        // and negative counts on screen.
                                        if (resultBean.getResult() != null) {

                                            QueryNegativeObservationResultBean.ResultBean result = resultBean.getResult();

                                            // These counts arrive as ints, unlike the dashboard's
                                            // string counts.
                                            int positive = result.getPositive_count();
                                            int negative = result.getNegative_count();

                                            // Appending "" converts the number to text;
                                            // setText(int) would instead treat the count as a
                                            // string resource id.
                                            tv_positive_count.setText(positive+"");
                                            tv_negative_count.setText(negative+"");
                                        }
                                    }
                                    else if (resultBean.getErrno() == 2) {

                                        Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");
                                        Util.showDialogLogin(STODashboardHomeActivity.this);

                                    }
                                    else if (resultBean.getErrno() == 7)
                                    {
                                        if (version == 0)
                                        {
                                            showToast(resultBean.getErrstr_cn());
                                        }
                                        else
                                        {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                    else
                                    {
                                        if ((version == 0))
                                        {
                                            showToast(resultBean.getErrstr_cn());
                                        }
                                        else
                                        {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                }
                                else
                                {
                                    // Shown when parsing produced no bean.
                                    showToast("NO DATA");
                                }

                            } catch (Exception e) {
                                // Any exception while applying the result becomes a generic toast,
                                // and views set before it keep their new text.
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // This catch covers failures before the request is sent, such as a null login bean.
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

}
