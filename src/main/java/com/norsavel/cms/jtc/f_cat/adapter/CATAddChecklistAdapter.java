/*
 * Binds one checklist application row. It fills in the company name, a title and apply time in the
 * current language, a coloured status label, and a selectable checkbox. Clicks on the row body and
 * on the checkbox are registered as child clicks, so the adapter's child click listener receives
 * them.
 */
package com.norsavel.cms.jtc.f_cat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cat.bean.CATAddChecklistResultBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 申请CAT(选择Check list)列表item
 */
public class CATAddChecklistAdapter extends BaseQuickAdapter<CATAddChecklistResultBean.ResultBean, BaseViewHolder> {


    /**
     * Status codes as the server sends them: "0" is under approval (blue), "1" is approved
     * (green), "2" is rejected (red).
     */
    private final String STATUS_1 = "0";
    private final String STATUS_2 = "1";
    private final String STATUS_3 = "2";

    public CATAddChecklistAdapter(int layoutResId, List<CATAddChecklistResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CATAddChecklistResultBean.ResultBean item) {
        // 0 selects the Chinese title and the raw apply time. Any other value uses the English
        // title and converts the time with CNStr2ENStr.
        int isLanguage = Utils.GetSystemCurrentVersion();
        helper.setText(R.id.tv_company, item.getCompany_name())
                .addOnClickListener(R.id.rl_content)
                .addOnClickListener(R.id.chcekbox_item);
        TextView mTextView = helper.getView(com.norsavel.lib_commons.R.id.tv_title);// 标题
        TextView mTime = helper.getView(R.id.tv_time);// 申请日期
        TextView mStatus = helper.getView(R.id.tv_status);

        if (isLanguage == 0) {
            mTextView.setText(item.getType_name());
            mTime.setText(item.getApply_time());// 申请时间
        } else {
            mTextView.setText(item.getType_name_en());
            mTime.setText(DateFormatUtils.CNStr2ENStr(item.getApply_time()));
        }

        // Any other status sets neither text nor colour, so the recycled view keeps whatever it
        // showed last.
        String status = item.getStatus();
        if (status.equals(STATUS_1)) {
            mStatus.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));
            mStatus.setText(mContext.getResources().getString(R.string.examination_and_approval));
        } else if (status.equals(STATUS_2)) {
            mStatus.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));
            mStatus.setText(mContext.getResources().getString(R.string.approval_completed));
        } else if (status.equals(STATUS_3)) {
            mStatus.setTextColor(mContext.getResources().getColor(R.color.red_status_textcolor));
            mStatus.setText(mContext.getResources().getString(R.string.approval_rejected));
        }

        ImageView mChecked = helper.getView(R.id.chcekbox_item);//选择是否关联

        // Both states are set explicitly because recycled views carry the previous row's
        // selection.
        if (item.isFlag()) {
            mChecked.setSelected(true);
        } else {
            mChecked.setSelected(false);
        }
    }

}
