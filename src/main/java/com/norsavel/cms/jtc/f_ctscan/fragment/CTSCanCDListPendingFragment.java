/*
 * Shows a paged list of check-list entries for one project and type, fetched from the CTSCanCDList
 * endpoint with status "0" and 20 items per page. initData reads the project and type from the
 * fragment arguments and loads page 1. Pull-to-refresh, reFreshData and the adapter's load-more
 * hook all call QueryPendingList, which posts a JSON request and merges the response into
 * mDataList. CTSCanPage holds the next page to ask for and advances only on a successful response
 * that carries a result. Tapping an entry's content area opens CTSCanCDDetailsActivity for that
 * entry's check id.
 */
package com.norsavel.cms.jtc.f_ctscan.fragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_checklist.adapter.CheckListListAdapter;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListListResultBean;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListRequestBean;
import com.norsavel.cms.jtc.f_ctscan.activity.CTSCanCDDetailsActivity;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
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

public class CTSCanCDListPendingFragment extends BaseVisibleInitFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {

    //region 属性
    private SwipeRefreshLayout mSwiplayout;
    private RecyclerView mRvList;
    private CheckListListAdapter rvListAdapter;
    private String projectName;
    private String projectId;
    private String msg;
    /**
     * Backing list given to the adapter when it is created. Every change to it is followed by
     * notifyDataSetChanged so the RecyclerView redraws.
     */
    private List<CheckListListResultBean.ResultBean> mDataList;
    private boolean isLoadMore;
    private String typeId;
    /**
     * Next page to request, starting at 1. Example: after the first load succeeds it is 2, so the
     * next load-more asks for page 2. Both refresh paths set it back to 1.
     */
    private int CTSCanPage = 1;
    /**
     * Set only by reFreshData. While true, the next successful response replaces the list instead
     * of appending to it, and the flag is then cleared.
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
        // Each row uses the checklist item layout. Child clicks go to onItemChildClick, and the
        // load-more listener is bound to mRvList.
        rvListAdapter = new CheckListListAdapter(R.layout.adapter_checklist_list_item, mDataList);
        mRvList.setAdapter(rvListAdapter);
        rvListAdapter.setOnItemChildClickListener(this);
        rvListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The check compares the total loaded count with the page size of 20. A first page
                // of 12 items ends paging here without a request. With 20 or more items, for
                // example 25 after two pages, it asks for page CTSCanPage.
                if (rvListAdapter.getData().size() >= 20) {
                    //页数 + 1
                    QueryPendingList();
                } else {
                    //第一页如果不够一页就不显示没有更多数据布局
                    rvListAdapter.loadMoreEnd(false);
                }
            }
        }, mRvList);
        // Spinner styling: a white disc, an offset running from 0 to 80, and four holo colours
        // that it cycles through.
        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwiplayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // Both branches load the same processing string, so the dialog text does not depend on the
        // version value.
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // getArguments() must be non-null here. The project values go into every request and on to
        // the details screen. typeId goes only into the request.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        typeId = getArguments().getString("typeId");
        // The first load runs with CTSCanPage at 1 and isRefresh false, so its response takes the
        // append branch on an empty list.
        QueryPendingList();
    }


    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_checklist_pending;
    }

    @Override
    public void onRefresh() {
        // isRefresh is not set here. Because the list is emptied first, the page-1 response
        // arrives through the append branch and still produces a fresh list.
        CTSCanPage = 1;
        if (mDataList.size() > 0) {
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        QueryPendingList();
    }


    /**
     * Public reload for a caller whose arguments may have changed. It re-reads them, empties the
     * list and requests page 1 with isRefresh set, so the response replaces the list rather than
     * appending to it.
     */
    public void reFreshData() {
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        typeId = getArguments().getString("typeId");
        if (mDataList.size() > 0) {
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        isRefresh = true;
        CTSCanPage = 1;
        QueryPendingList();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        switch (view.getId()) {
            case R.id.rl_content:
                //跳到具体详细页面
                Intent intent = new Intent(getActivity(), CTSCanCDDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                // position is used as an index into mDataList. The check id selects the record,
                // and projectId and projectName give the details screen its context.
                intent.putExtra("checkId", mDataList.get(position).getCheck_id());
                startActivity(intent);
                break;
        }
    }

    /**
     * 接口描述：查询CD列表（待处理）
     * 上传参数：json（CheckListRequestBean）
     */
    private void QueryPendingList() {
        // The dialog opened here is closed in parseNetworkResponse, in onError, or in the outer
        // catch if building the request throws.
        showProgressDialog(msg);
        try {
            // Session data is stored as serialized strings under login_bean and userInfo. Any
            // exception while decoding them or reading their fields is caught below: it closes the
            // dialog, shows a generic toast, and sends no request.
            LoginBean bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            //请求体封装
            CheckListRequestBean requestBean = new CheckListRequestBean();
            requestBean.setUid(bean.getUid());
            requestBean.setToken(bean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setCompany_id(userInfoBean.getCompany_id());//公司id
            requestBean.setType_id(typeId);
            requestBean.setStatus("0");
            // Page and page size are sent as strings. The size of 20 matches the threshold in the
            // load-more check.
            requestBean.setPage(CTSCanPage + "");
            requestBean.setPagesize("20");
            String requestJson = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0712--查询CD列表--pending--" + "上传参数", requestJson);
            OkHttpUtils.postString().url(NetApi.CTSCanCDList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(requestJson)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String responseJson = response.body().string();
                            Logger.e("CMSC0712--查询CD列表--pending--" + "返回值", responseJson);
                            // Only the exact text "result": {}, with one space after the colon, is
                            // rewritten to "result":[] so that Gson reads an empty list. That list
                            // is non-null, so onResponse appends nothing but still increments
                            // CTSCanPage and calls loadMoreComplete.
                            CheckListListResultBean bean =
                                    GsonUtil.GsonToBean(responseJson.replace("\"result\": {}", "\"result\":[]"), CheckListListResultBean.class);
                            //接口无数据时返回空的字典而不是空的数组
                            return bean;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            // A network or parse failure stops the refresh spinner and marks
                            // load-more as failed. CTSCanPage is left unchanged, so the next
                            // attempt asks for the same page.
                            mSwiplayout.setRefreshing(false);
                            rvListAdapter.loadMoreFail();
                        }

                        @Override
                        public void onResponse(Object o, int id) {
                            mSwiplayout.setRefreshing(false);
                            CheckListListResultBean bean = (CheckListListResultBean) o;
                            try {
                                // A value of 0 selects the errstr_cn message and any other value
                                // selects errstr, in every error branch below.
                                int systemVersion = Utils.GetSystemCurrentVersion();
                                if (bean != null) {
                                    if (bean.getErrno() == 0) {

                                        if (bean.getResult() != null) {
                                            // Both branches advance CTSCanPage by one. They differ
                                            // only in whether the list is cleared before the new
                                            // rows are added.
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
                                            // A null result ends load-more with the default end
                                            // view, unlike the short-first-page case in initView,
                                            // which passes false.
                                            rvListAdapter.loadMoreEnd();
                                        }
                                    } else if (bean.getErrno() == 2) {
                                        // Requires the host activity to be an AppCompatActivity.
                                        // The list and the paging state are left as they are.
                                        Util.showDialogLogin((AppCompatActivity) CTSCanCDListPendingFragment.this.getActivity());
                                    } else if (bean.getErrno() == 7) {
                                        if (systemVersion == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                        // errno 7 stops further load-more requests, as a null
                                        // result does.
                                        rvListAdapter.loadMoreEnd();
                                    } else {
                                        // Any other errno only shows the message. The load-more
                                        // state is not changed here.
                                        if (systemVersion == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    }
                                } else {
                                    // A null bean shows a fixed toast and redraws the current list
                                    // without changing it.
                                    showToast("NO DATA");
                                    rvListAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                // Any exception thrown while applying the response, including from
                                // the adapter calls, ends in this generic toast.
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


}
