package com.norsavel.lib_commons.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.norsavel.lib_commons.utils.Common;
import com.norsavel.lib_commons.utils.ConstantValue;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;

/**
 * Takes one photo with the device's camera app into a new JPEG file under Common.PHOTO_SRC.
 * On success it answers with the result code ConstantValue.takePhotoCode and the file's path in
 * the extra "image_path" (the callers check that result code, not RESULT_OK); otherwise with
 * RESULT_CANCELED and no data. The app declares the CAMERA permission, so it is asked for first
 * when it has not been granted (the camera app can't be started without it).
 */
public class UseCameraActivity extends Activity {
    /** The extra that carries the photo's path back. */
    public static final String IMAGE_PATH = "image_path";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PERMISSION = 2;
    private static final String STATE_PATH = "photo_path";

    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Back from the camera after the system recreated this screen.
            photoPath = savedInstanceState.getString(STATE_PATH);
            return;
        }
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        } else {
            startCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void startCamera() {
        File dir = new File(Common.PHOTO_SRC);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        Uri uri = FileProvider7.getUriForFile(this, photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No camera app", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PATH, photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        File photo = photoPath == null ? null : new File(photoPath);
        if (resultCode == RESULT_OK && photo != null && photo.length() > 0) {
            Intent result = new Intent();
            result.putExtra(IMAGE_PATH, photoPath);
            setResult(ConstantValue.takePhotoCode, result);
        } else {
            if (photo != null) {
                photo.delete();
            }
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
