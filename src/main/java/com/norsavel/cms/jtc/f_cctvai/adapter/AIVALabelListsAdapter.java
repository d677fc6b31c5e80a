/*
 * Shows each label as one toggle-style button whose text is the label name. The button's selected
 * state mirrors the item's is_select flag, and the button is registered as a child click target so
 * the owner can flip the flag and refresh the row.
 */
package com.norsavel.cms.jtc.f_cctvai.adapter;

import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryLabelListsResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AIVALabelListsAdapter extends BaseQuickAdapter<QueryLabelListsResultBean.ResultBean, BaseViewHolder> {

    public AIVALabelListsAdapter(int layoutResId, List<QueryLabelListsResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryLabelListsResultBean.ResultBean item) {
        helper.setText(R.id.tv_action_btn, item.getLabel_name());
        TextView action_btn = helper.getView(R.id.tv_action_btn);
        helper.addOnClickListener(R.id.tv_action_btn);
        // The selected state is set on every bind from the item, so recycled buttons never carry
        // another label's selection.
        action_btn.setSelected(item.isIs_select());
    }


}
