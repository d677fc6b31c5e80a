/*
 * Shows the consultant reply items for one check and step as a vertical list. initData reads
 * "check_id" and "step" from the intent and posts them with the stored login uid and token. On
 * errno 0 the returned items are appended to mDataList. The adapter holds the same list, so a
 * notify is enough to show them. errno 2 opens the login dialog, and other codes show the server
 * message in the language chosen by the system version.
 */
package com.norsavel.cms.jtc.f_cat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cat.adapter.CATConsultantChecklisDetailstAdapter;
import com.norsavel.cms.jtc.f_cat.bean.CATConsultantRequestBean;
import com.norsavel.cms.jtc.f_cat.bean.CATConsultantResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class CATConsultantDetailsActivity extends BaseActivity implements View.OnClickListener {

    private String msg;

    private String checkId,step;    //checkID,步骤
    /**
     * Created in initView and handed to the adapter; later code appends to it and never reassigns
     * it.
     */
    private List<CATConsultantResultBean.ResultBean> mDataList;  // 顾问回复的Item列表
    private CATConsultantChecklisDetailstAdapter mCatConsultantAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_catconsultant_details;
    }

    @Override
    public void initView() {

        TextView tv_title = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tv_title.setText(R.string.cat_title);

        Button leftView = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftView.setVisibility(View.VISIBLE);
        leftView.setOnClickListener(this);

        mDataList = new ArrayList<>();
        RecyclerView mRvList = findViewById(R.id.rv_list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);    //列表再recyclerView中的布局
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);   //设置为垂直布局，这也是默认的
        mRvList.setLayoutManager(linearLayoutManager);
        // The adapter is given mDataList itself, so items added to the field appear after
        // notifyDataSetChanged.
        mCatConsultantAdapter = new CATConsultantChecklisDetailstAdapter(R.layout.adapter_cat_consultant_checklist_details_item, mDataList);
        mRvList.setAdapter(mCatConsultantAdapter);

    }

    @Override
    public void initData() {

        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        //获取参数
        Intent intent = getIntent();
        // getStringExtra returns null when an extra is missing; the value goes into the request
        // unchanged.
        checkId = intent.getStringExtra("check_id");
        step = intent.getStringExtra("step");

        //发送请求
        QueryConsultantItem();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();   //获取页面中组件的ID
        if (i == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        }
    }

    //默认的查询接口-查询条件有check_id和step
    private void QueryConsultantItem() {
        // The dialog is dismissed in parseNetworkResponse or onError, or in the catch below.
        showProgressDialog(msg);  //通讯弹窗
        try {
            String json = Preference.getSysparamFromSp("login_bean");
            // uid and token come from the serialized login bean stored under "login_bean".
            LoginBean loginBean = (LoginBean) Utils.stringToObject(json);

            CATConsultantRequestBean requestBean = new CATConsultantRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setCheck_id(checkId);
            requestBean.setStep(step);
            String requestString = GsonUtil.GsonString(requestBean);
            // The token is replaced by "***" in the log; the check for an empty token avoids
            // String.replace("") inserting "***" between every character.
            Logger.e("CMSC0308--查询顾问二次回复的Item--上传参数",
                    TextUtils.isEmpty(loginBean.getToken()) ? requestString : requestString.replace(loginBean.getToken(), "***"));

            OkHttpUtils.postString()
                    .url(NetApi.queryConsultantNoItem)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(requestString)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();  //取消通讯的弹窗
                            String string = response.body().string();
                            Logger.e("CMSC0308--查询顾问二次回复的Item--返回值", string);
                            // Parsed as it arrives, with no {}→[] rewrite, so the result field has
                            // to come as an array or null.
                            return GsonUtil.GsonToBean(string, CATConsultantResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();    //取消通讯的弹窗
                            e.printStackTrace();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object o, int id) {

                            CATConsultantResultBean bean = (CATConsultantResultBean) o;
                            try {
                                int systemCurrentVersion = Utils.GetSystemCurrentVersion();
                                if (bean != null) {
                                    if (0 == bean.getErrno()) {
                                        // A null result leaves the list unchanged. Otherwise items
                                        // are appended, so running the query again would add them
                                        // after the existing rows.
                                        if (bean.getResult() != null) {
                                            mDataList.addAll(bean.getResult());
                                            mCatConsultantAdapter.notifyDataSetChanged();
                                        }
                                    } else if (2 == bean.getErrno()) {
                                        // token失效 跳转到登录
                                        Util.showDialogLogin(CATConsultantDetailsActivity.this);
                                    } else if (7 == bean.getErrno()) {
                                        // A system version of 0 selects errstr_cn; any other value
                                        // selects errstr.
                                        if (systemCurrentVersion == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    } else {
                                        if (systemCurrentVersion == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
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
            // For failures before the request is sent, this catch only closes the dialog and shows
            // no toast.
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

}
