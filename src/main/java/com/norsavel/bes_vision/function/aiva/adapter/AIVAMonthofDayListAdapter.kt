/*
 * Fills one list row per day of alert data. The date string is reformatted to an English date
 * without time, the ll_content area becomes a child click target, and all three counters start at
 * 0 before typed counts overwrite them.
 */
package com.norsavel.bes_vision.function.aiva.adapter

import com.norsavel.bes_vision.function.aiva.bean.QueryDayAlertDataResultBean1
import com.norsavel.cms.jtc.R
import com.norsavel.lib_commons.utils.DateFormatUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AIVAMonthofDayListAdapter(layoutResId: Int, data: List<QueryDayAlertDataResultBean1.ResultBean>?) :
    BaseQuickAdapter<QueryDayAlertDataResultBean1.ResultBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: QueryDayAlertDataResultBean1.ResultBean) {
        val date = DateFormatUtils.CNStr2ENStrNoTime(item.date)
        helper!!.setText(R.id.tv_milestonest, date)
            .addOnClickListener(R.id.ll_content)
            .setText(R.id.tv_boundary_crossing, "0")
            .setText(R.id.tv_pass_stand_under_suspended_load, "0")
            .setText(R.id.tv_no_social_distancing, "0")
        // Needs a non-null datas list. Types 0, 1 and 2 pick the counter and other types are
        // skipped, and a repeated type leaves the last entry's count showing.
        for (i in 0 until item.datas!!.size) {
            if (item.datas?.get(i)?.type == 0) {
                helper.setText(R.id.tv_boundary_crossing, item.datas?.get(i)?.count.toString())
            } else if (item.datas?.get(i)?.type == 1) {
                helper.setText(R.id.tv_pass_stand_under_suspended_load, item.datas?.get(i)?.count.toString())
            } else if (item.datas?.get(i)?.type == 2) {
                helper.setText(R.id.tv_no_social_distancing, item.datas?.get(i)?.count.toString())
            }
        }
    }
}
