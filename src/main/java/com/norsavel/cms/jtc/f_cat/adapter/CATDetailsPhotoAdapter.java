/*
 * Shows a checklist record's photos. Each PicBean row gets a square thumbnail loaded from
 * NetApi.IMG_SHOW_URL plus the picture path, an optional caption, and a delete button that stays
 * hidden. Tapping a thumbnail opens a dialog with the full image in a PhotoView. The thumbnail
 * size is computed once from the activity's screen width in the constructor and reused for every
 * row.
 */
package com.norsavel.cms.jtc.f_cat.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bm.library.PhotoView;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cat.bean.CATChecklistNoItemDetailsResultBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 *
 * Describe: 单条详情图片查看
 */
public class CATDetailsPhotoAdapter extends BaseQuickAdapter<CATChecklistNoItemDetailsResultBean.ResultBean.PicBean, BaseViewHolder> {

    /**
     * Side length in pixels of each square thumbnail, set once by getWidthAndHeight.
     */
    private int width ;

    /**
     * Used both to read the screen metrics and as the context of the full-image dialog.
     */
    private BaseActivity activity ;
    public CATDetailsPhotoAdapter(int layoutResId, @Nullable List<CATChecklistNoItemDetailsResultBean.ResultBean.PicBean> data,BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity ;
        //接收上下文activity，得到屏幕的宽度和高度
        getWidthAndHeight(activity);
    }
    @Override
    protected void convert(BaseViewHolder helper, CATChecklistNoItemDetailsResultBean.ResultBean.PicBean item) {
        TextView  tvTitle = helper.getView(R.id.tv_title);
        // A null pic_name would throw here. An empty one clears the caption, so a recycled row
        // drops the earlier text.
        if(!item.getPic_name().isEmpty()) {
            tvTitle.setText(item.getPic_name());
        } else {
            tvTitle.setText("");
        }

        ImageView imageView = helper.getView(com.norsavel.cms.jtc.R.id.iv_photo);
        // Square params, width by width, with 6-pixel margins on every side, replace the params
        // from the layout. FIT_XY then stretches the image to fill that square whatever its aspect
        // ratio.
        RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(width, width);
        params.setMargins(6,6,6,6);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        //加载网络图片
        GlideUtils.load(mContext,imageView,NetApi.IMG_SHOW_URL+item.getPic());
        //查看图片  //删除图片按钮
        ImageView ivDelPhoto = helper.getView(com.norsavel.cms.jtc.R.id.iv_del_photo);
        // Hidden on every bind, and no click handler is set on it.
        ivDelPhoto.setVisibility(View.GONE);
        helper.setOnClickListener(com.norsavel.cms.jtc.R.id.iv_photo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImg(NetApi.IMG_SHOW_URL+item.getPic());

            }
        });
    }
    public void getWidthAndHeight(BaseActivity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Leaves 100 pixels for spacing and splits the rest three ways with integer division. For
        // a 1080-pixel-wide screen, (1080 - 100) / 3 gives 326.
        width = (outMetrics.widthPixels-100)/3;
    }
    /*************************查看大图BEGIN*************************/
    private void showImg(String url){
        Logger.e("图片地址",url);
        AlertDialog dialog;
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            dialog = builder.create();
        }
        View view = LayoutInflater.from(activity).inflate( com.norsavel.cms.jtc.R.layout.alert_img,null);
        PhotoView imageView = (PhotoView)view.findViewById(com.norsavel.cms.jtc.R.id.img);
        Window window;
        {
            // show() runs before setContentView because AlertDialog installs its own content when
            // first shown, which would replace a view set earlier. The transparent background lets
            // only the image appear, and a touch outside closes the dialog.
            window = dialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            window.setContentView(view);
        }
        // The image is loaded into the PhotoView once the dialog is showing. enable() switches on
        // its zoom gestures.
        GlideUtils.load(activity,imageView,url);
        imageView.enable();
    }

    /*************************查看大图END*************************/
}
