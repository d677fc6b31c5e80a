/*
 * Binds each pending CT scan record to a list row through BaseQuickAdapter, which calls convert
 * once for each visible row with that row's bean. The row shows the block info as its title, a
 * creation-time line and a coloured status label chosen from the status code, and it registers
 * rl_content so the owning screen receives taps.
 */
package com.norsavel.cms.jtc.f_ctscan.adapter;

import android.widget.TextView;

import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanQueryListResultBean;
import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CTSCanPendingAdapter extends BaseQuickAdapter<CTSCanQueryListResultBean.ResultBean, BaseViewHolder> {

    public CTSCanPendingAdapter(int layoutResId, List<CTSCanQueryListResultBean.ResultBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, CTSCanQueryListResultBean.ResultBean item) {

        helper.setText(R.id.tv_title, item.getBlock_info());

        TextView tvName = helper.getView(com.norsavel.cms.jtc.R.id.tv_name);
        // When Utils.GetSystemCurrentVersion() returns 0, the apply time is shown as received; any
        // other value passes it through DateFormatUtils.CNStr2ENStr first. Both branches put the
        // create_on string and " :" in front of it.
        if(Utils.GetSystemCurrentVersion() == 0) {
            tvName .setText(mContext.getResources().getString(com.norsavel.cms.jtc.R.string.create_on) +" :"+item.getApply_time());
        }else {
            String mm =  item.getApply_time();
            String mmnew =  DateFormatUtils.CNStr2ENStr(mm);
            tvName .setText(mContext.getResources().getString(com.norsavel.cms.jtc.R.string.create_on) +" :"+mmnew);
        }
        helper.addOnClickListener(com.norsavel.cms.jtc.R.id.rl_content);
        TextView tvStatus = helper.getView(com.norsavel.cms.jtc.R.id.tv_status);
        // getStatus() must not return null, since equals is called on it; "0" gives the blue
        // examination label, "1" gives the green completed label, and other codes set neither.
        String mStatus = item.getStatus();
        if (mStatus.equals("0") ){
            tvStatus.setTextColor(mContext.getResources().getColor(com.norsavel.cms.jtc.R.color.blue_status_textcolor));
            tvStatus.setText(mContext.getResources().getString(com.norsavel.cms.jtc.R.string.examination_and_approval));
        }
        else if (mStatus.equals("1")){
            tvStatus.setTextColor(mContext.getResources().getColor(com.norsavel.cms.jtc.R.color.green_status_textcolor));
            tvStatus.setText(mContext.getResources().getString(com.norsavel.cms.jtc.R.string.approval_completed));
        }
    }
}
