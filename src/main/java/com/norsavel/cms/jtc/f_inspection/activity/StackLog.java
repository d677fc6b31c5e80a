/*
 * Logs the calling thread's stack as one error-level message under tag cms and returns an empty
 * string; e() and e(true) keep only frames from classes under the app package prefix, and e(false)
 * keeps every frame.
 */
package com.norsavel.cms.jtc.f_inspection.activity;

import android.util.Log;

public class StackLog {
    private static final String TAG = "cms";
    private static final String PACKAGE_PREFIX = "com.norsavel.cms.jtc.";

    public static String e() {
        Log.e(TAG, printStackTrace(true));
        return "";
    }

    public static String e(boolean all) {
        Log.e(TAG, printStackTrace(all));
        return "";
    }
    /**
     * Each frame ends in "\n\t", so the substring cuts that last tab and line break before the
     * bracket closes. If no frame is kept, the cut falls on the opening's own "\n\t".
     */
    private static String printStackTrace(boolean all) {
        String stackInfo = "Stack : [\n\t";
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        for (int i = 0; i < traceElements.length; i++) {
           String info= printStackElement(traceElements[i]);
           if(info.startsWith(PACKAGE_PREFIX)||!all) {
                stackInfo += info;
            }
        }
        stackInfo = stackInfo.substring(0, stackInfo.length() - 2);
        return stackInfo + "\n]\n";

    }

    private static String printStackElement(StackTraceElement element) {
        if (element != null) {
            return element.getClassName() + "." + element.getMethodName() + "("
                    + element.getFileName() + ":" + element.getLineNumber()
                    + ")\n\t";
        }
        return "";
    }


}
