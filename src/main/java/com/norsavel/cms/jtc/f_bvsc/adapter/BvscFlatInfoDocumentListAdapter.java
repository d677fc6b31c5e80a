/*
 * Renders each document as a row with its name and a thumbnail that Glide loads from the server.
 * The row's main area and delete icon are registered as child clicks, so the hosting screen can
 * open or remove the entry by view id.
 */
package com.norsavel.cms.jtc.f_bvsc.adapter;

import android.widget.ImageView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.bean.QueryDocumentResultBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Description: document图片列表页面适配器
 */
public class BvscFlatInfoDocumentListAdapter extends BaseQuickAdapter<QueryDocumentResultBean.ResultBean, BaseViewHolder> {


    public BvscFlatInfoDocumentListAdapter(int layoutResId, List<QueryDocumentResultBean.ResultBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, QueryDocumentResultBean.ResultBean item) {

        holder.addOnClickListener(R.id.main).addOnClickListener(R.id.iv_del);
        holder.setText(R.id.tv_name,item.getDoc_name());

        ImageView ivPic = holder.getView(R.id.iv_pic);
        // The image URL is the NetApi.IMG_SHOW_URL prefix followed by the document's relative
        // doc_path.
        GlideUtils.load(mContext, ivPic, NetApi.IMG_SHOW_URL + item.getDoc_path());
    }
}
