/*
 * Binds each SortByBean to a one-line row that shows its sort-by name, and registers rl_content so
 * the host's child-click listener receives taps with the row position.
 */
package com.norsavel.cms.jtc.f_sto.adapter;

import androidx.annotation.Nullable;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.bean.SortByBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChecklistSortbyByAdapter extends BaseQuickAdapter<SortByBean, BaseViewHolder> {
    public ChecklistSortbyByAdapter(int layoutResId, @Nullable List<SortByBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SortByBean item) {
        helper.setText(R.id.tv_name, item.getSort_by_name()).addOnClickListener(R.id.rl_content);
    }
}
