package com.norsavel.lib_commons.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;

/**
 * Common things of the screens: the folder photos are kept in, toasts, sizes.
 */
public class Common {
    /**
     * The folder where taken, picked, compressed and edited photos are written: "photo" in the
     * app's external files folder (its internal files folder when there is no external storage).
     * Writers create it when it is missing.
     */
    public static final String PHOTO_SRC = appFolder("photo");

    /** A folder of the app by name; the temporary folder when no app is running yet. */
    static String appFolder(String name) {
        try {
            Context context = com.blankj.utilcode.util.Utils.getApp();
            File base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
            return new File(base, name).getAbsolutePath();
        } catch (RuntimeException e) {
            return new File(System.getProperty("java.io.tmpdir"), "cms_" + name).getAbsolutePath();
        }
    }

    /**
     * A short toast; safe from any thread (network callbacks call it).
     */
    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
        }
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dp2px(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
