/*
 * Loads the condition items of one checklist form from the server, shows them in a vertical list
 * for the user to fill in, and posts the answers back together with the header fields. initData
 * reads the project and type extras and starts QueryCondition. Its callback resets every item's
 * value and remarks, appends the groups to mDataList, and dealFormData maps each item's type code
 * to an integer view type before refreshing the adapter. On submit, onClick flattens every item of
 * every group into ConditionjsonList, and submitCheckList posts it with the typed text, project,
 * company and type data. Error code 0 closes the screen.
 */
package com.norsavel.cms.jtc.f_checklist.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_checklist.adapter.ChecklistConditionAdapter;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListConditionResultBean;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListRequestBean;
import com.norsavel.cms.jtc.f_checklist.bean.QAChecklistBConditonBean;
import com.norsavel.cms.jtc.f_checklist.bean.SubmitCheckListResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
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

/**
 * Checklist申请
 */
public class CheckListApplyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Project name and id and the type fields below are filled from the intent extras in initData
     * and sent unchanged in the submit request; typeId also serves as the form id of the query.
     */
    private String projectName;
    private String projectId;
    private String typeId;
    private String typeName;
    private String typeNameEn;
    /**
     * These four inputs are read only when the request is built in submitCheckList, so whatever
     * they hold at the moment of the tap is what gets sent.
     */
    private EditText mEtOfWorkCompleted;
    private EditText mEtSupplier;
    private EditText mEtInstaller;
    private EditText etRemarks;
    /**
     * Progress dialog text shared by the query and the submit request; set in initData before
     * QueryCondition shows it.
     */
    private String msg;

    /**
     * Starts empty in initView and is handed to the adapter there. The query callback later
     * appends to it with addAll, and the submit loop in onClick reads the values its items hold.
     */
    private ArrayList<CheckListConditionResultBean.ResultBean> mDataList;
    private ChecklistConditionAdapter mRvBConditionAdapter;

    //要提交的checklist Condition结果集
    private List<QAChecklistBConditonBean> ConditionjsonList = new ArrayList<>();

    /**
     * Binds the title bar, the submit button, the four text inputs and the list. The back button
     * and the submit button share this activity's onClick.
     */
    @Override
    public void initView() {
        TextView tv_title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tv_title.setText(R.string.checklist_title);
        Button menu_back = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        menu_back.setVisibility(View.VISIBLE);
        menu_back.setOnClickListener(this);

        TextView btn_submit = (TextView)findViewById(R.id.submit_btn);
        btn_submit.setOnClickListener(this);

        mEtOfWorkCompleted = (EditText) findViewById(R.id.et_of_work_completed);
        mEtSupplier = (EditText) findViewById(R.id.et_supplier);
        mEtInstaller = (EditText) findViewById(R.id.et_installer);
        etRemarks = (EditText) findViewById(R.id.et_remarks);

        RecyclerView rv_LIst = (RecyclerView) findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_LIst.setLayoutManager(layoutManager);
        // The list must exist before the query callback or a submit tap reaches it, because both
        // dereference it without a null check.
        mDataList = new ArrayList<>();
        mRvBConditionAdapter = new ChecklistConditionAdapter(R.layout.adapter_qa_b_condition_item, mDataList);
        rv_LIst.setAdapter(mRvBConditionAdapter);
    }

    /**
     * Reads the five extras under the keys below and then starts the condition query, so typeId is
     * already set when the request is built.
     */
    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        Bundle bundle = this.getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        typeId = bundle.getString("typeId");
        typeName = bundle.getString("typeName");
        typeNameEn = bundle.getString("typeNameEn");
        QueryCondition();
    }

    /**
     * The back button closes the screen. The submit button rebuilds the answer list from the
     * current items and only then calls submitCheckList, which serialises that list.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        } else if (id == R.id.submit_btn) {

            // Cleared first so that a second tap, for example after a failed submit, does not send
            // every answer twice.
            if (ConditionjsonList.size() > 0) {
                ConditionjsonList.clear();
            }
            // One entry is added per form item, group by group in list order. Two groups holding 3
            // and 2 items give 5 entries: the first group's three, then the second group's two.
            for (int i = 0; i < mDataList.size(); i++) {
                for (int j = 0; j < mDataList.get(i).getForm_list().size(); j++) {
                    QAChecklistBConditonBean qaChecklistBConditonBean = new QAChecklistBConditonBean();
                    qaChecklistBConditonBean.setItem_id(mDataList.get(i).getForm_list().get(j).getItem_id());
                    // Items of type "AR" send their item_data as the value; every other type sends
                    // item_value. Each entry also carries the item's remarks.
                    if (mDataList.get(i).getForm_list().get(j).getItem_type().equals("AR")) {
                        qaChecklistBConditonBean.setItem_value(mDataList.get(i).getForm_list().get(j).getItem_data());
                    } else {
                        qaChecklistBConditonBean.setItem_value(mDataList.get(i).getForm_list().get(j).getItem_value());
                    }
                    qaChecklistBConditonBean.setRemarks(mDataList.get(i).getForm_list().get(j).getRemarks());
                    ConditionjsonList.add(qaChecklistBConditonBean);
                }

            }
            Logger.e("ConditionjsonList.toString()",ConditionjsonList.toString());
            submitCheckList();
        }
    }

    /**
     * 查询Condition
     */
    private void QueryCondition() {
        // The dialog opened here is closed in parseNetworkResponse, in onError, or in the catch
        // below if the request cannot be built.
        showProgressDialog(msg);
        try {
            // The login bean comes from stored preferences; if reading it or building the request
            // throws, the dialog is closed, an error is shown and no query is sent.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            CheckListRequestBean checkListRequest = new CheckListRequestBean();
            checkListRequest.setUid(loginBean.getUid());
            checkListRequest.setToken(loginBean.getToken());
            // Only uid, token and form_id are set for the query; the request bean is serialised
            // with Gson and posted as a JSON body.
            checkListRequest.setForm_id(typeId);
            String str = GsonUtil.GsonString(checkListRequest);
            OkHttpUtils.postString()
                    .url(NetApi.checklistCondition)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(str)
                    .build()
                    .execute(new QueryConditionCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }

    /**
     * Translates each item's string type code into the integer view type the adapter reads. For
     * example, "DT" becomes 4 and "AR" becomes 8. A code not in the switch leaves that item's
     * itemType as it was.
     */
    private void dealFormData() {
        for (int i = 0; i < mDataList.size(); i++) {
            List<CheckListConditionResultBean.ResultBean.FormListBean> form_list = mDataList.get(i).getForm_list();
            for (int j = 0; j < form_list.size(); j++) {
                String item_type = form_list.get(j).getItem_type();
                switch (item_type) {
                    case "T":
                        form_list.get(j).setItemType(0);
                        break;
                    case "A":
                        form_list.get(j).setItemType(1);
                        break;
                    case "S":
                        form_list.get(j).setItemType(2);
                        break;
                    case "D":
                        form_list.get(j).setItemType(3);
                        break;
                    case "DT":
                        form_list.get(j).setItemType(4);
                        break;
                    case "F":
                        form_list.get(j).setItemType(5);
                        break;
                    case "B":
                        form_list.get(j).setItemType(6);
                        break;
                    case "YN":
                        form_list.get(j).setItemType(7);
                        break;
                    case "AR":
                        form_list.get(j).setItemType(8);
                        break;
                    default:
                        break;
                }
            }
        }
        // The adapter is refreshed once, after every item in every group has its type set.
        mRvBConditionAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the query reply. parseNetworkResponse turns the body into a bean and prepares it,
     * and its return value is what onResponse receives and casts back.
     */
    public class QueryConditionCallback extends Callback {
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            // Dismissed before the body is read, so the dialog also closes when reading or parsing
            // the body throws.
            dismissProgressDialog();
            String response_body = response.body().string();
            MyLog.loger("CMSC0406--查询condition--返回值", response_body);
            CheckListConditionResultBean checkListConditionResultBean =  GsonUtil.GsonToBean(response_body, CheckListConditionResultBean.class);
            // Guards against a null bean and a null result, then gives every item a starting
            // value: "YN" items default to "YES", all others to an empty string, and all remarks
            // start empty.
            for (int i = 0; checkListConditionResultBean != null && checkListConditionResultBean.getResult() != null && i < checkListConditionResultBean.getResult().size(); i++) {
                for (int j = 0; j < checkListConditionResultBean.getResult().get(i).getForm_list().size(); j++) {
                    if (checkListConditionResultBean.getResult().get(i).getForm_list().get(j).getItem_type().equals("YN")) {
                        checkListConditionResultBean.getResult().get(i).getForm_list().get(j).setItem_value("YES");
                    } else {
                        checkListConditionResultBean.getResult().get(i).getForm_list().get(j).setItem_value("");
                    }
                    checkListConditionResultBean.getResult().get(i).getForm_list().get(j).setRemarks("");
                }
            }
            return checkListConditionResultBean;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            Logger.e("Exception", e.toString());
        }

        /**
         * Error code 0 with a non-null result fills the list. Code 2 opens the login dialog. Code
         * 7 and any other code show the server message, in the Chinese text when the language
         * version is 0 and the other text otherwise. A null bean shows "NO DATA".
         */
        @Override
        public void onResponse(Object response, int id) {
            CheckListConditionResultBean resultBean = (CheckListConditionResultBean) response;
            try {
                int language_version = Utils.GetSystemCurrentVersion();
                if (null != resultBean) {
                    if (resultBean.getErrno() == 0) {//返回值为0--成功
                        if (
                                null != resultBean.getResult()
                                ) {
                            // Appends rather than replaces. QueryCondition is called only from
                            // initData, so the list is filled once per screen.
                            mDataList.addAll(resultBean.getResult());
                            dealFormData();
                        }
                    } else if (resultBean.getErrno() == 2) {
                        Util.showDialogLogin(CheckListApplyActivity.this);
                    } else if (resultBean.getErrno() == 7) {//返回值为7--失败
                        if (language_version == 0) {
                            showToast(resultBean.getErrstr_cn());
                        } else {
                            showToast(resultBean.getErrstr());
                        }
                    } else {
                        if (language_version == 0) {
                            showToast(resultBean.getErrstr_cn());
                        } else {
                            showToast(resultBean.getErrstr());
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
     * 提交数据
     */
    private void submitCheckList() {
        // Shown again for the submit call and closed by the same three paths as in QueryCondition.
        showProgressDialog(msg);
        try {
            // Both the login bean and the user info are read from stored preferences; a failure in
            // either closes the dialog and shows an error, and nothing is submitted.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            CheckListRequestBean checkListRequest = new CheckListRequestBean();
            // Uid and token come from the stored login bean, while company id and name come from
            // the stored user info.
            checkListRequest.setUid(loginBean.getUid());
            checkListRequest.setToken(loginBean.getToken());
            checkListRequest.setProject_id(projectId);
            checkListRequest.setProject_name(projectName);
            checkListRequest.setCompany_id(userInfoBean.getCompany_id());
            checkListRequest.setCompany_name(userInfoBean.getCompany_name());
            checkListRequest.setType_id(typeId);
            checkListRequest.setType_name(typeName);
            checkListRequest.setType_name_en(typeNameEn);
            // The four text fields are sent as typed, as plain strings; the percent field takes
            // the work-completed input.
            checkListRequest.setSupplier(mEtSupplier.getText().toString());
            checkListRequest.setInstaller(mEtInstaller.getText().toString());
            checkListRequest.setPercent(mEtOfWorkCompleted.getText().toString());
            checkListRequest.setRemark(etRemarks.getText().toString());
            // Holds the flattened answers that onClick built just before calling this method.
            checkListRequest.setForm_data(ConditionjsonList);
            // Latitude, longitude and picture are always sent as empty strings from this screen.
            checkListRequest.setLatitude("");
            checkListRequest.setLongitude("");
            checkListRequest.setPic("");

            String str = GsonUtil.GsonString(checkListRequest);
            OkHttpUtils.postString()
                    .url(NetApi.checklistApply)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(str)
                    .build()
                    .execute(new submitCheckListCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }

    /**
     * Handles the submit reply in the same two steps as the query callback, except that nothing in
     * the parsed bean is adjusted before it is returned.
     */
    public class submitCheckListCallback extends Callback {
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();
            String response_body = response.body().string();
            MyLog.loger("CMSC0401--checklist申请--返回值", response_body);
            return GsonUtil.GsonToBean(response_body, SubmitCheckListResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Unlike the query's onError, a failed submit also shows a toast, so the user learns
            // the answers were not sent.
            dismissProgressDialog();
            Logger.e("Exception", e.toString());
            showToast("UnFinished-Unknown Error");
        }

        /**
         * Error code 0 closes the screen. The codes 2, 7 and others and a null bean are handled as
         * in the query callback, and the screen stays open with the user's input in place.
         */
        @Override
        public void onResponse(Object response, int id) {
            SubmitCheckListResultBean resultBean = (SubmitCheckListResultBean) response;
            try {
                int language_version = Utils.GetSystemCurrentVersion();
                if (null != resultBean) {
                    if (resultBean.getErrno() == 0) {//返回值为0--成功
                        CheckListApplyActivity.this.finish();
                    } else if (resultBean.getErrno() == 2) {
                        Util.showDialogLogin(CheckListApplyActivity.this);
                    } else if (resultBean.getErrno() == 7) {//返回值为7--失败
                        if (language_version == 0) {
                            showToast(resultBean.getErrstr_cn());
                        } else {
                            showToast(resultBean.getErrstr());
                        }
                    } else {
                        if (language_version == 0) {
                            showToast(resultBean.getErrstr_cn());
                        } else {
                            showToast(resultBean.getErrstr());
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
     * Layout resource this screen gives to the base class; initView looks up its views by the ids
     * used there.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_check_list_apply;
    }
}
