/*
 * Binds observation records into a BaseQuickAdapter list, showing each record's title, secondary
 * region, an unread-message dot and a coloured status label. Tapping a row opens
 * ObsDetailsActivity. The project, apply id and list type given to the constructor are passed
 * along for every row, together with the tapped record's own check_id. Status codes "0" to "5"
 * each pick a colour resource and a text string.
 */
package com.norsavel.cms.jtc.f_observation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_observation.activity.ObsDetailsActivity;
import com.norsavel.cms.jtc.f_observation.bean.ObsListChildResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ObsChildRvListAdapter extends BaseQuickAdapter<ObsListChildResultBean.ResultBean, BaseViewHolder> {
    private Activity activity;
    private String projectId;
    private String projectName;
    private String listType;
    private String applyId;
    /**
     * Status codes compared against the record's status string.
     */
    private final String STATUS_0 = "0";
    private final String STATUS_1 = "1";
    private final String STATUS_2 = "2";
    private final String STATUS_3 = "3";

    public ObsChildRvListAdapter(final int layoutResId, @Nullable final List<ObsListChildResultBean.ResultBean> childResultBean, Activity activity, String projectId,
                                 String projectName, String applyId, String listType) {
        super(layoutResId, childResultBean);
        this.activity = activity;
        this.projectId = projectId;
        this.projectName = projectName;
        this.applyId = applyId;
        this.listType = listType;
    }

    @Override
    protected void convert(BaseViewHolder holder, ObsListChildResultBean.ResultBean obsListChildResultBean) {

        ImageView ivDot1 = (ImageView) holder.getView(R.id.iv_dot1);
        // msg_num is parsed as an int, so a value that is not numeric throws
        // NumberFormatException. Any count above zero shows the dot.
        if (Integer.parseInt(obsListChildResultBean.getMsg_num()) > 0) {
            ivDot1.setVisibility(View.VISIBLE);
        } else {
            ivDot1.setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_child_item, obsListChildResultBean.getTitle());
        /**
         * 跳转详细界面
         */
        holder.setOnClickListener(R.id.ll_child_item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent detailsIntent = new Intent(activity, ObsDetailsActivity.class);
                detailsIntent.putExtra("projectId", projectId);
                detailsIntent.putExtra("projectName", projectName);
                // check_id is the only extra that differs between rows, and it is read from the
                // record bound to this holder.
                detailsIntent.putExtra("checkId", obsListChildResultBean.getCheck_id());
                detailsIntent.putExtra("applyId", applyId);
                detailsIntent.putExtra("listType", listType);
                // The activity is started from the adapter's context, while the intent itself was
                // built with the stored activity.
                mContext.startActivity(detailsIntent);

            }
        });

        holder.setText(R.id.tv_secondary_region, obsListChildResultBean.getSecondary_region());
        String auth_list_name = obsListChildResultBean.getStatus();
        TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
        // Each known code sets both colour and text. Any other value sets neither, so a recycled
        // view keeps the text and colour it already had.
        if (auth_list_name.equals(STATUS_0)) {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));
            tvStatus.setText(mContext.getResources().getString(R.string.obs_state_ongoing));
        } else if (auth_list_name.equals(STATUS_1)) {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));
            tvStatus.setText(mContext.getResources().getString(R.string.obs_state_closed));
        } else if (auth_list_name.equals(STATUS_2)) {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.red_status_textcolor));
            tvStatus.setText(mContext.getResources().getString(R.string.obs_state_time_out));
        } else if (auth_list_name.equals(STATUS_3)) {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.orange));
            tvStatus.setText(mContext.getResources().getString(R.string.obs_state_rectified_mc));
        } else if (auth_list_name.equals("4")) {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.yellow_textcolor));
            tvStatus.setText(mContext.getResources().getString(R.string.obs_state_rectified));
        } else if (auth_list_name.equals("5")) {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.red_status_textcolor));
            tvStatus.setText(mContext.getResources().getString(R.string.obs_state_rejected));
        }
    }
}
