package com.norsavel.cms.jtc.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norsavel.cms.jtc.CMSJTCApplication;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.utils.Utils;

/**
 * App-wide dialogs.
 */
public class Util {
    /**
     * Shown when the server answers errno 2 (the token expired): "login again" marks the saved
     * login unsuccessful, as logout does, closes every screen and opens the launcher (the login screen); "quit" closes them all.
     */
    public static void showDialogLogin(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.alertdialog_login, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        view.findViewById(R.id.login_again_text).setOnClickListener(v -> {
            dialog.dismiss();
            try {
                LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
                loginBean.setSuccess(false);
                Preference.saveSysparamsToSp("login_bean", Utils.objectToString(loginBean));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            finishAll();
            activity.startActivity(intent);
        });
        view.findViewById(R.id.quit_text).setOnClickListener(v -> {
            dialog.dismiss();
            finishAll();
        });
        dialog.show();
    }

    private static void finishAll() {
        for (Activity open : CMSJTCApplication.activityList.toArray(new Activity[0])) {
            open.finish();
        }
    }
}
