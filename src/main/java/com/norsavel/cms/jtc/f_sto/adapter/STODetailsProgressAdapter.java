/*
 * Renders a report's progress history as one row per DetailBean: who acted, when, to whom, and a
 * coloured status label derived from the action code. Rows with action "0" hide the recipient
 * lines, and setStatus maps the same code to a text and a colour.
 */
package com.norsavel.cms.jtc.f_sto.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTODetailsDataResultBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class STODetailsProgressAdapter extends BaseQuickAdapter<QuerySTODetailsDataResultBean.ResultBean.DetailBean, BaseViewHolder> {
    public STODetailsProgressAdapter(int layoutResId, @Nullable List<QuerySTODetailsDataResultBean.ResultBean.DetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuerySTODetailsDataResultBean.ResultBean.DetailBean item) {
        String s = DateFormatUtils.CnStr2EnStr(item.getCreate_time());
        helper.setText(R.id.tv_name, item.getUser_name())
                .setText(R.id.tv_to_name, "To:"+item.getTo_user_name())
                .setText(R.id.tv_to_company, "To:"+item.getTo_user_company_name())
                .setText(R.id.tv_time, s);

        // Both branches set visibility, so a recycled row never keeps the previous entry's state:
        // action "0" removes the recipient lines with GONE, and any other action shows them.
        // getAction must return non-null.
        if (item.getAction().equals("0")) {
            helper.setGone(R.id.tv_to_name, false);
            helper.setGone(R.id.tv_to_company, false);
        } else {
            helper.setVisible(R.id.tv_to_name, true);
            helper.setVisible(R.id.tv_to_company, true);
        }
        ImageView ivFace = helper.getView(R.id.iv_face);
        // The avatar is loaded as a circle from the face image path appended to
        // NetApi.IMG_SHOW_URL.
        GlideUtils.loadCirclePic(NetApi.IMG_SHOW_URL + item.getFace_img(), ivFace);

        TextView view = helper.getView(R.id.tv_status);
        setStatus(view, item.getAction());
    }

    /**
     * Maps action codes to a label and colour: "1" is submitted in blue, "2" verified in orange,
     * "3" approved in yellow, "4" acknowledged in green and "5" rejected in red. Any other code,
     * including "0", shows draft in blue. Example: action "4" gives the acknowledged string in
     * green_status_textcolor.
     */
    private void setStatus(TextView textView, String status) {
        if (status.equals("1")) {
            textView.setText(R.string.sto_send_status_submitted);
            textView.setTextColor(mContext.getResources().getColor(R.color.blue_textcolor));
        } else if (status.equals("2")) {
            textView.setText(R.string.sto_send_status_verified);
            textView.setTextColor(mContext.getResources().getColor(R.color.orange_textcolor));
        } else if (status.equals("3")) {
            textView.setText(R.string.sto_send_status_approved);
            textView.setTextColor(mContext.getResources().getColor(R.color.yellow_textcolor));
        } else if (status.equals("4")) {
            textView.setText(R.string.sto_send_status_acknowledged);
            textView.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));
        } else if (status.equals("5")) {
            textView.setText(R.string.obs_state_rejected);
            textView.setTextColor(mContext.getResources().getColor(R.color.red_status_textcolor));
        } else {
            textView.setText(R.string.sto_draft);
            textView.setTextColor(mContext.getResources().getColor(R.color.blue_textcolor));
        }
    }
}
