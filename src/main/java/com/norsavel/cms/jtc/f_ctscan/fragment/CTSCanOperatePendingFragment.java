/*
 * Shows a paged list of pending CTSCan check items for one project and apply, and opens a detail
 * screen when an item is tapped. initData reads the project and apply ids from the fragment
 * arguments and requests page 1. Pull-to-refresh, scrolling to the end, reFreshData and
 * FilterFreshData all go through QueryPendingList, which posts JSON to
 * NetApi.QueryCTSCanOerateList. QueryPendingListCallback then adds or replaces rows and advances
 * the page. CTSCanPage and isRefresh are shared between the callers and the callback, so each
 * request's page number comes from the last successful response.
 */
package com.norsavel.cms.jtc.f_ctscan.fragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_ctscan.activity.CTSCanDetailsActivity1;
import com.norsavel.cms.jtc.f_ctscan.adapter.CTSCanOperatePendingAdapter;
import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanOperateQueryListResultBean;
import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanQueryListRequestBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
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

public class CTSCanOperatePendingFragment extends BaseVisibleInitFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {


    private List<CTSCanOperateQueryListResultBean.ResultBean> mDataList;
    private CTSCanOperatePendingAdapter rvListAdapter;
    private RecyclerView mRvList;
    private SwipeRefreshLayout mSwiplayout;
    /**
     * Next page to request, counting from 1; it goes up by one after each successful response that
     * carries a result list.
     */
    private int CTSCanPage = 1;

    private String msg;
    /**
     * When true, the next successful response replaces the whole list instead of appending to it,
     * and the flag is then cleared.
     */
    private boolean isRefresh = false;
    private String projectName;
    private String projectId;
    private String applyId;
    private String status;

