/*
 * Middle level of the read-only details list. Each ItemListBean row shows its group name and nests
 * a vertical RecyclerView whose CATConsultantChildDetailsAdapter shows that group's form entries
 * without editing.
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
 * CATConsultantDetails 一级适配器类
 */
public class CATConsultantDetailsAdapter extends BaseQuickAdapter<CATConsultantResultBean.ResultBean.ItemListBean, BaseViewHolder> {

    public CATConsultantDetailsAdapter(int layoutResId, @Nullable List<CATConsultantResultBean.ResultBean.ItemListBean> data) {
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
        // The manager and adapter are replaced on each bind, so a reused row shows this item's
        // form list and not its previous one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvChildView.setLayoutManager(layoutManager);
        CATConsultantChildDetailsAdapter adapter = new CATConsultantChildDetailsAdapter(R.layout.adapter_cat_consultant_child_details_item, item.getForm_list());
        rvChildView.setAdapter(adapter);
    }

}
