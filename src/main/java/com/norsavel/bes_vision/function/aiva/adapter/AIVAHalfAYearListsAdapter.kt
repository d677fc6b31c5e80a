/*
 * Fills one list row per monthly alert summary. The month is converted to an English year-month
 * label, the ll_content area becomes a child click target, and three counters are set from the
 * row's typed counts.
 */
package com.norsavel.bes_vision.function.aiva.adapter

import com.norsavel.bes_vision.function.aiva.bean.QueryAIVAAlertTotalResultBean
import com.norsavel.cms.jtc.R
import com.norsavel.lib_commons.utils.DateFormatUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AIVAHalfAYearListsAdapter(layoutResId: Int, data: List<QueryAIVAAlertTotalResultBean.ResultBean>?) :
    BaseQuickAdapter<QueryAIVAAlertTotalResultBean.ResultBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: QueryAIVAAlertTotalResultBean.ResultBean) {
        val month = DateFormatUtils.CN2DateYYMM(item.month)
        val monthEN = DateFormatUtils.DatetoEnDateYYMM(month)
        helper!!.setText(R.id.tv_milestonest, monthEN)
            .addOnClickListener(R.id.ll_content)
        // All three counters are zeroed first, so a type missing from datas shows 0 rather than
        // text left in a recycled view.
        helper.setText(R.id.tv_boundary_crossing, "0")
            .setText(R.id.tv_pass_stand_under_suspended_load, "0")
            .setText(R.id.tv_no_social_distancing, "0")
        // Needs a non-null datas list. Types 0, 1 and 2 pick the counter and other types are
        // ignored, so [{type 0, count 3}, {type 2, count 5}] shows 3, 0, 5.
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
