/*
 * Lists category choices for a dialog: each ResultBean's category text goes into tv_name, and
 * rl_content is registered as a child-click view so the host learns by position which category was
 * tapped.
 */
package com.norsavel.cms.jtc.f_sto.adapter;

import androidx.annotation.Nullable;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.bean.QueryCategoriesResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class STOCategoriesDialogAdapter extends BaseQuickAdapter<QueryCategoriesResultBean.ResultBean, BaseViewHolder> {
    public STOCategoriesDialogAdapter(int layoutResId, @Nullable List<QueryCategoriesResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryCategoriesResultBean.ResultBean item) {
        helper.setText(R.id.tv_name, item.getCategory()).addOnClickListener(R.id.rl_content);
    }
}
