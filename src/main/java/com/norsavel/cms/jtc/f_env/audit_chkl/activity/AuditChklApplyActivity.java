/*
 * Loads the audit checklist condition groups for one project from the server, shows them in a
 * vertical list and lets the user pick a year-month period before going on to the submit screen.
 * QueryCondition posts the project and form ids, clears each returned item's answer and remarks,
 * appends the groups to mDataList and maps item type codes to adapter view types in dealFormData.
 * The adapter holds the same mDataList instance, so the list is only shown after dealFormData
 * calls notifyDataSetChanged. On submit, per-group and total scores are computed from the items,
 * and everything is passed to AuditChklSubmitActivity; a matching result then opens
 * AuditChklDetailsActivity and closes this screen.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_env.audit_chkl.adapter.AuditChklConditionAdapter;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklConditionBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklConditionResultBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklSubmitResultBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklYnItemScoreBean;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuditChklConditionRequestBean;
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

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Project id and name come from the launching intent and are forwarded to the submit and details
 * screens; the chosen period lives in deadlineDay and gates submission.
 */
public class AuditChklApplyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_project_name;
    private TextView tv_submit_btn;
    private TextView tv_period;

    private EditText et_remarks;

    private String projectId;
    private String projectName;
    /**
     * Empty means no period has been picked yet; the submit click checks for this, and setDateTime
     * uses a non-empty value as the picker's starting date.
     */
    private String deadlineDay = "";

    private String msg;
    /**
     * Sent as form_id in both the condition query and the submit request.
     */
    private String formId = "CSD-01";

    /**
     * Shared by reference with mRvBConditionAdapter, so groups must be added to this same list
     * rather than replacing the field, or the adapter keeps showing the old list.
     */
    private ArrayList<AuditChklConditionResultBean.ResultBean> mDataList;
    private AuditChklConditionAdapter mRvBConditionAdapter;

    /**
     * Sent as the items of the submit request in submitCheckList.
     */
    private List<AuditChklConditionBean> ConditionjsonList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_audit_chkl_apply;
    }

    @Override
    public void initView() {

        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.audit_checklist_title);

        Button tv_left_title = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        tv_left_title.setVisibility(View.VISIBLE);
        tv_left_title.setOnClickListener(this);

        // 项目名称
        tv_project_name = findViewById(R.id.tv_project_name);
        // 项目期间
        tv_period = findViewById(R.id.tv_period);
        tv_period.setOnClickListener(this);
        // 申请提交按钮
        tv_submit_btn = findViewById(R.id.tv_submit_btn);
        tv_submit_btn.setOnClickListener(this);

        et_remarks = findViewById(R.id.et_remarks);

        // The adapter is built here with the still-empty mDataList, so this must run before the
        // condition query's response tries to append to that list.
        RecyclerView recyclerView = findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mDataList = new ArrayList<>();
        mRvBConditionAdapter = new AuditChklConditionAdapter(R.layout.adapter_qa_b_condition_item,
                mDataList, 0, this);
        recyclerView.setAdapter(mRvBConditionAdapter);
    }


    @Override
    public void initData() {
        // Both branches set the same processing text used by the progress dialogs.
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // The launching intent must carry extras holding projectName and projectId; a missing
        // bundle makes getString fail here.
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");

        tv_project_name.setText(projectName);

        // Starts the network load; the list stays empty until the response arrives and
        // dealFormData refreshes the adapter.
        QueryCondition();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.norsavel.lib_commons.R.id.title_bar_left_menu) {//返回按钮
            finish();
        } else if (id == R.id.tv_period) {//涉及期间
            try {
                setDateTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_submit_btn) {//提交按钮
            // Submitting needs a period, so an empty deadlineDay stops here with a prompt and
            // nothing is computed.
            if(deadlineDay.isEmpty()){
                showToast(getResources().getString(R.string.audit_checklist_pls_select_date));
                return;
            }

            // Each group's score is rebuilt from scratch on every submit click, so repeated clicks
            // give the same result rather than growing totals.
            int TotalScore = 0;
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).setGroup_sub_score(0);
                for (int j = 0; j < mDataList.get(i).getItems().size(); j++) {
                    // item_data holds JSON describing the item; only its failure_flag is read
                    // here, and a null bean or flag would throw before the group is scored.
                    AuditChklYnItemScoreBean bean = GsonUtil.GsonToBean(mDataList.get(i).getItems().get(j).getItem_data(),
                            AuditChklYnItemScoreBean.class);
                    // a failing item answered YES zeroes the whole group's score
                    if(bean.getFailure_flag().equals("1") &&
                            mDataList.get(i).getItems().get(j).getItem_value().equals("YES")){
                        mDataList.get(i).setGroup_sub_score(0);
                        break;
                    }

                    // item_remarks is expected to hold integer text; empty counts as 0. Example:
                    // remarks "3", "" and "5" give a group score of 8, and if a later item in that
                    // group is a failure item answered "YES", the score drops to 0 and the
                    // remaining items are skipped.
                    mDataList.get(i).setGroup_sub_score(mDataList.get(i).getGroup_sub_score() +
                            (mDataList.get(i).getItems().get(j).getItem_remarks().isEmpty() ? 0 :
                                    Integer.parseInt(mDataList.get(i).getItems().get(j).getItem_remarks())));
                }
                // Groups zeroed by a failure item add nothing, so with groups scoring 8, 0 and 4
                // the total is 12.
                TotalScore += mDataList.get(i).getGroup_sub_score();
            }

            // The scored list, project data, period and total (as a string) travel to the submit
            // screen, which reports back through onActivityResult.
            Intent intent = new Intent(this, AuditChklSubmitActivity.class);
            Bundle bundle = new Bundle();
            // The whole ArrayList of groups is put as a Serializable, so its beans and their items
            // must be serializable for this to work.
            bundle.putSerializable("datas", mDataList);
            bundle.putString("projectId", projectId);
            bundle.putString("projectName", projectName);
            bundle.putString("deadlineDay", deadlineDay);
            bundle.putString("totalScore", TotalScore+"");

            intent.putExtras(bundle);
            // The same constant serves as request code here and as the expected result code in
            // onActivityResult.
            startActivityForResult(intent, ConstantValue.AuditChklApplyCode);
        }
    }

    private void setDateTime() throws ParseException {
        final Calendar selectedDate;
        // deadlineDay is parsed with the year-month pattern only when it is non-empty; a value
        // that does not fit that pattern throws ParseException, which onClick catches and prints,
        // so the picker does not open.
        if (!deadlineDay.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            Date date = sdf.parse(deadlineDay);
            selectedDate = Calendar.getInstance();
            selectedDate.setTime(date);
        } else {
            selectedDate = Calendar.getInstance();
        }

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // Calendar months are zero-based, so 0 is January and 11 is December: the picker allows
        // 1990-01-01 through 2100-12-31.
        startDate.set(1990, 0, 1);
        endDate.set(2100, 11, 31);

        // The type flags enable only the year and month wheels. On selection, the first
        // DateFormatUtils result is kept in deadlineDay for the extras and the second is what the
        // user sees in tv_period.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ParsePosition pos = new ParsePosition(0);

                String deadlineDay_cn = DateFormatUtils.Date2CNStrYYMM(date);
                String deadlineDay_en = DateFormatUtils.DatetoEnDateYYMM(date);

                deadlineDay = deadlineDay_cn;
                tv_period.setText(deadlineDay_en);

                Logger.e("------------------------------");
                Logger.e("deadlineDay====" + deadlineDay);
                Logger.e("------------------------------");
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("Cancel")//取消按钮文字
                .setSubmitText("Sure")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("")
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("Y", "M", "D", "H", "m", "s")
                .isCenterLabel(false)
                .isDialog(true)//是否显示为对话框样式
                .build();
        // Showing the dialog returns at once; deadlineDay changes only later, when the user
        // confirms a date in the callback above.
        pvTime.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the submit screen's result with the matching code is handled; other results leave
        // this screen open.
        if (requestCode == ConstantValue.AuditChklApplyCode &&
                resultCode == ConstantValue.AuditChklApplyCode) {
            // The returned intent is expected to carry chklId whenever the codes match; a null
            // data intent would fail here.
            String chkl_id = data.getStringExtra("chklId");

            Intent intent = new Intent(this, AuditChklDetailsActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectName", projectName);
            intent.putExtra("chklId", chkl_id);
            startActivity(intent);

            // Closing this screen after opening the details means back navigation skips the
            // filled-in form.
            finish();
        }
    }

    /**
     * 查询checklist condition
     */
    private void QueryCondition() {
        // Each exit path of the request dismisses this dialog: the response parser, onError, or
        // the outer catch if building the request throws.
        showProgressDialog(msg);

        try {
            // The login bean is read from preferences as a serialized object; if it is absent, the
            // cast or getUid fails and the outer catch dismisses the dialog without a message.
            LoginBean bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            AuditChklConditionRequestBean req = new AuditChklConditionRequestBean();
            req.setUid(bean.getUid());
            req.setToken(bean.getToken());
            req.setProject_id(projectId);
            req.setForm_id(formId);

            String jsonStr = GsonUtil.GsonString(req);
            Logger.e("CMSC1110--查询Condition--上传参数", jsonStr);

            // The request body is the JSON of req, posted as UTF-8 JSON; the parsed bean from
            // parseNetworkResponse is what onResponse receives.
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryAudioChklConditionList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog is dismissed before the body is read, so a parse failure
                            // after this point does not leave it showing.
                            dismissProgressDialog();
                            String jsonStr = response.body().string();
                            MyLog.loger("CMSC1110--查询condition--返回值", jsonStr);

                            AuditChklConditionResultBean resultBean = GsonUtil.GsonToBean(jsonStr, AuditChklConditionResultBean.class);

                            // The loop guard skips all work when parsing gives no bean or no
                            // result list, but each group's item list is assumed non-null.
                            for (int i = 0; resultBean != null && resultBean.getResult() != null
                                    && i < resultBean.getResult().size(); i++) {
                                resultBean.getResult().get(i).setGroup_sub_score(0);
                                for (int j = 0; j < resultBean.getResult().get(i).getItems().size(); j++) {
                                    // Both branches clear the value, so every item starts
                                    // unanswered; remarks are cleared too, so scores start from
                                    // empty input.
                                    if (resultBean.getResult().get(i).getItems().get(j).getItem_type().equals("YN")) {
                                        resultBean.getResult().get(i).getItems().get(j).setItem_value("");
                                    } else {
                                        resultBean.getResult().get(i).getItems().get(j).setItem_value("");
                                    }
                                    resultBean.getResult().get(i).getItems().get(j).setItem_remarks("");
                                }
                            }

                            return resultBean;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            Logger.e("Exception", e.toString());
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {

                            AuditChklConditionResultBean result_info = (AuditChklConditionResultBean) response;

                            try {
                                int version = Utils.GetSystemCurrentVersion();

                                if (result_info != null) {
                                    // errno selects the handling: 0 loads the groups, 2 asks the
                                    // user to log in again, and any other code shows the server's
                                    // message.
                                    switch (result_info.getErrno()) {
                                        case 0:
                                            if (result_info.getResult() != null) {

                                                // Groups are appended, not replaced, so a second
                                                // query would show each group twice; dealFormData
                                                // then sets view types over the whole list.
                                                mDataList.addAll(result_info.getResult());
                                                dealFormData();
                                            }
                                            break;
                                        case 2:
                                            Util.showDialogLogin(AuditChklApplyActivity.this);
                                            break;
                                        case 7:
                                            // Version 0 selects the errstr_cn text; any other
                                            // version shows errstr.
                                            if (version == 0) {
                                                showToast(result_info.getErrstr_cn());
                                            } else {
                                                showToast(result_info.getErrstr());
                                            }
                                            break;
                                        default:
                                            if (version == 0) {
                                                showToast(result_info.getErrstr_cn());
                                            } else {
                                                showToast(result_info.getErrstr());
                                            }
                                            break;
                                    }
                                } else {
                                    // A null bean means the body did not parse into a result.
                                    showToast("NO DATA");
                                }
                            } catch (Exception ex) {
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
     * 处理自动生成表单
     */
    private void dealFormData() {
        // Maps each item's item_type code to the integer view type the adapter uses: T to 0, A to
        // 1, S to 2, D to 3, DT to 4, F to 5, B to 6, YN to 7, AR to 8.
        for (int i = 0; i < mDataList.size(); i++) {

            List<AuditChklConditionResultBean.ResultBean.ItemsBean> items = mDataList.get(i).getItems();
            for (int j = 0; j < items.size(); j++) {

                // A null item_type makes this switch throw; onResponse catches that and shows the
                // generic error toast, and the adapter is then not refreshed.
                switch (items.get(j).getItem_type()) {
                    case "A":
                        items.get(j).setItemType(1);
                        break;
                    case "S":
                        items.get(j).setItemType(2);
                        break;
                    case "D":
                        items.get(j).setItemType(3);
                        break;
                    case "T":
                        items.get(j).setItemType(0);
                        break;
                    case "DT":
                        items.get(j).setItemType(4);
                        break;
                    case "F":
                        items.get(j).setItemType(5);
                        break;
                    case "B":
                        items.get(j).setItemType(6);
                        break;
                    case "YN":
                        items.get(j).setItemType(7);
                        break;
                    case "AR":
                        items.get(j).setItemType(8);
                        break;
                    // An unknown code leaves the item's view type as it was.
                    default:
                        break;
                }

            }

        }
        // A single full refresh after all items are typed, so the adapter never binds an item
        // before its view type is set.
        mRvBConditionAdapter.notifyDataSetChanged();
    }

    /**
     * 提交checklist condition
     */
    private void submitCheckList() {
        // Same request pattern as QueryCondition, but it also needs the stored user info for the
        // user name and company id.
        showProgressDialog(msg);

        try {
            LoginBean bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            // The user info is read from preferences like the login bean; if either is absent, the
            // outer catch only dismisses the dialog.
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            AuditChklSubmitRequestBean req = new AuditChklSubmitRequestBean();
            req.setUid(bean.getUid());
            req.setUser_name(userInfoBean.getUser_name());
            req.setToken(bean.getToken());
            req.setProject_id(projectId);
            req.setCompany_id(userInfoBean.getCompany_id());
            req.setForm_id(formId);
            // The request carries the chosen period as period, so deadlineDay's format is what the
            // server receives.
            req.setItems(ConditionjsonList);
            req.setPeriod(deadlineDay);

            String jsonStr = GsonUtil.GsonString(req);
            MyLog.loger("CMSC1121--checklist申请--上传参数", jsonStr);

            OkHttpUtils
                    .postString()
                    .url(NetApi.SubmitAuditChklData)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String jsonStr = response.body().string();
                            MyLog.loger("CMSC1121--checklist申请--返回值", jsonStr);

                            return GsonUtil.GsonToBean(jsonStr, AuditChklSubmitResultBean.class);

                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            AuditChklSubmitResultBean result_info = (AuditChklSubmitResultBean) response;

                            try {
                                int version = Utils.GetSystemCurrentVersion();

                                if (result_info != null) {
                                    switch (result_info.getErrno()) {
                                        case 0:
                                            // On success the details screen opens with the new
                                            // checklist id, and this screen stays open.
                                            Intent intent = new Intent(AuditChklApplyActivity.this, AuditChklDetailsActivity.class);
                                            intent.putExtra("projectId", projectId);
                                            // chkl_id is turned into a string by concatenation, so
                                            // a null result here throws and ends in the generic
                                            // error toast.
                                            intent.putExtra("chklId", result_info.getResult().getChkl_id() + "");

                                            startActivity(intent);
                                            break;
                                        case 2:
                                            Util.showDialogLogin(AuditChklApplyActivity.this);
                                            break;
                                        case 7:
                                            if (version == 0) {
                                                showToast(result_info.getErrstr_cn());
                                            } else {
                                                showToast(result_info.getErrstr());
                                            }
                                            break;
                                        default:
                                            if (version == 0) {
                                                showToast(result_info.getErrstr_cn());
                                            } else {
                                                showToast(result_info.getErrstr());
                                            }
                                            break;
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception ex) {
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }

    }



}
