/*
 * Renders one card per state entry of a sub-model. Each card shows a count, a percentage and two
 * titles built from the state label and localized suffixes, plus a tappable tv_button. Clicks on
 * that button are registered as child clicks. They therefore reach the adapter's item-child-click
 * listener with the row position, not the whole-row click listener.
 */
package com.norsavel.cms.jtc.f_statistics.adapter;

import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_statistics.bean.QuerySubModelDataResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubModelAdapter extends BaseQuickAdapter<QuerySubModelDataResultBean.ResultBean.StateListBean, BaseViewHolder> {

    public SubModelAdapter(int layoutResId, List<QuerySubModelDataResultBean.ResultBean.StateListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuerySubModelDataResultBean.ResultBean.StateListBean item) {
        TextView tv_total_count = (TextView)helper.getView(R.id.tv_total_count);
        TextView tv_total_count_title = (TextView)helper.getView(R.id.tv_total_count_title);
        TextView tv_percent_count = (TextView)helper.getView(R.id.tv_percent_count);
        TextView tv_percent_count_title = (TextView)helper.getView(R.id.tv_percent_count_title);
        // Concatenation turns the int count into text; a bare int would pick the resource-id
        // overload of setText.
        tv_total_count.setText(item.getCount()+"");
        // The percentage is shown with a literal "%" appended, e.g. 25 becomes "25%".
        tv_percent_count.setText(item.getPercentage()+"%");
        tv_total_count_title.setText(item.getState()+" "+ mContext.getResources().getString(R.string.statistics_total));
        tv_percent_count_title.setText(item.getState()+" "+mContext.getResources().getString(R.string.statistics_ratio));

        helper.addOnClickListener(R.id.tv_button);
        TextView tv_button = (TextView)helper.getView(R.id.tv_button);


    }
}
