/*
 * Lists CATApplySaveData entries with the given layout. convert binds nothing, so each row shows
 * the layout exactly as inflated.
 */
package com.norsavel.cms.jtc.f_cat.adapter;

import com.norsavel.cms.jtc.f_cat.bean.CATApplySaveData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 申请阶段添加列表适配器
 */
public class CATAddListAdapter extends BaseQuickAdapter<CATApplySaveData, BaseViewHolder> {
    /**
     * The same list instance that was passed to the base adapter.
     */
    private List<CATApplySaveData> data;

    public CATAddListAdapter(int layoutResId, List<CATApplySaveData> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, CATApplySaveData item) {

    }
}
