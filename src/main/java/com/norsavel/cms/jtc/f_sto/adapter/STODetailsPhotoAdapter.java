/*
 * Shows a grid of remote photos, loading each one from NetApi.IMG_SHOW_URL joined with the item's
 * path, and opens a tapped photo full size in a zoomable dialog. The Context passed in is kept for
 * building that dialog, so it must be able to host a dialog window.
 */
package com.norsavel.cms.jtc.f_sto.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bm.library.PhotoView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class STODetailsPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final Context activity;

    public STODetailsPhotoAdapter(int layoutResId, @Nullable List<String> data, Context activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        // Each item is a path that gets appended to the base URL; the same joined URL serves the
        // thumbnail and the enlarged view.
        GlideUtils.load(mContext, ivPhoto, NetApi.IMG_SHOW_URL + item);
        helper.setOnClickListener(R.id.iv_photo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImg(NetApi.IMG_SHOW_URL + item);
            }
        });
    }


    public void getWidthAndHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int imageWidth = (width - 100) / 3;
    }


    /**
     * 在对话框中显示大图
     */
    private void showImg(String url) {
        Logger.e("图片地址", url);
        // Builds the dialog with no content of its own, then puts the alert_img layout straight
        // into its window after show; the alert dialog sets up its own content during show, which
        // would otherwise replace the custom view.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dialog = builder.create();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.alert_img, null);
        PhotoView photo = (PhotoView) view.findViewById(R.id.img);
        Window window = dialog.getWindow();
        // The transparent window background leaves only the photo visible, and a tap outside
        // closes the dialog.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        window.setContentView(view);
        GlideUtils.load(activity, photo, url);
        // enable switches on the PhotoView's zoom handling once the image load has started.
        photo.enable();
    }
}
