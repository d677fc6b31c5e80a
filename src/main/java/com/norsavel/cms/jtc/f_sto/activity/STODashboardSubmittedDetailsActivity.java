/*
 * Shows one project's STO reports for a month range, as either the submitted or the
 * not-yet-submitted set, chosen by the "activity_flag" intent extra. initData reads the project,
 * the months and the flag from the launching intent, fills the header and fetches page 1. The
 * adapter's load-more callback fetches further pages, and picking a new start or end month resets
 * to page 1, clears the rows and fetches again. Every page is appended to mDataList, the list
 * handed to the adapter, and stoReprotPage advances after each successful page. Tapping a row's
 * PDF icon looks up that report's PDF path and opens it in DataBasePDFDActivity.
 */
package com.norsavel.cms.jtc.f_sto.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_sto.adapter.STODashboardSubmittedAdapter;
import com.norsavel.cms.jtc.f_sto.bean.QueryPDFURLResultBean;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTOReportListRequestBean;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTOReportListResultBean;
import com.norsavel.cms.jtc.home.activity.DataBasePDFDActivity;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * STO详情列表
 */
public class STODashboardSubmittedDetailsActivity extends BaseActivity implements View.OnClickListener {

   
    private STODashboardSubmittedAdapter rvListAdapter;
    /**
     * Holds the rows of every page loaded so far for the current month range; it is cleared when a
     * month changes, and its size becomes the displayed count after each successful page.
     */
    private List<QuerySTOReportListResultBean.ResultBean> mDataList;

    /**
     * Progress text for both network calls; initData sets it to the same string on either branch.
     */
    private String msg;

    private TextView tv_project_name;
    private TextView tv_total_sites_count;
    private TextView tv_period;
    private TextView tv_end_period;
    private String projectId="";
    /**
     * Both months are sent unchanged as start_month and end_month, and are parsed with the
     * "yyyy-MM" pattern when a picker opens, so they must start in that form or the picker will
     * not show.
     */
    private String startDateStr="";
    private String endDateStr="";

    /**
     * Expected to be "submitted" or "not_submitted"; it picks the title, the request status and
     * the adapter item type, and any other value leaves the title and status unset.
     */
    private String activity_flag="";

    private TextView tvTitle;

    //STO报告初始页数设定
    private int stoReprotPage = 1;



    @Override
    protected int getLayoutResId() {
        // Layout holding the project name, the two month labels, the count and the list.
        return R.layout.activity_stodashboard_submitted_details;
    }

    /**
     * Creates the title bar, the header labels, the list and its adapter listeners; initData uses
     * the views and the adapter made here.
     */
    @Override
    public void initView() {
        //标题设置
        tvTitle = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.sto_title);
        Button mBtnLeft = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setOnClickListener(this);

        tv_project_name =findViewById(R.id.tv_project_name);
        tv_period =findViewById(R.id.tv_period);
        tv_end_period =findViewById(R.id.tv_end_period);
        // Both month labels open the year-month picker through onClick, with type 0 for the start
        // and type 1 for the end.
        tv_period.setOnClickListener(this);
        tv_end_period.setOnClickListener(this);
        tv_total_sites_count =findViewById(R.id.tv_total_sites_count);

        //列表
        RecyclerView rvList = (RecyclerView) findViewById(com.norsavel.lib_commons.R.id.rv_list);
        //为RecyclerView设置LayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置为竖向布局
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        //创建基本适配器对象
        mDataList = new ArrayList<>();
        // The adapter is built over mDataList, which the request callback appends to before
        // calling notifyDataSetChanged.
        rvListAdapter = new STODashboardSubmittedAdapter(R.layout.adapter_sto_dashboard_submitted_item, mDataList);
        //设置适配器
        rvList.setAdapter(rvListAdapter);

