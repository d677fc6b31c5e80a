/*
 * Shows one period's record counts per safety category for a project, as either a horizontal bar
 * chart or a pie chart. initView reads the project and period arguments, picks the visible chart
 * and calls setData, which empties mListDatas and posts a type 2 query. The reply is checked
 * against requestSeq; on success setUIDetails appends the types, stores the total and rebuilds
 * both charts. The icon taps only set chartFlag and toggle visibility through switchChartShow, so
 * switching charts never sends a new request. mListDatas, totalCount and chartFlag are shared by
 * the reply handler and the chart builders.
 */
package com.norsavel.cms.jtc.f_sto.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.norsavel.bes_vision.view.HorizontalChartView;
import com.norsavel.bes_vision.view.PieChartView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_sto.bean.QueryStoRecordListFromTypeRequestBean;
import com.norsavel.cms.jtc.f_sto.bean.QueryStoRecordListFromTypeResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.base.BaseFragment;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * STO
 * CMS Dashboard
 * widget  Safety Category
 */
public class STODashboardSafetyCategoryFragment extends BaseFragment
        implements View.OnClickListener {
    /**
     * Text for the progress dialog shown while a query runs; initView sets it from the processing
     * string.
     */
    private String msg = "";

    /**
     * Read from the fragment arguments and sent as project_id with each query.
     */
    private String projectId = "";
    private String projectName = "";

    /**
     * Set from the period and period1 arguments and again by each setData call; only startDateStr
     * is sent, as the request's period.
     */
    private String startDateStr = "";
    private String endDateStr = "";

    /**
     * Both chart views sit in the same layout; switchChartShow and the reply handler show one and
     * hide the other.
     */
    private HorizontalBarChart chart;
    private PieChart pie_chart;


    private int chartFlag = 0;      //  0:柱状图   1：饼图
    /**
     * Total from the last successful reply, passed to the bar chart together with the per-type
     * counts.
     */
    private  int totalCount=0;


    /**
     * Types from the latest reply, in reply order; a type's list index becomes its bar's x value.
     */
    private List<QueryStoRecordListFromTypeResultBean.ResultBean.TypesBean> mListDatas;
    /**
     * Bumped for each request sent; a reply whose captured number no longer matches is dropped in
     * onResponse.
     */
    private int requestSeq = 0;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_sto_dashboard;
    }

    @Override
    public void initView(View view) {
        Logger.e("initView");
        ImageView rb_chart = view.findViewById(R.id.iv_chart);
        ImageView rb_pie = view.findViewById(R.id.iv_pie);
        rb_chart.setOnClickListener(this);
        rb_pie.setOnClickListener(this);
        chart = view.findViewById(R.id.chart);
        pie_chart = view.findViewById(R.id.pie_chart);
        // Created here before setData runs, because setData and setUIDetails use the list without
        // a null check.
        mListDatas = new ArrayList<>();
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // getArguments() must not be null; a missing key leaves the field null.
        projectId = getArguments().getString("projectId");
        projectName = getArguments().getString("projectName");

        startDateStr = getArguments().getString("period");
        endDateStr = getArguments().getString("period1");

        // Sets visibility before any data arrives; chartFlag starts at 0, so the bar chart shows
        // first.
        switchChartShow();

        // Starts the first query with the period passed in the arguments.
        setData(startDateStr,endDateStr);
    }

    @Override
    public void initData() {

    }

    /**
     * Can be called again with a new period. The list is emptied when the request is sent, and
     * setUIDetails appends the response to it, so each reply rebuilds the charts from this list.
     * Only the reply to the latest request is used.
     */
    public void setData(String startDateStr,String endDateStr) {
        Logger.e("setData");
        this.startDateStr=startDateStr;
        this.endDateStr=endDateStr;

        if (mListDatas.size() > 0) {
            mListDatas.clear();
        }
        QueryStoRecordListFromType();
    }


    private void initBarChart() {
        //定义变量，传递柱状图数据
        ArrayList<String> listStr = new ArrayList<>();
        ArrayList<BarEntry> listBarEntry = new ArrayList<>();
        // Each type becomes one bar at x = its index, so three types give bars at 0, 1 and 2,
        // labelled in the same order; getNum is text that is parsed here, so a non-numeric count
        // throws and ends in the reply handler's catch.
        for (int i = 0; i < mListDatas.size(); i++) {
            listStr.add(mListDatas.get(i).getType());
            BarEntry mBarEntry = new BarEntry(Float.parseFloat("" + i), Float.parseFloat("" + mListDatas.get(i).getNum()));
            listBarEntry.add(mBarEntry);
        }

        HorizontalChartView bcUtils = new HorizontalChartView(getActivity(), chart);
        //动态设置水平条形图的高度
        ViewGroup.LayoutParams layoutParams = chart.getLayoutParams();
        int coefficient=200;
        // The height grows by 200 px per bar: five types give 1000, and an empty reply gives 0.
        layoutParams.height=listStr.size()*coefficient;
        layoutParams.width=  ViewGroup.LayoutParams.MATCH_PARENT;
        chart.setLayoutParams(layoutParams);
        bcUtils.setHistogramData(listStr, listBarEntry,totalCount);
    }


    private void initPieChart() {
        pie_chart.setDrawEntryLabels(false);    //设置饼状图是否要在饼上渲染名称
        PieChartView pieChartView = new PieChartView(getActivity(), pie_chart);
        ArrayList<String> listStr = new ArrayList<>();
        ArrayList<Integer> listInteger = new ArrayList<>();
        // Pie values must parse as whole numbers; a fractional count such as "2.5" throws
        // NumberFormatException here.
        for (int i = 0; i < mListDatas.size(); i++) {
            listStr.add(mListDatas.get(i).getType());
            listInteger.add(Integer.parseInt(mListDatas.get(i).getNum()));
        }

        if(listInteger.size()<5){
            pieChartView.setData((BaseActivity) getActivity(), listInteger.size(), 100.0f, listInteger, listStr);
        }else{
            pieChartView.setData((BaseActivity) getActivity(), listInteger.size(), 100.0f, listInteger, listStr);
        }

        //设置饼状图的高度
        ViewGroup.LayoutParams layoutParams = pie_chart.getLayoutParams();
        // Fixed heights: up to ten slices get 900 px, more than ten get 1600 px.
        if(listInteger.size()<=10){
            layoutParams.height=900;
        }else if(listInteger.size()>10){
            layoutParams.height=1600;
        }
        layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        pie_chart.setLayoutParams(layoutParams);

    }


    private void setUIDetails(QueryStoRecordListFromTypeResultBean.ResultBean result) {

        // Appends rather than replaces, relying on setData having emptied the list before the
        // request; the requestSeq check keeps an older reply from being appended as well.
        mListDatas.addAll(result.getTypes());
        totalCount=result.getTotal_count();
        // Makes the selected chart visible again, undoing a hide left by an earlier errno 7 reply.
        if (chartFlag == 0) {
            chart.setVisibility(View.VISIBLE);
        } else if (chartFlag == 1) {
            pie_chart.setVisibility(View.VISIBLE);
        }
        // Both charts are rebuilt on every reply, so a later tap on either icon only flips
        // visibility and still shows current data.
        initBarChart();
        initPieChart();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chart:
                // chartFlag records the choice for later replies as well as for this switch.
                chartFlag = 0;
                switchChartShow();
                break;
            case R.id.iv_pie:
                chartFlag = 1;
                switchChartShow();
                break;
        }
    }

    private void switchChartShow() {
        // Any value other than 0 shows the pie chart.
        if (chartFlag == 0) {
            chart.setVisibility(View.VISIBLE);
            pie_chart.setVisibility(View.GONE);
        } else {
            chart.setVisibility(View.GONE);
            pie_chart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The progress dialog is dismissed only in parseNetworkResponse, onError or the outer catch.
     */
    private void QueryStoRecordListFromType() {
        showProgressDialog(msg);
        // Captured per call so the callback can tell whether a newer request has been sent since.
        final int seq = ++requestSeq;
        try {
            // Needs a saved login_bean. A missing one fails here, and the outer catch prints
            // the trace and closes the dialog.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            //请求参数
            QueryStoRecordListFromTypeRequestBean requestBean = new QueryStoRecordListFromTypeRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setPeriod(startDateStr);
            requestBean.setType(2); //2:Safety Category
            String jsonStr = GsonUtil.GsonString(requestBean);
            String token = loginBean.getToken();
            // The token is masked in the log. The empty check matters because String.replace with
            // an empty target puts the replacement between every character, turning "ab" into
            // "***a***b***".
            Logger.e("CMSC1233--根据Safety Category查询小单子的记录列表--上传参数",
                    TextUtils.isEmpty(token) ? jsonStr : jsonStr.replace(token, "***"));
            OkHttpUtils.postString().url("" + NetApi.QueryStoRecordListFromType)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            // The dialog closes here, before the requestSeq check in onResponse,
                            // so a reply that is later dropped still closes it.
                            dismissProgressDialog();
                            String objectStr = response.body().string();
                            MyLog.loger("CMSC1233--根据Safety Category查询小单子的记录列表--返回值", objectStr);
                            return GsonUtil.GsonToBean(objectStr, QueryStoRecordListFromTypeResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(Object response, int i) {
                            // A reply to an older setData call is ignored, so it cannot append its
                            // types to the list emptied for the new period.
                            if (seq != requestSeq) {
                                return;
                            }
                            QueryStoRecordListFromTypeResultBean resultBean = (QueryStoRecordListFromTypeResultBean) response;
                            try {
                                // Version 0 selects the getErrstr_cn text; any other value selects
                                // getErrstr.
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        // A success reply with no result leaves the list empty and
                                        // the charts as they were.
                                        if (resultBean.getResult() != null) {
                                            setUIDetails(resultBean.getResult());
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", "" + resultBean.getErrno());
                                        // errno 2 opens the login dialog instead of showing a
                                        // toast.
                                        Util.showDialogLogin((AppCompatActivity)getActivity());
                                    } else if (resultBean.getErrno() == 7) {
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                        // errno 7 shows the message and hides the chart that is
                                        // selected; the next icon tap or the next successful reply
                                        // shows it again.
                                        if (chartFlag == 0) {
                                            chart.setVisibility(View.GONE);
                                        } else if (chartFlag == 1) {
                                            pie_chart.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // Also catches failures inside setUIDetails, such as a count that
                                // won't parse, so the user sees a toast instead of a crash.
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached when reading the saved login fails before the request is sent; no callback
            // runs then, so the dialog is closed here.
            e.printStackTrace();
            dismissProgressDialog();
        }

    }

}
