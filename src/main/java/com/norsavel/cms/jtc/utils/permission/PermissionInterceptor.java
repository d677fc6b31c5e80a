/*
 * Handles the permission library's denied-request event. The request's own callback is told first.
 * Then, if the activity can still show UI, the user is told which permission groups were refused.
 * The never flag chooses between a short toast and a dialog that cannot be cancelled, whose
 * positive button opens the app's page in the system settings.
 */
package com.norsavel.cms.jtc.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.norsavel.cms.jtc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the user about refused permissions: a toast naming them, or, when Android will no longer
 * ask for some of them, a dialog that offers the app's settings screen where they can be given.
 */
public class PermissionInterceptor implements IPermissionInterceptor {

    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions,
                                        List<String> deniedPermissions, boolean never,
                                        OnPermissionCallback callback) {
        // Runs before the activity check, so the caller hears of the denial even when no message
        // can be shown.
        if (callback != null) {
            callback.onDenied(deniedPermissions, never);
        }
        // Nothing is shown on a finishing or destroyed activity; only the callback above has run.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String names = names(activity, deniedPermissions);
        // When never is true the system will not ask again, so the only way to grant the
        // permission is the settings page.
        if (never) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.common_permission_alert)
                    .setMessage(activity.getString(R.string.common_permission_manual_fail_hint, names))
                    .setPositiveButton(R.string.common_permission_goto_setting_page, (dialog, which) -> openAppSettings(activity))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setCancelable(false)
                    .show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.common_permission_fail_hint, names), Toast.LENGTH_SHORT).show();
        }
    }

    /** The app's page in the system settings. */
    private static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI carrying this app's own package name makes the settings screen open on
        // this app.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** The permissions' names for people, each group once: "Camera, Location". */
    private static String names(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name = context.getString(nameOf(permission));
            // Permissions in one group share a name, so READ and WRITE external storage add the
            // storage name only once.
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        // The names are joined with the separator string from resources; a single name comes back
        // on its own.
        return String.join(context.getString(R.string.common_permission_comma), names);
    }

    /**
     * Maps a permission to the resource id of its group's display name. The case labels compile
     * because the Permission constants are compile-time String constants.
     */
    private static int nameOf(String permission) {
        switch (permission) {
            case Permission.READ_EXTERNAL_STORAGE:
            case Permission.WRITE_EXTERNAL_STORAGE:
                return R.string.common_permission_storage;
            case Permission.READ_MEDIA_IMAGES:
                return R.string.common_permission_image_and_video;
            case Permission.ACCESS_MEDIA_LOCATION:
                return R.string.common_permission_access_media_location;
            case Permission.CAMERA:
                return R.string.common_permission_camera;
            case Permission.ACCESS_COARSE_LOCATION:
            case Permission.ACCESS_FINE_LOCATION:
                return R.string.common_permission_location;
            case Permission.READ_PHONE_STATE:
            case Permission.CALL_PHONE:
                return R.string.common_permission_phone;
            case Permission.POST_NOTIFICATIONS:
                return R.string.common_permission_post_notifications;
            // Any permission not listed here is shown with the generic unknown name.
            default:
                return R.string.common_permission_unknown;
        }
    }
}
