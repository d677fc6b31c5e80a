/*
 * Shows a paged list of unfinished safety-observation checklists for one project and opens the
 * detail screen when a row is tapped. initView builds the list and the end-of-list scroll
 * listener, and initData requests page 1. Every load posts JSON with status "0" and 20 rows per
 * page to NetApi.ObsList, and the callback either replaces or appends to dataList. The scroll
 * listener, reFreshData and the callback share ptwPage and isRefresh, which decide which page is
 * asked for next and whether the answer replaces the rows or extends them.
 */
package com.norsavel.cms.jtc.f_observation.fragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.adapter.RvInspectionNoFinishedListAdapter;
import com.norsavel.cms.jtc.f_inspection.bean.QueryInspectionNoFinishedListResultBean;
import com.norsavel.cms.jtc.f_observation.activity.ObsDetailsActivity;
import com.norsavel.cms.jtc.f_observation.bean.QueryObsNoFinishedListRequestBean;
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

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 安全观察-未完成检查单列表
 */
public class ObsNoFinishedListFragment extends BaseVisibleInitFragment {

    private RecyclerView rvFinishedListview;
    private RvInspectionNoFinishedListAdapter rvListAdapter;
    /**
     * Backing rows for the adapter; only the response callback changes it, followed by
     * notifyDataSetChanged.
     */
    private ArrayList<QueryInspectionNoFinishedListResultBean.ResultBean> dataList = new ArrayList<>();
    /**
     * Last row position on screen, refreshed in onScrolled and read when scrolling goes idle.
     */
    private int lastVisibleItem = 0;
    /**
     * Next page to request, starting at 1; advanced after each appended page and reset to 1 by
     * reFreshData.
     */
    private int ptwPage = 1;
    /**
     * Replace mode flag: set by reFreshData and cleared by the next end-of-list scroll; while it
     * is true, a response overwrites the rows and leaves ptwPage alone.
     */
    private boolean isRefresh = false;
    private String msg;
    private String projectId;
    private String projectName;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_obs_no_finished;
    }

    @Override
    public void initView(View view) {
        rvFinishedListview = view.findViewById(R.id.rv_finished_list);
        if(Utils.GetSystemCurrentVersion() == 0)
            msg = getString(R.string.processing);
        else
            msg = getString(R.string.processing);

        // Requires an arguments bundle; the project id and name are sent with each request and
        // passed on to the detail screen.
        projectName=getArguments().getString("projectName");
        projectId= getArguments().getString("projectId");
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rvFinishedListview.setLayoutManager(lm);
        rvListAdapter = new RvInspectionNoFinishedListAdapter(R.layout.fragment_inspection_list_item, dataList);
        rvFinishedListview.setAdapter(rvListAdapter);
        rvFinishedListview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: 40 rows loaded and last visible position 39 gives 39 + 1 == 40, so the
                // next page is fetched once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == rvListAdapter.getItemCount()) {
                    // A refreshed page 1 did not advance the counter, so it moves to 2 here before
                    // the append request; otherwise the callback has already moved it.
                    if(isRefresh)
                        ptwPage++;
                    isRefresh = false;
                    QueryInspectionNoFinishedList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = lm.findLastVisibleItemPosition();
            }
        });
        rvListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_content:
                        //跳转到详情界面
                        Intent intent = new Intent(getActivity(), ObsDetailsActivity.class);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("projectName", projectName);
                        // Looks up the tapped row in dataList by the adapter position to read its
                        // check id.
                        intent.putExtra("checkId", dataList.get(position).getCheck_id());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        QueryInspectionNoFinishedList();
    }

    //刷新数据
    public void reFreshData(){
        // Picks up any new project from the arguments and restarts from page 1 so the response
        // replaces the current rows.
        projectName=getArguments().getString("projectName");
        projectId= getArguments().getString("projectId");
        isRefresh = true;
        ptwPage = 1;
        QueryInspectionNoFinishedList();
    }

    // 查询检查单列表
    private void QueryInspectionNoFinishedList() {
        // Closed later by parseNetworkResponse or onError, or by the catch below when building the
        // request throws.
        showProgressDialog(msg);
        try {
            // Both stored strings must deserialize to the cast types; otherwise the request is
            // skipped and the catch closes the dialog.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            QueryObsNoFinishedListRequestBean requestBean = new QueryObsNoFinishedListRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setCompany_id(userInfoBean.getCompany_id());
            requestBean.setType_id("");
            requestBean.setPage(ptwPage+"");//页码
            requestBean.setPagesize("20");//页大小
            // Status "0" asks for unfinished checklists; the finished list uses "1" on the same
            // endpoint.
            requestBean.setStatus("0");
            String requestJson = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0602--查询未完成检查单列表--上传参数", requestJson);
            OkHttpUtils
                    .postString()
                    .url(NetApi.ObsList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(requestJson)
                    .build()
                    .execute(new QueryInspectionNoFinishedListCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * 查询检查单列表
     */
    public class QueryInspectionNoFinishedListCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
          // Closing the dialog first means it goes away even when the body does not parse into the
          // result bean.
          dismissProgressDialog();
            return GsonUtil.GsonToBean(response.body().string(), QueryInspectionNoFinishedListResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
           // Nothing but the dialog changes on failure, so the page number and mode are kept for
           // the next attempt.
           dismissProgressDialog();
        }

        @Override
        public void onResponse(Object response, int id) {
            QueryInspectionNoFinishedListResultBean resultBean = (QueryInspectionNoFinishedListResultBean) response;
            Logger.e("CMSC0602--查询未完成检查单列表--返回值", GsonUtil.GsonString(resultBean));
            try {
                int v = Utils.GetSystemCurrentVersion();
                if (resultBean != null) {
                    if (resultBean.getErrno() == 0) {//获取数据成功
                        if (resultBean.getResult() != null) {
                            // Trace: after reFreshData, page 1 clears and refills the rows with
                            // ptwPage still 1; without a refresh, page n is appended and ptwPage
                            // becomes n + 1.
                            if(isRefresh){
                                dataList.clear();
                                dataList.addAll(resultBean.getResult());
                                rvListAdapter.notifyDataSetChanged();
                            }else {
                                // Advancing only after a successful append keeps the next scroll
                                // on the following page.
                                ptwPage++;
                                dataList.addAll(resultBean.getResult());
                                rvListAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (resultBean.getErrno() == 2) {//token过期
                        // Casts the host to AppCompatActivity to show the login dialog.
                        Util.showDialogLogin((AppCompatActivity) getActivity());
                    }else if(resultBean.getErrno() == 7){
                        if(v == 0)
                            showToast(resultBean.getErrstr_cn());
                        else
                            showToast(resultBean.getErrstr());
                    }else {
                        if(v == 0)
                            showToast(resultBean.getErrstr_cn());
                        else
                            showToast(resultBean.getErrstr());
                    }
                } else {
                    // With no parsed bean the rows stay as they were and a fixed text is shown.
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                // Exceptions while applying the result are reduced to a generic toast.
                showToast("UnFinished-Unknown Error");
            }
        }
    }
}
