/*
 * Shows a project's summary screen, taking the project name and id from the launching intent and
 * loading data in two chained requests. initData calls QueryPower, which posts uid, token, project
 * id and the module "DLP-AUTH". On errno 0 with a result, DealDatas either shows ll_before_content
 * (power not 1) or hides it and calls queryGuideDatas, whose reply fills the company, unit, case
 * and feedback counters through setUIDetails. Both requests share the msg dialog text, the
 * projectId field and the same errno handling. The five clickable labels open child screens, each
 * passed the same projectName and projectId extras.
 */
package com.norsavel.cms.jtc.f_bvsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryGuideDatasRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryGuideDatasResultBean;
import com.norsavel.cms.jtc.f_ctscan.bean.QueryPowerBean;
import com.norsavel.cms.jtc.f_ctscan.bean.QueryPowerResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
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
 * 功能:项目总览
 */
public class BvscGuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the intent extras in initData. projectId goes into both request bodies and is
     * forwarded to every child screen, so it must be set before QueryPower runs.
     */
    private String projectName;
    private String projectId;
    /**
     * Progress dialog text for both requests, assigned in initData before the first request opens
     * the dialog.
     */
    private String msg;

    private TextView mTvProjectName;
    private TextView mTvCompanyName;
    private TextView mTvDuNo;
    private TextView mTvKeysIssued;
    private TextView mTvCasesTotal;
    private TextView mTvCasesNotAck;
    private TextView mTvNewNum;
    private TextView mTvStartNum;
    private TextView mTvInProgerssNum;
    private TextView mTvCompletedNum;
    private TextView tmTvAckNum;
    private TextView mTvFeedbackTotal;
    private TextView mTvReportedNum;
    private TextView mTvRespondedNum;
    private TextView mTvDeletedNum;

    /**
     * Shown when the permission reply's power is anything other than 1. Hidden when power is 1,
     * just before the guide data is requested.
     */
    private LinearLayout mll_before_content;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bvsc_guide;
    }

    @Override
    public void initView() {
        // The title bar ids come from lib_commons' R, not this module's R, so the layout must
        // contain that shared title bar or these lookups return null.
        TextView tv_title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tv_title.setText(R.string.bvsc_title);
        Button title_bar_left_menu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        title_bar_left_menu.setVisibility(View.VISIBLE);
        title_bar_left_menu.setOnClickListener(this);

        mTvProjectName = findViewById(R.id.tv_project_name);
        mTvCompanyName = findViewById(R.id.tv_company_name);
        mTvDuNo = findViewById(R.id.tv_du_no);
        mTvKeysIssued = findViewById(R.id.tv_issued);
        // These labels stay local because only their clicks matter; onClick tells them apart by
        // view id.
        TextView tv_flats = findViewById(R.id.tv_flats);
        TextView tv_appt = findViewById(R.id.tv_appt);
        TextView tv_cases = findViewById(R.id.tv_cases);
        TextView tv_feedback = findViewById(R.id.tv_feedback);
        TextView tv_statistics = findViewById(R.id.tv_statistics);
        tv_flats.setOnClickListener(this);
        tv_appt.setOnClickListener(this);
        tv_cases.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        tv_statistics.setOnClickListener(this);
        // Counters stay at their layout text until setUIDetails fills them from the guide reply.
        mTvCasesTotal = findViewById(R.id.tv_cases_total);
        mTvCasesNotAck = findViewById(R.id.tv_cases_not_ack);
        mTvNewNum = findViewById(R.id.tv_new_num);
        mTvStartNum = findViewById(R.id.tv_start_num);
        mTvInProgerssNum = findViewById(R.id.tv_in_progerss_num);
        mTvCompletedNum = findViewById(R.id.tv_completed_num);
        tmTvAckNum = findViewById(R.id.tv_ack_num);
        mTvFeedbackTotal = findViewById(R.id.tv_feedback_total);
        mTvReportedNum = findViewById(R.id.tv_reported_num);
        mTvRespondedNum = findViewById(R.id.tv_responded_num);
        mTvDeletedNum = findViewById(R.id.tv_deleted_num);

        mll_before_content = findViewById(R.id.ll_before_content);
    }

    @Override
    public void initData() {
        int version = Utils.GetSystemCurrentVersion();
        if (version == 0) {//中文
            this.msg = getString(R.string.processing) ;
        } else {
            this.msg = getString(R.string.processing) ;
        }
        // The launcher must supply projectName and projectId; with no extras at all getExtras
        // returns null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        mTvProjectName.setText(projectName);

        // Only the permission check starts here; the guide data loads only if DealDatas later sees
        // power 1.
        QueryPower();
    }

    @Override
    public void onClick(View v) {
        // Each child screen gets this screen's projectName and projectId under the same keys;
        // BvscStatisticsActivity reads exactly these two keys from its extras.
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.tv_flats:
                Intent intent = new Intent(this, BvscFlatsListActivity.class);
                intent.putExtra("projectName", projectName);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
                break;
            case R.id.tv_appt:
                Intent intent2 = new Intent(this, BvscApptListActivity.class);
                intent2.putExtra("projectName", projectName);
                intent2.putExtra("projectId", projectId);
                startActivity(intent2);
                break;
            case R.id.tv_cases:
                Intent intent3 = new Intent(this, BvscCasesListActivity.class);
                intent3.putExtra("projectName", projectName);
                intent3.putExtra("projectId", projectId);
                startActivity(intent3);
                break;
            case R.id.tv_feedback:
                Intent intent4 = new Intent(this, BvscFeedbackListActivity.class);
                intent4.putExtra("projectName", projectName);
                intent4.putExtra("projectId", projectId);
                startActivity(intent4);
                break;
            case R.id.tv_statistics:
                Intent intent5 = new Intent(this, BvscStatisticsActivity.class);
                intent5.putExtra("projectName", projectName);
                intent5.putExtra("projectId", projectId);
                startActivity(intent5);
                break;
        }
    }

    /**
     * Assumes the project, units, cases and feedback sub-objects are all present. A missing one
     * throws inside onResponse, whose catch turns it into the "Unknown Error" toast.
     */
    private void setUIDetails(BvscQueryGuideDatasResultBean.ResultBean datas) {
        mTvCompanyName.setText(datas.getProject().getCompany_name());
        mTvDuNo.setText(datas.getUnits().getDu_no());
        mTvKeysIssued.setText(datas.getUnits().getKeys_issued());
        mTvCasesTotal.setText(datas.getCases().getTotle());
        mTvCasesNotAck.setText(datas.getCases().getNot_ack());
        mTvNewNum.setText(datas.getCases().getNewX());
        mTvStartNum.setText(datas.getCases().getStart());
        mTvInProgerssNum.setText(datas.getCases().getIn_progress());
        mTvCompletedNum.setText(datas.getCases().getComplected());
        tmTvAckNum.setText(datas.getCases().getAck());

        mTvFeedbackTotal.setText(datas.getFeedback().getTotle());
        mTvReportedNum.setText(datas.getFeedback().getReported());
        mTvRespondedNum.setText(datas.getFeedback().getResponded());
        mTvDeletedNum.setText(datas.getFeedback().getDeleted());
    }


    /**
     * 网络请求
     */
    private void queryGuideDatas() {
        // Opens a new dialog for the second request, since QueryPower's dialog was already closed
        // when its reply arrived.
        showProgressDialog(msg);
        try {
            // The stored login bean supplies uid and token. Reading it sits inside the try, so a
            // failure closes the dialog and no request is sent.
            String pref = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(pref);

            BvscQueryGuideDatasRequestBean dataBean = new BvscQueryGuideDatasRequestBean();
            dataBean.setUid(loginBean.getUid());
            dataBean.setToken(loginBean.getToken());
            dataBean.setProject_id(projectId);

            String s = GsonUtil.GsonString(dataBean);
            // Logs only projectId, not the serialized body that carries the token.
            Logger.e("CMSC1061--查询项目首页数据--上传参数", projectId);

            OkHttpUtils.postString().url(NetApi.QueryGuideDatas)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(s)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                        }

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Closes the dialog before the body is read and parsed, so the
                            // counters are filled after it is gone. The bean returned here is the
                            // object onResponse receives.
                            dismissProgressDialog();
                            String result = response.body().string();
                            MyLog.loger("CMSC1061--查询项目首页数据--返回值", result);
                            return GsonUtil.GsonToBean(result, BvscQueryGuideDatasResultBean.class);
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // Null when Gson yields no bean, for example for an empty body; that
                            // case is reported as "NO DATA".
                            BvscQueryGuideDatasResultBean bean = (BvscQueryGuideDatasResultBean) response;
                            try {
                                int version = Utils.GetSystemCurrentVersion();

                                if (bean != null) {

                                    // Errno 0 with a null result leaves the screen unchanged.
                                    if (bean.getErrno() == 0) {
                                        if (bean.getResult() != null) {
                                            setUIDetails(bean.getResult());
                                        }
                                    } else if (bean.getErrno() == 2) {//登录
                                        Util.showDialogLogin(BvscGuideActivity.this);
                                    } else if (bean.getErrno() == 7) {
                                        if (version == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    } else {
                                        if (version == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }

                            } catch (Exception e) {
                                // Any exception while handling the reply, such as a null
                                // sub-object in setUIDetails, becomes a generic toast rather than
                                // propagating.
                                e.printStackTrace();
                                showToast("Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached if the login bean cannot be read or the request cannot be built. Nothing was
            // sent, so only the dialog needs closing.
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    // 查询是否有权限，以决定是否显示相关内容
    private void QueryPower() {
        showProgressDialog(msg);
        try {
            // Uid and token come from the login bean stored under login_bean. If reading it
            // throws, the outer catch prints the trace, closes the dialog and no request is sent.
            String pref = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(pref);

            QueryPowerBean dataBean = new QueryPowerBean();
            dataBean.setUid(loginBean.getUid());
            dataBean.setToken(loginBean.getToken());
            dataBean.setProject_id(projectId);
            // DealDatas reads only the power field of this request's reply.
            dataBean.setModule("DLP-AUTH");

            String s = GsonUtil.GsonString(dataBean);
            Logger.e("CMSC0109--查询有无权限--上传参数", projectId);

            OkHttpUtils.postString().url(NetApi.QueryPower)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(s)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.e("e", e.getMessage());
                            e.printStackTrace();
                            dismissProgressDialog();
                        }

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog is closed here. If power is 1, queryGuideDatas opens a
                            // fresh one for the second request.
                            dismissProgressDialog();
                            String result = response.body().string();
                            Logger.e("CMSC0109--查询有无权限--返回值", result);
                            return GsonUtil.GsonToBean(result, QueryPowerResultBean.class);
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            QueryPowerResultBean bean = (QueryPowerResultBean) response;
                            try {
                                int version = Utils.GetSystemCurrentVersion();

                                if (bean != null) {

                                    if (bean.getErrno() == 0) {
                                        if (bean.getResult() != null) {
                                            // This is the only call of DealDatas, and so the only
                                            // path to queryGuideDatas. Guide counters therefore
                                            // appear only after a successful permission reply.
                                            DealDatas(bean.getResult());
                                        }
                                    } else if (bean.getErrno() == 2) {//登录
                                        Util.showDialogLogin(BvscGuideActivity.this);
                                    } else if (bean.getErrno() == 7) {
                                        if (version == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    } else {
                                        if (version == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // This text differs from the guide request's catch toast, which
                                // shows which of the two replies failed to process.
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }

    }

    /**
     * Power 1 hides the panel and starts the guide request. Any other value, for example 0, shows
     * the panel and sends no second request, so the counters keep their layout text.
     */
    private void DealDatas(QueryPowerResultBean.ResultBean datas) {
        if (datas.getPower() == 1) {//有权限
            mll_before_content.setVisibility(View.GONE);
            queryGuideDatas();
        } else {
            mll_before_content.setVisibility(View.VISIBLE);
        }
    }
}
