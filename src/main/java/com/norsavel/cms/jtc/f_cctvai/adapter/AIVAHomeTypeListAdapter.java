/*
 * Binds each alert type to a tile showing its alert count, type name and an icon, with rl_content
 * registered as a child click target. The icon is chosen from the type id string: ids "0" through
 * "8" map to the icons with the matching number, and every other id falls back to a single default
 * icon.
 */
package com.norsavel.cms.jtc.f_cctvai.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIVAHomeBasicDatasResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AIVAHomeTypeListAdapter extends BaseQuickAdapter<QueryAIVAHomeBasicDatasResultBean.ResultBean.TypesBean, BaseViewHolder> {

    public AIVAHomeTypeListAdapter(int layoutResId, List<QueryAIVAHomeBasicDatasResultBean.ResultBean.TypesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryAIVAHomeBasicDatasResultBean.ResultBean.TypesBean item) {
        // The alert count and type name are set on every bind, before the icon is chosen.
        helper.setText(R.id.tv_count, item.getAlert_count())
                .setText(R.id.tv_type, item.getType_name())
                .addOnClickListener(R.id.rl_content);
        // The chain compares exact strings, so "3" picks aiva_type_3 while "03" or "12" fall to
        // aiva_type_99. A null type id throws, because equals is called on it. The icon is set in
        // every branch, so a recycled tile never keeps the previous icon.
        if (item.getType_id().equals("0")) {
            helper.setImageResource(R.id.iv_icon, R.mipmap.aiva_type_0);
        } else if (item.getType_id().equals("1")) {
            helper.setImageResource(R.id.iv_icon, R.mipmap.aiva_type_1);
        } else if (item.getType_id().equals("2")) {
            helper.setImageResource(R.id.iv_icon, R.mipmap.aiva_type_2);
        } else if (item.getType_id().equals("3")) {
            helper.setImageResource(R.id.iv_icon, R.mipmap.aiva_type_3);
        } else if (item.getType_id().equals("4")) {
            helper.setImageResource(R.id.iv_icon, R.mipmap.aiva_type_4);
        } else if (item.getType_id().equals("5")) {
            helper.setImageResource(R.id.iv_icon, R.mipmap.aiva_type_5);
        } else if (item.getType_id().equals("6")) {
            helper.setImageResource(R.id.iv_icon, R.mipmap.aiva_type_6);
        } else if (item.getType_id().equals("7")) {
            helper.setImageResource(R.id.iv_icon, R.mipmap.aiva_type_7);
        } else if (item.getType_id().equals("8")) {
            helper.setImageResource(R.id.iv_icon, R.mipmap.aiva_type_8);
        }else {
            helper.setImageResource(R.id.iv_icon, R.mipmap.aiva_type_99);
        }
    }
}
