/*
 * Binds one visit-type option per row in a selection dialog. Each row shows its type name and
 * registers rl_content as the clickable view, so the dialog's child-click listener receives the
 * position of the chosen type.
 */
package com.norsavel.cms.jtc.f_env.auth_vst.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuthVstTypeResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AuthVstTypeDialogAdapter extends BaseQuickAdapter<AuthVstTypeResultBean.ResultBean, BaseViewHolder> {
	public AuthVstTypeDialogAdapter(int layoutResId, List<AuthVstTypeResultBean.ResultBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, AuthVstTypeResultBean.ResultBean item) {
		helper.setText(R.id.tv_name, item.getType_name())
				.addOnClickListener(R.id.rl_content);
	}
}
