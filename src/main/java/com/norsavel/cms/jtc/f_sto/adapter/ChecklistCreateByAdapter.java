/*
 * Binds each ChecklistCreateByBean to a one-text row that shows its creator name and makes the row
 * container tappable; the row layout comes from the resource id given to the constructor.
 */
package com.norsavel.cms.jtc.f_sto.adapter;

import androidx.annotation.Nullable;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.bean.ChecklistCreateByBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChecklistCreateByAdapter extends BaseQuickAdapter<ChecklistCreateByBean, BaseViewHolder> {
    public ChecklistCreateByAdapter(int layoutResId, @Nullable List<ChecklistCreateByBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChecklistCreateByBean item) {
        // Registering rl_content as a child-click view sends taps on it, with the row position, to
        // the item-child click listener that the host sets on this adapter.
        helper.setText(R.id.tv_name, item.getCreate_by()).addOnClickListener(R.id.rl_content);
    }
}
