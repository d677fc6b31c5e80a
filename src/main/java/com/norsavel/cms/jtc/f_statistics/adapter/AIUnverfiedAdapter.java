/*
 * Binds each entry of a per-type count list to a row, writing its type name into tv_name and its
 * count into tv_count.
 */
package com.norsavel.cms.jtc.f_statistics.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_statistics.bean.QueryAIVAStatisticsDataResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AIUnverfiedAdapter extends BaseQuickAdapter<QueryAIVAStatisticsDataResultBean.ResultBean.UnverifysBean, BaseViewHolder> {

    public AIUnverfiedAdapter(int layoutResId, List<QueryAIVAStatisticsDataResultBean.ResultBean.UnverifysBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryAIVAStatisticsDataResultBean.ResultBean.UnverifysBean item) {
        // Concatenating with an empty string turns the int count into text; a bare int would
        // select the setText overload that treats it as a string resource id.
        helper.setText(R.id.tv_name,item.getType_name())
                .setText(R.id.tv_count,""+item.getCount());

    }
}
