/*
 * Lists the members who can still enter a project, lets the user pick from them, and submits the
 * choice. initData reads the project extras and calls QueryAddMember, which posts the uid and
 * token from the cached login, the project id, and the company id from the cached user info.
 * QueryAddMemberCallback fills addMemberList, resets every child's is_in to false, and only then
 * creates and binds addMemberAdapter. The submit button sends addMemberAdapter.getData() through
 * MemberAddSubmit. On errno 0, MemberAddSubmitCallback sets ConstantValue.MemberAddResultCode and
 * finishes, and the caller refreshes on that code.
 */
package com.norsavel.cms.jtc.f_member.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_member.adapter.AddMemBerAdapter;
import com.norsavel.cms.jtc.f_member.bean.MemberAddRequestBean;
import com.norsavel.cms.jtc.f_member.bean.MemberAddResultBean;
import com.norsavel.cms.jtc.f_member.bean.MemberAddSubmitRequestBean;
import com.norsavel.cms.jtc.f_member.bean.MemberAddSubmitResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.ToastUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 添加人员界面
 */
public class MemberAddActivity extends BaseActivity implements View.OnClickListener {
    private ExpandableListView elAddMember;
    /**
     * Stays null until the pending-member query succeeds with a result; onClick depends on that.
     */
    private AddMemBerAdapter addMemberAdapter;

    /**
     * Filled once by QueryAddMemberCallback and then handed to the adapter.
     */
    private ArrayList<MemberAddResultBean.ResultBean> addMemberList;
    /**
     * Read from the launching intent and sent as project_id in both requests.
     */
    private String projectId;
    private String projectName;
    private String msg;
    private TextView tvProjectName;


    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        TextView tvTitle = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        // The title reuses the string shown for the add item in the calling screen's popup.
        tvTitle.setText(getResources().getString(R.string.personnel_entrance2));

