/*
 * Binds each entry of a verified per-type count list to a row. It uses the same entry type as the
 * unverified list and fills tv_name and tv_count.
 */
package com.norsavel.cms.jtc.f_statistics.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_statistics.bean.QueryAIVAStatisticsDataResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AIVerfiedAdapter extends BaseQuickAdapter<QueryAIVAStatisticsDataResultBean.ResultBean.UnverifysBean, BaseViewHolder> {

    public AIVerfiedAdapter(int layoutResId, List<QueryAIVAStatisticsDataResultBean.ResultBean.UnverifysBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryAIVAStatisticsDataResultBean.ResultBean.UnverifysBean item) {
        // The empty-string prefix makes a count of 7 display as "7" rather than being looked up as
        // a resource id.
        helper.setText(R.id.tv_name,item.getType_name())
                .setText(R.id.tv_count,""+item.getCount());

    }
}
