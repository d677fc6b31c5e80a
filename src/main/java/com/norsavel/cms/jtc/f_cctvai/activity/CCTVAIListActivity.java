/*
 * Shows a project's CCTV AI alerts as two swipeable tabs, unverified and verified. Each tab is a
 * fragment given the same filter, which is built from the launching intent's extras. The title bar
 * buttons close the screen, open the filter screen, or make both fragments reload, and the filter
 * screen's result replaces the shared filter and is pushed into both fragments. On start it also
 * posts the project id to the accuracy service and writes the returned accuracy rate and the two
 * counts into the header and tab labels. Tab label colours follow the selected page, whether it
 * changed by tap or by swipe.
 */
package com.norsavel.cms.jtc.f_cctvai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cctvai.bean.FilterBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAccuracyRequestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAccuracyResultBean;
import com.norsavel.cms.jtc.f_cctvai.fragment.CCTVAICompletedListFragment;
import com.norsavel.cms.jtc.f_cctvai.fragment.CCTVAIPendingListFragment;
import com.norsavel.cms.jtc.f_checklist.adapter.CCTVAIListPagerAdapter;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.base.BaseFragment;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Fields hold the views found in initView and the filter shared by both fragments; initData and
 * the click handlers use these views, so initView has to run first.
 */
public class CCTVAIListActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager mVpContent;
	private TextView tvNoFinished_list;
	private TextView tvFinished_list;
	private TextView tv_verified_accuracy;
	private CCTVAIPendingListFragment checkListListPendingFragment;
	private CCTVAICompletedListFragment checkListListCompletedFragment;
	private TextView tvProjectName;
	/**
	 * The current filter: built once from intent extras in initData, replaced by the filter
	 * screen's result, and sent to the filter screen each time it opens.
	 */
	private FilterBean filterBean;
	/**
	 * Text for the progress dialog shown while the accuracy query runs; set in initData before
	 * QueryAccuracy uses it.
	 */
	private String msg = "";

	/**
	 * 初始化View
	 */
	@Override
	public void initView() {
		// Title bar views come from the shared library's layout ids; the left button, right menu
		// and refresh button all route their clicks to onClick.
		TextView tvTittle = findViewById(com.norsavel.lib_commons.R.id.tv_title);
		tvTittle.setText(R.string.cctv_ai_title);
		Button leftMenuButton = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
		leftMenuButton.setVisibility(View.VISIBLE);
		leftMenuButton.setOnClickListener(this);
		ImageView right_menu = findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu);
		right_menu.setVisibility(View.VISIBLE);
		right_menu.setImageResource(R.mipmap.checklist_filter);
		right_menu.setOnClickListener(this);
		ImageView title_bar_refresh = findViewById(com.norsavel.lib_commons.R.id.refresh_btn);
		title_bar_refresh.setVisibility(View.VISIBLE);
		title_bar_refresh.setOnClickListener(this);

		tvProjectName = (TextView) findViewById(R.id.tv_project_name);
		tvProjectName = (TextView) findViewById(R.id.tv_project_name);
		tvNoFinished_list = (TextView) findViewById(R.id.tv_no_finished_list);
		tvFinished_list = (TextView) findViewById(R.id.tv_finished_list);
		mVpContent = (ViewPager) findViewById(R.id.vp_content);
		// Both tab labels also act as buttons; onClick maps them to pages 0 and 1.
		tvNoFinished_list.setOnClickListener(this);
		tvFinished_list.setOnClickListener(this);
		tv_verified_accuracy = (TextView) findViewById(R.id.tv_verified_accuracy);
	}

	/**
	 * 初始化Data
	 */
	@Override
	public void initData() {
		if (Utils.GetSystemCurrentVersion() == 0) {
			msg = getString(R.string.processing);
		} else {
			msg = getString(R.string.processing);
		}
		// Expects the launching intent to carry extras; with none, mBundle is null and the
		// getString calls below throw.
		Bundle mBundle = getIntent().getExtras();
		String projectName = mBundle.getString("projectName");
		String projectId = mBundle.getString("projectId");
		tvProjectName.setText(projectName);

		String type_id = mBundle.getString("type_id");
		String type_name = mBundle.getString("type_name");
		String start_date = mBundle.getString("start_date");
		String end_date = mBundle.getString("end_date");

		// Only the first run fills the filter: camera fields and verify labels start empty with
		// weight 0, while project, type and date range come from the intent.
		if (filterBean == null) {
			filterBean = new FilterBean();//新建过滤器的时候先新建类
			filterBean.setProject_id(projectId);
			filterBean.setCamera_ip("");
			filterBean.setCamera_name("");
			filterBean.setType_id(type_id);
			filterBean.setType_name(type_name);
			filterBean.setStart_date(start_date);
			filterBean.setEnd_date(end_date);
			filterBean.setVerify_labels("");
			filterBean.setVerify_labels_name("");
			filterBean.setVerify_label_weight(0);
		}
		// Page order matters: index 0 is the pending (unverified) fragment and index 1 the
		// completed one, matching the indices used in onClick and the page listener.
		ArrayList<BaseFragment> fragList = new ArrayList<>();
		checkListListPendingFragment = new CCTVAIPendingListFragment();
		Bundle bunble1 = new Bundle();
		bunble1.putString("projectName", projectName);
		bunble1.putString("projectId", projectId);
		bunble1.putSerializable("filterBean", filterBean);
		checkListListPendingFragment.setArguments(bunble1);

		checkListListCompletedFragment = new CCTVAICompletedListFragment();
		Bundle bunble2 = new Bundle();
		bunble2.putString("projectName", projectName);
		bunble2.putString("projectId", projectId);
		bunble2.putSerializable("filterBean", filterBean);
		checkListListCompletedFragment.setArguments(bunble1);

		fragList.add(checkListListPendingFragment);
		fragList.add(checkListListCompletedFragment);

		// Starts on page 0 with its label blue and the other black, the same state that
		// changeTitleState(true) sets.
		CCTVAIListPagerAdapter mAdapter = new CCTVAIListPagerAdapter(getSupportFragmentManager(), fragList);
		mVpContent.setAdapter(mAdapter);
		mVpContent.setCurrentItem(0);
		tvNoFinished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
		tvFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
		// Keeps tab colours in step when the user swipes instead of tapping a label.
		initViewPagerListener();
		QueryAccuracy();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_cctvaiactivity;
	}

	/**
	 * 单击事件
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case com.norsavel.lib_commons.R.id.title_bar_left_menu:
				finish();
				break;
			// Sends the current filter to the filter screen; its result comes back through
			// onActivityResult with the same request code.
			case com.norsavel.lib_commons.R.id.title_bar_right_menu: {
				Intent mLoginIntent = new Intent(this, CCTVAIFilterActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("filterBean", filterBean);
				mLoginIntent.putExtras(mBundle);
				startActivityForResult(mLoginIntent, ConstantValue.AuthVstFilterCode);
				break;
			}
			// Reloads both lists with whatever filter each fragment already holds.
			case com.norsavel.lib_commons.R.id.refresh_btn:
				checkListListPendingFragment.reFreshData();
				checkListListCompletedFragment.reFreshData();
				break;
			case R.id.tv_no_finished_list:
				changeTitleState(true);
				mVpContent.setCurrentItem(0);
				break;
			case R.id.tv_finished_list:
				changeTitleState(false);
				mVpContent.setCurrentItem(1);
				break;
			default:
				break;
		}
	}

	/**
	 * 初始化ViewPager的监听函数
	 */
	private void initViewPagerListener() {
		mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Page 0 highlights the unverified label; any other page highlights the verified
				// one.
				changeTitleState(arg0 == 0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * @param pos true 选中未完成   false：选中已完成
	 */
	private void changeTitleState(boolean pos) {
		if (pos) {
			tvNoFinished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
			tvFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
		} else {
			tvNoFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
			tvFinished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result whose request code and result code both equal AuthVstFilterCode is taken,
		// and data must then hold a filterBean extra. The new filter replaces the field, so the
		// next time the filter screen opens it starts from this filter, and both fragments reload
		// with it.
		if (requestCode == ConstantValue.AuthVstFilterCode && resultCode == ConstantValue.AuthVstFilterCode) {
			filterBean = (FilterBean) data.getSerializableExtra("filterBean");
			Logger.e("filterBean.toString()==" + filterBean.toString());
			checkListListPendingFragment.reFreshFilterData(filterBean);
			checkListListCompletedFragment.reFreshFilterData(filterBean);
		}
	}
	/**
	 * QueryAccuracy
	 */
	private void QueryAccuracy() {
		// The dialog is shown before the request is built; the parse step, onError and the outer
		// catch each close it.
		showProgressDialog(msg);
		// An exception while building the request, e.g. no stored login bean, closes the progress
		// dialog and is printed; no request is sent.
		try {
			// The uid comes from the login bean, which is stored as a string in preferences and
			// turned back into an object; the token field is filled from Utils.getYYMMDDEEE.
			LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
			QueryAccuracyRequestBean queryAccuracyRequestBean = new QueryAccuracyRequestBean();
			queryAccuracyRequestBean.setUid(loginBean.getUid());
			queryAccuracyRequestBean.setToken(Utils.getYYMMDDEEE());
			// The query is keyed only by the project id in the current filter.
			queryAccuracyRequestBean.setProject_id(filterBean.getProject_id());
			String hql = GsonUtil.GsonString(queryAccuracyRequestBean);
			Logger.e("APP0040--查询项目的verify数量和准确率--上传参数", hql);
			OkHttpUtils
					.postString()
					.url(NetApi.QueryAccuracy + "")
					.mediaType(MediaType.parse("application/json; charset=utf-8"))
					.content(hql)
					.build()
					.execute(new Callback() {
								 @Override
								 public Object parseNetworkResponse(Response response, int id) throws Exception {
									 // Closes the dialog before reading the body, so the dialog is
									 // already closed if parsing then fails.
									 dismissProgressDialog();
									 String responseJson = response.body().string();
									 MyLog.loger("APP0040--查询项目的verify数量和准确率--返回值", responseJson);
									 return GsonUtil.GsonToBean(responseJson, QueryAccuracyResultBean.class);
								 }

								 @Override
								 public void onError(Call call, Exception e, int id) {
									 dismissProgressDialog();
									 e.printStackTrace();
									 Logger.e("Exception", e.toString());
								 }

								 @Override
								 public void onResponse(Object response, int id) {
									 // Handling by errno. With 0 and a result, the accuracy text
									 // is filled and the counts are appended in brackets to the
									 // tab labels: an unverified count of 12 gives the label text
									 // followed by (12). With 0 and no result, nothing changes.
									 // With 2, the login dialog opens. Any other value toasts the
									 // server message, the _cn string when language is 0 and
									 // errstr otherwise. A null bean toasts NO DATA, and any
									 // exception toasts a generic error.
									 QueryAccuracyResultBean inforesult = (QueryAccuracyResultBean) response;
									 try {
										 int language = Utils.GetSystemCurrentVersion();
										 if (inforesult != null) {
											 if (inforesult.getErrno() == 0) {
												 if (inforesult.getResult() != null) {
													 QueryAccuracyResultBean.ResultBean mResult = inforesult.getResult();
													 tv_verified_accuracy.setText(mResult.getToday_accuracy_rate());
													 tvNoFinished_list.setText(getResources().getString(R.string.cctv_ai_unverified) + "(" + mResult.getUnverify_count() + ")");
													 tvFinished_list.setText(getResources().getString(R.string.cctv_ai_verified) + "(" + mResult.getVerify_count() + ")");
												 }
											 } else if (inforesult.getErrno() == 2) {
												 Logger.e("resultBean.getErrno()==2", inforesult.getErrno() + "");
												 Util.showDialogLogin(CCTVAIListActivity.this);
											 } else {
												 if (inforesult.getErrno() == 7) {
													 if (language == 0) {
														 showToast(inforesult.getErrstr_cn());
													 } else {
														 showToast(inforesult.getErrstr());
													 }
												 } else {
													 if (language == 0) {
														 showToast(inforesult.getErrstr_cn());
													 } else {
														 showToast(inforesult.getErrstr());
													 }
												 }
											 }
										 } else {
											 showToast("NO DATA");
										 }
									 } catch (Exception mE) {
										 showToast("UnFinished-Unknown Error");
									 }
								 }
							 }
					);
		} catch (Exception e) {
			dismissProgressDialog();
			e.printStackTrace();
		}
	}
}
