/*
 * Shows a vertical list of consultant checklist items and hands the list back to the screen that
 * started it. The items come either from the "datas" extra, when the intent sets "isSave", or from
 * a JSON request built from the cached login, "check_id" and "step". initData appends to mDataList
 * and the adapter that initView creates, so initView has to run first. Submitting puts the same
 * list under "datas" with "isSave" set to true, then returns it through setResult and finishes.
 */
package com.norsavel.cms.jtc.f_cat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cat.adapter.CATConsultantChecklistAdapter;
import com.norsavel.cms.jtc.f_cat.bean.CATConsultantRequestBean;
import com.norsavel.cms.jtc.f_cat.bean.CATConsultantResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class ConsultantActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Bound to mDataList itself, so appending to that list and calling notifyDataSetChanged is
     * enough to redraw the rows.
     */
    private CATConsultantChecklistAdapter mCatConsultantAdapter;
    /**
     * Holds the rows that are shown and later returned. The adapter keeps this instance, so code
     * must add to it and never replace it.
     */
    private List<CATConsultantResultBean.ResultBean> mDataList;
    /**
     * Read from the "step" extra and sent unchanged in the query request.
     */
    private String step;
    /**
     * Read from the "check_id" extra and sent as the request's check_id.
     */
    private String checkId;
    /**
     * Text shown in the progress dialog while the query runs.
     */
    private String msg;
    /**
     * When the intent sets this, the rows are restored from the "datas" extra and no request is
     * made. onClick sets it before returning the list, so the caller can pass both back on a later
     * launch.
     */
    private boolean isSave = false;

    @Override
    public void initView() {
        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(com.norsavel.cms.jtc.R.string.cat_title);
        Button title_bar_left_menu = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        title_bar_left_menu.setVisibility(View.VISIBLE);
        title_bar_left_menu.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_submit_btn)).setOnClickListener(this);

        // Created before the adapter so the adapter and the data code share one list.
        mDataList = new ArrayList<>();

        RecyclerView mRvListView = findViewById(R.id.rv_list_view);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvListView.setLayoutManager(mLinearLayoutManager);


        // Each row uses adapter_cat_consultant_checklist_item.
        mCatConsultantAdapter = new CATConsultantChecklistAdapter(R.layout.adapter_cat_consultant_checklist_item, mDataList);
        mRvListView.setAdapter(mCatConsultantAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_consultant;
    }

    @Override
    public void initData() {

        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        } else {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        }

        Intent intent = getIntent();
        checkId = intent.getStringExtra("check_id");
        step = intent.getStringExtra("step");

        isSave = intent.getBooleanExtra("isSave", false);

        // A restored list skips the network entirely. A fresh launch queries the server and fills
        // the list asynchronously.
        if (isSave) {
            mDataList.addAll((Collection<? extends CATConsultantResultBean.ResultBean>) intent.getSerializableExtra("datas"));
        } else {
            QueryConsultantItem();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        } else if (id == R.id.tv_submit_btn) {
            // The result carries the list as it is now, including any changes made through the
            // adapter rows.
            isSave = true;
            Intent mIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("datas", (Serializable) mDataList);
            bundle.putBoolean("isSave", isSave);
            mIntent.putExtras(bundle);
            // The caller identifies this reply by ConstantValue.CATConsultantReplyConde.
            setResult(ConstantValue.CATConsultantReplyConde, mIntent);
            finish();
        }
    }


    /**
     * 查询顾问回复之后的item
     */
    private void QueryConsultantItem() {
        // The dialog is dismissed on every exit path: in parseNetworkResponse, in onError and in
        // the outer catch.
        showProgressDialog(msg);
        try {
            // Uid and token come from the login bean cached in preferences. Any exception while
            // building the request is printed, the dialog is dismissed and a toast is shown.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            // Request body fields: uid and token from the stored login, plus checkId and step from
            // the intent.
            CATConsultantRequestBean mQaRequest = new CATConsultantRequestBean();
            mQaRequest.setUid(loginBean.getUid());
            mQaRequest.setToken(loginBean.getToken());
            mQaRequest.setCheck_id(checkId);
            mQaRequest.setStep(step);
            String content = GsonUtil.GsonString(mQaRequest);
            Logger.e("CMSC0308--查询顾问二次回复的Item--上传参数", content);
            // The bean is sent as a JSON string body with a UTF-8 JSON media type.
            OkHttpUtils
                    .postString()
                    .url(NetApi.queryConsultantNoItem)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(content)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String resultData = response.body().string();
                            Logger.e("CMSC0308--查询顾问二次回复的Item--返回值", resultData);
                            if (resultData != null) {
                                return GsonUtil.GsonToBean(resultData, CATConsultantResultBean.class);
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            // A failed request closes the screen rather than leaving an empty list
                            // open.
                            showToast("UnFinished-Unknown Error");
                            finish();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // errno 0 appends the result rows. errno 2 opens the login dialog.
                            // Every other code, including 7, shows errstr_cn when
                            // GetSystemCurrentVersion returns 0, and errstr otherwise.
                            CATConsultantResultBean bean = (CATConsultantResultBean) response;
                            try {
                                int isLanguage = Utils.GetSystemCurrentVersion();
                                if (null != bean) {
                                    if (bean.getErrno() == 0) {
                                        // A success with a null result leaves the list unchanged.
                                        if (bean.getResult() != null) {
                                            mDataList.addAll(bean.getResult());
                                            mCatConsultantAdapter.notifyDataSetChanged();
                                        }
                                    } else if (bean.getErrno() == 2) {  //用户过期
                                        Util.showDialogLogin(ConsultantActivity.this);
                                    } else if (bean.getErrno() == 7) {
                                        if (isLanguage == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    } else {
                                        if (isLanguage == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    }
                                } else {
                                    // A null bean means parseNetworkResponse returned nothing.
                                    showToast("NO DATA");
                                }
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

    private void CreateData() {
    }


}
