/*
 * Renders each defect item as a row that shows its component group and a coloured status label.
 * The row exposes three clickable children (row, edit and delete) to the hosting screen's
 * child-click listener. Each status code is mapped to a string resource and a text colour by
 * chained equals checks.
 */
package com.norsavel.cms.jtc.f_bvsc.adapter;

import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDefectDetailsResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Description: 案件详情之物件列表页面适配器
 */
public class BvscCasesDefectListAdapter extends BaseQuickAdapter<BvscDefectDetailsResultBean.ResultBean.ItemsBean, BaseViewHolder> {


    public BvscCasesDefectListAdapter(int layoutResId, List<BvscDefectDetailsResultBean.ResultBean.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BvscDefectDetailsResultBean.ResultBean.ItemsBean item) {
        // The main, tv_edit and iv_del ids reach the hosting screen's child-click listener, which
        // tells them apart by view id.
        holder.addOnClickListener(R.id.main)
                .addOnClickListener(R.id.tv_edit)
                .addOnClickListener(R.id.iv_del);

        holder.setText(R.id.tv_name, item.getComponent_group());


        TextView tvStatus = holder.getView(R.id.tv_status);
        // The status must be non-null, because equals is called on it directly.
        String status = item.getStatus();

        // Codes "0", "1" and "2" map to blue, deep orange and green. Any other value sets nothing,
        // so the view keeps whatever text and colour it already had.
        if (status.equals("0")) {
            tvStatus.setText(mContext.getResources().getString(R.string.bvsc_defectlist_status_0));
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));

        } else if (status.equals("1")) {
            tvStatus.setText(mContext.getResources().getString(R.string.bvsc_defectlist_status_1));
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.orange_deep_textcolor));

        } else if (status.equals("2")) {
            tvStatus.setText(mContext.getResources().getString(R.string.bvsc_defectlist_status_2));
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));

        }
    }


}
