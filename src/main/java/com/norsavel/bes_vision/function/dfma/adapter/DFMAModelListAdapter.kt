/*
 * Lists Revit model results as toggleable rows showing model_name. Tapping the name flips the
 * bean's is_in and the view's selected state together, so the data list carries the current
 * selection. ll_content is also registered for child clicks through the adapter.
 */
package com.norsavel.bes_vision.function.dfma.adapter

import android.widget.TextView

import com.norsavel.cms.jtc.R
import com.norsavel.cms.jtc.f_statistics.bean.QueryProjRevitModelListResultBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DFMAModelListAdapter(layoutResId: Int, data: MutableList<QueryProjRevitModelListResultBean.ResultBean>?) :
    BaseQuickAdapter<QueryProjRevitModelListResultBean.ResultBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: QueryProjRevitModelListResultBean.ResultBean) {

        helper.setText(R.id.tv_sub_model_name, item.model_name)
            .addOnClickListener(R.id.ll_content)

        val itemView = helper.getView<TextView>(R.id.tv_sub_model_name)
        // Set from is_in on each bind, since a recycled view would otherwise keep the previous
        // row's selected state.
        itemView.setSelected(item.is_in);
        itemView.setOnClickListener {
            //是否被选中，点击后Item反转
            if (item.is_in) {
                item.is_in = false
                itemView.setSelected(false);
            } else {
                item.is_in = true
                itemView.setSelected(true);
            }
        }

    }
}
