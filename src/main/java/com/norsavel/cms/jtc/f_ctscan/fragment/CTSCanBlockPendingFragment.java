/*
 * Loads the pending CTSCan summary list for one project, one page of 20 rows at a time, and shows
 * it in a pull-to-refresh RecyclerView. initView wires the adapter, load-more and swipe listeners,
 * and initData reads the project from the fragment arguments and fetches the first page. Every
 * fetch goes through QuerySummaryData, which posts a JSON request whose result
 * QuerySummaryDataCallback either appends to or swaps into mDataList. CTSCanPage, isRefresh and
 * mDataList are shared by these paths, and the callback adjusts them to the outcome. Tapping a row
 * opens the operate screen for that row's apply id.
 */
package com.norsavel.cms.jtc.f_ctscan.fragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListRequestBean;
import com.norsavel.cms.jtc.f_ctscan.activity.CTSCanOperateActivity;
import com.norsavel.cms.jtc.f_ctscan.adapter.CTSCanSummaryPendingAdapter;
import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanSummaryResultBean;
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

/*CTSCan 统计（待处理）List*/
public class CTSCanBlockPendingFragment extends BaseVisibleInitFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {
    /***************************************接口回调*****************************************************/
    public interface CallBackValue {
        public void SendMessageValue(String strValue);
    }

    private SwipeRefreshLayout mSwiplayout;
    private RecyclerView mRvList;


    /****************************************参数*******************************************************/

