/*
 * Logs at error level and splits any text longer than 3000 characters into chunks.
 */
package com.norsavel.lib_commons.utils;

import android.util.Log;

public class MyLog {

    /**
     * @param m 日志标签
     * @param l 输出的字符串内容
     */
    public static void loger(String m, String l) {
        int max = 3000;
        if (l.length() > max) {
            int pos = 0;
            // E.g. 7000 characters give tags m0, m3000 and m6000, and the last chunk holds 1000
            // characters.
            for (pos = 0; pos < l.length(); pos += max) {
                if (pos + max < l.length()) {
                    Log.e(m + pos, l.substring(pos, pos + max));
                } else {
                    Log.e(m + pos, l.substring(pos));
                }
            }

        } else {
            Log.e(m, l);
        }
    }
}
