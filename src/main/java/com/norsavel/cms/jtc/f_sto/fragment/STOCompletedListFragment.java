/*
 * Shows a paged, pull-to-refresh list of STO records with status "1" for one project, whose id
 * comes from the fragment arguments. QuerySTOList fetches one page of 20 for the page number in
 * CTSCanPage. A successful response appends to mDataList, which is also the adapter's data, and
 * advances the page. Pull-to-refresh and reFreshData both restart at page 1; reFreshData also sets
 * the me_type filter and start period sent with later requests. A sequence counter makes callbacks
 * from superseded requests return early.
 */
package com.norsavel.cms.jtc.f_sto.fragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.activity.STODetailsActivity;
import com.norsavel.cms.jtc.f_sto.adapter.STOlListAdapter;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTOListRequestBean;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTOListResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.base.BaseFragment;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class STOCompletedListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {

    //加载提示文字
    private String msg = "";

    private String projectId = "";
    private String projectName = "";
    /**
     * me_type filter sent with each request; it stays empty until reFreshData sets it.
     */
    private String status = "";
    //滑动布局
    private SwipeRefreshLayout mSwiplayout;
    private STOlListAdapter rvListAdapter;
    private List<QuerySTOListResultBean.ResultBean> mDataList;
    /**
     * Next page number to request. It starts at 1, is reset to 1 by both refresh paths, and is
     * only incremented after a response with errno 0 and a non-null result.
     */
    private int CTSCanPage = 1;
    /**
     * Set by reFreshData so the next successful response clears the list and replaces it. It is
     * cleared once used, so later pages append.
     */
    private boolean isRefresh = false;
    /**
     * Each request pre-increments this counter and captures the result. A callback whose captured
     * number no longer matches is dropped: with requests 3 and 4 in flight, a late answer to 3
     * changes nothing.
     */
    private int mRequestSeq = 0;
    private boolean isLoadMore;

    /**
     * Start period sent with each request; it is empty until reFreshData sets it, and the end
     * period is always sent empty.
     */
    private String period = "";
    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_checklist_pending;
    }

    @Override
    public void initView(View view) {

        //可以下拉刷新的滑动布局
        mSwiplayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        //列表的布局
        RecyclerView recyclerView = (RecyclerView) view.findViewById(com.norsavel.lib_commons.R.id.rv_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //纵向列表
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //初始化数据源
        mDataList = new ArrayList<>();
        //初始化适配器
        rvListAdapter = new STOlListAdapter(R.layout.adapter_sto_list_item, mDataList);
        recyclerView.setAdapter(rvListAdapter);
        //设置子控件点击的监听
        rvListAdapter.setOnItemChildClickListener(this);
       //加载更多
        rvListAdapter.setOnLoadMoreListener(() -> {
            //当1页信息量小于20条时，不进行分页请求
            if (rvListAdapter.getData().size() >= 20) {
                // mDataList is the adapter's data, so its size is the count of rows already
                // loaded. CTSCanPage already points one past the last received page, so this call
                // asks for the following page.
                QuerySTOList();
            } else {
                rvListAdapter.loadMoreEnd(false);
            }
        }, recyclerView);
        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        //设置下拉多高的时候触发
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        //设置下拉转圈转圈的颜色
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        //刷新控件的监听
        mSwiplayout.setOnRefreshListener(this);
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // The arguments bundle must be present and hold projectName and projectId, because the
        // first page is requested right away with empty status and period filters.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        QuerySTOList();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onRefresh() {
        // Clears the visible rows and restarts at page 1. isRefresh stays false here, so the
        // response is appended to the now-empty list.
        CTSCanPage = 1;
        if (mDataList.size() > 0) {
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        QuerySTOList();
    }

    /**
     * Entry point for new filter values. The list is cleared, but the adapter is only notified
     * when the response arrives. isRefresh makes that response clear again and then fill the list.
     */
    public void reFreshData(String status, String period) {
        this.status = status;
        this.period = period;
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        isRefresh = true;
        CTSCanPage = 1;
        QuerySTOList();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.rl_content) {
            Intent intent = new Intent(getActivity(), STODetailsActivity.class);
            // position indexes mDataList directly, which works because the adapter was built on
            // that same list.
            intent.putExtra("check_id", mDataList.get(position).getChkl_id());
            startActivity(intent);

        }
    }

    //查询sto列表
    private void QuerySTOList() {
        showProgressDialog(msg);
        // The captured seq lets each callback tell whether a newer request has started since this
        // one.
        final int seq = ++mRequestSeq;
        try {
            LoginBean loginBean;
            // uid and token come from the stored login bean. Any exception while building or
            // sending the request is printed and closes the dialog.
            loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QuerySTOListRequestBean boijb = new QuerySTOListRequestBean();
            boijb.setUid(loginBean.getUid());
            boijb.setToken(loginBean.getToken());
            boijb.setProject_id(projectId);
            // Status is fixed to "1", so this fragment only ever requests records with that
            // status, which STOlListAdapter labels as completed.
            boijb.setStatus("1");
            boijb.setMe_type(status);
            boijb.setStart_period(period);
            boijb.setEnd_period("");
            // Page and page size go out as strings; the 20 matches the size checks in the
            // load-more listener and in onResponse.
            boijb.setPage(CTSCanPage + "");
            boijb.setPagesize("20");
            String gsonString = GsonUtil.GsonString(boijb);
            Logger.e("CMSC1211--查询STO列表--Completed--上传参数", gsonString);
            //netUrl 网络访问地址
            OkHttpUtils.postString()
                    .url(NetApi.QuerySTOLists)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(gsonString)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog closes as soon as a body arrives, before any sequence
                            // check, so a superseded response also dismisses it.
                            dismissProgressDialog();
                            String ret = response.body().string();
                            MyLog.loger("CMSC1211--查询STO列表--Completed--返回值", ret);
                            // Only the exact text "result": {} with one space is rewritten to an
                            // empty array, so Gson can read an empty result as a list. Other
                            // spacings of an empty object are left unchanged.
                            return GsonUtil.GsonToBean(ret.replace("\"result\": {}", "\"result\":[]"), QuerySTOListResultBean.class);
                        }


                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            // Stale errors return after closing the dialog. The latest error stops
                            // the spinner and marks the load-more footer as failed.
                            if (seq != mRequestSeq) {
                                return;
                            }
                            mSwiplayout.setRefreshing(false);
                            rvListAdapter.loadMoreFail();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            if (seq != mRequestSeq) {
                                return;
                            }
                            mSwiplayout.setRefreshing(false);
                            QuerySTOListResultBean resultBean = (QuerySTOListResultBean) response;
                            try {
                                int CurrentVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            //第一次  刷新数据
                                            if (isRefresh) {
                                                mDataList.clear();
                                                mDataList.addAll(resultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                                isRefresh = false;
                                                CTSCanPage++;
                                            } else {
                                                CTSCanPage++;
                                                mDataList.addAll(resultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                            }
                                            // Lets the adapter request the next page again,
                                            // unless this page was short and so was the last one.
                                            if (resultBean.getResult().size() < 20) {
                                                rvListAdapter.loadMoreEnd(false);
                                            } else {
                                                rvListAdapter.loadMoreComplete();
                                            }
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        // errno 2 opens the login dialog, which needs the host
                                        // activity to be an AppCompatActivity for this cast.
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (resultBean.getErrno() == 7) {
                                        // A CurrentVersion of 0 picks errstr_cn; any other value
                                        // picks errstr.
                                        if (CurrentVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                        rvListAdapter.notifyDataSetChanged();
                                        // errno 7 ends load-more, so scrolling to the bottom
                                        // requests no further pages.
                                        rvListAdapter.loadMoreEnd();
                                    } else {
                                        if (CurrentVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }

                                } else {

                                    // A null parsed bean shows a toast and also ends load-more.
                                    showToast("NO DATA");
                                    rvListAdapter.loadMoreEnd();
                                    rvListAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                // Any exception while applying the response, including a failed
                                // cast, only shows this toast; load-more is neither completed nor
                                // failed here.
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            // No callback will run after this failure, so the pull-to-refresh spinner is stopped
            // here.
            mSwiplayout.setRefreshing(false);
        }

    }

}
