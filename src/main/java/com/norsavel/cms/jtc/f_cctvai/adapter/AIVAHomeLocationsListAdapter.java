/*
 * Lists alert locations as a table using one layout for two row kinds, chosen by each item's
 * reported type. Type 0 is a grey header with location and alert-total column titles. Type 1 is a
 * white data row showing the location name and its verified-to-total alert ratio. Only data rows
 * register ll_content as a child click target.
 */
package com.norsavel.cms.jtc.f_cctvai.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIVAHomeBasicDatasResultBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AIVAHomeLocationsListAdapter extends BaseMultiItemQuickAdapter<QueryAIVAHomeBasicDatasResultBean.ResultBean.LocationsBean, BaseViewHolder> {

    public AIVAHomeLocationsListAdapter(List<QueryAIVAHomeBasicDatasResultBean.ResultBean.LocationsBean> data) {
        super(data);
        addItemType(0, R.layout.adapter_aiva_home_location_item);
        addItemType(1, R.layout.adapter_aiva_home_location_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryAIVAHomeBasicDatasResultBean.ResultBean.LocationsBean item) {
        switch (helper.getItemViewType()) {

            case 0:
                helper.setText(R.id.tv_name, mContext.getResources().getString(R.string.ai_va_location))
                        .setText(R.id.tv_count, mContext.getResources().getString(R.string.ai_va_alerts_total));
                helper.setBackgroundColor(R.id.ll_content, mContext.getResources().getColor(R.color.gray_backgorund_F5F7FA));
                break;
            case 1:
                helper.setText(R.id.tv_name, item.getLocation_name())
                        .setText(R.id.tv_count, item.getVerify_count() + "/" + item.getAlert_count());
                helper.setBackgroundColor(R.id.ll_content, mContext.getResources().getColor(R.color.white_background));
                // Only data rows are clickable, so a tap on the header never reaches the
                // item-child listener.
                helper.addOnClickListener(R.id.ll_content);
                break;
        }
    }
}
