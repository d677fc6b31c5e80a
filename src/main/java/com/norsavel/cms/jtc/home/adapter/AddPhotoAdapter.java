package com.norsavel.cms.jtc.home.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.bean.AddPhotoBean;
import com.norsavel.lib_commons.utils.GlideUtils;

import java.util.List;

/**
 * The photo grid of the apply and reply screens (three cells a row). Item type 0 is a photo with
 * its delete mark, type 1 the "add photo" cell, which the screens keep last and which hides once
 * maxImageCount photos are in. Taps reach the screen's item child click listener with the ids
 * iv_photo (edit), iv_del_photo (delete) and iv_add_photo (add).
 */
public class AddPhotoAdapter extends BaseMultiItemQuickAdapter<AddPhotoBean, BaseViewHolder> {
    /** The same list as the adapter's data; the "add" cell is part of it. */
    private final List<AddPhotoBean> photoList;
    private final int maxImageCount;
    private final int width;

    public AddPhotoAdapter(List<AddPhotoBean> photoList, Activity activity, int maxImageCount) {
        super(photoList);
        this.photoList = photoList;
        this.maxImageCount = maxImageCount;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Three cells a row, 100 px kept for the margins around the grid.
        this.width = (metrics.widthPixels - 100) / 3;
        addItemType(0, R.layout.add_photo_item);
        addItemType(1, R.layout.add_photo_item1);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddPhotoBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                ImageView photoView = helper.getView(R.id.iv_photo);
                RelativeLayout.LayoutParams photoParams = new RelativeLayout.LayoutParams(width, width);
                photoParams.setMargins(6, 6, 6, 6);
                photoView.setLayoutParams(photoParams);
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String pic = item.getPic() == null ? "" : item.getPic();
                // Paths kept on the server are shown through IMG_SHOW_URL, local files as they are.
                if (pic.startsWith("/opt") || pic.startsWith("/filedev")) {
                    GlideUtils.load(mContext, photoView, NetApi.IMG_SHOW_URL + pic);
                } else {
                    GlideUtils.load(mContext, photoView, pic);
                }
                helper.getView(R.id.et_title).setVisibility(View.GONE);
                helper.addOnClickListener(R.id.iv_photo)
                        .addOnClickListener(R.id.iv_del_photo);
                break;
            case 1:
                ImageView addView = helper.getView(R.id.iv_add_photo);
                LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(width, width);
                addParams.setMargins(6, 6, 6, 6);
                addView.setLayoutParams(addParams);
                addView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The list holds the photos plus this cell.
                addView.setVisibility(photoList.size() > maxImageCount ? View.GONE : View.VISIBLE);
                helper.addOnClickListener(R.id.iv_add_photo);
                break;
            default:
                break;
        }
    }
}
