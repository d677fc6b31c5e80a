/*
 * Shows a paged, pull-to-refresh list of STO records for one project, fetched from
 * NetApi.QuerySTOLists in pages of 20. initView wires the list, the load-more hook and the swipe
 * refresh, reads the project from the fragment arguments and starts the first query. onRefresh,
 * reFreshData and load-more all call QuerySTOList. That method builds a JSON request from the
 * stored login, the current filters and CTSCanPage; its callback appends or replaces rows in
 * mDataList, which the adapter shares, and then advances the page. A request sequence number drops
 * answers from superseded requests, and tapping a row opens STODetailsActivity for that record.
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

/**
 * Acts as its own swipe-refresh and item-child-click listener. The fields below carry the filter
 * and paging state from one QuerySTOList call to the next.
 */
public class STODraftListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {
    private SwipeRefreshLayout mSwiplayout;

    private boolean isLoadMore;
    /**
     * Backing list given to the adapter in initView. It is cleared and filled in place, so the
     * adapter must be notified after each change.
     */
    private List<QuerySTOListResultBean.ResultBean> mDataList;

    private STOlListAdapter rvListAdapter;

    private String msg = "";
    private String projectId = "";
    private String projectName = "";
    /**
     * Sent as me_type. It starts empty and is set by reFreshData.
     */
    private String status = "";
    /**
     * Next page to request, starting at 1. Each successful response adds one, and onRefresh and
     * reFreshData set it back to 1.
     */
    private int CTSCanPage = 1;
    /**
     * Set only by reFreshData. The next successful response then replaces the list instead of
     * appending to it, and clears the flag.
     */
    private boolean isRefresh = false;
    /**
     * Incremented by each QuerySTOList call. A callback whose captured value no longer matches
     * belongs to an older request.
     */
    private int mRequestSeq = 0;
    /**
     * Sent as start_period. It stays empty until reFreshData supplies one.
     */
    private String period = "";

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_checklist_pending;

    }

    @Override
    public void initView(View view) {
        mSwiplayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);


        RecyclerView rv_list = view.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(getActivity());
        mlayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_list.setLayoutManager(mlayoutManager);
        mDataList = new ArrayList<>();
        rvListAdapter = new STOlListAdapter(R.layout.adapter_sto_list_item, mDataList);
        rv_list.setAdapter(rvListAdapter);
        rvListAdapter.setOnItemChildClickListener(this);


        // Runs when the list is scrolled to its end.
        rvListAdapter.setOnLoadMoreListener(() -> {
            // Fewer than 20 rows means even the first page was short, so no next page is
            // requested. For example, 12 rows end loading, while 20 or 40 rows fetch page
            // CTSCanPage.
            if (rvListAdapter.getData().size() >= 20) {
                QuerySTOList();

            } else {
                rvListAdapter.loadMoreEnd(false);
            }
        }, rv_list);


        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        mSwiplayout.setProgressViewOffset(true, 0, 80);

        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        mSwiplayout.setOnRefreshListener(this);

        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // getArguments() must be set, or this throws. projectId filters every request.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");

        // The first load starts here, as soon as the view is built, because initData is empty.
        QuerySTOList();

    }

    @Override
    public void initData() {

    }


    /**
     * Restarts from page 1 with an emptied list. isRefresh is left unchanged, so the response
     * takes the append branch, onto a list that is now empty.
     */
    @Override
    public void onRefresh() {

        CTSCanPage = 1;

        if (mDataList.size() > 0) {
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        QuerySTOList();

    }

    /**
     * Applies new filters from outside and reloads from page 1. The adapter is notified only when
     * the response arrives, which replaces the rows.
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
            // position indexes mDataList directly, which is also the adapter's data. The record's
            // chkl id is sent as the check_id extra.
            intent.putExtra("check_id", mDataList.get(position).getChkl_id());
            startActivity(intent);
        }
    }


    private void QuerySTOList() {

        // The dialog opens before anything can fail. Each callback and the outer catch dismiss it.
        showProgressDialog(msg);
        // Captured for the callbacks. For example, a pull-refresh (seq 2) started while page 1
        // (seq 1) is still in flight makes the older answer return early.
        final int seq = ++mRequestSeq;

        try {

            // The login is kept serialized in preferences. Any exception here or while building
            // the request is caught below, printed, and closes the dialog.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QuerySTOListRequestBean mRequestBean = new QuerySTOListRequestBean();
            mRequestBean.setUid(loginBean.getUid());
            mRequestBean.setToken(loginBean.getToken());
            mRequestBean.setProject_id(projectId);
            // Fixed status value for this list. me_type and start_period carry the caller's
            // filters.
            mRequestBean.setStatus("-1");
            mRequestBean.setMe_type(status);
            mRequestBean.setStart_period(period);
            mRequestBean.setEnd_period("");
            // The page size of 20 matches the 20-row thresholds in the load-more hook and in
            // onResponse.
            mRequestBean.setPage(CTSCanPage + "");
            mRequestBean.setPagesize("20");

            String JSONObject = GsonUtil.GsonString(mRequestBean);
            // the request body carries the session token, so only non-secret fields are logged
            Logger.e("CMSC1211--查询STO列表--Draft--上传参数", "project_id=" + projectId + ", me_type=" + status + ", page=" + CTSCanPage);

            OkHttpUtils.postString().url(NetApi.QuerySTOLists).mediaType(MediaType.parse("application/json; charset=utf-8")).content(JSONObject).build()
                    .execute(new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {

                            // Runs before the callbacks' stale check, so the dialog closes even
                            // for a superseded request.
                            dismissProgressDialog();
                            String JSONObject = response.body().string();
                            MyLog.loger("CMSC1211--查询STO列表--Draft--返回值", JSONObject);

                            // An empty result sent as an object is rewritten as an empty array, so
                            // it maps to the list type. Only the exact spelling with one space
                            // after the colon matches.
                            return GsonUtil.GsonToBean(JSONObject.replace("\"result\": {}", "\"result\":[]"),
                                    QuerySTOListResultBean.class);

                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The dialog is closed before the stale check, so a late error still
                            // hides it.
                            dismissProgressDialog();
                            if (seq != mRequestSeq) {
                                return;
                            }
                            mSwiplayout.setRefreshing(false);
                            // Marks the load-more footer as failed, so reaching the end again can
                            // retry.
                            rvListAdapter.loadMoreFail();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // Dropping stale answers before touching the list keeps an older page
                            // from being appended after a reset.
                            if (seq != mRequestSeq) {
                                return;
                            }
                            mSwiplayout.setRefreshing(false);
                            QuerySTOListResultBean mResultBean = (QuerySTOListResultBean) response;
                            try {
                                int SystemCurrentVersion = Utils.GetSystemCurrentVersion();
                                if (null != mResultBean) {
                                    if (mResultBean.getErrno() == 0) {

                                        if (null != mResultBean.getResult()) {
                                            // A filter change replaces the rows. Otherwise the
                                            // page is appended, which also covers the first load
                                            // and pull-refresh, since both start from an empty
                                            // list.
                                            if (isRefresh) {
                                                mDataList.clear();
                                                mDataList.addAll(mResultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();

                                                isRefresh = false;
                                                // After page 1 arrives, CTSCanPage becomes 2, which
                                                // is what the next load-more sends.
                                                CTSCanPage += 1;
                                            } else {
                                                CTSCanPage += 1;
                                                mDataList.addAll(mResultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                            }
                                            // Re-arms load-more so that reaching the end of the
                                            // list can trigger the next page, unless this page was
                                            // short and so was the last one.
                                            if (mResultBean.getResult().size() < 20) {
                                                rvListAdapter.loadMoreEnd(false);
                                            } else {
                                                rvListAdapter.loadMoreComplete();
                                            }
                                        }
                                    } else {
                                        // Shows the login dialog; the list and load-more state are
                                        // left as they are.
                                        if (mResultBean.getErrno() == 2) {
                                            Util.showDialogLogin((AppCompatActivity) getActivity());

                                        } else if (mResultBean.getErrno() == 7) {
                                            // A SystemCurrentVersion of 0 picks the getErrstr_cn
                                            // text; any other value picks getErrstr.
                                            if (SystemCurrentVersion == 0) {
                                                showToast(mResultBean.getErrstr_cn());
                                            } else {
                                                showToast(mResultBean.getErrstr());
                                            }
                                            rvListAdapter.notifyDataSetChanged();
                                            // Stops further load-more after this errno.
                                            rvListAdapter.loadMoreEnd();
                                        } else {
                                            if (SystemCurrentVersion == 0) {
                                                showToast(mResultBean.getErrstr_cn());
                                            } else {
                                                showToast(mResultBean.getErrstr());
                                            }
                                        }
                                    }
                                } else {

                                    // A null bean also ends load-more.
                                    showToast("NO DATA");
                                    rvListAdapter.loadMoreEnd();
                                    rvListAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                // Any exception while applying the result becomes this toast, and
                                // the list keeps whatever it already held.
                                showToast("UnFinished-Unknown Error");
                            }
                        }

                    });
        } catch (Exception e) {
            // Reached when the stored login can't be read or the request can't be built. No
            // request is sent, so only the dialog and the refresh spinner are reset.
            e.printStackTrace();
            dismissProgressDialog();
            mSwiplayout.setRefreshing(false);
        }
    }


}
