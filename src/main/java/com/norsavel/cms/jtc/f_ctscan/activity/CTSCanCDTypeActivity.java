/*
 * Shows a project's CD types as a vertical list fetched from the server, and opens the CD list
 * screen for the type the user taps. initView sets up the title bar and the project name view, and
 * initData fills that view, so initView has to run first. initData then reads projectName and
 * projectId from the intent extras, binds the adapter to mDataList, installs the click handler and
 * sends the query. QueryCheckListTypeList posts a JSON request built from the stored login bean
 * and the project id. On success it appends the returned types to mDataList, the list the adapter
 * also holds, and refreshes the adapter.
 */
package com.norsavel.cms.jtc.f_ctscan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cat.bean.CTSCanCDTypeResultBean;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListRequestBean;
import com.norsavel.cms.jtc.f_ctscan.adapter.CTSCanCDTypeAdapter;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

// CTSCan CD 类型列表界面
public class CTSCanCDTypeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvProjectName;
    private CTSCanCDTypeAdapter mCtsCanCDTypeAdapter;
    /**
     * The adapter holds this same list instance, so appending to it and calling
     * notifyDataSetChanged is how rows appear. Item clicks index into it by adapter position.
     */
    private List<CTSCanCDTypeResultBean.ResultBean> mDataList;
    private String projectId;
    private String projectName;
    /**
     * Progress dialog text, set in initData before the query shows the dialog.
     */
    private String msg;

    @Override
    public void initView() {
        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.ctscan_cd_title);
        // The back button in the shared title bar is hidden by default, so it is made visible here
        // and routed to onClick.
        Button btnBack = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        tvProjectName = (TextView) findViewById(R.id.tv_project_name);
    }

    @Override
    public void initData() {
        // Both branches load the same processing string, so msg does not vary with the version
        // value.
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // The launching intent must carry extras; with none, bundle is null and the following
        // getString call throws.
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");

        tvProjectName.setText(projectName);

        RecyclerView rvList = (RecyclerView) findViewById(com.norsavel.lib_commons.R.id.rv_list);

        //布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);

        // Starts empty and is filled only by the query response.
        mDataList = new ArrayList<>();

        mCtsCanCDTypeAdapter = new CTSCanCDTypeAdapter(R.layout.adapter_ctscan_type_item, mDataList);
        rvList.setAdapter(mCtsCanCDTypeAdapter);

        mCtsCanCDTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the row's rl_content child open the next screen; other child views
                // are ignored.
                if (view.getId() == R.id.rl_content){

                    Intent in = new Intent(CTSCanCDTypeActivity.this, CTSCanCDListActivity.class);
                    in.putExtra("projectId", projectId);
                    in.putExtra("projectName", projectName);
                    // Concatenating with "" turns the type id into a String extra, so the next
                    // screen has to read typeId as a string.
                    in.putExtra("typeId", "" + mDataList.get(position).getType_id());
                    in.putExtra("typeName", mDataList.get(position).getType_name());
                    in.putExtra("typeNameEn", mDataList.get(position).getType_name_en());
                    startActivity(in);
                }
            }
        });

        // Runs last, after the adapter is attached, so the response always has a bound list to
        // fill.
        QueryCheckListTypeList();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ctscan_cd_type;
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

    /**
     * 查询CTSCan CD所有的Type
     */
    private void QueryCheckListTypeList() {
        // Shown before any work. It is dismissed in parseNetworkResponse or onError, or in the
        // outer catch if building the request fails.
        showProgressDialog(msg);

        try {
            String keyName = "login_bean";
            // The login bean is kept in preferences as a serialized string. If it is absent,
            // loginBean ends up null and the setters below throw into the outer catch.
            String json = Preference.getSysparamFromSp(keyName);
            LoginBean loginBean = (LoginBean) Utils.stringToObject(json);

            CheckListRequestBean requestBean = new CheckListRequestBean();
            // The request carries the uid and token of the login bean saved in preferences; any
            // exception while building or sending it is caught below, closing the dialog with a toast.
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            final String json_param = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0715--查询CDType--上传参数", "project_id=" + projectId);

            OkHttpUtils.postString()
                    .url(NetApi.CTSCanCDType)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json_param)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();

                            // string() consumes the whole response body, so it can be read only
                            // this once.
                            String jsonData = response.body().string();
                            Logger.e("CMSC0715--查询CDType--返回值", jsonData);

                            CTSCanCDTypeResultBean resultBean = GsonUtil.GsonToBean(jsonData, CTSCanCDTypeResultBean.class);

                            return resultBean;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.e("e", e.getMessage());
                            e.printStackTrace();
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object ob, int id) {
                            // ob is the bean that parseNetworkResponse returned, so the cast
                            // matches.
                            CTSCanCDTypeResultBean resultBean = (CTSCanCDTypeResultBean) ob;
                            try {
                                // 0 selects the Chinese error text (getErrstr_cn); any other value
                                // selects getErrstr.
                                int type = Utils.GetSystemCurrentVersion();

                                if (resultBean != null) {
                                    // 返回结果0：代表成功
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            mDataList.addAll(resultBean.getResult());
                                            mCtsCanCDTypeAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    //返回结果2：重新登录
                                    else if (resultBean.getErrno() == 2) {
                                        Util.showDialogLogin(CTSCanCDTypeActivity.this);
                                        return;
                                    } else if (resultBean.getErrno() == 7) {
                                        if (type == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (type == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    // Shown when the parsed bean is null, for example when the
                                    // body could not be mapped to the result type.
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception ex) {
            // Catches failures while reading the login bean or building and sending the request,
            // such as a null loginBean.
            ex.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }
}
