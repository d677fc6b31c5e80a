/*
 * Shows a paged list of checklist rows for one project and type, loaded from the checklist list
 * endpoint with status "0". initView wires CheckListListAdapter to mDataList with load-more and
 * pull-to-refresh, and initData takes projectName, projectId and typeId from the fragment
 * arguments and loads page 1. Every load goes through QueryPendingList, which builds the request
 * from the saved login and user info plus CTSCanPage, posts it as JSON and, when the server
 * answers with errno 0, appends the rows and moves CTSCanPage forward. Refresh paths reset
 * CTSCanPage to 1 first, and tapping a row opens CheckListDetailsActivity for that row.
 */
package com.norsavel.cms.jtc.f_checklist.fragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_checklist.activity.CheckListDetailsActivity;
import com.norsavel.cms.jtc.f_checklist.adapter.CheckListListAdapter;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListListResultBean;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListRequestBean;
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

public class CheckListListPendingFragment extends BaseVisibleInitFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {
    private SwipeRefreshLayout mSwiplayout;
    private RecyclerView mRvList;
    private CheckListListAdapter rvListAdapter;
    /**
     * Progress dialog text used by every query; initData sets it, so initData has to run before
     * QueryPendingList is first called.
     */
    private String msg;

    /**
     * Row list given to the adapter when it is built; changes here are each followed by
     * notifyDataSetChanged, and row taps look up entries in it by position.
     */
    private List<CheckListListResultBean.ResultBean> mDataList;

    /**
     * Page number for the next request, 1-based; both refresh paths set it back to 1, and each
     * applied result raises it by one, so a third load-more after page 1 asks for page 4.
     */
    private int CTSCanPage = 1;
    private boolean isLoadMore;
    /**
     * True only between reFreshData and the next successful response, which then replaces the list
     * instead of appending.
     */
    private boolean isRefresh = false;

    private String projectName;
    private String projectId;
    private String typeId;

