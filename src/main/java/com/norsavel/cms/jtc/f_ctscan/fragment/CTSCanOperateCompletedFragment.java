/*
 * Shows a paged list of CTSCan operation entries for one project and apply id, fetched from
 * QueryCTSCanOerateList with status "1" and 20 items per page. initData reads projectName,
 * projectId and applyId from the arguments and loads page 1. Pull-to-refresh, reFreshData and the
 * adapter's load-more hook all go through QueryPendingList, whose response is handled by the inner
 * QueryPendingListCallback. That callback shares mDataList, CTSCanPage and isRefresh with the
 * fragment. CTSCanPage names the next page to fetch and advances only when a successful response
 * carries a non-null result.
 */
package com.norsavel.cms.jtc.f_ctscan.fragment;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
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

public class CTSCanOperateCompletedFragment extends BaseVisibleInitFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {

    //region 属性
    private SwipeRefreshLayout mSwiplayout;
    private RecyclerView mRvList;
    private CTSCanOperatePendingAdapter rvListAdapter;
    private String projectName;
    private String projectId;
    private String msg;
    /**
     * Backing list handed to the adapter. The callback appends to it or refills it, then calls
     * notifyDataSetChanged.
     */
    private List<CTSCanOperateQueryListResultBean.ResultBean> mDataList;
    private boolean isLoadMore;
    private String applyId;
    /**
     * Next page to request, starting at 1. After the first successful load it is 2, so the first
     * load-more asks for page 2. Both refresh paths reset it to 1.
     */
    private int CTSCanPage = 1;
    /**
     * Set by reFreshData so that the next successful response clears the list before filling it,
     * after which the flag is cleared.
     */
    private boolean isRefresh = false;

    //endregion

    @Override
    public void initView(View rootView) {
        mSwiplayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        mRvList = (RecyclerView) rootView.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(manager);
        mDataList = new ArrayList<>();

        // Rows use the operate item layout. The load-more listener is bound to mRvList.
        rvListAdapter = new CTSCanOperatePendingAdapter(R.layout.fragment_ctscan_operate_item, mDataList);
        mRvList.setAdapter(rvListAdapter);
        rvListAdapter.setOnItemChildClickListener(this);
        rvListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // There is no size check, so every load-more asks for the next page. Paging stops
                // when the server answers errno 7 or no result.
                QueryPendingList();
            }
        }, mRvList);
        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwiplayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // Both branches load the same processing string.
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // getArguments() must be non-null. All three values are re-read by reFreshData.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        applyId = getArguments().getString("applyId");
        QueryPendingList();
    }


    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_cts_pending;
    }

    @Override
    public void onRefresh() {
        // isRefresh stays false here. The list is emptied first, so the page-1 response refills it
        // through the append branch.
        CTSCanPage = 1;
        if (mDataList.size() > 0) {
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        QueryPendingList();
    }


    /**
     * Unlike onRefresh, this does not empty the list at once. The old rows stay visible until the
     * page-1 response arrives, when the isRefresh branch clears and refills them.
     */
    public void reFreshData() {
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        applyId = getArguments().getString("applyId");
        isRefresh = true;
        CTSCanPage = 1;
        QueryPendingList();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        view.getId();
    }

    /**
     * 接口描述：查询CTSCan检查项列表
     * 上传参数：json => CTSCanQueryListRequestBean
     * 返回：CTSCanOperateQueryListResultBean
     */
    private void QueryPendingList() {
        // The dialog is closed in the callback's parseNetworkResponse or onError, or in the catch
        // below if building the request throws.
        showProgressDialog(msg);
        try {
            // Session data is decoded from the strings stored under login_bean and userInfo. Any
            // exception here or while filling the request is caught below: it closes the dialog
            // and shows a generic toast, and no request is sent.
            LoginBean bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            //请求体封装
            CTSCanQueryListRequestBean requestBean = new CTSCanQueryListRequestBean();
            requestBean.setUid(bean.getUid());
            requestBean.setToken(bean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setApply_id(applyId);
            requestBean.setStatus("1");
            // The page is sent as a string. With a page size of 20, the page-1 response holds at
            // most 20 entries if the server honours the size.
            requestBean.setPage(CTSCanPage + "");
            requestBean.setPagesize("20");
            String requestJson = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0702--查询CTSCan检查项列表--" + "上传参数", requestJson);
            OkHttpUtils.postString().url(NetApi.QueryCTSCanOerateList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(requestJson)
                    .build()
                    .execute(new QueryPendingListCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }

    /**
     * A non-static inner class, so its handlers reach the fragment's list, adapter, swipe layout
     * and page counter directly.
     */
    public class QueryPendingListCallback extends Callback {

        @Override

        public Object parseNetworkResponse(Response response, int id) throws Exception {
            // The dialog is closed before the body is read. The body is then parsed without any
            // rewriting, so the result field is mapped exactly as the server sends it.
            dismissProgressDialog();
            String responseJson = response.body().string();
            MyLog.loger("CMSC0702--查询CTSCan检查项列表--" + "返回值", responseJson);
            return GsonUtil.GsonToBean(responseJson, CTSCanOperateQueryListResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A failure stops the spinner and marks load-more as failed. CTSCanPage is unchanged,
            // so the next attempt repeats the same page.
            dismissProgressDialog();
            mSwiplayout.setRefreshing(false);
            rvListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(Object o, int id) {
            mSwiplayout.setRefreshing(false);
            CTSCanOperateQueryListResultBean bean = (CTSCanOperateQueryListResultBean) o;
            try {
                // A value of 0 selects errstr_cn and any other value selects errstr, in each error
                // branch below.
                int systemVersion = Utils.GetSystemCurrentVersion();
                if (bean != null) {
                    if (bean.getErrno() == 0) {

                        // A null result leaves the page and the list unchanged and ends load-more.
                        if (bean.getResult() != null) {
                            // Example: a reFreshData call sets the page to 1, and the response
                            // here clears the old rows, adds page 1 and sets CTSCanPage to 2. A
                            // load-more response instead appends and also advances the page by
                            // one.
                            if (isRefresh) {
                                //刷新数据 页数 + 1
                                mDataList.clear();
                                mDataList.addAll(bean.getResult());
                                rvListAdapter.notifyDataSetChanged();
                                isRefresh = false;
                                CTSCanPage += 1;
                            } else {
                                //加载更多 页数 + 1
                                CTSCanPage += 1;
                                mDataList.addAll(bean.getResult());
                                rvListAdapter.notifyDataSetChanged();
                            }
                            rvListAdapter.loadMoreComplete();
                        } else {
                            rvListAdapter.loadMoreEnd();
                        }
                    } else if (bean.getErrno() == 2) {
                        // Requires the host activity to be an AppCompatActivity. Paging and the
                        // list are left as they are.
                        Util.showDialogLogin((AppCompatActivity) CTSCanOperateCompletedFragment.this.getActivity());
                    } else if (bean.getErrno() == 7) {
                        if (systemVersion == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
                        }
                        // errno 7 ends load-more, as a null result does.
                        rvListAdapter.loadMoreEnd();
                    } else {
                        // Any other errno only shows the message and leaves the load-more state
                        // unchanged.
                        if (systemVersion == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
                        }
                    }
                } else {
                    // A null bean only shows a fixed toast. The list is not redrawn.
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                // Any exception thrown while applying the response ends in this generic toast.
                showToast("UnFinished-Unknown Error");
            }
        }
    }

}
