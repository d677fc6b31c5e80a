/*
 * Shows a paged, pull-to-refresh list of vehicle passage records fetched from the server with a
 * JSON POST. The results are filtered by a FilterBean taken from the fragment arguments or passed
 * to reFreshFilterData. Every load goes through QueryList, which asks for the current page of ten
 * and, on success, either replaces the list (when isRefresh is set) or appends to it, then
 * advances page. Swipe, reFreshData and reFreshFilterData reset page to 1 and set isRefresh, while
 * the adapter's load-more callback asks for the next page. Tapping an item's child view opens the
 * details screen for that record's pass id.
 */
package com.norsavel.cms.jtc.f_cctvai.fragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cctvai.activity.AIVehicleTrackingDetailsActivity;
import com.norsavel.cms.jtc.f_cctvai.adapter.AIVehicleTrackingRvListAdapter;
import com.norsavel.cms.jtc.f_cctvai.bean.FilterBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAICCTVListRequestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryVehicleTrafficListsResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.base.BaseFragment;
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
 * APP0062--查询车辆通行列表
 */


public class AIVehicleTrackingCompletedListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Text shown in the progress dialog while a request is in flight.
     */
    private String msg;
    private String projectName;
    private String projectId;
    private FilterBean filterBean;

    private boolean isLoadMore;

    private RecyclerView rv_listview;
    private SwipeRefreshLayout mSwiplayout;

    private AIVehicleTrackingRvListAdapter rvListAdapter;
    private List<QueryVehicleTrafficListsResultBean.ResultBean> mDataList;
    /**
     * Next page number to request. It starts at 1 and goes up by one after each response that
     * fills or clears the list: a refresh fetches page 1 and leaves page at 2 for the next
     * load-more.
     */
    private int page = 1;
    /**
     * When true, the next successful response replaces the list instead of appending to it; it
     * goes back to false once that happens.
     */
    private boolean isRefresh = false;

    @Override
    public void initView(View rootView) {

        mSwiplayout = rootView.findViewById(R.id.swipe_refresh_layout);
        rv_listview = rootView.findViewById(com.norsavel.lib_commons.R.id.rv_list);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_listview.setLayoutManager(manager);


        mDataList = new ArrayList<>();
        rvListAdapter = new AIVehicleTrackingRvListAdapter(R.layout.adapter_ai_vehicle_tracking_list_item, mDataList);
        rv_listview.setAdapter(rvListAdapter);


        // Asks for another page only when at least 10 rows are shown, which is the request's page
        // size. With 7 rows the first page was already short, so load-more is ended instead.
        rvListAdapter.setOnLoadMoreListener(() -> {
            if (rvListAdapter.getData().size() >= 10) {
                QueryList();
            } else {
                rvListAdapter.loadMoreEnd(false);
            }
        }, rv_listview);

        // The clicked position indexes mDataList directly, so mDataList must hold the rows the
        // adapter displays, in the same order.
        rvListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), AIVehicleTrackingDetailsActivity.class);
            intent.putExtra("pass_id", mDataList.get(position).getPass_id());
            intent.putExtra("flag", "home");
            startActivity(intent);
        });
        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);

        // The spinner scales in as it travels from offset 0 to 80 pixels below the top.
        mSwiplayout.setProgressViewOffset(true, 0, 80);

        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        // Setting isRefresh and resetting page to 1 before the query makes the response replace
        // the current rows with the first page.
        mSwiplayout.setOnRefreshListener(() -> {
            isRefresh = true;
            page = 1;
            //加载当前页面数据源
            QueryList();
        });
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // The arguments must carry a FilterBean under "filterBean", because QueryList reads its
        // fields on every call. The query takes the project id from filterBean rather than from
        // projectId.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        filterBean = (FilterBean) getArguments().getSerializable("filterBean");
        //初始化加载
        QueryList();
    }



    @Override
    public void initData() {

    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_ai_vehicle_tracking_list;
    }

    /**
     * Resets to page 1 and empties mDataList without notifying the adapter. isRefresh is left as
     * it is, so the response appends to the emptied list unless a refresh is already pending.
     */
    @Override
    public void onRefresh() {

        page = 1;

        if (mDataList.size() > 0) {
            mDataList.clear();
        }

        QueryList();
    }

    /**
     * Re-reads the project name and id from the arguments and empties the list. It redraws at once
     * so old rows vanish before the reply arrives, then requests page 1 in replace mode.
     */
    public void reFreshData() {
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");

        if (mDataList.size() > 0) {
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        isRefresh = true;
        page = 1;
        //加载当前页面数据源
        QueryList();
    }

    /**
     * Swaps in the new filter, which every later QueryList call reads, then reloads from page 1
     * the same way as reFreshData.
     */
    public void reFreshFilterData(FilterBean filterBean) {

        this.filterBean = filterBean;

        if (mDataList.size() > 0) {
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        isRefresh = true;
        page = 1;
        //加载当前页面数据源
        QueryList();
    }


    /**
     * APP0062--查询车辆通行列表
     */
    private void QueryList() {

        // The dialog is closed in parseNetworkResponse, onError or the outer catch, whichever the
        // request reaches.
        showProgressDialog(msg);

        try {
            // The saved login bean supplies the uid. If it cannot be read or is absent, the
            // exception falls to the outer catch and no request is sent.
            LoginBean parseLoginData = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QueryAICCTVListRequestBean queryTotaStatisticsRequestBean = new QueryAICCTVListRequestBean();
            queryTotaStatisticsRequestBean.setUid(parseLoginData.getUid());

            String token = Utils.getYYMMDDEEE();

            queryTotaStatisticsRequestBean.setToken(token);
            queryTotaStatisticsRequestBean.setProject_id(filterBean.getProject_id());
            queryTotaStatisticsRequestBean.setStart_date(filterBean.getStart_date());
            // Record status is fixed at 3 for every query from this fragment, whatever the filter
            // holds.
            queryTotaStatisticsRequestBean.setRecord_status("3");
            queryTotaStatisticsRequestBean.setEnd_date(filterBean.getEnd_date());
            queryTotaStatisticsRequestBean.setLicense_plate(filterBean.getCar_plate_no());
            queryTotaStatisticsRequestBean.setCompany_id(filterBean.getCompany_id());

            // A page size of 10 is the threshold the load-more listener checks before asking for
            // more.
            queryTotaStatisticsRequestBean.setPage("" + page);
            queryTotaStatisticsRequestBean.setPagesize("10");
            String param = GsonUtil.GsonString(queryTotaStatisticsRequestBean);
            Logger.e("APP0062--查询车辆通行列表--上传参数", param);
            OkHttpUtils.postString()
                    .url(NetApi.QueryVehicleTrafficLists + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(param)
                    .build()
                    .execute(new Callback<QueryVehicleTrafficListsResultBean>() {

                        @Override
                        public QueryVehicleTrafficListsResultBean parseNetworkResponse(Response response, int id) throws Exception {
                            // Closing the dialog before reading the body means it closes even when
                            // parsing the reply throws.
                            dismissProgressDialog();

                            String repString = response.body().string();

                            MyLog.loger("APP0062--查询车辆通行列表--返回值", repString);

                            return GsonUtil.GsonToBean(repString, QueryVehicleTrafficListsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On failure the spinner stops and load-more is marked failed. page
                            // and isRefresh stay unchanged, so a retry asks for the same page in
                            // the same mode.
                            mSwiplayout.setRefreshing(false);
                            rvListAdapter.loadMoreFail();
                            dismissProgressDialog();
                            e.printStackTrace();

                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(QueryVehicleTrafficListsResultBean response, int id) {

                            mSwiplayout.setRefreshing(false);
                            QueryVehicleTrafficListsResultBean resultBean = response;
                            try {
                                // A language version of 0 selects the errstr_cn message for the
                                // toasts below; any other value uses errstr.
                                int languageVersion = Utils.GetSystemCurrentVersion();
                                if (null != resultBean) {

                                    if (resultBean.getErrno() == 0) {

                                        if (null != resultBean.getResult()) {

                                            // In refresh mode the rows are replaced; otherwise the
                                            // page is appended. Either way page advances, so
                                            // appending page 2 leaves page at 3.
                                            if (isRefresh) {
                                                page = page + 1;
                                                if (mDataList.size() > 0) {
                                                    mDataList.clear();
                                                }
                                                mDataList.addAll(resultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                                isRefresh = false;
                                            } else {
                                                page = page + 1;
                                                mDataList.addAll(resultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                            }
                                            // Completing load-more lets the adapter fire the next
                                            // load-more callback. When the result is null this
                                            // step is skipped and the list does not change.
                                            rvListAdapter.loadMoreComplete();

                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        // Error code 2 opens the login dialog and leaves the list
                                        // and the paging state untouched.
                                        Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (resultBean.getErrno() == 7) {
                                        // Code 7 shows its message, empties the list if a refresh
                                        // was pending, and ends load-more so no further pages are
                                        // requested.
                                        if (languageVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                        //上下拉刷新
                                        if (isRefresh) {
                                            page = page + 1;
                                            if (mDataList.size() > 0) {
                                                mDataList.clear();
                                            }
                                            rvListAdapter.notifyDataSetChanged();
                                            isRefresh = false;
                                        }
                                        rvListAdapter.loadMoreEnd();
                                    } else {
                                        if (languageVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                        // Other error codes keep the current rows and mark
                                        // load-more failed so it can be retried.
                                        rvListAdapter.loadMoreFail();
                                    }
                                } else {
                                    // A null parsed response is handled like a failed page load.
                                    showToast("NO DATA");
                                    rvListAdapter.loadMoreFail();
                                }
                            } catch (Exception e) {
                                // Any exception while applying the response only shows a generic
                                // toast; later steps, such as completing load-more, are skipped.
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached when building or sending the request throws, for example with no stored
            // login bean or a null filterBean; only the dialog is closed.
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

}
