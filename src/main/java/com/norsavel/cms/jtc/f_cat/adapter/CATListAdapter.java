/*
 * Binds CAT summary items to list rows, showing the title, apply time and a coloured status label.
 * convert runs for each row: it registers rl_content as a clickable child, so taps there reach the
 * item child click listener set on the adapter, then formats the time and picks the status. The
 * label follows status "0" to "7", except that a deal_type of "3" replaces it with the red
 * returned label.
 */
package com.norsavel.cms.jtc.f_cat.adapter;

import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cat.bean.CATListResultBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CATListAdapter extends BaseQuickAdapter<CATListResultBean.ResultBean, BaseViewHolder> {
    public CATListAdapter(int layout_listitem_cat_rv, List<CATListResultBean.ResultBean> data) {
        super(layout_listitem_cat_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CATListResultBean.ResultBean item) {
        /**
         * title                    标题
         * apply_time               申请日期
         */
        int version = Utils.GetSystemCurrentVersion();
        helper.addOnClickListener(R.id.rl_content);
        // This id comes from the lib_commons R class, so the row layout must contain a view with
        // that id.
        TextView title = (TextView) helper.getView(com.norsavel.lib_commons.R.id.tv_title);
        TextView time = (TextView) helper.getView(R.id.tv_time);
        TextView status = (TextView) helper.getView(R.id.tv_status);
        title.setText(item.getTitle());
        if (version == 0) {
            time.setText(item.getApply_time());
        } else {
            time.setText(DateFormatUtils.CNStr2ENStr(item.getApply_time()));
        }
        // Both values are compared by calling equals on them, so a null status throws, and so does
        // a null deal_type once a status branch matches.
        String statu = item.getStatus();
        String deal_type = item.getDeal_type();
        // Colour groups: statuses 0 to 3 are blue, 4 to 6 orange and 7 green, each with its own
        // string. Example: status "5" with deal_type "2" shows the orange
        // cat_list_status_5_verified string, while status "5" with deal_type "3" shows the red
        // returned string. A status outside 0 to 7 sets nothing, so a recycled row keeps its
        // previous label and colour.
        if (statu.equals("0")) {
            // The returned check is repeated inside each status branch, so it applies only to
            // recognised status codes.
            if (deal_type.equals("3")){
                status.setTextColor(mContext.getResources().getColor(R.color.red_status_textcolor));
                status.setText(mContext.getResources().getString(R.string.cat_list_status_returned));
            }else {
                status.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));
                status.setText(mContext.getResources().getString(R.string.cat_list_status_0_rasied));
            }
        } else if (statu.equals("1")) {
            if (deal_type.equals("3")){
                status.setTextColor(mContext.getResources().getColor(R.color.red_status_textcolor));
                status.setText(mContext.getResources().getString(R.string.cat_list_status_returned));
            }else {
                status.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));
                status.setText(mContext.getResources().getString(R.string.cat_list_status_1_rasied));
            }
        } else if (statu.equals("2")) {
            if (deal_type.equals("3")){
                status.setTextColor(mContext.getResources().getColor(R.color.red_status_textcolor));
                status.setText(mContext.getResources().getString(R.string.cat_list_status_returned));
            }else {
                status.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));
                status.setText(mContext.getResources().getString(R.string.cat_list_status_2_ongoing));
            }
        } else if (statu.equals("3")) {
            if (deal_type.equals("3")){
                status.setTextColor(mContext.getResources().getColor(R.color.red_status_textcolor));
                status.setText(mContext.getResources().getString(R.string.cat_list_status_returned));
            }else {
                status.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));
                status.setText(mContext.getResources().getString(R.string.cat_list_status_3_ongoing));
            }
        } else if (statu.equals("4")) {
            if (deal_type.equals("3")){
                status.setTextColor(mContext.getResources().getColor(R.color.red_status_textcolor));
                status.setText(mContext.getResources().getString(R.string.cat_list_status_returned));
            }else {
                status.setTextColor(mContext.getResources().getColor(R.color.orange_textcolor));
                status.setText(mContext.getResources().getString(R.string.cat_list_status_4_rectified));
            }
        } else if (statu.equals("5")) {
            if (deal_type.equals("3")){
                status.setTextColor(mContext.getResources().getColor(R.color.red_status_textcolor));
                status.setText(mContext.getResources().getString(R.string.cat_list_status_returned));
            }else {
                status.setTextColor(mContext.getResources().getColor(R.color.orange_textcolor));
                status.setText(mContext.getResources().getString(R.string.cat_list_status_5_verified));
            }
        } else if (statu.equals("6")) {
            if (deal_type.equals("3")){
                status.setTextColor(mContext.getResources().getColor(R.color.red_status_textcolor));
                status.setText(mContext.getResources().getString(R.string.cat_list_status_returned));
            }else {
                status.setTextColor(mContext.getResources().getColor(R.color.orange_textcolor));
                status.setText(mContext.getResources().getString(R.string.cat_list_status_6_verified));
            }
        } else if (statu.equals("7")) {
            if (deal_type.equals("3")){
                status.setTextColor(mContext.getResources().getColor(R.color.red_status_textcolor));
                status.setText(mContext.getResources().getString(R.string.cat_list_status_returned));
            }else {
                status.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));
                status.setText(mContext.getResources().getString(R.string.cat_list_status_7_verified));

            }

        }
    }
}
