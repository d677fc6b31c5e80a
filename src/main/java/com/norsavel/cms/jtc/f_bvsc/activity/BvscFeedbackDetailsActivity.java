/*
 * Shows one feedback entry of a project and lets the user respond to it or delete it. initView
 * binds the views and click listeners. initData then reads projectName, projectId and applyId from
 * the launching intent and calls QueryFeedbackDetails, which uses views that initView must already
 * have bound. The details response goes through setUIDetails, which fills the fields, records
 * unitId and shows or hides the respond and delete buttons according to the server's action flags.
 * The Yes and No taps set isSendEmail. Respond and delete both go through DealFeedbackReply, which
 * posts the remarks, email and that flag to one of two endpoints and closes the screen on success.
 * Both requests take uid and token from the login bean stored in preferences, and errno 2 opens
 * the login dialog.
 */
package com.norsavel.cms.jtc.f_bvsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.bean.DealFeedbackReplyRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.DealFeedbackReplyResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.QueryFeedbackDetailsRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.QueryFeedbackDetailsResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * feedback(投诉)的详情
 */
public class BvscFeedbackDetailsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * projectName, projectId and applyId are read from the intent extras in initData. unitId stays
     * null until a details response reaches setUIDetails, and it is only used to open the
     * flat-info screen.
     */
    private String projectName, projectId, unitId,applyId;
    private TextView mTvProjectName,mTvDetailsFlatOwner,mTvContactNo,mTvEmail,mTvAddress,mTvReportedDate,mTvFeedback;
    private TextView mTvRemarks,mTvYes,mTvNo,mTvResond,mTvDelete;
    private LinearLayout mllFlatOwnerContent,mllReplyContent;
    private EditText mEtEmail,mEtRemark;
    /**
     * Sent as the sendmail field of both respond and delete requests. It starts at "0" and changes
     * only when the user taps Yes or No.
     */
    private String isSendEmail = "0";//0不填写到邮箱,1填写到邮箱
    private RelativeLayout mrlEmailContent;

    /**
     * Text for the progress dialog of both requests. initData sets it before QueryFeedbackDetails
     * runs, so the first dialog already has its text.
     */
    private String msg;

    @Override
    protected int getLayoutResId() {
        // Layout that initView searches. Every module id used below must exist in it.
        return R.layout.activity_bvsc_feedback_details;
    }

    @Override
    public void initView() {
        ((TextView)findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(getResources().getString(R.string.bvsc_feedback_title));
        // The back button comes from the shared title bar in the lib_commons resources. It is made
        // visible here and handled in onClick, where it simply finishes the activity.
        Button backUp = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        backUp.setVisibility(View.VISIBLE);
        backUp.setOnClickListener(this);
        mTvProjectName = (TextView)findViewById(R.id.tv_project_name);

        mTvDetailsFlatOwner = (TextView)findViewById(R.id.tv_details_flat_owner);
        mllFlatOwnerContent =(LinearLayout) findViewById(R.id.ll_flat_owner_content);
        // Tapping the owner row opens the flat-info screen; see onClick for what it receives
        // before the details have loaded.
        mllFlatOwnerContent.setOnClickListener(this);

        mTvContactNo = (TextView)findViewById(R.id.tv_contact_no);
        mTvEmail = (TextView)findViewById(R.id.tv_email);
        mTvAddress = (TextView)findViewById(R.id.tv_address);
        mTvReportedDate = (TextView)findViewById(R.id.tv_reported_date);
        mTvFeedback = (TextView)findViewById(R.id.tv_feedback);
        mTvRemarks = (TextView)findViewById(R.id.tv_remarks);

        // The separator and the remark block are forced visible here, so the remark input always
        // appears, whatever the layout sets.
        View view = findViewById(R.id.view);
        LinearLayout llRemarkContent = (LinearLayout)findViewById(R.id.ll_remark_content);
        view.setVisibility(View.VISIBLE);
        llRemarkContent.setVisibility(View.VISIBLE);

        mTvYes = (TextView)findViewById(R.id.tv_yes);
        mTvYes.setOnClickListener(this);
        mTvNo = (TextView)findViewById(R.id.tv_no);
        mTvNo.setOnClickListener(this);
        mrlEmailContent = (RelativeLayout)findViewById(R.id.rl_email_content);
        mEtEmail = (EditText)findViewById(R.id.et_email);
        mEtRemark = (EditText)findViewById(R.id.et_remarks);
        // The reply container and its two buttons are shown or hidden later by setUIDetails, from
        // the action flags in the response.
        mllReplyContent = (LinearLayout)findViewById(R.id.ll_reply_content);
        mTvResond = (TextView)findViewById(R.id.tv_respond);
        mTvResond.setOnClickListener(this);
        mTvDelete= (TextView)findViewById(R.id.tv_delete);
        mTvDelete.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // msg must be set before QueryFeedbackDetails below, because that method passes it
        // straight to showProgressDialog.
        if(Utils.GetSystemCurrentVersion()==0){
            msg = getString(R.string.processing);
        }else{
            msg = getString(R.string.processing);
        }
        // getExtras() is used without a null check, so the launching intent must carry a bundle. A
        // missing key leaves its field null, and that null is then sent as-is in the request
        // beans.
        Bundle bundle = getIntent().getExtras();
        projectName =bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        applyId = bundle.getString("applyId");

        mTvProjectName.setText(projectName);
        // This is the only place the details are requested. Until the response arrives, only the
        // project name is filled.
        QueryFeedbackDetails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.ll_flat_owner_content:
                // unitId is still null if the row is tapped before a successful details response,
                // or after a failed one, so the flat-info screen then gets a null extra.
                Intent intent = new Intent(this, BvscFlatInfoDetailsActivity.class);
                intent.putExtra("projectName", projectName);
                intent.putExtra("projectId", projectId);
                intent.putExtra("unitId", unitId);
                startActivity(intent);
                break;
            case R.id.tv_yes:
                // Yes and No act as a two-state toggle. The selected one gets white text on the
                // blue border, the other gets black text on the plain border, and the email row
                // shows only while Yes is selected.
                isSendEmail = "1";
                mTvYes.setTextColor(getResources().getColor(R.color.white_textcolor));
                mTvYes.setBackgroundResource(R.drawable.textview_blue_border);
                mTvNo.setTextColor(getResources().getColor(R.color.black_textcolor));
                mTvNo.setBackgroundResource(R.drawable.textview_border);
                mrlEmailContent.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_no:
                isSendEmail = "0";
                mTvYes.setTextColor(getResources().getColor(R.color.black_textcolor));
                mTvYes.setBackgroundResource(R.drawable.textview_border);
                mTvNo.setTextColor(getResources().getColor(R.color.white_textcolor));
                mTvNo.setBackgroundResource(R.drawable.textview_blue_border);
                mrlEmailContent.setVisibility(View.GONE);
                // Choosing No also clears the typed address, so a later request sends an empty
                // email together with sendmail "0".
                mEtEmail.setText("");
                break;
            case R.id.tv_respond:
                // Respond passes type 0 and delete passes type 1. Both send the same remarks,
                // email and sendmail values.
                DealFeedbackReply(0);
                break;
            case R.id.tv_delete:
                DealFeedbackReply(1);
                break;

        }
    }

    /**
     * 更新UI
     * @param mResultBean
     */
    private void setUIDetails(QueryFeedbackDetailsResultBean.ResultBean mResultBean){
        // unitId is kept here so that the owner row can pass it to the flat-info screen.
        unitId = mResultBean.getUnit_id();
        mTvDetailsFlatOwner.setText(mResultBean.getOwner_name());
        mTvContactNo.setText(mResultBean.getPhone());
        mTvEmail.setText(mResultBean.getEmail());
        mTvAddress.setText(mResultBean.getUnit_sn());
        String date_str=mResultBean.getReported_date();
        // The reported date is passed through the library's conversion before display; the raw
        // string is not kept.
        String cn_timet=DateFormatUtils.CNStr2ENStrNoTime(date_str);
        mTvReportedDate.setText(cn_timet);
        mTvFeedback.setText(mResultBean.getFeedback());
        mTvRemarks.setText(mResultBean.getRemarks());

        // The reply container shows when either action flag is "1", and each button then follows
        // its own flag. For example, response "1" and delete "0" show the container with only the
        // respond button. equals is called on the flag, so a null action or flag throws, and the
        // catch in onResponse turns that into the generic error toast.
        if(mResultBean.getAction().getResponse().equals("1") || mResultBean.getAction().getDelete().equals("1")){
            mllReplyContent.setVisibility(View.VISIBLE);
        }else{
            mllReplyContent.setVisibility(View.GONE);
        }
        if(mResultBean.getAction().getResponse().equals("1")){
            mTvResond.setVisibility(View.VISIBLE);
        }else{
            mTvResond.setVisibility(View.GONE);
        }
        if(mResultBean.getAction().getDelete().equals("1")){
            mTvDelete.setVisibility(View.VISIBLE);
        }else{
            mTvDelete.setVisibility(View.GONE);
        }

    }

    /**
     * CMSC1053--feedback的详情
     */
    private void QueryFeedbackDetails(){
        // Loads one feedback item by project and apply id and fills the screen from the result.
        // The progress dialog stays up until the response is parsed, the call fails or the request
        // can't be built.
        showProgressDialog(msg);
        try {
            // The login bean is restored from preferences. If it is missing or cannot be read, the
            // exception is caught at the end of this method, which closes the dialog, so no
            // request goes out.
            LoginBean loginBean =  (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QueryFeedbackDetailsRequestBean requestBean = new QueryFeedbackDetailsRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setApply_id(applyId);

            String json = GsonUtil.GsonString(requestBean);
            // the request body carries the login token, so only non-secret fields are logged
            Logger.e("CMSC1053--feedback详情--上传参数","project_id=" + projectId + ", apply_id=" + applyId);

            // Posts the request bean as a JSON body. The anonymous callback below parses the reply
            // and hands the result to onResponse.
            OkHttpUtils.postString()
                    .url(NetApi.QueryFeedbackDetails)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            // The dialog closes as soon as a response arrives, before its body is
                            // read or parsed.
                            dismissProgressDialog();
                            String string1 = response.body().string();
                            Logger.e("CMSC1053--feedback详情--返回值",string1);
                            // The parsed bean goes to onResponse as an Object and is cast back to
                            // QueryFeedbackDetailsResultBean there.
                            return GsonUtil.GsonToBean(string1, QueryFeedbackDetailsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // A failed call only closes the dialog and shows a generic toast. The
                            // detail fields stay empty.
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            QueryFeedbackDetailsResultBean resultBean = (QueryFeedbackDetailsResultBean) o;
                            try {
                                // This value picks the language of the error text: 0 shows
                                // errstr_cn, and any other value shows errstr.
                                int CurrentVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    // errno 0 means success. A non-null result fills the screen,
                                    // while a null result leaves it unchanged and shows no
                                    // message.
                                    if (resultBean.getErrno()==0) {
                                        if(resultBean.getResult()!=null){
                                            setUIDetails(resultBean.getResult());
                                        }

                                    } else if(resultBean.getErrno()==2){
                                        // errno 2 opens the login dialog from Util instead of
                                        // showing a toast.
                                        Util.showDialogLogin(BvscFeedbackDetailsActivity.this);
                                    }else {
                                        // Every other errno, 7 included, shows the server's error
                                        // text, chosen by the language rule above.
                                        if(resultBean.getErrno()==7){
                                            if(CurrentVersion==0){
                                                showToast(resultBean.getErrstr_cn());
                                            }else{
                                                showToast(resultBean.getErrstr());
                                            }
                                        }else{
                                            if(CurrentVersion==0){
                                                showToast(resultBean.getErrstr_cn());
                                            }else{
                                                showToast(resultBean.getErrstr());
                                            }
                                        }
                                    }
                                } else {
                                    // A null parsed bean shows a fixed "NO DATA" toast.
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // Exceptions thrown while the result is applied, for example from
                                // setUIDetails, end here with the generic toast.
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            // Here only the dialog is closed. The user sees no message, unlike the same failure in
            // DealFeedbackReply.
            dismissProgressDialog();
        }
    }

    /**
     * CMSC1054--2.回复feedback的详情(更新)、
     * CMSC1055--3.删除feedback的详情(更新)
     * @param type 0回复,1删除
     */
    private void DealFeedbackReply(final int type){
        // type picks the endpoint: 0 responds and any other value deletes. Both use the same
        // request body.
        showProgressDialog(msg);
        try {
            // Same session lookup as the details query. A failure here is caught below, which
            // closes the dialog and shows an error.
            LoginBean loginBean =  (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            DealFeedbackReplyRequestBean requestBean = new DealFeedbackReplyRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setApply_id(applyId);
            // Remarks and email are trimmed and sent even when empty. No input is checked before
            // the request goes out.
            requestBean.setRemarks(mEtRemark.getText().toString().trim());
            requestBean.setEmail(mEtEmail.getText().toString().trim());
            // sendmail carries the value of the Yes/No toggle, "0" unless Yes was tapped.
            requestBean.setSendmail(isSendEmail);

            String json = GsonUtil.GsonString(requestBean);
            // the request body carries the login token, so only non-secret fields are logged
            String logParams = "project_id=" + projectId + ", apply_id=" + applyId;
            String Url ;
            // Only the URL and the log tag depend on type; the body is built the same way for
            // both.
            if(type==0){
                Url=NetApi.RespondFeedbackDetails;
                Logger.e("CMSC1054--回复feedback详情--上传参数",logParams);
            }else{
                Url=NetApi.DeleteFeedbackDetails;
                Logger.e("CMSC1055--删除feedback详情--上传参数",logParams);
            }
            OkHttpUtils.postString()
                    .url(Url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            // As in the details query, the dialog closes before the body is read.
                            dismissProgressDialog();
                            String string1 = response.body().string();
                            if(type==0){
                                Logger.e("CMSC1054--回复feedback详情--上传参数",string1);
                            }else{
                                Logger.e("CMSC1055--删除feedback详情--返回值",string1);
                            }
                            return GsonUtil.GsonToBean(string1, DealFeedbackReplyResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            DealFeedbackReplyResultBean resultBean = (DealFeedbackReplyResultBean) o;
                            try {
                                int CurrentVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno()==0) {
                                        if(resultBean.getResult()!=null){
                                            // On success with a non-null result the screen closes.
                                            // errno 0 with a null result leaves the screen open
                                            // and shows no message.
                                            finish();
                                        }

                                    }else if(resultBean.getErrno()==2){
                                        // Errors are handled as in the details query: errno 2
                                        // opens the login dialog, and any other errno shows the
                                        // server's text in the chosen language.
                                        Util.showDialogLogin(BvscFeedbackDetailsActivity.this);
                                    }else{
                                        if(resultBean.getErrno()==7){
                                            if(CurrentVersion==0){
                                                showToast(resultBean.getErrstr_cn());
                                            }else{
                                                showToast(resultBean.getErrstr());
                                            }
                                        }else{
                                            if(CurrentVersion==0){
                                                showToast(resultBean.getErrstr_cn());
                                            }else{
                                                showToast(resultBean.getErrstr());
                                            }
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // The exception is not printed here; only the generic toast is
                                // shown.
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            dismissProgressDialog();
            // If building or sending the request fails, the dialog closes and a toast is shown.
            // The screen stays open so the user can retry.
            showToast("UnFinished-Unknown Error");
        }
    }




}
