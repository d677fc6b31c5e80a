/*
 * Shows a two-tile grid menu for one project. The first tile opens the list screen and the second
 * opens the dashboard. initData reads the project name and id from the intent, fills the grid,
 * then posts a JSON request with the stored login uid, token and project id to ask whether the
 * user may create entries. The answer is kept in stoAuthority and passed to the list screen when
 * the first tile is tapped. The request is asynchronous, so a tap made before it returns passes
 * the default "0".
 */
package com.norsavel.cms.jtc.f_sto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_ctscan.bean.QueryPowerBean;
import com.norsavel.cms.jtc.f_sto.adapter.STOGuideAdapter;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTOCreatePowerResultBean;
import com.norsavel.cms.jtc.f_sto.bean.STOBean;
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

/**
 * 描述：STO主界面Activity
 */
public class STOGuideActivity extends BaseActivity implements View.OnClickListener {

    //STO
    private STOGuideAdapter mGuideAdapter;
    /**
     * Backing list shared with mGuideAdapter; its positions 0 and 1 are the ones the click handler
     * in initView branches on, so the add order in initGuideData decides which tile opens which
     * screen.
     */
    private List<STOBean> mGuideList;

    private String projectName;
    private String projectId;
    /**
     * Stored as a string because STOListActivity compares it with "1"; it stays "0" unless the
     * query succeeds with a result.
     */
    private String stoAuthority = "0";//是否有stoAuthority
    private String msg;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_stoguide;
    }

    @Override
    public void initView() {

        TextView tv_title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tv_title.setText(R.string.sto_title);
        Button leftBtn = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
        RecyclerView mRecyclerView = findViewById(R.id.rv_list_view);
        // Two columns, so the two tiles sit side by side in one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(STOGuideActivity.this, 2));
        mGuideList = new ArrayList<>();
        mGuideAdapter = new STOGuideAdapter(R.layout.adapter_ctscan_guide_item, mGuideList);
        mRecyclerView.setAdapter(mGuideAdapter);
        mGuideAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.ll_content:
                    // Position 0 is the entry added first in initGuideData; only this tile
                    // forwards stoAuthority, and the dashboard tile below does not get it.
                    if (position == 0) {
                        Intent intent = new Intent(mContext, STOListActivity.class);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("projectName", projectName);
                        intent.putExtra("stoAuthority", stoAuthority);
                        startActivity(intent);
                    } else if (position == 1) {
                        Intent intent = new Intent(mContext, STODashboardHomeActivity.class);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("projectName", projectName);
                        startActivity(intent);
                    }
                    break;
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

        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        initGuideData();
        // Runs after the grid is filled, so the tiles are already listed while the progress dialog
        // covers the request.
        QuerySTOCreatePower();
    }

    private void initGuideData() {
        STOBean bean_sto = new STOBean();
        bean_sto.setIcon(R.mipmap.sto_sto);
        bean_sto.setName(getResources().getString(R.string.sto_guide_sto));
        // Only the first tile gets a message count, starting at "0"; the dashboard tile sets none.
        bean_sto.setMsg_num("0");
        mGuideList.add(bean_sto);

        STOBean bean_dashboard = new STOBean();
        bean_dashboard.setIcon(R.mipmap.sto_statistics);
        bean_dashboard.setName(getResources().getString(R.string.sto_guide_dashboard));
        mGuideList.add(bean_dashboard);

        // Needed because the entries are added after the adapter was attached to the RecyclerView
        // in initView.
        mGuideAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
        }
    }


    /**
     * 查询是否有创建sto的权限
     */
    private void QuerySTOCreatePower() {
        // The dialog is closed in parseNetworkResponse when a response arrives, in onError, or in
        // the outer catch if building the request throws.
        showProgressDialog(msg);
        try {
            // uid and token come from a login object stored as a serialized string in preferences.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QueryPowerBean mainBean = new QueryPowerBean();
            mainBean.setUid(loginBean.getUid());
            mainBean.setToken(loginBean.getToken());
            mainBean.setProject_id(projectId);

            String uploadContent = GsonUtil.GsonString(mainBean);
            Logger.e("CMSC1216--查询是否有创建sto的权限--上传参数", "project_id=" + projectId);
            OkHttpUtils
                    .postString()
                    .url(NetApi.QuerySTOCreatePower)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(uploadContent)
                    .build()
                    .execute(new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Closed before the body is read, so the dialog is gone even if
                            // parsing the JSON then throws.
                            dismissProgressDialog();
                            String result = response.body().string();
                            Logger.e("CMSC1216--查询是否有创建sto的权限--返回值", result);
                            // The bean returned here is the Object that onResponse receives.
                            return GsonUtil.GsonToBean(result, QuerySTOCreatePowerResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Logger.e("e", e.getMessage());
                            e.printStackTrace();
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object response, int i) {
                            // A missing bean leaves stoAuthority as it was, "0" by default.
                            QuerySTOCreatePowerResultBean jsonBean = null;
                            if (response != null) {
                                jsonBean = (QuerySTOCreatePowerResultBean) response;
                            }

                            try {
                                if (jsonBean != null) {
                                    if (jsonBean.getErrno() == 0) {
                                        if (jsonBean.getResult() != null) {
                                            // Appending "" turns the value into its string form,
                                            // for example 1 becomes "1", which is the value the
                                            // list screen checks for.
                                            stoAuthority = jsonBean.getResult().getSto_authority() + "";
                                        }
                                    } else if (jsonBean.getErrno() == 2) {
                                        //token超时提示用户重新登录
                                        Util.showDialogLogin(STOGuideActivity.this);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when reading the stored login or building the request throws; stoAuthority
            // stays unchanged.
            dismissProgressDialog();
        }
    }
}
