/* Stand-in for the com.mask.mediaprojection library: the result of MediaProjectionHelper.capture. */
package com.mask.mediaprojection.interfaces;

import android.graphics.Bitmap;

public abstract class ScreenCaptureCallback {

    public void onSuccess(Bitmap bitmap) {
    }

    public void onFail() {
    }
}
