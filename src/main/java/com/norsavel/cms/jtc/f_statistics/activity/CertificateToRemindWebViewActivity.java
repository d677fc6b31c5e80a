/*
 * Shows the certificate-reminder report page in a WebView, with JavaScript and the Jscript bridge
 * enabled. The project name and ids come from the intent extras. Links inside the report origin
 * load in the WebView, and other links go to an external app. Each finished page from that origin
 * receives the project id, login token and besProjectId through its module() function. Both the
 * back key and the title-bar back button step back through WebView history before finishing the
 * activity.
 */
package com.norsavel.cms.jtc.f_statistics.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CertificateToRemindWebViewActivity extends BaseActivity implements View.OnClickListener {

    private TextView choiceSpinner;
    private WebView wvWebview;
    private String projectId="";
    private String besProjectId="";
    private String msg;

    @Override
    public void initView() {
        TextView tvTitle = (TextView) this.findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.home_repport);

        choiceSpinner = (TextView) findViewById(R.id.choiceSpinner);// 项目名称
        wvWebview = (WebView) this.findViewById(R.id.wv_webview);

        Button leftBtn = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftBtn.setVisibility(View.VISIBLE);

        choiceSpinner.setOnClickListener(this);
        choiceSpinner.setOnClickListener(this);
        leftBtn.setOnClickListener(this);


        final WebSettings settings =  wvWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        // Page scripts reach the Jscript object as window.android.
        wvWebview.addJavascriptInterface(new Jscript(this), "android");

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rpt_list;
    }

    @Override
    public void initData() {
        final int sysCurrentVersion =Utils.GetSystemCurrentVersion();
        if(sysCurrentVersion ==0){
            msg =getString(R.string.processing);
        }else{
            msg =getString(R.string.processing);
        }

        Intent intent=getIntent();
        // The extras are read without a null check, so the launching intent must carry
        // projectName, projectId and besProjectId.
        Bundle extras=intent.getExtras();
        String projectName = extras.getString("projectName");
        this.projectId= extras.getString("projectId");//所选择的projectId
        this.besProjectId= extras.getString("besProjectId");//所选择的besProjectId
        choiceSpinner.setText(projectName);

        // The client is set before loadUrl below, so the first page's start and finish are also
        // handled.
        wvWebview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A progress dialog opens for every page load and closes in onPageFinished.
                Utils.showProgressDialog(CertificateToRemindWebViewActivity.this,msg);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same-origin links are reloaded here; any other link is handed to another app,
                // and it is dropped if no app can open it.
                if (RptListActivity.isReportOrigin(url, NetApi.CMS_Certificate_To_Remind)) {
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
                // The token and project ids are only passed to pages of the report's origin.
                if (RptListActivity.isReportOrigin(url, NetApi.CMS_Certificate_To_Remind)) {
                    showWebData(sysCurrentVersion);
                }
            }
        });
        if(sysCurrentVersion ==0){
            wvWebview.loadUrl(NetApi.CMS_Certificate_To_Remind);
        }else{
            wvWebview.loadUrl(NetApi.CMS_Certificate_To_Remind);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.norsavel.lib_commons.R.id.title_bar_left_menu) {//返回
            if(wvWebview.canGoBack()){
                wvWebview.goBack();
            }else{
                finish();
            }
        }
    }
    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. Other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(wvWebview.canGoBack()){
                wvWebview.goBack();
                return true;
            }else{
                finish();
                return true;
            }
        }
        return false;
    }



    private void showWebData(int sysCurrentVersion) {
        try {
            String userInfo = Preference.getSysparamFromSp("login_bean");
            LoginBean userData = (LoginBean) Utils.stringToObject(userInfo);

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE,-1);
            Date date=calendar.getTime();
            SimpleDateFormat format =   new SimpleDateFormat("yyyy-MM-dd");
            String yesterDayStr=format.format(date);
            String yesterDayStr2 = DateFormatUtils.CNStr2ENStrNoTime(yesterDayStr);

            // The order is project id, token, besProjectId. toString() turns the list into one
            // string such as "[12, t, 34]", and JSONObject.quote escapes it as a JavaScript string
            // literal. The page therefore gets module("[12, t, 34]"), a single string rather than
            // an array.
            List data = new ArrayList<>();
            data.add(projectId);
            data.add(userData.getToken());
            data.add(besProjectId);
            // The log line leaves out the token.
            Logger.e("datas", "[" + projectId + ", " + besProjectId + "]");
            wvWebview.evaluateJavascript("module(" + JSONObject.quote(data.toString()) + ")", null);

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
