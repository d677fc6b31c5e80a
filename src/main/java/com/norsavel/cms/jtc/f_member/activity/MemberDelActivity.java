/*
 * Shows the people of one project who can be checked out, grouped by company, and sends the ones
 * the user ticks to the server. initData reads projectId and projectName from the launching intent
 * and calls QueryDelMember, whose callback fills delMemberList and builds a DelMemberAdapter over
 * it. The submit button then posts delMemberAdapter.getData() through MemberDelSubmit. Both
 * requests read uid, token and company_id from beans stored in preferences and reuse the progress
 * dialog text in msg. A successful submit sets ConstantValue.MemberDelResultCode as the activity
 * result and closes the screen.
 */
package com.norsavel.cms.jtc.f_member.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_member.adapter.DelMemberAdapter;
import com.norsavel.cms.jtc.f_member.bean.MemberAddSubmitRequestBean;
import com.norsavel.cms.jtc.f_member.bean.MemberAddSubmitResultBean;
import com.norsavel.cms.jtc.f_member.bean.MemberDelRequestBean;
import com.norsavel.cms.jtc.f_member.bean.MemberDelResultBean;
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
 * 人员退出
 */

public class MemberDelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Groups from the CMSC0204 reply, each with a company and its user_list. The same list object
     * is handed to DelMemberAdapter, so is_in changes made by taps there are visible here.
     */
    private ArrayList<MemberDelResultBean.ResultBean> delMemberList;

    private ExpandableListView elDelMemberListView;
    /**
     * Created only when the query succeeds with a non-null result, so it stays null until then;
     * onClick relies on the resulting exception to block an early submit.
     */
    private DelMemberAdapter delMemberAdapter;

    private String projectId;
    private String projectName;

    /**
     * Progress dialog text shown by both requests, set once in initData.
     */
    private String msg;

    private TextView tvProjectName;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_del;
    }

    @Override
    public void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.personnel_appearance));
        // The left title button acts as back: onClick finishes the activity for it.
        Button btLeftMenu = (Button) findViewById(R.id.title_bar_left_menu);
        btLeftMenu.setOnClickListener(this);
        btLeftMenu.setVisibility(View.VISIBLE);

        elDelMemberListView = (ExpandableListView)findViewById(R.id.el_del_member);

        Button btSubmit = (Button)findViewById(R.id.bt_submit);
        btSubmit.setOnClickListener(this);

        tvProjectName = (TextView)findViewById(R.id.tv_project_name);
    }

    @Override
    public void initData() {
        int systemVersion = Utils.GetSystemCurrentVersion();
        if(systemVersion == 0){
            msg = getString(R.string.processing);
        }else{
            msg = getString(R.string.processing);
        }
        // Missing extras leave these fields null; projectId then goes into both request bodies as
        // null.
        projectId = getIntent().getStringExtra("projectId");
        projectName = getIntent().getStringExtra("projectName");
        tvProjectName.setText(projectName);
        delMemberList = new ArrayList<>();
        // Must run after the list is created, because the query callback appends to delMemberList.
        QueryDelMember();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_menu:
                finish();

                break;
            case R.id.bt_submit:
                //判断是否有选中的用户（也就是提交得数据是否为空）
                try{
                    // Before a successful query delMemberAdapter is null, so getData() throws and
                    // the catch shows the same prompt as an empty selection; in both cases nothing
                    // is sent.
                    if (delMemberAdapter.getData().size() == 0) {
                        ToastUtils.toastStr(MemberDelActivity.this, getResources().getString(R.string.member_add_point));
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.toastStr(MemberDelActivity.this, getResources().getString(R.string.member_add_point));
                    return;
                }

                // Submits the entries in the adapter's selection list, not a scan of the is_in
                // flags.
                MemberDelSubmit();
                break;
        }
    }

    /**
     * 查询待出场人员(CMSC0204)
     */
    private void QueryDelMember(){
        // Builds the CMSC0204 request from the session and user info stored in preferences. Any
        // exception, such as a missing stored session, is printed and closes the dialog.
        try{
            showProgressDialog(msg);
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfo = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            MemberDelRequestBean memberDelRequestBean = new MemberDelRequestBean();
            memberDelRequestBean.setUid(loginBean.getUid());
            memberDelRequestBean.setToken(loginBean.getToken());

            memberDelRequestBean.setProject_id(projectId);
            memberDelRequestBean.setCompany_id(userInfo.getCompany_id());

            // The request bean is serialized to JSON and posted to NetApi.queryDelMember;
            // QueryDelMemberCallback handles the reply.
            String json = GsonUtil.GsonString(memberDelRequestBean);
            OkHttpUtils.postString()
                    .url(NetApi.queryDelMember)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new QueryDelMemberCallback());
        }catch (Exception e){
            e.printStackTrace();
            dismissProgressDialog();
        }
    }
    /**
     * Parses the CMSC0204 reply into a MemberDelResultBean; the bean returned by
     * parseNetworkResponse is the one onResponse receives.
     */
    public class QueryDelMemberCallback extends Callback<MemberDelResultBean> {

        @Override
        public MemberDelResultBean parseNetworkResponse(Response response, int id) throws Exception {
            // The dialog is closed as soon as a reply arrives, before parsing, so it does not stay
            // open whatever the parse does.
            dismissProgressDialog();
            String string = response.body().string();
            Logger.e("CMSC0204--查询等待出场人员--返回值",string);
            // A user_list sent as an empty object is rewritten to an empty array so it fits the
            // list field when Gson binds it, e.g. "user_list":{} becomes "user_list":[]. Only that
            // exact spelling, with no spaces, is replaced.
            string = string.replace("\"user_list\":{}", "\"user_list\":[]");
            MemberDelResultBean memberDelResultBean = GsonUtil.GsonToBean(string,MemberDelResultBean.class);

            return memberDelResultBean;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            showToast("Unknown Error");
        }

        @Override
        public void onResponse(MemberDelResultBean response, int id) {
            MemberDelResultBean memberDelResultBean = response;
            try{
                int systemVersion = Utils.GetSystemCurrentVersion();
                if(memberDelResultBean != null){
                    // errno 0 fills the list; errno 2 opens Util.showDialogLogin; errno 7 and
                    // every other code show the server text, errstr_cn when
                    // GetSystemCurrentVersion() returns 0 and errstr otherwise.
                    if(memberDelResultBean.getErrno() == 0){
                        if(memberDelResultBean.getResult() != null){
                            // Appended rather than replaced; the list starts empty in initData and
                            // the query runs once, so it holds just this reply.
                            delMemberList.addAll(memberDelResultBean.getResult());

                            // Every user starts unticked, whatever is_in the server sent, so the
                            // toggles match the adapter's selection list, which is empty when the
                            // adapter is created.
                            for (int i = 0; i < delMemberList.size(); i++){
                                for (int k = 0; k < delMemberList.get(i).getUser_list().size(); k++){
                                    delMemberList.get(i).getUser_list().get(k).setIs_in(false);
                                }
                            }

                            // The adapter wraps the same list object, and its selection list
                            // starts empty.
                            delMemberAdapter = new DelMemberAdapter(delMemberList);

                            // 去掉父项group左边的箭头
                            elDelMemberListView.setGroupIndicator(null);
                            elDelMemberListView.setAdapter(delMemberAdapter);
                        }


                    }else if(memberDelResultBean.getErrno() == 2){
                        Util.showDialogLogin(MemberDelActivity.this);
                    }else if(memberDelResultBean.getErrno() == 7){
                        if(systemVersion == 0){
                            showToast(memberDelResultBean.getErrstr_cn());
                        }else{
                            showToast(memberDelResultBean.getErrstr());
                        }

                    }else{
                        if(systemVersion == 0){
                            showToast(memberDelResultBean.getErrstr_cn());
                        }else{
                            showToast(memberDelResultBean.getErrstr());
                        }
                    }
                }else{
                    // Reached when parsing produced no bean.
                    showToast("NO DATA");
                }
            }catch (Exception e){
                // Any runtime failure while filling the list ends in this toast. For example, a
                // group whose user_list is null throws in the reset loop.
                showToast("Unknown Error");
            }
        }
    }

    /**
     * 人员出场提交(CMSC0205)
     */
    public void MemberDelSubmit(){
        // Sends CMSC0205 with the same uid, token, project and company fields as the query. It
        // reuses the add-member request bean, with user_list set to the adapter's selections.
        try{
            showProgressDialog(msg);
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfo = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            MemberAddSubmitRequestBean memberAddSubmitRequestBean = new MemberAddSubmitRequestBean();
            memberAddSubmitRequestBean.setUid(loginBean.getUid());
            memberAddSubmitRequestBean.setToken(loginBean.getToken());

            memberAddSubmitRequestBean.setProject_id(projectId);
            memberAddSubmitRequestBean.setCompany_id(userInfo.getCompany_id());
            // Each selected entry carries only user_id, because DelMemberAdapter sets nothing else
            // on it.
            memberAddSubmitRequestBean.setUser_list(delMemberAdapter.getData());

            String json = GsonUtil.GsonString(memberAddSubmitRequestBean);
            OkHttpUtils.postString()
                    .url(NetApi.delMemberSubmit)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new MemberDelSubmitCallback());
        }catch (Exception e){
            e.printStackTrace();
            dismissProgressDialog();
        }
    }
    /**
     * Handles the CMSC0205 reply with the same errno branches as the query callback, except that
     * success closes the screen.
     */
    public class MemberDelSubmitCallback extends Callback<MemberAddSubmitResultBean> {

        @Override
        public MemberAddSubmitResultBean parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();
            String string = response.body().string();
            MemberAddSubmitResultBean memberAddSubmitResultBean = GsonUtil.GsonToBean(string,MemberAddSubmitResultBean.class);

            return memberAddSubmitResultBean;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            e.printStackTrace();
            showToast("Unknown Error");
        }

        @Override
        public void onResponse(MemberAddSubmitResultBean response, int id) {
            MemberAddSubmitResultBean memberAddSubmitResultBean = response;
            Logger.e("CMSC0205--人员出厂--返回值", GsonUtil.GsonString(memberAddSubmitResultBean));
            try{
                int systemVersion = Utils.GetSystemCurrentVersion();
                if(memberAddSubmitResultBean != null){
                    if(memberAddSubmitResultBean.getErrno() == 0){
                        // On success the caller gets MemberDelResultCode through setResult and
                        // this screen closes. Any other code keeps the screen and the current
                        // selection, so the user can submit again.
                        setResult(ConstantValue.MemberDelResultCode);
                        finish();
                    }else if(memberAddSubmitResultBean.getErrno() == 2){
                        Util.showDialogLogin(MemberDelActivity.this);
                    }else if(memberAddSubmitResultBean.getErrno() == 7){
                        if(systemVersion == 0){
                            showToast(memberAddSubmitResultBean.getErrstr_cn());
                        }else{
                            showToast(memberAddSubmitResultBean.getErrstr());
                        }

                    }else{
                        if(systemVersion == 0){
                            showToast(memberAddSubmitResultBean.getErrstr_cn());
                        }else{
                            showToast(memberAddSubmitResultBean.getErrstr());
                        }
                    }
                }else{
                    showToast("NO DATA");
                }
            }catch (Exception e){
                e.printStackTrace();
                showToast("Unknown Error");
            }
        }
    }
}
