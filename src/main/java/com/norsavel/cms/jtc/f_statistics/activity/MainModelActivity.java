/*
 * Shows a project's overall statistics as a vertical list. initView gives the adapter the same
 * list object held in mDataList. initData reads the project from the launching intent and posts
 * one JSON query, and the inner callback appends the returned rows to that shared list. The
 * progress dialog opened before the request is closed on the success path, the error path and the
 * local catch. The server's errno decides whether the rows are shown, a login dialog opens or an
 * error toast appears in the chosen language.
 */
package com.norsavel.cms.jtc.f_statistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_statistics.adapter.MainModelAdapter;
import com.norsavel.cms.jtc.f_statistics.bean.QueryMainModelDataRequestBean;
import com.norsavel.cms.jtc.f_statistics.bean.QueryMainModelDataResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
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

public class MainModelActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRvMainModelView;
    private TextView tvProjectName;
    private MainModelAdapter mRvMainModelAdapter;
    /**
     * Passed to the adapter in initView, so new rows must be added to this same list in place. If
     * the field were given a new list, the adapter would keep showing the old one.
     */
    private List<QueryMainModelDataResultBean.ResultBean> mDataList;
    private String msg;

    private String projectName;
    private String projectId;
    //BES系统ID
    private String besProjectId = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main_model;
    }

    @Override
    public void initView() {
        //设置Title
        TextView tvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.home_repport);
        //设置返回键
        Button btnLeft = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(this);
        tvProjectName = (TextView) findViewById(R.id.tv_project_name);
        mRvMainModelView = (RecyclerView) findViewById(R.id.rv_main_model);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(MainModelActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvMainModelView.setLayoutManager(layoutManager);
        mDataList = new ArrayList<>();
        mRvMainModelAdapter = new MainModelAdapter(R.layout.adapter_statistics_main_model_item, mDataList);
        mRvMainModelView.setAdapter(mRvMainModelAdapter);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // Expects the launching intent to carry projectName, projectId and besProjectId.
        // StatisticsGuidActivity sends all three, and a missing key makes getString return null.
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        besProjectId = bundle.getString("besProjectId");
        tvProjectName.setText(projectName);
        // The query runs once per initData call. Because each successful response appends rather
        // than replaces, calling it again would add the same rows a second time.
        QueryMainModelData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
        }
    }

    //查询项目总体统计数据
    private void QueryMainModelData() {
        // Shown before the try so that both the catch below and the callback's handlers can close
        // it.
        showProgressDialog(msg);
        try {
            // Both beans are rebuilt from strings stored in preferences. If the login bean comes
            // back null, getUid throws, and the catch closes the dialog.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            QueryMainModelDataRequestBean qMainModelBean = new QueryMainModelDataRequestBean();
            qMainModelBean.setUid(loginBean.getUid());
            qMainModelBean.setToken(loginBean.getToken());
            qMainModelBean.setProject_id(projectId);
            qMainModelBean.setBes_project_id(besProjectId);
            // The request bean is serialized to JSON and sent as the raw body with a UTF-8 JSON
            // media type.
            String mJson = GsonUtil.GsonString(qMainModelBean);
            OkHttpUtils.postString()
                    .url(NetApi.QueryMainModelData)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(mJson)
                    .build()
                    .execute(new QueryMainModelDataCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }

    }

    public class QueryMainModelDataCallback extends Callback {
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            // Closes the dialog as soon as a response arrives, before the body is read. The bean
            // returned here is what onResponse receives as json.
            dismissProgressDialog();
            String string = response.body().string();
            Logger.e("CMSC0801--查询项目总体统计数据--返回值", string);

            return GsonUtil.GsonToBean(string, QueryMainModelDataResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }

        @Override
        public void onResponse(Object json, int id) {
            // The errno checks below choose the outcome. A value of 0 shows the rows, 2 opens the
            // login dialog, and 7 shows the message and ends loading. Any other value only shows
            // the message.
            QueryMainModelDataResultBean qMainModelResultBean = (QueryMainModelDataResultBean) json;
            try {
                int mVersion = Utils.GetSystemCurrentVersion();
                if (qMainModelResultBean != null) {
                    // When errno is 0 but the result is null, nothing on screen changes and no
                    // toast appears.
                    if (qMainModelResultBean.getErrno() == 0) {
                        if (qMainModelResultBean.getResult() != null) {
                            //加载数据
                            mDataList.addAll(qMainModelResultBean.getResult());
                            // The refresh follows addAll because the adapter reads the shared list
                            // directly.
                            mRvMainModelAdapter.notifyDataSetChanged();
                            mRvMainModelAdapter.loadMoreComplete();
                        }
                    } else if (qMainModelResultBean.getErrno() == 2) {
                        Util.showDialogLogin(MainModelActivity.this);
                    } else if (qMainModelResultBean.getErrno() == 7) {
                        // A version value of 0 picks getErrstr_cn, and any other value picks
                        // getErrstr.
                        if (mVersion == 0) {
                            showToast(qMainModelResultBean.getErrstr_cn());
                        } else {
                            showToast(qMainModelResultBean.getErrstr());
                        }
                        mRvMainModelAdapter.loadMoreEnd();
                    } else  {
                        if (mVersion == 0) {
                            showToast(qMainModelResultBean.getErrstr_cn());
                        } else {
                            showToast(qMainModelResultBean.getErrstr());
                        }
                    }
                } else {
                    // A null bean shows a fixed text instead of a server message.
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("UnFinished-Unknown Error");
            }
        }
    }

}
