/*
 * Fills one traffic-list row per QueryVehicleTrafficListsResultBean.ResultBean with the plate,
 * short name, pass id, loading time and inspection time, and makes the whole row clickable. Time
 * strings are split into a time part cut from their tail and a date part reformatted through
 * DateFormatUtils. The row's int status picks which inspection time is shown.
 */
package com.norsavel.cms.jtc.f_cctvai.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryVehicleTrafficListsResultBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AIVehicleTrackingRvListAdapter extends BaseQuickAdapter<QueryVehicleTrafficListsResultBean.ResultBean, BaseViewHolder> {

    public AIVehicleTrackingRvListAdapter(int layoutResId, List<QueryVehicleTrafficListsResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryVehicleTrafficListsResultBean.ResultBean item) {
        // An exception at any step stops binding for this row, so any column after the failing
        // step keeps the text its view held before.
        try {
            // rl_item_content is registered as a child click target, so taps on the row reach the
            // adapter's item-child click listener.
            helper.setText(R.id.tv_item, item.getLicense_plate())
                    .setText(R.id.tv_contactor_name, item.getShort_name())
                    .setText(R.id.tv_id, item.getPass_id())
                    .addOnClickListener(R.id.rl_item_content);
            // An empty time clears the loading columns.
            // A null time throws here, and the catch below absorbs it.
            if (!item.getLoading_license_time().isEmpty()){
                // The slice drops the last three characters and keeps the five before them, so a
                // value ending in "14:30:15" gives "14:30". A string shorter than eight characters
                // throws here.
                String timeString = item.getLoading_license_time().substring(item.getLoading_license_time().length() - 8, item.getLoading_license_time().length() - 3);
                // The full string is parsed by CN2Date and reformatted by DatetoEnDateNo for the
                // date column, so its layout must be one CN2Date accepts.
                String datepick = DateFormatUtils.DatetoEnDateNo(DateFormatUtils.CN2Date(item.getLoading_license_time()));
                helper.setText(R.id.tv_loading_time,timeString)
                        .setText(R.id.tv_loading_date,datepick);
            } else {
                helper.setText(R.id.tv_loading_time, "")
                        .setText(R.id.tv_loading_date, "");
            }
            // Status 0 reads inspection_material_time and status 1 reads
            // confirm_inspection_material_time. Any other status, or an empty time, writes
            // nothing, so the inspection columns keep their earlier text.
            if (item.getStatus()==0){
                if (!item.getInspection_material_time().isEmpty()) {
                    String timeString = item.getInspection_material_time().substring(item.getInspection_material_time().length() - 8, item.getInspection_material_time().length() - 3);
                    String datepick = DateFormatUtils.DatetoEnDateNo(DateFormatUtils.CN2Date(item.getInspection_material_time()));
                    helper.setText(R.id.tv_inspection_time, timeString)
                            .setText(R.id.tv_inspection_date, datepick);
                }
            }else if (item.getStatus()==1){/*确认进厂后时间变*/
                if (!item.getConfirm_inspection_material_time().isEmpty()) {
                    String timeString = item.getConfirm_inspection_material_time().substring(item.getConfirm_inspection_material_time().length() - 8, item.getConfirm_inspection_material_time().length() - 3);
                    String datepick = DateFormatUtils.DatetoEnDateNo(DateFormatUtils.CN2Date(item.getConfirm_inspection_material_time()));
                    helper.setText(R.id.tv_inspection_time, timeString)
                            .setText(R.id.tv_inspection_date, datepick);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
