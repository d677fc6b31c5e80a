/*
 * Shows one project's audit checklists of status -1 as a vertical list that loads 20 rows per
 * page, refreshes on pull and deletes a row after a confirmation. initData reads the project from
 * the fragment arguments and loads page 1. Load-more, pull-to-refresh and reFreshData all go
 * through QueryPendingList, which posts the request, parses the reply and appends rows, with
 * CTSCanPage and isRefresh as shared state. A tap on a row opens the details screen, and the
 * delete icon leads through showConfirmDialog to DelChecklist, whose success triggers onRefresh.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_env.audit_chkl.activity.AuditChklDetailsActivity;
import com.norsavel.cms.jtc.f_env.audit_chkl.adapter.AuditChklListAdapter;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklDetailsOperateResultBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklListRequestBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklListResultBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.QueryAuditChklDetailsRequestBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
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
 * Recall tab of AuditChklListActivity: the recalled (draft) audit checklists, 20 per page. A row
 * swipes open to delete the checklist (CMSC1126) after a confirmation.
 */
public class AuditChklListRecallFragment extends BaseVisibleInitFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {
    private SwipeRefreshLayout mSwiplayout;

    private RecyclerView mRvList;
    private List<AuditChklListResultBean.ResultBean> mDataList;
    private AuditChklListAdapter rvListAdapter;

    private String projectName;
    private String projectId;
    private String msg;
    /**
     * Next page to request, counting from 1. It moves forward only after a successful reply with a
     * non-null result, so a failed page is asked for again with the same number. onRefresh and
     * reFreshData set it back to 1. For example, once page 1 succeeds it is 2, and the next
     * load-more asks for page 2.
     */
    private int CTSCanPage = 1;
    private boolean isLoadMore;
    /**
     * Set only by reFreshData. It makes the next successful reply replace the list contents
     * instead of appending to them, and that reply clears it again.
     */
    private boolean isRefresh = false;

