/*
 * Shows image paths as square thumbnails and opens a tapped one in a zoomable dialog. The
 * constructor computes the thumbnail side from the screen width once, before any row is bound.
 * convert sizes each thumbnail and loads NetApi.IMG_SHOW_URL plus the item path, and a tap passes
 * that same full URL to showImg.
 */
package com.norsavel.cms.jtc.f_bvsc.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bm.library.PhotoView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 详情页面的图片适配器(三图片以内单行显示)
 */
public class DetailsPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private BaseActivity activity;
    private int width;// 图片的宽(宽高一样)

    public DetailsPhotoAdapter(int layoutResId, List<String> data, BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
        getWidthAndHeight(activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        ImageView iv_photo = helper.getView(R.id.iv_photo);
        // Square params from the precomputed width, with 6 px margins on each side.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        layoutParams.setMargins(6, 6, 6, 6);
        iv_photo.setLayoutParams(layoutParams);
        iv_photo.setScaleType(ImageView.ScaleType.FIT_XY);
        //加载图片
        GlideUtils.load(mContext, iv_photo, NetApi.IMG_SHOW_URL + item);
        helper.setOnClickListener(R.id.iv_photo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImg(NetApi.IMG_SHOW_URL + item);
            }
        });
    }

    /**
     * 获取屏幕的宽和高
     */
    public void getWidthAndHeight(BaseActivity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Sets aside 100 px and splits the rest in three. For example, a 1080 px wide screen gives
        // (1080 - 100) / 3 = 326 px after integer division.
        width = (outMetrics.widthPixels - 100) / 3;


    }

    /**
     * 图片放大展示
     *
     * @param path
     */
    private void showImg(String path) {
        Logger.e("图片地址", path);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dlg = builder.create();
        View view = LayoutInflater.from(activity).inflate(R.layout.alert_img, null);
        PhotoView img = view.findViewById(R.id.img);
        Window window = dlg.getWindow();
        // A transparent window background leaves only the image visible over the screen.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dlg.setCanceledOnTouchOutside(true);
        // The content view is replaced after show() because an AlertDialog builds its own layout
        // when first shown, which would cover a view set earlier.
        dlg.show();
        window.setContentView(view);
        GlideUtils.load(activity, img, path);
        // Turns on PhotoView's zoom gestures for the enlarged image.
        img.enable();
    }
}
