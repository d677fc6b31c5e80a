/*
 * Helpers for adding photos to a list shown by an adapter. A dialog lets the user open the camera
 * screen or pick one album image. Chosen paths can be compressed with Luban, and each compressed
 * file is passed to ImageShow, which adds it to the list and refreshes the adapter. The camera
 * choice uses startActivityForResult, so its result returns to the calling activity's
 * onActivityResult with ConstantValue.takePhotoCode as the request code. The album result comes
 * back through PhotoSelectUtils.
 */
package com.norsavel.cms.jtc.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.adapter.PhotoSelectionAdapter;
import com.norsavel.lib_commons.activity.UseCameraActivity;
import com.norsavel.lib_commons.bean.AddPhotoBean;
import com.norsavel.lib_commons.utils.Common;
import com.norsavel.lib_commons.utils.ConstantValue;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.PhotoSelectUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PhotoUtils {
    /**
     * Labels handed to the selection adapter. The click handler treats position 0 as the camera
     * and position 1 as the album.
     */
    public static int[] strs = {R.string.use_camera, R.string.choose_image};
    /**
     * Holds the dialog made by the latest call to showPhotoSelectionSingleDialogNoDismiss. The
     * click handler reads this field at click time, so it closes whichever dialog was created
     * last.
     */
    public static AlertDialog PhotoSelectionSingleDialog;

    /**
     * 压缩图片
     */
    public static void ImageLubanCompression(final Activity activity, final ArrayList<String> path,
                                             final List<AddPhotoBean> mPhotosList,
                                             final BaseMultiItemQuickAdapter mAddPhotoAdapter) {
        // Compresses every path into the Common.PHOTO_SRC folder and appends each result to
        // mPhotosList through ImageShow. A failed compression only shows a toast. Exceptions
        // thrown while setting up the job are printed and then dropped.
        try {
            Luban.with(activity)
                    .load(path)
                    .ignoreBy(10)
                    .setTargetDir(new File(Common.PHOTO_SRC).getAbsolutePath())
                    .filter(new CompressionPredicate() {
                                // Returning false keeps Luban from compressing a path. This
                                // happens for empty paths and for GIFs, matched
                                // case-insensitively, so both .gif and .GIF are excluded.
                                @Override
                                public boolean apply(String path) {
                                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                }
                            }
                    )
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // 压缩开始前调用
                        }

                        @Override
                        public void onSuccess(File file) {
                            // 压缩成功后调用，返回压缩后的图片文件
                            String absolutePath = file.getAbsolutePath();// 压缩后的图片地址
                            Logger.e("onSuccess", absolutePath);

                            Logger.e("图片路径=", absolutePath);
                            // Key -1 makes ImageShow insert rather than replace. A batch of n
                            // images therefore adds one entry per onSuccess call.
                            ImageShow(absolutePath, mPhotosList, mAddPhotoAdapter, -1);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 当压缩过程出现问题时调用
                            e.printStackTrace();
                            Toast.makeText(activity.getApplicationContext(), "Image compression failed", Toast.LENGTH_SHORT).show();
                        }
                    }).launch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 展示图片
     * -1代表新增，否则代表修改
     */
    public static void ImageShow(String path, List<AddPhotoBean> mPhotosList, BaseMultiItemQuickAdapter mAddPhotoAdapter, int key) {
        // Each new item gets item type 0, an empty title and the given path as its picture.
        AddPhotoBean addPhotoBean = new AddPhotoBean();
        addPhotoBean.setItemType(0);
        addPhotoBean.setPhotoTitle("");
        addPhotoBean.setPic(path);
        if (key == -1) {//新增
            // When adding to a non-empty list, the item goes in at index size-1, so the current
            // last element stays last. With 3 items, the new one lands at index 2 and the old last
            // item moves to index 3. An empty list simply receives it at index 0.
            if (mPhotosList.size() > 0) {
                mPhotosList.add(mPhotosList.size() - 1, addPhotoBean);
            } else {
                mPhotosList.add(mPhotosList.size(), addPhotoBean);
            }
        } else {//修改 或者判断不是-1，一定是修改
            // Any key other than -1 replaces the item at that index. The key must be a valid
            // position, or List.set throws IndexOutOfBoundsException.
            mPhotosList.set(key, addPhotoBean);
        }
        // A full refresh is used because an insert shifts every later row.
        mAddPhotoAdapter.notifyDataSetChanged();
    }

    //拍照加相册的dialog，dismiss为true时选择后关闭
    public static void showPhotoSelectionSingleDialogNoDismiss(final Activity activity, final boolean dismiss) {
        // A fresh dialog is built on every call and replaces the one held in the static field.
        PhotoSelectionSingleDialog = new AlertDialog.Builder(activity).create();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.photo_selection_listview, null);
        ListView mLv_photo_selection = (ListView) view.findViewById(R.id.lv_photo_selection);
        mLv_photo_selection.setAdapter(new PhotoSelectionAdapter(strs));
        //绑定到dialog
        PhotoSelectionSingleDialog.setView(view);
        PhotoSelectionSingleDialog.show();
        mLv_photo_selection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                // A position other than -1 also triggers the dismiss check below, even when it is
                // neither 0 nor 1.
                if (position != -1) {
                    if (position == 0) {
                        try {
                            Intent intent = new Intent(activity, UseCameraActivity.class);
                            // The camera screen's result returns to this activity under
                            // ConstantValue.takePhotoCode.
                            activity.startActivityForResult(intent, ConstantValue.takePhotoCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (position == 1) {
                        PhotoSelectUtils.SelectSingleFromAlbum(activity);
                    }
                    // With dismiss set to false, the dialog stays open after either choice, and
                    // the caller must close it.
                    if (dismiss) {
                        PhotoSelectionSingleDialog.dismiss();
                    }
                }
            }
        });
    }
}
