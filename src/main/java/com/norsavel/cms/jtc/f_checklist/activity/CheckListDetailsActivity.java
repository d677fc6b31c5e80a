/*
 * Shows one checklist's details and lets an authorised user approve or reject it. initData reads
 * the intent extras, builds the step list and calls QueryCheckListDetails. That method posts the
 * uid, token, check id and company id as JSON. QueryCheckListDetailsCallback parses the reply and
 * passes the result to SetUIDetails, which fills the header texts, the condition list and the step
 * list. The agree button and the reject dialog both go through ApproveCheckList, whose callback
 * closes the activity on success; both requests share the progress dialog opened before sending
 * and closed by their callbacks.
 */
package com.norsavel.cms.jtc.f_checklist.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_checklist.adapter.CheckListDetailsStepAdapter;
import com.norsavel.cms.jtc.f_checklist.adapter.ChecklistFormConditionDealAdapter;
import com.norsavel.cms.jtc.f_checklist.bean.ApproveCheckListResultBean;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListDeatilsResultBean;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListRequestBean;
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
import com.norsavel.lib_commons.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class CheckListDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Progress dialog text used by both requests; it is set in initData, so initData must run
     * before either request is sent.
     */
    private String msg;
    private String projectName, projectId;
    /**
     * Checklist id from the intent extras, sent as check_id by both the details query and the
     * approval call.
     */
    private String checkId;

    private TextView tvProjectName, tvChecklistType, tvRemark, tvCompanyName, tvApplyTime,
            tvSupplier, tvInstaller, tvOfWorkCompleted;
    /**
     * Condition rows backing the RecyclerView; the adapter holds this same list object, so
     * SetUIDetails fills it in place and then notifies instead of assigning a new list.
     */
    private List<CheckListDeatilsResultBean.ResultBean.ConditionListBean> mDataList;
    private ChecklistFormConditionDealAdapter mRvBConditionAdapter;
    private MyListView mChecklistStep;
    private CheckListDetailsStepAdapter checkListStepAdapter;
    /**
     * Step rows backing the step list view, filled in place by SetUIDetails in the same way as
     * mDataList.
     */
    private ArrayList<CheckListDeatilsResultBean.ResultBean.ListBean> mStepListData;

    /**
     * Holds the reject and agree buttons; SetUIDetails decides its visibility from the reply.
     */
    private LinearLayout mLlBottomContent;
    private Button btReject, btAgree;

    /**
     * Remark field of the last reject dialog shown; ApproveCheckList reads it for any deal_result
     * other than "1", so it is only set once showRejectDialog has run.
     */
    private EditText etRemark;
    private AlertDialog dialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_check_list_details;
    }

    @Override
    public void initView() {
        TextView mTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        mTitle.setText(R.string.checklist_title);
        Button mTitle_bar_left_menu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        mTitle_bar_left_menu.setVisibility(View.VISIBLE);
        mTitle_bar_left_menu.setOnClickListener(this);

        tvProjectName = (TextView) findViewById(R.id.tv_project_name);
        tvChecklistType = (TextView) findViewById(R.id.tv_checklist_type);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        tvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
        tvSupplier = (TextView) findViewById(R.id.tv_supplier);
        tvInstaller = (TextView) findViewById(R.id.tv_installer);
        tvOfWorkCompleted = (TextView) findViewById(R.id.tv_of_work_completed);

        mChecklistStep = (MyListView) findViewById(R.id.checklist_step);

        mLlBottomContent = (LinearLayout) findViewById(R.id.ll_bottom_content);
        btReject = (Button) findViewById(R.id.bt_reject);
        btAgree = (Button) findViewById(R.id.bt_agree);

        btReject.setOnClickListener(this);
        btAgree.setOnClickListener(this);

        /**
         * 初始化条件列表
         */
        RecyclerView mRvConditionList = (RecyclerView) findViewById(com.norsavel.lib_commons.R.id.rv_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvConditionList.setLayoutManager(layoutManager);

        // The list is created before the adapter so both refer to the same object that
        // SetUIDetails later appends to.
        mDataList = new ArrayList<>();
        mRvBConditionAdapter = new ChecklistFormConditionDealAdapter(R.layout.adapter_qa_b_condition_item, mDataList);

        mRvConditionList.setAdapter(mRvBConditionAdapter);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            this.msg = this.getString(R.string.processing);
        } else {
            this.msg = this.getString(R.string.processing);
        }
        Intent intent_intent = getIntent();
        // The activity must be started with extras; checkId is the value the two requests depend
        // on.
        Bundle mBundle = intent_intent.getExtras();
        projectName = mBundle.getString("projectName");
        projectId = mBundle.getString("projectId");
        checkId = mBundle.getString("checkId");

        // The step adapter is attached before the query is sent, so SetUIDetails only has to
        // append rows and notify.
        mStepListData = new ArrayList<>();
        checkListStepAdapter = new CheckListDetailsStepAdapter(mStepListData);
        mChecklistStep.setAdapter(checkListStepAdapter);

        this.QueryCheckListDetails();
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, reject opens the remark dialog, and agree sends deal_result "1"
        // at once with no dialog.
        switch (v.getId()) {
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
     * Inflates the reject layout, keeps its EditText in etRemark and the dialog in the dialog
     * field; cancel only dismisses, while submit sends deal_result "2" with the typed remark and
     * then dismisses.
     */
    private void showRejectDialog() {
        View view = LayoutInflater.from(CheckListDetailsActivity.this).inflate(R.layout.dialog_reject, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        etRemark = (EditText) view.findViewById(R.id.et_remark);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        Button bt_submit = (Button) view.findViewById(R.id.bt_submit);
        // show() both creates and displays the dialog; the returned instance is kept so the two
        // button listeners can dismiss it.
        dialog = builder.show();
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApproveCheckList("2");
                dialog.dismiss();
            }
        });
    }

    /**
     * Fills the screen from a successful details reply: plain text fields first, then
     * language-dependent fields, then the two lists, then the action bar visibility.
     */
    private void SetUIDetails(CheckListDeatilsResultBean.ResultBean resultBean) {
        tvProjectName.setText(resultBean.getProject_name());
        tvCompanyName.setText(resultBean.getCompany_name());
        tvRemark.setText(resultBean.getRemark());
        tvSupplier.setText(resultBean.getSupplier());
        tvInstaller.setText(resultBean.getInstaller());
        tvOfWorkCompleted.setText(resultBean.getPercent());

        // Version 0 shows the Chinese type name and the raw apply time; any other version shows
        // the English type name and the apply time passed through DateFormatUtils.CNStr2ENStr.
        if (Utils.GetSystemCurrentVersion() == 0) {
            tvChecklistType.setText(resultBean.getType_name());
            tvApplyTime.setText(resultBean.getApply_time());
        } else {
            tvChecklistType.setText(resultBean.getType_name_en());
            String CNStr2ENStr = DateFormatUtils.CNStr2ENStr(resultBean.getApply_time());
            tvApplyTime.setText(CNStr2ENStr);
        }

        // Rows are appended, not replaced, so the list holds one copy only as long as this runs
        // once per screen.
        mDataList.addAll(resultBean.getCondition_list());

        // Turns each form entry's string item_type into an integer item type, for example "DT"
        // becomes 4 and "AR" becomes 8; codes not listed in the switch leave the entry's item type
        // as it was.
        for (int i = 0; i < mDataList.size(); i++) {
            List<CheckListDeatilsResultBean.ResultBean.ConditionListBean.FormListBean> formList = mDataList.get(i).getForm_list();
            for (int j = 0; j < formList.size(); j++) {
                String riskLevel = formList.get(j).getItem_type();
                switch (riskLevel) {
                    case "T":
                        formList.get(j).setItemType(0);
                        break;
                    case "A":
                        formList.get(j).setItemType(1);
                        break;
                    case "S":
                        formList.get(j).setItemType(2);
                        break;
                    case "D":
                        formList.get(j).setItemType(3);
                        break;
                    case "DT":
                        formList.get(j).setItemType(4);
                        break;
                    case "F":
                        formList.get(j).setItemType(5);
                        break;
                    case "B":
                        formList.get(j).setItemType(6);
                        break;
                    case "AR":
                        formList.get(j).setItemType(8);
                        break;
                    case "YN":
                        formList.get(j).setItemType(9);
                        break;
                }
            }
        }

        // Notified only after the item types are converted, so rows are bound with their integer
        // types already set.
        mRvBConditionAdapter.notifyDataSetChanged();

        mStepListData.addAll(resultBean.getList());
        checkListStepAdapter.notifyDataSetChanged();

        // The action buttons appear only when power is 1 and status is "0"; for example power 1
        // with status "1" hides them.
        if (resultBean.getPower() == 1 && resultBean.getStatus().equals("0")) {
            mLlBottomContent.setVisibility(View.VISIBLE);
        } else {
            mLlBottomContent.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the details reply on the response path and then dispatches on its error number.
     */
    public class QueryCheckListDetailsCallback extends Callback {
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            // The progress dialog is closed as soon as a response arrives, before the body is read
            // or parsed.
            dismissProgressDialog();
            String json = response.body().string();
            MyLog.loger("CMSC0403--查询checklist详情--返回值", json);
            return GsonUtil.GsonToBean(json, CheckListDeatilsResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request only closes the dialog and shows no message.
            dismissProgressDialog();
        }

        @Override
        public void onResponse(Object object, int id) {
            CheckListDeatilsResultBean response = (CheckListDeatilsResultBean) object;
            try {
                int version = Utils.GetSystemCurrentVersion();
                if (response != null) {
                    if (response.getErrno() == 0) {
                        SetUIDetails(response.getResult());
                    } else if (response.getErrno() == 2) {
                        Util.showDialogLogin(CheckListDetailsActivity.this);
                    } else if (response.getErrno() == 7) {
                        if (version == 0) {
                            showToast(response.getErrstr_cn());
                        } else {
                            showToast(response.getErrstr());
                        }
                    } else {
                        if (version == 0) {
                            showToast(response.getErrstr_cn());
                        } else {
                            showToast(response.getErrstr());
                        }
                    }
                } else {
                    showToast("NO DATA");
                }
            } catch (Exception e1) {
                showToast("UnFinished-Unknown Error");
            }
        }
    }

    /**
     * Needs the "login_bean" and "userInfo" entries in preferences. Any exception while building
     * the request closes the dialog and shows an error, and no request is sent.
     */
    private void QueryCheckListDetails() {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            CheckListRequestBean checkListRequestBean = new CheckListRequestBean();
            checkListRequestBean.setUid(loginBean.getUid());
            checkListRequestBean.setToken(loginBean.getToken());
            checkListRequestBean.setCheck_id(checkId);
            checkListRequestBean.setCompany_id(userInfoBean.getCompany_id());

            String url = NetApi.checklistDetails;
            String json = GsonUtil.GsonString(checkListRequestBean);
            // 不记录含token的请求体
            Logger.e("CMSC0403--查询checklist详情--上传参数", "check_id=" + checkId);
            // The call is asynchronous; the dialog opened at the top stays up until one of the
            // callback methods closes it.
            OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json; charset=utf-8")).content(json).build()
                    .execute(new QueryCheckListDetailsCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }

    /**
     * Unlike the details callback, a failed request here also shows an error toast, and errno 0
     * finishes the activity instead of updating views.
     */
    public class ApproveCheckListCallback extends Callback {
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();
            String json = response.body().string();
            Logger.e("CMSC0404--checklist审批操作--返回值", json);
            return GsonUtil.GsonToBean(json, ApproveCheckListResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }

        @Override
        public void onResponse(Object object, int id) {
            ApproveCheckListResultBean response = (ApproveCheckListResultBean) object;
            try {
                int version = Utils.GetSystemCurrentVersion();
                if (response != null) {
                    if (response.getErrno() == 0) {
                        finish();
                    } else if (response.getErrno() == 2) {
                        Util.showDialogLogin(CheckListDetailsActivity.this);
                    } else if (response.getErrno() == 7) {
                        if (version == 0) {
                            showToast(response.getErrstr_cn());
                        } else {
                            showToast(response.getErrstr());
                        }
                    } else {
                        if (version == 0) {
                            showToast(response.getErrstr_cn());
                        } else {
                            showToast(response.getErrstr());
                        }
                    }
                } else {
                    showToast("NO DATA");
                }
            } catch (Exception e1) {
                showToast("UnFinished-Unknown Error");
            }
        }
    }

    /**
     * deal_result "1" comes from the agree button and "2" from the reject dialog; only the login
     * bean is read, so no company id is sent with this request.
     */
    private void ApproveCheckList(String deal_result) {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            CheckListRequestBean checkListRequestBean = new CheckListRequestBean();
            checkListRequestBean.setUid(loginBean.getUid());
            checkListRequestBean.setToken(loginBean.getToken());
            checkListRequestBean.setCheck_id(checkId);
            checkListRequestBean.setDeal_result(deal_result);
            // Agreeing sends an empty remark; any other result reads the reject dialog's text.
            if (deal_result.equals("1")) {
                checkListRequestBean.setRemark("");
            } else {
                checkListRequestBean.setRemark(etRemark.getText().toString());
            }

            String url = NetApi.checklistapproved;
            String json = GsonUtil.GsonString(checkListRequestBean);
            // 不记录含token的请求体
            Logger.e("CMSC0404--checklist审批操作--上传参数", "check_id=" + checkId + ", deal_result=" + deal_result);
            OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json; charset=utf-8")).content(json).build()
                    .execute(new ApproveCheckListCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }
}
