/*
 * Binds each vehicle camera result to one row that shows its camera name in tv_name. It registers
 * rl_content as a child click target, so a tap on the row reaches the owner's item-child click
 * listener.
 */
package com.norsavel.cms.jtc.f_cctvai.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryVehicleCameraListResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AIVehicleCameraListsDialogAdapter extends BaseQuickAdapter<QueryVehicleCameraListResultBean.ResultBean, BaseViewHolder> {

    public AIVehicleCameraListsDialogAdapter(int layoutResId, List<QueryVehicleCameraListResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryVehicleCameraListResultBean.ResultBean item) {
        helper.setText(R.id.tv_name, item.getCamera_name())
                .addOnClickListener(R.id.rl_content);
    }
}
