/*
 * Shows one of four project case statistics charts by loading an HTML page into a web view and
 * feeding it JSON through a JavaScript call. initView binds the title bar, two summary text views
 * and the web view, and exposes a Jscript object to the page as "android"; initData reads
 * projectName, projectId and a type code from the launching intent and loads the page. Only when
 * the page reports it has finished does QueryStatistics post the stored login uid and token with
 * the project id to the endpoint for that type. The parsed reply fills the summary text views and
 * is turned into a BvscStatisticsDatasBean, serialised with Gson, escaped by toJsStringLiteral and
 * passed to the page's getData function with a chart code of '4' or '3'.
 */
package com.norsavel.cms.jtc.f_bvsc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscCasesDefectStatisticResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscCasesOngoingStatisticResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscCasesStatisticRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscCasesStatisticResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscStatisticsDatasBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.Jscript;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.cms.jtc.view.X5WebView;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * BVSC CASE STATISTICS界面（通过js交互渲染html画图）
 */
public class BvscCasesStatisticsWebViewActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * 显示信息用的控件
     */
    private TextView mTvProjectName;
    /**
     * First summary line: a localized label followed by the total from the reply (totle) for
     * whichever statistic type was loaded.
     */
    private TextView mTvItem1;
    /**
     * Second summary line: "yet to acknowledge" for type 0, a fixed label for type 1, and hidden
     * (GONE) for types 2 and 3; nothing in this class makes it visible again.
     */
    private TextView mTvItem2;

    /**
     * Progress dialog text, shared by the page-load dialog in onPageStarted and the query dialog
     * in QueryStatistics.
     */
    private String msg;
    /**
     * Read from the intent extras in initData; sent both in the request body and in every chart
     * payload given to the page.
     */
    private String projectId;
    /**
     * Shown in mTvProjectName and also copied into every chart payload, alongside projectId.
     */
    private String projectName;
    /**
     * Hosts the statistics page; receives the javascript:getData calls and is destroyed in
     * onDestroy.
     */
    private X5WebView mX5WebView;

    /**
     * Binds the views and registers the JavaScript bridge; initData relies on mTvProjectName and
     * mX5WebView being assigned here before it runs.
     */
    @Override
    public void initView() {
        //开启GPU硬件加速
        initHardwareAccelerate();
        // The title bar views come from the lib_commons resources, while the body views come from
        // this app's layout.
        TextView tvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(this.getResources().getString(R.string.bvsc_statistics_title));
        Button btnLeftMenu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnLeftMenu.setVisibility(View.VISIBLE);
        btnLeftMenu.setOnClickListener(this);
        mTvProjectName = (TextView) findViewById(R.id.tv_project_name);
        mTvItem1 = (TextView) findViewById(R.id.tv_item1);
        mTvItem2 = (TextView) findViewById(R.id.tv_item2);

        // The web view must be bound before initData sets its WebViewClient and loads the page.
        mX5WebView = (X5WebView) findViewById(R.id.wv_webview);
        // Registered under the name "android", so page scripts reach the Jscript object as
        // window.android.
        mX5WebView.addJavascriptInterface(new Jscript(this), "android");
    }

    /**
     * Reads the launch parameters, hooks the page-load events and starts loading the page; the
     * statistics query only starts from onPageFinished.
     */
    @Override
    public void initData() {
        // Both branches assign the same processing string, so the language setting does not change
        // the dialog text.
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        Intent intent = getIntent();
        // The intent must carry extras; with no extras bundle is null and the following getString
        // calls throw.
        Bundle bundle = intent.getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        mTvProjectName.setText(projectName);
        // "0" to "3" select the statistic queried in onPageFinished; any other value leaves the
        // page loaded with no data sent to it.
        final String type = intent.getStringExtra("type");
        /**
         * 监听网页加载事件，加载完成后查询统计数据
         */
        mX5WebView.setWebViewClient(new WebViewClient() {
            //网页加载前
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The super call is kept before the dialog so the base client still sees the
                // event.
                super.onPageStarted(view, url, favicon);
                // The dialog covers the page load and is closed in onPageFinished.
                showProgressDialog(msg);
                Logger.e("onPageStarted", "onPageStarted");
            }

            //网页加载后
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page-load dialog is closed here, and QueryStatistics opens it again right
                // away for the network request.
                dismissProgressDialog();
                Logger.e("onPageFinished", "onPageFinished");
                /**
                 * 在page-finished之后，调用js-function,加载数据进行详情显示
                 */
                if (type.equals("0")) {
                    //加载“Case Status Type详情显示”栏内容
                    QueryStatistics(0);
                } else if (type.equals("1")) {
                    //查询ongoing案例总量和按天数标准分类的Case两项指标
                    QueryStatistics(1);
                } else if (type.equals("2")) {
                    //查询defect分类统计
                    QueryStatistics(2);
                } else if (type.equals("3")) {
                    //查询defect分类统计（按Component_Group）
                    QueryStatistics(3);
                }
            }
        });

        // Starts the chain: page load, then onPageFinished, then QueryStatistics, then the getData
        // call on the loaded page.
        mX5WebView.loadUrl(NetApi.BvscStatistics);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left menu button is handled; it closes this screen.
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                this.finish();
                break;
        }
    }

    //Case状态Type统计
    private void setUIStatisticsDeatils(int posi, BvscCasesStatisticResultBean.ResultBean resultBean) {
        // For posi 0 both summary lines are filled, then the five-status chart is drawn; for posi
        // 1 only the chart is redrawn and the text views are left as they are. The only shown
        // caller passes 0.
        if (posi == 0) {
            //加载“Case Status Type详情显示”栏内容
            mTvItem1.setText(this.getResources().getString(R.string.bvsc_cases_statistics_total_cases) + resultBean.getTotle());
            // Not yet acknowledged is the total minus acknowledged, e.g. totle 20 and ack 5 show
            // 15.
            mTvItem2.setText(this.getResources().getString(R.string.bvsc_cases_statistics_yet_to_ack) + (resultBean.getTotle() - resultBean.getCases().getAck()));
            setStatistics0(resultBean);
        } else if (posi == 1) {
            setStatistics0(resultBean);
        }
    }

    //按天数标准分类的Ongoing的Case两项指标
    private void setUIOngoingStatisticsDetails(BvscCasesOngoingStatisticResultBean.ResultBean resultBean) {
        // Fills the ongoing total and a fixed label, then hands the day buckets to
        // setOngoingStatistics2.
        mTvItem1.setText(this.getResources().getString(R.string.bvsc_cases_statistics_no_of_ongoing_cases) + resultBean.getTotle());
        // Only a label is shown here; no count is appended.
        mTvItem2.setText(this.getResources().getString(R.string.bvsc_cases_statistics_start_in_progress));
        setOngoingStatistics2(resultBean);
    }

    //defect分类统计
    private void setUIDefectStatisticsDetails(BvscCasesDefectStatisticResultBean.ResultBean resultBean) {
        // Defect totals use just one summary line, so the second line is hidden before the chart
        // is drawn.
        mTvItem1.setText(this.getResources().getString(R.string.bvsc_cases_statistics_no_of_defects) + resultBean.getTotle());
        mTvItem2.setVisibility(View.GONE);
        setDefectStatistics(resultBean);
    }

    //defect分类统计 -- 按部件分类
    private void setUIDefectStatisticsDetails1(BvscCasesDefectStatisticResultBean.ResultBean resultBean) {
        // Same reply type as setUIDefectStatisticsDetails, but a different label and
        // setDefectStatistics1, which asks the page for chart code '3'.
        mTvItem1.setText(this.getResources().getString(R.string.bvsc_cases_statistics_breakdown_of_component) + resultBean.getTotle());
        mTvItem2.setVisibility(View.GONE);
        setDefectStatistics1(resultBean);
    }

    /**
     * Builds a fixed five-bar chart of case counts by status and sends it to the page as chart
     * code '4'.
     */
    private void setStatistics0(BvscCasesStatisticResultBean.ResultBean resultBean) {
        BvscStatisticsDatasBean bvscStatisticsDatasBean = new BvscStatisticsDatasBean();
        //1. 界面类型
        bvscStatisticsDatasBean.setProject_id(projectId);
        bvscStatisticsDatasBean.setProject_name(projectName);
        // Each payload carries the fully qualified name of BvscCasesListActivity along with the
        // project id and name.
        bvscStatisticsDatasBean.setClass_name("com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesListActivity");
        //2. 标题
        bvscStatisticsDatasBean.setTitle("");
        //3. 子标题
        bvscStatisticsDatasBean.setSubtitle("");
        //4. 说明文字
        bvscStatisticsDatasBean.setLegend("");
        //5. X轴文字
        bvscStatisticsDatasBean.setXtext("");
        //6. Y轴文字
        bvscStatisticsDatasBean.setYtext("");
        // Bars are added in a fixed order: New, Start, In-Progress, Completed, Acknowledged; the
        // page receives them in this order.
        List<BvscStatisticsDatasBean.StatisticsListBean> statisticsListBeenList = new ArrayList<>();
        BvscStatisticsDatasBean.StatisticsListBean statisticsListBean0 = new BvscStatisticsDatasBean.StatisticsListBean();
        statisticsListBean0.setXlist("New - New case/after joint-inspection");
        statisticsListBean0.setYlist(resultBean.getCases().getNewX());
        BvscStatisticsDatasBean.StatisticsListBean statisticsListBean1 = new BvscStatisticsDatasBean.StatisticsListBean();
        statisticsListBean1.setXlist("Start - After access to unit");
        statisticsListBean1.setYlist(resultBean.getCases().getStart());
        BvscStatisticsDatasBean.StatisticsListBean statisticsListBean2 = new BvscStatisticsDatasBean.StatisticsListBean();
        statisticsListBean2.setXlist("In-Progress - Single/all defects repaired");
        statisticsListBean2.setYlist(resultBean.getCases().getIn_progress());
        BvscStatisticsDatasBean.StatisticsListBean statisticsListBean3 = new BvscStatisticsDatasBean.StatisticsListBean();
        statisticsListBean3.setXlist("Completed - Consultant Verified all repaired work");
        statisticsListBean3.setYlist(resultBean.getCases().getComplected());
        BvscStatisticsDatasBean.StatisticsListBean statisticsListBean4 = new BvscStatisticsDatasBean.StatisticsListBean();
        statisticsListBean4.setXlist("Acknowledged - Owners acknowledged");
        statisticsListBean4.setYlist(resultBean.getCases().getAck());
        statisticsListBeenList.add(statisticsListBean0);
        statisticsListBeenList.add(statisticsListBean1);
        statisticsListBeenList.add(statisticsListBean2);
        statisticsListBeenList.add(statisticsListBean3);
        statisticsListBeenList.add(statisticsListBean4);
        bvscStatisticsDatasBean.setStatistics_list(statisticsListBeenList);
        // The whole bean is serialised once, so statistics_list goes out as a JSON array inside
        // the payload object.
        String testcont = GsonUtil.GsonString(bvscStatisticsDatasBean);
        // The log line shows the raw JSON, while the call below passes the escaped form.
        Logger.e("A===", "javascript:getData('4','" + testcont + "')");
        // Builds getData('4','<json>'); the JSON has to be escaped because it sits inside a
        // single-quoted JavaScript string literal.
        mX5WebView.loadUrl("javascript:getData('4','" + toJsStringLiteral(testcont) + "')");
    }

    /**
     * Same payload shape as setStatistics0, but with four bars for ongoing cases grouped by
     * elapsed days.
     */
    private void setOngoingStatistics2(BvscCasesOngoingStatisticResultBean.ResultBean resultBean) {
        BvscStatisticsDatasBean bvscStatisticsDatasBean = new BvscStatisticsDatasBean();
        //1. 界面类型
        bvscStatisticsDatasBean.setProject_id(projectId);
        bvscStatisticsDatasBean.setProject_name(projectName);
        bvscStatisticsDatasBean.setClass_name("com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesListActivity");
        //2. 标题
        bvscStatisticsDatasBean.setTitle("");
        //3. 子标题
        bvscStatisticsDatasBean.setSubtitle("");
        //4. 说明文字
        bvscStatisticsDatasBean.setLegend("");
        //5. X轴文字
        bvscStatisticsDatasBean.setXtext("");
        //6. Y轴文字
        bvscStatisticsDatasBean.setYtext("");
        List<BvscStatisticsDatasBean.StatisticsListBean> statisticsListBeenList = new ArrayList<>();
        BvscStatisticsDatasBean.StatisticsListBean statisticsListBean0 = new BvscStatisticsDatasBean.StatisticsListBean();
        // The four labels map in order to days1 through days4 of the reply.
        statisticsListBean0.setXlist(" < 7 days");
        statisticsListBean0.setYlist(resultBean.getOngoing_cases().getDays1());
        BvscStatisticsDatasBean.StatisticsListBean statisticsListBean1 = new BvscStatisticsDatasBean.StatisticsListBean();
        statisticsListBean1.setXlist("8 - 10 days");
        statisticsListBean1.setYlist(resultBean.getOngoing_cases().getDays2());
        BvscStatisticsDatasBean.StatisticsListBean statisticsListBean2 = new BvscStatisticsDatasBean.StatisticsListBean();
        statisticsListBean2.setXlist("11 - 14 days");
        statisticsListBean2.setYlist(resultBean.getOngoing_cases().getDays3());
        BvscStatisticsDatasBean.StatisticsListBean statisticsListBean3 = new BvscStatisticsDatasBean.StatisticsListBean();
        statisticsListBean3.setXlist(" > 14 days");
        statisticsListBean3.setYlist(resultBean.getOngoing_cases().getDays4());
        statisticsListBeenList.add(statisticsListBean0);
        statisticsListBeenList.add(statisticsListBean1);
        statisticsListBeenList.add(statisticsListBean2);
        statisticsListBeenList.add(statisticsListBean3);
        bvscStatisticsDatasBean.setStatistics_list(statisticsListBeenList);
        String testcont = GsonUtil.GsonString(bvscStatisticsDatasBean);
        Logger.e("A===", "javascript:getData('4','" + testcont + "')");
        mX5WebView.loadUrl("javascript:getData('4','" + toJsStringLiteral(testcont) + "')");
    }

    /**
     * Builds one bar per defect entry, in the order the server returned them, and sends them as
     * chart code '4'.
     */
    private void setDefectStatistics(BvscCasesDefectStatisticResultBean.ResultBean resultBean) {
        BvscStatisticsDatasBean bvscStatisticsDatasBean = new BvscStatisticsDatasBean();
        //1. 界面类型
        bvscStatisticsDatasBean.setProject_id(projectId);
        bvscStatisticsDatasBean.setProject_name(projectName);
        bvscStatisticsDatasBean.setClass_name("com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesListActivity");
        //2. 标题
        bvscStatisticsDatasBean.setTitle("");
        //3. 子标题
        bvscStatisticsDatasBean.setSubtitle("");
        //4. 说明文字
        bvscStatisticsDatasBean.setLegend("");
        //5. X轴文字
        bvscStatisticsDatasBean.setXtext("");
        //6. Y轴文字
        bvscStatisticsDatasBean.setYtext("");

        List<BvscStatisticsDatasBean.StatisticsListBean> statisticsListBeenList = new ArrayList<>();
        // An empty defect list produces an empty statistics_list, and the page is still called
        // with it.
        for (int i = 0; i < resultBean.getDefect().size(); i++) {
            BvscStatisticsDatasBean.StatisticsListBean statisticsListBean = new BvscStatisticsDatasBean.StatisticsListBean();
            statisticsListBean.setXlist(resultBean.getDefect().get(i).getComponent_group());
            // cnt arrives as a string; a value that is not an integer throws
            // NumberFormatException, which the try block in onResponse catches and reports as
            // "UnFinished-Unknown Error".
            statisticsListBean.setYlist(Integer.parseInt(resultBean.getDefect().get(i).getCnt()));
            statisticsListBeenList.add(statisticsListBean);
        }
        bvscStatisticsDatasBean.setStatistics_list(statisticsListBeenList);
        String testcont = GsonUtil.GsonString(bvscStatisticsDatasBean);
        Logger.e("A===", "javascript:getData('4','" + testcont + "')");
        mX5WebView.loadUrl("javascript:getData('4','" + toJsStringLiteral(testcont) + "')");
    }

    /**
     * Identical to setDefectStatistics except for the chart code passed to getData, which is '3'
     * instead of '4'.
     */
    private void setDefectStatistics1(BvscCasesDefectStatisticResultBean.ResultBean resultBean) {
        BvscStatisticsDatasBean bvscStatisticsDatasBean = new BvscStatisticsDatasBean();
        //1. 界面类型
        bvscStatisticsDatasBean.setProject_id(projectId);
        bvscStatisticsDatasBean.setProject_name(projectName);
        bvscStatisticsDatasBean.setClass_name("com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesListActivity");
        //2. 标题
        bvscStatisticsDatasBean.setTitle("");
        //3. 子标题
        bvscStatisticsDatasBean.setSubtitle("");
        //4. 说明文字
        bvscStatisticsDatasBean.setLegend("");
        //5. X轴文字
        bvscStatisticsDatasBean.setXtext("");
        //6. Y轴文字
        bvscStatisticsDatasBean.setYtext("");

        List<BvscStatisticsDatasBean.StatisticsListBean> statisticsListBeenList = new ArrayList<>();
        for (int i = 0; i < resultBean.getDefect().size(); i++) {
            BvscStatisticsDatasBean.StatisticsListBean statisticsListBean = new BvscStatisticsDatasBean.StatisticsListBean();
            statisticsListBean.setXlist(resultBean.getDefect().get(i).getComponent_group());
            statisticsListBean.setYlist(Integer.parseInt(resultBean.getDefect().get(i).getCnt()));
            statisticsListBeenList.add(statisticsListBean);
        }
        bvscStatisticsDatasBean.setStatistics_list(statisticsListBeenList);
        String testcont = GsonUtil.GsonString(bvscStatisticsDatasBean);
        Logger.e("A===", "javascript:getData('3','" + testcont + "')");
        // Chart code '3' is the only difference from the defect call above.
        mX5WebView.loadUrl("javascript:getData('3','" + toJsStringLiteral(testcont) + "')");
    }

    //转义为JS单引号字符串内容
    private static String toJsStringLiteral(String value) {
        // Escapes a string so it can be placed between single quotes in a javascript: URL and
        // still evaluate back to the same text; null gives an empty string.
        if (value == null) {
            return "";
        }
        // The 16 extra chars leave room for a few escapes; StringBuilder grows by itself if more
        // are needed.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                // The backslash is doubled first in the same pass, so escapes added for other
                // characters are not escaped a second time.
                case '\\':
                    sb.append("\\\\");
                    break;
                // An unescaped single quote would end the literal early inside getData('4','...').
                case '\'':
                    sb.append("\\'");
                    break;
                // Double quotes are escaped too, so the text is also safe inside a double-quoted
                // literal; inside single quotes \" still evaluates to ".
                case '"':
                    sb.append("\\\"");
                    break;
                // A raw line break is not allowed inside a JavaScript string literal, so it is
                // written as an escape.
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                // A javascript: URL given to loadUrl is percent-decoded before it runs, so a raw %
                // followed by two hex digits would turn into another character; \x25 evaluates to
                // % after decoding.
                case '%':
                    sb.append("\\x25");
                    break;
                // \x3C still evaluates to < in JavaScript, but no raw < appears in the script
                // text.
                case '<':
                    sb.append("\\x3C");
                    break;
                // Every other character is copied unchanged, including non-ASCII text.
                default:
                    sb.append(c);
            }
        }
        // Example: {"a":"it's"} becomes {\"a\":\"it\'s\"}, which getData receives as the original
        // JSON.
        return sb.toString();
    }

    /**
     * Posts the project statistics request for posi 0 to 3 and routes the reply to the matching UI
     * and chart builder; posi must be the same value that chose the endpoint, because the
     * callbacks use it to pick the parse class and the cast.
     */
    private void QueryStatistics(final int posi) {
        // The same dialog shown during the page load is shown again. It is dismissed in
        // parseNetworkResponse, in onError or in the catch at the end.
        showProgressDialog(msg);
        try {
            // The login session is read from stored preferences. If reading it or building the
            // request throws, the catch at the end closes the dialog and shows an error, and no
            // request or callback runs.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            // The request body is just uid, token and project_id; the statistic type is chosen
            // only by the URL.
            BvscCasesStatisticRequestBean mBvscCasesRequestBean = new BvscCasesStatisticRequestBean();
            mBvscCasesRequestBean.setUid(loginBean.getUid());
            mBvscCasesRequestBean.setToken(loginBean.getToken());
            mBvscCasesRequestBean.setProject_id(projectId);

            String jsonQuery = GsonUtil.GsonString(mBvscCasesRequestBean);

            // A posi outside 0 to 3 leaves the URL empty.
            String url = "";
            if (posi == 0) {
                url = NetApi.QueryCasesStatisticsData;
                Logger.e("CMSC1062--查询项目CASE统计数据--上传参数", projectId);
            } else if (posi == 1) {
                url = NetApi.QueryCasesOngoingStatistics;
                Logger.e("CMSC1064--查询项目CASE-ongoing状态数据--上传参数", projectId);
            } else if (posi == 2) {
                // Types 2 and 3 call the same endpoint and get the same reply class; they differ
                // only in labels and chart code.
                url = NetApi.QueryCasesDefectStatistics;
                Logger.e("CMSC1065--查询项目CASE-defect分类统计数据--上传参数", projectId);
            }else if (posi == 3) {
                url = NetApi.QueryCasesDefectStatistics;
                Logger.e("CMSC1065--查询项目CASE-defect分类统计数据--上传参数", projectId);
            }

            // The request body is sent as raw JSON text rather than form fields.
            OkHttpUtils
                    .postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonQuery)
                    .build()
                    .execute(new Callback() {
                        // Reads the body once as text and parses it into the result class for
                        // posi; an unknown posi returns null.
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog is closed as soon as a response arrives, before parsing,
                            // so a reply that fails to parse does not leave it open.
                            dismissProgressDialog();
                            // The body can be read only once, so the text is kept in resultStr for
                            // both the log and the parse.
                            String resultStr = response.body().string();
                            if (posi == 0) {
                                Logger.e("CMSC1062--查询项目CASE统计数据--返回值", resultStr);
                                return GsonUtil.GsonToBean(resultStr, BvscCasesStatisticResultBean.class);
                            } else if (posi == 1) {
                                Logger.e("CMSC1064--查询项目CASE-ongoing状态数据--返回值", resultStr);
                                return GsonUtil.GsonToBean(resultStr, BvscCasesOngoingStatisticResultBean.class);
                            } else if (posi == 2) {
                                Logger.e("CMSC1065--查询项目CASE-defect分类统计数据--返回值", resultStr);
                                return GsonUtil.GsonToBean(resultStr, BvscCasesDefectStatisticResultBean.class);
                            }else if (posi == 3) {
                                Logger.e("CMSC1065--查询项目CASE-defect分类统计数据--返回值", resultStr);
                                return GsonUtil.GsonToBean(resultStr, BvscCasesDefectStatisticResultBean.class);
                            }
                            return null;
                        }

                        // A failed request only closes the dialog; no message is shown and the
                        // page keeps no data.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                        }

                        // Each branch casts response to the class that parseNetworkResponse
                        // produced for the same posi, then handles errno the same way: 0 draws the
                        // data, 2 asks the user to log in again, and any other code shows the
                        // server's message.
                        @Override
                        public void onResponse(Object response, int errId) {
                            if (posi == 0) {
                                //Case状态Type统计
                                BvscCasesStatisticResultBean casesStatisticResultBean = (BvscCasesStatisticResultBean) response;
                                try {
                                    // Language code 0 picks the Chinese message (errstr_cn); any
                                    // other value picks errstr.
                                    int languageNum = Utils.GetSystemCurrentVersion();
                                    if (casesStatisticResultBean != null) {
                                        // With errno 0 but no result object nothing is drawn and
                                        // no message is shown.
                                        if (casesStatisticResultBean.getErrno() == 0) {
                                            if (casesStatisticResultBean.getResult() != null) {
                                                setUIStatisticsDeatils(posi, casesStatisticResultBean.getResult());
                                            }
                                        } else if (casesStatisticResultBean.getErrno() == 2) {//过期
                                            Util.showDialogLogin(BvscCasesStatisticsWebViewActivity.this);
                                        } else if (casesStatisticResultBean.getErrno() == 7) {
                                            if (languageNum == 0) {
                                                showToast(casesStatisticResultBean.getErrstr_cn());
                                            } else {
                                                showToast(casesStatisticResultBean.getErrstr());
                                            }
                                        } else {
                                            if (languageNum == 0) {
                                                showToast(casesStatisticResultBean.getErrstr_cn());
                                            } else {
                                                showToast(casesStatisticResultBean.getErrstr());
                                            }
                                        }
                                    } else {
                                        // A null parse result, e.g. from an empty JSON body, shows
                                        // a fixed "NO DATA" toast.
                                        showToast("NO DATA");
                                    }
                                } catch (Exception ex) {
                                    // Catches exceptions thrown while filling the views or
                                    // building the chart, and shows a generic message.
                                    ex.printStackTrace();
                                    showToast("UnFinished-Unknown Error");
                                }
                            } else if (posi == 1) {
                                //查询ongoing案例总量
                                BvscCasesOngoingStatisticResultBean ongoingStatisticResultBean = (BvscCasesOngoingStatisticResultBean) response;
                                try {
                                    int languageNum = Utils.GetSystemCurrentVersion();
                                    if (ongoingStatisticResultBean != null) {
                                        if (ongoingStatisticResultBean.getErrno() == 0) {
                                            if (ongoingStatisticResultBean.getResult() != null) {
                                                setUIOngoingStatisticsDetails(ongoingStatisticResultBean.getResult());
                                            }
                                        } else if (ongoingStatisticResultBean.getErrno() == 2) {//过期
                                            Util.showDialogLogin(BvscCasesStatisticsWebViewActivity.this);
                                        } else if (ongoingStatisticResultBean.getErrno() == 7) {
                                            if (languageNum == 0) {
                                                showToast(ongoingStatisticResultBean.getErrstr_cn());
                                            } else {
                                                showToast(ongoingStatisticResultBean.getErrstr());
                                            }
                                        } else {
                                            if (languageNum == 0) {
                                                showToast(ongoingStatisticResultBean.getErrstr_cn());
                                            } else {
                                                showToast(ongoingStatisticResultBean.getErrstr());
                                            }
                                        }
                                    } else {
                                        showToast("NO DATA");
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    showToast("UnFinished-Unknown Error");
                                }
                            } else if (posi == 2) {
                                //查询defect分类统计
                                BvscCasesDefectStatisticResultBean casesDefectStatisticResultBean = (BvscCasesDefectStatisticResultBean) response;
                                try {
                                    int languageNum = Utils.GetSystemCurrentVersion();
                                    if (casesDefectStatisticResultBean != null) {
                                        if (casesDefectStatisticResultBean.getErrno() == 0) {
                                            if (casesDefectStatisticResultBean.getResult() != null) {
                                                setUIDefectStatisticsDetails(casesDefectStatisticResultBean.getResult());
                                            }
                                        } else if (casesDefectStatisticResultBean.getErrno() == 2) {//过期
                                            Util.showDialogLogin(BvscCasesStatisticsWebViewActivity.this);
                                        } else if (casesDefectStatisticResultBean.getErrno() == 7) {
                                            if (languageNum == 0) {
                                                showToast(casesDefectStatisticResultBean.getErrstr_cn());
                                            } else {
                                                showToast(casesDefectStatisticResultBean.getErrstr());
                                            }
                                        } else {
                                            if (languageNum == 0) {
                                                showToast(casesDefectStatisticResultBean.getErrstr_cn());
                                            } else {
                                                showToast(casesDefectStatisticResultBean.getErrstr());
                                            }
                                        }
                                    } else {
                                        showToast("NO DATA");
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    showToast("UnFinished-Unknown Error");
                                }
                            }else if (posi == 3) {
                                //查询defect分类统计--按部件分类
                                BvscCasesDefectStatisticResultBean casesDefectStatisticResultBean = (BvscCasesDefectStatisticResultBean) response;
                                try {
                                    int languageNum = Utils.GetSystemCurrentVersion();
                                    if (casesDefectStatisticResultBean != null) {
                                        if (casesDefectStatisticResultBean.getErrno() == 0) {
                                            if (casesDefectStatisticResultBean.getResult() != null) {
                                                setUIDefectStatisticsDetails1(casesDefectStatisticResultBean.getResult());
                                            }
                                        } else if (casesDefectStatisticResultBean.getErrno() == 2) {//过期
                                            Util.showDialogLogin(BvscCasesStatisticsWebViewActivity.this);
                                        } else if (casesDefectStatisticResultBean.getErrno() == 7) {
                                            if (languageNum == 0) {
                                                showToast(casesDefectStatisticResultBean.getErrstr_cn());
                                            } else {
                                                showToast(casesDefectStatisticResultBean.getErrstr());
                                            }
                                        } else {
                                            if (languageNum == 0) {
                                                showToast(casesDefectStatisticResultBean.getErrstr_cn());
                                            } else {
                                                showToast(casesDefectStatisticResultBean.getErrstr());
                                            }
                                        }
                                    } else {
                                        showToast("NO DATA");
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    showToast("UnFinished-Unknown Error");
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Nothing was sent when this runs, so closing the dialog here is the only thing that
            // undoes the earlier showProgressDialog.
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }

    /**
     * The layout must contain tv_project_name, tv_item1, tv_item2 and wv_webview, which initView
     * looks up.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bvsc_cases_statistics_imp;
    }

    //初始化硬件加速器
    private void initHardwareAccelerate() {
        // Build.VERSION.SDK is a string and is parsed to an int; from API level 11 up the window
        // gets the hardware acceleration flag, and a parse failure is only logged.
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The web view is destroyed after the base class has finished its own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mX5WebView is null only if initView never assigned it.
        if (mX5WebView != null) {
            mX5WebView.destroy();
        }
    }
}
