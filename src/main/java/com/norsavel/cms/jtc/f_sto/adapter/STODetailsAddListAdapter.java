/*
 * Shows focus-area cards and an add entry in one list, with a layout chosen per item type: type 0
 * is a coloured focus-area card with a delete icon, and type 1 is the add row. The progress string
 * given at construction decides the card colouring for every row.
 */
package com.norsavel.cms.jtc.f_sto.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTODetailsDataResultBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class STODetailsAddListAdapter extends BaseMultiItemQuickAdapter<QuerySTODetailsDataResultBean.ResultBean.ItemsBean, BaseViewHolder> {

    private String progress;

    public STODetailsAddListAdapter(List<QuerySTODetailsDataResultBean.ResultBean.ItemsBean> data, String progress) {
        super(data);
        this.progress = progress;
        // The type each bean reports picks one of the layouts registered here, so beans must
        // report 0 or 1 to get a layout.
        addItemType(0, R.layout.checklist_details_checklist_item);
        addItemType(1, R.layout.checklist_details_checklist_item1);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuerySTODetailsDataResultBean.ResultBean.ItemsBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_name, item.getFocus_area()).addOnClickListener(R.id.main);
                RelativeLayout main = helper.getView(R.id.main);
                // progress must parse as an integer on every bind. At 1 the card is red when
                // negative_observation is "1" and blue when it is "2"; above 1 it is always green.
                // Below 1, or at 1 with any other observation value, the background stays as the
                // recycled row had it. Example: progress "2" gives green whatever the observation
                // is.
                if (Integer.parseInt(progress) == 1) {
                    if (item.getNegative_observation().equals("1")) {
                        main.setBackground(mContext.getDrawable(R.drawable.checklist_checklist_red_radius));
                    } else if (item.getNegative_observation().equals("2")) {
                        main.setBackground(mContext.getDrawable(R.drawable.checklist_checklist_bg_blue));
                    }
                } else if (Integer.parseInt(progress) > 1) {
                    main.setBackground(mContext.getDrawable(R.drawable.checklist_checklist_green_radius));
                }
                ImageView ivDelete = helper.getView(R.id.iv_delete);
                // Taps on the delete icon and on the card both go to the host's child-click
                // listener, which tells them apart by view id.
                helper.addOnClickListener(R.id.iv_delete);
                break;
            case 1:
                helper.addOnClickListener(R.id.ll_add_content);
                break;
            default:
        }
    }

}
