/*
 * Shows a summary of a feedback entry whose project, unit, source, category, reported date and
 * remarks arrive as intent extras. It also fills in the flat owner's contact details from a
 * housing-info request and submits the feedback when confirm is tapped. initView binds the views
 * and click handlers, then initData reads the extras, renders them and starts QueryHousingInfo,
 * whose reply reaches the screen through setUIDetails. The yes and no buttons set isSendEmail and
 * show or hide the email row. CreatFeedback then posts the stored fields plus the typed email and,
 * on success, opens the closed-summary screen with the project, unit serial and email flag.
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

import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscFeedbackApplyRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscFeedbackApplyResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryHousingInfoRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryHousingInfoResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * The fields below are shared by the request builders and by the intents that leave this screen;
 * the extra-backed ones hold their initial values until initData reads the launching intent.
 */
public class BvscFeedbackApplySummaryActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;

    private TextView mTvProjectName;
    private TextView mTvDetailsFlatOwner;
    private LinearLayout mllFlatOwnerContent;
    private TextView mTvContactNo;
    private TextView mTvEmail;
    private TextView mTvAddress;
    private TextView mTvReportedDate;
    private TextView mTvFeedback;
    private TextView mTvYes;
    private TextView mTvNo;
    private RelativeLayout mrlEmailContent;
    private EditText mEtEmail;

    private String projectName;
    private String projectId;
    private String unitId;
    private String unitSn;
    /**
     * These defaults are replaced in initData by Bundle.getString, which yields null rather than
     * keeping the default when the launching intent lacks the key.
     */
    private String mSourceId = "";
    private String mCategoryId = "";
    private String ReportedDate = "";
    private String reamrks = "";
    /**
     * Sent as the sendmail field and forwarded to the closed-summary screen: "0" initially and
     * after tapping no, "1" after tapping yes.
     */
    private String isSendEmail = "0";

    /**
     * Text of the progress dialog opened by both requests; it is set in initData.
     */
    private String msg;
    
    @Override
    protected int getLayoutResId() {
        return com.norsavel.cms.jtc.R.layout.activity_bvsc_feedback_apply_summary;
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        Button titleBarLeftMenu = (Button) findViewById(R.id.title_bar_left_menu);
        // The title bar's left button is made visible here and finishes the activity when tapped.
        titleBarLeftMenu.setVisibility(View.VISIBLE);
        titleBarLeftMenu.setOnClickListener(this);
        
        mTvProjectName = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_project_name);
        mTvDetailsFlatOwner = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_details_flat_owner);
        mllFlatOwnerContent = (LinearLayout) findViewById(com.norsavel.cms.jtc.R.id.ll_flat_owner_content);
        mllFlatOwnerContent.setOnClickListener(this);
        mTvContactNo = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_contact_no);
        mTvEmail = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_email);
        mTvAddress = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_address);
        mTvReportedDate = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_reported_date);
        mTvFeedback = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_feedback);
        mTvYes = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_yes);
        mTvYes.setOnClickListener(this);
        mTvNo = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_no);
        mTvNo.setOnClickListener(this);
        mrlEmailContent = (RelativeLayout) findViewById(com.norsavel.cms.jtc.R.id.rl_email_content);
        mEtEmail = (EditText) findViewById(com.norsavel.cms.jtc.R.id.et_email);
        // The confirm view is only needed to attach its listener, so it stays a local variable.
        TextView mTvconfirm = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_confirm);
        mTvconfirm.setOnClickListener(this);
    }

    @Override
    public void initData() {

        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        } else {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        }
        
        // The launching intent must carry extras, since getExtras returns null otherwise and the
        // first getString would then throw. The key "reamrks" must match the sender's spelling
        // exactly.
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        unitId = bundle.getString("unitId");
        unitSn = bundle.getString("unitSn");
        mSourceId = bundle.getString("mSourceId");
        mCategoryId = bundle.getString("mCategoryId");
        ReportedDate = bundle.getString("ReportedDate");
        reamrks = bundle.getString("reamrks");

        tvTitle.setText(unitSn);
        mTvProjectName.setText(projectName);
        // ReportedDate keeps its received form for the request in CreatFeedback; only the
        // displayed copy goes through CNStr2ENStrNoTime.
        String date = DateFormatUtils.CNStr2ENStrNoTime(ReportedDate);
        mTvReportedDate.setText(date);
        mTvFeedback.setText(reamrks);
        
        // Started last, so the views it fills through setUIDetails are already bound and the
        // project and unit ids it sends are already read.
        QueryHousingInfo();
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_menu:
                finish();
                break;
            // The detail screen receives the project name, project id and unit id, but not the
            // unit serial.
            case com.norsavel.cms.jtc.R.id.ll_flat_owner_content:
                Intent intent = new Intent(this, BvscFlatInfoDetailsActivity.class);
                intent.putExtra("projectName", projectName);
                intent.putExtra("projectId", projectId);
                intent.putExtra("unitId", unitId);
                startActivity(intent);
                break;
            case com.norsavel.cms.jtc.R.id.tv_confirm:
                // Submits with whatever email flag and email text are current when confirm is
                // tapped.
                CreatFeedback();
                break;
            case com.norsavel.cms.jtc.R.id.tv_yes:
                // Yes and no act as an exclusive pair: each branch swaps the text colour and
                // border drawable of both views so only the chosen one is highlighted, then shows
                // or hides the email row.
                isSendEmail = "1";
                mTvYes.setTextColor(getResources().getColor(com.norsavel.cms.jtc.R.color.white_textcolor));
                mTvYes.setBackgroundResource(com.norsavel.cms.jtc.R.drawable.textview_blue_border);
                mTvNo.setTextColor(getResources().getColor(com.norsavel.cms.jtc.R.color.black_textcolor));
                mTvNo.setBackgroundResource(com.norsavel.cms.jtc.R.drawable.textview_border);
                mrlEmailContent.setVisibility(View.VISIBLE);
                break;
            case com.norsavel.cms.jtc.R.id.tv_no:
                isSendEmail = "0";
                mTvYes.setTextColor(getResources().getColor(com.norsavel.cms.jtc.R.color.black_textcolor));
                mTvYes.setBackgroundResource(com.norsavel.cms.jtc.R.drawable.textview_border);
                mTvNo.setTextColor(getResources().getColor(com.norsavel.cms.jtc.R.color.white_textcolor));
                mTvNo.setBackgroundResource(com.norsavel.cms.jtc.R.drawable.textview_blue_border);
                mrlEmailContent.setVisibility(View.GONE);
                // CreatFeedback sends the email text whatever the flag, so clearing it here makes
                // a "0" submission carry an empty address instead of one typed before switching to
                // no.
                mEtEmail.setText("");
                break;
        }
    }

    /**
     * 设置界面UI
     *
     * @param result
     */
    private void setUIDetails(BvscQueryHousingInfoResultBean.ResultBean result) {
        // Reached only from the housing-info success path with a non-null result; the address view
        // shows the unit serial from the reply.
        mTvDetailsFlatOwner.setText(result.getName());
        mTvContactNo.setText(result.getPhone());
        mTvEmail.setText(result.getEmail());
        mTvAddress.setText(result.getUnit_sn());
    }

    /**
     * Hides the session token in logged request bodies.
     */
    private static String maskToken(String json, String token) {
        // With an empty token String.replace would insert "***" between every character, so null
        // or empty input returns the json untouched. Every occurrence is replaced, e.g.
        // {"uid":"5","token":"ab12"} with token "ab12" is logged as {"uid":"5","token":"***"}.
        if (json == null || token == null || token.isEmpty()) {
            return json;
        }
        return json.replace(token, "***");
    }

    /**
     * CMSC1011--查询房屋信息
     */
    public void QueryHousingInfo() {
        // Posts uid, token, project id and unit id as JSON to NetApi.QueryHousingInfo. The dialog
        // opened here is closed in parseNetworkResponse, in onError, or in the outer catch when
        // building the request fails.
        showProgressDialog(msg);
        try {
            // Any failure while building the request, such as a missing stored login, lands in the
            // outer catch. There the dialog is closed, an error is shown and no request is sent.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            BvscQueryHousingInfoRequestBean requestBean = new BvscQueryHousingInfoRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setUnit_id(unitId);

            String RequestStr = GsonUtil.GsonString(requestBean);
            // The request body is logged with the session token masked.
            Logger.e("CMSC1011--查询房屋信息--上传参数", maskToken(RequestStr, loginBean.getToken()));

            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryHousingInfo)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(RequestStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Closing the dialog before reading the body means it is already gone
                            // if reading or parsing the body throws.
                            dismissProgressDialog();
                            String string = response.body().string();
                            // Only the body length is logged, which keeps the owner's contact
                            // details out of the log.
                            Logger.e("CMSC1011--查询房屋信息--返回值", "length=" + string.length());
                            return GsonUtil.GsonToBean(string, BvscQueryHousingInfoResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            showToast("Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // The cast relies on parseNetworkResponse returning this bean type.
                            BvscQueryHousingInfoResultBean object = (BvscQueryHousingInfoResultBean) response;
                            try {
                                int GetSystemCurrentVersion = Utils.GetSystemCurrentVersion();
                                // errno 0 with a result fills the owner details, while 0 with a
                                // null result leaves them blank and shows nothing. 2 opens the
                                // login dialog. Any other code, 7 included, toasts the server
                                // message: getErrstr_cn when GetSystemCurrentVersion is 0,
                                // getErrstr otherwise.
                                if (object != null) {
                                    if (object.getErrno() == 0) {
                                        if (object.getResult() != null) {
                                            BvscQueryHousingInfoResultBean.ResultBean resultBean = object.getResult();
                                            setUIDetails(resultBean);
                                        }
                                    } else if (object.getErrno() == 2) {
                                        Util.showDialogLogin(BvscFeedbackApplySummaryActivity.this);
                                    } else if (object.getErrno() == 7) {
                                        if (GetSystemCurrentVersion == 0) {
                                            showToast(object.getErrstr_cn());
                                        } else {
                                            showToast(object.getErrstr());
                                        }
                                    } else {
                                        if (GetSystemCurrentVersion == 0) {
                                            showToast(object.getErrstr_cn());
                                        } else {
                                            showToast(object.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToast("Unknown Error");
        }
    }

    /**
     * CMSC1051--CRO新建feedback
     */
    private void CreatFeedback() {
        // Both the stored login and the stored user info are read before anything is sent. If
        // either is missing or cannot be read, the outer catch closes the dialog and shows a
        // toast, and no request goes out.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfo = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            BvscFeedbackApplyRequestBean requestBean = new BvscFeedbackApplyRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            // company_id comes from the stored user info, not from the intent extras.
            requestBean.setCompany_id(userInfo.getCompany_id());
            requestBean.setUnit_id(unitId);
            requestBean.setSource(mSourceId);
            requestBean.setCategory(mCategoryId);
            // The unconverted reported date from the extras is sent, not the text shown on screen.
            requestBean.setReported_date(ReportedDate);
            requestBean.setRemarks(reamrks);
            // The typed email is lower-cased before sending. It is empty when no was the last
            // choice, since tapping no clears the field.
            requestBean.setEmail(mEtEmail.getText().toString().toLowerCase());
            requestBean.setSendmail(isSendEmail);

            String RequestStr = GsonUtil.GsonString(requestBean);
            // The token is masked in the log as in QueryHousingInfo.
            Logger.e("CMSC1051--CRO新建feedback--上传参数", maskToken(RequestStr, loginBean.getToken()));

            OkHttpUtils
                    .postString()
                    .url(NetApi.CreatFeedback)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(RequestStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // As in QueryHousingInfo, the dialog closes before the body is read.
                            dismissProgressDialog();
                            String string = response.body().string();
                            // Unlike the housing query, the full response body is logged here.
                            MyLog.loger("CMSC1051--CRO新建feedback--返回值", string);
                            return GsonUtil.GsonToBean(string, BvscFeedbackApplyResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            showToast("Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            BvscFeedbackApplyResultBean object = (BvscFeedbackApplyResultBean) response;
                            try {
                                int GetSystemCurrentVersion = Utils.GetSystemCurrentVersion();
                                if (object != null) {
                                    // Errno handling matches QueryHousingInfo. On success with a
                                    // non-null result the closed-summary screen is started; a
                                    // success with a null result shows nothing. This activity does
                                    // not call finish, so it remains underneath the new screen.
                                    if (object.getErrno() == 0) {
                                        if (object.getResult() != null) {
                                            Intent intent = new Intent(BvscFeedbackApplySummaryActivity.this, BvscFeedbackApplyClosedSummaryActivity.class);
                                            intent.putExtra("projectName", projectName);
                                            intent.putExtra("projectId", projectId);
                                            intent.putExtra("unitSn", unitSn);
                                            // The flag reaches the next screen as the string "0"
                                            // or "1", not as a boolean.
                                            intent.putExtra("isSendEmail", isSendEmail);
                                            startActivity(intent);
                                        }
                                    } else if (object.getErrno() == 2) {
                                        Util.showDialogLogin(BvscFeedbackApplySummaryActivity.this);
                                    } else if (object.getErrno() == 7) {
                                        if (GetSystemCurrentVersion == 0) {
                                            showToast(object.getErrstr_cn());
                                        } else {
                                            showToast(object.getErrstr());
                                        }
                                    } else {
                                        if (GetSystemCurrentVersion == 0) {
                                            showToast(object.getErrstr_cn());
                                        } else {
                                            showToast(object.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // A failure while handling the reply shows the generic toast,
                                // without the stack trace printed by the other catches.
                                showToast("Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToast("Unknown Error");
        }
    }
}
