package com.norsavel.lib_commons.utils;

import java.io.File;

/**
 * Files of a folder.
 */
public class DirTraversal {

    /**
     * The file fileName inside the folder filePath (the two strings are joined as given, so
     * ("", "/a/b.zip") is /a/b.zip). A missing folder is created first.
     */
    public static File getFilePath(String filePath, String fileName) {
        if (filePath != null && !filePath.isEmpty()) {
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return new File((filePath == null ? "" : filePath) + fileName);
    }
}
