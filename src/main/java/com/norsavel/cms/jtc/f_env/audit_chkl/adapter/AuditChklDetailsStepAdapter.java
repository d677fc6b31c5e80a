/*
 * Binds one step of an audit checklist's action history per row. Each row shows an avatar loaded
 * from the image base URL plus face_img, the user name, the creation time converted with
 * CNStr2ENStr, and the comment. A status label and color are chosen from the action code: 0 to 3
 * are blue, 4 and 5 orange, 6 to 9 green, and 10 to 12 red. Any other code leaves the label's text
 * and color as the view already had them.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.QueryAuditChklDetailsResultBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AuditChklDetailsStepAdapter extends BaseQuickAdapter<QueryAuditChklDetailsResultBean.ResultBean.ActionsBean, BaseViewHolder> {

    /**
     * @param layoutResId The layout resource id of each item.
     * @param data        The list of actions shown by this adapter
     */
    public AuditChklDetailsStepAdapter(int layoutResId, @Nullable List<QueryAuditChklDetailsResultBean.ResultBean.ActionsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryAuditChklDetailsResultBean.ResultBean.ActionsBean item) {
        // The avatar URL is a plain concatenation of NetApi.IMG_SHOW_URL and face_img.
        String url = NetApi.IMG_SHOW_URL + item.getFace_img();
        //头像
        ImageView iv_head = helper.getView(R.id.iv_head);
        GlideUtils.load(mContext, iv_head, url);

        String enDate = DateFormatUtils.CNStr2ENStr(item.getCreate_time());
        helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getUser_name()).setText(R.id.tv_time, enDate).setText(R.id.tv_device, item.getComment());

        TextView tv_company = helper.getView(R.id.tv_company);
        // The action code is turned into a string, so the comparisons below match the decimal text
        // "0" to "12".
        String status = item.getAction() + "";//状态
        // Code 0 shows audited; 1 to 3 acknowledged; 4 rectified; 5 verified; 6 closed; 7 to 9
        // closure acknowledged; 10 to 12 rejected.
        if (status.equals("0")) {
            tv_company.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));
            tv_company.setText(mContext.getResources().getString(R.string.audit_checklist_audited_status));
        } else if (status.equals("1")) {
            tv_company.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));
            tv_company.setText(mContext.getResources().getString(R.string.audit_checklist_acknowledged_status));
        } else if (status.equals("2")) {
            tv_company.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));
            tv_company.setText(mContext.getResources().getString(R.string.audit_checklist_acknowledged_status));
        } else if (status.equals("3")) {
            tv_company.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));
            tv_company.setText(mContext.getResources().getString(R.string.audit_checklist_acknowledged_status));
        } else if (status.equals("4")) {
            tv_company.setTextColor(mContext.getResources().getColor(R.color.orange_deep_textcolor));
            tv_company.setText(mContext.getResources().getString(R.string.audit_checklist_rectified_status));
        } else if (status.equals("5")) {
            tv_company.setTextColor(mContext.getResources().getColor(R.color.orange_deep_textcolor));
            tv_company.setText(mContext.getResources().getString(R.string.audit_checklist_verified_status));
        } else if (status.equals("6")) {
            tv_company.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));
            tv_company.setText(mContext.getResources().getString(R.string.audit_checklist_closed_status));
        } else if (status.equals("7")) {
            tv_company.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));
            tv_company.setText(mContext.getResources().getString(R.string.audit_checklist_closure_acknowledged_status));
        } else if (status.equals("8")) {
            tv_company.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));
            tv_company.setText(mContext.getResources().getString(R.string.audit_checklist_closure_acknowledged_status));
        } else if (status.equals("9")) {
            tv_company.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));
            tv_company.setText(mContext.getResources().getString(R.string.audit_checklist_closure_acknowledged_status));
        } else if (status.equals("10")) {
            tv_company.setTextColor(mContext.getResources().getColor(R.color.red));
            tv_company.setText(mContext.getResources().getString(R.string.audit_checklist_rejected_status));
        } else if (status.equals("11")) {
            tv_company.setTextColor(mContext.getResources().getColor(R.color.red));
            tv_company.setText(mContext.getResources().getString(R.string.audit_checklist_rejected_status));
        } else if (status.equals("12")) {
            tv_company.setTextColor(mContext.getResources().getColor(R.color.red));
            tv_company.setText(mContext.getResources().getString(R.string.audit_checklist_rejected_status));
        }
    }
}
