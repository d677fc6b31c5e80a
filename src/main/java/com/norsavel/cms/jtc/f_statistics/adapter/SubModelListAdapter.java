/*
 * Shows each sub-model's name in a row and registers the ll_content container as a child-click
 * target. A tap anywhere on that container then reaches the adapter's item-child-click listener
 * together with the row position.
 */
package com.norsavel.cms.jtc.f_statistics.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_statistics.bean.QuerySubModelListDataResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubModelListAdapter extends BaseQuickAdapter<QuerySubModelListDataResultBean.ResultBean, BaseViewHolder> {

    public SubModelListAdapter(int layoutResId, List<QuerySubModelListDataResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuerySubModelListDataResultBean.ResultBean item) {
        helper.setText(R.id.tv_sub_model_name,item.getModel_name()).addOnClickListener(R.id.ll_content);
    }
}
