/*
 * Lets the user act on one checklist record of a project. It reads the project, check_id and a set
 * of button flags from the launching intent. The first flag set among commit, verify, approve and
 * acknowledge decides the send label, whether a person-in-charge list is fetched, and the action
 * code posted later. For the first three, QueryPersonInCharge fills mContentDataList,
 * showPersonInChargeDialog copies the picked entry into personInChargeBean, and SubmitData posts
 * the action with that person as recipient, while ActionReject posts a rejection. Each request
 * reads the saved login from preferences, shows a progress dialog and posts JSON; SubmitData and
 * ActionReject finish the activity when errno is 0.
 */
package com.norsavel.cms.jtc.f_sto.activity;

import android.app.AlertDialog;
import android.content.Intent;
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
import com.norsavel.cms.jtc.f_sto.adapter.STOSelectedPersonInChargeAdapter;
import com.norsavel.cms.jtc.f_sto.bean.ActionRejectRequestBean;
import com.norsavel.cms.jtc.f_sto.bean.QueryPersonInChargeRequestBean;
import com.norsavel.cms.jtc.f_sto.bean.QueryPersonInChargeResultBean;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTODetailsDataResultBean;
import com.norsavel.cms.jtc.f_sto.bean.STOActionRequestBean;
import com.norsavel.cms.jtc.f_sto.bean.STOActionResultBean;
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
 * Screen for sending one action on a checklist record; it listens for clicks on the back button,
 * the person picker, reject and send, and routes them in onClick.
 */