    /**
     * Status filter sent with each query; FilterFreshData reads it, so setStatus must be called
     * before FilterFreshData.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void initView(View view) {

        mSwiplayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mRvList = (RecyclerView) view.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(linearLayoutManager);
        mDataList = new ArrayList<>();
        rvListAdapter = new CTSCanOperatePendingAdapter(R.layout.fragment_ctscan_operate_item, mDataList);
        mRvList.setAdapter(rvListAdapter);

        rvListAdapter.setOnItemChildClickListener(this);

        // A full page holds 20 rows, so fewer than 20 loaded rows means the first page was already
        // the last. For example, 12 rows ends paging, while 20 rows asks for page CTSCanPage.
        rvListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (rvListAdapter.getData().size() >= 20) {
                    QueryPendingList();

                } else {
                    rvListAdapter.loadMoreEnd(false);
                }

            }
        }, mRvList);

        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mSwiplayout.setOnRefreshListener(this);


    }

    @Override
    public void initData() {

        // Reads the ids here but not status, so the first query sends whatever status holds at
        // this point.
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        applyId = getArguments().getString("applyId");
        QueryPendingList();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_cts_pending;
    }

    /**
     * Resets to page 1 and empties the list first, so the response is appended to an empty list;
     * isRefresh is not needed here.
     */
    @Override
    public void onRefresh() {
        CTSCanPage = 1;
        if (mDataList.size() > 0) {
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        QueryPendingList();
    }

    /**
     * Re-reads every argument, including status, and flags isRefresh, so the current rows stay
     * visible until the page-1 response replaces them.
     */
    public void reFreshData() {

        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        applyId = getArguments().getString("applyId");
        status = getArguments().getString("status");

        isRefresh = true;
        CTSCanPage = 1;
        QueryPendingList();
    }

    /**
     * Same as reFreshData, except status comes from setStatus instead of the arguments.
     */
    public void FilterFreshData() {

        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        applyId = getArguments().getString("applyId");
        status = getStatus();

        isRefresh = true;
        CTSCanPage = 1;
        QueryPendingList();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only a tap on the row content opens details; the row's check_id is passed along with the
        // fragment's own project and apply ids.
        if (view.getId() == R.id.rl_content) {
            Intent intent = new Intent(getActivity(), CTSCanDetailsActivity1.class);

            intent.putExtra("projectId", projectId);
            intent.putExtra("projectName", projectName);
            intent.putExtra("applyId", applyId);
            intent.putExtra("checkId", mDataList.get(position).getCheck_id());

            startActivity(intent);
        }

    }

    /**
     * Builds the request from the stored login and user info; any exception here closes the dialog
     * with a toast and no request is sent.
     */
    private void QueryPendingList() {
        showProgressDialog(msg);
        try {

            // If the stored login bean is absent or cannot be read, the calls on it throw, and the
            // catch below handles it.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            CTSCanQueryListRequestBean ctsCanQueryListRequestBean = new CTSCanQueryListRequestBean();
            ctsCanQueryListRequestBean.setUid(loginBean.getUid());
            ctsCanQueryListRequestBean.setToken(loginBean.getToken());
            ctsCanQueryListRequestBean.setProject_id(projectId);
            ctsCanQueryListRequestBean.setApply_id(applyId);
            ctsCanQueryListRequestBean.setStatus(status);
            // The page number is sent as text, and the page size is fixed at 20 to match the
            // threshold in the load-more listener.
            ctsCanQueryListRequestBean.setPage("" + CTSCanPage);
            ctsCanQueryListRequestBean.setPagesize("20");    //默认20

            String result1 = GsonUtil.GsonString(ctsCanQueryListRequestBean);

            Logger.e("CMSC0702--查询CTSCan检查项列表--上传参数", result1);

            OkHttpUtils.postString().url(NetApi.QueryCTSCanOerateList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(result1).build().execute(new QueryPendingListCallback());

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }

    }

    public class QueryPendingListCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            // Closes the progress dialog as soon as the body is read, before the outcome is known;
            // the body string can be read only once.
            dismissProgressDialog();
            String res = response.body().string();
            MyLog.loger("CMSC0702--查询CTSCan检查项列表--返回值", res);
            return GsonUtil.GsonToBean(res, CTSCanOperateQueryListResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            mSwiplayout.setRefreshing(false);
            // Marks the load-more footer as failed so the user can try the same page again;
            // CTSCanPage is unchanged.
            rvListAdapter.loadMoreFail();

        }

        @Override
        public void onResponse(Object response, int id) {
            mSwiplayout.setRefreshing(false);
            CTSCanOperateQueryListResultBean ctsCanOperateQueryListResultBean = (CTSCanOperateQueryListResultBean) response;

            try {

                // A value of 0 selects the Chinese message field (getErrstr_cn); any other value
                // selects getErrstr.
                int i = Utils.GetSystemCurrentVersion();//获取版本号，判断语言环境
                if (ctsCanOperateQueryListResultBean != null) {
                    if (ctsCanOperateQueryListResultBean.getErrno() == 0) {

                        if (ctsCanOperateQueryListResultBean.getResult() != null) {

                            // A refresh swaps in the new page and clears the flag; otherwise rows
                            // are appended. Either way the page advances, so after page 1
                            // succeeds, CTSCanPage is 2.
                            if (isRefresh) {
                                mDataList.clear();
                                mDataList.addAll(ctsCanOperateQueryListResultBean.getResult());
                                rvListAdapter.notifyDataSetChanged();
                                CTSCanPage++;
                                isRefresh = false;
                            } else {
                                CTSCanPage++;
                                mDataList.addAll(ctsCanOperateQueryListResultBean.getResult());
                                rvListAdapter.notifyDataSetChanged();
                            }

                            rvListAdapter.loadMoreComplete();

                        } else {
                            // Success with no result list is taken as no more pages.
                            rvListAdapter.loadMoreEnd();
                        }


                    } else if (ctsCanOperateQueryListResultBean.getErrno() == 2) {
                        // errno 2 shows the login dialog and leaves the list unchanged.
                        Util.showDialogLogin((AppCompatActivity) getActivity());

                    } else if (ctsCanOperateQueryListResultBean.getErrno() == 7) {
                        if (i == 0) {
                            showToast(ctsCanOperateQueryListResultBean.getErrstr_cn());
                        } else {
                            showToast(ctsCanOperateQueryListResultBean.getErrstr());
                        }
                        rvListAdapter.loadMoreEnd();
                    } else {
                        if (i == 0) {
                            showToast(ctsCanOperateQueryListResultBean.getErrstr_cn());
                        } else {
                            showToast(ctsCanOperateQueryListResultBean.getErrstr());
                        }
                    }
                } else {
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                showToast("UnFinished-Unknown Error");
            }

        }

    }

}
