package com.norsavel.lib_commons.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip archives.
 */
public class ZipUtils {
    private static final String TAG = "ZipUtils";

    /**
     * Unpacks every entry of zipFile into the folder folderPath (created if missing), keeping the
     * entries' sub-folders. An entry that would land outside the folder is skipped.
     *
     * @return true when the whole archive was read, false on any read or write error
     */
    public static boolean upZipFile(File zipFile, String folderPath) {
        File folder = new File(folderPath);
        if (!folder.exists() && !folder.mkdirs()) {
            Logger.e(TAG, "cannot create " + folderPath);
            return false;
        }
        try (InputStream in = new FileInputStream(zipFile);
             ZipInputStream zis = new ZipInputStream(in)) {
            String root = folder.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[1024 * 10];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    Logger.e(TAG, "skipped " + entry.getName());
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                zis.closeEntry();
            }
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "unzip failed: " + e);
            return false;
        }
    }
}
