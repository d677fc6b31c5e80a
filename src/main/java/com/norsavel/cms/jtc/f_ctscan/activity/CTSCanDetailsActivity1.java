/*
 * Loads one scan item and lets the user act on it. initData reads the extras and starts the detail
 * query; its callback hands the parsed result to SetUIDetails, which fills the text views,
 * rebuilds the document list and its adapter, refills the history list and shows the granted
 * buttons. mDocumentList is shared state: the document adapter edits it in place, and a submit
 * sends it together with the dates that getDocumentDates reads from it. Every request starts from
 * getRequestBean, which needs the ids that initData stores, so initData must run before any button
 * can send anything.
 */
package com.norsavel.cms.jtc.f_ctscan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_ctscan.adapter.CTSCanNetFilesAdapter2;
import com.norsavel.cms.jtc.f_ctscan.adapter.CTSCanStepAdapter1;
import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanDetailsDate;
import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanDetailsRequestBean;
import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanDetailsResultBean;
import com.norsavel.cms.jtc.f_ctscan.bean.DocumentBean;
import com.norsavel.cms.jtc.home.activity.DataBasePDFDActivity;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.MyListView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * One scan item of a block, opened from CTSCanOperatePendingFragment with the "projectId",
 * "projectName", "applyId" and "checkId" extras. It shows the item (CMSC0703), its documents and
 * its history. The buttons the server grants (smtbtn, cfmbtn, rtnbtn equal to 1) submit
 * (CMSC0704), confirm (CMSC0705) or return (CMSC0707) the item with the remark; a submit also
 * sends the documents with the start dates set on them. A successful action closes the screen.
 */
public class CTSCanDetailsActivity1 extends BaseActivity implements View.OnClickListener {

