/*
 * Binds each observation row of the list: title, applicant, creation time and deadline (shown raw
 * or converted by DateFormatUtils), a colored status label, a reject marker and an unread dot. For
 * each row it also works out the closeBtn flag, and both the checkbox and the row body open
 * ObsEverydayDatasListActivity with that row's extras. queryDateList works separately from
 * binding. It clears childDatas, shows a progress dialog, and posts a JSON query built from the
 * stored login and user info to NetApi.ObsQueryListItem. queryDateListCallback parses the reply
 * into ObsListChildResultBean, closes the dialog, and on success appends the results to childDatas
 * or otherwise shows an error.
 */
package com.norsavel.cms.jtc.f_observation.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_observation.activity.ObsEverydayDatasListActivity;
import com.norsavel.cms.jtc.f_observation.activity.ObsListActivity1;
import com.norsavel.cms.jtc.f_observation.bean.ObsDateListResultBean;
import com.norsavel.cms.jtc.f_observation.bean.ObsListChildResultBean;
import com.norsavel.cms.jtc.f_observation.bean.QueryObsNoFinishedListRequestBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Quick adapter over ObsDateListResultBean.ResultBean rows. projectId, projectName and listType
 * are fixed per adapter and passed on in every launched intent.
 */
public class ObsRvListAdapter extends BaseQuickAdapter<ObsDateListResultBean.ResultBean, BaseViewHolder> {
    /**
     * The same list instance handed to the base adapter in the constructor.
     */
    private List<ObsDateListResultBean.ResultBean> data;
    private boolean isShowGroupItem;
    private AppCompatActivity activity;
    /**
     * Filled only by queryDateListCallback.onResponse and cleared at the start of each
     * queryDateList call. It is separate from the list that convert binds.
     */
    private List<ObsListChildResultBean.ResultBean> childDatas = new ArrayList<ObsListChildResultBean.ResultBean>();
    private String msg;
    private CheckBox view;
    private HashMap<Integer, Boolean> mSelectedPosition = new HashMap<Integer, Boolean>();
    private int lastPos;
    private int lastVisibleItem = 0;
    private int page = 1;
    private String projectId;
    private String projectName;
    private String listType;

