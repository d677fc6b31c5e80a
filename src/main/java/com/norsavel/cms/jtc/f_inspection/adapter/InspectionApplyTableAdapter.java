/*
 * Binds each string to a row's title and registers both the title and the delete button as child
 * click targets, so the host's child-click listener can tell which one was tapped.
 */
package com.norsavel.cms.jtc.f_inspection.adapter;

import com.norsavel.lib_commons.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class InspectionApplyTableAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public InspectionApplyTableAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title,item);
        helper.addOnClickListener(R.id.tv_title);
        helper.addOnClickListener(com.norsavel.cms.jtc.R.id.bt_del);
    }
}
