/*
 * Renders one card per main-model state entry, showing its count, its percentage and two titles
 * built from the state label plus a localized suffix. The adapter library calls convert for each
 * row being bound. The four TextViews are fetched from the row view each time and then written in
 * turn.
 */
package com.norsavel.cms.jtc.f_statistics.adapter;

import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_statistics.bean.QueryMainModelDataResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MainModelAdapter extends BaseQuickAdapter<QueryMainModelDataResultBean.ResultBean, BaseViewHolder> {

    public MainModelAdapter(int layoutResId, List<QueryMainModelDataResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryMainModelDataResultBean.ResultBean item) {
        TextView tv_total_count = (TextView)helper.getView(R.id.tv_total_count);
        TextView tv_total_count_title = (TextView)helper.getView(R.id.tv_total_count_title);
        TextView tv_percent_count = (TextView)helper.getView(R.id.tv_percent_count);
        TextView tv_percent_count_title = (TextView)helper.getView(R.id.tv_percent_count_title);

        // Appending an empty string converts the count to text, avoiding the setText(int) overload
        // that expects a resource id.
        tv_total_count.setText(item.getCount()+"");
        // The percent sign is appended as-is, so a percentage of 40 shows as "40%" with no
        // rounding or formatting here.
        tv_percent_count.setText(item.getPercentage()+"%");
        // Titles join the state label and the resource string with one space, read through the
        // adapter's context so the current locale's text is used.
        tv_total_count_title.setText(item.getState()+" "+ mContext.getResources().getString(R.string.statistics_total));
        tv_percent_count_title.setText(item.getState()+" "+mContext.getResources().getString(R.string.statistics_ratio));
    }
}
