/*
 * Shows a paged list of flats for one project, filtered by block, storey and units, and opens a
 * detail screen for a tapped flat. initView wires the title bar, the three filter labels and the
 * list adapter. initData reads projectName and projectId from the launching intent and loads the
 * first page. Filter dialogs get their options through QueryLocation, and picking one resets the
 * narrower filters and reloads through QueryHouseList. The filter strings, HousePage and isRefresh
 * are shared state: every filter change or refresh sets HousePage to 1 and isRefresh to true
 * before the request, and the response handler uses isRefresh to decide whether to replace or
 * append rows.
 */
package com.norsavel.cms.jtc.f_bvsc.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscFlatInfoLocationAdapter;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscFlatsListAdapter;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscBlockRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscFlatInfoLocationResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscFlatListRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscFlatListResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Serves as the click listener for the back button, the refresh icon and the three filter labels,
 * and onClick dispatches on the view id.
 */
public class BvscFlatsListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Label views for the project name from the intent and for the block, storey and units
     * filters; each filter label shows either the chosen value or its default hint string.
     */
    private TextView mTvProjectName, mTvBlk, mTvSty, mTvUnits;

    private BvscFlatsListAdapter rvListAdapter;
    /**
     * Rows shown in the flat list. Responses clear or extend it and then call
     * notifyDataSetChanged, and the item click reads the tapped row from it by adapter position.
     */
    private List<BvscFlatListResultBean.ResultBean> mDataList;

    private BvscFlatInfoLocationAdapter mBvscFlatInfoLocationAdapter;
    /**
     * Options for the open filter dialog. Each showLocationDialog call replaces both this list and
     * the adapter field, so a QueryLocation response fills whichever list the field refers to when
     * it arrives.
     */
    private List<BvscFlatInfoLocationResultBean.ResultBean> mLocationList;


    /**
     * Page number sent with the next QueryHouseList request. It starts at 1 and goes up by one
     * after each errno 0 response with a non-null result; for example the first load sends page 1
     * and leaves it at 2, so the next scroll to the end asks for page 2.
     */
    private int HousePage = 1;

    /**
     * When true, the next successful response replaces the list instead of appending to it. It is
     * set by the refresh button and by any filter choice, and cleared once a response arrives with
     * errno 0 and a result, or with errno 7.
     */
    private boolean isRefresh = false;


    /**
     * 接收参数及提示文字
     */
    private String projectName, projectId, msg;

    /**
     * Current filters sent with both requests; an empty string means no filter at that level.
     */
    private String mBlock = "",
            mStorey = "",
            mUnits = "";

    /**
     * initData writes mTvProjectName and the request callbacks use rvListAdapter, both of which
     * are set here, so these views must be bound before data loading starts.
     */
    @Override
    public void initView() {
        /***************************Title外观***********************************/
        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.bvsc_flats_title);

        // The back button in the shared title bar closes this screen through onClick.
        Button btLeftMenu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btLeftMenu.setVisibility(View.VISIBLE);
        btLeftMenu.setOnClickListener(this);
        // The refresh icon clears all three filters and reloads page 1 through onClick.
        ImageView refreshBtn = (ImageView) findViewById(com.norsavel.lib_commons.R.id.refresh_btn);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setOnClickListener(this);


        mTvProjectName = (TextView) findViewById(R.id.tv_project_name);


        mTvBlk = (TextView) findViewById(R.id.tv_blk);

        mTvSty = (TextView) findViewById(R.id.tv_sty);

        mTvUnits = (TextView) findViewById(R.id.tv_units);



        // Each filter label opens the option dialog for its own level; see onClick for the flag
        // each one passes.
        mTvBlk.setOnClickListener(this);
        mTvSty.setOnClickListener(this);
        mTvUnits.setOnClickListener(this);


            /**
             * 数据列表布局以及样式
             */
            RecyclerView rvList = (RecyclerView) findViewById(com.norsavel.lib_commons.R.id.rv_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvList.setLayoutManager(layoutManager);
            mDataList = new ArrayList<>();
            // The adapter is built over mDataList, so changes to mDataList followed by
            // notifyDataSetChanged appear in the list.
            rvList.setAdapter(rvListAdapter = new BvscFlatsListAdapter(R.layout.adapter_bvsc_flats_list_item, mDataList));

            //*************************上拉加载*********************************
            rvListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Another page is requested only once at least 20 rows are showing, which
                    // matches the page size sent by QueryHouseList. A first page of, say, 12 rows
                    // ends paging at once with loadMoreEnd(false). The check is on the total row
                    // count, so with 40 rows from two full pages it still passes.
                    if (rvListAdapter.getData().size() >= 20) {
                        QueryHouseList();
                    } else {
                        rvListAdapter.loadMoreEnd(false);
                    }
                }
            }, rvList);
            // A tap on a row's ll_content child opens the detail screen for that flat.
            rvListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.ll_content:
                            Intent intent = new Intent(BvscFlatsListActivity.this, BvscFlatInfoDetailsActivity.class);
                            intent.putExtra("projectName", projectName);
                            intent.putExtra("projectId", projectId);
                            // The unit id is looked up in mDataList at the tapped position, which
                            // relies on mDataList holding the rows the adapter shows.
                            intent.putExtra("unitId", mDataList.get(position).getUnit_id());
                            startActivity(intent);
                            break;
                    }
                }
            });

    }


    @Override
    public void initData() {
        /******************************多语言处理********************************/
        switch (Utils.GetSystemCurrentVersion()) {
            case 0:
                msg = getString(R.string.processing);
                break;
            default:
                msg = getString(R.string.processing);
                break;
        }

        // The launching intent must carry extras with projectName and projectId. getExtras returns
        // null when there are none, and the getString call that follows would then throw.
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");

        mTvProjectName.setText(projectName);

        // On the first load HousePage is 1 and isRefresh is false, so the result is appended to
        // the still empty list.
        QueryHouseList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                this.finish();
                break;
            // The flag passed to showLocationDialog picks the level: 1 for block, 2 for storey, 3
            // for units.
            case R.id.tv_blk:
                showLocationDialog(1);
                break;
            case R.id.tv_sty:
                showLocationDialog(2);
                break;
            case R.id.tv_units:
                showLocationDialog(3);
                break;
            case com.norsavel.lib_commons.R.id.refresh_btn:
                // Refresh drops all filters, restores the hint texts, and sets HousePage back to 1
                // with isRefresh true so the response replaces the current rows.
                mBlock = "";
                mStorey = "";
                mUnits = "";
                mTvBlk.setText(getResources().getString(R.string.bvsc_flats_list_blk));
                mTvSty.setText(getResources().getString(R.string.bvsc_flats_list_sty));
                mTvUnits.setText(getResources().getString(R.string.bvsc_flats_list_units));
                isRefresh = true;
                HousePage = 1;
                QueryHouseList();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bvscflats;
    }


    /**
     * Builds a dialog that lists the choices for one filter level, starts loading those choices,
     * and on a pick stores the value, clears the narrower filters and reloads from page 1. A
     * locationFlag of 1, 2 or 3 means block, storey or units; any other value shows an untitled
     * dialog and sends no request.
     */
    private void showLocationDialog(final int locationFlag) {

        final AlertDialog dialog = new AlertDialog.Builder(BvscFlatsListActivity.this).create();
        LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.rv_list_dialog, null);
        dialog.setView(view);

        TextView title = (TextView) view.findViewById(R.id.title);
        RecyclerView rv_dialog_list = (RecyclerView) view.findViewById(R.id.rv_dialog_list);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(BvscFlatsListActivity.this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rv_dialog_list.setLayoutManager(layoutManager2);
        // A fresh list and adapter are made for each dialog, and the response from QueryLocation
        // fills whatever mLocationList refers to when it arrives.
        mLocationList = new ArrayList<>();
        rv_dialog_list.setAdapter(mBvscFlatInfoLocationAdapter = new BvscFlatInfoLocationAdapter(R.layout.rv_list_dialog_item, mLocationList, locationFlag));

        if (locationFlag == 1) {
            title.setText(getResources().getString(R.string.bvsc_flat_info_block));
            // The current block and storey are sent with each query type, so the request carries
            // the choices already made at the wider levels.
            QueryLocation("block", mBlock, mStorey);
        } else if (locationFlag == 2) {
            title.setText(getResources().getString(R.string.bvsc_flat_info_storey));
            QueryLocation("storey", mBlock, mStorey);
        } else if (locationFlag == 3) {
            title.setText(getResources().getString(R.string.bvsc_flat_info_units));
            QueryLocation("units", mBlock, mStorey);
        }

        // The dialog opens before the options arrive, and its list fills when the QueryLocation
        // response comes in.
        dialog.show();

        mBvscFlatInfoLocationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_content:
                        // Choosing a block clears storey and units, and choosing a storey clears
                        // units, so a narrower filter picked under a different wider value is not
                        // kept. A units choice leaves block and storey as they are.
                        if (locationFlag == 1) {
                            mBlock = mLocationList.get(position).getBlock();
                            mTvBlk.setText(mLocationList.get(position).getBlock());
                            mStorey = "";
                            mTvSty.setText(getResources().getString(R.string.bvsc_flats_list_sty));
                            mUnits = "";
                            mTvUnits.setText(getResources().getString(R.string.bvsc_flats_list_units));
                            // Every choice restarts paging at page 1 with isRefresh true, so the
                            // response replaces the rows.
                            HousePage = 1;
                            isRefresh = true;
                            QueryHouseList();
                        } else if (locationFlag == 2) {
                            mStorey = mLocationList.get(position).getStorey();
                            mTvSty.setText(mLocationList.get(position).getStorey());
                            mUnits = "";
                            mTvUnits.setText(getResources().getString(R.string.bvsc_flats_list_units));
                            HousePage = 1;
                            isRefresh = true;
                            QueryHouseList();
                        } else if (locationFlag == 3) {
                            mUnits = mLocationList.get(position).getUnits();
                            mTvUnits.setText(mLocationList.get(position).getUnits());
                            HousePage = 1;
                            isRefresh = true;
                            QueryHouseList();
                        }
                        // The dialog closes after any rl_content tap, whatever the flag.
                        dialog.dismiss();
                        break;
                }
            }
        });

    }

    /**
     * 查询房屋列表
     */
    private void QueryHouseList() {
        // Shows the progress dialog, then posts the project, the current filters, the page and a
        // fixed page size of 20 as JSON to NetApi.QueryHouseList.
        showProgressDialog(msg);
        try {
            // uid and token come from the login bean kept in preferences. Any exception while
            // building or sending the request is caught below, printed and the dialog closed.
            LoginBean loginInfo = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscFlatListRequestBean bvscFlatListRequestBean = new BvscFlatListRequestBean();
            bvscFlatListRequestBean.setUid(loginInfo.getUid());
            bvscFlatListRequestBean.setToken(loginInfo.getToken());
            bvscFlatListRequestBean.setProject_id(projectId);
            bvscFlatListRequestBean.setBlock(mBlock);
            bvscFlatListRequestBean.setStorey(mStorey);
            bvscFlatListRequestBean.setUnits(mUnits);
            // Page and page size are sent as strings.
            bvscFlatListRequestBean.setPage(HousePage + "");
            bvscFlatListRequestBean.setPagesize("20");
            String jsonParam = GsonUtil.GsonString(bvscFlatListRequestBean);
            Logger.e("CMSC1001--查询房屋级列表--上传参数", jsonParam);
            OkHttpUtils.postString().url(NetApi.QueryHouseList).content(jsonParam).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new com.zhy.http.okhttp.callback.Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // The progress dialog is closed here and the body is parsed into a
                    // BvscFlatListResultBean, which reaches onResponse as a plain Object.
                    dismissProgressDialog();
                    String result = response.body().string();
                    Logger.e("CMSC1001--查询房屋级列表--返回值", result);
                    return GsonUtil.GsonToBean(result, BvscFlatListResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissProgressDialog();
                    // A failed request marks load-more as failed and leaves the rows and HousePage
                    // unchanged, so the next attempt asks for the same page again.
                    rvListAdapter.loadMoreFail();
                }

                @Override
                public void onResponse(Object response, int id) {
                    BvscFlatListResultBean baseBean = (BvscFlatListResultBean) response;
                    try {
                        int flag = Utils.GetSystemCurrentVersion();
                        if (baseBean != null) {
                            // An errno 0 response with a null result changes nothing, not even the
                            // load-more state.
                            if (baseBean.getErrno() == 0) {
                                if (baseBean.getResult() != null) {
                                    // On a refresh the rows are replaced, then HousePage moves
                                    // from 1 to 2 so the next scroll requests page 2.
                                    if (isRefresh) {
                                        mDataList.clear();
                                        mDataList.addAll(baseBean.getResult());
                                        rvListAdapter.notifyDataSetChanged();
                                        isRefresh = false;
                                        HousePage++;
                                    } else {
                                        HousePage++;
                                        mDataList.addAll(baseBean.getResult());
                                        rvListAdapter.notifyDataSetChanged();
                                    }
                                    rvListAdapter.loadMoreComplete();
                                }
                            } else if (baseBean.getErrno() == 2) {
                                // An errno of 2 shows the login dialog from Util.
                                Util.showDialogLogin(BvscFlatsListActivity.this);
                            } else if (baseBean.getErrno() == 7) {
                                if (flag == 0) {
                                    showToast(baseBean.getErrstr_cn());
                                } else {
                                    showToast(baseBean.getErrstr());
                                }
                                if (isRefresh) {
                                    isRefresh = false;
                                    mDataList.clear();
                                    rvListAdapter.notifyDataSetChanged();
                                }
                                rvListAdapter.loadMoreEnd();
                            } else {
                                if (flag == 0) {
                                    showToast(baseBean.getErrstr_cn());
                                } else {
                                    showToast(baseBean.getErrstr());
                                }
                            }
                        } else {
                            // A null bean only shows a toast and leaves the list and paging state
                            // unchanged.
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
        }

    }

    /**
     * 查询楼栋/楼层/单元的可选值
     */
    private void QueryLocation(String queryType, String block, String storey) {
        // Uses the same stored login data and progress dialog as QueryHouseList, and always sends
        // units as an empty string.
        showProgressDialog(msg);
        try {
            LoginBean loginInfo = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscBlockRequestBean HouseListBean = new BvscBlockRequestBean();
            HouseListBean.setUid(loginInfo.getUid());
            HouseListBean.setToken(loginInfo.getToken());
            HouseListBean.setProject_id(projectId);
            HouseListBean.setType(queryType);
            HouseListBean.setBlock(block);
            HouseListBean.setStorey(storey);
            HouseListBean.setUnits("");
            String jsonParam = GsonUtil.GsonString(HouseListBean);
            Logger.e("CMSC1002--房屋级联筛选（mBlock,mStorey,mUnits）--上传参数", jsonParam);
            OkHttpUtils.postString().url(NetApi.QueryBlockStoreyUnits).content(jsonParam).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new com.zhy.http.okhttp.callback.Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    dismissProgressDialog();
                    String result = response.body().string();
                    Logger.e("CMSC1002--房屋级联筛选（mBlock,mStorey,mUnits）--返回值", result);
                    return GsonUtil.GsonToBean(result, BvscFlatInfoLocationResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // On failure only the progress dialog is closed, and the open dialog keeps its
                    // empty list.
                    dismissProgressDialog();
                }

                @Override
                public void onResponse(Object response, int id) {
                    BvscFlatInfoLocationResultBean baseBean = (BvscFlatInfoLocationResultBean) response;
                    try {
                        int flag = Utils.GetSystemCurrentVersion();
                        if (baseBean != null) {
                            if (baseBean.getErrno() == 0) {
                                if (baseBean.getResult() != null) {
                                    // Existing options are cleared before the new ones are added,
                                    // so the list holds only the latest response.
                                    if (mLocationList.size() > 0) {
                                        mLocationList.clear();
                                    }
                                    mLocationList.addAll(baseBean.getResult());
                                    mBvscFlatInfoLocationAdapter.notifyDataSetChanged();
                                }
                            } else if (baseBean.getErrno() == 2) {
                                Util.showDialogLogin(BvscFlatsListActivity.this);
                            } else if (baseBean.getErrno() == 7) {
                                if (flag == 0) {
                                    showToast(baseBean.getErrstr_cn());
                                } else {
                                    showToast(baseBean.getErrstr());
                                }
                            } else {
                                if (flag == 0) {
                                    showToast(baseBean.getErrstr_cn());
                                } else {
                                    showToast(baseBean.getErrstr());
                                }
                            }
                        } else {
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
        }

    }
}
