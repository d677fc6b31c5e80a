/*
 * Binds each person-in-charge result to one list row. The user name goes into tv_name and the
 * company name into tv_role_name. The ll_content view is registered for child clicks, so a tap
 * reaches the adapter's item-child listener together with the row position.
 */
package com.norsavel.cms.jtc.f_sto.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.activity.STOActionActivity;
import com.norsavel.cms.jtc.f_sto.bean.QueryPersonInChargeResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class STOSelectedPersonInChargeAdapter extends BaseQuickAdapter<QueryPersonInChargeResultBean.ResultBean,BaseViewHolder> {
    private STOActionActivity activity;
    public STOSelectedPersonInChargeAdapter(int layoutResId, List<QueryPersonInChargeResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final QueryPersonInChargeResultBean.ResultBean beanData) {


        helper
                .setText(R.id.tv_name, beanData.getUser_name())
                .setText(R.id.tv_role_name, beanData.getCompany_name())

                .addOnClickListener(R.id.ll_content);
    }
}
