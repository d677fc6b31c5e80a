package com.norsavel.lib_commons.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Picture helpers for the camera screens: read a photo at a size fit for upload, stamp the
 * capture time on it, save it back.
 */
public class ImageCompreeUtils {
    /** Longest side, in pixels, of a picture read by compressBmpFromBmp. */
    private static final int MAX_SIDE = 1280;

    /**
     * Reads the picture at the path, halved as often as needed to keep its longest side at most
     * 1280 px. Null when it can't be read.
     */
    public static Bitmap compressBmpFromBmp(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A copy of src with the watermark picture (may be null) in its top left corner and the text
     * (may be null) in its bottom right corner, white on a dark shadow so it reads on any photo.
     * A null src gives null.
     */
    public static Bitmap createBitmap(Bitmap src, Bitmap watermark, String text) {
        if (src == null) {
            return null;
        }
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        if (watermark != null) {
            canvas.drawBitmap(watermark, 5, 5, null);
        }
        if (text != null && !text.isEmpty()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(Math.max(16, result.getWidth() / 25f));
            paint.setShadowLayer(3, 1, 1, Color.BLACK);
            float width = paint.measureText(text);
            float margin = paint.getTextSize() / 2;
            canvas.drawText(text, result.getWidth() - width - margin, result.getHeight() - margin, paint);
        }
        return result;
    }

    /**
     * Writes the picture to the file of the Uri (a file Uri) as a JPEG of quality 90.
     */
    public static void saveBitmap(Uri uri, Bitmap bitmap) {
        if (uri == null || bitmap == null || uri.getPath() == null) {
            return;
        }
        File file = new File(uri.getPath());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
