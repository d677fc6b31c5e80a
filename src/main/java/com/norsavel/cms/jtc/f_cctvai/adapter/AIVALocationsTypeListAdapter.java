/*
 * Lists alert types for a location as a table using one layout for two row kinds, chosen by each
 * item's reported type. Type 0 is a grey header with type-name and alert-total column titles. Type
 * 1 is a white data row showing the type name and its verified-to-total alert ratio. No row
 * registers a click target.
 */
package com.norsavel.cms.jtc.f_cctvai.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIVAHomeLocationTypleListsResultBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AIVALocationsTypeListAdapter extends BaseMultiItemQuickAdapter<QueryAIVAHomeLocationTypleListsResultBean.ResultBean.TypesBean, BaseViewHolder> {

    public AIVALocationsTypeListAdapter(List<QueryAIVAHomeLocationTypleListsResultBean.ResultBean.TypesBean> data) {
        super(data);
        addItemType(0, R.layout.adapter_aiva_location_type_item);
        addItemType(1, R.layout.adapter_aiva_location_type_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryAIVAHomeLocationTypleListsResultBean.ResultBean.TypesBean item) {
        switch (helper.getItemViewType()) {

            case 0:
                // The header ignores the item and shows only the fixed column titles.
                helper.setText(R.id.tv_name, mContext.getResources().getString(R.string.cctv_ai_type_name))
                        .setText(R.id.tv_count, mContext.getResources().getString(R.string.ai_va_alerts_total));
                helper.setBackgroundColor(R.id.ll_content, mContext.getResources().getColor(R.color.gray_backgorund_F5F7FA));
                break;
            case 1:
                // The verified count is shown before the total, so 2 verified out of 5 alerts
                // reads "2/5".
                helper.setText(R.id.tv_name, item.getType_name())
                        .setText(R.id.tv_count, item.getVerify_count() + "/" + item.getAlert_count());
                helper.setBackgroundColor(R.id.ll_content, mContext.getResources().getColor(R.color.white_background));
                break;
        }
    }
}
