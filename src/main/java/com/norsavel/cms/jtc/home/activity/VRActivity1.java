/*
 * Shows a VR page in the app's X5WebView, loading the address passed in the "vrUrl" intent extra
 * directly in initData. initView turns on window hardware acceleration, sets up the title bar and
 * installs a WebViewClient that opens the progress dialog on each page start and closes it on
 * finish. getVRURL and GetVRURLCallback post the stored uid, token and project id to
 * NetApi.getVRURL; the callback acts only on error replies. The back key steps back through the
 * WebView's history before leaving, and onDestroy releases the WebView.
 */
package com.norsavel.cms.jtc.home.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.home.bean.GetVRURLRequestBean;
import com.norsavel.cms.jtc.home.bean.GetVRURLResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.cms.jtc.view.X5WebView;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class VRActivity1 extends BaseActivity implements View.OnClickListener
{
    /**
     * Progress dialog text, assigned in initData just before the first loadUrl, so onPageStarted
     * sees it set.
     */
    private String msg;
    private String projectName;
    private String projectId;
    /**
     * Address read from the "vrUrl" extra and passed to loadUrl as it is.
     */
    private String vrUrl;
    private X5WebView mX5WebView;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_vr1;
    }

    @Override
    public void initView()
    {
        // Sets the window flag first, ahead of any page load in initData.
        initHardwareAccelerate();
        TextView mTvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        mTvTitle.setText(R.string.home_vr);
        Button mLeftMenu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        mLeftMenu.setVisibility(View.VISIBLE);
        mLeftMenu.setOnClickListener(this);
        // Cast to X5WebView, so the layout's wv_webview must be that class or the cast throws.
        mX5WebView = (X5WebView) findViewById(R.id.wv_webview);
        // Set here in initView so it is in place before initData starts the first load.
        mX5WebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                showProgressDialog(msg);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                dismissProgressDialog();
            }
        });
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
        // The extras must exist: getExtras returns null otherwise and the next line throws.
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        vrUrl = bundle.getString("vrUrl");
        mX5WebView.loadUrl(vrUrl);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == com.norsavel.lib_commons.R.id.title_bar_left_menu)
        {
            finish();
        }
    }

    private void initHardwareAccelerate()
    {
        try
        {
            // Build.VERSION.SDK is the API level as a string, and 11 is the first level with
            // FLAG_HARDWARE_ACCELERATED. A parse failure is caught below and only printed.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11)
            {
                getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Handles replies the same way as VRActivity's callback, except that it closes the progress
     * dialog opened by getVRURL and loads no result address.
     */
    public class GetVRURLCallback extends Callback<GetVRURLResultBean>
    {
        @Override
        public GetVRURLResultBean parseNetworkResponse(Response response, int id) throws Exception
        {
            // Closes the dialog as soon as a reply arrives, before the body is read, so it is
            // closed even if parsing then fails.
            dismissProgressDialog();
            String string = response.body().string();
            Logger.e("CMSC0106--获取VR URL--返回值", string);
            return GsonUtil.GsonToBean(string, GetVRURLResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id)
        {
            // Ends the dialog on failure; no message is shown to the user.
            dismissProgressDialog();
        }

        @Override
        public void onResponse(GetVRURLResultBean response, int id)
        {
            try
            {
                // A value of 0 picks errstr_cn for messages and any other value picks errstr;
                // errno 2 opens the login dialog instead.
                int versionNum = Utils.GetSystemCurrentVersion();
                if (response != null)
                {
                    if (response.getErrno() != 0)
                    {
                        if (response.getErrno() == 2)
                        {
                            Util.showDialogLogin(VRActivity1.this);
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

    public void getVRURL()
    {
        // The dialog opened here is closed by parseNetworkResponse or onError. If building the
        // request throws first, the catch closes it.
        showProgressDialog(msg);
        try
        {
            // Only the login bean is read here; its uid and token go with projectId into the JSON
            // body.
            String userBeanString = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(userBeanString);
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
            dismissProgressDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back first walks the WebView history one page at a time; only when there is no
            // earlier page does the default handling close the activity.
            if (mX5WebView != null && mX5WebView.canGoBack())
            {
                mX5WebView.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        // The null check covers a destroy before initView assigned the view.
        if (mX5WebView != null)
        {
            mX5WebView.destroy();
        }
        super.onDestroy();
    }
}
