/*
 * Binds each WorkLocationBean to one list row, putting its block, storey and units into three text
 * views. It also registers child clicks on those views and on the delete icon.
 */
package com.norsavel.cms.jtc.f_cat.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cat.bean.WorkLocationBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CATSelectWorkLocationAdapter extends BaseQuickAdapter<WorkLocationBean,BaseViewHolder>{


    public CATSelectWorkLocationAdapter(final int layoutResId, final List<WorkLocationBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final WorkLocationBean item) {
        helper.setText(R.id.tv_block,item.getBlock());
        helper.setText(R.id.tv_storey,item.getStorey());
        helper.setText(R.id.tv_units,item.getUnits());
        // Registration is repeated on every bind, because convert runs for each row that is shown.
        // Taps on these four views then reach the adapter's item-child-click listener together
        // with the row position.
        helper.addOnClickListener(R.id.tv_block)
                .addOnClickListener(R.id.tv_storey)
                .addOnClickListener(R.id.tv_units)
                .addOnClickListener(R.id.iv_worklocation_del);
    }

}
