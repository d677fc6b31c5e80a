/*
 * Binds one audit checklist per row: the period and creation time are reformatted to English
 * display, the user name is shown, and clicks on the delete icon and on the row body are
 * registered. The numeric status string is mapped to a coloured label.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.adapter;

import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklListResultBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AuditChklListAdapter extends BaseQuickAdapter<AuditChklListResultBean.ResultBean, BaseViewHolder> {

    public AuditChklListAdapter(int layoutResId, List<AuditChklListResultBean.ResultBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, AuditChklListResultBean.ResultBean item) {

        TextView tvStatus = holder.getView(R.id.tv_status);

        // The period is first parsed from its Chinese year-month form and then rendered as an
        // English year-month string; both steps come from DateFormatUtils.
        String period = DateFormatUtils.DatetoEnDateYYMM(DateFormatUtils.CN2DateYYMM(item.getPeriod()));
        String time = DateFormatUtils.CNStr2ENStr(item.getCreate_time());

        holder.setText(com.norsavel.lib_commons.R.id.tv_title, period)
                .setText(R.id.tv_time, time)
                .setText(R.id.tv_company, item.getUser_name())
                .addOnClickListener(R.id.iv_del)
                .addOnClickListener(R.id.rl_content);

        // Codes 0 and 1 share the audited label, blue covers 0, 1 and 3, orange covers 4 and 5,
        // green covers 6 and 2, and red covers 12. Any other code sets nothing, so the view keeps
        // whatever it last showed.
        String status = item.getStatus();
        if (status.equals("0") || status.equals("1")) {  //已审核
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));
            tvStatus.setText(mContext.getResources().getString(R.string.audit_checklist_audited_status));
        } else if (status.equals("3")) {  //已确认
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));
            tvStatus.setText(mContext.getResources().getString(R.string.audit_checklist_acknowledged_status));
        } else if (status.equals("4")) {  //已整改
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.orange_deep_textcolor));
            tvStatus.setText(mContext.getResources().getString(R.string.audit_checklist_rectified_status));
        } else if (status.equals("5")) {  //已验证
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.orange_deep_textcolor));
            tvStatus.setText(mContext.getResources().getString(R.string.audit_checklist_verified_status));
        } else if (status.equals("6")) {  //已关闭
            // Closed (6) and closure-acknowledged (2) share the green colour but use different
            // labels.
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));
            tvStatus.setText(mContext.getResources().getString(R.string.audit_checklist_closed_status));
        } else if (status.equals("2")) {  //已确认关闭
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));
            tvStatus.setText(mContext.getResources().getString(R.string.audit_checklist_closure_acknowledged_status));
        } else if (status.equals("12")) {  //退回
            // Code 12 is the only status drawn in red.
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.red_status_textcolor));
            tvStatus.setText(mContext.getResources().getString(R.string.audit_checklist_rejected_status));
        }

    }
}
