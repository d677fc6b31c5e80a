/* Stand-in for the com.mask.mediaprojection library: no MediaProjection service; startService remembers the activity and
 * capture() draws that activity's window into a Bitmap (the screen as the app shows it), delivered on the main thread. */
package com.mask.mediaprojection.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mask.mediaprojection.interfaces.NotificationEngine;
import com.mask.mediaprojection.interfaces.ScreenCaptureCallback;

import java.lang.ref.WeakReference;

public class MediaProjectionHelper {

    private static final MediaProjectionHelper INSTANCE = new MediaProjectionHelper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private NotificationEngine notificationEngine;

    public static MediaProjectionHelper getInstance() {
        return INSTANCE;
    }

    /** Kept for the service's notification; this stand-in starts no service, so it is not shown. */
    public void setNotificationEngine(NotificationEngine notificationEngine) {
        this.notificationEngine = notificationEngine;
    }

    public void startService(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void stopService(Context context) {
        if (activityRef.get() == context) {
            activityRef = new WeakReference<>(null);
        }
    }

    /** The permission result the real service needs; this stand-in needs none, so it is ignored. */
    public void createVirtualDisplay(int requestCode, int resultCode, Intent data, boolean isScreenCaptureEnable,
                                     boolean isMediaRecorderEnable) {
    }

    public void capture(ScreenCaptureCallback callback) {
        handler.post(() -> {
            Bitmap bitmap = null;
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && activity.getWindow() != null) {
                View root = activity.getWindow().getDecorView();
                if (root.getWidth() > 0 && root.getHeight() > 0) {
                    bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(bitmap));
                }
            }
            if (callback == null) return;
            if (bitmap != null) {
                callback.onSuccess(bitmap);
            } else {
                callback.onFail();
            }
        });
    }
}
