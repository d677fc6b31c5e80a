/*
 * Shows the AI servers of one project as a vertical list. initView sets up the title bar and a
 * RecyclerView whose adapter is bound to mdatalists. initData reads projectName and projectId from
 * the launching intent, shows the name and calls QueryList. QueryList posts a JSON request with
 * the stored login's uid, a date-based token and the project id to NetApi.QueryAIServerList. It
 * then acts on the reply's errno, adding the returned servers to the shared list on success.
 * initData relies on initView having already set tvProjectName, mdatalists and rvListAdapter.
 */
package com.norsavel.cms.jtc.f_cctvai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cctvai.adapter.AIServerRvListAdapter;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIServerRequestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIServerResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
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
 * 显示AIServer信息列表
 */
public class AIServerActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Progress-dialog text shown by QueryList; initData sets it before the query starts.
     */
    private String msg = "";
    private TextView tvProjectName;
    /**
     * The same list instance is handed to rvListAdapter, so rows change only by mutating this list
     * and then calling notifyDataSetChanged; reassigning the field would detach it from the
     * adapter.
     */
    private List<QueryAIServerResultBean.ResultBean> mdatalists;
    private AIServerRvListAdapter rvListAdapter;
    /**
     * Filled from the intent extras in initData and sent as project_id in the request.
     */
    private String projectId = "";
    private String projectName = "";

    @Override
    public void initView() {
        TextView tvTitle = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.home_cctv_ai_server);
        final Button menuBtn = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        menuBtn.setVisibility(View.VISIBLE);
        menuBtn.setOnClickListener(this);

        tvProjectName = (TextView) findViewById(R.id.tv_project_name);

        RecyclerView merchantRecyclerView = (RecyclerView) findViewById(R.id.rv_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        merchantRecyclerView.setLayoutManager(layoutManager);
        // The list must exist before the adapter is constructed, because the adapter is given this
        // reference.
        mdatalists = new ArrayList<>();
        rvListAdapter = new AIServerRvListAdapter(R.layout.adapter_ai_server_list_item, mdatalists);
        merchantRecyclerView.setAdapter(rvListAdapter);

        rvListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
        });
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0){
            msg = getString(R.string.processing);
        }else {
            msg = getString(R.string.processing);
        }
        // Requires the activity to be started with extras holding "projectName" and "projectId".
        Bundle extra_bundle = this.getIntent().getExtras();
        projectName = extra_bundle.getString("projectName");
        projectId = extra_bundle.getString("projectId");

        tvProjectName.setText(projectName);
        QueryList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        }
    }

    /**
     * Called once from initData, so mdatalists starts empty and the addAll below yields exactly
     * the returned servers.
     */
    private void QueryList() {
        showProgressDialog(msg);

        try{
            // Rebuilds the login saved under "login_bean"; if this or anything up to execute
            // throws, the outer catch closes the progress dialog.
            LoginBean oldBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QueryAIServerRequestBean queryAIServerRequestBean = new QueryAIServerRequestBean();
            queryAIServerRequestBean.setUid(oldBean.getUid());
            // The token is whatever Utils.getYYMMDDEEE() returns for the current call, not a value
            // from the stored login.
            queryAIServerRequestBean.setToken(Utils.getYYMMDDEEE());
            queryAIServerRequestBean.setProject_id(projectId);

            String string = GsonUtil.GsonString(queryAIServerRequestBean);
            Logger.e("CMSC0019--查询ai_server状态--上传参数", string);
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryAIServerList + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(string)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            dismissProgressDialog();
                            // The body can be read only once, so it is kept in a local variable
                            // for both the log and the parse.
                            String string = response.body().string();
                            MyLog.loger("CMSC0019--查询ai_server状态--返回值", string);
                            // The parsed bean is passed to onResponse as its Object argument; if
                            // Gson yields null there, the "NO DATA" toast is shown.
                            return GsonUtil.GsonToBean(string, QueryAIServerResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            QueryAIServerResultBean resultBean = (QueryAIServerResultBean) o;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    // errno 0 means success; a null result list is skipped,
                                    // leaving the current rows unchanged.
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            mdatalists.addAll(resultBean.getResult());
                                            rvListAdapter.notifyDataSetChanged();

                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");
                                        // errno 2 opens the login dialog instead of showing a
                                        // message.
                                        Util.showDialogLogin(AIServerActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        // errno 7 and every other non-zero code except 2 are
                                        // handled alike. When GetSystemCurrentVersion returns 0,
                                        // the toast shows getErrstr_cn(); otherwise it shows
                                        // getErrstr().
                                        if (version == 0){
                                            showToast(resultBean.getErrstr_cn());
                                        }else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (version == 0){
                                            showToast(resultBean.getErrstr_cn());
                                        }else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // Any exception while handling the bean, including the cast above,
                                // ends in this generic toast.
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        }catch (Exception e){
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_aiserver;
    }

}