        //item 点击事件
        rvListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_pdf) {
                // The position indexes mDataList, and the row's chkl_id is the report id appended
                // to the PDF lookup URL.
                QueryPDFURL(mDataList.get(position).getChkl_id());
            }
        });

        //上拉加载更多
        rvListAdapter.setOnLoadMoreListener(() -> {
            // The threshold equals the request page size of 20; with, for example, 13 rows in
            // total, no second page can exist, so loading is ended instead of sending a request.
            if (rvListAdapter.getData().size() >= 20) {
                //已有数据不少于一页（20条）时加载下一页
                QuerySTOReportList();
            } else {
                rvListAdapter.loadMoreEnd(false);
            }
        }, rvList);

    }

    @Override
    public void initData() {
        // Both branches pick R.string.processing, so msg does not depend on the version value.
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");

        String projectName = intent.getStringExtra("projectName");

        startDateStr = intent.getStringExtra("period");
        endDateStr = intent.getStringExtra("period1");

        // The intent's month strings are kept as they are for requests, while the labels show them
        // converted to the English year-month form.
        String month = DateFormatUtils.DatetoEnDateYYMM(DateFormatUtils.CN2DateYYMM(startDateStr));
        String month1 = DateFormatUtils.DatetoEnDateYYMM(DateFormatUtils.CN2DateYYMM(endDateStr));

        tv_period.setText(month);
        tv_end_period.setText(month1);

        String total_count = intent.getStringExtra("total_count");

        activity_flag = intent.getStringExtra("activity_flag");

        tv_project_name.setText(projectName);
        // The count passed in by the caller is shown until the first successful page replaces it
        // with the number of rows loaded.
        tv_total_sites_count.setText(total_count);


        //STO Submitted or STO Not Yet Submitted
        if (activity_flag.equals("submitted"))
        {
            tvTitle.setText(getResources().getString(R.string.sto_dashboard_sto_submitted));
        }else if (activity_flag.equals("not_submitted"))
        {
            tvTitle.setText(getResources().getString(R.string.sto_dashboard_sto_not_yet_submit));
        }

        Logger.e("activity_flag=" + activity_flag);
        // The item type is set before the first query, so the first page's rows already render for
        // the chosen flag.
        rvListAdapter.setItemType(activity_flag);

        // Fetches page 1; later pages come from the load-more callback.
        QuerySTOReportList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        } else if (v.getId() == R.id.tv_period) {
            try {
                // A month string that does not parse as yyyy-MM throws here, and the picker is not
                // shown; the stack trace is only printed.
                setDateTime(0);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else if (v.getId() == R.id.tv_end_period) {
            try {
                setDateTime(1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 日期选择控件
     * type=0 开始日期选择
     * type=1 结束日期选择
     *
     * @throws ParseException
     */
    private void setDateTime(int type) throws ParseException { //年-月
        // Stays null only for a type other than 0 or 1, which onClick never passes.
        Calendar selectedDate = null;

        if (type == 0) {
            if (!startDateStr.isEmpty()) {
                // SimpleDateFormat.parse(String) reads yyyy-MM from the start of the text, gives
                // the first day of that month and ignores any trailing text.
                Date strDate = (new SimpleDateFormat("yyyy-MM")).parse(startDateStr);
                selectedDate = Calendar.getInstance();
                selectedDate.setTime(strDate);
            } else {
                selectedDate = Calendar.getInstance();
            }
        } else if (type == 1) {
            if (!endDateStr.isEmpty()) {
                Date strDate = (new SimpleDateFormat("yyyy-MM")).parse(endDateStr);
                selectedDate = Calendar.getInstance();
                selectedDate.setTime(strDate);
            } else {
                selectedDate = Calendar.getInstance();
            }
        }
        // Bounds for the picker wheels; Calendar months are zero-based, so 0 is January and 11 is
        // December.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1990, 0, 1);
        endDate.set(2100, 11, 31);

        // Runs on confirm; the chosen month is stored in request form (dt1) and shown in English
        // form (dt2).
        TimePickerView pvTime = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ParsePosition p = new ParsePosition(0);
            String dt1 = DateFormatUtils.Date2CNStrYYMM(date);//CN
            String dt2 = DateFormatUtils.DatetoEnDateYYMM(date);//EN

            if (type == 0) {
                startDateStr = dt1;
                tv_period.setText(dt2);
                Logger.e("------------------------------");

                Logger.e("startDateStr====" + startDateStr);
                Logger.e("------------------------------");
            } else if (type == 1) {
                endDateStr = dt1;
                tv_end_period.setText(dt2);
                Logger.e("------------------------------");

                Logger.e("endDateStr====" + endDateStr);
                Logger.e("------------------------------");
            }

            // A new range starts a new result set, so paging restarts; without this, the request
            // would ask for a later page of the new range.
            stoReprotPage =1;

            //日期选择更新后，刷新sto列表，更新数量
            tv_total_sites_count.setText("0");
            // Rows of the old range are dropped so the new results replace them rather than follow
            // them.
            if (mDataList.size() > 0) {
                mDataList.clear();
            }

            // Fetches page 1 of the new range with the updated start or end month.
            QuerySTOReportList();


        })

                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年、月
                .setCancelText("Cancel")//取消按钮文字
                .setSubmitText("Sure")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("")
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("Y", "M", "D", "H", "m", "s")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();
        pvTime.show();

    }

    /**
     * 打开PDF
     *
     * @param path
     */
    private void openPdf(String path) {
        // Passes the full PDF URL as "path" with flag "0" to the viewer activity.
        Intent intent = new Intent(this, DataBasePDFDActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("flag", "0");
        Logger.e("URL", path);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 查询 - 报告列表
     */
    private void QuerySTOReportList() {
        // The dialog is closed in parseNetworkResponse, in onError, or in the outer catch when
        // building the request fails.
        showProgressDialog(msg);
        try {

            LoginBean loginBean;
            // If the stored login yields null, getUid throws, and the outer catch dismisses the
            // dialog without sending a request.
            loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            QuerySTOReportListRequestBean queryBean = new QuerySTOReportListRequestBean();
            queryBean.setUid(loginBean.getUid());
            queryBean.setToken(loginBean.getToken());
            queryBean.setProject_id(projectId);
            queryBean.setStart_month(startDateStr);
            queryBean.setEnd_month(endDateStr);

            // Status "0" asks for submitted reports and "-1" for not-yet-submitted ones; other
            // flags send no status.
            if (activity_flag.equals("submitted"))
            {
                queryBean.setStatus("0");
            }else if (activity_flag.equals("not_submitted"))
            {
                queryBean.setStatus("-1");
            }

            // Pages are 1-based with 20 rows each; stoReprotPage advances only after a successful
            // page, so a failed request retries the same page.
            queryBean.setPage(stoReprotPage);
            queryBean.setPagesize(20);




            String json = GsonUtil.GsonString(queryBean);

            //日志中不输出token
            String logParams = "project_id=" + projectId + ", start_month=" + startDateStr
                    + ", end_month=" + endDateStr + ", page=" + stoReprotPage;

            if (activity_flag.equals("submitted"))
            {
                Logger.e("CMSC1232--查询submitted报告列表--上传参数", logParams);

            }else if (activity_flag.equals("not_submitted"))
            {
                Logger.e("CMSC1232--查询not submitted报告列表--上传参数", logParams);
            }


            // Posts the serialized request as a JSON body; results are handled in the callback
            // below.
            OkHttpUtils.postString()
                    .url(NetApi.QuerySTOReportList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Closed before the body is read, so the dialog goes away even if
                            // reading or parsing then throws.
                            dismissProgressDialog();
                            String string = response.body().string();


                            if (activity_flag.equals("submitted"))
                            {
                                MyLog.loger("CMSC1232--查询submitted报告列表--返回值", string);

                            }else if (activity_flag.equals("not_submitted"))
                            {
                                MyLog.loger("CMSC1232--查询not submitted报告列表--返回值", string);
                            }


                            // An empty object for "result" is rewritten to an empty array so Gson
                            // can map it to the list field; only this exact spacing, with one
                            // space after the colon, is matched.
                            String resultStr=string.replace("\"result\": {}", "\"result\":[]");

                            return GsonUtil.GsonToBean(resultStr, QuerySTOReportListResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            // loadMoreFail keeps the load-more footer in a failed state so another
                            // scroll can retry the same page.
                            showToast("UnFinished-Unknown Error");
                            rvListAdapter.loadMoreFail();
                        }


                        @Override
                        public void onResponse(Object response,int id) {
                            QuerySTOReportListResultBean resultBean = (QuerySTOReportListResultBean) response;

                            try {
                                // A value of 0 selects the Chinese error text (errstr_cn); any
                                // other value selects errstr.
                                int flag = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    // errno 0 is success; 2, 7 and other codes are handled below.
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult()!=null){
                                            //报告列表
                                            stoReprotPage+=1;
                                            // The page counter was advanced just above, so the
                                            // next load-more asks for the following page.
                                            mDataList.addAll(resultBean.getResult());
                                            rvListAdapter.notifyDataSetChanged();
                                            // A short page is the last one, so paging ends there.
                                            if (resultBean.getResult().size() < 20) {
                                                rvListAdapter.loadMoreEnd(false);
                                            } else {
                                                // A full page of 20 may have more behind it, so
                                                // load-more stays enabled.
                                                rvListAdapter.loadMoreComplete();
                                            }

                                            // Shows the rows loaded so far, e.g. two full pages
                                            // plus a page of 7 gives 47.
                                            tv_total_sites_count.setText(String.valueOf(mDataList.size()));
                                        }

                                    }  else if (resultBean.getErrno() == 2) {
                                        // errno 2 opens the login dialog; rows and paging state
                                        // are left as they are.
                                        Util.showDialogLogin(STODashboardSubmittedDetailsActivity.this);
                                    }  else  if (resultBean.getErrno() == 7) {

                                        // errno 7 shows the server message in the chosen language
                                        // and then ends load-more.
                                        if(flag==0){
                                            showToast(resultBean.getErrstr_cn());
                                        }else {
                                            showToast(resultBean.getErrstr());
                                        }
                                        rvListAdapter.notifyDataSetChanged();
                                        rvListAdapter.loadMoreEnd();

                                    } else {
                                        // Other error codes only show the message; the load-more
                                        // state is not changed.
                                        if(flag==0){
                                            showToast(resultBean.getErrstr_cn());
                                        }else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {

                                    // A null parse result ends paging and shows "NO DATA".
                                    showToast("NO DATA");
                                    rvListAdapter.loadMoreEnd();
                                    rvListAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                // Any exception while applying a page only shows a toast; rows
                                // already added stay in the list.
                                showToast("UnFinished-Unknown Error");
                            }

                        }


                    });

        } catch (Exception e) {
            // Reached when building or sending the request throws; the dialog is closed and
            // nothing else happens.
            e.printStackTrace();
            dismissProgressDialog();

        }
    }

    /**
     * 查询 - 下载PDF-URL
     */
    private void QueryPDFURL(String reportID) {
        // Sends a GET with the report id appended directly to the lookup URL; the dialog is closed
        // in parseNetworkResponse or in onError.
        showProgressDialog(msg);

        OkHttpUtils.get()
                .url(NetApi.QueryPDFURL + reportID)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        dismissProgressDialog();
                        String string = response.body().string();

                        Logger.e("STO 下载PDF-url--返回值", string);
                        return GsonUtil.GsonToBean(string, QueryPDFURLResultBean.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        // A failed lookup is only logged; no message is shown to the user.
                        Logger.e("onError", "onError");
                    }


                    @Override
                    public void onResponse(Object response,int id) {
                        QueryPDFURLResultBean pdfUrlBean = (QueryPDFURLResultBean) response;
                        try {
                            if (pdfUrlBean != null) {
                                // The returned path is appended to STOBaseUrl to form the URL the
                                // viewer opens.
                                openPdf(NetApi.STOBaseUrl + pdfUrlBean.getPath());
                            } else {
                                Logger.e("else", "else");
                                showToast("NO DATA");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("UnFinished-Unknown Error");
                        }
                    }
                });
    }

}
