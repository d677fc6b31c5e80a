/*
 * Shows a project's attendance records for a start and end month and lets the user change either
 * month. initData takes the project and both months from the launching Intent, shows the months in
 * English year-month form and runs the first QueryAttendanceList. Tapping a month label calls
 * setDateTime, whose picker callback stores the new month, clears mDataList and queries again.
 * QueryAttendanceList posts a JSON request carrying the stored login's uid and token. Its callback
 * parses the reply in parseNetworkResponse, and onResponse then either appends rows to mDataList,
 * which backs the adapter, or shows a message or login dialog chosen by errno.
 */
package com.norsavel.cms.jtc.f_sto.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_sto.adapter.STOAttendaceListsAdapter;
import com.norsavel.cms.jtc.f_sto.bean.QueryAttendanceListResultBean;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTOReportListRequestBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * One onClick serves the back button and both month labels, with each view told apart by its id.
 */
public class STOAttendanceListActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvTitle;

    private TextView tv_project_name;
    private TextView tv_period;
    private TextView tv_end_period;
    private STOAttendaceListsAdapter rvListAdapter;
    /**
     * This list is handed to the adapter in initView; onResponse appends to it and then calls
     * notifyDataSetChanged so the new rows are drawn.
     */
    private List<QueryAttendanceListResultBean.ResultBean> mDataList;

    private String msg;
    private String projectId="";
    private String projectName="";
    /**
     * Both month fields start as Intent extras and are later replaced by picker choices. They are
     * sent unchanged in each request and are parsed with the pattern yyyy-MM in setDateTime.
     */
    private String startDateStr="";
    private String endDateStr="";

    @Override
    public void initView() {

        tvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.sto_title);

        Button tvBack = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setOnClickListener(this);

        tv_project_name=findViewById(R.id.tv_project_name);
        tv_period=findViewById(R.id.tv_period);
        tv_end_period=findViewById(R.id.tv_end_period);
        tv_period.setOnClickListener(this);
        tv_end_period.setOnClickListener(this);

        RecyclerView rvList = (RecyclerView) findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(linearLayout);
        mDataList = new ArrayList<>();
        rvListAdapter = new STOAttendaceListsAdapter(R.layout.sto_attendance_lists_item, mDataList);
        rvList.setAdapter(rvListAdapter);
        rvListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                }
            }
        });
    }

    @Override
    public void initData() {
        if(Utils.GetSystemCurrentVersion() == 0){
            msg=getString(R.string.processing);
        }else{
            msg=getString(R.string.processing);
        }

        Intent intentFrom = this.getIntent();
        // The extras "period" and "period1" carry the start and end month. They are kept as given
        // for requests and converted only for display.
        projectId = intentFrom.getStringExtra("projectId");
        projectName = intentFrom.getStringExtra("projectName");
        startDateStr = intentFrom.getStringExtra("period");
        endDateStr = intentFrom.getStringExtra("period1");

        tv_project_name.setText(projectName);

        // Each stored month string is turned into a Date and then formatted as an English
        // year-month for the labels; the stored strings themselves stay untouched.
        String start_month_en= DateFormatUtils.DatetoEnDateYYMM(DateFormatUtils.CN2DateYYMM(startDateStr));
        String end_month_en= DateFormatUtils.DatetoEnDateYYMM(DateFormatUtils.CN2DateYYMM(endDateStr));



        tv_period.setText(start_month_en);
        tv_end_period.setText(end_month_en);


        // The first query uses the months from the Intent; mDataList is still empty here, so
        // nothing needs clearing.
        QueryAttendanceList();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_stoattendance_list;
    }


    @Override
    public void onClick(View v) {
        // Index 0 edits the start month and 1 the end month. A ParseException from a stored value
        // that does not match yyyy-MM is only printed, so in that case no picker opens.
        if (v.getId() == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        }
        else if(v.getId() == R.id.tv_period){
            try {
                setDateTime(0);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else if(v.getId() == R.id.tv_end_period){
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
                // SimpleDateFormat.parse reads from the start of the string, and fields missing
                // from the pattern take defaults, so the Date lands on the first day of that
                // month.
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
        // Calendar months are zero-based, so 0 is January and 11 is December; the picker therefore
        // spans the start of 1990 to the end of 2100.
        startDate.set(1990, 0, 1);
        endDate.set(2100, 11, 31);

        // The listener reads intIndex as an effectively final parameter, so each picker writes
        // back only to the field it was opened for.
        TimePickerView timePickerBuilder = new TimePickerBuilder(this,new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                final SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ParsePosition pos = new ParsePosition(0);
                // strDatef becomes the stored request value that setDateTime later parses with
                // yyyy-MM; strDate is only shown in the label.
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
                // Clearing is needed because onResponse appends with addAll; without it the new
                // range's rows would follow the old ones.
                if (mDataList.size() > 0) {
                    mDataList.clear();
                }
                // The query sends both current fields, so changing one month keeps the other as it
                // was.
                QueryAttendanceList();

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

    private void QueryAttendanceList() {
        // This dialog is closed in parseNetworkResponse, in onError or in the outer catch,
        // whichever path the request takes.
        showProgressDialog(msg);
        try {
            // The login bean is read back from preferences. If reading or casting it throws, the
            // outer catch prints the stack trace and closes the dialog.
            final LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            final QuerySTOReportListRequestBean querySTOReportListRequestBean = new QuerySTOReportListRequestBean();
            // The uid and token come from the stored login, while the project and both months come
            // from this activity's fields.
            querySTOReportListRequestBean.setUid(loginBean.getUid());
            querySTOReportListRequestBean.setToken(loginBean.getToken());
            querySTOReportListRequestBean.setProject_id(projectId);
            querySTOReportListRequestBean.setStart_month(startDateStr);
            querySTOReportListRequestBean.setEnd_month(endDateStr);

            // Gson serializes the request bean into the JSON body posted below with a JSON media
            // type.
            String jsonString = GsonUtil.GsonString(querySTOReportListRequestBean);
            Logger.e("CMSC1235--查询attendance统计--上传参数", "project_id=" + projectId + ", start_month=" + startDateStr + ", end_month=" + endDateStr);

            OkHttpUtils.postString()
                    .url(NetApi.QueryAttendanceList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonString)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public QueryAttendanceListResultBean parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            // The body is read once into a string, which is used both for the log
                            // and for parsing.
                            String string = response.body().string();
                            MyLog.loger("CMSC1235--查询attendance统计--返回值", string);
                            // An empty result may come as an object instead of a list
                            string=string.replace("\"result\": {}","\"result\":[]");
                            QueryAttendanceListResultBean bean = GsonUtil.GsonToBean(string, QueryAttendanceListResultBean.class);

                            // The bean returned here is what onResponse receives as an Object,
                            // which is why it is cast there.
                            return bean;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network or parsing error the list keeps its current rows;
                            // notifyDataSetChanged only redraws them.
                            dismissProgressDialog();
                            rvListAdapter.notifyDataSetChanged();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            QueryAttendanceListResultBean bean = (QueryAttendanceListResultBean) response;
                            try {
                                // ivs picks the message language: 0 shows errstr_cn, and any other
                                // value shows errstr.
                                int ivs = Utils.GetSystemCurrentVersion();
                                if (bean != null) {
                                    if (bean.getErrno() == 0) {
                                        // With errno 0 and a null result, the list stays unchanged
                                        // and no message is shown.
                                        if (bean.getResult()!=null) {
                                            mDataList.addAll(bean.getResult());
                                            rvListAdapter.notifyDataSetChanged();
                                            rvListAdapter.loadMoreComplete();
                                        }
                                    } else if (bean.getErrno() == 2) {
                                        // errno 2 opens the login dialog and leaves the list as it
                                        // is.
                                        Util.showDialogLogin(STOAttendanceListActivity.this);
                                    } else if (bean.getErrno() == 7) {
                                        if(ivs==0){
                                            showToast(bean.getErrstr_cn());
                                        }else {
                                            showToast(bean.getErrstr());
                                        }
                                        rvListAdapter.notifyDataSetChanged();
                                        // For errno 7 the message is shown and the adapter is told
                                        // that no more items will load.
                                        rvListAdapter.loadMoreEnd();
                                    } else {
                                        if(ivs==0){
                                            showToast(bean.getErrstr_cn());
                                        }else {
                                            showToast(bean.getErrstr());
                                        }
                                    }
                                } else {
                                    // A null bean means parsing produced nothing, so the user sees
                                    // "NO DATA".
                                    showToast("NO DATA");
                                    rvListAdapter.loadMoreEnd();
                                    rvListAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception ex) {
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }
}
