/*
 * Gates Android log calls behind a global on/off flag and a minimum level. Each method prints only
 * when ENABLE is true and LEVEL is at or below that method's own level.
 */
package com.norsavel.lib_commons.utils;

import android.util.Log;

public class Logger {
    public static final int LEVEL_V = 0x0;
    public static final int LEVEL_D = 0x1;
    public static final int LEVEL_I = 0x2;
    public static final int LEVEL_W = 0x3;
    public static final int LEVEL_E = 0x4;


    /**
     * The default 0x1 equals LEVEL_D, so verbose output is suppressed and debug and above are
     * printed; setting LEVEL_W would leave only w and e.
     */
    public static int LEVEL = 0x1;
    public static boolean ENABLE = true;

    public static void v(String TAG, String str) {
        if (ENABLE && LEVEL <= LEVEL_V)
            Log.v(TAG, str);

    }

    public static void d(String TAG, String str) {
        if (ENABLE && LEVEL <= LEVEL_D)
            Log.d(TAG, str);

    }

    public static void i(String TAG, String str) {
        if (ENABLE && LEVEL <= LEVEL_I)
            Log.i(TAG, str);

    }

    public static void w(String TAG, String str) {
        if (ENABLE && LEVEL <= LEVEL_W)
            Log.w(TAG, str);

    }

    public static void e(String TAG, String str) {
        if (ENABLE && LEVEL <= LEVEL_E)
            Log.e(TAG, str);

    }

    public static void e(String data) {
        // The tag is the simple class name taken from stack frame 3, e.g. com.x.ui.HomeActivity
        // becomes HomeActivity.
        String text = Thread.currentThread().getStackTrace()[3].getClassName();
        e(text.substring(text.lastIndexOf(".") + 1), data);
    }

    public static void d(String data) {
        String text = Thread.currentThread().getStackTrace()[3].getClassName();
        d(text.substring(text.lastIndexOf(".") + 1), data);
    }

}
