/*
 * Binds each appointment result bean into one list row. It fills in the unit, owner, case number,
 * the start-to-end time range and the appointment date without its time part. It also registers
 * clicks on three child views, so the hosting screen's child-click listener can tell a content
 * tap, a whole-row tap and an edit tap apart by view id.
 */
package com.norsavel.cms.jtc.f_bvsc.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscApptListResultBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Description:项目报建之案件列表适配器
 */
public class BvscApptListAdapter extends BaseQuickAdapter<BvscApptListResultBean.ResultBean, BaseViewHolder> {
    private final String STATUS_1 = "0";
    private final String STATUS_2 = "1";
    private final String STATUS_3 = "2";

    public BvscApptListAdapter(int layoutResId, List<BvscApptListResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BvscApptListResultBean.ResultBean item) {
        // The date is converted by DateFormatUtils once, before the chained setters use it.
        String apptDate = DateFormatUtils.CNStr2ENStrNoTime(item.getAppt_date());
        holder.setText(R.id.tv_location, item.getUnit_sn())
                .setText(R.id.tv_name, item.getOwner_name())
                .setText(R.id.tv_no, item.getCase_sn())
                .setText(R.id.tv_time, item.getAppt_start_time() + " - " + item.getAppt_end_time())
                .setText(R.id.tv_date, apptDate)
                .addOnClickListener(R.id.rl_content)
                .addOnClickListener(R.id.main)
                .addOnClickListener(R.id.tv_edit);
    }
}
