/* Stand-in for the com.mask.photo library: the result of BitmapUtils.saveBitmapToFile. */
package com.mask.photo.interfaces;

import java.io.File;

public abstract class SaveBitmapCallback {

    public void onSuccess(File file) {
    }

    public void onFail(Exception e) {
    }
}
