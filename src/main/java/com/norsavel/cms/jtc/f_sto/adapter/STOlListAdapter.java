/*
 * Renders one row for each STO list entry. The period and creation time are turned into display
 * strings with DateFormatUtils, and title, time and user name are filled in. The iv_del and
 * rl_content views are registered for child clicks. A status label and colour are then picked from
 * the status and progress codes.
 */
package com.norsavel.cms.jtc.f_sto.adapter;

import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTOListResultBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class STOlListAdapter extends BaseQuickAdapter<QuerySTOListResultBean.ResultBean, BaseViewHolder> {
    public STOlListAdapter(int layoutResId, List<QuerySTOListResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuerySTOListResultBean.ResultBean beanData) {
        //设置具体状态
        TextView tv_status = helper.getView(R.id.tv_status);
        //提交月份
        String period = "";
        String period_en = beanData.getPeriod();
        // Periods longer than seven characters go through CnStr2EnStr directly. Shorter ones are
        // first parsed with CN2DateYYMM and then reformatted with DatetoEnDateYYMM.
        if (period_en.length() > 7) {
            period = DateFormatUtils.CnStr2EnStr(period_en);
        } else {
            period = DateFormatUtils.DatetoEnDateYYMM(DateFormatUtils.CN2DateYYMM(period_en));
        }

        String cnStr = beanData.getCreate_time();
        String enStr = DateFormatUtils.CNStr2ENStr(cnStr);

        helper
                .setText(com.norsavel.lib_commons.R.id.tv_title, period)
                .setText(R.id.tv_time, enStr)
                .setText(R.id.tv_company, beanData.getUser_name())
                .addOnClickListener(R.id.iv_del)
                .addOnClickListener(R.id.rl_content);
        //status -1：草稿  0：未审核完成  1：审核完成
        //progress  1:提交 2：审核 3：批准  4： 完成 5 拒绝
        /*  1: Submitted
            2: Verified
            3: Approved
            4: Acknowledged
            5: Rejected*/

        String status = beanData.getStatus();
        // Status -1 and 1 set the label directly, and status 0 defers to the progress code. Any
        // other status, or status 0 with a progress other than 1 to 5, reaches no setText call, so
        // tv_status keeps the text and colour it already had.
        if (status.equals("-1")) {
            tv_status.setText(R.string.sto_draft);
            tv_status.setTextColor(mContext.getResources().getColor(R.color.blue_textcolor));//获取颜色值
        } else if (status.equals("0")) {
            String progress = beanData.getProgress();
            if (progress.equals("1")) {
                tv_status.setText(R.string.sto_send_status_submitted);
                tv_status.setTextColor(mContext.getResources().getColor(R.color.blue_textcolor));//获取颜色值

            } else if (progress.equals("2")) {
                tv_status.setText(R.string.sto_send_status_verified);
                tv_status.setTextColor(mContext.getResources().getColor(R.color.orange_textcolor));//获取颜色值

            } else if (progress.equals("3")) {
                tv_status.setText(R.string.sto_send_status_approved);
                tv_status.setTextColor(mContext.getResources().getColor(R.color.yellow_textcolor));//获取颜色值

            } else if (progress.equals("4")) {
                tv_status.setText(R.string.sto_send_status_acknowledged);
                tv_status.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));//获取颜色值
            } else if (progress.equals("5")) {
                // Progress 5 takes its text from the obs_state_rejected string resource.
                tv_status.setText(R.string.obs_state_rejected);
                tv_status.setTextColor(mContext.getResources().getColor(R.color.red_status_textcolor));//获取颜色值
            }

        }else if(status.equals("1")){
            // A finished status shows the audit checklist completed string, in the same green used
            // for progress 4.
            tv_status.setText(R.string.audit_checklist_list_completed);
            tv_status.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));//获取颜色值

        }
    }
}
