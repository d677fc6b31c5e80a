/*
 * Displays a web page in an X5WebView under a title bar whose left button closes the screen,
 * taking the page address from the launching Intent's "AICCTVUrl" extra. initView wires the title
 * bar and a WebViewClient that opens a progress dialog with the text in msg when a page starts
 * loading and dismisses it when loading finishes. initData then fills msg and loads the URL, and
 * it relies on mX5WebView having been set by initView. The back key steps back through the web
 * history before leaving, and onDestroy destroys the web view before the activity is torn down.
 */
package com.norsavel.cms.jtc.f_cctvai.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.view.X5WebView;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;

/**
 * 描述：网页页面
 */
public class CCTVAIWebActivity extends BaseActivity implements View.OnClickListener {
    private int screenWidth = 0, screenHeight = 0;
    /**
     * Progress dialog text read by onPageStarted. initData assigns it before calling loadUrl, so
     * the first page start already sees the processing string rather than the empty default.
     */
    private String msg = "";
    private String AICCTVUrl = "";
    private X5WebView mX5WebView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vr1;
    }

    @Override
    public void initView() {
        initHardwareAccelerate();
        TextView tvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.cctv_ai_title);
        Button btnLeft = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(this);
        mX5WebView = (X5WebView) findViewById(R.id.wv_webview);
        mX5WebView.setWebViewClient(new WebViewClient() {
            //网页开始加载
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap Bitmap) {
                super.onPageStarted(webView, url, Bitmap);
                CCTVAIWebActivity.this.showProgressDialog(msg);
            }

            // 网页加载结束
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                CCTVAIWebActivity.this.dismissProgressDialog();
            }
        });
    }


    @Override
    public void initData() {
        // Both branches load the same processing string, so the dialog text does not depend on
        // this check.
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // The launching Intent must carry extras holding an AICCTVUrl string, because getExtras()
        // returns null when the Intent has none and the chained getString call would then throw.
        AICCTVUrl = getIntent().getExtras().getString("AICCTVUrl");
        Logger.e("AICCTVUrl=" + AICCTVUrl);
        mX5WebView.loadUrl(AICCTVUrl);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        }
    }


    private void initHardwareAccelerate() {
        try {
            int currentapiVersion = Integer.parseInt(Build.VERSION.SDK);
            // Build.VERSION.SDK is the API level as a string. The hardware-acceleration window
            // flag is set only from API 11 on, and a parse failure is caught and printed so that
            // view setup continues.
            if (currentapiVersion >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the web view has history to return to; otherwise the base
        // class handles it, which normally finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mX5WebView != null && mX5WebView.canGoBack()) {
            mX5WebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onDestroy() {
        // Destroying the web view before super.onDestroy releases its resources while the activity
        // still exists.
        if (mX5WebView != null) {
            mX5WebView.destroy();
        }
        super.onDestroy();
    }


}
