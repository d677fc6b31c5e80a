/*
 * Binds unfinished-inspection results into BaseQuickAdapter rows showing a title, application
 * time, safety level and a coloured status label. convert runs for each bound row. The rl_content
 * click is registered so the owner's item child click listener receives taps on it. Which time
 * format and which safety level field appear depends on whether Utils.GetSystemCurrentVersion()
 * returns 0.
 */
package com.norsavel.cms.jtc.f_inspection.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.bean.QueryInspectionNoFinishedListResultBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RvInspectionNoFinishedListAdapter extends BaseQuickAdapter<QueryInspectionNoFinishedListResultBean.ResultBean, BaseViewHolder> {

    /**
     * Status codes are compared as strings against item.getStatus().
     */
    private final String STATUS_0 = "0";
    private final String STATUS_1 = "1";
    private final String STATUS_2 = "2";
    private final String STATUS_3 = "3";
    public RvInspectionNoFinishedListAdapter(int layoutResId, @Nullable List<QueryInspectionNoFinishedListResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryInspectionNoFinishedListResultBean.ResultBean item) {

        // tv_title comes from the lib_commons R class, so that id must exist in the layout given
        // to the constructor.
        helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getTitle())
                .addOnClickListener(R.id.rl_content);
        // This conversion runs on every bind, even when the branch below shows the raw apply_time.
        String enStr = DateFormatUtils.CNStr2ENStr(item.getApply_time());
        if (Utils.GetSystemCurrentVersion()==0){
            helper.setText(R.id.tv_time,mContext.getResources().getString(R.string.application_time)+":"+item.getApply_time())
                    .setText(R.id.level,item.getSafety_level());

        }else{
            helper.setText(R.id.tv_time,mContext.getResources().getString(R.string.application_time)+":"+enStr)
                    .setText(R.id.level,item.getSafety_level_en());
        }

        // getStatus must not return null, since equals is called on it. A code outside "0" to "3"
        // leaves the label untouched, so a recycled row keeps the previous item's text and colour.
        // Codes 0 and 3 share the blue colour but use different text.
        String status = item.getStatus();
        TextView tv = (TextView)helper.getView(R.id.tv_status);

        if (status.equals(STATUS_0)) {
            tv.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));
            tv.setText(mContext.getResources().getString(R.string.examination_and_approval));
        } else if (status.equals(STATUS_1)) {
            tv.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));
            tv.setText(mContext.getResources().getString(R.string.approval_completed));
        } else if (status.equals(STATUS_2)) {
            tv.setTextColor(mContext.getResources().getColor(R.color.red_status_textcolor));
            tv.setText(mContext.getResources().getString(R.string.safecheck_list_time_out));
        } else if (status.equals(STATUS_3)) {
            tv.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));
            tv.setText(mContext.getResources().getString(R.string.safecheck_list_replied));
        }
    }


}
