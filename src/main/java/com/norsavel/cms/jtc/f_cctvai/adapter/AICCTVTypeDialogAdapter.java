/*
 * Binds each AI type result to one row that shows its type name in tv_name. It registers
 * rl_content as a child click target, so a tap on the row reaches the owner's item-child click
 * listener.
 */
package com.norsavel.cms.jtc.f_cctvai.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cctvai.bean.CCTVAITypeListResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AICCTVTypeDialogAdapter extends BaseQuickAdapter<CCTVAITypeListResultBean.ResultBean, BaseViewHolder> {

    public AICCTVTypeDialogAdapter(int layoutResId, List<CCTVAITypeListResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CCTVAITypeListResultBean.ResultBean item) {
        helper.setText(R.id.tv_name, item.getType_name())
                .addOnClickListener(R.id.rl_content);
    }
}
