/*
 * Shows short Android toasts with either the fixed text "NO DATA" or a given message; the Activity
 * and Context overloads behave alike, since an Activity is a Context.
 */
package com.norsavel.lib_commons.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void toastNoData(Activity context){
        Toast.makeText(context,"NO DATA",Toast.LENGTH_SHORT).show();
    }
    public static void toastStr(Activity context,String msg){
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }

    public static void toastNoDataContext(Context context){
        Toast.makeText(context,"NO DATA",Toast.LENGTH_SHORT).show();
    }
    public static void toastStrContext(Context context,String msg){
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }
}
