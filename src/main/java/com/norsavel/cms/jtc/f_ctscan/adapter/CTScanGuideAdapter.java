/*
 * Fills each guide row's NumMessageLongLayout with the bean's name and icon, then calls
 * InVisibleNum on it. It also registers ll_content, so taps reach the adapter's item-child click
 * callback.
 */
package com.norsavel.cms.jtc.f_ctscan.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanGuideBean;
import com.norsavel.cms.jtc.view.NumMessageLongLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CTScanGuideAdapter extends BaseQuickAdapter<CTSCanGuideBean, BaseViewHolder> {
    public CTScanGuideAdapter(int layoutResId, List<CTSCanGuideBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CTSCanGuideBean item) {
        helper.addOnClickListener(R.id.ll_content);
        NumMessageLongLayout iconView = helper.getView(R.id.iv_icon);
        iconView.setName(item.getName());
        iconView.setIcon(item.getIcon());
        iconView.InVisibleNum();


    }
}
