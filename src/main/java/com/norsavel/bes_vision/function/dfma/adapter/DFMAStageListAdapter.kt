/*
 * Shows one milestone stage per row: its name, a color swatch from stage_color, a total, and six
 * monthly counts read from month_cnt positions 0 to 5.
 */
package com.norsavel.bes_vision.function.dfma.adapter

import android.graphics.Color

import com.norsavel.cms.jtc.R
import com.norsavel.cms.jtc.f_statistics.bean.QueryDBProjMilestones_T2ResultBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DFMAStageListAdapter(
    layoutResId: Int,
    data: MutableList<QueryDBProjMilestones_T2ResultBean.ResultBean.StageListBean>?
) :
    BaseQuickAdapter<QueryDBProjMilestones_T2ResultBean.ResultBean.StageListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(
        helper: BaseViewHolder?,
        item: QueryDBProjMilestones_T2ResultBean.ResultBean.StageListBean?
    ) {
        // parseColor throws on a string it cannot parse. month_cnt needs at least six entries or
        // get throws. A null list or a null cnt just shows the text null, and so does a null
        // total, because toString is called on the null.
        helper!!.setText(R.id.tv_milestonest, item?.stage_name)
            ?.setBackgroundColor(R.id.tv_color, Color.parseColor(item?.stage_color))
            ?.setText(
                R.id.tv_total,
                item?.total?.let { Integer.valueOf(it) }.toString()
            )
            ?.setText(R.id.tv_M0, item?.month_cnt?.get(0)?.cnt.toString())
            ?.setText(R.id.tv_M1, item?.month_cnt?.get(1)?.cnt.toString())
            ?.setText(R.id.tv_M2, item?.month_cnt?.get(2)?.cnt.toString())
            ?.setText(R.id.tv_M3, item?.month_cnt?.get(3)?.cnt.toString())
            ?.setText(R.id.tv_M4, item?.month_cnt?.get(4)?.cnt.toString())
            ?.setText(R.id.tv_M5, item?.month_cnt?.get(5)?.cnt.toString())


    }
}
