/*
 * Binds each camera result to a row that shows its camera name in tv_name and its project location
 * in tv_location_name. It also registers rl_content as a child click target, so taps reach the
 * item-child click listener that the adapter's owner sets.
 */
package com.norsavel.cms.jtc.f_cctvai.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cctvai.bean.CCTVAICameraListResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AICCTVCameraDialogAdapter extends BaseQuickAdapter<CCTVAICameraListResultBean.ResultBean, BaseViewHolder> {

    public AICCTVCameraDialogAdapter(int layoutResId, List<CCTVAICameraListResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CCTVAICameraListResultBean.ResultBean item) {
        helper.setText(R.id.tv_name, item.getCamera_name())
                .setText(R.id.tv_location_name, item.getProj_location())
                .addOnClickListener(R.id.rl_content);
    }
}
