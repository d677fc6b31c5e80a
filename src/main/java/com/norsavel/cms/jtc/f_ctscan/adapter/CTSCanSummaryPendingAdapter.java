/*
 * Binds CT scan summary beans to rows of a BaseQuickAdapter list, which calls convert for each
 * visible row. Each row shows the block title, five state counts with their labels, a coloured
 * status label and a creation-date line. It registers rl_content, so taps reach the adapter's
 * item-child click callback.
 */
package com.norsavel.cms.jtc.f_ctscan.adapter;

import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanSummaryResultBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CTSCanSummaryPendingAdapter extends BaseQuickAdapter<CTSCanSummaryResultBean.ResultBean, BaseViewHolder> {

    public CTSCanSummaryPendingAdapter(int layoutResId, List<CTSCanSummaryResultBean.ResultBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, CTSCanSummaryResultBean.ResultBean item) {
        // Joining with "" turns each count into text, so a returned count of 2 shows the returned
        // label followed by ": 2".
        String confirmed = ""+item.getConfirm_cnt();
        String ongoing = ""+item.getOngoing_cnt();
        String submitted = ""+item.getSubmit_cnt();
        String returned = ""+item.getReturn_cnt();
        String nas = ""+item.getNa_cnt();

        // The title id comes from lib_commons' R class and the rest from this module's. Each
        // setText returns the holder, which allows the chained calls.
        helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getBlock_info())
                .setText(R.id.tv_confirmed, mContext.getResources().getString(R.string.ctscan_state_confirmed) + ": " + confirmed)
                .setText(R.id.tv_ongoing, mContext.getResources().getString(R.string.ctscan_state_ongoing) + ": " + ongoing)
                .setText(R.id.tv_submitted , mContext.getResources().getString(R.string.ctscan_state_submitted) + ": " + submitted)
                .setText(R.id.tv_returned, mContext.getResources().getString(R.string.ctscan_state_returned) + ": " + returned)
                .setText(R.id.tv_na, mContext.getResources().getString(R.string.ctscan_state_na) + ": " + nas)
                .addOnClickListener(R.id.rl_content);

        //加载状态和日期
        TextView tvStatus = helper.getView(R.id.tv_status);
        // getStatus() must be non-null; "0" gives the blue ongoing-date label, "1" the green
        // confirmed-date label, and other codes set no status text.
        String mStatus = item.getStatus();
        if (mStatus.equals("0") ){
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));
            tvStatus.setText(mContext.getResources().getString(R.string.ctscan_date_ongoing));
        }
        else if (mStatus.equals("1")){
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));
            tvStatus.setText(mContext.getResources().getString(R.string.ctscan_date_confirmed));
        }
        TextView tvDate = helper.getView(R.id.tv_date);
        // Version 0 shows the apply time as received; any other value converts it with
        // DateFormatUtils.CNStr2ENStr first. Both add the create_on prefix.
        if(Utils.GetSystemCurrentVersion() == 0) {
            tvDate .setText(mContext.getResources().getString(R.string.create_on) +" :"+item.getApply_time());
        }else {
            String mm = item.getApply_time();
            String mmnew = DateFormatUtils.CNStr2ENStr(mm);
            tvDate .setText(mContext.getResources().getString(R.string.create_on) +" :"+mmnew);
        }
    }
}
