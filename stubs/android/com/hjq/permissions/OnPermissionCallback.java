/* Stand-in for the XXPermissions library (com.hjq.permissions): the result of a request.
 * onGranted gets the granted permissions and whether all asked ones were granted; onDenied gets
 * the refused ones and whether any of them may no longer be asked for. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
