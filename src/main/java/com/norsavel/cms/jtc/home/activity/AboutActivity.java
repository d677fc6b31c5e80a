/*
 * Shows the app's version name after "V_" under a titled bar whose left button closes the screen.
 * initView joins the shared CMSJTCApplication.activityList and onDestroy leaves it.
 */
package com.norsavel.cms.jtc.home.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.cms.jtc.CMSJTCApplication;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.lib_commons.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private Button leftBtn;
    private ImageView imgView;

    private TextView versionText;

    @Override
    protected int getLayoutResId() {
        return com.norsavel.cms.jtc.R.layout.activity_about;
    }

    @Override
    public void initView() {
        // Every add must be matched by the remove in onDestroy, or a finished screen stays in the
        // shared list.
        CMSJTCApplication.activityList.add(this);

        titleText = (TextView) findViewById(R.id.tv_title);
        // The title bar ids come from the imported lib_commons R; the version and image views come
        // from the app's own R.
        versionText = (TextView) findViewById(com.norsavel.cms.jtc.R.id.version);
        leftBtn = (Button) findViewById(R.id.title_bar_left_menu);
        imgView = (ImageView) findViewById(com.norsavel.cms.jtc.R.id.img);

        titleText.setText(getResources().getString(com.norsavel.cms.jtc.R.string.setting_about_us));
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getBasicMsg();
    }

    //版本号
    private void getBasicMsg(){
        PackageManager packageManager = getPackageManager();
        try {
            // Flag 0 requests no extra package data. If the package cannot be found, the version
            // text is left unchanged.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionText.setText("V_"+packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_menu:
                // The left title button just closes this screen.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CMSJTCApplication.activityList.remove(this);
    }
}