    /**
     * The activity is stored as AppCompatActivity. It serves as the intent context, the progress
     * dialog owner and the toast context. msg is the progress dialog text used by queryDateList.
     */
    public ObsRvListAdapter(int layoutResId, List<ObsDateListResultBean.ResultBean> data, ObsListActivity1 activity, String msg, String projectId, String projectName, String listType) {
        super(layoutResId, data);
        this.data = data;
        this.msg = msg;
        this.projectId = projectId;
        this.activity = activity;
        this.projectName = projectName;
        this.listType = listType;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ObsDateListResultBean.ResultBean item) {
        // All binding runs in one try block, so a throw at any step leaves the later steps for
        // this row undone, including the click listeners.
        try {
            helper.setText(R.id.tv_item,item.getTitle())
                    .setText(R.id.tv_apply_user_id,item.getApply_user_name());
            // Version 0 shows the server strings as they are. Any other value converts them: the
            // creation time with CNStr2ENStr and the deadline with CNStr2ENStrNoTime. An empty
            // string shows the obs_list_na text in both branches.
            if (Utils.GetSystemCurrentVersion() == 0) {
                if (item.getApply_time().isEmpty()) {
                    helper.setText(R.id.tv_time, mContext.getResources().getString(R.string.obs_list_create) + " " + mContext.getResources().getString(R.string.obs_list_na));
                } else {
                    helper.setText(R.id.tv_time, mContext.getResources().getString(R.string.obs_list_create) + " " + item.getApply_time());
                }
                if (item.getDeadline().isEmpty()) {
                    helper.setText(R.id.tv_deadline, mContext.getResources().getString(R.string.obs_list_deadline) + " " + mContext.getResources().getString(R.string.obs_list_na));
                } else {
                    helper.setText(R.id.tv_deadline, mContext.getResources().getString(R.string.obs_list_deadline) + " " + item.getDeadline());
                }
            } else {
                if (item.getApply_time().isEmpty()) {
                    helper.setText(R.id.tv_time, mContext.getResources().getString(R.string.obs_list_create) + " " + mContext.getResources().getString(R.string.obs_list_na));
                } else {
                    String apply_time = DateFormatUtils.CNStr2ENStr(item.getApply_time());
                    helper.setText(R.id.tv_time, mContext.getResources().getString(R.string.obs_list_create) + " " + apply_time);
                }
                if (item.getDeadline().isEmpty()) {
                    helper.setText(R.id.tv_deadline, mContext.getResources().getString(R.string.obs_list_deadline) + " " + mContext.getResources().getString(R.string.obs_list_na));
                } else {
                    String deadline = DateFormatUtils.CNStr2ENStrNoTime(item.getDeadline());
                    helper.setText(R.id.tv_deadline, mContext.getResources().getString(R.string.obs_list_deadline) + " " + deadline);
                }
            }

            //status
            String status = item.getStatus();
            // Status codes "0" to "3" each set a label and a color. Any other code sets neither,
            // so a recycled view keeps the text and color of the row it showed before.
            TextView tv_status = helper.getView(R.id.tv_status);
            if (status.equals("0")) {
                tv_status.setTextColor(mContext.getResources().getColor(R.color.blue_status_textcolor));
                tv_status.setText(mContext.getResources().getString(R.string.obs_state_ongoing));
            } else if (status.equals("1")) {
                tv_status.setTextColor(mContext.getResources().getColor(R.color.green_status_textcolor));
                tv_status.setText(mContext.getResources().getString(R.string.obs_state_closed));
            } else if (status.equals("2")) {
                tv_status.setTextColor(mContext.getResources().getColor(R.color.yellow_textcolor));
                tv_status.setText(mContext.getResources().getString(R.string.obs_state_rectified));
            }else if (status.equals("3")) {
                tv_status.setTextColor(mContext.getResources().getColor(R.color.yellow_textcolor));
                tv_status.setText(mContext.getResources().getString(R.string.obs_state_rectified_mc));
            }

            //reject status
            if (item.getRecord_status().equals("5")){
                // In BaseViewHolder, setGone(id, true) makes the view visible and false hides it.
                // A record status of "5" shows the reject marker.
                helper.setGone(R.id.tv_reject_status,true);
            }else {
                helper.setGone(R.id.tv_reject_status,false);
            }
            //是否显示小红点
            ImageView iv_dot = helper.getView(R.id.iv_dot);
            // msg_num is turned into a string and parsed back to an int, e.g. 3 becomes "3" and
            // then 3, which shows the dot. A value of 0 hides it.
            int cnt = Integer.parseInt(item.getMsg_num() + "");
            if (cnt > 0) {
                iv_dot.setVisibility(View.VISIBLE);
            } else {
                iv_dot.setVisibility(View.GONE);
            }
            isShowGroupItem = false;
            String apply_user_id_close = "0";
            String obs_close_btn = "0";
            //权限判断，申请人是否可以直接关闭
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            String apply_user_id = item.getApply_user_id();
            if (userInfoBean.getUser_id().equals(apply_user_id)) {
                apply_user_id_close = "1";
            } else {
                apply_user_id_close = "0";
            }
            // True when every item is closed, e.g. close_item_count 4 and cnt 4. It is false for 3
            // of 4.
            boolean obs_close_flag = (item.getClose_item_count()) == (item.getCnt());
            if (obs_close_flag) {
                obs_close_btn = "1";
            } else {
                obs_close_btn = "0";
            }
            final String closeBtn;
            // closeBtn is "1" only when all three hold: the current user is the applicant, all
            // items are closed, and status is "2". For example, the applicant with 4 of 4 closed
            // but status "0" gets "0".
            if(apply_user_id_close.equals("1") && obs_close_btn.equals("1") && item.getStatus().equals("2")){
                closeBtn ="1";
            }else {
                closeBtn ="0";
            }
            // Both click targets start the same screen with the same extras; keep the two blocks
            // in step. date, deadline_date and the other row fields come from the captured item.
            helper.setOnClickListener(R.id.cb_show, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ObsEverydayDatasListActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("date", item.getApply_time());
                    intent.putExtra("deadline_date", item.getDeadline());
                    intent.putExtra("projectName", projectName);
                    intent.putExtra("listType", listType);
                    intent.putExtra("applyId", item.getApply_id());
                    intent.putExtra("applyUserId", item.getApply_user_id());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("closeBtn", closeBtn);
                    activity.startActivity(intent);
                }
            });
            helper.setOnClickListener(R.id.rl_item_content, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ObsEverydayDatasListActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("date", item.getApply_time());
                    intent.putExtra("deadline_date", item.getDeadline());
                    intent.putExtra("projectName", projectName);
                    intent.putExtra("listType", listType);
                    intent.putExtra("applyId", item.getApply_id());
                    intent.putExtra("applyUserId", item.getApply_user_id());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("closeBtn", closeBtn);
                    activity.startActivity(intent);
                }
            });

        } catch (Exception ep) {
        }
    }

    /**
     * Runs asynchronously, so childDatas is empty from the clear until a successful reply appends
     * to it. uid and token come from the stored login bean and company_id from the stored user
     * info. The project comes from the adapter and the date comes from the caller.
     */
    public void queryDateList(final String date) {
        childDatas.clear();
        Utils.showProgressDialog(activity, msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            QueryObsNoFinishedListRequestBean queryObsListRequestBean = new QueryObsNoFinishedListRequestBean();
            queryObsListRequestBean.setUid(loginBean.getUid());
            queryObsListRequestBean.setToken(loginBean.getToken());
            queryObsListRequestBean.setCompany_id(userInfoBean.getCompany_id());
            queryObsListRequestBean.setProject_id(projectId);
            queryObsListRequestBean.setDate(date);
            String json = GsonUtil.GsonString(queryObsListRequestBean);
            Logger.e("CMSC0610--查询OBS列表--上传参数", json);
            OkHttpUtils
                    .postString()
                    .url(NetApi.ObsQueryListItem)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new queryDateListCallback());
        } catch (Exception ep) {
            // A failure while building the request sends nothing, so the dialog opened above has
            // to be dismissed here.
            ep.printStackTrace();
            Utils.dismissProgressDialog();
        }
    }

    /**
     * OkHttpUtils callback. parseNetworkResponse turns the body into a bean, which is then handed
     * to onResponse, or the request ends in onError.
     */
    public class queryDateListCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            // The dialog is dismissed before the body is read, so it closes even if reading or
            // parsing then throws.
            Utils.dismissProgressDialog();
            // The response body can be read once, and this call consumes it.
            String string = response.body().string();
            Logger.e("child数据", string);
            return GsonUtil.GsonToBean(string, ObsListChildResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Utils.dismissProgressDialog();
            e.printStackTrace();
        }

        @Override
        public void onResponse(Object response, int id) {
            ObsListChildResultBean bean = (ObsListChildResultBean) response;
            try {
                // The value is reused here as a language choice. With 0, errors show errstr_cn;
                // otherwise they show errstr.
                int resultCode = Utils.GetSystemCurrentVersion();
                if (bean != null) {
                    // errno 0 appends the results, and 2 opens the login dialog. 7 and every other
                    // code show the same localized error toast.
                    if (bean.getErrno() == 0) {
                        childDatas.addAll(bean.getResult());
                    } else if (bean.getErrno() == 2) {
                        Util.showDialogLogin(activity);
                    } else if (bean.getErrno() == 7) {
                        if (resultCode == 0) {
                            Toast.makeText(activity, bean.getErrstr_cn(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, bean.getErrstr(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (resultCode == 0) {
                            Toast.makeText(activity, bean.getErrstr_cn(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, bean.getErrstr(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A null parse result shows a fixed "NO DATA" toast.
                    Toast.makeText(activity, "NO DATA", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ep) {
                // Any exception while handling the bean, such as a null result list on errno 0,
                // ends in a generic toast.
                Toast.makeText(activity, "Unknown Error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
