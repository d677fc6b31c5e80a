/*
 * Fetches a project's VR page address from the server and loads it into a platform WebView.
 * initView sets up the title bar and the WebView settings. initData installs a WebViewClient that
 * opens the progress dialog on each page start and closes it on finish, then calls getVRURL.
 * getVRURL posts the stored login data, and GetVRURLCallback either loads the returned address,
 * opens the login dialog or shows the server's message. The title-bar button only finishes the
 * activity, while the back key and onBackEvent destroy the WebView first.
 */
package com.norsavel.cms.jtc.home.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.home.bean.GetVRURLRequestBean;
import com.norsavel.cms.jtc.home.bean.GetVRURLResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Shows a project's VR page in the platform WebView. It reads "projectName" and "projectId" from
 * the intent extras, posts uid, token and project id to NetApi.getVRURL and loads the page of the
 * first panorama that the answer lists.
 */
public class VRActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Progress dialog text. It is set in initData before the WebViewClient can use it in
     * onPageStarted.
     */
    private String msg;
    private String projectName;
    private String projectId;
    private WebView wvWebview;
    private WebSettings webSettings;
    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_vr;
    }
    @Override
    public void initView()
    {
        TextView mTvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        mTvTitle.setText(R.string.home_vr);
        Button mLeftMenu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        mLeftMenu.setVisibility(View.VISIBLE);
        mLeftMenu.setOnClickListener(this);
        wvWebview=findViewById(R.id.wv_webview);
        webSettings=wvWebview.getSettings();
        // JavaScript stays on for every page this view loads, including links followed through
        // shouldOverrideUrlLoading.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        //设置默认字符集编码
        webSettings.setDefaultTextEncodingName("utf-8");
        //开启DOM storage 特性
        webSettings.setDomStorageEnabled(true);
    }
    @Override
    public void initData()
    {
        if (Utils.GetSystemCurrentVersion() == 0)
        {
            msg = getString(R.string.processing);
        }
        else
        {
            msg = getString(R.string.processing);
        }
        // Callers must put extras on the intent: getExtras returns null otherwise and the next
        // line throws. A missing key only leaves its field null.
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        // The client is set before getVRURL, so the later loadUrl of the VR address goes through
        // these callbacks and shows the progress dialog.
        wvWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                Logger.e("onPageStarted","onPageStarted");
                showProgressDialog(msg);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("onPageStarted url",url);
                wvWebview.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                Logger.e("onPageFinished url",url);
                dismissProgressDialog();
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
            // Only logs the error; this override does not close the progress dialog itself.
            @Override
            public void onReceivedError(WebView view, int errorCode,String description, String failingUrl)
            {
                Logger.e("onReceivedError","onReceivedError");
                Logger.e("errorCode",errorCode+"");
                if(errorCode==404){
                    Logger.e("AAA","404");
                }
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // The base WebViewClient implementation cancels the load on an SSL error, so such
                // a page is not shown.
                super.onReceivedSslError(view, handler, error);
                Logger.e("onReceivedSslError","onReceivedSslError");
            }
        });
        getVRURL();
    }
    @Override
    public void onClick(View v)
    {
        if (v.getId() == com.norsavel.lib_commons.R.id.title_bar_left_menu)
        {
            finish();
        }
    }

    /**
     * Runs as the OkHttpUtils callback: parseNetworkResponse turns the body into a
     * GetVRURLResultBean, then onResponse or onError acts on it in the activity.
     */
    public class GetVRURLCallback extends Callback<GetVRURLResultBean>
    {
        @Override
        public GetVRURLResultBean parseNetworkResponse(Response response, int id) throws Exception
        {
            // A response body can be read only once, so the same string is both logged and parsed.
            String string = response.body().string();
            Logger.e("CMSC0106--获取VR URL--返回值", string);
            return GsonUtil.GsonToBean(string, GetVRURLResultBean.class);
        }
        @Override
        public void onError(Call call, Exception e, int id)
        {
            // Network and parse failures end here with a generic toast; the request is not
            // retried.
            e.printStackTrace();
            showToast("Unknown Error");
        }
        @Override
        public void onResponse(GetVRURLResultBean response, int id)
        {
            try
            {
                int versionNum = Utils.GetSystemCurrentVersion();
                if (response != null)
                {
                    // Errno 0 is success and loads the first panorama's page, if there is one.
                    // Errno 2 sends the user to the login dialog. Any other
                    // value shows the server message: errstr_cn when versionNum is 0, errstr
                    // otherwise.
                    if (response.getErrno()!= 0)
                    {
                        if (response.getErrno() == 2)
                        {
                            Util.showDialogLogin(VRActivity.this);
                        }
                        else if (response.getErrno() == 7)
                        {
                            if (versionNum == 0)
                            {
                                showToast(response.getErrstr_cn());
                            }
                            else
                            {
                                showToast(response.getErrstr());
                            }
                        }
                        else
                        {
                            if (versionNum == 0)
                            {
                                showToast(response.getErrstr_cn());
                            }
                            else
                            {
                                showToast(response.getErrstr());
                            }
                        }
                    }
                    else if (response.getResult() != null && !response.getResult().isEmpty())
                    {
                        wvWebview.loadUrl(response.getResult().get(0).getVr_url());
                    }
                }
                else
                {
                    showToast("NO DATA");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                showToast("Unknown Error");
            }
        }
    }
    /**
     * Reads the login bean saved under "login_bean" and sends its uid and token together with
     * projectId; the reply goes to GetVRURLCallback.
     */
    public void getVRURL()
    {
        try
        {
            String userBeanString = Preference.getSysparamFromSp("login_bean");
            // If the stored value is absent or not a LoginBean, the cast or getUid throws inside
            // the try. The request is then never sent, and only a stack trace is printed.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(userBeanString);
            String userInfo = Preference.getSysparamFromSp("userInfo");
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(userInfo);
            GetVRURLRequestBean bean = new GetVRURLRequestBean();
            bean.setUid(loginBean.getUid());
            bean.setToken(loginBean.getToken());
            bean.setProject_id(projectId);
            String json = GsonUtil.GsonString(bean);
            Logger.e("CMSC0106--获取VR URL--上传参数", json);
            OkHttpUtils
                    .postString()
                    .url(NetApi.getVRURL)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new GetVRURLCallback());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The WebView is destroyed before finish, so it stops its work as the user leaves; the
        // title-bar button calls only finish.
        wvWebview.destroy();
        finish();
    }
    /**
     * Click-handler form of onBackPressed: destroys the WebView, then finishes.
     */
    public void onBackEvent(View view) {
        wvWebview.destroy();
        finish();
    }
}
