/*
 * Loads one project's appointment list in pages of 20 from a JSON POST endpoint and shows it in a
 * RecyclerView with pull-to-refresh and load-more. initData reads projectId and projectName from
 * the fragment arguments and makes the first QueryUpcomingList call. onRefresh, reFreshData and
 * the load-more listener all feed that same method, and they share its state: ApptPage, isRefresh
 * and mDataList. Each successful page is added to the list and advances ApptPage, and the two
 * reset paths set it back to 1. Tapping an item's edit control calls QueryDefectDetails, which
 * opens one of two activities depending on the server's case_edit flag.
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

public class BvscApptUpcomingFragment extends BaseVisibleInitFragment implements BaseQuickAdapter.OnItemChildClickListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwiplayout;
    private RecyclerView mRvList;
    private BvscApptListAdapter rvListAdapter;
    /**
     * Holds the rows shown by the adapter. It is cleared and filled in place, then the adapter is
     * notified. onItemChildClick reads it by adapter position, so its order must match what is on
     * screen.
     */
    private List<BvscApptListResultBean.ResultBean> mDataList;
    private String msg, projectId, projectName;
    /**
     * The next page number to request, starting at 1. It only advances after a response with errno
     * 0 and a non-null result, so a failed page is asked for again on the next attempt. For
     * example, after the first 20 rows arrive it is 2.
     */
    private int ApptPage = 1;
    /**
     * isLoadMore is never assigned in this class, so loadMoreEnd always receives false. isRefresh
     * is set by reFreshData and cleared by the next successful response, which then replaces the
     * list instead of appending to it.
     */
    private boolean isLoadMore, isRefresh = false;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_bvsc_appt;
    }

    @Override
    public void initView(View view) {
        mSwiplayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mRvList = view.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(manager);
        mDataList = new ArrayList<>();
        rvListAdapter = new BvscApptListAdapter(R.layout.adapter_bvsc_appt_list_item, mDataList);
        // Lets rows that use SwipeItemLayout be swiped open, and closes an open row when another
        // is touched.
        mRvList.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRvList.setAdapter(rvListAdapter);
        mRvList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        rvListAdapter.setOnItemChildClickListener(this);

        rvListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The threshold matches the page size sent in the request. A first page shorter
                // than 20 rows means there are no more pages, so the footer is ended without a
                // request. The check counts all rows held, not the last page, so once 20 or more
                // are loaded, each trigger requests page ApptPage.
                if (rvListAdapter.getData().size() >= 20) {
                    QueryUpcomingList();
                } else {
                    rvListAdapter.loadMoreEnd(isLoadMore);
                }
            }
        }, mRvList);

        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        // Scales the spinner while it moves from offset 0 to 80 pixels below the top.
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mSwiplayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // Assumes the arguments bundle exists. A missing key leaves the field null, and that null
        // projectId is sent in the request as it is.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        QueryUpcomingList();
    }

    /**
     * Clears and notifies before querying so old rows disappear at once. isRefresh stays false, so
     * the response takes the append branch, which is equivalent here because the list is already
     * empty.
     */
    @Override
    public void onRefresh() {
        //下拉刷新重置页码和清空缓存的数据
        ApptPage = 1;
        if (mDataList.size() > 0) {
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        QueryUpcomingList();

    }

    /**
     * Public reload that rereads the arguments first, so a caller can change the project in the
     * bundle and then call this. The list is cleared without notifying the adapter, and isRefresh
     * makes the response clear it again and replace the rows before notifying.
     */
    public void reFreshData() {
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        isRefresh = true;
        ApptPage = 1;
        QueryUpcomingList();
    }
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_edit:
                Logger.e("tv_edit", "tv_edit");
                QueryDefectDetails(mDataList.get(position).getApply_id(),mDataList.get(position).getUnit_id(),mDataList.get(position).getUnit_sn());
                break;
            case R.id.rl_content:
                Logger.e("rl_content", "rl_content");
                break;
            case R.id.main:
                Intent intent = new Intent(getActivity(), BvscCasesApplyAndDetailsActivity.class);
                intent.putExtra("projectName", projectName);
                intent.putExtra("projectId", projectId);
                intent.putExtra("applyId", mDataList.get(position).getApply_id());
                startActivity(intent);
                break;
        }
    }

    /**
     * 查询预约列表
     */
    private void QueryUpcomingList() {
        // The dialog is closed in parseNetworkResponse, in onError, or in the outer catch,
        // whichever runs first.
        showProgressDialog(msg);
        try {
            // A missing or unreadable saved login makes this throw before any request is sent. The
            // outer catch closes the dialog and the refresh spinner.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            BvscApptListRequestBean requestBean = new BvscApptListRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            // Status "0" and a page size of "20" are sent as strings. The size must stay in step
            // with the 20-row check in the load-more listener.
            requestBean.setStatus("0");
            // The page is sent as its decimal string, e.g. "1" on the first load or after either
            // reset.
            requestBean.setPage(ApptPage + "");
            requestBean.setPagesize("20");
            requestBean.setKeywords("");
            String strJosn = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC1020--查询预约--上传参数", "project_id=" + projectId + ", page=" + ApptPage);
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryApptList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(strJosn)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Closes the dialog as soon as a body arrives, before parsing, so
                            // parse errors and later callbacks never need to close it.
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("CMSC1020--查询预约--返回值", string);
                            // Rewrites an empty object under "result" into an empty array so Gson
                            // can bind it to the list type. For example, {"errno":0,"result": {}}
                            // becomes "result":[], an empty list. Only the form with a space after
                            // the colon is matched.
                            return GsonUtil.GsonToBean(string.replace("\"result\": {}", "\"result\":[]"), BvscApptListResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            mSwiplayout.setRefreshing(false);
                            rvListAdapter.loadMoreFail();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // The dialog was already dismissed during parsing, so only the swipe
                            // spinner is stopped here.
                            mSwiplayout.setRefreshing(false);
                            BvscApptListResultBean result = (BvscApptListResultBean) response;
                            try {
                                // Selects the message text in the error branches: getErrstr_cn
                                // when this value is 0, otherwise getErrstr.
                                int i = Utils.GetSystemCurrentVersion();
                                if (result != null) {
                                    if (result.getErrno() == 0) {
                                        if (result.getResult() != null) {
                                            // Both branches advance ApptPage by one. The refresh
                                            // branch also drops any rows added since reFreshData
                                            // cleared the list, so the page-1 rows are not
                                            // duplicated.
                                            if (isRefresh) {
                                                mDataList.clear();
                                                mDataList.addAll(result.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                                isRefresh = false;
                                                ApptPage++;
                                            } else {
                                                ApptPage++;
                                                mDataList.addAll(result.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                            }
                                            rvListAdapter.loadMoreComplete();
                                        } else {
                                            // Success with a null result neither adds rows nor
                                            // advances the page.
                                            rvListAdapter.loadMoreFail();
                                        }

                                    } else if (result.getErrno() == 2) {
                                        // errno 2 opens the login dialog on the hosting activity,
                                        // which must be an AppCompatActivity for this cast to
                                        // succeed.
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                        rvListAdapter.loadMoreFail();
                                    } else if (result.getErrno() == 7) {
                                        if (i == 0) {
                                            showToast(result.getErrstr_cn());
                                        } else {
                                            showToast(result.getErrstr());
                                        }
                                        // errno 7 shows the server message and ends load-more, so
                                        // the footer stops asking for pages.
                                        rvListAdapter.loadMoreEnd();
                                    } else {
                                        if (i == 0) {
                                            showToast(result.getErrstr_cn());
                                        } else {
                                            showToast(result.getErrstr());
                                        }
                                        // Any other errno shows the server message and marks the
                                        // page as failed, keeping ApptPage unchanged for a retry.
                                        rvListAdapter.loadMoreFail();
                                    }
                                } else {
                                    /**
                                     * 返回参数结果对象为空
                                     */
                                    showToast("NO DATA");
                                    // A null parsed object shows a toast and redraws the current
                                    // rows, and it leaves the load-more footer state unchanged.
                                    rvListAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                // Any exception raised while handling the result, such as a failed
                                // cast or a missing activity, ends up here. The spinner is already
                                // stopped by then.
                                showToast("UnFinished-Unknown Error");
                            }

                        }
                    });

        } catch (Exception e) {
            // Reached when building the request fails, for example when the saved login cannot be
            // read. No request is sent and the load-more footer is left as it was.
            e.printStackTrace();
            dismissProgressDialog();
            mSwiplayout.setRefreshing(false);
        }
    }

    /**
     * 查询defect事件详情
     */
    private void QueryDefectDetails(String applyId,String unitId,String unitSn) {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscDefectDetailsRequestBean requestBean = new BvscDefectDetailsRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setApply_id(applyId);
            String strJosn = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC1033--【大事件】查询defect事件详情--上传参数", "project_id=" + projectId + ", apply_id=" + applyId);
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryDefectDetails)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(strJosn)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            Logger.e("parseNetworkResponse", "parseNetworkResponse");
                            dismissProgressDialog();
                            String string = response.body().string();
                            Logger.e("CMSC1033--【大事件】查询defect事件详情--返回值", string);
                            // Same empty-object rewrite as the list query, but here for the
                            // "items" key and only in the form without a space after the colon.
                            return GsonUtil.GsonToBean(string.replace("\"items\":{}", "\"items\":[]"), BvscDefectDetailsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            BvscDefectDetailsResultBean bean = (BvscDefectDetailsResultBean) response;
                            try {
                                int i = Utils.GetSystemCurrentVersion();
                                if (bean != null) {
                                    if (bean.getErrno() == 0) {
                                        // A successful response with a null result does nothing,
                                        // with no navigation and no message.
                                        if (bean.getResult() != null) {
                                            // A case_edit of exactly "1" opens the defect edit
                                            // screen with unit and apply ids. Any other value
                                            // opens the read-only details screen, the same as
                                            // tapping the row body. A null action or case_edit
                                            // throws here and is reported by the catch below.
                                            if(bean.getResult().getAction().getCase_edit().equals("1")){
                                                //编辑存在未完成的defect事件
                                                Intent intent = new Intent(getActivity(), BvscDefectApplyActivity.class);
                                                intent.putExtra("projectName", projectName);
                                                intent.putExtra("projectId", projectId);
                                                intent.putExtra("unitId",unitId);
                                                intent.putExtra("unitSn",unitSn);
                                                intent.putExtra("applyId",applyId );
                                                startActivity(intent);
                                            }else{
                                                //不存在未完成的defect事件
                                                Intent intent = new Intent(getActivity(), BvscCasesApplyAndDetailsActivity.class);
                                                intent.putExtra("projectName",projectName);
                                                intent.putExtra("projectId", projectId);
                                                intent.putExtra("applyId",applyId );
                                                startActivity(intent);
                                            }
                                        }

                                    } else if (bean.getErrno() == 2) {
                                        // errno 2 asks the user to log in again, as in the list
                                        // query.
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (bean.getErrno() == 7) {
                                        if (i == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    } else {
                                        if (i == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    }
                                } else {
                                    /**
                                     * 返回参数结果对象为空
                                     */
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // Catches errors from reading nested fields of the result or from
                                // starting an activity, so a bad response shows a toast instead of
                                // crashing.
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });

        } catch (Exception e) {
            // Covers failures before the request is sent, such as an unreadable saved login, and
            // closes the dialog that was opened above.
            e.printStackTrace();
            dismissProgressDialog();
        }
    }
}
