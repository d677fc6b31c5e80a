/*
 * Shows a list of work locations, filling the block, storey and unit text views of each row from
 * one WorkLocationBean; the caller supplies the row layout id, and that layout must contain those
 * three views.
 */
package com.norsavel.cms.jtc.f_cat.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cat.bean.WorkLocationBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CATDetailsWorkLocationAdapter extends BaseQuickAdapter<WorkLocationBean, BaseViewHolder> {

    public CATDetailsWorkLocationAdapter(int layoutResId, List<WorkLocationBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkLocationBean bean) {
        helper.setText(R.id.tv_block,bean.getBlock());
        helper.setText(R.id.tv_storey,bean.getStorey());
        helper.setText(R.id.tv_units,bean.getUnits());

    }

}
