/*
 * Binds each status bean to a row by showing its status name in tv_name and making rl_content
 * clickable.
 */
package com.norsavel.cms.jtc.f_bvsc.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscCasesStatusBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 申请维修状态列表适配器
 */
public class BvscStatusListAdapter extends BaseQuickAdapter<BvscCasesStatusBean, BaseViewHolder> {
    public BvscStatusListAdapter(int layoutResId, List<BvscCasesStatusBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BvscCasesStatusBean item) {
        // Taps on rl_content are reported to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.rl_content);
        helper.setText(R.id.tv_name, item.getStatus_name());
    }
}
