/*
 * Shows one web page chosen by the launching intent, inside an X5WebView under a title bar with a
 * back button. initData reads the "type" extra and sets the title. It then loads a NetApi base URL
 * followed by the id from the matching extra: "chkl" uses chklId, "authvst" uses visitId and "kpi"
 * uses kpiId. The back button closes the activity.
 */
package com.norsavel.cms.jtc.f_env;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.view.X5WebView;
import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.utils.Logger;

public class ENVWebViewActivity extends BaseActivity implements View.OnClickListener {

    private X5WebView mX5WebView;
    private TextView tvTitle;

    @Override
    public void initView() {

        tvTitle = (TextView) findViewById(R.id.tv_title);
        Button left_menu = (Button) findViewById(R.id.title_bar_left_menu);
        left_menu.setVisibility(View.VISIBLE);
        left_menu.setOnClickListener(this);

        // Requesting focus from touch lets the page take input as soon as it is tapped.
        mX5WebView = (X5WebView) findViewById(com.norsavel.cms.jtc.R.id.wv_webview);
        mX5WebView.requestFocusFromTouch();
        mX5WebView.setDrawingCacheEnabled(true);

    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        // Any other type value leaves the title unset and loads no page.
        if (intent.getStringExtra("type").equals("chkl")) {

            tvTitle.setText(com.norsavel.cms.jtc.R.string.audit_checklist_title);

            String chklId = getIntent().getStringExtra("chklId");
            // The id is appended directly to the base URL, so NetApi.ChklUrl must end where the id
            // belongs.
            mX5WebView.loadUrl(NetApi.ChklUrl + chklId);
            Logger.e(NetApi.ChklUrl + chklId);

        } else if (intent.getStringExtra("type").equals("authvst")) {
            tvTitle.setText(com.norsavel.cms.jtc.R.string.authvst_title);

            String visitId = getIntent().getStringExtra("visitId");
            Logger.e(NetApi.AuthVstUrl + visitId);
            mX5WebView.loadUrl(NetApi.AuthVstUrl + visitId);

        } else if (intent.getStringExtra("type").equals("kpi")) {

            tvTitle.setText(com.norsavel.cms.jtc.R.string.kpi_title);

            String kpiId = getIntent().getStringExtra("kpiId");
            Logger.e(NetApi.KpiUrl + kpiId);
            mX5WebView.loadUrl(NetApi.KpiUrl + kpiId);

        }
    }

    @Override
    public void onClick(View v) {

        // Only the title bar's back button is handled, by closing this screen.
        if (v.getId() == R.id.title_bar_left_menu) {
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return com.norsavel.cms.jtc.R.layout.activity_auth_vst_web_view;
    }

}