public class STOActionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from intent extras in initData, so the empty defaults only last until then;
     * getStringExtra gives null when an extra is absent.
     */
    private String projectId = "";
    private String projectName = "";
    /**
     * Sent as chkl_id in both SubmitData and ActionReject.
     */
    private String check_id = "";
    /**
     * Flags from the launching intent; the order in which its commit, verify, approve and
     * acknowledge flags are tested is the same in initData and SubmitData, so the label shown and
     * the action code sent agree.
     */
    private QuerySTODetailsDataResultBean.ResultBean.ButtonsBean buttons;
    /**
     * Text for the progress dialog, set in initData and shown by every request method.
     */
    private String msg;

    private EditText et_remarks;
    private LinearLayout ll_reviewer_content;
    /**
     * Shows the picked person's user_name; onClick treats empty text here as no person picked.
     */
    private TextView approve_spinner;
    private TextView tv_reject;
    private TextView tv_send;
    /**
     * Person list shared by QueryPersonInCharge, which fills it, and the picker dialog, which
     * shows it and indexes into it by position.
     */
    private List<QueryPersonInChargeResultBean.ResultBean> mContentDataList;
    /**
     * Stays null until the user taps an entry in the picker; SubmitData falls back to empty
     * recipient fields while it is null.
     */
    private QueryPersonInChargeResultBean.ResultBean personInChargeBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_stoaction;
    }

    @Override
    public void initView() {
        TextView tv_title = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tv_title.setText(R.string.sto_title);

        Button title_bar_left_menu = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        title_bar_left_menu.setVisibility(View.VISIBLE);
        title_bar_left_menu.setOnClickListener(this);

        et_remarks = findViewById(R.id.et_remarks);
        ll_reviewer_content = findViewById(R.id.ll_reviewer_content);
        approve_spinner = findViewById(R.id.approve_spinner);
        approve_spinner.setOnClickListener(this);

        tv_reject = findViewById(R.id.tv_reject);
        tv_send = findViewById(R.id.tv_send);

        tv_reject.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        // An empty list at start means the picker dialog opens empty until the query response
        // arrives.
        mContentDataList = new ArrayList<>();
    }

    @Override
    public void initData() {
        // Both branches choose the progress text; the result only sets msg, which the request
        // methods use.
        int tag = Utils.GetSystemCurrentVersion();
        if (tag == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");
        projectName = intent.getStringExtra("projectName");
        check_id = intent.getStringExtra("check_id");
        // The buttons extra is dereferenced right after this with no null check, so the caller
        // must pass it or initData throws.
        buttons = (QuerySTODetailsDataResultBean.ResultBean.ButtonsBean) intent.getSerializableExtra("buttons");

        // Chain order sets priority: if commit and verify were both 1, commit wins, giving the
        // submit label and a query with role "2". If none of the four is 1, no query runs and
        // tv_send keeps its layout text.
        if (buttons.getCommit_btn() == 1) {
            tv_send.setText(getResources().getString(R.string.sto_action_submit));
            String role = "2";
            QueryPersonInCharge(role);
        } else if (buttons.getVerify_btn() == 1) {
            tv_send.setText(getResources().getString(R.string.sto_action_verify));
            String role = "3";
            QueryPersonInCharge(role);
        } else if (buttons.getApprove_btn() == 1) {
            tv_send.setText(getResources().getString(R.string.sto_action_approve));
            String role = "3";
            QueryPersonInCharge(role);
        } else if (buttons.getAcknowledge_btn() == 1) {
            tv_send.setText(getResources().getString(R.string.sto_action_acknowledged));
            ll_reviewer_content.setVisibility(View.INVISIBLE);
        }

        // Reject is shown independently of the chain above, so it can appear next to any send
        // label.
        if (buttons.getReject_btn() == 1) {
            tv_reject.setVisibility(View.VISIBLE);
        } else {
            tv_reject.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu: // 返回
                finish();
                break;
            case R.id.approve_spinner: //PIC
                showPersonInChargeDialog();
                break;
            case R.id.tv_reject: //拒绝
                // Reject posts at once with no confirmation dialog.
                ActionReject();
                break;
            case R.id.tv_send: //提交
                // Acknowledge is tested on its own here, not by chain order, so a record with both
                // commit and acknowledge flags submits without asking for a person.
                if (buttons.getAcknowledge_btn() == 1) {
                    SubmitData();
                } else {
                    // Non-empty spinner text means a person was picked, since only the picker
                    // dialog sets it; otherwise the user is asked first.
                    if (!approve_spinner.getText().toString().isEmpty()) {
                        SubmitData();
                    } else {
                        showConfirmDialog();
                    }
                }
                break;
        }
    }

    /**
     * Warns that no person in charge is picked; confirm still calls SubmitData, which then sends
     * empty recipient fields because personInChargeBean is null.
     */
    public void showConfirmDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = inflater.inflate(R.layout.ptw_confirm_dialog, null, false);
        builder.setView(view);

        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(getResources().getString(R.string.sto_pls_select_person_in_charge));
        final TextView tv_dialog_cancle = view.findViewById(R.id.tv_dialog_cancle);
        final TextView tv_dialog_confirm = view.findViewById(R.id.tv_dialog_confirm);
        // show() both builds and displays the dialog; the returned instance is what the two
        // listeners dismiss.
        final AlertDialog dialog = builder.show();

        tv_dialog_cancle.setOnClickListener(v -> dialog.dismiss());
        tv_dialog_confirm.setOnClickListener(v -> {
            SubmitData();
            dialog.dismiss();
        });

        // Corner and size helpers run after show(), on the dialog already on screen.
        Utils.setAlertDialogConner(dialog);
        Utils.setAlertDialogSize(STOActionActivity.this, dialog, 0);
    }


    /**
     * Builds a new list dialog and adapter on each open over the shared mContentDataList, so it
     * shows whatever the query has added so far.
     */
    private void showPersonInChargeDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view2 = getLayoutInflater().inflate(R.layout.list_dialog_rv, null);
        TextView tv_title = view2.findViewById(com.norsavel.lib_commons.R.id.tv_title);
        RecyclerView rv_list = view2.findViewById(com.norsavel.lib_commons.R.id.rv_list);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(mLayoutManager);
        tv_title.setText(R.string.person_in_charge);

        STOSelectedPersonInChargeAdapter mBaseQuickAdapter = new STOSelectedPersonInChargeAdapter(R.layout.adapter_ptw_select_approve_contractor_item, mContentDataList);

        rv_list.setAdapter(mBaseQuickAdapter);
        // The click position indexes mContentDataList, the same list given to the adapter, so the
        // picked row and the stored bean match.
        mBaseQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.ll_content:
                    // Saving the bean and the name together keeps onClick's empty-text test in
                    // step with what SubmitData sends.
                    personInChargeBean = mContentDataList.get(position);
                    approve_spinner.setText(mContentDataList.get(position).getUser_name());
                    alertDialog.dismiss();
                    break;
            }
        });
        alertDialog.setView(view2);
        alertDialog.show();
    }

    /**
     * Fetches the people who can receive the action for the given role and appends them to
     * mContentDataList. Logging picks a tag by role: "2" gets one tag and "3" or "4" another; any
     * other role is still posted, just not logged.
     */
    public void QueryPersonInCharge(String role) {
        showProgressDialog(msg);
        try {
            // Reads the saved login; if it is missing or cannot be read, the outer catch dismisses
            // the progress dialog and no request goes out, with no message shown.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            QueryPersonInChargeRequestBean queryPersonInChargeRequestBean = new QueryPersonInChargeRequestBean();
            queryPersonInChargeRequestBean.setUid(loginBean.getUid());
            queryPersonInChargeRequestBean.setToken(loginBean.getToken());
            queryPersonInChargeRequestBean.setProject_id(projectId);
            queryPersonInChargeRequestBean.setRole(role);

            String requestParams = GsonUtil.GsonString(queryPersonInChargeRequestBean);
            switch (role) {
                case "2":
                    Logger.e("CMSC1218--查询项目总包PM人员列表--上传参数", requestParams);
                    break;
                case "3":
                case "4":
                    Logger.e("CMSC1218--查询项目顾问公司PM,HDB PD人员列表--上传参数", requestParams);
                    break;
            }
            OkHttpUtils.postString().url(NetApi.QueryPersonInCharge)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(requestParams)
                    .build()
                    .execute(new Callback<QueryPersonInChargeResultBean>() {
                        @Override
                        public QueryPersonInChargeResultBean parseNetworkResponse(Response response, int id) throws Exception {
                            // The progress dialog is dismissed before the body is read, so it
                            // closes whether or not parsing succeeds.
                            dismissProgressDialog();
                            String string = response.body().string();
                            switch (role) {
                                case "2":
                                    MyLog.loger("CMSC1218--查询项目总包PM人员列表--返回值", string);
                                    break;
                                case "3":
                                case "4":
                                    MyLog.loger("CMSC1218--查询项目顾问公司PM和HDB PD人员列表--返回值", string);
                                    break;
                            }
                            // An empty result sent as an object is rewritten to an empty array so
                            // it parses into the list type. Example: {"errno":0,"result":{}}
                            // becomes {"errno":0,"result":[]}, giving an empty list. Only that
                            // exact text is replaced; "result": {} with a space is left as is.
                            String replace = string.replace("\"result\":{}", "\"result\":[]");
                            return GsonUtil.GsonToBean(replace, QueryPersonInChargeResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            Logger.e("Exception", e.toString());

                        }

                        @Override
                        public void onResponse(QueryPersonInChargeResultBean queryPersonInChargeResultBean, int id) {
                            try {
                                // When this returns 0 the errstr_cn message is shown, otherwise
                                // errstr; the same rule is used in all three responses.
                                int tag = Utils.GetSystemCurrentVersion();
                                if (queryPersonInChargeResultBean != null) {
                                    if (queryPersonInChargeResultBean.getErrno() == 0) {
                                        if (queryPersonInChargeResultBean.getResult() != null) {
                                            // Appends rather than replaces, so entries from every
                                            // response this screen receives stay in the list.
                                            mContentDataList.addAll(queryPersonInChargeResultBean.getResult());
                                        }
                                    } else if (queryPersonInChargeResultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", "" + queryPersonInChargeResultBean.getErrno());
                                        Util.showDialogLogin(STOActionActivity.this);
                                    } else if (queryPersonInChargeResultBean.getErrno() == 7) {
                                        if (tag == 0) {
                                            showToast(queryPersonInChargeResultBean.getErrstr_cn());
                                        } else {
                                            showToast(queryPersonInChargeResultBean.getErrstr());
                                        }
                                    } else {
                                        if (tag == 0) {
                                            showToast(queryPersonInChargeResultBean.getErrstr_cn());
                                        } else {
                                            showToast(queryPersonInChargeResultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while handling the parsed response is caught here
                                // and shown as a generic toast, so the screen stays open.
                                showToast("UnFinished-" + "Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Posts the chosen action for this record. The user's uid and token come from login_bean and
     * the name and company from userInfo; if either cannot be read, the outer catch only dismisses
     * the progress dialog.
     */
    private void SubmitData() {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            STOActionRequestBean bean = new STOActionRequestBean();
            bean.setUid(loginBean.getUid());
            bean.setToken(loginBean.getToken());
            bean.setProject_id(projectId);
            bean.setChkl_id(check_id);
            bean.setUser_name(userInfoBean.getUser_name());
            bean.setCompany_id(userInfoBean.getCompany_id());
            bean.setCompany_name(userInfoBean.getCompany_name());

            // Recipient fields come from the person picked in the dialog, unless this is an
            // acknowledge or no one is picked. Those cases send all five to_ fields as empty strings.
            if (buttons.getAcknowledge_btn() != 1 && personInChargeBean != null) {
                bean.setTo_user_id(personInChargeBean.getUser_id());
                bean.setTo_user_name(personInChargeBean.getUser_name());
                bean.setTo_company_id(personInChargeBean.getCompany_id());
                bean.setTo_company_name(personInChargeBean.getCompany_name());
                bean.setTo_user_role(personInChargeBean.getUser_role());
            } else {
                bean.setTo_user_id("");
                bean.setTo_user_name("");
                bean.setTo_company_id("");
                bean.setTo_company_name("");
                bean.setTo_user_role("");
            }

            // Action code follows the same priority as initData: commit "1", verify "2", approve
            // "3", acknowledge "4". If no flag is 1, no action is set on the bean.
            if (buttons.getCommit_btn() == 1) {
                bean.setAction("1");
            } else if (buttons.getVerify_btn() == 1) {
                bean.setAction("2");
            } else if (buttons.getApprove_btn() == 1) {
                bean.setAction("3");
            } else if (buttons.getAcknowledge_btn() == 1) {
                bean.setAction("4");
            }
            // The log tag below is picked by the same chain, so one tag matches the action code
            // sent.
            String requestParams = GsonUtil.GsonString(bean);
            if (buttons.getCommit_btn() == 1) {
                Logger.e("CMSC1204--提交--上传参数", requestParams);
            } else if (buttons.getVerify_btn() == 1) {
                Logger.e("CMSC1204--审批--上传参数", requestParams);
            } else if (buttons.getApprove_btn() == 1) {
                Logger.e("CMSC1204--批准--上传参数", requestParams);
            } else if (buttons.getAcknowledge_btn() == 1) {
                Logger.e("CMSC1204--确认--上传参数", requestParams);
            }

            String url = NetApi.STOAction + "";
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(requestParams)
                    .build()
                    .execute(new Callback<STOActionResultBean>() {
                        @Override
                        public STOActionResultBean parseNetworkResponse(Response response, int id) throws Exception {
                            // Dismissed before reading the body, as in the other requests.
                            dismissProgressDialog();
                            String string = response.body().string();
                            if (buttons.getCommit_btn() == 1) {
                                MyLog.loger("CMSC1204--提交--返回值", string);
                            } else if (buttons.getVerify_btn() == 1) {
                                MyLog.loger("CMSC1204--审批--返回值", string);
                            } else if (buttons.getApprove_btn() == 1) {
                                MyLog.loger("CMSC1204--批准--返回值", string);
                            } else if (buttons.getAcknowledge_btn() == 1) {
                                MyLog.loger("CMSC1204--确认--返回值", string);
                            }
                            // Unlike the person query, no empty-object rewrite is applied here.
                            return GsonUtil.GsonToBean(string, STOActionResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(STOActionResultBean resultBean, int id) {
                            try {
                                int tag = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    // Success closes the screen; nothing is passed back to the
                                    // caller through a result intent.
                                    if (resultBean.getErrno() == 0) {
                                        finish();
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", "" + resultBean.getErrno());
                                        Util.showDialogLogin(STOActionActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (tag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (tag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // A failure while handling the response leaves the screen open
                                // with a generic toast, so the user can tap send again.
                                showToast("UnFinished-" + "Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Posts a rejection of this record with the same identity fields as SubmitData but no
     * recipient or action code. Text typed into et_remarks is not added to this request.
     */
    private void ActionReject() {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            ActionRejectRequestBean bean = new ActionRejectRequestBean();
            bean.setUid(loginBean.getUid());
            bean.setToken(loginBean.getToken());
            bean.setProject_id(projectId);
            bean.setChkl_id(check_id);
            bean.setUser_name(userInfoBean.getUser_name());
            bean.setCompany_id(userInfoBean.getCompany_id());
            bean.setCompany_name(userInfoBean.getCompany_name());
            String requestParams = GsonUtil.GsonString(bean);
            Logger.e("CMSC1205--拒绝--上传参数", requestParams);
            // Uses its own endpoint but parses the reply into the same result type as SubmitData.
            String url = NetApi.STOActionReject + "";
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(requestParams)
                    .build()
                    .execute(new Callback<STOActionResultBean>() {
                        @Override
                        public STOActionResultBean parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("CMSC1205--拒绝--返回值", string);
                            return GsonUtil.GsonToBean(string, STOActionResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(STOActionResultBean resultBean, int id) {
                            try {
                                int tag = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    // Errno handling matches SubmitData: 0 finishes, 2 opens
                                    // login, and any other code shows the server message chosen by
                                    // tag.
                                    if (resultBean.getErrno() == 0) {
                                        finish();
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", "" + resultBean.getErrno());
                                        Util.showDialogLogin(STOActionActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (tag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (tag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // Unlike the person query's handler, this catch does not print the
                                // stack trace; it only shows the toast.
                                showToast("UnFinished-" + "Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }
}
