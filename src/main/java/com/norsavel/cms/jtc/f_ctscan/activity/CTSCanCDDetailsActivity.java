/*
 * Shows one record fetched by check id and lets a user with approval rights agree to it or reject
 * it. initView binds the views and click handlers. initData wraps two empty lists in adapters and
 * sends the details query, whose callback fills those same lists through SetUIDetails. Agree posts
 * ApproveCheckList with "1" at once; reject opens a dialog whose remark goes out with "2". Both
 * requests use the checkId from the intent, and a successful approval closes the screen.
 */
package com.norsavel.cms.jtc.f_ctscan.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_checklist.bean.ApproveCheckListResultBean;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListRequestBean;
import com.norsavel.cms.jtc.f_ctscan.adapter.CTSCanCDDetailsConditonAdapter;
import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanCDDetailsResultBean;
import com.norsavel.cms.jtc.f_ctscan.adapter.CTSCanCDDetailsStepAdapter;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.CustomExpandableListView;
import com.norsavel.lib_commons.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class CTSCanCDDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvProjectName;
    private TextView tvChecklistType;
    private TextView tvRemark;
    private CustomExpandableListView mConditonListView;
    private MyListView mChecklistStep;
    private TextView tvCompanyName;
    private TextView tvApplyTime;
    private TextView tvBlock;
    private TextView tvInspection;
    private CTSCanCDDetailsStepAdapter checkListStepAdapter;
    /**
     * Read from the intent extras and sent in both the details query and the approval request.
     */
    private String checkId;
    private CTSCanCDDetailsConditonAdapter checkListConditonAdapter;
    /**
     * Backing list shared with the condition adapter; SetUIDetails appends to it, and the adapter
     * only shows the new rows after notifyDataSetChanged.
     */
    private ArrayList<CTSCanCDDetailsResultBean.ResultBean.ConditionListBeanX> mConditionList;
    private ArrayList<CTSCanCDDetailsResultBean.ResultBean.ListBean> mStepListData;
    private LinearLayout mLlBottomContent;
    /**
     * Assigned only when the reject dialog is built, and read by ApproveCheckList only for a
     * result other than "1".
     */
    private EditText etRemark;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private AlertDialog dialog;

    /**
     * Progress text shown while either network request is running.
     */
    private String msg;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ctscan_cd_details;
    }

    @Override
    public void initView() {
        ((TextView)findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.ctscan_cd_title);
        Button btnLeftMenu = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnLeftMenu.setVisibility(View.VISIBLE);
        btnLeftMenu.setOnClickListener(this);
        tvProjectName = findViewById(R.id.tv_project_name);
        tvChecklistType = (TextView)findViewById(R.id.tv_checklist_type);
        tvRemark = (TextView)findViewById(R.id.tv_remark);
        tvCompanyName = (TextView)findViewById(R.id.tv_company_name);
        tvApplyTime = (TextView)findViewById(R.id.tv_apply_time);
        tvBlock = (TextView)findViewById(R.id.tv_block);
        tvInspection = (TextView)findViewById(R.id.tv_inspection);
        mConditonListView = findViewById(R.id.checklist_conditon_list);
        mChecklistStep = findViewById(R.id.checklist_step);
        mLlBottomContent = findViewById(R.id.ll_bottom_content);
        Button btReject = (Button) findViewById(R.id.bt_reject);
        Button btAgree = (Button) findViewById(R.id.bt_agree);
        btReject.setOnClickListener(this);
        btAgree.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0){
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // The activity must be started with extras; checkId is the only value kept from them.
        Bundle extras = getIntent().getExtras();
        extras.getString("projectName");
        extras.getString("projectId");
        checkId = extras.getString("checkId");

        mConditionList = new ArrayList<>();
        checkListConditonAdapter = new CTSCanCDDetailsConditonAdapter(mConditionList);
        // Passing null removes the default expand and collapse arrow from each group row.
        mConditonListView.setGroupIndicator(null);
        mConditonListView.setAdapter(checkListConditonAdapter);
        // Returning true consumes the group click, so a tap never collapses a group; together with
        // expandGroup in SetUIDetails, every group stays open.
        mConditonListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });

        mStepListData = new ArrayList<>();
        checkListStepAdapter = new CTSCanCDDetailsStepAdapter(mStepListData);
        mChecklistStep.setAdapter(checkListStepAdapter);

        QueryCheckListDetails();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.bt_reject:
                showRejectDialog();
                break;
            case R.id.bt_agree:
                ApproveCheckList("1");
                break;
        }
    }

    /**
     * Builds the dialog from dialog_reject. builder.show() creates and shows it, and the result is
     * stored before the listeners are set so that both buttons can dismiss it.
     */
    private void showRejectDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_reject, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        etRemark = view.findViewById(R.id.et_remark);
        Button btnCancle = view.findViewById(R.id.bt_cancle);
        Button btnSubmit = view.findViewById(R.id.bt_submit);
        dialog = builder.show();
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ApproveCheckList reads etRemark while it builds the request, so the remark is
                // captured before the dialog closes.
                ApproveCheckList("2");
                dialog.dismiss();
            }
        });

    }

    /**
     * Called only from the details callback when errno is 0, and fills the header, both lists and
     * the action bar from one result.
     */
    private void SetUIDetails(CTSCanCDDetailsResultBean.ResultBean resultBean) {
        tvProjectName.setText(resultBean.getProject_name());
        tvCompanyName.setText(resultBean.getCompany_name());
        tvBlock.setText(resultBean.getBlock_info());

        // Inspection times "1", "2" and "3" map to the first, second and third labels; any other
        // value leaves the text as it is.
        if (resultBean.getInspection_times().equals("1")) {
            tvInspection.setText(getResources().getString(R.string.ctscan_cd_apply_1st));
        } else if (resultBean.getInspection_times().equals("2")){
            tvInspection.setText(getResources().getString(R.string.ctscan_cd_apply_2nd));
        } else if (resultBean.getInspection_times().equals("3")){
            tvInspection.setText(getResources().getString(R.string.ctscan_cd_apply_3rd));
        }

        tvRemark.setText(resultBean.getRemark());
        // Version 0 takes the untranslated fields, the same branch that picks errstr_cn in the
        // callbacks. Any other value takes the _en type name and converts the apply time with
        // CNStr2ENStr.
        if (Utils.GetSystemCurrentVersion() == 0) {
            tvChecklistType.setText(resultBean.getType_name());
            tvApplyTime.setText(resultBean.getApply_time());
        } else {
            tvChecklistType.setText(resultBean.getType_name_en());
            String translateTime = DateFormatUtils.CNStr2ENStr(resultBean.getApply_time());
            tvApplyTime.setText(translateTime);
        }

        // Appends rather than replaces, so a second call would show every condition and step
        // twice.
        mConditionList.addAll(resultBean.getCondition_list());
        checkListConditonAdapter.notifyDataSetChanged();
        // Runs after notifyDataSetChanged so that the list view knows about every group index it
        // expands; for 3 conditions it expands groups 0, 1 and 2.
        for (int i = 0 ; i < mConditionList.size() ; i++){
            mConditonListView.expandGroup(i);
        }

        mStepListData.addAll(resultBean.getList());
        checkListStepAdapter.notifyDataSetChanged();

        // Power 1 shows the agree and reject bar; any other value hides it and removes its space.
        if (resultBean.getPower() == 1){
            mLlBottomContent.setVisibility(View.VISIBLE);
        } else {
            mLlBottomContent.setVisibility(View.GONE);
        }
    }

    /**
     * parseNetworkResponse turns the response body into a CTSCanCDDetailsResultBean, and
     * onResponse receives that object to act on its errno.
     */
    public class QueryCheckListDetailsCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int i) throws Exception {
            // Closing the progress dialog before reading the body means it closes even when
            // reading or parsing then throws.
            dismissProgressDialog();
            String errStr = response.body().string();
            MyLog.loger("CMSC0713--查询CD详情--返回值", errStr);
            return GsonUtil.GsonToBean(errStr, CTSCanCDDetailsResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }

        /**
         * Errno 0 fills the screen, and errno 2 opens the login dialog. Errno 7 and every other
         * code toast the server message, in the language that version picks. A null bean shows "NO
         * DATA".
         */
        @Override
        public void onResponse(Object o, int i) {
            CTSCanCDDetailsResultBean errStr = (CTSCanCDDetailsResultBean) o;
            try {
                int version = Utils.GetSystemCurrentVersion();
                if (errStr!=null) {
                    if( errStr.getErrno() == 0 ){
                        SetUIDetails(errStr.getResult());
                    } else if (errStr.getErrno() == 2) {
                        Util.showDialogLogin(CTSCanCDDetailsActivity.this);
                    } else if ( errStr.getErrno() == 7) {
                        if (version==0) {
                            showToast(errStr.getErrstr_cn());
                        } else {
                            showToast(errStr.getErrstr());
                        }
                    } else {
                        if (version==0) {
                            showToast(errStr.getErrstr_cn());
                        } else {
                            showToast(errStr.getErrstr());
                        }
                    }
                } else {
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                showToast("UnFinished-Unknown Error");
            }
        }
    }

    private void QueryCheckListDetails(){
        showProgressDialog(msg);
        try {
            // The login and user info come from stored preferences. If either is absent, the cast
            // or getter throws, no request is sent and the dialog closes with a toast.
            LoginBean login_bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userinfobean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            // The details request carries uid, token, check id and company id; the approval
            // request below carries no company id.
            CheckListRequestBean requestBean = new CheckListRequestBean();
            requestBean.setUid(login_bean.getUid());
            requestBean.setToken(login_bean.getToken());
            requestBean.setCheck_id(checkId);
            requestBean.setCompany_id(userinfobean.getCompany_id());
            String Url = NetApi.CTSCanDetails;

            // The bean is serialized to JSON and posted as the body with a UTF-8 JSON media type.
            String params = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0713--查询CD详情--上传参数", params);

            OkHttpUtils.postString()
                    .url(Url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(params)
                    .build()
                    .execute(new QueryCheckListDetailsCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }

    /**
     * Handles errno exactly like the details callback, except that success finishes the activity
     * instead of filling the screen.
     */
    public class ApproveCheckListCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int i) throws Exception {
            dismissProgressDialog();
            String errStr = response.body().string();
            Logger.e("CMSC0714--CD审批操作--返回值", errStr);
            return GsonUtil.GsonToBean(errStr, ApproveCheckListResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }

        @Override
        public void onResponse(Object o, int i) {
            ApproveCheckListResultBean errStr = (ApproveCheckListResultBean) o;
            try {
                int version = Utils.GetSystemCurrentVersion();
                if (errStr!=null) {
                    if( errStr.getErrno() == 0 ){
                        // Success closes the screen, returning the user to whatever started it.
                        finish();
                    } else if (errStr.getErrno() == 2) {
                        Util.showDialogLogin(CTSCanCDDetailsActivity.this);
                    } else if ( errStr.getErrno() == 7) {
                        if (version==0) {
                            showToast(errStr.getErrstr_cn());
                        } else {
                            showToast(errStr.getErrstr());
                        }
                    } else {
                        if (version==0) {
                            showToast(errStr.getErrstr_cn());
                        } else {
                            showToast(errStr.getErrstr());
                        }
                    }
                } else {
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                showToast("UnFinished-Unknown Error");
            }
        }
    }

    /**
     * Result "1" means agree and sends an empty remark. Any other value, only "2" from the reject
     * dialog here, sends the dialog's remark, so showRejectDialog must have run first.
     */
    private void ApproveCheckList(String result){
        showProgressDialog(msg);
        try {
            // Only the login bean is needed here; if it is missing, the catch below closes the
            // progress dialog and shows a toast.
            LoginBean login_bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            CheckListRequestBean requestBean = new CheckListRequestBean();
            requestBean.setUid(login_bean.getUid());
            requestBean.setToken(login_bean.getToken());
            requestBean.setCheck_id(checkId);
            requestBean.setDeal_result(result);
            if (result.equals("1")) {
                requestBean.setRemark("");
            } else {
                requestBean.setRemark(etRemark.getText().toString());
            }
            String Url = NetApi.CTSCanCDApproved;

            String params = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0714--CD审批操作--上传参数", params);

            OkHttpUtils.postString()
                    .url(Url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(params)
                    .build()
                    .execute(new ApproveCheckListCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }

}
