/*
 * Binds each BlockMultipleBean to a row showing block_name and lets the user toggle that row. The
 * choice is kept in the bean's is_in field, so the data list itself records which blocks are
 * picked.
 */
package com.norsavel.bes_vision.function.dfma.adapter

import android.widget.TextView

import com.norsavel.cms.jtc.R
import com.norsavel.cms.jtc.f_statistics.bean.BlockMultipleBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DFMABlockdMultipleDialog(layoutResId: Int, data: MutableList<BlockMultipleBean>?) :
    BaseQuickAdapter<BlockMultipleBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: BlockMultipleBean) {

        helper.setText(R.id.tv_sub_model_name, item.block_name)
            .addOnClickListener(R.id.ll_content)

        val itemView = helper.getView<TextView>(R.id.tv_sub_model_name)
        // Restored from is_in on every bind because rows are recycled. Without this, a reused view
        // would show another block's selected state.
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
