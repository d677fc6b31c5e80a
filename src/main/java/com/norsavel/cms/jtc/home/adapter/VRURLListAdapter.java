/*
 * Binds each VR result bean to one list row. The row's name text comes from getVr_name, and the
 * row container is registered as a child-click target, so the host receives taps through the
 * adapter's item-child click callback.
 */
package com.norsavel.cms.jtc.home.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.home.bean.GetVRURLResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Description: VR URL列表适配器
 */
public class VRURLListAdapter extends BaseQuickAdapter<GetVRURLResultBean.ResultBean, BaseViewHolder> {

    public VRURLListAdapter(int layoutResId, List<GetVRURLResultBean.ResultBean> data ) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetVRURLResultBean.ResultBean item) {
        //VR名称
        helper.setText(R.id.tv_vr_name,item.getVr_name());

        //点击VR列表item
        helper.addOnClickListener(R.id.rl_vr_item_content);
    }
}
