package com.norsavel.cms.jtc.base;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norsavel.cms.jtc.CMSJTCApplication;
import com.norsavel.lib_commons.utils.Utils;

/**
 * Base of the app's screens: sets the layout, then runs initView and initData. Every open screen
 * is kept in CMSJTCApplication.activityList, so logout can close them all.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** This screen, for the screens' adapters, dialogs and inner classes. */
    protected Context mContext;
    /** This screen's ContentResolver (reading photos the camera or album handed back). */
    protected ContentResolver mContentResolver;
    private Dialog progressDialog;

    protected abstract int getLayoutResId();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CMSJTCApplication.activityList.add(this);
        mContext = this;
        mContentResolver = getContentResolver();
        setContentView(getLayoutResId());
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        CMSJTCApplication.activityList.remove(this);
        super.onDestroy();
    }

    /**
     * Safe from any thread: the toast is shown on the main thread.
     */
    public void showToast(String msg) {
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
    }

    public void showProgressDialog(String msg) {
        dismissProgressDialog();
        progressDialog = Utils.createLoadingDialog(this, msg);
        progressDialog.show();
    }

    /**
     * Safe from any thread (the network callbacks close the dialog before they parse): the dialog
     * is read, cleared and closed on the main thread, where showProgressDialog stores it.
     */
    public void dismissProgressDialog() {
        runOnUiThread(() -> {
            Dialog dialog = progressDialog;
            progressDialog = null;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }
}