    @Override
    public void initView(View view) {
        mSwiplayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mRvList = (RecyclerView) view.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(layoutManager);
        mDataList = new ArrayList<>();
        // The fragment never hands rows to the adapter one by one; it changes mDataList and then
        // calls notifyDataSetChanged.
        rvListAdapter = new AuditChklListAdapter(R.layout.adapter_checklist_list_item, mDataList);
        mRvList.setAdapter(rvListAdapter);
        rvListAdapter.setOnItemChildClickListener(this);
        // Rows swipe open to show the delete button.
        mRvList.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        rvListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // This counts every row held, not the size of the last page. If page 1 came back
                // full (20 rows), every later load-more sends a request. Paging then stops only
                // when the reply is errno 7 or null. If page 1 came back with fewer rows, the
                // footer ends without a request.
                if (rvListAdapter.getData().size() >= 20) {
                    //下拉加载  加1页
                    QueryPendingList();
                } else {
                    // change load more icon, no set a load view.
                    rvListAdapter.loadMoreEnd(false);
                }
            }
        }, mRvList);

        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        // The spinner scales as it appears and slides from offset 0 to 80 px.
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        mSwiplayout.setOnRefreshListener(this);
    }


    @Override
    public void initData() {
        // msg is the text of every progress dialog this fragment opens, and both branches choose
        // the same string.
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        //项目名称
        projectName = getArguments().getString("projectName");
        // The host must create this fragment with arguments that hold projectName and projectId,
        // because getArguments() is dereferenced here. Both values go into every request and into
        // the details intent.
        projectId = getArguments().getString("projectId");
        //查询检测列表
        QueryPendingList();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 and emptying the list beforehand means the page-1 reply appends to
        // an empty list, so isRefresh is not needed on this path.
        CTSCanPage = 1;
        if (mDataList.size() > 0) {
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        //查询检测列表
        QueryPendingList();
    }

    /**
     * Unlike onRefresh, this reads the arguments again, so a changed bundle switches the project
     * before the reload.
     */
    public void reFreshData() {
        //项目名称
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        if (mDataList.size() > 0) {
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        isRefresh = true;
        CTSCanPage = 1;
        QueryPendingList();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_checklist_pending;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes mDataList, the list the adapter was built with. rl_content opens the
        // details screen for that checklist, and iv_del asks before deleting it.
        switch (view.getId()) {
            case R.id.rl_content:
                Intent intent = new Intent(getActivity(), AuditChklDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("chklId", mDataList.get(position).getChkl_id());
                //启动详情页
                startActivity(intent);
                break;
            case R.id.iv_del:
                showConfirmDialog(mDataList.get(position).getChkl_id());
                break;
            default:
                break;
        }
    }

    /**
     * 查询checklist列表
     */
    private void QueryPendingList() {
        // The dialog is closed in parseNetworkResponse, in onError or in the outer catch,
        // whichever happens first on this request.
        showProgressDialog(msg);
        //获取登录信息
        try {
            // Any exception while reading the saved login or building the request goes to the
            // outer catch. That catch closes the dialog and stops the spinner, and no request is
            // sent.
            String json = Preference.getSysparamFromSp("login_bean");

            LoginBean loginBean = (LoginBean) Utils.stringToObject(json);
            AuditChklListRequestBean requestBean = new AuditChklListRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            // status is fixed at -1 for this list. The page number comes from CTSCanPage, and
            // pagesize matches the 20 used by the load-more check.
            requestBean.setStatus("-1");
            requestBean.setPage(CTSCanPage + "");
            requestBean.setPagesize("20");
            String param = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC1101--查询checklist列表--recall--上传参数", param);
            OkHttpUtils.postString()
                    .url(NetApi.QueryAuditChklList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(param)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public AuditChklListResultBean parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("CMSC1101--查询checklist列表--recall--返回值", string);
                            // An empty object for result is rewritten as an empty array, so Gson
                            // fills the list field instead of failing. For example, "result": {}
                            // becomes "result":[]. The match is exact text with one space after
                            // the colon, so "result":{} is passed through unchanged.
                            return GsonUtil.GsonToBean(string.replace("\"result\": {}", "\"result\":[]"), AuditChklListResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            mSwiplayout.setRefreshing(false);
                            // The progress dialog and the spinner are stopped, and loadMoreFail
                            // shows the retry footer for the same page.
                            rvListAdapter.loadMoreFail();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            mSwiplayout.setRefreshing(false);
                            AuditChklListResultBean resultBean = (AuditChklListResultBean) response;
                            try {
                                int currentVersion = Utils.GetSystemCurrentVersion();
                                // The footer state depends on the reply. errno 0 with rows
                                // completes the load. errno 2 fails it and opens the login dialog.
                                // errno 7 shows the server text and ends paging. Any other errno
                                // shows the text and fails. A null reply ends paging.
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {//请求成功
                                        if (resultBean.getResult() != null) {
                                            if (isRefresh) {
                                                mDataList.clear();
                                                mDataList.addAll(resultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                                isRefresh = false;
                                                // The page counter moves forward in both branches,
                                                // but only here, after the rows are in the list.
                                                CTSCanPage += 1;
                                            } else {
                                                CTSCanPage += 1;
                                                mDataList.addAll(resultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                            }
                                            rvListAdapter.loadMoreComplete();
                                        } else {
                                            rvListAdapter.loadMoreFail();
                                        }
                                    } else if (resultBean.getErrno() == 2) {//会话过期、token无效
                                        rvListAdapter.loadMoreFail();
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (resultBean.getErrno() == 7) {//查询无数据
                                        // A GetSystemCurrentVersion() of 0 selects errstr_cn and
                                        // any other value selects errstr. DelChecklist makes the
                                        // same choice.
                                        if (currentVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                        rvListAdapter.loadMoreEnd();
                                    } else {
                                        if (currentVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                        rvListAdapter.loadMoreFail();
                                    }
                                } else {
                                    showToast("NO DATA");
                                    rvListAdapter.loadMoreEnd();
                                    rvListAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {//异常情况
                                // An exception while handling the reply only shows a toast, and
                                // the load-more footer is left as it was.
                                showToast("UnFinished-Unknown Error");
                            }

                        }
                    });

        } catch (Exception e) {
            // The pull-to-refresh spinner is stopped here as well, because no callback will run
            // for a request that was never sent.
            e.printStackTrace();
            dismissProgressDialog();
            mSwiplayout.setRefreshing(false);
        }
    }

    /**
     * Asks before deleting the checklist.
     */
    private void showConfirmDialog(String chklId) {
        // The title text comes from a string resource, and the two buttons are plain views in the
        // custom layout. Only the confirm button reaches DelChecklist, with the chklId captured
        // from the tapped row.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.ptw_confirm_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        TextView tvDialogCancle = dialogView.findViewById(R.id.tv_dialog_cancle);
        TextView tvDialogConfirm = dialogView.findViewById(R.id.tv_dialog_confirm);
        TextView tvDialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        tvDialogTitle.setText(getResources().getString(R.string.task_confirm_delete));
        final AlertDialog dialog = builder.show();
        Utils.setAlertDialogConner(dialog);
        Utils.setAlertDialogSize(getActivity(), dialog, 0.0);
        tvDialogCancle.setOnClickListener(v -> dialog.dismiss());
        tvDialogConfirm.setOnClickListener(v -> {
            DelChecklist(chklId);
            dialog.dismiss();
        });
    }

    /**
     * CMSC1126: deletes the checklist; on success the list reloads from page 1.
     */
    private void DelChecklist(String chklId) {
        showProgressDialog(msg);
        try {
            // The login is read the same way as in QueryPendingList, and a failure lands in the
            // catch at the end of this method.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            // The delete names the checklist the same way the details query does.
            QueryAuditChklDetailsRequestBean requestBean = new QueryAuditChklDetailsRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setChkl_id(chklId);
            String param = GsonUtil.GsonString(requestBean);
            // The log line names only the project and checklist ids, not the uid or token that the
            // request JSON carries.
            Logger.e("CMSC1126--delete checklist--params", "project_id=" + projectId + ", chkl_id=" + chklId);
            OkHttpUtils.postString()
                    .url(NetApi.AuditChklDelChecklist)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(param)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public AuditChklDetailsOperateResultBean parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("CMSC1126--delete checklist--result", string);
                            // The reply is parsed as it arrives, without the result rewrite that
                            // QueryPendingList applies.
                            return GsonUtil.GsonToBean(string, AuditChklDetailsOperateResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure only closes the dialog. The list is not changed
                            // and no message is shown.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            AuditChklDetailsOperateResultBean resultBean = (AuditChklDetailsOperateResultBean) response;
                            try {
                                int currentVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        // onRefresh resets the list to page 1 and fetches it
                                        // again, so the deleted row is gone only if the server no
                                        // longer returns it.
                                        onRefresh();
                                    } else if (resultBean.getErrno() == 2) {
                                        // An errno of 2 opens the login dialog, as in the list
                                        // query. Any other error shows the server's message.
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else {
                                        if (currentVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // A failure before the request is sent only closes the dialog, and the list is left
            // unchanged.
            e.printStackTrace();
            dismissProgressDialog();
        }
    }
}
