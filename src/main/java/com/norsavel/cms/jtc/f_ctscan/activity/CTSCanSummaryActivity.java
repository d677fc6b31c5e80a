/*
 * Shows the CTSCan summary rows for one project and lets the user open any row in
 * CTSCanOperateActivity. initData takes projectId and projectName from the launching intent, binds
 * an empty list to the adapter, and calls QuerySummaryData. That method posts a JSON request built
 * from stored login and user data to NetApi.CTSCanSummary. QuerySummaryDataCallback then appends
 * the returned rows to the same list and refreshes the adapter. initData uses the views that
 * initView looks up, so initView must run first.
 */
package com.norsavel.cms.jtc.f_ctscan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListRequestBean;
import com.norsavel.cms.jtc.f_ctscan.adapter.CTSCanSummaryAdapter;
import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanSummaryResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class CTSCanSummaryActivity extends BaseActivity implements View.OnClickListener {

    private MyListView mSummaryListview;
    /**
     * Created once in initData and handed to the adapter; afterwards it is only cleared or
     * appended to, never reassigned.
     */
    private ArrayList<CTSCanSummaryResultBean.ResultBean> mSummaryData;
    /**
     * Progress dialog text, set in initData before any query runs.
     */
    private String msg;
    private CTSCanSummaryAdapter mCtsCanSummaryAdapter;
    private String projectId;
    private String projectName;
    private TextView tvProjectName;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ctscan_summary;
    }

    @Override
    public void initView() {
        TextView tvTitle = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.ctscan);
        Button btnLeft = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(this);
        ImageView ivRefresh = findViewById(com.norsavel.lib_commons.R.id.refresh_btn);
        ivRefresh.setVisibility(View.VISIBLE);
        ivRefresh.setOnClickListener(this);
        tvProjectName = findViewById(R.id.tv_project_name);
        mSummaryListview = findViewById(R.id.lv_summary);
        mSummaryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CTSCanSummaryActivity.this, CTSCanOperateActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                // The tapped position indexes mSummaryData directly, so each row's apply id is
                // forwarded along with the project extras.
                intent.putExtra("applyId", mSummaryData.get(position).getApply_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // projectId goes into every summary request and into each CTSCanOperateActivity launch.
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        tvProjectName.setText(projectName);
        mSummaryData = new ArrayList<>();
        mCtsCanSummaryAdapter = new CTSCanSummaryAdapter(mSummaryData);
        mSummaryListview.setAdapter(mCtsCanSummaryAdapter);
        QuerySummaryData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.norsavel.lib_commons.R.id.refresh_btn) {
            // The callback appends with addAll, so without clearing, each refresh would repeat all
            // earlier rows below the new ones.
            if (mSummaryData.size() > 0) {
                mSummaryData.clear();
                mCtsCanSummaryAdapter.notifyDataSetChanged();
            }
            QuerySummaryData();
        } else if (id == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        }
    }

    private void QuerySummaryData() {
        // The dialog is closed in parseNetworkResponse, in onError, or in the catch below if
        // building the request throws.
        showProgressDialog(msg);
        try {
            // Both beans are stored as strings and deserialized here; if either is null, the
            // getter calls throw NullPointerException, which the catch turns into a toast.
            LoginBean login_bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userinfo = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            // The request body carries uid, token, project id and company id.
            CheckListRequestBean requestBean = new CheckListRequestBean();
            requestBean.setUid(login_bean.getUid());
            requestBean.setToken(login_bean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setCompany_id(userinfo.getCompany_id());
            String ctsCanSummaryBeanString = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0706--查询CTSCan统计--上传参数", ctsCanSummaryBeanString);
            // The post is asynchronous; results arrive in QuerySummaryDataCallback, not in this
            // method.
            OkHttpUtils.postString()//
                    .url(NetApi.CTSCanSummary)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(ctsCanSummaryBeanString)//
                    .build()//
                    .execute(new QuerySummaryDataCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }

    }


    public class QuerySummaryDataCallback extends Callback<CTSCanSummaryResultBean> {

        @Override
        public CTSCanSummaryResultBean parseNetworkResponse(Response response, int id) throws Exception {
            // Closing the dialog before the body is read and parsed means it also goes away when
            // parsing throws.
            dismissProgressDialog();
            String checkListString = response.body().string();
            MyLog.loger("CMSC0706--查询CTSCan统计--返回值", checkListString);
            // The parsed bean is what onResponse receives as its response argument.
            return GsonUtil.GsonToBean(checkListString, CTSCanSummaryResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            // Failures are only logged, so after a refresh the list stays empty.
            Logger.e("Exception", e.toString());
        }

        @Override
        public void onResponse(CTSCanSummaryResultBean response, int id) {
            try {
                int currentVersion = Utils.GetSystemCurrentVersion();
                if (response != null) {
                    // Only errno 0 with a non-null result changes the list.
                    if (response.getErrno() == 0) {
                        if (response.getResult() != null) {
                            mSummaryData.addAll(response.getResult());
                            mCtsCanSummaryAdapter.notifyDataSetChanged();
                        }
                    } else if (response.getErrno() == 2) {
                        // errno 2 hands control to Util.showDialogLogin instead of showing a
                        // toast.
                        Util.showDialogLogin(CTSCanSummaryActivity.this);
                    } else if (response.getErrno() == 7) {
                        // Version 0 selects the errstr_cn text; any other version shows errstr.
                        if (currentVersion == 0) {
                            showToast(response.getErrstr_cn());
                        } else {
                            showToast(response.getErrstr());
                        }
                    } else {
                        if (currentVersion == 0) {
                            showToast(response.getErrstr_cn());
                        } else {
                            showToast(response.getErrstr());
                        }
                    }
                } else {
                    // A null parsed body still gets a toast, so the user sees why the list is
                    // empty.
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                showToast("UnFinished-Unknown Error");
            }
        }
    }

}
