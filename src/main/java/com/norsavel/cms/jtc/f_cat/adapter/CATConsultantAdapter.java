/*
 * Binds one ItemListBean per row: the row shows the group name and hosts a nested vertical
 * RecyclerView. In that RecyclerView, CATConsultantChildAdapter lists the group's form entries
 * with editable fields. This is the middle level between CATConsultantChecklistAdapter and
 * CATConsultantChildAdapter.
 */
package com.norsavel.cms.jtc.f_cat.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cat.bean.CATConsultantResultBean;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * CAT_Consultant 一级适配器类
 */
public class CATConsultantAdapter extends BaseQuickAdapter<CATConsultantResultBean.ResultBean.ItemListBean, BaseViewHolder> {

    public CATConsultantAdapter(int layoutResId, @Nullable List<CATConsultantResultBean.ResultBean.ItemListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CATConsultantResultBean.ResultBean.ItemListBean item) {
        if(Utils.GetSystemCurrentVersion()==0) {
            helper.setText(R.id.tv_group_name, item.getGroup_name());
        }else {
            helper.setText(R.id.tv_group_name,item.getGroup_name());
        }
        //子项列表
        RecyclerView rvChildView = helper.getView(R.id.rv_child_view);
        // A new layout manager and child adapter are built on every bind. This way a recycled row
        // always shows the current item's form list, not the one from its previous item.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvChildView.setLayoutManager(layoutManager);
        CATConsultantChildAdapter adapter = new CATConsultantChildAdapter(R.layout.adapter_cat_consultant_child_item, item.getForm_list());
        rvChildView.setAdapter(adapter);
    }

}
