/* Stand-in for zxing-lite (com.king.zxing): the scanner behind CaptureActivity. There is no camera here: a scanned text
 * is fed in with feedScanText, as the camera would hand over a decoded QR code, and goes to the result callback. */
package com.king.zxing;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.nio.charset.StandardCharsets;

public class CameraScan {
    public static String SCAN_RESULT = "SCAN_RESULT";

    private OnScanResultCallback onScanResultCallback;
    private boolean playBeep;
    private boolean vibrate;

    public interface OnScanResultCallback {
        /** true keeps the result to the caller; false lets the scanner go on. */
        boolean onScanResultCallback(Result result);

        default void onScanResultFailure() {
        }
    }

    public CameraScan setOnScanResultCallback(OnScanResultCallback callback) {
        this.onScanResultCallback = callback;
        return this;
    }

    /** Kept only: the stand-in has no speaker. */
    public CameraScan setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    /** Kept only: the stand-in has no vibrator. */
    public CameraScan setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    /**
     * The device input: a QR code holding this text was decoded. Returns the callback's answer,
     * or false when no callback is set.
     */
    public boolean feedScanText(String text) {
        if (onScanResultCallback == null) {
            return false;
        }
        byte[] raw = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
        Result result = new Result(text, raw, null, BarcodeFormat.QR_CODE);
        return onScanResultCallback.onScanResultCallback(result);
    }
}
