/*
 * Renders each authorisation record as a row showing the person's title and name, phone and email.
 * The row's main area, edit button and delete icon are exposed to the hosting screen's child-click
 * listener, which tells them apart by view id.
 */
package com.norsavel.cms.jtc.f_bvsc.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryHousingAuthorisationRequestBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Description: 案件详情之Authorisation（授权）列表页面适配器
 */
public class BvscFlatInfoAuthorisationListAdapter extends BaseQuickAdapter<BvscQueryHousingAuthorisationRequestBean.ResultBean, BaseViewHolder> {


    public BvscFlatInfoAuthorisationListAdapter(int layoutResId, List<BvscQueryHousingAuthorisationRequestBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BvscQueryHousingAuthorisationRequestBean.ResultBean item) {
        holder.addOnClickListener(R.id.main)
                .addOnClickListener(R.id.tv_edit)
                .addOnClickListener(R.id.iv_del);
        // The title and name are joined with one space, so a title of "Mr" and a name of "Chan"
        // show as "Mr Chan".
        holder.setText(R.id.tv_name,item.getTitle()+" "+item.getName())
                .setText(R.id.tv_phone_no,item.getPhone())
                .setText(R.id.tv_email,item.getEmail());



    }


}
