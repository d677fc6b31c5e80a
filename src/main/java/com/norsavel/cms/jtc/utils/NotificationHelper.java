package com.norsavel.cms.jtc.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.norsavel.cms.jtc.CMSJTCApplication;
import com.norsavel.cms.jtc.R;

/**
 * Builds the app's notifications. The "system" channel carries the notices of the app's own
 * services (the screen-capture service of the vehicle snapshot screen).
 */
public class NotificationHelper {
    private static final String CHANNEL_SYSTEM = "system";
    private static NotificationHelper instance;

    private final Context context;

    private NotificationHelper(Context context) {
        this.context = context;
    }

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper(CMSJTCApplication.getContext());
        }
        return instance;
    }

    /**
     * A builder on the system channel (created on first use, low importance), with the app's icon
     * and name; the caller adds the text and builds it.
     */
    public NotificationCompat.Builder createSystem() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_SYSTEM) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_SYSTEM,
                        context.getString(R.string.notification_channel_system), NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }
        }
        return new NotificationCompat.Builder(context, CHANNEL_SYSTEM)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.app_name));
    }
}
