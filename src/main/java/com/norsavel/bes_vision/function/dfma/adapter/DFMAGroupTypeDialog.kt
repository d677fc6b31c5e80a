/*
 * Binds each DFMAGroupBean to a row showing group_name and registers rl_content as a child-click
 * target, so taps go to the adapter's item-child-click listener rather than being handled here.
 */
package com.norsavel.bes_vision.function.dfma.adapter

import com.norsavel.cms.jtc.R
import com.norsavel.cms.jtc.f_statistics.bean.DFMAGroupBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DFMAGroupTypeDialog(layoutResId: Int, data: MutableList<DFMAGroupBean>?) :
    BaseQuickAdapter<DFMAGroupBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: DFMAGroupBean) {

        helper.setText(R.id.tv_name, item.group_name)
            .addOnClickListener(R.id.rl_content)


    }
}