        Button btLeftMenu = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btLeftMenu.setOnClickListener(this);
        btLeftMenu.setVisibility(View.VISIBLE);
        elAddMember = findViewById(R.id.el_add_member);
        // Only the submit button and the back button are routed to onClick.
        Button btSubmit = findViewById(R.id.bt_submit);
        btSubmit.setOnClickListener(this);
        tvProjectName = findViewById(R.id.tv_project_name);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        projectId = getIntent().getStringExtra("projectId");
        projectName = getIntent().getStringExtra("projectName");
        // An absent extra leaves the project name view empty.
        tvProjectName.setText(projectName);
        // Created before the query so the callback can append to it.
        addMemberList = new ArrayList<>();
        QueryAddMember();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_add;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.bt_submit:
                try {
                    // An empty selection shows a prompt and returns without a request. If the
                    // query has not yet created the adapter, the resulting exception is caught
                    // below and shows the same prompt.
                    if (addMemberAdapter.getData().size() == 0) {
                        ToastUtils.toastStr(MemberAddActivity.this, getResources().getString(R.string.member_add_point));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.toastStr(MemberAddActivity.this, getResources().getString(R.string.member_add_point));
                    return;
                }
                // Reached only when getData() returned a non-empty list.
                MemberAddSubmit();
                break;
        }
    }

    /**
     * 请求 获取待入场人员列表
     */
    private void QueryAddMember() {
        try {
            // The dialog is dismissed by the callback's parse or error step, or by the catch if
            // building the request fails.
            showProgressDialog(msg);
            String loginBeanString = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(loginBeanString);
            String infoBeanString = Preference.getSysparamFromSp("userInfo");
            // Company id comes from a separately cached user info bean. Both beans must be
            // present, or the catch ends the request.
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(infoBeanString);

            MemberAddRequestBean memberAddRequestBean = new MemberAddRequestBean();
            memberAddRequestBean.setUid(loginBean.getUid());
            memberAddRequestBean.setToken(loginBean.getToken());
            memberAddRequestBean.setProject_id(projectId);
            memberAddRequestBean.setCompany_id(userInfoBean.getCompany_id());
            String jsonRequestData = GsonUtil.GsonString(memberAddRequestBean);
            Logger.e("CMSC0202--查询待入场人员--上传参数", jsonRequestData);
            // QueryAddMemberCallback receives the reply.
            OkHttpUtils.postString().url(NetApi.queryAddMember).
                    mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonRequestData)
                    .build()
                    .execute(new QueryAddMemberCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * 人员添加请求相关
     */
    public void MemberAddSubmit() {
        try {
            // Same setup as QueryAddMember, plus the list to submit.
            showProgressDialog(msg);
            String loginBeanString = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(loginBeanString);
            String infoBeanString = Preference.getSysparamFromSp("userInfo");
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(infoBeanString);

            MemberAddSubmitRequestBean memberAddSubmitBean = new MemberAddSubmitRequestBean();
            memberAddSubmitBean.setUid(loginBean.getUid());
            memberAddSubmitBean.setToken(loginBean.getToken());
            memberAddSubmitBean.setProject_id(projectId);
            memberAddSubmitBean.setCompany_id(userInfoBean.getCompany_id());
            // Whatever list the adapter returns from getData() is sent unchanged as user_list.
            memberAddSubmitBean.setUser_list(addMemberAdapter.getData());
            String jsonRequestData = GsonUtil.GsonString(memberAddSubmitBean);
            Logger.e("CMSC0203--人员入场--上传参数", jsonRequestData);
            // On success, MemberAddSubmitCallback closes this screen with a result.
            OkHttpUtils.postString().url(NetApi.addMemberSubmit).
                    mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonRequestData)
                    .build()
                    .execute(new MemberAddSubmitCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * 待入场人员列表请求的回调方法
     */
    public class QueryAddMemberCallback extends Callback {
        /**
         * Dismisses the dialog before reading the body, so it closes on success as well as on
         * parse failure.
         */
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();
            String returnObj = response.body().string();
            Logger.e("CMSC0202--查询等待入场人员--返回值", returnObj);
            // Turns an empty "user_list":{} into [] so Gson can bind it as a list.
            returnObj = returnObj.replace("\"user_list\":{}", "\"user_list\":[]");
            return GsonUtil.GsonToBean(returnObj, MemberAddResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            e.printStackTrace();
            showToast("Unknown Error");
        }

        @Override
        public void onResponse(Object response, int id) {
            MemberAddResultBean memberAddResultBean = (MemberAddResultBean) response;
            try {
                // A version value of 0 selects the errstr_cn message text.
                int version = Utils.GetSystemCurrentVersion();
                if (memberAddResultBean != null) {
                    if (memberAddResultBean.getErrno() == 0) {
                        if (memberAddResultBean.getResult() != null) {
                            // No clear is needed: the query runs once from initData, so the list
                            // is empty when this runs.
                            addMemberList.addAll(memberAddResultBean.getResult());
//                            全部子项目的is_in都设为false。
                            for (int groupIndex = 0; groupIndex < addMemberList.size(); groupIndex++) {
                                for (int childIndex = 0; childIndex < addMemberList.get(groupIndex).getUser_list().size(); childIndex++) {
//                                    增加子项目的is_in的属性
                                    addMemberList.get(groupIndex).getUser_list().get(childIndex).setIs_in(false);
                                }
                            }
                            // The adapter is built only after the flags are reset, so it starts
                            // with every user marked false.
                            addMemberAdapter = new AddMemBerAdapter(addMemberList);
                            elAddMember.setGroupIndicator(null);
                            elAddMember.setAdapter(addMemberAdapter);
                        }
                    } else if (memberAddResultBean.getErrno() == 2) {
                        // Errno 2 opens the login dialog instead of showing a message.
                        Util.showDialogLogin(MemberAddActivity.this);
                    } else {
                        if (memberAddResultBean.getErrno() == 7) {
                            if (version == 0) {
                                showToast(memberAddResultBean.getErrstr_cn());
                            } else {
                                showToast(memberAddResultBean.getErrstr());
                            }
                        } else {
                            if (version == 0) {
                                showToast(memberAddResultBean.getErrstr_cn());
                            } else {
                                showToast(memberAddResultBean.getErrstr());
                            }
                        }
                    }
                } else {
                    // A null parse result shows a fixed "NO DATA" toast.
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("Unknown Error");
            }
        }
    }

    /**
     * 人员入场回调方法
     */
    public class MemberAddSubmitCallback extends Callback {
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            // Dismisses the dialog as soon as the reply arrives, before parsing.
            dismissProgressDialog();
            String result = response.body().string();
            return GsonUtil.GsonToBean(result, MemberAddSubmitResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            e.printStackTrace();
            // A network failure leaves the screen open so the user can try again.
            showToast("Unknown Error");
        }

        @Override
        public void onResponse(Object response, int id) {
            MemberAddSubmitResultBean memberAddSubmitResultBean = (MemberAddSubmitResultBean) response;
            Logger.e("CMSC0203--人员入场--返回值", GsonUtil.GsonString(memberAddSubmitResultBean));
            try {
                int version = Utils.GetSystemCurrentVersion();
                if (memberAddSubmitResultBean != null) {
                    if (memberAddSubmitResultBean.getErrno() == 0) {
                        // MemberActivity reloads only when this code matches the request code it
                        // started this screen with.
                        setResult(ConstantValue.MemberAddResultCode);
                        finish();
                    } else if (memberAddSubmitResultBean.getErrno() == 2) {
                        // Errno 2 asks the user to log in again and keeps this screen open.
                        Util.showDialogLogin(MemberAddActivity.this);
                    } else {
                        if (memberAddSubmitResultBean.getErrno() == 7) {
                            if (version == 0) {
                                showToast(memberAddSubmitResultBean.getErrstr_cn());
                            } else {
                                showToast(memberAddSubmitResultBean.getErrstr());
                            }
                        } else {
                            if (version == 0) {
                                showToast(memberAddSubmitResultBean.getErrstr_cn());
                            } else {
                                showToast(memberAddSubmitResultBean.getErrstr());
                            }
                        }
                    }
                } else {
                    // A null parse result shows a toast and leaves the screen open.
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions while handling the reply keep the screen open and show a generic
                // toast.
                showToast("Unknown Error");
            }
        }
    }
}
