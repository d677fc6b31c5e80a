/*
 * Binds checklist type rows, showing the type name in the language picked by the version value and
 * making each row's content area clickable.
 */
package com.norsavel.cms.jtc.f_checklist.adapter;

import com.norsavel.cms.jtc.f_checklist.bean.CheckListTypeListResultBean;
import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CheckListTypeListAdapter extends BaseQuickAdapter<CheckListTypeListResultBean.ResultBean, BaseViewHolder> {
    public CheckListTypeListAdapter(int layoutResId, List<CheckListTypeListResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckListTypeListResultBean.ResultBean item) {
        if (Utils.GetSystemCurrentVersion() == 0) {
            //中文环境
            helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getType_name());
        } else {
            //英文环境
            helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getType_name_en());
        }
        // Registered on each bind so the adapter's item-child click listener gets taps on
        // rl_content for every row.
        helper.addOnClickListener(com.norsavel.cms.jtc.R.id.rl_content);

    }
}
