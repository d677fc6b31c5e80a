/*
 * Builds a form for applying under one inspection type on a project. It loads a block list and a
 * grouped list of conditions from the server, lets the user pick a block and an inspection count
 * of one to three, and fill in each condition, then posts everything as one JSON request. initView
 * binds the views and sets the count to 1; initData reads the intent extras, wires the condition
 * adapter and starts both queries. Each request calls showProgressDialog and its callback
 * dismisses it, while the callbacks fill mWorkLocationList and mConditionList, which the block
 * dialog and condition adapter read. Submitting only happens while the switch view is selected,
 * and a success reply closes the screen.
 */
package com.norsavel.cms.jtc.f_ctscan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListConditionSubmitBean;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListRequestBean;
import com.norsavel.cms.jtc.f_checklist.bean.SubmitCheckListResultBean;
import com.norsavel.cms.jtc.f_ctscan.adapter.CTSCanCDConditonAdapter;
import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanCDConditionResultBean;
import com.norsavel.cms.jtc.f_observation.adapter.WorkLocationAdapter08_1;
import com.norsavel.cms.jtc.f_observation.bean.NewWorkLocationRequestBean;
import com.norsavel.cms.jtc.f_observation.bean.NewWorkLocationResultBean08;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.CustomExpandableListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Serves as the click listener for the title bar button, the block label, the three count buttons,
 * the switch and the submit button, all registered in initView.
 */
