/*
 * Shows a read-only summary of a filled-in audit checklist and then posts its items to the server.
 * initData reads the project, period, score and group list from the launching Intent's extras. It
 * puts the groups into mDataList, which AuditChklConditionAdapter renders, and fills the header
 * labels, summing the group maximums for the total. When the submit button is pressed, onClick
 * flattens every item of every group into ConditionjsonList and calls submitCheckList. That method
 * adds the login and user data saved in preferences, posts the request as JSON, and on success
 * returns the new checklist id to the caller before finishing. initData depends on the list and
 * adapter that initView creates.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_env.audit_chkl.adapter.AuditChklConditionAdapter;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklConditionBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklConditionResultBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklSubmitResultBean;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuditChklSubmitRequestBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class AuditChklSubmitActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Text for the progress dialog shown while the request runs; set in initData.
     */
    private String msg;

    private TextView tv_projcet;
    private TextView tv_type;
    private TextView tv_total;

    /**
     * Flat list of request items rebuilt on every submit press; it is cleared first so a second
     * press does not send each item twice.
     */
    private List<AuditChklConditionBean> ConditionjsonList = new ArrayList<AuditChklConditionBean>();
    /**
     * The adapter holds this same list instance, so it is filled in place with addAll rather than
     * replaced, and the adapter sees every change.
     */
    private ArrayList<AuditChklConditionResultBean.ResultBean> mDataList;
    private AuditChklConditionAdapter mRvBConditionAdapter;

    private String projectName;
    private String projectId;
    private String deadlineDay = "";//考核期
    private String totalScore = "0";//总分

    /**
     * Fixed form identifier sent as form_id in every request from this screen.
     */
    private String formId = "CSD-01";


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_audit_chkl_submit;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.audit_checklist_title);

        Button button1 = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        button1.setVisibility(View.VISIBLE);
        button1.setOnClickListener(this);

        tv_projcet = findViewById(R.id.tv_projcet);
        tv_type = findViewById(R.id.tv_type);
        tv_total = findViewById(R.id.tv_total);

        TextView tv_submit_btn = findViewById(R.id.tv_submit_btn);
        tv_submit_btn.setOnClickListener(this);

        RecyclerView rv = findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(mLayoutManager);
        mDataList = new ArrayList<AuditChklConditionResultBean.ResultBean>();
        // Type 1 makes the adapter show or hide each group's subtotal block by whether the group
        // is the last row. The type is also passed on to each group's nested item adapter.
        mRvBConditionAdapter = new AuditChklConditionAdapter(R.layout.adapter_qa_b_condition_item, mDataList, 1, AuditChklSubmitActivity.this);
        rv.setAdapter(mRvBConditionAdapter);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {//英文
            msg = getString(R.string.processing);
        }

        // Expects extras under the keys projectName, projectId, deadlineDay and totalScore, plus a
        // serializable list of group beans under "datas".
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        deadlineDay = bundle.getString("deadlineDay");
        totalScore = bundle.getString("totalScore");
        // Raw list cast; its elements are used as AuditChklConditionResultBean.ResultBean by the
        // adapter and by onClick.
        ArrayList list = (ArrayList) bundle.getSerializable("datas");
        mDataList.addAll(list);
        mRvBConditionAdapter.notifyDataSetChanged();

        tv_projcet.setText(projectName);
        // The period string goes through CN2DateYYMM and then DatetoEnDateYYMM before display; the
        // unconverted deadlineDay is what gets submitted.
        String datetoEnDateYYMM = DateFormatUtils.DatetoEnDateYYMM(DateFormatUtils.CN2DateYYMM(deadlineDay));
        tv_type.setText(datetoEnDateYYMM);//期数

        // The total label shows the passed-in score over the sum of every group's maximum score.
        // For example, groups with maximums 40 and 60 and a totalScore of "85" display "85 / 100".
        int totalNum = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            totalNum = totalNum + mDataList.get(i).getGroup_score();
        }
        tv_total.setText(totalScore + " / " + totalNum);//总分数
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        } else if (id == R.id.tv_submit_btn) {
            // Clearing here keeps the request from carrying items left over from an earlier press.
            if (ConditionjsonList.size() > 0) {
                ConditionjsonList.clear();
            }
            // Creates one request bean per item, in group order and then item order. For example,
            // two groups with 3 and 2 items give 5 entries.
            for (int i = 0; i < mDataList.size(); i++) {
                for (int j = 0; j < mDataList.get(i).getItems().size(); j++) {
                    AuditChklConditionBean mauchkJsonBean = new AuditChklConditionBean();

                    mauchkJsonBean.setItem_id(mDataList.get(i).getItems().get(j).getItem_id());

                    // Items of type "AR" send their item_data as content, and all other types send
                    // item_value.
                    if (mDataList.get(i).getItems().get(j).getItem_type().equals("AR")) {
                        mauchkJsonBean.setItem_content(mDataList.get(i).getItems().get(j).getItem_data());
                    } else {
                        mauchkJsonBean.setItem_content(mDataList.get(i).getItems().get(j).getItem_value());
                    }

                    // item_score carries the item's remarks. group_score repeats the owning
                    // group's sub-score on each of its items. nc_status is always "0".
                    mauchkJsonBean.setItem_score(mDataList.get(i).getItems().get(j).getItem_remarks());
                    mauchkJsonBean.setGroup_score(mDataList.get(i).getGroup_sub_score() + "");
                    mauchkJsonBean.setNc_status("0");

                    ConditionjsonList.add(mauchkJsonBean);
                }
            }

            Logger.e("ConditionjsonList.toString()", ConditionjsonList.toString());

            submitCheckList();
        }
    }


    /**
     * Builds and posts the submission. Any exception thrown before the request is dispatched, such
     * as a missing saved login, is caught below, its stack trace is printed and the progress
     * dialog is dismissed.
     */
    private void submitCheckList() {
        showProgressDialog(msg);

        try {
            //获取登录信息
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            //获取用户信息
            UserInfoBean userInfo = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            AuditChklSubmitRequestBean submitRequestBean = new AuditChklSubmitRequestBean();
            submitRequestBean.setUid(loginBean.getUid());
            submitRequestBean.setUser_name(userInfo.getUser_name());
            submitRequestBean.setToken(loginBean.getToken());
            submitRequestBean.setProject_id(projectId);
            submitRequestBean.setCompany_id(userInfo.getCompany_id());
            submitRequestBean.setForm_id(formId);
            submitRequestBean.setItems(ConditionjsonList);
            submitRequestBean.setPeriod(deadlineDay);
            submitRequestBean.setScore(totalScore);

            String auditChklSubmitRequestBeanJson = GsonUtil.GsonString(submitRequestBean);

            //日志中不输出token
            String token = loginBean.getToken();
            // Masks the token by replacing each occurrence in the logged JSON with "***". An empty
            // token is skipped because replacing an empty string would insert "***" between every
            // character.
            MyLog.loger("CMSC1121--checklist申请--上传参数", token == null || token.isEmpty()
                    ? auditChklSubmitRequestBeanJson : auditChklSubmitRequestBeanJson.replace(token, "***"));

            // The request body is the JSON built above. The callback's parseNetworkResponse
            // converts the body to a result bean, and that bean is what onResponse receives.
            OkHttpUtils.postString()
                    .url(NetApi.SubmitAuditChklData)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(auditChklSubmitRequestBeanJson)
                    .build()
                    .execute(new Callback() {
                                 @Override
                                 public Object parseNetworkResponse(Response response, int id) throws Exception {
                                     dismissProgressDialog();
                                     String body = response.body().string();
                                     MyLog.loger("CMSC1121--checklist申请--返回值", body);
                                     return GsonUtil.GsonToBean(body, AuditChklSubmitResultBean.class);
                                 }

                                 @Override
                                 public void onError(Call call, Exception e, int id) {
                                     dismissProgressDialog();
                                     Logger.e("Exception", e.toString());
                                     showToast("UnFinished-Unknown Error");
                                 }

                                 @Override
                                 public void onResponse(Object response, int id) {
                                     AuditChklSubmitResultBean resultBean = (AuditChklSubmitResultBean) response;

                                     try {
                                         int SystemVersion = Utils.GetSystemCurrentVersion();
                                         if (resultBean != null) {
                                             // errno 0 puts chkl_id, as a string, under "chklId"
                                             // in the result Intent with AuditChklApplyCode and
                                             // finishes. errno 2 opens the login dialog. Any other
                                             // code shows the server's message, taken from
                                             // errstr_cn when GetSystemCurrentVersion returns 0
                                             // and from errstr otherwise.
                                             if (resultBean.getErrno() == 0) {//请求成功
                                                 Intent intent = new Intent();
                                                 String chklId = resultBean.getResult().getChkl_id() + "";
                                                 intent.putExtra("chklId", chklId);
                                                 setResult(ConstantValue.AuditChklApplyCode, intent);
                                                 finish();
                                             } else if (resultBean.getErrno() == 2) {//token失效
                                                 Util.showDialogLogin(AuditChklSubmitActivity.this);
                                             } else if (resultBean.getErrno() == 7) {
                                                 if (SystemVersion == 0) {
                                                     showToast(resultBean.getErrstr_cn());
                                                 } else
                                                     showToast(resultBean.getErrstr());
                                             } else {
                                                 if (SystemVersion == 0) {
                                                     showToast(resultBean.getErrstr_cn());
                                                 } else
                                                     showToast(resultBean.getErrstr());
                                             }
                                         } else
                                             showToast("NO DATA");
                                     } catch (Exception e) {
                                         // Any failure while handling the result, such as a null
                                         // result object, ends in this generic message.
                                         showToast("UnFinished-Unknown Error");
                                     }
                                 }
                             }
                    );
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }


}
