/*
 * Picks which CTScan entry tiles to show for a project, based on a permission query. initData
 * reads projectId and projectName from the intent, then QueryConsultantPMPower posts the stored
 * uid and token with module "CTSCAN-CD-APPLY" to NetApi.QueryPower. DealDatas then looks at
 * result.getPower(). A value of 1 fills the two-column grid with two tiles. Any other value adds
 * one tile, opens CTSCanBlockActivity and finishes this screen. A tapped tile is routed by its
 * position and carries the project extras. The adapter and its list are created in initView, so
 * initView must run before the query response calls initGuideData.
 */
package com.norsavel.cms.jtc.f_ctscan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_ctscan.adapter.CTScanGuideAdapter;
import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanGuideBean;
import com.norsavel.cms.jtc.f_ctscan.bean.QueryPowerBean;
import com.norsavel.cms.jtc.f_ctscan.bean.QueryPowerResultBean;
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

public class CTScanGuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Text for the progress dialog, used while the permission query is running.
     */
    private String msg;
    private String projectName;
    private String projectId;
    private CTScanGuideAdapter mGuideAdapter;
    /**
     * Created in initView and shared with the adapter; initGuideData only appends to it.
     */
    private List<CTSCanGuideBean> mGuideList;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ctscan_guide;
    }

    @Override
    public void initView() {
        TextView tvTitle = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.ctscan);
        Button btnLeft = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(this);
        RecyclerView rvMain = findViewById(R.id.rv_list_view);
        // With two columns, the two tiles for power 1 sit side by side in one row.
        rvMain.setLayoutManager(new GridLayoutManager(this, 2));
        mGuideList = new ArrayList<>();
        mGuideAdapter = new CTScanGuideAdapter(R.layout.adapter_ctscan_guide_item, mGuideList);
        rvMain.setAdapter(mGuideAdapter);
        mGuideAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the ll_content child view open anything.
                if (view.getId() == R.id.ll_content) {
                    // Routing uses the position, not the tile's type field, so it depends on
                    // initGuideData adding the "A" tile first. For example, with list [A, B], a
                    // tap on position 1 opens CTSCanCDTypeActivity.
                    if (position == 0) {
                        Intent intent = new Intent(mContext, CTSCanBlockActivity.class);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("projectName", projectName);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(CTScanGuideActivity.this, CTSCanCDTypeActivity.class);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("projectName", projectName);
                        startActivity(intent);
                    }
                }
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
        // The grid stays empty until this query's response arrives.
        QueryConsultantPMPower();
    }

    /**
     * Type 0 appends one tile and any other value appends two. The list is never cleared, so a
     * second call would duplicate the tiles.
     */
    private void initGuideData(int type) {
        if (type == 0) {
            CTSCanGuideBean guideBlock = new CTSCanGuideBean();
            guideBlock.setIcon(R.mipmap.ctscan);
            guideBlock.setName(getResources().getString(R.string.ctscan));
            // The "A" and "B" type labels are set on the beans, but the click routing in this
            // activity does not read them.
            guideBlock.setType("A");
            mGuideList.add(guideBlock);
            mGuideAdapter.notifyDataSetChanged();
        } else {
            CTSCanGuideBean guideBlock = new CTSCanGuideBean();
            guideBlock.setIcon(R.mipmap.ctscan);
            guideBlock.setName(getResources().getString(R.string.ctscan));
            guideBlock.setType("A");
            mGuideList.add(guideBlock);

            CTSCanGuideBean guideDeclaration = new CTSCanGuideBean();
            guideDeclaration.setIcon(R.mipmap.checklist);
            guideDeclaration.setName(getResources().getString(R.string.ctscan_consultant_declaration));
            guideDeclaration.setType("B");
            mGuideList.add(guideDeclaration);
            mGuideAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        }

    }

    /**
     * 查询是Consultant还是PM或者经理
     */
    private void QueryConsultantPMPower() {
        // The progress dialog stays up until parseNetworkResponse, onError or the catch below closes it.
        showProgressDialog(msg);
        try {
            // The login bean is stored as a string; if it is null, the getter calls throw and the
            // outer catch closes the dialog and shows a toast.
            LoginBean login_bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            QueryPowerBean queryPowerBean = new QueryPowerBean();
            queryPowerBean.setUid(login_bean.getUid());
            queryPowerBean.setToken(login_bean.getToken());
            queryPowerBean.setProject_id(projectId);
            // The module name selects which permission the server checks.
            queryPowerBean.setModule("CTSCAN-CD-APPLY");
            String queryPowerBeanString = GsonUtil.GsonString(queryPowerBean);
            Logger.e("CMSC0109--查询有无权限--上传参数", queryPowerBeanString);
            // An asynchronous post; the anonymous callback below receives the response.
            OkHttpUtils.postString()//
                    .url(NetApi.QueryPower)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(queryPowerBeanString)//
                    .build()//
                    .execute(new Callback<QueryPowerResultBean>() {

                        @Override
                        public QueryPowerResultBean parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog is closed before the body is read, so it also disappears
                            // when parsing fails.
                            dismissProgressDialog();
                            String queryNoticeBeanString = response.body().string();
                            Logger.e("CMSC0109--查询有无权限--返回值", queryNoticeBeanString);
                            return GsonUtil.GsonToBean(queryNoticeBeanString, QueryPowerResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network error no tiles are added, so the user can only leave
                            // through the back button.
                            Logger.e("e", e.getMessage());
                            e.printStackTrace();
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(QueryPowerResultBean response, int id) {
                            try {
                                int currentSystemVersion = Utils.GetSystemCurrentVersion();
                                if (response != null) {
                                    // Only errno 0 with a non-null result reaches DealDatas; every
                                    // other outcome leaves the grid empty.
                                    if (response.getErrno() == 0) {
                                        if (response.getResult() != null) {
                                            DealDatas(response.getResult());
                                        }
                                    } else if (response.getErrno() == 2) {
                                        // errno 2 hands control to Util.showDialogLogin instead of
                                        // showing a toast.
                                        Util.showDialogLogin(CTScanGuideActivity.this);
                                    } else if (response.getErrno() == 7) {
                                        // Version 0 selects errstr_cn; any other version shows
                                        // errstr.
                                        if (currentSystemVersion == 0) {
                                            showToast(response.getErrstr_cn());
                                        } else {
                                            showToast(response.getErrstr());
                                        }
                                    } else {
                                        if (currentSystemVersion == 0) {
                                            showToast(response.getErrstr_cn());
                                        } else {
                                            showToast(response.getErrstr());
                                        }
                                    }
                                } else {
                                    // A null parsed body produces a toast and no tiles.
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

    /**
     * 根据权限显示入口，无权限时直接进入CTSCan列表
     */
    private void DealDatas(QueryPowerResultBean.ResultBean result) {
        // Only the exact value 1 gets the two-tile grid; 0, negative values or any other number
        // take the else branch.
        if (result.getPower() == 1) {
            initGuideData(1);
        } else {
            // The single tile is added even though this screen finishes right after the launch
            // below.
            initGuideData(0);
            Intent intent = new Intent(mContext, CTSCanBlockActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectName", projectName);
            startActivity(intent);
            // Finishing here drops the guide from the back stack, so going back from
            // CTSCanBlockActivity skips it.
            finish();
        }
    }


}