public class CTSCanCDApplyActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvProjectName, tvBlock, tvFirst, tvSeconed, tvThird, submit_btn;
    private TextView tvSwitchFlag;
    private CustomExpandableListView mConditionListView;
    /**
     * Raw location entries from the last successful location query; showDialog filters them by
     * type each time it opens.
     */
    private List<NewWorkLocationResultBean08.ResultBean> mWorkLocationList;
    /**
     * Rows shown in the block dialog; the location adapter was built on this exact list, so it is
     * cleared and refilled in place rather than replaced, or the adapter would keep showing the
     * old instance.
     */
    private List<String> mWorkLocationStrList;
    private EditText mEtOfWorkCompleted, etRemarks;
    private WorkLocationAdapter08_1 mWorkLocationAdapter;
    private CTSCanCDConditonAdapter checkListConditonAdapter;
    /**
     * Condition groups for the expandable list; the same instance is handed to the adapter in
     * initData, so items added here appear after notifyDataSetChanged.
     */
    private ArrayList<CTSCanCDConditionResultBean.ResultBean> mConditionList;
    private View Dialogview;
    private AlertDialog dialog;
    /**
     * block stays null until an item is picked in the block dialog; the type and project values
     * come from the intent extras in initData, and msg is the progress dialog text.
     */
    private String typeId, typeName, typeNameEn, projectName, projectId, block, msg;
    /**
     * Count sent with the submit, 1 to 3, changed only by setInspectionDateUI.
     */
    private int inspectionTimes;

    @Override
    public void initView() {
        // The title bar views use ids from the lib_commons resources, while the form views use
        // this app's R.
        TextView title_tv = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        title_tv.setText(R.string.ctscan_cd_title);
        Button title_bar_left_menu = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        title_bar_left_menu.setVisibility(View.VISIBLE);
        title_bar_left_menu.setOnClickListener(this);
        mConditionListView = findViewById(R.id.el_condition_list);
        submit_btn = findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);
        mEtOfWorkCompleted = findViewById(R.id.et_of_work_completed);
        etRemarks = findViewById(R.id.et_remarks);
        tvProjectName = findViewById(R.id.tv_project_name);
        tvBlock = findViewById(R.id.tv_block);
        tvFirst = findViewById(R.id.tv_first);
        tvSeconed = findViewById(R.id.tv_seconed);
        tvThird = findViewById(R.id.tv_third);
        tvBlock.setOnClickListener(this);
        tvFirst.setOnClickListener(this);
        tvSeconed.setOnClickListener(this);
        tvThird.setOnClickListener(this);

        tvSwitchFlag = findViewById(R.id.tv_switch_flag);
        tvSwitchFlag.setOnClickListener(this);

        // Preselects the first count button so inspectionTimes is already 1 if the user never
        // touches the count buttons.
        setInspectionDateUI(0);
    }

    /**
     * initData reads tvProjectName and mConditionListView, so it relies on initView having bound
     * them first.
     */
    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // The extras bundle must be present; if the intent carries none, getExtras returns null
        // and the next line throws.
        Bundle extras = getIntent().getExtras();
        projectName = extras.getString("projectName");
        projectId = extras.getString("projectId");
        typeId = extras.getString("typeId");
        typeName = extras.getString("typeName");
        typeNameEn = extras.getString("typeNameEn");
        tvProjectName.setText(projectName);
        mConditionList = new ArrayList<>();
        // The adapter reads mConditionList directly, so the list must exist before the adapter is
        // built and is later filled by QueryConditionCallback.
        checkListConditonAdapter = new CTSCanCDConditonAdapter(mConditionList);
        mConditionListView.setGroupIndicator(null);
        mConditionListView.setAdapter(checkListConditonAdapter);
        // Consume group clicks so the groups cannot be collapsed
        mConditionListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        Dialogview = this.getLayoutInflater().inflate(R.layout.list_dialog, null);
        mWorkLocationList = new ArrayList<>();
        mWorkLocationStrList = new ArrayList<>();
        mWorkLocationAdapter = new WorkLocationAdapter08_1(mWorkLocationStrList);
        // projectId has been read above, which the location request needs; both queries then run
        // side by side, each showing the progress dialog and each parse step dismissing it.
        queryNewWorkLocation();

        QueryCondition();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ctscan_cd_apply;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_block:
                showDialog(Dialogview);
                break;
            // The back button in the title bar just closes the form without saving anything.
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;

            case R.id.submit_btn:
                // Submit does nothing unless the switch is selected; the switch case below keeps
                // the button drawable in step with that state.
                if (tvSwitchFlag.isSelected()) {
                    submitCheckList(checkListConditonAdapter.getData());
                }
                break;
            case R.id.tv_first:
                setInspectionDateUI(0);
                break;
            case R.id.tv_seconed:
                setInspectionDateUI(1);
                break;
            case R.id.tv_third:
                setInspectionDateUI(2);
                break;
            case R.id.tv_switch_flag:
                // Flips the switch; selected pairs with new_button_next_shape and unselected with
                // new_button_next_shape1 on the submit button.
                if (tvSwitchFlag.isSelected()) {
                    tvSwitchFlag.setSelected(false);
                    submit_btn.setBackgroundResource(R.drawable.new_button_next_shape1);
                } else {
                    tvSwitchFlag.setSelected(true);
                    submit_btn.setBackgroundResource(R.drawable.new_button_next_shape);
                }
                break;
        }
    }

    /**
     * Builds a new dialog and list view on each call from a freshly inflated layout, and refills
     * the shared string list so it reflects the latest location query.
     */
    private void showDialog(View view) {
        dialog = new AlertDialog.Builder(this).create();
        View dialogView = this.getLayoutInflater().inflate(R.layout.list_dialog,
                null);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        ListView listView = (ListView) dialogView.findViewById(R.id.dialog_list);

        title.setText(getResources().getString(R.string.obs_worklocation_type_of_block));

        // Clearing first keeps rows from piling up across openings; for example two type "A"
        // entries with values [B1, B2] and [B3] give three rows on every open, not six on the
        // second.
        if (mWorkLocationStrList.size() > 0) {
            mWorkLocationStrList.clear();
        }

        // Only entries whose type is "A" contribute, and all their values are concatenated in list
        // order.
        for (int i = 0; i < mWorkLocationList.size(); i++) {
            if (mWorkLocationList.get(i).getType().equals("A")) {
                mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
                mWorkLocationAdapter.notifyDataSetChanged();
            }
        }

        listView.setAdapter(mWorkLocationAdapter);
        dialog.setView(dialogView);
        // On close, the project name label loses its selected state.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (tvProjectName.isSelected()) {
                    tvProjectName.setSelected(false);
                }
            }
        });
        dialog.show();
        // position indexes mWorkLocationStrList, which matches the dialog rows because the adapter
        // shows that same list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The shown label and the block_info sent on submit take the same string.
                tvBlock.setText(mWorkLocationStrList.get(position));
                block = mWorkLocationStrList.get(position);
            }
        });
    }

    /**
     * Maps index 0, 1, 2 to inspectionTimes 1, 2, 3 and gives only the matching button the
     * ctscan_cd_yes background; any other index changes nothing.
     */
    private void setInspectionDateUI(int indexId) {
        if (indexId == 0) {
            inspectionTimes = 1;
            tvFirst.setBackgroundResource(R.drawable.ctscan_cd_yes);
            tvSeconed.setBackgroundResource(R.drawable.ctscan_cd_no);
            tvThird.setBackgroundResource(R.drawable.ctscan_cd_no);
        } else if (indexId == 1) {
            inspectionTimes = 2;
            tvFirst.setBackgroundResource(R.drawable.ctscan_cd_no);
            tvSeconed.setBackgroundResource(R.drawable.ctscan_cd_yes);
            tvThird.setBackgroundResource(R.drawable.ctscan_cd_no);
        } else if (indexId == 2) {
            inspectionTimes = 3;
            tvFirst.setBackgroundResource(R.drawable.ctscan_cd_no);
            tvSeconed.setBackgroundResource(R.drawable.ctscan_cd_no);
            tvThird.setBackgroundResource(R.drawable.ctscan_cd_yes);
        }
    }

    /**
     * Posts uid, token and typeId to the condition endpoint; QueryConditionCallback handles the
     * reply. An exception while building the request, such as a missing stored login bean,
     * dismisses the progress dialog and shows a toast instead.
     */
    private void QueryCondition() {
        showProgressDialog(msg);
        try {
            // The login bean is kept in preferences as a serialized string and rebuilt here by
            // Utils.stringToObject; a cast failure or null bean lands in the catch below.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            CheckListRequestBean checkListRequestBean = new CheckListRequestBean();
            checkListRequestBean.setUid(loginBean.getUid());
            checkListRequestBean.setToken(loginBean.getToken());
            checkListRequestBean.setType_id(typeId);

            String sendString = GsonUtil.GsonString(checkListRequestBean);
            Logger.e("CMSC0716--查询Condition--上传参数", sendString);
            OkHttpUtils
                    .postString()
                    .url(NetApi.CTSCanCDCondition)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(sendString)
                    .build()
                    .execute(new QueryConditionCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }

    /**
     * Copies the page state and each condition of each group into one CheckListRequestBean and
     * posts it; submitCheckListCallback handles the reply. Company id and name come from the
     * stored user info bean.
     */
    private void submitCheckList(List<CTSCanCDConditionResultBean.ResultBean> list) {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            CheckListRequestBean checkListRequestBean = new CheckListRequestBean();
            checkListRequestBean.setUid(loginBean.getUid());
            checkListRequestBean.setToken(loginBean.getToken());
            checkListRequestBean.setProject_id(projectId);
            checkListRequestBean.setProject_name(projectName);
            checkListRequestBean.setCompany_id(userInfoBean.getCompany_id());
            checkListRequestBean.setCompany_name(userInfoBean.getCompany_name());
            checkListRequestBean.setType_id(typeId);
            checkListRequestBean.setType_name(typeName);
            checkListRequestBean.setType_name_en(typeNameEn);
            checkListRequestBean.setRemark(etRemarks.getText().toString());
            checkListRequestBean.setBlock_info(block);
            // The count goes out as text, so 2 becomes "2".
            checkListRequestBean.setInpsection_times(inspectionTimes + "");

            CheckListConditionSubmitBean.ResultBean groupBean;
            CheckListConditionSubmitBean.ResultBean.ConditionListBean conditionListBean;
            List<CheckListConditionSubmitBean.ResultBean> mGroupList = new ArrayList<>();
            // Rebuilds each group as a submit bean keeping only id, remarks, flatStatus and date
            // of each condition; the numeric condition id is turned into text, e.g. 15 becomes
            // "15".
            for (int i = 0; i < list.size(); i++) {
                groupBean = new CheckListConditionSubmitBean.ResultBean();
                groupBean.setGroup_name(list.get(i).getGroup_name());
                groupBean.setGroup_name_en(list.get(i).getGroup_name_en());
                List<CheckListConditionSubmitBean.ResultBean.ConditionListBean> mConList = new ArrayList<>();
                for (int j = 0; j < list.get(i).getCondition_list().size(); j++) {
                    conditionListBean = new CheckListConditionSubmitBean.ResultBean.ConditionListBean();
                    conditionListBean.setCondition_id(list.get(i).getCondition_list().get(j).getCondition_id() + "");
                    conditionListBean.setRemarks(list.get(i).getCondition_list().get(j).getRemarks());
                    conditionListBean.setFlatStatus(list.get(i).getCondition_list().get(j).getFlatStatus());
                    conditionListBean.setDate(list.get(i).getCondition_list().get(j).getDate());

                    mConList.add(conditionListBean);
                    // Set inside the inner loop, so a group whose condition list is empty gets no
                    // condition list set on its submit bean.
                    groupBean.setCondition_list(mConList);
                }
                mGroupList.add(groupBean);
            }
            // The groups are serialized to a JSON string first and stored as a string field, so
            // the outer JSON carries them as one escaped string value rather than a nested array.
            checkListRequestBean.setCondition_list(GsonUtil.GsonString(mGroupList));
            // Location and picture are always sent as empty strings from this form.
            checkListRequestBean.setLatitude("");
            checkListRequestBean.setLongitude("");
            checkListRequestBean.setPic("");
            String sendString = GsonUtil.GsonString(checkListRequestBean);
            MyLog.loger("CMSC0711--提交CD申请--上传参数", sendString);
            OkHttpUtils
                    .postString()
                    .url(NetApi.CTSCanCDApply)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(sendString)
                    .build()
                    .execute(new submitCheckListCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }

    /**
     * Posts uid, token and projectId to the location endpoint; on success the stored location list
     * is replaced, and showDialog reads it the next time the block dialog opens.
     */
    private void queryNewWorkLocation() {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            NewWorkLocationRequestBean newWorkLocationRequestBean = new NewWorkLocationRequestBean();
            newWorkLocationRequestBean.setUid(loginBean.getUid());
            newWorkLocationRequestBean.setToken(loginBean.getToken());
            newWorkLocationRequestBean.setProject_id(projectId);
            String sendString = GsonUtil.GsonString(newWorkLocationRequestBean);
            Logger.e("CMSC0108--查询worklocation--上传参数", sendString);
            OkHttpUtils
                    .postString()
                    .url(NetApi.getNewWorkLocation08)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(sendString)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Dismisses before reading the body, so the dialog closes even when
                            // parsing throws.
                            dismissProgressDialog();
                            String result = response.body().string();
                            Logger.e("CMSC0108--查询worklocation--返回值", result);
                            return GsonUtil.GsonToBean(result, NewWorkLocationResultBean08.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.e("onError", "onError");
                            e.printStackTrace();
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // Code 0 with a result replaces the stored locations; 2 opens the
                            // login dialog; 7 and any other code toast the server message,
                            // getErrstr_cn when GetSystemCurrentVersion returns 0 and getErrstr
                            // otherwise.
                            NewWorkLocationResultBean08 bean = (NewWorkLocationResultBean08) response;
                            try {
                                int type = Utils.GetSystemCurrentVersion();
                                if (bean != null) {
                                    if (bean.getErrno() == 0) {
                                        if (bean.getResult() != null) {
                                            if (mWorkLocationList.size() > 0) {
                                                mWorkLocationList.clear();
                                            }
                                            mWorkLocationList.addAll(bean.getResult());
                                            mWorkLocationAdapter.notifyDataSetChanged();
                                        }
                                    } else if (bean.getErrno() == 2) {
                                        Util.showDialogLogin(CTSCanCDApplyActivity.this);
                                    } else if (bean.getErrno() == 7) {
                                        if (type == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    } else {
                                        if (type == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    }
                                } else {
                                    // A reply that parsed to null is reported as no data.
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                Logger.e("queryNewWorkLocation", "queryNewWorkLocation");
                                e.printStackTrace();
                                showToast("Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }

    /**
     * Parses the condition reply and moves it into the page list. Every condition is reset to
     * flatStatus "0", empty remarks and, in onResponse, an empty date, so conditions the user
     * leaves alone are submitted with those values.
     */
    public class QueryConditionCallback extends com.zhy.http.okhttp.callback.Callback {
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            // Dismisses before parsing so a malformed body still closes the progress dialog.
            dismissProgressDialog();
            String result = response.body().string();
            MyLog.loger("CMSC0716--查询condition--返回值", result);
            CTSCanCDConditionResultBean conditionResultBean = GsonUtil.GsonToBean(result, CTSCanCDConditionResultBean.class);
            // A null getResult() skips this loop and is left for onResponse to handle.
            for (int i = 0; conditionResultBean.getResult() != null && i < conditionResultBean.getResult().size(); i++) {
                for (int j = 0; j < conditionResultBean.getResult().get(i).getCondition_list().size(); j++) {
                    conditionResultBean.getResult().get(i).getCondition_list().get(j).setFlatStatus("0");
                    conditionResultBean.getResult().get(i).getCondition_list().get(j).setRemarks("");
                }
            }
            return conditionResultBean;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            Logger.e("Exception", e.toString());
        }

        @Override
        public void onResponse(Object response, int id) {
            // Error codes follow the same scheme as the location query: 0 fills the list, 2 asks
            // for login, others toast the localized message.
            CTSCanCDConditionResultBean bean = (CTSCanCDConditionResultBean) response;
            try {
                int type = Utils.GetSystemCurrentVersion();
                if (bean != null) {
                    if (bean.getErrno() == 0) {
                        if (bean.getResult() != null) {
                            // Appends rather than replaces; this callback runs from the single
                            // QueryCondition call in initData, so the list starts empty.
                            mConditionList.addAll(bean.getResult());
                            for (int i = 0; i < mConditionList.size(); i++) {
                                for (int j = 0; j < mConditionList.get(i).getCondition_list().size(); j++) {
                                    mConditionList.get(i).getCondition_list().get(j).setDate("");
                                }
                            }
                            checkListConditonAdapter.notifyDataSetChanged();
                            // Each group is expanded once the adapter knows about it; with the
                            // group click listener from initData, the groups then stay open.
                            for (int i = 0; i < mConditionList.size(); i++) {
                                mConditionListView.expandGroup(i);
                            }
                        }
                    } else if (bean.getErrno() == 2) {
                        Util.showDialogLogin(CTSCanCDApplyActivity.this);
                    } else if (bean.getErrno() == 7) {
                        if (type == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
                        }
                    } else {
                        if (type == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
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
     * Handles the submit reply: code 0 closes the form, while other codes leave it open with a
     * message so the user can submit again.
     */
    public class submitCheckListCallback extends com.zhy.http.okhttp.callback.Callback {
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            // Dismisses before parsing so the dialog closes even if the reply cannot be read.
            dismissProgressDialog();
            String result = response.body().string();
            MyLog.loger("CMSC0711--提交CD申请--返回值", result);
            return GsonUtil.GsonToBean(result, SubmitCheckListResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            Logger.e("Exception", e.toString());
            // Unlike the condition query, a network failure here also tells the user with a toast.
            showToast("UnFinished-Unknown Error");
        }

        @Override
        public void onResponse(Object response, int id) {
            SubmitCheckListResultBean bean = (SubmitCheckListResultBean) response;
            try {
                int type = Utils.GetSystemCurrentVersion();
                if (bean != null) {
                    if (bean.getErrno() == 0) {
                        // Finishing ends this activity, so the entered data is not kept after a
                        // successful submit.
                        finish();
                    } else if (bean.getErrno() == 2) {
                        Util.showDialogLogin(CTSCanCDApplyActivity.this);
                    } else if (bean.getErrno() == 7) {
                        if (type == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
                        }
                    } else {
                        if (type == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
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
}
