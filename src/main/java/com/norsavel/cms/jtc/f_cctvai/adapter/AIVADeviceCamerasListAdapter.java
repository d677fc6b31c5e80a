/*
 * Lists AI cameras as a small table using one layout for two row kinds. The view type of each row
 * comes from the item itself, as BaseMultiItemQuickAdapter requires its items to report a type.
 * Type 0 is a header row with fixed column labels on a grey background. Type 1 is a camera row
 * with a white background, showing the camera name and an online, offline or unknown label
 * coloured green, red or orange.
 */
package com.norsavel.cms.jtc.f_cctvai.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIVAHomeDeviceListsResultBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AIVADeviceCamerasListAdapter extends BaseMultiItemQuickAdapter<QueryAIVAHomeDeviceListsResultBean.ResultBean.CamerasBean, BaseViewHolder> {

    public AIVADeviceCamerasListAdapter(List<QueryAIVAHomeDeviceListsResultBean.ResultBean.CamerasBean> data) {
        super(data);
        // Both row kinds share one layout and differ only in the values and background set in
        // convert.
        addItemType(0, R.layout.adapter_aiva_home_location_item);
        addItemType(1, R.layout.adapter_aiva_home_location_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryAIVAHomeDeviceListsResultBean.ResultBean.CamerasBean item) {
        // A view type other than 0 or 1 matches no case, so such a row is left unbound.
        switch (helper.getItemViewType()) {

            case 0:
                // The header ignores the item's fields and shows only the column titles.
                helper.setText(R.id.tv_name, mContext.getResources().getString(R.string.ai_va_cameras_name))
                        .setText(R.id.tv_count, mContext.getResources().getString(R.string.ai_va_cameras_status));
                helper.setBackgroundColor(R.id.ll_content, mContext.getResources().getColor(R.color.gray_backgorund_F5F7FA));
                break;
            case 1:
                helper.setText(R.id.tv_name, item.getCamera_name());
                helper.setBackgroundColor(R.id.ll_content, mContext.getResources().getColor(R.color.white_background));
                // The online status is compared as a string: "1" shows online in green, "2"
                // offline in red, and anything else, such as "0" or an empty string, shows unknown
                // in orange. A null status throws here, because equals is called on it.
                if (item.getOnline_status().equals("1")) {
                    helper.setText(R.id.tv_count, mContext.getResources().getString(R.string.cctv_ai_server_on_line))
                            .setTextColor(R.id.tv_count, mContext.getResources().getColor(R.color.green_textcolor_4ACEAA));
                } else if (item.getOnline_status().equals("2")) {
                    helper.setText(R.id.tv_count, mContext.getResources().getString(R.string.cctv_ai_server_off_line))
                            .setTextColor(R.id.tv_count, mContext.getResources().getColor(R.color.red_textcolor_F56C6C));
                } else {
                    helper.setText(R.id.tv_count, mContext.getResources().getString(R.string.cctv_ai_server_unknown))
                            .setTextColor(R.id.tv_count, mContext.getResources().getColor(R.color.orange_textcolor));
                }
                break;
        }
    }
}
