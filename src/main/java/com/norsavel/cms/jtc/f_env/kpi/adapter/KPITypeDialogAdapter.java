/*
 * Shows each KPI type's name in a row and registers rl_content as a clickable child, so whichever
 * screen hosts this adapter receives the tapped position through its item-child click listener.
 */
package com.norsavel.cms.jtc.f_env.kpi.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_env.kpi.bean.KPITypeResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * KPI类型选择Adapter
 *
 * */
public class KPITypeDialogAdapter extends BaseQuickAdapter<KPITypeResultBean.ResultBean, BaseViewHolder> {

    public KPITypeDialogAdapter(int layoutResId, List<KPITypeResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KPITypeResultBean.ResultBean item) {
        String name =item.getType_name(); //类型名称
        // 设置标题
        helper.setText(R.id.tv_name, name)
                .addOnClickListener(R.id.rl_content);//添加item子view点击事件
    }
}