    @Override
    public void initView(View rootView) {
        mSwiplayout = rootView.findViewById(R.id.swipe_refresh_layout);
        mRvList = (RecyclerView) rootView.findViewById(com.norsavel.lib_commons.R.id.rv_list);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        mRvList.setLayoutManager(manager);

        mDataList = new ArrayList<>();
        rvListAdapter = new CheckListListAdapter(R.layout.adapter_checklist_list_item, mDataList);
        mRvList.setAdapter(rvListAdapter);
        rvListAdapter.setOnItemChildClickListener(this);
        // Load-more fires a request only when 20 or more rows are already listed, matching the
        // page size of 20; with 7 rows shown the adapter is told paging has ended and no request
        // is made.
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
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mSwiplayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // The arguments bundle is read without a null check; these three values feed every request
        // and the details intent.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        typeId = getArguments().getString("typeId");
        QueryPendingList();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_checklist_pending;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes back to page 1 and clears the list first, so appending the response
        // yields just the fresh rows without isRefresh.
        CTSCanPage = 1;
        if (mDataList.size() > 0) {
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        QueryPendingList();

    }

    public void reFreshData() {
        // Reads the three arguments again before reloading page 1, so arguments changed after
        // initData are used for this and later requests.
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
        // Only rl_content taps are handled; mDataList.get(position) supplies the check id sent to
        // the details screen with the current project.
        switch (view.getId()) {
            case R.id.rl_content:
                Intent intent = new Intent(getActivity(), CheckListDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("checkId", mDataList.get(position).getCheck_id());
                startActivity(intent);
                break;
        }
    }

    /**
     * Any exception while reading the saved login or user info, or while building the request, is
     * printed and closes the progress dialog.
     */
    private void QueryPendingList() {
        // One of parseNetworkResponse, onError or the outer catch closes this dialog.
        showProgressDialog(msg);

        try {
            // Login and user info are rebuilt from strings saved under "login_bean" and
            // "userInfo"; a null bean fails on the getters below and lands in the outer catch.
            final LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            final UserInfoBean userInfo = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            CheckListRequestBean checkListRequestBean = new CheckListRequestBean();
            checkListRequestBean.setUid(loginBean.getUid());
            checkListRequestBean.setToken(loginBean.getToken());
            checkListRequestBean.setProject_id(projectId);
            checkListRequestBean.setCompany_id(userInfo.getCompany_id());
            checkListRequestBean.setType_id(typeId);
            // This fragment asks for status "0" where the completed fragment asks for "1"; the
            // page comes from CTSCanPage and the page size is fixed at 20, both as strings.
            checkListRequestBean.setStatus("0");
            checkListRequestBean.setPage(CTSCanPage + "");
            checkListRequestBean.setPagesize(20 + "");

            String uploadString = GsonUtil.GsonString(checkListRequestBean);
            // keep the session token out of the log
            String token = loginBean.getToken();
            // Skipping the mask for an empty token avoids String.replace with an empty target,
            // which would put "***" between every character of the logged JSON.
            String logString = (token == null || token.isEmpty()) ? uploadString : uploadString.replace(token, "***");
            Logger.e("CMSC0402--查询checklist列表--pending--上传参数", logString);

            OkHttpUtils.postString().url(NetApi.checklistList).mediaType(MediaType.parse("application/json; charset=utf-8")).content(uploadString).build().execute(new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // Dismissing before the body is read keeps the dialog from staying open if
                    // reading or parsing throws.
                    dismissProgressDialog();

                    String resultJson = response.body().string();
                    Logger.e("CMSC0402--查询checklist列表--pending--返回值", resultJson);
                    // an empty result comes back as an object, the bean expects a list
                    resultJson = resultJson.replace("\"result\": {}", "\"result\":[]");
                    // The rewrite is a literal text match, so only "result": {} written with one
                    // space after the colon becomes an empty array before Gson builds
                    // CheckListListResultBean.
                    return GsonUtil.GsonToBean(resultJson, CheckListListResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a network or parse failure the spinner stops and the load-more attempt is
                    // marked failed; unlike the completed list, no toast is shown.
                    dismissProgressDialog();
                    mSwiplayout.setRefreshing(false);
                    rvListAdapter.loadMoreFail();
                }

                @Override
                public void onResponse(Object response, int id) {
                    mSwiplayout.setRefreshing(false);
                    // A null result goes to the "NO DATA" branch; exceptions thrown while applying
                    // the result end in the catch below with a toast.
                    CheckListListResultBean resultBean = (CheckListListResultBean) response;
                    try {
                        int languageFlag = Utils.GetSystemCurrentVersion();
                        if (null != resultBean) {
                            if (resultBean.getErrno() == 0) {
                                if (null != resultBean.getResult()) {

                                    // Under isRefresh the list is cleared once more so it holds
                                    // only this response's rows, even if others were appended
                                    // after reFreshData; in both branches CTSCanPage advances by
                                    // one.
                                    if (isRefresh) {
                                        mDataList.clear();
                                        mDataList.addAll(resultBean.getResult());
                                        rvListAdapter.notifyDataSetChanged();
                                        isRefresh = false;
                                        CTSCanPage = CTSCanPage + 1;
                                    } else {
                                        CTSCanPage = CTSCanPage + 1;
                                        mDataList.addAll(resultBean.getResult());
                                        rvListAdapter.notifyDataSetChanged();
                                    }
                                    // Finishes this load-more cycle so a later scroll to the end
                                    // can trigger the listener again.
                                    rvListAdapter.loadMoreComplete();
                                } else {
                                    rvListAdapter.loadMoreFail();
                                }
                            } else if (resultBean.getErrno() == 2) {
                                // For errno 2 the login dialog is shown on the host activity,
                                // which is cast to AppCompatActivity and must be one.
                                Util.showDialogLogin((AppCompatActivity) getActivity());
                                rvListAdapter.loadMoreFail();
                            } else if (resultBean.getErrno() == 7) {

                                // For errno 7 the server message is shown, errstr_cn when
                                // languageFlag is 0 and errstr otherwise, and the adapter's paging
                                // is ended.
                                if (languageFlag == 0) {
                                    showToast(resultBean.getErrstr_cn());
                                } else {
                                    showToast(resultBean.getErrstr());
                                }
                                rvListAdapter.loadMoreEnd();

                            } else {
                                // Remaining errno values show the message in the same language
                                // choice and mark the load as failed.
                                if (languageFlag == 0) {
                                    showToast(resultBean.getErrstr_cn());
                                } else {
                                    showToast(resultBean.getErrstr());
                                }
                                rvListAdapter.loadMoreFail();
                            }
                        } else {
                            showToast("NO DATA");
                            rvListAdapter.notifyDataSetChanged();
                            rvListAdapter.loadMoreFail();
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
