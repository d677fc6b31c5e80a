/*
 * Binds each type row of a BaseQuickAdapter list to its view. Each row registers rl_content as a
 * child click target, so the host's child-click listener gets taps on it. The row shows either the
 * type_name or the type_name_en of its item.
 */
package com.norsavel.cms.jtc.f_ctscan.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cat.bean.CTSCanCDTypeResultBean;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CTSCanCDTypeAdapter extends BaseQuickAdapter<CTSCanCDTypeResultBean.ResultBean, BaseViewHolder> {
    public CTSCanCDTypeAdapter(int layoutResId, List<CTSCanCDTypeResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CTSCanCDTypeResultBean.ResultBean item) {
        helper.addOnClickListener(R.id.rl_content);
        // Only a version value of 0 shows type_name. Any other value falls through to
        // type_name_en, including values other than 1.
        if (Utils.GetSystemCurrentVersion() == 0) {
            helper.setText(R.id.tv_type, item.getType_name());
        } else {
            helper.setText(R.id.tv_type, item.getType_name_en());
        }
    }
}
