/*
 * Renders one level of a three-level location picker: block, storey or unit. The type given to the
 * constructor decides which field of each result bean is shown. Every row registers its content
 * for child clicks, so the hosting screen can take the chosen value and load the next level.
 */
package com.norsavel.cms.jtc.f_bvsc.adapter;

import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscFlatInfoLocationResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 *
 * @Description: 项目报建案件的3层适配器
 */
public class BvscFlatInfoLocationAdapter extends BaseQuickAdapter<BvscFlatInfoLocationResultBean.ResultBean, BaseViewHolder> {

    /**
     * The value is fixed at construction. 1 selects the block, 2 the storey and 3 the units field.
     */
    private int type;
    public BvscFlatInfoLocationAdapter(int layoutResId, List<BvscFlatInfoLocationResultBean.ResultBean> data,int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, BvscFlatInfoLocationResultBean.ResultBean item) {
            holder.addOnClickListener(R.id.rl_content);
            TextView tvName = holder.getView(R.id.tv_name);

        // Any type other than 1, 2 or 3 leaves the name view unchanged.
        if (type == 1){
            tvName.setText(item.getBlock());
        }
        else  if(type == 2){
            tvName.setText(item.getStorey());
        }
        else if(type == 3){
            tvName.setText(item.getUnits());
        }
    }

}
