/*
 * Renders each flat as a row that shows its unit number. The row's content area is registered for
 * child clicks, so the hosting screen can open that flat's information page.
 */
package com.norsavel.cms.jtc.f_bvsc.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscFlatListResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 *
 * @Description: 项目报建案件的三层适配器
 */
public class BvscFlatsListAdapter extends BaseQuickAdapter<BvscFlatListResultBean.ResultBean, BaseViewHolder> {

    public BvscFlatsListAdapter(int layoutResId, List<BvscFlatListResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BvscFlatListResultBean.ResultBean item) {
        holder.addOnClickListener(R.id.ll_content);
        holder.setText(R.id.tv_to_view_flat_info,item.getUnit_sn());


    }


}
