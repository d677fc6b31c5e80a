/*
 * Binds each visit row of the list screen: the title comes from the visit type, and the date label
 * is formatted according to the language setting. A right-side action area is shown only to the
 * row's creator, and only when summon is "1". The constructor reads the signed-in user's id from
 * preferences once. convert registers the main and tv_edit clicks that the list activity handles.
 */
package com.norsavel.cms.jtc.f_env.auth_vst.adapter;

import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuthVstListResultBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AuthVstListAdapter extends BaseQuickAdapter<AuthVstListResultBean.ResultBean, BaseViewHolder> {
	private String user_id;

	public AuthVstListAdapter(int layoutResId, List<AuthVstListResultBean.ResultBean> data) {
		super(layoutResId, data);
		try {
			// If the stored user info cannot be read, user_id stays null and the action area is
			// hidden on every row.
			UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
			user_id = userInfoBean.getUser_id();
			Logger.e("user_id==" + user_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void convert(BaseViewHolder helper, AuthVstListResultBean.ResultBean item) {
		int languageSettings = Utils.GetSystemCurrentVersion();
		helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getType())
				.addOnClickListener(R.id.main)
				.addOnClickListener(R.id.tv_edit);
		TextView tvTime = helper.getView(R.id.tv_time);
		if (languageSettings == 0) {
			// Language setting 0 shows the visit date as received; any other value converts it
			// with DateFormatUtils.CNStr2ENStrNoTime first.
			tvTime.setText(mContext.getResources().getString(R.string.audit_checklist_list_date_of_visit) + " " + item.getVisit_date());
		} else {
			String riqi = DateFormatUtils.CNStr2ENStrNoTime(item.getVisit_date());
			tvTime.setText(mContext.getResources().getString(R.string.audit_checklist_list_date_of_visit) + " " + riqi);
		}
		//只有当前创建人能看到
		if (user_id != null && user_id.equals(item.getCreator_id()) && item.getSummon().equals("1")) {
			// This branch needs a known user_id equal to the row's creator_id and summon equal to
			// "1"; otherwise setGone with false collapses the area.
			helper.setVisible(R.id.ll_right_content, true);
		} else {
			helper.setGone(R.id.ll_right_content, false);
		}
	}
}
