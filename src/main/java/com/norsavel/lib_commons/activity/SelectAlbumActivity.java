package com.norsavel.lib_commons.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.norsavel.lib_commons.utils.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks up to EXTRA_MAX_COUNT photos from the album (the system picker) and copies each into a
 * file under Common.PHOTO_SRC, so the callers get plain file paths. It answers RESULT_OK with the
 * paths in the String list extra "select_result", the extra the app's album callers read; with
 * RESULT_CANCELED when nothing was picked.
 */
public class SelectAlbumActivity extends Activity {
    /** How many photos may be picked (1 or more). */
    public static final String EXTRA_MAX_COUNT = "max_select_count";
    /** The extra that carries the picked photos' paths back. */
    public static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_PICK = 1;

    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 9));
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No album app", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && uris.size() < maxCount; i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = copy(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putStringArrayListExtra(EXTRA_RESULT, paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /** Copies the picked picture into Common.PHOTO_SRC; null when it can't be read. */
    private String copy(Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme()) && uri.getPath() != null && new File(uri.getPath()).isFile()) {
            return uri.getPath();
        }
        File dir = new File(Common.PHOTO_SRC);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "ALBUM_" + System.nanoTime() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }
}
