/* Stand-in for the com.mask.mediaprojection library: supplies the notification of the screen-capture service. */
package com.mask.mediaprojection.interfaces;

import android.app.Notification;

public interface NotificationEngine {
    Notification getNotification();
}
