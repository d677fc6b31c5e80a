package com.norsavel.cms.jtc.utils;

import android.content.Context;
import android.net.Uri;

import com.norsavel.lib_commons.utils.Utils;

/**
 * Picture helpers of the app's own screens.
 */
public class ImageUtils {
    /**
     * The file path of a picture picked from the album: a file Uri's path, the provider's file, or
     * else a copy in the app's cache. Null when it can't be read.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        return Utils.getPath(context, uri);
    }
}
