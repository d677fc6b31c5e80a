/*
 * Shows one audit checklist fetched from the server and lets the user post one workflow action on
 * it. initView wires the views, reads chklId from the launching intent and the project from stored
 * preferences, and attaches two lists backed by mDataList (groups) and mStepListData (steps). Each
 * onResume calls QueryCheckListDetails, and on errno 0 SetUIDetails refills both lists, gives
 * every item a view type and shows only the buttons whose server flag is "1". A button tap sends
 * an action code through AuditChklDetailsOperate, which closes the screen when the server returns
 * errno 0.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_env.ENVWebViewActivity;
import com.norsavel.cms.jtc.f_env.audit_chkl.adapter.AuditChklDetailsStepAdapter;
import com.norsavel.cms.jtc.f_env.audit_chkl.adapter.AuditChklFormConditionDealAdapter;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklDetailsOperateRequestBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklDetailsOperateResultBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.QueryAuditChklDetailsRequestBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.QueryAuditChklDetailsResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.ProjectInfoBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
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

import java.util.Date;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Audit Check List Details
 */
public class AuditChklDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Progress dialog text shown by both network calls; initData sets it.
     */
    private String msg;
    private TextView tv_projcet, tv_type, tv_total;
    private LinearLayout ll_reply_content;
    private Button bt_closed_reject, bt_verified_reject, bt_acknowledged, bt_rectified, bt_verified, bt_closed, bt_pda_reject, bt_closure_acknowledged;
    private EditText et_remarks;
    /**
     * Created once in initView and handed to the condition adapter, then refilled in place by
     * SetUIDetails so the adapter keeps seeing the same list object.
     */
    private List<QueryAuditChklDetailsResultBean.ResultBean.GroupsBean> mDataList;
    private AuditChklFormConditionDealAdapter mRvBConditionAdapter;
    private AuditChklDetailsStepAdapter checkListStepAdapter;
    /**
     * Step list shared with the step adapter in the same way as mDataList: built once, cleared and
     * refilled on each successful load.
     */
    private ArrayList<QueryAuditChklDetailsResultBean.ResultBean.ActionsBean> mStepListData;

    /**
     * company_type stays "" until a successful load, and while it is empty both acknowledgement
     * buttons ignore taps; acknowledged and close_acknowledged hold the action codes SetUIDetails
     * picks for those two buttons.
     */
    private String projectId, projectName, chklId = "", company_type = "", acknowledged = "", close_acknowledged = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_audit_chkl_details;
    }

    @Override
    public void initView() {

        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.audit_checklist_title);
        Button title_bar_left_menu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        title_bar_left_menu.setVisibility(View.VISIBLE);
        title_bar_left_menu.setOnClickListener(this);

        /**
         * title bar 右边的按钮
         */
        ImageView title_bar_right_menu = (ImageView) findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu);
        title_bar_right_menu.setImageResource(R.mipmap.checklist_filter);
        title_bar_right_menu.setOnClickListener(this);

        tv_projcet = (TextView) findViewById(R.id.tv_projcet);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_total = (TextView) findViewById(R.id.tv_total);

        ll_reply_content = (LinearLayout) findViewById(R.id.ll_reply_content);

        bt_closed_reject = (Button) findViewById(R.id.bt_closed_reject);
        bt_verified_reject = (Button) findViewById(R.id.bt_verified_reject);
        bt_acknowledged = (Button) findViewById(R.id.bt_acknowledged);
        bt_rectified = (Button) findViewById(R.id.bt_rectified);
        bt_verified = (Button) findViewById(R.id.bt_verified);
        bt_closed = (Button) findViewById(R.id.bt_closed);
        bt_pda_reject = (Button) findViewById(R.id.bt_pda_reject);
        bt_closure_acknowledged = (Button) findViewById(R.id.bt_closure_acknowledged);

        bt_verified_reject.setOnClickListener(this);
        bt_closed_reject.setOnClickListener(this);
        bt_acknowledged.setOnClickListener(this);
        bt_rectified.setOnClickListener(this);
        bt_verified.setOnClickListener(this);
        bt_closed.setOnClickListener(this);
        bt_closure_acknowledged.setOnClickListener(this);
        bt_pda_reject.setOnClickListener(this);

        et_remarks = (EditText) findViewById(R.id.et_remarks);

        // The checklist id from the launching intent feeds the condition adapter, the web view
        // intent and both server requests.
        chklId = getIntent().getExtras().getString("chklId");

        // Project info is read from stored preferences; if that read fails the exception is only
        // printed, projectId and projectName stay null and the screen is still built.
        try {
            ProjectInfoBean bean = (ProjectInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("project_info"));
            projectId = bean.getProject_id();
            projectName = bean.getProject_name();
            tv_projcet.setText(projectName);
            Logger.e("projectId", "" + projectId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RecyclerView rv_checklist_list = findViewById(R.id.rv_checklist_list);
        LinearLayoutManager checklist_layoutManager = new LinearLayoutManager(this);
        checklist_layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_checklist_list.setLayoutManager(checklist_layoutManager);
        // The list must exist before the adapter is built, because the adapter is given this
        // reference and later refills happen through it.
        mDataList = new ArrayList<>();
        // projectId and chklId are passed at construction, which is why they are read above before
        // the adapter is made.
        mRvBConditionAdapter = new AuditChklFormConditionDealAdapter(R.layout.adapter_qa_b_condition_item, mDataList, projectId, chklId, this);
        rv_checklist_list.setAdapter(mRvBConditionAdapter);

        RecyclerView rv_step_list = findViewById(R.id.rv_step_list);
        LinearLayoutManager step_layoutManager = new LinearLayoutManager(this);
        step_layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_step_list.setLayoutManager(step_layoutManager);
        // Same shared-list arrangement as mDataList, for the step adapter.
        mStepListData = new ArrayList<>();
        checkListStepAdapter = new AuditChklDetailsStepAdapter(R.layout.adapter_audit_chkl_step_item, mStepListData);
        rv_step_list.setAdapter(checkListStepAdapter);

    }

    @Override
    public void initData() {
        // Either branch sets msg to the processing string, so the version value does not change
        // the dialog text.
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
    }

    @Override
    public void onClick(View v) {
        // Fixed buttons send fixed action codes (rectified 4, verified 5, closed 6, verified
        // reject 10, closed reject 11, pda reject 12); the two acknowledgement buttons send the
        // code that SetUIDetails stored.
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case com.norsavel.lib_commons.R.id.title_bar_right_menu:
                // The filter icon opens the checklist's PDF page in the web view.
                Intent auth_vat = new Intent(this, ENVWebViewActivity.class);
                auth_vat.putExtra("type", "chkl");
                auth_vat.putExtra("chklId", chklId);
                startActivity(auth_vat);
                break;
            case R.id.bt_closed_reject://CLOSED REJECTED
                AuditChklDetailsOperate("11");
                break;
            case R.id.bt_verified_reject://VERIFIED REJECTED
                AuditChklDetailsOperate("10");
                break;
            case R.id.bt_acknowledged://ACKNOWLEDGEMENT
                // Before any successful load company_type is empty and the tap is dropped; after
                // one, acknowledged holds "1", "2" or "3", as chosen in SetUIDetails.
                if (company_type.isEmpty())
                    return;
                AuditChklDetailsOperate(acknowledged);
                break;
            case R.id.bt_rectified://RECTIFIED
                AuditChklDetailsOperate("4");
                break;
            case R.id.bt_verified://VERIFIED
                AuditChklDetailsOperate("5");
                break;
            case R.id.bt_closed://CLOSED
                AuditChklDetailsOperate("6");
                break;
            case R.id.bt_closure_acknowledged://CLOSURE ACKNOWLEDGEMENT
                // Same guard as above; after a load close_acknowledged holds "7", "8" or "9".
                if (company_type.isEmpty())
                    return;
                AuditChklDetailsOperate(close_acknowledged);
                break;
            case R.id.bt_pda_reject:
                AuditChklDetailsOperate("12");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the checklist and its buttons whenever the screen
        // returns to the foreground, for example after the web view closes.
        QueryCheckListDetails();
    }

    /**
     * set ui details
     */
    private void SetUIDetails(QueryAuditChklDetailsResultBean.ResultBean resultBean) {

        // Kept only so onClick can tell whether a load has succeeded.
        company_type = resultBean.getCompany_type();

        // The server's period string is parsed into a Date and then reformatted for display.
        Date ENperiod = DateFormatUtils.CN2DateYYMM(resultBean.getPeriod());
        String period = DateFormatUtils.DatetoEnDateYYMM(ENperiod);
        tv_type.setText(period);
        // Displayed as earned over total, for example a score of 45 and total of 60 shows "45 /
        // 60".
        tv_total.setText(resultBean.getScore() + " / " + resultBean.getTotal_score());

        // Clearing and adding into the same list object keeps the adapter's reference valid.
        if (mDataList.size() > 0)
            mDataList.clear();
        mDataList.addAll(resultBean.getGroups());

        // Converts each item's item_type code to the adapter's view type: T 0, A 1, S 2, D 3, DT
        // 4, F 5, B 6, AR 8, YN 9. A code outside this set leaves that item's view type as it was.
        for (int i = 0; i < mDataList.size(); i++) {//T,A,S,D,F,DT
            List<QueryAuditChklDetailsResultBean.ResultBean.GroupsBean.ItemsBean> itemsBeans = mDataList.get(i).getItems();
            for (int j = 0; j < itemsBeans.size(); j++) {
                String item_type = itemsBeans.get(j).getItem_type();
                switch (item_type) {
                    case "T":
                        itemsBeans.get(j).setItemType(0);
                        break;
                    case "A":
                        itemsBeans.get(j).setItemType(1);
                        break;
                    case "S":
                        itemsBeans.get(j).setItemType(2);
                        break;
                    case "D":
                        itemsBeans.get(j).setItemType(3);
                        break;
                    case "F":
                        itemsBeans.get(j).setItemType(5);
                        break;
                    case "DT":
                        itemsBeans.get(j).setItemType(4);
                        break;
                    case "B":
                        itemsBeans.get(j).setItemType(6);
                        break;
                    case "AR":
                        itemsBeans.get(j).setItemType(8);
                        break;
                    case "YN":
                        itemsBeans.get(j).setItemType(9);
                        break;
                }
            }
        }
        // Notified once, after every item has its view type, so rows bind with the right layout.
        mRvBConditionAdapter.notifyDataSetChanged();

        if (mStepListData.size() > 0)
            mStepListData.clear();
        // The step list is replaced wholesale by the server's actions, then redrawn.
        mStepListData.addAll(resultBean.getActions());
        checkListStepAdapter.notifyDataSetChanged();

        // The reply area is hidden only when none of the twelve button flags equals "1"; a single
        // "1" among them makes it visible.
        if (!resultBean.getBtn().getAck_btn_con().equals("1") && !resultBean.getBtn().getAck_btn_eco().equals("1")
                && !resultBean.getBtn().getAck_btn_tot().equals("1") && !resultBean.getBtn().getCl_reject_btn().equals("1")
                && !resultBean.getBtn().getClose_ack_btn_con().equals("1") && !resultBean.getBtn().getClose_ack_btn_eco().equals("1")
                && !resultBean.getBtn().getClose_ack_btn_tot().equals("1") && !resultBean.getBtn().getClose_btn().equals("1")
                && !resultBean.getBtn().getRectify_btn().equals("1") && !resultBean.getBtn().getVe_reject_btn().equals("1")
                && !resultBean.getBtn().getVerify_btn().equals("1") && !resultBean.getBtn().getPda_reject().equals("1"))
            ll_reply_content.setVisibility(View.GONE);
        else
            ll_reply_content.setVisibility(View.VISIBLE);

        // Only one acknowledgement code is kept, with eco checked first, then tot, then con; e.g.
        // eco "0", tot "1", con "1" gives acknowledged "2". When none is "1" the button is hidden
        // and acknowledged keeps its earlier value.
        if (resultBean.getBtn().getAck_btn_eco().equals("1")) {
            acknowledged = "1";
            bt_acknowledged.setVisibility(View.VISIBLE);
        } else if (resultBean.getBtn().getAck_btn_tot().equals("1")) {
            acknowledged = "2";
            bt_acknowledged.setVisibility(View.VISIBLE);
        } else if (resultBean.getBtn().getAck_btn_con().equals("1")) {
            acknowledged = "3";
            bt_acknowledged.setVisibility(View.VISIBLE);
        } else {
            bt_acknowledged.setVisibility(View.GONE);
        }

        // The rest of the flags each show or hide exactly one button.
        if (resultBean.getBtn().getRectify_btn().equals("1")) {
            bt_rectified.setVisibility(View.VISIBLE);
        } else {
            bt_rectified.setVisibility(View.GONE);
        }

        if (resultBean.getBtn().getVerify_btn().equals("1")) {
            bt_verified.setVisibility(View.VISIBLE);
        } else {
            bt_verified.setVisibility(View.GONE);
        }

        if (resultBean.getBtn().getVe_reject_btn().equals("1")) {
            bt_verified_reject.setVisibility(View.VISIBLE);
        } else {
            bt_verified_reject.setVisibility(View.GONE);
        }

        if (resultBean.getBtn().getClose_btn().equals("1")) {
            bt_closed.setVisibility(View.VISIBLE);
        } else {
            bt_closed.setVisibility(View.GONE);
        }

        if (resultBean.getBtn().getCl_reject_btn().equals("1")) {
            bt_closed_reject.setVisibility(View.VISIBLE);
        } else {
            bt_closed_reject.setVisibility(View.GONE);
        }

        // Same precedence as the acknowledgement button, mapping eco, tot and con to codes "7",
        // "8" and "9"; e.g. only con "1" gives "9".
        if (resultBean.getBtn().getClose_ack_btn_eco().equals("1")) {
            close_acknowledged = "7";
            bt_closure_acknowledged.setVisibility(View.VISIBLE);
        } else if (resultBean.getBtn().getClose_ack_btn_tot().equals("1")) {
            close_acknowledged = "8";
            bt_closure_acknowledged.setVisibility(View.VISIBLE);
        } else if (resultBean.getBtn().getClose_ack_btn_con().equals("1")) {
            close_acknowledged = "9";
            bt_closure_acknowledged.setVisibility(View.VISIBLE);
        } else {
            bt_closure_acknowledged.setVisibility(View.GONE);
        }

        // The pda reject button sends the fixed code "12" from onClick.
        if (resultBean.getBtn().getPda_reject().equals("1")) {
            bt_pda_reject.setVisibility(View.VISIBLE);
        } else {
            bt_pda_reject.setVisibility(View.GONE);
        }

    }

    /**
     * 查询端表详情
     */
    private void QueryCheckListDetails() {
        // The dialog stays up until parseNetworkResponse or onError of this call dismisses it, or
        // until building the request fails.
        showProgressDialog(msg);

        try {

            // The stored login supplies the uid and token; a failure reading it drops to the outer
            // catch, which dismisses the dialog and shows a toast.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            QueryAuditChklDetailsRequestBean requestBean = new QueryAuditChklDetailsRequestBean();

            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setChkl_id(chklId);

            // The request bean is serialized with Gson and posted as a JSON string body.
            String sendJson = GsonUtil.GsonString(requestBean);

            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryAuditChklDetails)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(sendJson)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog is dismissed before the body is read, so it also closes
                            // when parsing later throws.
                            dismissProgressDialog();
                            String str = response.body().string();
                            MyLog.loger("CMSC1102--查询checklist详情--返回值", str);
                            // The parsed bean reaches onResponse as a plain Object, hence the cast
                            // there.
                            return GsonUtil.GsonToBean(str, QueryAuditChklDetailsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            QueryAuditChklDetailsResultBean resultBean = (QueryAuditChklDetailsResultBean) response;

                            try {
                                // A value of 0 selects getErrstr_cn for server messages; any other
                                // value selects getErrstr.
                                int position = Utils.GetSystemCurrentVersion();

                                if (resultBean != null) {
                                    // errno 0 fills the screen, 2 opens the login dialog, and 7 or
                                    // any other code shows the server's message as a toast.
                                    if (resultBean.getErrno() == 0) {

                                        SetUIDetails(resultBean.getResult());

                                    } else if (resultBean.getErrno() == 2) {

                                        Util.showDialogLogin(AuditChklDetailsActivity.this);

                                    } else if (resultBean.getErrno() == 7) {

                                        if (position == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }

                                    } else {

                                        if (position == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }

                                    }
                                } else {
                                    // A null parse result gets a fixed toast and leaves the screen
                                    // as it was.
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
            // Reached when building or sending the request throws before a callback is registered,
            // so the dialog has to be closed here.
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }

    }

    /**
     * 操作端表详情
     */
    private void AuditChklDetailsOperate(String action) {

        // Same dialog handling as the details query: dismissed in parseNetworkResponse or onError,
        // or when building the request fails.
        showProgressDialog(msg);

        try {

            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            // Stored user info adds the user name and company id that the details query does not
            // send.
            UserInfoBean USER_INFO = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            AuditChklDetailsOperateRequestBean requestBean = new AuditChklDetailsOperateRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setUser_name(USER_INFO.getUser_name());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setChkl_id(chklId);
            // action is one of the codes chosen in onClick, for example "6" for the closed button.
            requestBean.setAction(action);
            // The remarks text is trimmed before sending, so whitespace-only input goes out as an
            // empty comment.
            requestBean.setComment(et_remarks.getText().toString().trim());
            requestBean.setCompany_id(USER_INFO.getCompany_id());

            final String sendJson = GsonUtil.GsonString(requestBean);

            OkHttpUtils
                    .postString()
                    .url(NetApi.AuditChklSubmitOperate + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(sendJson)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Dismissed before the body is read, as in the details query.
                            dismissProgressDialog();
                            String str = response.body().string();
                            MyLog.loger("CMSC1125--确认/关闭/整改/验证--返回值", str);
                            return GsonUtil.GsonToBean(str, AuditChklDetailsOperateResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            AuditChklDetailsOperateResultBean resultBean = (AuditChklDetailsOperateResultBean) response;

                            try {
                                int position = Utils.GetSystemCurrentVersion();

                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {

                                        // A successful action closes the screen instead of
                                        // reloading it.
                                        finish();

                                    } else if (resultBean.getErrno() == 2) {
                                        // errno 2 is logged and then handled like the details
                                        // query, by opening the login dialog.
                                        Logger.e("resultBean.getErrno()==2", "" + resultBean.getErrno());

                                        Util.showDialogLogin(AuditChklDetailsActivity.this);

                                    } else if (resultBean.getErrno() == 7) {

                                        // As in the details query, position 0 selects getErrstr_cn
                                        // and any other value getErrstr.
                                        if (position == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }

                                    } else {

                                        if (position == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }

                                    }
                                } else
                                    showToast("NO DATA");

                            } catch (Exception e) {
                                showToast("UnFinished-Unknown Error");
                            }

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }

    }

}
