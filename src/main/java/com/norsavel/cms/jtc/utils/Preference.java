package com.norsavel.cms.jtc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store ("sysparam"): the saved login, the user's info, the current
 * project and drafts, each under its own key.
 */
public class Preference {
    public static SharedPreferences sysParamSp;

    public static void createSysparamSp(Context context) {
        sysParamSp = context.getSharedPreferences("sysparam", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a key that was never saved.
     */
    public static String getSysparamFromSp(String key) {
        return sysParamSp.getString(key, "");
    }

    public static void saveSysparamsToSp(String key, String value) {
        sysParamSp.edit().putString(key, value).apply();
    }

    public static void clearSp(Context context, String key) {
        sysParamSp.edit().remove(key).apply();
    }
}
