/*
 * Binds one attendance record to a list row. The date and both locations are set as text, and an
 * empty sign-in or sign-out time is shown as "N/A". A location view is hidden when its text is
 * empty. Clicks on rl_content are registered as child clicks for the adapter's listener.
 */
package com.norsavel.cms.jtc.f_attendance.adapter;

import android.view.View;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_attendance.bean.AttendanceClockListResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AttendanceListAdapter extends BaseQuickAdapter<AttendanceClockListResultBean.ResultBean, BaseViewHolder> {

    public AttendanceListAdapter(int layoutId, List<AttendanceClockListResultBean.ResultBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttendanceClockListResultBean.ResultBean item) {

        // Both location texts are set here; the visibility checks below decide whether they are
        // shown.
        helper.setText(R.id.tv_date, item.getDate_desc())
                .setText(R.id.tv_sign_in_location, item.getIn_location())
                .setText(R.id.tv_sign_out_location, item.getOut_location())
                .addOnClickListener(R.id.rl_content);

        TextView tvSignIn = (TextView) helper.getView(R.id.tv_sign_in);
        TextView tvSignOut = (TextView) helper.getView(R.id.tv_sign_out);
        // An empty time shows "N/A" so the cell is never blank.
        if (item.getIn_time().isEmpty()) {
            tvSignIn.setText("N/A");
        } else {
            tvSignIn.setText(item.getIn_time());
        }

        if (item.getOut_time().isEmpty()) {
            tvSignOut.setText("N/A");
        } else {
            tvSignOut.setText(item.getOut_time());
        }

        TextView tvSignInLocation = (TextView) helper.getView(R.id.tv_sign_in_location);
        TextView tvSignOutLocation = (TextView) helper.getView(R.id.tv_sign_out_location);

        // Visibility is set in both branches because rows are recycled; a view hidden for one
        // record must be shown again for the next.
        if (item.getIn_location().isEmpty()) {
            tvSignInLocation.setVisibility(View.GONE);
        } else {
            tvSignInLocation.setVisibility(View.VISIBLE);
        }
        if (item.getOut_location().isEmpty()) {
            tvSignOutLocation.setVisibility(View.GONE);
        } else {
            tvSignOutLocation.setVisibility(View.VISIBLE);
        }


    }
}
