/*
 * Shows a paged list of a project's appointments in a pull-to-refresh RecyclerView and opens a
 * details or edit screen when a row is tapped. initData reads projectName and projectId from the
 * fragment arguments and calls QueryUpcomingList. That method posts uid, token, project id, status
 * "1" and page ApptPage with page size 20, then appends the parsed rows to mDataList, the list the
 * adapter displays. Pull-to-refresh, reFreshData and scrolling to the end all funnel into that one
 * method, and they share ApptPage and isRefresh to decide whether rows replace or extend the list.
 * Tapping the edit control first queries the case details, and the reply's case_edit flag chooses
 * between the defect edit screen and the case details screen.
 */
package com.norsavel.cms.jtc.f_bvsc.fragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesApplyAndDetailsActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscDefectApplyActivity;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscApptListAdapter;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscApptListRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscApptListResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDefectDetailsRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDefectDetailsResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.cms.jtc.view.SwipeItemLayout;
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

/**
 * @description 大事件Tab1-查询预约
 */
public class BvscApptHistoryFragment extends BaseVisibleInitFragment implements BaseQuickAdapter.OnItemChildClickListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwiplayout;
    private RecyclerView mRvList;//RecyclerView
    private BvscApptListAdapter rvListAdapter;
    /**
     * The same list object handed to the adapter's constructor. Rows are added to and cleared from
     * it here, and the adapter is told with notifyDataSetChanged.
     */
    private List<BvscApptListResultBean.ResultBean> mDataList;

    private boolean isLoadMore;
    /**
     * Next page number to request. It starts at 1 and is bumped only after a successful reply with
     * a non-null result, so a failed request asks for the same page again. Trace: the first load
     * sends page "1" and success makes it 2; scrolling to the end then sends "2".
     */
    private int ApptPage = 1;
    /**
     * Set by reFreshData so that the next successful reply clears mDataList before adding its
     * rows. It is reset to false once that reply has been applied.
     */
    private boolean isRefresh = false;

    /**
     * msg is the progress-dialog text. projectName and projectId come from the fragment arguments
     * and go into every request and every Intent.
     */
    private String msg, projectName, projectId;

    @Override
    public void initView(View inflate) {
        mSwiplayout = inflate.findViewById(R.id.swipe_refresh_layout);
        mRvList = inflate.findViewById(com.norsavel.lib_commons.R.id.rv_list);

        //初始化RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        mRvList.setLayoutManager(manager);
        mDataList = new ArrayList<>();

        // The adapter is built on mDataList itself, so changes to that list appear once
        // notifyDataSetChanged is called.
        rvListAdapter = new BvscApptListAdapter(R.layout.adapter_bvsc_appt_list_item, mDataList);
        mRvList.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRvList.setAdapter(rvListAdapter);
        mRvList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Child-view clicks inside rows are routed to onItemChildClick below.
        rvListAdapter.setOnItemChildClickListener(this);

        //上拉加载更多
        rvListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                @Override
                                                public void onLoadMoreRequested() {
                                                    if (rvListAdapter.getData().size() >= 20) {//已加载条数不少于一页（20条）时，才继续加载
                                                        QueryUpcomingList();
                                                    } else {
                                                        // The check counts all loaded rows, not the size of
                                                        // the last page. With 20 rows page 2 is requested;
                                                        // with 25 rows (the second page returned 5) page 3
                                                        // is still requested, and the server's reply then
                                                        // decides the end. Below 20 rows, paging is closed
                                                        // here without a request.
                                                        rvListAdapter.loadMoreEnd(false);
                                                    }
                                                }
                                            }, mRvList);

        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);//设置进度动画的背景色
        mSwiplayout.setProgressViewOffset(true, 0, 80);//设置动画可以起始位置，刷新显示的位置
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwiplayout.setOnRefreshListener(this);//设置刷新监听，回调onRefresh()
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // getArguments() is read without a null check, so whoever creates this fragment must
        // supply a Bundle holding projectName and projectId.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        // First load, always page 1, because ApptPage starts at 1.
        QueryUpcomingList();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resets to the first page and empties the list before the request, so the reply's append
        // lands in an empty list and isRefresh is not needed on this path.
        ApptPage = 1;
        if (mDataList.size() > 0) {
            mDataList.clear();
            // Notifies only when rows were removed, so an already empty list is not redrawn.
            rvListAdapter.notifyDataSetChanged();
        }
        QueryUpcomingList();
    }

    /**
     * Public reload entry. It re-reads projectName and projectId from the arguments, so a caller
     * that has replaced those values gets the new project's list.
     */
    public void reFreshData() {
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        // The list is cleared here without notifying the adapter. isRefresh makes onResponse clear
        // again and notify once the new rows arrive.
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        isRefresh = true;
        ApptPage = 1;
        QueryUpcomingList();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position is used directly as an index into mDataList for every case below.
        switch (view.getId()) {
            case R.id.tv_edit: {
                Logger.e("tv_edit", "tv_edit");
                // The edit tap does not open a screen right away. The case details are fetched
                // first so that their case_edit flag can pick the target screen.
                QueryDefectDetails(mDataList.get(position).getApply_id(), mDataList.get(position).getUnit_id(), mDataList.get(position).getUnit_sn());
            }
            break;
            case R.id.rl_content: {
                // rl_content taps only log; no screen opens.
                Logger.e("rl_content", "rl_content");
            }
            break;
            case R.id.main: { //点击条目跳转案件详情
                // A tap on the main area always opens the case details with the row's apply id,
                // whatever its editable state.
                Intent intent = new Intent(getActivity(), BvscCasesApplyAndDetailsActivity.class);
                intent.putExtra("projectName", projectName);
                intent.putExtra("projectId", projectId);
                intent.putExtra("applyId", mDataList.get(position).getApply_id());
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * 查询预约
     */
    private void QueryUpcomingList() {
        // The dialog shown here is dismissed in parseNetworkResponse, in onError or in the outer
        // catch.
        showProgressDialog(msg);
        try {
            // Login data is read from stored preferences and deserialized; uid and token from it
            // authenticate the request.
            LoginBean bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            final BvscApptListRequestBean appointmentListRequestBean = new BvscApptListRequestBean();
            appointmentListRequestBean.setUid(bean.getUid());
            appointmentListRequestBean.setToken(bean.getToken());
            appointmentListRequestBean.setProject_id(projectId);
            // The status filter is fixed at "1" and keywords is empty, so only the page and
            // project id vary between calls.
            appointmentListRequestBean.setStatus("1");
            // The page is sent as a string, for example "1" on the first load and "2" after one
            // successful page.
            appointmentListRequestBean.setPage(ApptPage + "");
            appointmentListRequestBean.setPagesize("20");
            appointmentListRequestBean.setKeywords("");
            String paramsJson = GsonUtil.GsonString(appointmentListRequestBean);
            Logger.e("CMSC1020--查询预约--上传参数", paramsJson);
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryApptList) // 查询
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(paramsJson)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response callback, int id) throws Exception {
                            dismissProgressDialog();
                            String string = callback.body().string();
                            MyLog.loger("CMSC1020--查询预约--返回值", string);
                            // When the reply carries an empty object for result, it is rewritten
                            // as an empty array before parsing, because the parsed result is
                            // handed to addAll as a list. Only this exact text, with one space
                            // after the colon, is matched.
                            if (string.contains("\"result\": {}")) {
                                string = string.replace("\"result\": {}", "\"result\":[]");
                            }
                            return GsonUtil.GsonToBean(string, BvscApptListResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            // Stops the pull-to-refresh spinner and marks the load-more attempt as
                            // failed, so the list does not stay in a loading state after a network
                            // error.
                            mSwiplayout.setRefreshing(false);//刷新动画消失
                            rvListAdapter.loadMoreFail();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            mSwiplayout.setRefreshing(false);//刷新动画消失
                            BvscApptListResultBean appointmentListResultBean = (BvscApptListResultBean) response;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (appointmentListResultBean != null) {
                                    if (appointmentListResultBean.getErrno() == 0) {
                                        if (appointmentListResultBean.getResult() != null) {
                                            // On a reFreshData reply the list is cleared first, so
                                            // the rows replace the old ones; otherwise they are
                                            // appended. Both branches advance ApptPage to the next
                                            // page.
                                            if (isRefresh == true) {
                                                mDataList.clear();
                                                mDataList.addAll(appointmentListResultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                                isRefresh = false;
                                                ApptPage++;
                                            } else {
                                                ApptPage++;
                                                mDataList.addAll(appointmentListResultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                            }
                                            // Tells the adapter this page finished, so a later
                                            // scroll to the end can fire onLoadMoreRequested
                                            // again.
                                            rvListAdapter.loadMoreComplete();
                                        } else {
                                            rvListAdapter.loadMoreFail();
                                        }
                                    } else if (appointmentListResultBean.getErrno() == 2) {
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                        rvListAdapter.loadMoreFail();
                                    } else if (appointmentListResultBean.getErrno() == 7) {
                                        // A version value of 0 selects errstr_cn; any other value
                                        // selects errstr.
                                        if (version == 0) {
                                            showToast(appointmentListResultBean.getErrstr_cn());
                                        } else {
                                            showToast(appointmentListResultBean.getErrstr());
                                        }
                                        rvListAdapter.loadMoreEnd();
                                    } else {
                                        if (version == 0) {
                                            showToast(appointmentListResultBean.getErrstr_cn());
                                        } else {
                                            showToast(appointmentListResultBean.getErrstr());
                                        }
                                        rvListAdapter.loadMoreFail();
                                    }
                                } else {
                                    // A null parse result only shows a toast; ApptPage and the
                                    // rows stay as they were.
                                    showToast("NO DATA");
                                    rvListAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                // Any exception while applying the reply becomes a generic toast,
                                // and the rows already in the list are kept.
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // Covers failures before the request is sent, such as a stored login that cannot be
            // read. The progress dialog and spinner are cleared here because no callback will run.
            e.printStackTrace();
            dismissProgressDialog();
            mSwiplayout.setRefreshing(false);
        }
    }

    /**
     * 查询案件详情
     */
    private void QueryDefectDetails(String applyId, String unitId, String unitSn) {
        // Fetches one case by applyId only. unitId and unitSn are not sent; they are just passed
        // on to the edit screen.
        showProgressDialog(msg);
        try {
            LoginBean bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            final BvscDefectDetailsRequestBean appointmentDetailsRequestBean = new BvscDefectDetailsRequestBean();
            appointmentDetailsRequestBean.setUid(bean.getUid());
            appointmentDetailsRequestBean.setToken(bean.getToken());
            appointmentDetailsRequestBean.setProject_id(projectId);
            appointmentDetailsRequestBean.setApply_id(applyId);

            String paramsJson = GsonUtil.GsonString(appointmentDetailsRequestBean);
            Logger.e("CMSC1033--【大事件】查询defect事件详情--上传参数", paramsJson);
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryDefectDetails) // 查询事件
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(paramsJson)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response callback, int id) throws Exception {
                            Logger.e("parseNetworkResponse", "parseNetworkResponse");
                            dismissProgressDialog();
                            String string = callback.body().string();
                            Logger.e("CMSC1033--【大事件】查询defect事件详情--返回值", string);
                            // Same kind of rewrite as in the list query, but for "items", and
                            // matched only with no space after the colon.
                            if (string.contains("\"items\":{}")) {
                                string = string.replace("\"items\":{}", "\"items\":[]");
                            }
                            return GsonUtil.GsonToBean(string, BvscDefectDetailsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            BvscDefectDetailsResultBean queryDefectDetailsResultBean = (BvscDefectDetailsResultBean) response;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (queryDefectDetailsResultBean != null) {
                                    if (queryDefectDetailsResultBean.getErrno() == 0) {
                                        if (queryDefectDetailsResultBean.getResult() != null) {
                                            // A case_edit of "1" opens the defect edit screen with
                                            // unit and apply ids; any other value opens read-only
                                            // case details. If action or case_edit is null, the
                                            // resulting exception lands in the catch below as a
                                            // toast.
                                            if (queryDefectDetailsResultBean.getResult().getAction().getCase_edit().equals("1")) {
                                                //可编辑时跳转缺陷编辑
                                                Intent intent = new Intent(getActivity(), BvscDefectApplyActivity.class);
                                                intent.putExtra("projectName", projectName);
                                                intent.putExtra("projectId", projectId);
                                                intent.putExtra("unitId", unitId);
                                                intent.putExtra("unitSn", unitSn);
                                                intent.putExtra("applyId", applyId);
                                                startActivity(intent);
                                            } else {
                                                //跳转案件详情
                                                Intent intent = new Intent(getActivity(), BvscCasesApplyAndDetailsActivity.class);
                                                intent.putExtra("projectName", projectName);
                                                intent.putExtra("projectId", projectId);
                                                intent.putExtra("applyId", applyId);
                                                startActivity(intent);
                                            }
                                        }
                                    } else if (queryDefectDetailsResultBean.getErrno() == 2) {
                                        // errno 2 asks the user to log in again. errno 7 and all
                                        // other non-zero codes only show the server message,
                                        // chosen by version as in the list query.
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (queryDefectDetailsResultBean.getErrno() == 7) {
                                        if (version == 0) {
                                            showToast(queryDefectDetailsResultBean.getErrstr_cn());
                                        } else {
                                            showToast(queryDefectDetailsResultBean.getErrstr());
                                        }
                                    } else {
                                        if (version == 0) {
                                            showToast(queryDefectDetailsResultBean.getErrstr_cn());
                                        } else {
                                            showToast(queryDefectDetailsResultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    // When errno is 0 but result is null, no screen opens. The
                                    // only visible effect is the dialog already dismissed during
                                    // parsing.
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
            // Reached when the request cannot be built, for example when the stored login cannot
            // be read. The dialog is dismissed here because no callback will run.
            dismissProgressDialog();
        }
    }

    @Override
    public int getContentViewLayoutId() {
        // Layout inflated by the base fragment before initView looks up swipe_refresh_layout and
        // rv_list in it.
        return R.layout.fragment_bvsc_appt;
    }
}
