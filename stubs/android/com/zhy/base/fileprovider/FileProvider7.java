/* Stand-in for the FileProvider7 helper (com.zhy.base.fileprovider): gives a Uri for a file,
 * here simply Uri.fromFile. */
package com.zhy.base.fileprovider;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider7 {
    private FileProvider7() {
    }

    public static Uri getUriForFile(Context context, File file) {
        return Uri.fromFile(file);
    }
}
