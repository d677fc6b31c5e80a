package com.norsavel.cms.jtc.utils;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.norsavel.lib_commons.utils.Common;
import com.norsavel.lib_commons.utils.Utils;

/**
 * The object the app's web pages (statistics, reports) reach as window.android: a toast, the
 * app's language and closing the page's screen.
 */
public class Jscript {
    private final Context context;

    public Jscript(Context context) {
        this.context = context;
    }

    /** Shows a short toast with the page's message. */
    @JavascriptInterface
    public void showToast(String msg) {
        Common.showToast(context, msg);
    }

    /** 0 when the app shows Chinese, 1 for English (Utils.GetSystemCurrentVersion). */
    @JavascriptInterface
    public int getLanguage() {
        return Utils.GetSystemCurrentVersion();
    }

    /** Closes the screen that shows the page. */
    @JavascriptInterface
    public void finish() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(activity::finish);
        }
    }
}
