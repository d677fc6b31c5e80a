/*
 * Shows a paged list of STO records for one project and opens a detail screen when an entry is
 * tapped. initView builds the list, the swipe-to-refresh control and the load-more hook, then runs
 * the first query. QuerySTOList sends the stored login, the project, the filters and the page
 * number as JSON, and its callback fills mDataList and advances CTSCanPage. Pull-to-refresh and
 * reFreshData both reset to page 1 and clear the list before querying again. mRequestSeq lets only
 * the newest request change the list state.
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

public class STOPendingListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Text for the progress dialog shown at the start of every query; it is set in initView before
     * the first query runs.
     */
    private String msg = "";

    private String projectId = "";
    private String projectName = "";

    /**
     * The same list object is handed to the adapter, so clearing or adding here and then calling
     * notifyDataSetChanged updates what is shown.
     */
    private List<QuerySTOListResultBean.ResultBean> mDataList;
    private STOlListAdapter rvListAdapter;

    private SwipeRefreshLayout mSwiplayout;

    /**
     * Next 1-based page to request. It goes up by one after each errno-0 response with a non-null
     * result and goes back to 1 on refresh; after two pages have loaded it is 3.
     */
    private int CTSCanPage = 1;
    private boolean isLoadMore;
    /**
     * Set by reFreshData so the next successful response replaces the list instead of appending to
     * it; it is cleared once that response has been applied.
     */
    private boolean isRefresh = false;
    /**
     * Raised by one for each query, and callbacks compare it with their captured value. If request
     * 3 starts while request 2 is still in flight, request 2's result is dropped.
     */
    private int mRequestSeq = 0;

    /**
     * Filters stored by reFreshData: period is sent as start_period and status as me_type. Both
     * stay empty until reFreshData is first called.
     */
    private String period = "";
    private String status = "";

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_checklist_pending;
    }

    @Override
    public void initView(View view) {
        mSwiplayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        RecyclerView rvRecyclerView = (RecyclerView) view.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRecyclerView.setLayoutManager(layoutManager);

        mDataList = new ArrayList<QuerySTOListResultBean.ResultBean>();

        rvListAdapter = new STOlListAdapter(R.layout.adapter_sto_list_item, mDataList);

        rvRecyclerView.setAdapter(rvListAdapter);

        rvListAdapter.setOnItemChildClickListener(this);

        rvListAdapter.setOnLoadMoreListener(
                new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // Fewer than 20 loaded rows means the first page was already short, so
                        // there is nothing more to fetch. Otherwise the query asks for page
                        // CTSCanPage.
                        if (rvListAdapter.getData().size() >= 20) {
                            QuerySTOList();
                        } else {
                            rvListAdapter.loadMoreEnd(false);
                        }
                    }
                }, rvRecyclerView);

        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        // 将此设置为true将会产生一个缩放和透明度动画，同时向上移动到一个从距顶端某个距离开始的刷新位置，否则将在设置完成后立即出现在新的位置。
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mSwiplayout.setOnRefreshListener(this);


        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // The fragment must be created with an arguments bundle, because getArguments() is read
        // without a null check.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");

        // The first load uses page 1 and empty period and status filters.
        QuerySTOList();
    }

    @Override
    public void onRefresh() {
        // Unlike reFreshData, this path does not set isRefresh. The list is cleared here, so the
        // response is simply appended to an empty list.
        CTSCanPage = 1;
        if (mDataList.size() > 0) {
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        QuerySTOList();
    }

    /**
     * Applies new filters and reloads from page 1.
     */
    public void reFreshData(String status, String period) {
        this.status = status;
        this.period = period;
        if (mDataList.size() > 0) {
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        isRefresh = true;
        CTSCanPage = 1;
        QuerySTOList();
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.rl_content:
                Intent intent = new Intent(getActivity(), STODetailsActivity.class);
                // position indexes mDataList, which is the adapter's own data list, so both always
                // point to the same row.
                intent.putExtra("check_id", mDataList.get(position).getChkl_id());
                startActivity(intent);
                break;
        }
    }

    private void QuerySTOList() {
        showProgressDialog(msg);
        // The sequence number is captured before the request goes out, so the callbacks can tell
        // whether a newer query has replaced this one.
        final int seq = ++mRequestSeq;

        try {
            // The login is read from preferences as a serialized string. If reading it throws, the
            // outer catch closes the dialog and stops the refresh spinner.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QuerySTOListRequestBean requestBean = new QuerySTOListRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            // The request status is always "0". The status chosen through reFreshData is sent as
            // me_type instead.
            requestBean.setStatus("0");
            requestBean.setMe_type(status);
            requestBean.setStart_period(period);
            requestBean.setEnd_period("");
            requestBean.setPage(CTSCanPage + "");
            // The page size of 20 must match the thresholds used in the load-more listener and in
            // onResponse.
            requestBean.setPagesize("20");

            String jsonString = GsonUtil.GsonString(requestBean);

            OkHttpUtils
                    .postString()
                    .url(NetApi.QuerySTOLists)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonString)
                    .build()
                    .execute(new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog is closed as soon as a response body arrives, before any
                            // sequence check, so even a replaced request closes it.
                            dismissProgressDialog();
                            String result = response.body().string();
                            MyLog.loger("CMSC1211--查询STO列表--Pending--返回值", result);
                            // An empty object under result is rewritten as an empty array so Gson
                            // can parse it into the list. Only this exact spacing, with one space
                            // after the colon, is matched.
                            result = result.replace("\"result\": {}", "\"result\":[]");
                            return GsonUtil.GsonToBean(result, QuerySTOListResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            // The dialog is closed first, but only the newest request resets the
                            // spinner and marks load-more as failed.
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

                            QuerySTOListResultBean result = (QuerySTOListResultBean) response;
                            try {
                                int versionCode = Utils.GetSystemCurrentVersion();
                                if (result != null) {
                                    // errno 0 with a result list replaces the list (refresh) or
                                    // appends to it, and advances the page either way. A null
                                    // result changes nothing.
                                    if (result.getErrno() == 0) {
                                        if (result.getResult() != null) {
                                            if (isRefresh) {
                                                mDataList.clear();
                                                mDataList.addAll(result.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                                isRefresh = false;
                                                CTSCanPage++;
                                            } else {
                                                CTSCanPage++;
                                                mDataList.addAll(result.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                            }

                                            // A short page is the last one, so paging ends there.
                                            if (result.getResult().size() < 20) {
                                                rvListAdapter.loadMoreEnd(false);
                                            } else {
                                                rvListAdapter.loadMoreComplete();
                                            }
                                        }
                                    } else if (result.getErrno() == 2) {
                                        // errno 2 shows the login dialog; the list and paging are
                                        // left as they are.
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (result.getErrno() == 7) {
                                        // A GetSystemCurrentVersion() value of 0 uses
                                        // getErrstr_cn(); any other value uses getErrstr().
                                        if (versionCode == 0) {
                                            showToast(result.getErrstr_cn());
                                        } else {
                                            showToast(result.getErrstr());
                                        }
                                        rvListAdapter.notifyDataSetChanged();
                                        // errno 7 shows the message and also ends paging, unlike
                                        // the other error codes.
                                        rvListAdapter.loadMoreEnd();
                                    } else {
                                        if (versionCode == 0) {
                                            showToast(result.getErrstr_cn());
                                        } else {
                                            showToast(result.getErrstr());
                                        }
                                    }
                                } else {
                                    // A body that parses to null ends paging so load-more stops
                                    // asking for pages.
                                    showToast("NO DATA");
                                    rvListAdapter.loadMoreEnd();
                                    rvListAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                // Any exception while applying the result only shows a generic
                                // toast, so the paging state may be left as it was.
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // This catch covers only building and sending the request; network failures arrive in
            // onError instead.
            e.printStackTrace();
            dismissProgressDialog();
            mSwiplayout.setRefreshing(false);
        }
    }

    /**
     * Nothing is loaded here; the first query already runs from initView.
     */
    @Override
    public void initData() {

    }
}
