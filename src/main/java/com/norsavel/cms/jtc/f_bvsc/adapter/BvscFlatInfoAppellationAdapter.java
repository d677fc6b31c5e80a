/*
 * Lists plain appellation strings, one per row, and registers the row content for child clicks, so
 * the hosting screen can pick the tapped entry by its position.
 */
package com.norsavel.cms.jtc.f_bvsc.adapter;

import com.norsavel.cms.jtc.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 *
 * @Description: selsect Appellation 的适配器
 */
public class   BvscFlatInfoAppellationAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public BvscFlatInfoAppellationAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.addOnClickListener(R.id.rl_content);
        holder.setText(R.id.tv_name,item.toString());

    }

}
