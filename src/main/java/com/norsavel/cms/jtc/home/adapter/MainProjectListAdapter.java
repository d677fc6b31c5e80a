/*
 * Renders project names with BaseQuickAdapter and registers rl_content as a clickable child, so
 * taps reach the host's item-child click listener.
 */
package com.norsavel.cms.jtc.home.adapter;

import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.home.bean.ProjectListDataBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MainProjectListAdapter extends BaseQuickAdapter<ProjectListDataBean.ResultBean,BaseViewHolder> {
    public MainProjectListAdapter(int layoutResId, List<ProjectListDataBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectListDataBean.ResultBean item) {
        helper.addOnClickListener(R.id.rl_content);
        TextView tv_name = (TextView)helper.getView(R.id.tv_name);
        tv_name.setText(item.getProject_name());
        // An is_select of 1 colours the name blue and any other value gray; the value must be
        // non-null because equals is called on it.
        if (item.getIs_select().equals("1")) {
            tv_name.setTextColor(mContext.getResources().getColor(R.color.blue_textcolor));
        } else {
            tv_name.setTextColor(mContext.getResources().getColor(R.color.gray_textcolor));
        }
    }
}
