/*
 * Binds each AIVehicleTrackingPicturesBean to one row of a BaseQuickAdapter list by loading the
 * picture into the iv_pic view and marking that view as a child click target. The adapter's
 * item-child click listener then receives taps on the picture.
 */
package com.norsavel.cms.jtc.f_cctvai.adapter;

import android.widget.ImageView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cctvai.bean.AIVehicleTrackingPicturesBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AIVehicleTrackingPicturesRvListAdapter extends BaseQuickAdapter<AIVehicleTrackingPicturesBean, BaseViewHolder> {
    public AIVehicleTrackingPicturesRvListAdapter(int layoutResId, List<AIVehicleTrackingPicturesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AIVehicleTrackingPicturesBean item) {
        // An exception while binding is printed and swallowed, so one bad row cannot crash the
        // list.
        try {
            ImageView ivPic = helper.getView(R.id.iv_pic);
            // The URL is plain string concatenation, so pic_path must be relative to IMG_SHOW_URL;
            // a null pic_path appends the text "null".
            GlideUtils.load(mContext,ivPic, NetApi.IMG_SHOW_URL+item.getPic_path());
            helper.addOnClickListener(R.id.iv_pic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
