/* Stand-in for the com.mask.photo library: saves a Bitmap as a PNG file in the app's pictures folder. */
package com.mask.photo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.mask.photo.interfaces.SaveBitmapCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * Writes bitmap to "fileName_time.png" in the app's external pictures folder (the cache folder when there is
     * none) and reports the file, or the failure, to callback on the calling thread.
     */
    public static void saveBitmapToFile(Context context, Bitmap bitmap, String fileName, SaveBitmapCallback callback) {
        try {
            if (bitmap == null) throw new IOException("no bitmap");
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) dir = context.getCacheDir();
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("can't create " + dir);
            File file = new File(dir, fileName + "_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("can't encode the bitmap");
            }
            if (callback != null) callback.onSuccess(file);
        } catch (Exception e) {
            if (callback != null) callback.onFail(e);
        }
    }
}
