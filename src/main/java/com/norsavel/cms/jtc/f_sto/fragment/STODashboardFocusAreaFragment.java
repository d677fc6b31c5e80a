/*
 * Fetches STO record types and their num values for one project and period, and draws them both as
 * a horizontal bar chart and as a pie chart, showing one at a time. initView reads the arguments,
 * applies the chart choice and calls setData. setData clears mListDatas and runs
 * QueryStoRecordListFromType. A successful response goes through setUIDetails, which refills
 * mListDatas and totalCount and rebuilds both charts. The two image buttons only change chartFlag
 * and visibility, with no new request, and a request counter drops responses from superseded
 * requests.
 */
package com.norsavel.cms.jtc.f_sto.fragment;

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
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class STODashboardFocusAreaFragment extends BaseFragment implements View.OnClickListener {
    //加载提示文字
    private String msg = "";
    private String projectId = "";
    private String projectName = "";
    private String startDateStr = "";
    private String endDateStr = "";
    /**
     * It starts at 0, so the bar chart is the one shown first.
     */
    private int chartFlag = 0; //1是饼状图 0是横向柱状图

    private HorizontalBarChart chart;
    private PieChart pie_chart;
    /**
     * total_count from the last successful response; it is passed to the bar chart together with
     * the per-type values.
     */
    private int totalCount = 0;
    /**
     * Type rows from the latest response. setData clears them before each query and setUIDetails
     * fills them.
     */
    private List<QueryStoRecordListFromTypeResultBean.ResultBean.TypesBean> mListDatas;
    /**
     * Each query pre-increments this counter, and onResponse compares it with its captured copy to
     * skip stale results.
     */
    private int requestSeq = 0;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_sto_dashboard;
    }

    @Override
    public void initView(View view) {
        Logger.e("initView");
        ImageView iv_chart = (ImageView) view.findViewById(R.id.iv_chart);
        ImageView iv_pie = (ImageView) view.findViewById(R.id.iv_pie);
        iv_chart.setOnClickListener(this);
        iv_pie.setOnClickListener(this);
        chart = (HorizontalBarChart) view.findViewById(R.id.chart);
        pie_chart = (PieChart) view.findViewById(R.id.pie_chart);
        mListDatas = new ArrayList<>();
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        projectId = getArguments().getString("projectId");
        projectName = getArguments().getString("projectName");
        // The period and period1 arguments become the start and end dates; only the start date is
        // sent with the query.
        startDateStr = getArguments().getString("period");
        endDateStr = getArguments().getString("period1");
        //切换饼状图柱状图的显示
        switchChartShow();
        setData(startDateStr, endDateStr);
    }

    @Override
    public void initData() {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight h) {
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /*
     * 横柱状图
     * */
    private void initBarChart() {
        // Builds one bar per type row at x positions 0, 1, 2 and so on. Each value comes from
        // parsing the row's num, turned into a string, as a float.
        ArrayList<String> list = new ArrayList<>();
        ArrayList<BarEntry> valueList = new ArrayList<>();
        for (int i = 0; i < mListDatas.size(); i++) {
            //标签
            list.add(mListDatas.get(i).getType());
            //数组数据
            BarEntry qualityBarVar = new BarEntry(Float.parseFloat(i + ""), Float.parseFloat(mListDatas.get(i).getNum() + ""));
            valueList.add(qualityBarVar);
        }

        HorizontalChartView hcv = new HorizontalChartView(getActivity(), chart);
        ViewGroup.LayoutParams hb_params = chart.getLayoutParams();
        // Height grows by 200 pixels per bar, so 3 types give 600 and no types give 0.
        hb_params.height = list.size() * 200;
        hb_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        chart.setLayoutParams(hb_params);
        hcv.setHistogramData(list, valueList, totalCount);
    }

    private void initPieChart() {
        pie_chart.setDrawEntryLabels(false);
        PieChartView pcv = new PieChartView(getActivity(), pie_chart);

        ArrayList<String> xValues1 = new ArrayList<>();
        ArrayList<Integer> yValues = new ArrayList<>();

        for (int i = 0; i < mListDatas.size(); i++) {
            //标签
            xValues1.add(mListDatas.get(i).getType());
            //数组数据
            yValues.add(Integer.parseInt(mListDatas.get(i).getNum()));
        }

        if (yValues.size() < 5) {
            // The host activity must be a BaseActivity for this cast to succeed.
            pcv.setData((BaseActivity) getActivity(), yValues.size(), 100, yValues, xValues1);
        } else {
            pcv.setData((BaseActivity) getActivity(), yValues.size(), 100, yValues, xValues1);
        }
        ViewGroup.LayoutParams pie_params = pie_chart.getLayoutParams();
        // Up to ten slices get a height of 900 pixels and more get 1600, so 10 types give 900 and
        // 11 give 1600.
        if (yValues.size() <= 10) {
            pie_params.height = 900;
        } else if (yValues.size() > 10) {
            pie_params.height = 1600;
        }
        pie_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pie_chart.setLayoutParams(pie_params);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_chart) {
            chartFlag = 0;
            switchChartShow();
        } else if (id == R.id.iv_pie) {
            chartFlag = 1;
            switchChartShow();
        }

    }

    /**
     * chartFlag 0 shows the bar chart and hides the pie; any other value does the reverse. Both
     * charts are already built, so switching needs no new request.
     */
    private void switchChartShow() {
        if (chartFlag == 0) {

            chart.setVisibility(View.VISIBLE);
            pie_chart.setVisibility(View.GONE);
        } else {

            chart.setVisibility(View.GONE);
            pie_chart.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Public entry for a new period. It stores both dates, empties the type rows and queries
     * again; the charts change only when the response arrives.
     */
    public void setData(String startDateStr, String endDateStr) {
        Logger.e("setData");
        this.startDateStr = startDateStr;
        this.endDateStr = endDateStr;

        if (mListDatas.size() > 0) {
            mListDatas.clear();
        }


        QueryStoRecordListFromType();
    }

    /**
     * Appends rather than replaces, relying on setData having cleared mListDatas just before the
     * query. Both charts are rebuilt, whichever one is visible.
     */
    private void setUIDetails(QueryStoRecordListFromTypeResultBean.ResultBean headerResultBean) {
        mListDatas.addAll(headerResultBean.getTypes());
        totalCount = headerResultBean.getTotal_count();

        // Re-shows the selected chart, which an earlier errno 7 response may have hidden.
        if (chartFlag == 0) {

            chart.setVisibility(View.VISIBLE);
        } else if (chartFlag == 1) {
            pie_chart.setVisibility(View.VISIBLE);

        }
        initBarChart();
        initPieChart();
    }

    /*
     * 根据focus area查询STO记录列表
     *
     * startDateStr      查询月份
     * */
    private void QueryStoRecordListFromType() {
        showProgressDialog(msg);
        final int seq = ++requestSeq;
        try {


            LoginBean loginBean;
            loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QueryStoRecordListFromTypeRequestBean queryStoRecordListFromTypeRequestBean = new QueryStoRecordListFromTypeRequestBean();
            queryStoRecordListFromTypeRequestBean.setUid(loginBean.getUid());
            queryStoRecordListFromTypeRequestBean.setToken(loginBean.getToken());
            queryStoRecordListFromTypeRequestBean.setProject_id(projectId);
            queryStoRecordListFromTypeRequestBean.setPeriod(startDateStr);
            queryStoRecordListFromTypeRequestBean.setType(1);

            String gsonString = GsonUtil.GsonString(queryStoRecordListFromTypeRequestBean);
            Logger.e("CMSC1233--根据focus area查询小单子的记录列表--上传参数", gsonString);
            //netUrl 网络访问地址
            OkHttpUtils.postString()
                    .url(NetApi.QueryStoRecordListFromType + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(gsonString)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog closes here, before the sequence check in onResponse, so
                            // a stale response still dismisses it.
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("CMSC1233--根据focus area查询小单子的记录列表--返回值", string);
                            return GsonUtil.GsonToBean(string, QueryStoRecordListFromTypeResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Errors close the dialog and are logged; nothing is shown to the user
                            // and the charts keep their last state.
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());

                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // A stale response returns here, so only the latest request's data
                            // reaches the charts.
                            if (seq != requestSeq) {
                                return;
                            }
                            QueryStoRecordListFromTypeResultBean resultBean = (QueryStoRecordListFromTypeResultBean) response;
                            try {
                                int CurrentVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            // Only errno 0 with a non-null result redraws. A null
                                            // result leaves mListDatas empty but keeps the old
                                            // chart drawings.
                                            setUIDetails(resultBean.getResult());
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");
                                        // errno 2 opens the login dialog, which needs the host to
                                        // be an AppCompatActivity.
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (resultBean.getErrno() == 7) {
                                        if (CurrentVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                        // With errno 7 the server message is shown and the
                                        // selected chart is hidden; the other chart was already
                                        // hidden by switchChartShow.
                                        if (chartFlag == 0) {

                                            chart.setVisibility(View.GONE);
                                        } else if (chartFlag == 1) {
                                            pie_chart.setVisibility(View.GONE);

                                        }

                                    } else {
                                        if (CurrentVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }

                                } else {
                                    // A null parsed bean only shows this toast and leaves the
                                    // charts as they were.
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // Any exception while drawing, such as a num that fails to parse,
                                // ends in this toast.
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
