/*
 * Lists focus areas for a choice dialog, putting each ResultBean's focus area text in tv_name and
 * registering rl_content so the host's child-click listener receives the tapped position.
 */
package com.norsavel.cms.jtc.f_sto.adapter;

import androidx.annotation.Nullable;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.bean.QueryFocusAreaResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class STOFouceAreaDialogAdapter extends BaseQuickAdapter<QueryFocusAreaResultBean.ResultBean, BaseViewHolder> {
    public STOFouceAreaDialogAdapter(int layoutResId, @Nullable List<QueryFocusAreaResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryFocusAreaResultBean.ResultBean item) {
        helper.setText(R.id.tv_name, item.getFocus_area()).addOnClickListener(R.id.rl_content);
    }
}
