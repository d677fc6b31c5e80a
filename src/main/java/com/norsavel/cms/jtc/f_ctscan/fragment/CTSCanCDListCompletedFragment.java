/*
 * Loads the completed CD list for one project and type, 20 rows per page, into a pull-to-refresh
 * RecyclerView. initData reads projectName, projectId and typeId from the arguments and calls
 * QueryPendingList, which is also the single fetch path for load-more, pull-to-refresh and
 * reFreshData. The anonymous callback in QueryPendingList parses the reply, appends or replaces
 * rows in mDataList and moves CTSCanPage forward only after a successful page. CTSCanPage always
 * holds the next page to fetch, so the callers never change it except to reset it to 1. Tapping a
 * row opens the CD details screen for that row's check id.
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

public class CTSCanCDListCompletedFragment extends BaseVisibleInitFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {

    private SwipeRefreshLayout mSwiplayout;
    private RecyclerView mRvList;


    /****************************************参数*******************************************************/

    private int CTSCanPage =1;
    /**
     * Read from the fragment arguments in initData and reFreshData; typeId narrows the request,
     * while projectId and projectName also go to the details screen.
     */
    private String projectId,projectName,typeId;
    private CheckListListAdapter rvListAdapter;
    /**
     * Backing list given to the adapter; every change to it is followed by notifyDataSetChanged.
     */
    private List<CheckListListResultBean.ResultBean> mDataList;
    /**
     * isRefresh is set only by reFreshData and cleared once its response has replaced the list.
     */
    private boolean isRefresh=false,isLoadMore; // 是否刷新数据，是否加载更多
    private String msg;


    @Override
    public void initView(View view) {
        mSwiplayout =  view.findViewById(R.id.swipe_refresh_layout);
        mRvList = view.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        // 设置RecycleView的样式和布局
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(manager);
        // The list must exist before any request, because the response and refresh code clear and
        // fill it.
        mDataList = new ArrayList<>();
        rvListAdapter = new CheckListListAdapter(R.layout.adapter_checklist_list_item, mDataList);
        mRvList.setAdapter(rvListAdapter);
        rvListAdapter.setOnItemChildClickListener(this);
        // 加载更多
        rvListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Load-more does not change CTSCanPage, because the callback already moved it to
                // the next page after the last success; e.g. after page 1 CTSCanPage is 2 and this
                // call fetches page 2. Fewer than 20 rows on screen means there is nothing more to
                // load.
                if (rvListAdapter.getData().size() >= 20) {
                    QueryPendingList();
                } else {
                    // 隐藏加载更多
                    rvListAdapter.loadMoreEnd(false);
                }
            }
        }, mRvList);
        // 设置swipeRefreshLayout
        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mSwiplayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion()==0){
            msg=getString(R.string.processing);
        }else{
            msg=getString(R.string.processing);
        }
        // The fragment must be created with a Bundle holding projectName, projectId and typeId
        // before this first query.
        projectName =getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        typeId = getArguments().getString("typeId");
        QueryPendingList();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_checklist_completed;
    }
    @Override
    public void onRefresh() {// 下拉刷新数据
        // Goes back to page 1 and empties the list, so the response is appended to an empty list
        // and CTSCanPage becomes 2.
        CTSCanPage =1;
        if (mDataList.size()>0){
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        QueryPendingList();
    }
    /*刷新数据*/
    public void reFreshData() {
        // Arguments are read again so a changed Bundle takes effect; the list is cleared now and
        // filled by the response with isRefresh set.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        typeId = getArguments().getString("typeId");
        if (mDataList.size()>0){
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        isRefresh=true;
        CTSCanPage =1;
        QueryPendingList();
    }
    /*item的事件*/
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.rl_content:
                Intent intent=new Intent(getActivity(), CTSCanCDDetailsActivity.class);
                 intent.putExtra("projectId", projectId);
                 intent.putExtra("projectName",projectName);
                 // position indexes mDataList, so it only matches the row tapped while the adapter
                 // shows this list unchanged.
                 intent.putExtra("checkId",mDataList.get(position).getCheck_id());
                startActivity(intent);
                break;
        }

    }

    /**************************                网络请求**********************************************/
    /*查询已完成CD列表*/
    private void QueryPendingList() {
        // The dialog is dismissed in parseNetworkResponse on a reply, in onError on failure, and
        // in the catch below if the request cannot be built.
        showProgressDialog(msg);
        try{
            // Login and user info come from preferences as serialized objects; a missing or
            // wrongly typed value throws into the catch, which shows a toast and sends no request.
            LoginBean loginBean= (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean= (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            CheckListRequestBean bean=new CheckListRequestBean();
            bean.setUid(loginBean.getUid());
            bean.setToken(loginBean.getToken());
            bean.setProject_id(projectId);
            bean.setCompany_id(userInfoBean.getCompany_id());
            bean.setType_id(typeId);
            // Status "1" selects completed records; page is sent as a string and the page size of
            // 20 matches the 20-row check in load-more.
            bean.setStatus("1");
            bean.setPage(CTSCanPage+"");
            bean.setPagesize("20");
            String params= GsonUtil.GsonString(bean);
            Logger.e("CMSC0712--查询CD列表--completed--上传参数",params);
            OkHttpUtils
                    .postString()
                    .url(NetApi.CTSCanCDList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(params)
                    .build()
                    .execute(new Callback(){

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            Logger.e("CMSC0712--查询CD列表--completed--返回值",string);
                            // An empty result sent as an object is rewritten to an empty array
                            // before Gson parses it into the list type. The match is exact, so
                            // only the form with one space after the colon is rewritten.
                            return GsonUtil.GsonToBean(string.replace("\"result\": {}","\"result\":[]"),CheckListListResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            mSwiplayout.setRefreshing(false);
                            // CTSCanPage was never raised for this request, so a retried load-more
                            // asks for the same page.
                            rvListAdapter.loadMoreFail();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            mSwiplayout.setRefreshing(false);
                            CheckListListResultBean resultBean= (CheckListListResultBean) response;
                            try{
                                int systemVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean!=null){
                                    int errorno = resultBean.getErrno();
                                    if (errorno == 0) {
                                        // A non-null result, even an empty one, counts as a loaded
                                        // page: CTSCanPage goes up by one and load-more is marked
                                        // complete instead of ended.
                                        if (resultBean.getResult()!=null){
                                            // Refresh swaps in the new rows; otherwise they are
                                            // appended. Either way the page counter moves on, e.g.
                                            // a refresh loading page 1 leaves CTSCanPage at 2.
                                            if (isRefresh){
                                                mDataList.clear();
                                                mDataList.addAll(resultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                                isRefresh=false;
                                                CTSCanPage++;
                                            }else{
                                                CTSCanPage++;
                                                mDataList.addAll(resultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                            }
                                            rvListAdapter.loadMoreComplete();
                                        }else{
                                            rvListAdapter.loadMoreEnd();
                                        }
                                    } else if(errorno == 2){
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    }else {
                                        // errno 7 shows the error text and also ends load-more.
                                        // Any other code only shows the text, getErrstr_cn when
                                        // GetSystemCurrentVersion returns 0 and getErrstr
                                        // otherwise.
                                        if (errorno==7){
                                            if (systemVersion==0){
                                                showToast(resultBean.getErrstr_cn());
                                            }else{
                                                showToast(resultBean.getErrstr());
                                            }
                                            rvListAdapter.loadMoreEnd();
                                        }else{
                                            if (systemVersion==0){
                                                showToast(resultBean.getErrstr_cn());
                                            }else{
                                                showToast(resultBean.getErrstr());
                                            }
                                        }
                                    }
                                }else{
                                    // Reached when the body parsed to null; the list contents are
                                    // kept and only redrawn.
                                    showToast("NO DATA");
                                    rvListAdapter.notifyDataSetChanged();
                                }
                            }catch (Exception e){
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }


}
