/*
 * Lists attendance entries from the details data as numbered rows with user name and designation;
 * the rows register no click targets.
 */
package com.norsavel.cms.jtc.f_sto.adapter;

import androidx.annotation.Nullable;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTODetailsDataResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class STODetailsAttendanceListListAdapter extends BaseQuickAdapter<QuerySTODetailsDataResultBean.ResultBean.AttendanceBean, BaseViewHolder> {

    public STODetailsAttendanceListListAdapter(int layoutResId, @Nullable List<QuerySTODetailsDataResultBean.ResultBean.AttendanceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuerySTODetailsDataResultBean.ResultBean.AttendanceBean item) {
        // Numbers rows from 1 by adapter position and puts the designation in the view with id
        // tv_fin_no; the number is concatenated into a String so setText treats it as text, not as
        // a resource id.
        helper.setText(R.id.tv_sn, (helper.getAdapterPosition() + 1) + "").setText(R.id.tv_name, item.getUser_name())
                .setText(R.id.tv_fin_no, item.getDesignation());

    }
}