    private int CTSCanPage=1;
    /**
     * Set from the fragment arguments in initData and again in reFreshData; used in every request
     * and passed to the operate screen.
     */
    private String projectId,projectName;
    private CTSCanSummaryPendingAdapter rvListAdapter;
    /**
     * Backing list given to the adapter; every change to it is followed by notifyDataSetChanged so
     * the RecyclerView redraws.
     */
    private List<CTSCanSummaryResultBean.ResultBean>mDataList;
    /**
     * isRefresh is set only by reFreshData and cleared once its response has replaced the list, so
     * the next response appends again.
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
        mDataList = new ArrayList<>();
        rvListAdapter = new CTSCanSummaryPendingAdapter(R.layout.adapter_summary_item, mDataList);
        mRvList.setAdapter(rvListAdapter);
        rvListAdapter.setOnItemChildClickListener(this);
        // 加载更多
        rvListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A second page is asked for only when at least one full page of 20 is shown, e.g.
                // 20 rows loaded gives CTSCanPage 2 and a new request; 13 rows means the list is
                // complete and load-more is ended.
                if (rvListAdapter.getData().size() >= 20) {
                    CTSCanPage++;
                    QuerySummaryData();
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
        // The fragment must be created with a Bundle holding projectName and projectId, which are
        // read before the first query.
        projectName =getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        QuerySummaryData();
    }


    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_cts_pending;
    }
    @Override
    public void onRefresh() {// 下拉刷新数据
        // Pull-to-refresh goes back to page 1 and empties the list first, so the response takes
        // the append branch and fills the now empty list.
        CTSCanPage =1;
        if (mDataList.size()>0){
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        QuerySummaryData();
    }
    /*刷新数据*/
    public void reFreshData() {
        // Unlike onRefresh, the list is left on screen here and is replaced in one step when the
        // response arrives with isRefresh set.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        isRefresh=true;
        CTSCanPage =1;
        QuerySummaryData();
    }
    /*item的事件*/
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.rl_content:
                Intent intent=new Intent(getActivity(), CTSCanOperateActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName",projectName);
                // position indexes mDataList, so it only matches the row tapped while the adapter
                // shows this list unchanged.
                intent.putExtra("applyId",mDataList.get(position).getApply_id());
                startActivity(intent);
                break;
        }

    }
    /**************************                网络请求**********************************************/
    /*查询CTSCan统计List*/
    private void QuerySummaryData(){
        // The dialog is dismissed in parseNetworkResponse on a reply, in onError on failure, and
        // in the catch below if the request cannot be built.
        showProgressDialog(msg);
        try{
            // Login and user info are stored as serialized strings in preferences; if either is
            // missing or not of the cast type, the exception lands in the catch and only a toast
            // is shown.
            LoginBean loginBean= (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean= (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            CheckListRequestBean bean=new CheckListRequestBean();
            bean.setUid(loginBean.getUid());
            bean.setToken(loginBean.getToken());
            bean.setCompany_id(userInfoBean.getCompany_id());
            bean.setProject_id(projectId);
            // Status "0" selects pending records, and the page size of 20 matches the 20-row
            // checks in load-more and onResponse.
            bean.setStatus("0");
            bean.setPage(CTSCanPage+"");
            bean.setPagesize("20");
            String params= GsonUtil.GsonString(bean);
            Logger.e("CMSC0706--查询CTSCan统计--上传参数",params);
            OkHttpUtils
                    .postString()
                    .url(NetApi.CTSCanSummary)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(params)
                    .build()
                    .execute(new QuerySummaryDataCallback());
        }catch (Exception e){
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }

    }
    /**
     * Turns the reply body into a CTSCanSummaryResultBean and updates the list, paging and spinner
     * state from it.
     */
    public class QuerySummaryDataCallback extends Callback{

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();
            String string = response.body().string();
            MyLog.loger("CMSC0706--查询CTSCan统计--返回值",string);
            return GsonUtil.GsonToBean(string,CTSCanSummaryResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            mSwiplayout.setRefreshing(false);
            dismissProgressDialog();
            Logger.e("Exception",e.toString());
            // Undoes the increment made by load-more so the same page is requested again, e.g.
            // page 3 fails, CTSCanPage goes back to 2 and the next load-more asks for 3 again.
            if (CTSCanPage > 1) {
                CTSCanPage--;
                rvListAdapter.loadMoreFail();
            }
        }

        @Override
        public void onResponse(Object response, int id) {
            mSwiplayout.setRefreshing(false);
            CTSCanSummaryResultBean resultBean= (CTSCanSummaryResultBean) response;
            try{
                int systemVersion = Utils.GetSystemCurrentVersion();
                if (resultBean!=null){
                    int errorno = resultBean.getErrno();
                    if (errorno == 0) {
                        if (resultBean.getResult()!=null){
                            // Refresh replaces the whole list and leaves the load-more state as it
                            // was; the append branch decides whether more pages exist from the
                            // size of this page.
                            if (isRefresh){
                                mDataList.clear();
                                mDataList.addAll(resultBean.getResult());
                                rvListAdapter.notifyDataSetChanged();
                                isRefresh=false;

                            }else{
                                mDataList.addAll(resultBean.getResult());
                                rvListAdapter.notifyDataSetChanged();
                                // A short page is taken as the last one, e.g. 7 rows ends
                                // load-more, while exactly 20 rows allows one more request.
                                if (resultBean.getResult().size() < 20) {
                                    rvListAdapter.loadMoreEnd(false);
                                } else {
                                    rvListAdapter.loadMoreComplete();
                                }
                            }

                        }else{
                            rvListAdapter.loadMoreEnd(false);
                        }
                    } else if(errorno == 2){
                        Util.showDialogLogin((AppCompatActivity) getActivity());
                    }else {
                        // Any other errno, including 7, shows getErrstr_cn when
                        // GetSystemCurrentVersion returns 0 and getErrstr otherwise.
                        if (errorno==7){
                            if (systemVersion==0){
                                showToast(resultBean.getErrstr_cn());
                            }else{
                                showToast(resultBean.getErrstr());
                            }
                        }else{
                            if (systemVersion==0){
                                showToast(resultBean.getErrstr_cn());
                            }else{
                                showToast(resultBean.getErrstr());
                            }
                        }
                    }

                }else{
                    // Reached when the body parsed to null; the list is left as it was.
                    showToast("NO DATA");
                }
            }catch (Exception e){
                showToast("UnFinished-Unknown Error");
            }
        }
    }
}
