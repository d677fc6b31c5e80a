/*
 * Binds operate-list rows through BaseQuickAdapter. Each row shows a title chosen by language, the
 * sort id, the authority name and a colored status label. Each row registers rl_content as a child
 * click target for the host. The status text and color come from matching the status string
 * against fixed codes.
 */
package com.norsavel.cms.jtc.f_ctscan.adapter;

import android.widget.TextView;

import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanOperateQueryListResultBean;
import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CTSCanOperatePendingAdapter extends BaseQuickAdapter<CTSCanOperateQueryListResultBean.ResultBean, BaseViewHolder> {
    public CTSCanOperatePendingAdapter(int layoutResId, List<CTSCanOperateQueryListResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CTSCanOperateQueryListResultBean.ResultBean item) {
        // tv_title resolves through the imported lib_commons R. The other ids are taken from
        // com.norsavel.cms.jtc.R.
        TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
        // Version 0 shows the item description, and any other version shows item_description_en.
        if (Utils.GetSystemCurrentVersion() == 0){
            tvTitle.setText(item.getItem_description());
        }else {
            tvTitle.setText(item.getItem_description_en());
        }
        TextView tvOrderNum = (TextView) helper.getView(com.norsavel.cms.jtc.R.id.tv_order_num);
        tvOrderNum.setText(item.getSort_id());
        helper.setText(com.norsavel.cms.jtc.R.id.tv_name, item.getAuthority());

        // Row taps go to the host through the child-click listener registered on the adapter.
        helper.addOnClickListener(com.norsavel.cms.jtc.R.id.rl_content);
        TextView tvState = helper.getView(com.norsavel.cms.jtc.R.id.tv_status);
        // equals is called on the status, so it must not be null. Codes -1 and 0 share the blue
        // color, 1 is green, 2 is red and 9 is gray. Any other code leaves tvState's text and
        // color unchanged from the previous bind.
        String status = item.getStatus();
        //-1进行中/0已提交/1已确认/2已退回/9NA
        if (status.equals("-1")) {
            // Ongoing and submitted differ only in their text, because both use
            // blue_status_textcolor.
            tvState.setTextColor(mContext.getResources().getColor(com.norsavel.cms.jtc.R.color.blue_status_textcolor));
            tvState.setText(mContext.getResources().getString(com.norsavel.cms.jtc.R.string.ctscan_state_ongoing));
        } else if (status.equals("0")) {
            tvState.setTextColor(mContext.getResources().getColor(com.norsavel.cms.jtc.R.color.blue_status_textcolor));
            tvState.setText(mContext.getResources().getString(com.norsavel.cms.jtc.R.string.ctscan_state_submitted));
        } else if (status.equals("1")) {
            tvState.setTextColor(mContext.getResources().getColor(com.norsavel.cms.jtc.R.color.green_status_textcolor));
            tvState.setText(mContext.getResources().getString(com.norsavel.cms.jtc.R.string.ctscan_state_confirmed));
        } else if (status.equals("2")) {
            tvState.setTextColor(mContext.getResources().getColor(com.norsavel.cms.jtc.R.color.red_status_textcolor));
            tvState.setText(mContext.getResources().getString(com.norsavel.cms.jtc.R.string.ctscan_state_returned));
        } else if (status.equals("9")) {
            tvState.setTextColor(mContext.getResources().getColor(com.norsavel.cms.jtc.R.color.gray_textcolor));
            tvState.setText(mContext.getResources().getString(com.norsavel.cms.jtc.R.string.ctscan_state_na));
        }
    }
}
