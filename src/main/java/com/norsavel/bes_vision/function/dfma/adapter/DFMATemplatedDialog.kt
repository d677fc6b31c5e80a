/*
 * Binds each template result to a row showing template_name and registers rl_content for child
 * clicks, leaving the tap handling to the adapter's item-child-click listener.
 */
package com.norsavel.bes_vision.function.dfma.adapter

import com.norsavel.cms.jtc.R
import com.norsavel.cms.jtc.f_statistics.bean.QueryPbuTemplatedDataResultBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DFMATemplatedDialog(layoutResId: Int, data: MutableList<QueryPbuTemplatedDataResultBean.ResultBean>?) :
    BaseQuickAdapter<QueryPbuTemplatedDataResultBean.ResultBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: QueryPbuTemplatedDataResultBean.ResultBean) {

        helper.setText(R.id.tv_name, item.template_name)
            .addOnClickListener(R.id.rl_content)


    }
}
