/*
 * Renders each resolved feedback or consultation entry as a row showing its unit and last-update
 * date. Only the content area is registered for child clicks, so the hosting screen handles the
 * tap by that view id.
 */
package com.norsavel.cms.jtc.f_bvsc.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscFeedbackListRsultBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Description: 已解决的案件(反馈/咨询)
 */
public class BvscFeedbackListAdapter extends BaseQuickAdapter<BvscFeedbackListRsultBean.ResultBean, BaseViewHolder> {


    public BvscFeedbackListAdapter(int layoutResId, List<BvscFeedbackListRsultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BvscFeedbackListRsultBean.ResultBean item) {
        holder.addOnClickListener(R.id.rl_content);

        // The last-update date is converted without its time part before it is shown.
        String lastUpdateDate = DateFormatUtils.CNStr2ENStrNoTime(item.getLast_update_date());
        holder.setText(R.id.tv_location, item.getUnit_sn())
                .setText(R.id.tv_reported_date, lastUpdateDate)
        ;
    }
}
