package com.norsavel.cms.jtc.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.norsavel.cms.jtc.R;

/**
 * The permission dialogs of the scan button.
 */
public class DialogHelper {
    /**
     * Explains why the permission is asked; "OK" asks again, "Cancel" gives up.
     */
    public static void showRationaleDialog(UtilsTransActivity activity,
                                           PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_rationale_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> shouldRequest.again(true))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> shouldRequest.again(false))
                .setCancelable(false)
                .show();
    }

    /**
     * After a permanent refusal: offers the app's settings screen, where the permission can be given.
     */
    public static void showOpenAppSettingDialog() {
        Activity top = ActivityUtils.getTopActivity();
        if (top == null) {
            return;
        }
        new AlertDialog.Builder(top)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_denied_forever_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> PermissionUtils.launchAppDetailsSettings())
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(false)
                .show();
    }
}
