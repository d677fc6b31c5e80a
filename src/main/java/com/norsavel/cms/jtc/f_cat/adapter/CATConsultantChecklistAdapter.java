/*
 * Top level of the editable consultant checklist. Each ResultBean row shows its checklist name and
 * nests a vertical RecyclerView using CATConsultantAdapter, whose rows in turn nest
 * CATConsultantChildAdapter for the input fields. Edits made there are written into the same beans
 * reached through item.getItem_list().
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
 * CATConsultant 一级适配器
 */
public class CATConsultantChecklistAdapter extends BaseQuickAdapter<CATConsultantResultBean.ResultBean, BaseViewHolder> {

    public CATConsultantChecklistAdapter(int layoutResId, @Nullable List<CATConsultantResultBean.ResultBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, CATConsultantResultBean.ResultBean item) {
        Utils.GetSystemCurrentVersion();

        helper.setText(R.id.tv_group_name, item.getChecklist_name());
        //子项列表
        RecyclerView rvChildView = helper.getView(R.id.rv_child_view);
        // Built anew on every bind so a recycled row never keeps the inner adapter of the item it
        // showed before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvChildView.setLayoutManager(layoutManager);
        CATConsultantAdapter adapter = new CATConsultantAdapter(R.layout.adapter_cat_consultant_item, item.getItem_list());
        rvChildView.setAdapter(adapter);
    }

}
