/*
 * Binds each tips result to one row and makes rl_content a child click target. tv_name reads the
 * star value and its standard joined by " - ", so star 3 with standard "Good" shows "3 - Good".
 */
package com.norsavel.cms.jtc.f_cctvai.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryTipsResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AICCTVTipsDialogAdapter extends BaseQuickAdapter<QueryTipsResultBean.ResultBean, BaseViewHolder> {

    public AICCTVTipsDialogAdapter(int layoutResId, List<QueryTipsResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryTipsResultBean.ResultBean item) {
        helper.setText(R.id.tv_name, item.getStar() + " - " + item.getStar_standard())
                .addOnClickListener(R.id.rl_content);
    }
}
