/*
 * Lists sub-models as selectable names. Each row shows the model name and marks its TextView as
 * selected when the entry's is_in flag is true, setting the view's selected state that state lists
 * react to. The name view itself is registered as the child-click target.
 */
package com.norsavel.cms.jtc.f_statistics.adapter;

import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_statistics.bean.QuerySubModelListDataResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SubModelMoreListAdapter extends BaseQuickAdapter<QuerySubModelListDataResultBean.ResultBean, BaseViewHolder> {

    private List<QuerySubModelListDataResultBean.ResultBean> mSubModelMoreSelectedList =
            new ArrayList<QuerySubModelListDataResultBean.ResultBean>();

    /**
     * Same list instance handed to the base class, kept here so convert can index it directly by
     * adapter position.
     */
    private List<QuerySubModelListDataResultBean.ResultBean> data;
    public SubModelMoreListAdapter(int layoutResId, List<QuerySubModelListDataResultBean.ResultBean> data) {
        super(layoutResId, data);
        this.data= data;

    }

    @Override
    protected void convert(BaseViewHolder helper, QuerySubModelListDataResultBean.ResultBean item) {
        // The row's name and flag are read from data at helper.getAdapterPosition(), not from the
        // item argument.
        helper.setText(R.id.tv_sub_model_name, data.get(helper.getAdapterPosition()).getModel_name()).addOnClickListener(R.id.tv_sub_model_name);

        TextView textView = (TextView)helper.getView(R.id.tv_sub_model_name);
        // Both branches set the state explicitly because the TextView is recycled and would
        // otherwise keep the previous row's selection.
        if(data.get(helper.getAdapterPosition()).is_in()){
            textView.setSelected(true);
        }else{
            textView.setSelected(false);
        }
    }
}
