/*
 * Fetches four kinds of data for the AIVA home screen: basic data, daily line-chart data, the
 * device list, and a type-grouped list for one location. Each method builds a JSON request from
 * the stored login uid and the caller's filters, then posts it asynchronously. It parses the reply
 * into that endpoint's result bean and routes it by errno: 0 with a non-null result reaches the
 * caller's BESCallBack, 2 opens the login dialog, and anything else shows the server message as a
 * toast. All four methods share the activity and the dialog text given to the constructor.
 */
package com.norsavel.cms.jtc.f_cctvai.model;

import com.norsavel.bes_vision.function.aiva.bean.QueryAIVAAlertTotalRequestBean;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIVAHomeBasicDatasResultBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIVAHomeDeviceListsResultBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIVAHomeLineChartDatasResultBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIVAHomeLocationTypleListsResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.interfaces.BESCallBack;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class AIVAHomeModel {
	/**
	 * Text of the progress dialog that every request opens before it starts building its body.
	 */
	private String msg;
	
	/**
	 * Hosts the progress dialog, the toasts and the re-login dialog for every request, and
	 * callbacks use it after the request method has returned.
	 */
	private BaseActivity activity;

	public AIVAHomeModel(String msg, BaseActivity activity) {
		this.activity = activity;
		this.msg = msg;
	}

	//查询AIVA首页基本数据
	public void QueryAIVAHomeBasicDatas(String project_id, String start_date, String end_date,
										final BESCallBack besCallBack) {
		// The dialog opens before the try so that a failure while the request is being built still
		// reaches the outer catch, which closes it.
		activity.showProgressDialog(msg);
		try {
			// If the preference holds no usable login bean, the cast or the getUid call throws
			// here. The outer catch then only closes the dialog, so besCallBack is never called
			// and nothing is shown.
			LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
			QueryAIVAAlertTotalRequestBean parama = new QueryAIVAAlertTotalRequestBean();
			parama.setUid(loginBean.getUid());
			// The token comes from Utils.getYYMMDDEEE and not from the login bean. Only the uid is
			// taken from the stored login.
			parama.setToken(Utils.getYYMMDDEEE());
			parama.setProject_id(project_id);
			parama.setStart_date(start_date);
			parama.setEnd_date(end_date);
			// Fields never set on the request bean, such as location_name here, keep whatever
			// defaults the bean and GsonUtil give them.
			String json = GsonUtil.GsonString(parama);
			Logger.e("APP0046--查询AIVA首页基本数据--上传参数", json);

			// execute runs the call asynchronously, so this method returns before any of the
			// callbacks below run.
			OkHttpUtils.postString().url(NetApi.QueryAIVAHomeBasicDatas)
					.mediaType(MediaType.parse("application/json; charset=utf-8")).content(json).build().execute(
					new Callback() {
						@Override
						public Object parseNetworkResponse(Response response, int id) throws Exception {
							// The dialog closes as soon as a response arrives, before the body is
							// read or parsed, so a slow parse runs with no dialog shown.
							activity.dismissProgressDialog();
							String str = response.body().string();//响应体只能被消耗一次.

							// The raw body is logged before the rewrite below. The rewrite matches
							// only the exact text without spaces, e.g. "locations":{} becomes
							// "locations":[], while "locations": {} is left unchanged and reaches
							// Gson as an object.
							MyLog.loger("APP0046--查询AIVA首页基本数据--返回值", str);

							//空对象替换为空数组后再解析
							return GsonUtil.GsonToBean(str.replace("\"locations\":{}", "\"locations\":[]").replace("\"types\":{}", "\"types\":[]") , QueryAIVAHomeBasicDatasResultBean.class);
						}

						@Override
						public void onError(Call call, Exception e, int id) {
							// A failed request only closes the dialog and logs the error.
							// besCallBack gets no call and the user sees no toast.
							activity.dismissProgressDialog();
							e.printStackTrace();
							Logger.e("Exception", e.toString());
						}

						@Override
						public void onResponse(Object response, int id) {
							// The object here is whatever parseNetworkResponse returned. An empty
							// body is parsed by Gson into null, which leads to the NO DATA branch.
							QueryAIVAHomeBasicDatasResultBean resultbean = (QueryAIVAHomeBasicDatasResultBean) response;
							try {
								// Only decides which error text is toasted: getErrstr_cn when the
								// version is 0, getErrstr otherwise.
								int version = Utils.GetSystemCurrentVersion();
								if (resultbean != null) {
									// With errno 0 but a null result, nothing happens at all:
									// there is no callback and no toast.
									if (resultbean.getErrno() == 0) {
										//得到成功，处理数据

										if(resultbean.getResult()!=null){
											// The endpoint constant is passed as a tag so that one
											// BESCallBack shared by several requests can tell
											// their replies apart.
											besCallBack.onSuccess(NetApi.QueryAIVAHomeBasicDatas,resultbean);
										}
									} else if (resultbean.getErrno() == 2) {
										//登录错误，要求重新登录
										Logger.e("resultBean.getErrno()==2",""+resultbean.getErrno());
										// This branch gives no callback to the caller. The login
										// dialog is the only reaction.
										Util.showDialogLogin(activity);
									} else if (resultbean.getErrno() == 7) {
										// Errno 7 gets the same handling as the final else branch.
										if (version == 0) {
											activity.showToast(resultbean.getErrstr_cn());
										} else {
											activity.showToast(resultbean.getErrstr());
										}

									} else {
										if (version == 0) {
											activity.showToast(resultbean.getErrstr_cn());
										} else {
											activity.showToast(resultbean.getErrstr());
										}

									}
								} else {
									// Reached when the body parsed to null, for example when it
									// was empty.
									activity.showToast("NO DATA");
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Also catches exceptions thrown by besCallBack.onSuccess, so an
								// error in the caller's handler shows up as this toast.
								activity.showToast("UnFinished-Unknown Error");
							}
						}
					});
		} catch (Exception e) {
			// Catches only failures before the request is sent. Once execute has been called,
			// errors go to onError or to the onResponse catch.
			activity.dismissProgressDialog();
			e.printStackTrace();
		}
	}

	//查询某一时间段内每天的alert变化
	public void QueryAIVAHomeLineChartDatas(String project_id, String start_date, String end_date,
										final BESCallBack besCallBack) {
		// The same sequence as the basic-data request, without any rewrite of the response body.
		activity.showProgressDialog(msg);
		try {
			LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
			QueryAIVAAlertTotalRequestBean parama = new QueryAIVAAlertTotalRequestBean();
			parama.setUid(loginBean.getUid());
			parama.setToken(Utils.getYYMMDDEEE());
			parama.setProject_id(project_id);
			parama.setStart_date(start_date);
			parama.setEnd_date(end_date);
			String json = GsonUtil.GsonString(parama);
			Logger.e("APP0047--查询某一时间段内每天的alert变化--上传参数", json);

			OkHttpUtils.postString().url(NetApi.QueryAIVAHomeLineChartDatas)
					.mediaType(MediaType.parse("application/json; charset=utf-8")).content(json).build().execute(
					new Callback() {
						@Override
						public Object parseNetworkResponse(Response response, int id) throws Exception {
							activity.dismissProgressDialog();
							String str = response.body().string();//响应体只能被消耗一次.

							MyLog.loger("APP0047--查询某一时间段内每天的alert变化--返回值", str);

							// The body is parsed unchanged, so an empty object where the bean
							// expects a list is not converted here.
							return GsonUtil.GsonToBean(str , QueryAIVAHomeLineChartDatasResultBean.class);
						}

						@Override
						public void onError(Call call, Exception e, int id) {
							activity.dismissProgressDialog();
							e.printStackTrace();
							Logger.e("Exception", e.toString());
						}

						@Override
						public void onResponse(Object response, int id) {
							QueryAIVAHomeLineChartDatasResultBean resultbean = (QueryAIVAHomeLineChartDatasResultBean) response;
							try {
								int version = Utils.GetSystemCurrentVersion();
								if (resultbean != null) {
									if (resultbean.getErrno() == 0) {
										//得到成功，处理数据

										if(resultbean.getResult()!=null){
											// Tagged with the line-chart endpoint so a shared
											// callback can tell this reply apart.
											besCallBack.onSuccess(NetApi.QueryAIVAHomeLineChartDatas,resultbean);
										}
									} else if (resultbean.getErrno() == 2) {
										//登录错误，要求重新登录
										Logger.e("resultBean.getErrno()==2",""+resultbean.getErrno());
										Util.showDialogLogin(activity);
									} else if (resultbean.getErrno() == 7) {
										if (version == 0) {
											activity.showToast(resultbean.getErrstr_cn());
										} else {
											activity.showToast(resultbean.getErrstr());
										}

									} else {
										if (version == 0) {
											activity.showToast(resultbean.getErrstr_cn());
										} else {
											activity.showToast(resultbean.getErrstr());
										}

									}
								} else {
									activity.showToast("NO DATA");
								}
							} catch (Exception e) {
								e.printStackTrace();
								activity.showToast("UnFinished-Unknown Error");
							}
						}
					});
		} catch (Exception e) {
			activity.dismissProgressDialog();
			e.printStackTrace();
		}
	}

	//查询device列表
	public void QueryAIVAHomeDeviceLists(String project_id,
										final BESCallBack besCallBack) {
		// The device list is filtered only by project, so no dates are sent.
		activity.showProgressDialog(msg);
		try {
			LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
			QueryAIVAAlertTotalRequestBean parama = new QueryAIVAAlertTotalRequestBean();
			parama.setUid(loginBean.getUid());
			parama.setToken(Utils.getYYMMDDEEE());
			// start_date and end_date are never set for this request, so they keep the request
			// bean's defaults.
			parama.setProject_id(project_id);
			String json = GsonUtil.GsonString(parama);
			Logger.e("APP0048--查询device列表--上传参数", json);

			OkHttpUtils.postString().url(NetApi.QueryAIVAHomeDeviceLists)
					.mediaType(MediaType.parse("application/json; charset=utf-8")).content(json).build().execute(
					new Callback() {
						@Override
						public Object parseNetworkResponse(Response response, int id) throws Exception {
							activity.dismissProgressDialog();
							String str = response.body().string();//响应体只能被消耗一次.

							// Here the empty servers and cameras objects are rewritten into
							// arrays, e.g. "servers":{} becomes "servers":[], so that they fit the
							// bean's list fields.
							MyLog.loger("APP0048--查询device列表--返回值", str);

							//空对象替换为空数组后再解析
							return GsonUtil.GsonToBean(str.replace("\"servers\":{}", "\"servers\":[]").replace("\"cameras\":{}", "\"cameras\":[]") , QueryAIVAHomeDeviceListsResultBean.class);
						}

						@Override
						public void onError(Call call, Exception e, int id) {
							activity.dismissProgressDialog();
							e.printStackTrace();
							Logger.e("Exception", e.toString());
						}

						@Override
						public void onResponse(Object response, int id) {
							QueryAIVAHomeDeviceListsResultBean resultbean = (QueryAIVAHomeDeviceListsResultBean) response;
							try {
								int version = Utils.GetSystemCurrentVersion();
								if (resultbean != null) {
									if (resultbean.getErrno() == 0) {
										//得到成功，处理数据

										if(resultbean.getResult()!=null){
											// Tagged with the device-list endpoint. A reply with
											// errno 0 but a null result is dropped silently.
											besCallBack.onSuccess(NetApi.QueryAIVAHomeDeviceLists,resultbean);
										}
									} else if (resultbean.getErrno() == 2) {
										//登录错误，要求重新登录
										Logger.e("resultBean.getErrno()==2",""+resultbean.getErrno());
										Util.showDialogLogin(activity);
									} else if (resultbean.getErrno() == 7) {
										if (version == 0) {
											activity.showToast(resultbean.getErrstr_cn());
										} else {
											activity.showToast(resultbean.getErrstr());
										}

									} else {
										if (version == 0) {
											activity.showToast(resultbean.getErrstr_cn());
										} else {
											activity.showToast(resultbean.getErrstr());
										}

									}
								} else {
									activity.showToast("NO DATA");
								}
							} catch (Exception e) {
								e.printStackTrace();
								activity.showToast("UnFinished-Unknown Error");
							}
						}
					});
		} catch (Exception e) {
			activity.dismissProgressDialog();
			e.printStackTrace();
		}
	}

	//查询某一location按照type分组列表
	public void QueryAIVAHomeLocationTypleLists(String project_id, String location_name, String start_date, String end_date,
											 final BESCallBack besCallBack) {
		// This request adds a location filter on top of the project and dates.
		activity.showProgressDialog(msg);
		try {
			LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
			QueryAIVAAlertTotalRequestBean parama = new QueryAIVAAlertTotalRequestBean();
			parama.setUid(loginBean.getUid());
			parama.setToken(Utils.getYYMMDDEEE());
			parama.setProject_id(project_id);
			// location_name is set only in this method. The other three requests leave it at its
			// default.
			parama.setLocation_name(location_name);
			parama.setStart_date(start_date);
			parama.setEnd_date(end_date);
			String json = GsonUtil.GsonString(parama);
			Logger.e("APP0049--查询某一location按照type分组列表--上传参数", json);

			OkHttpUtils.postString().url(NetApi.QueryAIVAHomeLocationTypleLists)
					.mediaType(MediaType.parse("application/json; charset=utf-8")).content(json).build().execute(
					new Callback() {
						@Override
						public Object parseNetworkResponse(Response response, int id) throws Exception {
							activity.dismissProgressDialog();
							String str = response.body().string();//响应体只能被消耗一次.

							// Only the types key is rewritten for this endpoint, e.g. "types":{}
							// becomes "types":[]. Any other empty object reaches Gson unchanged.
							MyLog.loger("APP0049--查询某一location按照type分组列表--返回值", str);

							//空对象替换为空数组后再解析
							return GsonUtil.GsonToBean(str.replace("\"types\":{}", "\"types\":[]") , QueryAIVAHomeLocationTypleListsResultBean.class);
						}

						@Override
						public void onError(Call call, Exception e, int id) {
							activity.dismissProgressDialog();
							e.printStackTrace();
							Logger.e("Exception", e.toString());
						}

						@Override
						public void onResponse(Object response, int id) {
							QueryAIVAHomeLocationTypleListsResultBean resultbean = (QueryAIVAHomeLocationTypleListsResultBean) response;
							try {
								int version = Utils.GetSystemCurrentVersion();
								if (resultbean != null) {
									if (resultbean.getErrno() == 0) {
										//得到成功，处理数据

										if(resultbean.getResult()!=null){
											// Tagged with the location-type endpoint constant for
											// the shared callback.
											besCallBack.onSuccess(NetApi.QueryAIVAHomeLocationTypleLists,resultbean);
										}
									} else if (resultbean.getErrno() == 2) {
										//登录错误，要求重新登录
										Logger.e("resultBean.getErrno()==2",""+resultbean.getErrno());
										Util.showDialogLogin(activity);
									} else if (resultbean.getErrno() == 7) {
										if (version == 0) {
											activity.showToast(resultbean.getErrstr_cn());
										} else {
											activity.showToast(resultbean.getErrstr());
										}

									} else {
										if (version == 0) {
											activity.showToast(resultbean.getErrstr_cn());
										} else {
											activity.showToast(resultbean.getErrstr());
										}

									}
								} else {
									activity.showToast("NO DATA");
								}
							} catch (Exception e) {
								e.printStackTrace();
								activity.showToast("UnFinished-Unknown Error");
							}
						}
					});
		} catch (Exception e) {
			// As in the other methods, this catch only closes the dialog, and the caller gets no
			// signal that the request was never sent.
			activity.dismissProgressDialog();
			e.printStackTrace();
		}
	}
}
