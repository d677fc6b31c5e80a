/*
 * Binds each company result to one row that shows its company name in tv_name. It registers
 * rl_content as a child click target, so the owner's item-child click listener receives the tapped
 * row.
 */
package com.norsavel.cms.jtc.f_cctvai.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryCompanyResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AICompanyDialogAdapter extends BaseQuickAdapter<QueryCompanyResultBean.ResultBean, BaseViewHolder> {

    public AICompanyDialogAdapter(int layoutResId, List<QueryCompanyResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryCompanyResultBean.ResultBean item) {
        helper.setText(R.id.tv_name, item.getCompany_name())
                .addOnClickListener(R.id.rl_content);
    }
}
