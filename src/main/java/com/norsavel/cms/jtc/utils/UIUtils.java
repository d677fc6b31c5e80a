package com.norsavel.cms.jtc.utils;

import android.content.Context;

/**
 * Screen measures for laying out views in code.
 */
public class UIUtils {

    /** The width of the screen in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
