/*
 * Binds approval request rows for a quick adapter, showing company name, request type, apply time
 * and a status label. The title and time switch with the language version, and the status is
 * coloured by its code.
 */
package com.norsavel.cms.jtc.f_checklist.adapter;

import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListListResultBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CheckListListAdapter extends BaseQuickAdapter<CheckListListResultBean.ResultBean, BaseViewHolder> {

    /**
     * Status codes are compared as strings: "0" is in approval (blue), "1" is completed (green)
     * and "2" is rejected (red).
     */
    private final String STATUS_1 = "0";
    private final String STATUS_2 = "1";
    private final String STATUS_3 = "2";

    public CheckListListAdapter(int layoutResId, List<CheckListListResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckListListResultBean.ResultBean item) {
        // Version 0 shows type_name and the raw apply time; any other value shows type_name_en and
        // the time converted by DateFormatUtils.CNStr2ENStr.
        int CURRENT_SYSTEM_VISION = Utils.GetSystemCurrentVersion();
        // Registering rl_content as a child click target lets the adapter's item-child click
        // listener receive taps on the row.
        helper.setText(R.id.tv_company, item.getCompany_name())
                .addOnClickListener(R.id.rl_content);
        TextView tvTitle = helper.getView(com.norsavel.lib_commons.R.id.tv_title);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvStatus = helper.getView(R.id.tv_status);
        if (CURRENT_SYSTEM_VISION == 0) {
            tvTitle.setText(item.getType_name());
            tvTime.setText(item.getApply_time());
        } else {
            tvTitle.setText(item.getType_name_en());
            tvTime.setText(DateFormatUtils.CNStr2ENStr(item.getApply_time()));
        }
        String status = item.getStatus();
        // A code outside "0" to "2" matches no branch and leaves the recycled row's previous label
        // and colour in place.
        if (status.equals(STATUS_1)) {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));
            tvStatus.setText(mContext.getResources().getString(R.string.examination_and_approval));
        } else if (status.equals(STATUS_2)) {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));
            tvStatus.setText(mContext.getResources().getString(R.string.approval_completed));
        } else if (status.equals(STATUS_3)) {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.red_status_textcolor));
            tvStatus.setText(mContext.getResources().getString(R.string.approval_rejected));

        }

    }

}
