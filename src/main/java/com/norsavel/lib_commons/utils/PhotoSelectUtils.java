package com.norsavel.lib_commons.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.activity.SelectAlbumActivity;
import com.norsavel.lib_commons.activity.UseCameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.hzw.doodle.DoodleActivity;
import cn.hzw.doodle.DoodleParams;

/**
 * Where the photo grids get their pictures, each answered to the calling activity's
 * onActivityResult:
 * <ul>
 * <li>camera: UseCameraActivity, request and result code ConstantValue.takePhotoCode, the path
 * in the extra "image_path";</li>
 * <li>album: SelectAlbumActivity, request code ConstantValue.CopyWeChatImageSelector, RESULT_OK
 * and the paths in the String list extra "select_result";</li>
 * <li>editor: the doodle screen, request code ConstantValue.ImageEditorCode, RESULT_OK with the
 * edited file in "key_image_path" and the grid position in "position", or DoodleActivity.RESULT_ERROR on error.</li>
 * </ul>
 */
public class PhotoSelectUtils {
    /** Photos a grid holds at most. */
    public static final int MAX_PHOTOS = 9;

    /**
     * The "camera or album" dialog. selectedCount is the number of photos the grid already has;
     * the album then lets pick up to MAX_PHOTOS minus that many (at least one).
     */
    public static void showPhotoSelectionDialog(final Activity activity, final int selectedCount) {
        View view = activity.getLayoutInflater().inflate(R.layout.photo_selection_listview, null);
        ListView listView = view.findViewById(R.id.lv_photo_selection);
        String[] items = {activity.getString(R.string.use_camera), activity.getString(R.string.choose_image)};
        listView.setAdapter(new ArrayAdapter<>(activity, R.layout.photo_selection_item, R.id.tv_photo_selection, items));
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            dialog.dismiss();
            if (position == 0) {
                activity.startActivityForResult(new Intent(activity, UseCameraActivity.class), ConstantValue.takePhotoCode);
            } else if (position == 1) {
                SelectMultipleFromAlbum(activity, Math.max(1, MAX_PHOTOS - selectedCount));
            }
        });
        dialog.show();
    }

    /** Picks one photo from the album. */
    public static void SelectSingleFromAlbum(Activity activity) {
        SelectMultipleFromAlbum(activity, 1);
    }

    /** Picks up to maxCount photos from the album. */
    public static void SelectMultipleFromAlbum(Activity activity, int maxCount) {
        Intent intent = new Intent(activity, SelectAlbumActivity.class);
        intent.putExtra(SelectAlbumActivity.EXTRA_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, ConstantValue.CopyWeChatImageSelector);
    }

    /**
     * Opens the photo at the path in the doodle editor; position comes back with the edited file.
     */
    public static void ImageEditor(Activity activity, String path, int position) {
        DoodleParams params = new DoodleParams();
        params.mImagePath = path;
        params.mPosition = position;
        DoodleActivity.startActivityForResult(activity, params, ConstantValue.ImageEditorCode);
    }

    /**
     * Writes the upright photo made by Utils.DealTakePhoto back to its file (JPEG, quality 90).
     * A null bitmap leaves the file as the camera wrote it.
     */
    public static void DealTakePhoto(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
