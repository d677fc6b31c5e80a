/* Stand-in for the XXPermissions library (com.hjq.permissions): hooks around a request (for
 * example a dialog that explains a refusal). Each default does the plain thing: start the request,
 * pass grants and refusals on to the callback. */
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {
    /** Called before asking; the default asks Android at once. */
    default void launchPermissionRequest(Activity activity, List<String> allPermissions,
                                         OnPermissionCallback callback) {
        XXPermissions.startRequest(activity, allPermissions, this, callback);
    }

    /** Called with the granted permissions (all = every asked one was granted). */
    default void grantedPermissionRequest(Activity activity, List<String> allPermissions,
                                          List<String> grantedPermissions, boolean all,
                                          OnPermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(grantedPermissions, all);
        }
    }

    /** Called with the refused permissions (never = some may no longer be asked for). */
    default void deniedPermissionRequest(Activity activity, List<String> allPermissions,
                                         List<String> deniedPermissions, boolean never,
                                         OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(deniedPermissions, never);
        }
    }

    /** Called when the request is over (skipped = nothing had to be asked). */
    default void finishPermissionRequest(Activity activity, List<String> allPermissions,
                                         boolean skipped, OnPermissionCallback callback) {
    }
}
