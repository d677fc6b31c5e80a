/*
 * Renders each case summary as a list row. The row shows the unit, owner, case number, reported
 * date, and the ongoing, repaired and verified counts as labelled text. It adds a status label
 * whose string and colour are chosen from the case's status code. Only the content area is
 * registered for child clicks.
 */
package com.norsavel.cms.jtc.f_bvsc.adapter;

import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscCasesListResultBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Description: 案件列表页面适配器
 */
public class BvscCasesListAdapter extends BaseQuickAdapter<BvscCasesListResultBean.ResultBean, BaseViewHolder> {


    public BvscCasesListAdapter(int layoutResId, List<BvscCasesListResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BvscCasesListResultBean.ResultBean item) {
        // Only rl_content is reported to the hosting screen's child-click listener. The rest of
        // the row passes no click id.
        holder.addOnClickListener(R.id.rl_content);

        // The reported date is converted without its time part before it is prefixed with
        // "Reported: ".
        String reportedDate = DateFormatUtils.CNStr2ENStrNoTime(item.getReported_date());


        holder.setText(R.id.tv_location, item.getUnit_sn())
                .setText(R.id.tv_name, item.getOwner_name())
                .setText(R.id.tv_no, item.getCase_sn())
                .setText(R.id.tv_reported_date, "Reported: " + reportedDate)
                .setText(R.id.tv_ongoing, "Ongoing " + item.getOngoing_count())
                .setText(R.id.tv_repaired, "Repaired " + item.getRepaired_count())
                .setText(R.id.tv_verified, "Verified " + item.getVerified_count())
        ;

        TextView tvStatus = holder.getView(R.id.tv_status);
        // The status must be non-null, because equals is called on it.
        String status = item.getStatus();

        // The codes "0", "01" and "1" all use the blue colour with different strings. "2" is deep
        // orange, "3" is green, and "4" takes the bg_green_14D colour resource. An unmatched code
        // leaves the label as it was.
        if (status.equals("0")) {
            tvStatus.setText(mContext.getResources().getString(R.string.bvsc_caseslist_status_0));
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));

        } else if(status.equals("01")){
            tvStatus.setText(mContext.getResources().getString(R.string.bvsc_caseslist_status_01));
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));
       }else if (status.equals("1")) {
            tvStatus.setText(mContext.getResources().getString(R.string.bvsc_caseslist_status_1));
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));

        } else if (status.equals("2")) {
            tvStatus.setText(mContext.getResources().getString(R.string.bvsc_caseslist_status_2));
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.orange_deep_textcolor));

        }else if(status.equals("3")){
            tvStatus.setText(mContext.getResources().getString(R.string.bvsc_caseslist_status_3));
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));

        }else if(status.equals("4")){
            tvStatus.setText(mContext.getResources().getString(R.string.bvsc_caseslist_status_4));
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.bg_green_14D));

        }
    }
}