    /**
     * Progress dialog text, set in initData before the first query and reused by every later
     * request.
     */
    private String msg;
    /**
     * Together with applyId and checkId, copied by getRequestBean into every request this screen
     * sends.
     */
    private String projectId;
    /**
     * Only shown in the header; no request carries it.
     */
    private String projectName;
    private String applyId;
    private String checkId;
    private TextView tvProjectName;
    private TextView tvItemDescription;
    private TextView tvStatus;
    private TextView tvAuthority;
    private TextView tvDealUserName;
    private TextView tvDealDate1st;
    private TextView tvDealDate2nd;
    private TextView tvFixedDate;
    private TextView tvDescription;
    /**
     * Wraps the document list; hidden whenever mDocumentList is empty.
     */
    private LinearLayout mLlDocumentContent;
    private RecyclerView mRvDocument;
    /**
     * History view, fed by mStepAdapter from mStepList.
     */
    private MyListView mStepListView;
    /**
     * Holds the remark box and the three buttons; hidden when the server grants none of them.
     */
    private LinearLayout mLlBottomContent;
    /**
     * Its text becomes the description of every action request, whichever button is pressed.
     */
    private EditText etRemark;
    private Button btSubmit;
    private Button btConfirm;
    private Button btReturn;
    /**
     * The documents shown and edited by the document adapter (dates, removals); a submit sends
     * this list.
     */
    private List<DocumentBean> mDocumentList;
    /**
     * The same list object is handed to mStepAdapter in initData, so later results clear and
     * refill it in place instead of replacing it.
     */
    private List<CTSCanDetailsResultBean.ResultBean.DetailBean> mStepList;
    private CTSCanStepAdapter1 mStepAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ctscan_details;
    }

    /**
     * Looks up every view and wires the clicks; initData writes into tvProjectName and
     * mStepListView, so these fields must be set first.
     */
    @Override
    public void initView() {
        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.ctscan);
        // The title bar's left button acts as back: onClick finishes the activity on its id.
        Button btnBack = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        tvProjectName = findViewById(R.id.tv_project_name);
        tvItemDescription = findViewById(R.id.tv_item_description);
        tvStatus = findViewById(R.id.tv_status);
        tvAuthority = findViewById(R.id.tv_authority);
        tvDealUserName = findViewById(R.id.tv_deal_user_name);
        tvDealDate1st = findViewById(R.id.tv_deal_date_1st);
        tvDealDate2nd = findViewById(R.id.tv_deal_date_2nd);
        tvFixedDate = findViewById(R.id.tv_fixed_date);
        tvDescription = findViewById(R.id.tv_description);

        mLlDocumentContent = findViewById(R.id.ll_document_content);
        mRvDocument = findViewById(R.id.rv_document);
        // Vertical list; nested scrolling is turned off so that the document list does not run its
        // own scroll inside the page.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvDocument.setLayoutManager(manager);
        mRvDocument.setNestedScrollingEnabled(false);

        mStepListView = findViewById(R.id.step_list);

        mLlBottomContent = findViewById(R.id.ll_bottom_content);
        etRemark = findViewById(R.id.et_remark);
        btSubmit = findViewById(R.id.bt_submit);
        btConfirm = findViewById(R.id.bt_confirm);
        btReturn = findViewById(R.id.bt_return);
        // All three buttons share this activity's onClick, which tells them apart by view id.
        btSubmit.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        btReturn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // Bundle.getString gives null for a missing key, and that null then goes into every
        // request as the id.
        Bundle extras = getIntent().getExtras();
        projectName = extras.getString("projectName");
        projectId = extras.getString("projectId");
        applyId = extras.getString("applyId");
        checkId = extras.getString("checkId");
        tvProjectName.setText(projectName);

        // Both lists are created once; each later result clears and refills them so the adapters
        // keep working on the same objects.
        mDocumentList = new ArrayList<>();
        mStepList = new ArrayList<>();
        mStepAdapter = new CTSCanStepAdapter1(mStepList, this);
        mStepListView.setAdapter(mStepAdapter);

        // The screen stays empty apart from the project name until this answer arrives.
        QueryCTSCanDetails();
    }

    @Override
    public void onClick(View v) {
        // Only submit passes true, so only a submit carries the documents and their dates; confirm
        // and return send the ids and the remark alone.
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.bt_submit:
                CTSCanOperate(NetApi.CTSCanSubmit, "CMSC0704--提交CTSCan检查项", true);
                break;
            case R.id.bt_confirm:
                CTSCanOperate(NetApi.CTSCanConfirmSubmit, "CMSC0705--确认CTSCan检查项", false);
                break;
            case R.id.bt_return:
                CTSCanOperate(NetApi.CTSCanReturn, "CMSC0707--退回CTSCan检查项", false);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the screen from the CMSC0703 result. The document adapter is built here because it
     * reads the result's buttons: a user who may confirm and return sees the documents read-only.
     */
    private void SetUIDetails(CTSCanDetailsResultBean resultBean) {
        // Version 0 takes the plain field and any other version the _en field, the same split as
        // errstr_cn against errstr in the callbacks.
        CTSCanDetailsResultBean.ResultBean result = resultBean.getResult();
        int version = Utils.GetSystemCurrentVersion();
        if (version == 0) {
            tvItemDescription.setText(result.getItem_description());
        } else {
            tvItemDescription.setText(result.getItem_description_en());
        }
        // An unknown status code leaves the view's text and colour unchanged.
        setStatus(result.getStatus());
        tvAuthority.setText(result.getAuthority());
        tvDealUserName.setText(result.getDeal_user_name());
        // Both deal dates keep their time when converted; the fixed date drops it.
        setDate(tvDealDate1st, result.getDeal_date_1st(), true);
        setDate(tvDealDate2nd, result.getDeal_date_2nd(), true);
        setDate(tvFixedDate, result.getFixed_date(), false);
        tvDescription.setText(result.getDescription());

        // Documents: an unset date comes as "" so that the adapter shows the date prompt.
        mDocumentList.clear();
        if (result.getDocument() != null) {
            for (DocumentBean documentBean : result.getDocument()) {
                if (documentBean.getDate() == null) {
                    documentBean.setDate("");
                }
                mDocumentList.add(documentBean);
            }
        }
        // A new adapter is built for each result and gets the whole result bean next to the list
        // it edits.
        CTSCanNetFilesAdapter2 documentAdapter = new CTSCanNetFilesAdapter2(R.layout.adapter_ctscan_document_item,
                mDocumentList, resultBean);
        documentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mDocumentList directly, which holds because the adapter shows
                // that very list.
                int id = view.getId();
                // Both the PDF link and the document name open the file.
                if (id == R.id.tv_to_pdf || id == R.id.tv_doc) {
                    openDocument(mDocumentList.get(position).getUrl());
                } else if (id == R.id.iv_pdf_del) {
                    // The document is left out of what the next submit sends.
                    mDocumentList.remove(position);
                    // A full refresh, because every document after the removed one shifts down by
                    // one position.
                    adapter.notifyDataSetChanged();
                    // Removing the last document hides the whole block.
                    mLlDocumentContent.setVisibility(mDocumentList.size() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
        mRvDocument.setAdapter(documentAdapter);
        // e.g. a result without documents, or with a null document list, hides the block entirely.
        mLlDocumentContent.setVisibility(mDocumentList.size() > 0 ? View.VISIBLE : View.GONE);

        // Same clear-and-refill as the documents, so the step adapter shows the new entries on the
        // notify below.
        mStepList.clear();
        if (result.getDetail() != null) {
            mStepList.addAll(result.getDetail());
        }
        mStepAdapter.notifyDataSetChanged();

        // Each action shows only when the server grants it; the remark shows with any of them.
        btSubmit.setVisibility(result.getSmtbtn() == 1 ? View.VISIBLE : View.GONE);
        btConfirm.setVisibility(result.getCfmbtn() == 1 ? View.VISIBLE : View.GONE);
        btReturn.setVisibility(result.getRtnbtn() == 1 ? View.VISIBLE : View.GONE);
        // e.g. smtbtn 0, cfmbtn 1, rtnbtn 0 shows only Confirm with the remark box; all three 0
        // hides the box.
        if (result.getSmtbtn() == 1 || result.getCfmbtn() == 1 || result.getRtnbtn() == 1) {
            mLlBottomContent.setVisibility(View.VISIBLE);
        } else {
            mLlBottomContent.setVisibility(View.GONE);
        }
    }

    /**
     * -1 ongoing, 0 submitted, 1 confirmed, 2 returned, 9 N/A, as in the item list.
     */
    private void setStatus(String status) {
        // The constant comes first in each equals, so a null status falls through every branch
        // instead of throwing.
        if ("-1".equals(status)) {
            tvStatus.setTextColor(getResources().getColor(R.color.blue_status_textcolor));
            tvStatus.setText(getResources().getString(R.string.ctscan_state_ongoing));
        } else if ("0".equals(status)) {
            tvStatus.setTextColor(getResources().getColor(R.color.blue_status_textcolor));
            tvStatus.setText(getResources().getString(R.string.ctscan_state_submitted));
        } else if ("1".equals(status)) {
            tvStatus.setTextColor(getResources().getColor(R.color.green_status_textcolor));
            tvStatus.setText(getResources().getString(R.string.ctscan_state_confirmed));
        } else if ("2".equals(status)) {
            tvStatus.setTextColor(getResources().getColor(R.color.red_status_textcolor));
            tvStatus.setText(getResources().getString(R.string.ctscan_state_returned));
        } else if ("9".equals(status)) {
            tvStatus.setTextColor(getResources().getColor(R.color.gray_textcolor));
            tvStatus.setText(getResources().getString(R.string.ctscan_state_na));
        }
    }

    /**
     * Version 0 shows the date as received; any other version converts it to English. An empty
     * date stays empty.
     */
    private void setDate(TextView textView, String date, boolean withTime) {
        // Checked first, so null or an empty date never reaches either converter.
        if (date == null || date.isEmpty()) {
            textView.setText("");
        } else if (Utils.GetSystemCurrentVersion() == 0) {
            textView.setText(date);
        } else if (withTime) {
            textView.setText(DateFormatUtils.CNStr2ENStr(date));
        } else {
            textView.setText(DateFormatUtils.CNStr2ENStrNoTime(date));
        }
    }

    /**
     * Opens a document in the PDF viewer: a "/filedev" path is served from PDF_CATALOG_PATH_2
     * (flag "0"), any other url is opened as it is (flag "1").
     */
    private void openDocument(String docPath) {
        Logger.e("docPath", docPath);
        Intent intent = new Intent(this, DataBasePDFDActivity.class);
        Bundle bundle = new Bundle();
        // The prefix is kept: "/filedev/a.pdf" becomes PDF_CATALOG_PATH_2 followed by
        // "/filedev/a.pdf", with flag "0".
        if (docPath.startsWith("/filedev")) {
            bundle.putString("path", NetApi.PDF_CATALOG_PATH_2 + docPath);
            bundle.putString("flag", "0");
        } else {
            bundle.putString("path", docPath);
            bundle.putString("flag", "1");
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The start dates of the first five documents, in list order.
     */
    private CTSCanDetailsDate getDocumentDates() {
        // Slots past the end of the list stay unset: three documents fill date_1st to date_3rd and
        // leave date_4th and date_5th alone; a sixth document sends no date.
        CTSCanDetailsDate detailsDate = new CTSCanDetailsDate();
        for (int i = 0; i < mDocumentList.size() && i < 5; i++) {
            String date = mDocumentList.get(i).getDate();
            // The index picks the slot, 0 to date_1st up to 3 to date_4th; the i < 5 bound means
            // the last branch only ever sees index 4.
            if (i == 0) {
                detailsDate.setDate_1st(date);
            } else if (i == 1) {
                detailsDate.setDate_2nd(date);
            } else if (i == 2) {
                detailsDate.setDate_3rd(date);
            } else if (i == 3) {
                detailsDate.setDate_4th(date);
            } else {
                detailsDate.setDate_5th(date);
            }
        }
        return detailsDate;
    }

    /**
     * Restores the saved login on each call; if it cannot be read, the exception reaches the
     * caller, which shows the unknown-error toast and sends nothing.
     */
    private CTSCanDetailsRequestBean getRequestBean() throws Exception {
        LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
        CTSCanDetailsRequestBean requestBean = new CTSCanDetailsRequestBean();
        requestBean.setUid(loginBean.getUid());
        requestBean.setToken(loginBean.getToken());
        requestBean.setProject_id(projectId);
        requestBean.setApply_id(applyId);
        requestBean.setCheck_id(checkId);
        return requestBean;
    }

    /**
     * CMSC0703: the item, its documents and its history.
     */
    private void QueryCTSCanDetails() {
        // Each way out of the request closes this dialog: the parse step, onError, or the catch
        // below.
        showProgressDialog(msg);
        try {
            // The serialized bean is both logged and posted as the JSON body.
            String params = GsonUtil.GsonString(getRequestBean());
            Logger.e("CMSC0703--查询CTSCan检查项详情--上传参数", params);
            OkHttpUtils.postString()
                    .url(NetApi.QueryCTSCanDetails)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(params)
                    .build()
                    .execute(new QueryCTSCanDetailsCallback());
        } catch (Exception e) {
            // Reached when the login cannot be restored or the request cannot be built; no request
            // is sent then.
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }

    /**
     * Parses the answer body into a result bean, then dispatches on its errno in onResponse.
     */
    public class QueryCTSCanDetailsCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int i) throws Exception {
            // Closed before the body is read, so the dialog is already gone if reading or parsing
            // fails.
            dismissProgressDialog();
            String result = response.body().string();
            MyLog.loger("CMSC0703--查询CTSCan检查项详情--返回值", result);
            // The returned object is what onResponse receives as o.
            return GsonUtil.GsonToBean(result, CTSCanDetailsResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }

        @Override
        public void onResponse(Object o, int i) {
            // A null bean shows NO DATA instead of filling the screen.
            CTSCanDetailsResultBean resultBean = (CTSCanDetailsResultBean) o;
            try {
                int version = Utils.GetSystemCurrentVersion();
                if (resultBean != null) {
                    // errno 0 fills the screen, 2 opens the login dialog, and any other code shows
                    // the server's message in the user's language.
                    if (resultBean.getErrno() == 0) {
                        SetUIDetails(resultBean);
                    } else if (resultBean.getErrno() == 2) {
                        Util.showDialogLogin(CTSCanDetailsActivity1.this);
                    } else {
                        if (version == 0) {
                            showToast(resultBean.getErrstr_cn());
                        } else {
                            showToast(resultBean.getErrstr());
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
    }

    /**
     * Sends one action (submit CMSC0704, confirm CMSC0705 or return CMSC0707) with the remark as
     * description; a submit also carries the documents and their start dates.
     */
    private void CTSCanOperate(String url, final String logName, boolean withDocuments) {
        // The dialog is closed on the same paths as in the detail query.
        showProgressDialog(msg);
        try {
            // A fresh bean each time, so description, documents and dates never carry over from an
            // earlier action.
            CTSCanDetailsRequestBean requestBean = getRequestBean();
            requestBean.setDescription(etRemark.getText().toString());
            // Confirm and return leave document and date unset on the bean.
            if (withDocuments) {
                // The list as the user left it, after any removals and date edits in the adapter.
                requestBean.setDocument(mDocumentList);
                requestBean.setDate(getDocumentDates());
            }
            String params = GsonUtil.GsonString(requestBean);
            Logger.e(logName + "--上传参数", params);
            OkHttpUtils.postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(params)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            dismissProgressDialog();
                            String result = response.body().string();
                            MyLog.loger(logName + "--返回值", result);
                            return GsonUtil.GsonToBean(result, CTSCanDetailsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            CTSCanDetailsResultBean resultBean = (CTSCanDetailsResultBean) o;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        // Success closes the screen; nothing here reloads the
                                        // item.
                                        finish();
                                    } else if (resultBean.getErrno() == 2) {
                                        // errno 2 means the login must be renewed, exactly as in
                                        // the detail query.
                                        Util.showDialogLogin(CTSCanDetailsActivity1.this);
                                    } else {
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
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
            showToast("UnFinished-Unknown Error");
        }
    }
}
