/*
 * Runs the activity's GPS service start only once the fine-location runtime permission is held.
 * getGPSServiceWithPermissionCheck calls getGPSService at once when the permission is granted.
 * Otherwise it either asks the system directly or, when a rationale should be shown, gives the
 * activity a PermissionRequest whose proceed or cancel continues the flow. The system's answer
 * comes back through onRequestPermissionsResult, which the activity must forward, and is matched
 * by request code 0.
 */
package com.norsavel.cms.jtc.f_attendance.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AttendanceActivityPermissionsDispatcher {
  private static final String[] PERMISSION_GETGPSSERVICE = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private static final int REQUEST_GETGPSSERVICE = 0;

  private AttendanceActivityPermissionsDispatcher() {
  }

  static void getGPSServiceWithPermissionCheck(AttendanceActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETGPSSERVICE)) {
      target.getGPSService();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETGPSSERVICE)) {
        // The request object holds the activity only weakly, so a pending rationale never keeps a
        // finished activity alive.
        target.showRationaleForCamera(new AttendanceActivityGetGPSServicePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETGPSSERVICE, REQUEST_GETGPSSERVICE);
      }
    }
  }

  static void onRequestPermissionsResult(AttendanceActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETGPSSERVICE:
      // Only a grant of every requested permission starts GPS; any denial goes to onCameraDenied.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getGPSService();
      } else {
        target.onCameraDenied();
      }
      break;
      default:
      break;
    }
  }

  private static final class AttendanceActivityGetGPSServicePermissionRequest implements PermissionRequest {
    private final WeakReference<AttendanceActivity> weakTarget;

    private AttendanceActivityGetGPSServicePermissionRequest(AttendanceActivity target) {
      this.weakTarget = new WeakReference<AttendanceActivity>(target);
    }

    @Override
    public void proceed() {
      AttendanceActivity target = weakTarget.get();
      // If the activity has already been collected, proceeding does nothing.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETGPSSERVICE, REQUEST_GETGPSSERVICE);
    }

    @Override
    public void cancel() {
      AttendanceActivity target = weakTarget.get();
      // A collected activity gets no denial callback either.
      if (target == null) return;
      target.onCameraDenied();
    }
  }
}
