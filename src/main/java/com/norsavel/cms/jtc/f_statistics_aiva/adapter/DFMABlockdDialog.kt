package com.norsavel.cms.jtc.f_statistics_aiva.adapter

import com.norsavel.cms.jtc.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Single-choice list of names (blocks or levels) in a dialog. A tap on rl_content goes to the
 * child-click listener; the owner reads the name from its list by position.
 */
class DFMABlockdDialog(layoutResId: Int, data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_name, item)
            .addOnClickListener(R.id.rl_content)
    }
}
