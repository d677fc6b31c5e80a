/*
 * Shows the quality-and-safety report in a WebView. initData picks a Chinese or English report
 * address from Utils.GetSystemCurrentVersion, installs a WebViewClient and loads that address.
 * When a page on the same origin finishes loading, showWebData calls the page's module function
 * with the user's and the project's parameters. Links to that origin stay in the WebView, and any
 * other link goes to the system as an ACTION_VIEW intent. JavaScript is enabled, and a Jscript
 * object is exposed to pages under the name "android".
 */
package com.norsavel.cms.jtc.f_statistics.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.Jscript;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class RptListActivity extends BaseActivity implements View.OnClickListener {
    //切换项目选择器
    private TextView choiceSpinner;
    //项目名
    private String projectName = "";
    //项目ID
    private String projectId = "";
    //BES系统ID
    private String besProjectId = "";
    private WebView wvWebview;
    private String msg;
    //报表页面地址
    private String reportUrl;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rpt_list;
    }

    @Override
    public void initView() {
        //设置Title
        TextView tvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.home_repport);
        //切换项目选择器
        choiceSpinner = (TextView) findViewById(R.id.choiceSpinner);
        wvWebview = (WebView) findViewById(R.id.wv_webview);
        //设置返回键
        Button btnLeft = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnLeft.setVisibility(View.VISIBLE);
        choiceSpinner.setOnClickListener(this);
        //设置他切换项目的引用监听
        choiceSpinner.setOnClickListener(this);
        btnLeft.setOnClickListener(this);

        WebSettings webViewSetting = wvWebview.getSettings();
        webViewSetting.setJavaScriptEnabled(true);
        webViewSetting.setSupportZoom(true);
        //绑定JS
        wvWebview.addJavascriptInterface(new Jscript(this), "android");
    }

    @Override
    public void initData() {
        // Captured by the anonymous client, which passes it to showWebData. A value of 0 selects
        // the Chinese report address below.
        int wsdk = Utils.GetSystemCurrentVersion();
        if (wsdk == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        //从上个页面带过来的参数
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        besProjectId = bundle.getString("besProjectId");
        //从上个页面带过来的项目名
        choiceSpinner.setText(projectName);

        wvWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start opens the dialog and each page finish closes it, so redirects
                // open and close it more than once.
                Utils.showProgressDialog(RptListActivity.this, msg);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true in both branches, so the WebView never navigates on its own.
                // Same-origin links are loaded here, and others go to an external app. If no app
                // can handle a link, it is dropped after the stack trace is printed.
                if (isReportOrigin(url, reportUrl)) {
                    wvWebview.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Utils.dismissProgressDialog();
                // Only pages on the report origin get the module call, so pages on other origins
                // receive no uid or token.
                if (isReportOrigin(url, reportUrl)) {
                    showWebData(wsdk);
                }
            }
        });
        if (wsdk == 0) {
            //中文版本
            reportUrl = NetApi.CMS_RPT_DATA_CH;
        } else {
            //英文文版本
            reportUrl = NetApi.CMS_RPT_DATA_EN;
        }
        wvWebview.loadUrl(reportUrl);
    }

    /** Whether url has the scheme, host and port of reportUrl; the certificate page uses it too. */
    static boolean isReportOrigin(String url, String reportUrl) {
        // A null on either side gives false, so if reportUrl were unset every link would leave the
        // WebView. Android's Uri returns -1 for a port not written out, so a URL with no port and
        // one naming port 443 count as different origins. Scheme and host compare
        // case-insensitively.
        if (url == null || reportUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(reportUrl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
        }
    }

    private void showWebData(int wsdk) {
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            Calendar calendar = Calendar.getInstance();
            // Yesterday's date, formatted as yyyy-MM-dd and then passed through
            // DateFormatUtils.CNStr2ENStrNoTime.
            calendar.add(Calendar.DATE, -1);
            String CurDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
            String date = DateFormatUtils.CNStr2ENStrNoTime(CurDate);
            // The order uid, projectId, date, token, projectName, besProjectId is positional. The
            // page receives the list's toString form as one string: the values separated by comma
            // and space, inside square brackets.
            ArrayList datas = new ArrayList<>();
            datas.add(loginBean.getUid());
            datas.add(projectId);
            datas.add(date);
            datas.add(loginBean.getToken());
            datas.add(projectName);
            datas.add(besProjectId);
            // 转义后放入JS单引号字符串
            String jsArg = datas.toString().replace("\\", "\\\\").replace("'", "\\'");
            wvWebview.loadUrl("javascript:module('" + jsArg + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
