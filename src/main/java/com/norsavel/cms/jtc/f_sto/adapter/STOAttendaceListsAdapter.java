/*
 * Fills one attendance table row per ResultBean with a running sequence number, user name,
 * designation and count, and exposes ll_content as the tappable area for the host's child-click
 * listener.
 */
package com.norsavel.cms.jtc.f_sto.adapter;

import androidx.annotation.Nullable;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.bean.QueryAttendanceListResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class STOAttendaceListsAdapter extends BaseQuickAdapter<QueryAttendanceListResultBean.ResultBean, BaseViewHolder> {

    public STOAttendaceListsAdapter(int layoutResId, @Nullable List<QueryAttendanceListResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryAttendanceListResultBean.ResultBean item) {
        // The sequence is the adapter position plus one, turned into a String so the CharSequence
        // setText overload is used rather than the one that takes a string resource id; position 0
        // shows 1.
        helper.setText(R.id.seq, (helper.getAdapterPosition() + 1) + "").setText(R.id.name, item.getUser_name())
                .setText(R.id.tv_role_name, item.getDesignation())
                .setText(R.id.tv_count, item.getCount())
                .addOnClickListener(R.id.ll_content);

    }
}
