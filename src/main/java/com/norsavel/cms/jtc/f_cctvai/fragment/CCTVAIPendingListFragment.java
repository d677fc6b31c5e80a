/*
 * Shows a paged, pull-to-refresh list of AI camera alerts fetched by a JSON POST and filtered by a
 * FilterBean taken from the fragment arguments. initView wires the RecyclerView, adapter,
 * load-more, item-click and pull-down listeners, reads the arguments, then fires the first query.
 * Every load path (first load, pull-down, load-more, reFreshData, reFreshFilterData) goes through
 * QueryList, which builds the request from the saved login bean, the current filter and page, a
 * page size of 10 and a verify flag of "0". The shared fields page and isRefresh decide in
 * onResponse whether results replace or extend mDataList.
 */
package com.norsavel.cms.jtc.f_cctvai.fragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cctvai.activity.CCTVAIDetailsActivity;
import com.norsavel.cms.jtc.f_cctvai.adapter.AICCTVRvListAdapter;
import com.norsavel.cms.jtc.f_cctvai.bean.FilterBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAICCTVListRequestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAICCTVListResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.base.BaseFragment;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class CCTVAIPendingListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private String msg;
    private SwipeRefreshLayout mSwiplayout;
    private RecyclerView rv_listview;
    /**
     * Next page to request, starting at 1; the refresh paths reset it to 1 and only onResponse
     * advances it.
     */
    private int page=1;
    /**
     * When true, the next accepted response replaces the list instead of appending to it;
     * onResponse clears it once used.
     */
    private boolean isRefresh=false;
    private String projectName;
    private String projectId;
    private AICCTVRvListAdapter rvListAdapter;
    /**
     * The same list instance is handed to the adapter, so changing it and calling
     * notifyDataSetChanged updates the view; the item click handler indexes into it by adapter
     * position.
     */
    private List<QueryAICCTVListResultBean.ResultBean> mDataList;
    /**
     * Read from the arguments in initView and swapped by reFreshFilterData; QueryList and the
     * click handler both dereference it.
     */
    private FilterBean filterBean;


    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_cctv_ai_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        mSwiplayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        rv_listview=(RecyclerView)view.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); //方向
        rv_listview.setLayoutManager(layoutManager);
        mDataList = new ArrayList<QueryAICCTVListResultBean.ResultBean>();
        // The adapter holds a reference to mDataList rather than its own copy of the rows.
        rvListAdapter = new AICCTVRvListAdapter(R.layout.adapter_ai_cctv_list_item,mDataList);
        rv_listview.setAdapter(rvListAdapter);

        rvListAdapter.setOnLoadMoreListener(() -> {
            // Only a list holding at least one full page of 10 asks for the next page; for
            // example, 7 rows after the first load means the server sent less than a page, so the
            // end is marked with no request.
            if(rvListAdapter.getData().size()>=10){
                QueryList();
            }else {
                rvListAdapter.loadMoreEnd(false);
            }
        },rv_listview);

        rvListAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            Intent intent=new Intent(getActivity(), CCTVAIDetailsActivity.class);
            // The same position is used for mDataList, which matches because the adapter was built
            // on that list.
            intent.putExtra("alert_id",mDataList.get(position).getId());
            intent.putExtra("details_flag","list");
            // The filter values sent are the ones active at tap time, including any set later by
            // reFreshFilterData.
            intent.putExtra("type_id",filterBean.getType_id());
            intent.putExtra("camera_ip",filterBean.getCamera_ip());
            intent.putExtra("start_date",filterBean.getStart_date());
            intent.putExtra("end_date",filterBean.getEnd_date());
            intent.putExtra("false_flag","0");
            startActivity(intent);
        });

        //设置下拉圆圈的背景色
        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        //设置下拉圆圈的位置
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        //设置進度動畫之間顔色
        mSwiplayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        //下拉刷新
        mSwiplayout.setOnRefreshListener(() -> {
            // Setting isRefresh makes onResponse replace the rows, and page 1 restarts paging from
            // the top.
            isRefresh=true;
            page=1;
            QueryList();
        });

        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // getArguments() is dereferenced directly, so the fragment needs an arguments bundle; the
        // request itself takes its project id from filterBean, not from these fields.
        projectName=getArguments().getString("projectName");
        projectId=getArguments().getString("projectId");
        filterBean= (FilterBean)getArguments().getSerializable("filterBean");

        QueryList();
    }

    /**
     * 下拉刷新接口调用
     */
    @Override
    public void onRefresh() {
        // Unlike the pull-down lambda, this path empties the list itself and leaves isRefresh
        // unchanged, so the response is added to the emptied list through whichever branch
        // isRefresh selects.
        page=1;
        if(mDataList.size()>0){
            mDataList.clear();
        }
        QueryList();
    }

    /**
     * 重新加载列表
     */
    public void reFreshData(){
        projectName=getArguments().getString("projectName");
        projectId=getArguments().getString("projectId");
        // Clearing and notifying here removes stale rows at once, before the new request returns.
        if(mDataList.size()>0){
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        isRefresh=true;
        page=1;
        QueryList();
    }

    public void reFreshFilterData(FilterBean bean){
        // The new filter applies to this query, to later load-more pages and to item clicks.
        this.filterBean=bean;
        if(mDataList.size()>0){
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        isRefresh=true;
        page=1;
        QueryList();
    }

    private void QueryList(){
        // The dialog is dismissed in parseNetworkResponse, in onError, or in the outer catch if
        // building the request fails.
        showProgressDialog(msg);
        try {
            // The login bean is rebuilt from the preference string stored under "login_bean"; a
            // failure here falls to the outer catch, which only dismisses the dialog.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QueryAICCTVListRequestBean param=new QueryAICCTVListRequestBean();
            param.setUid(loginBean.getUid());
            param.setToken(Utils.getYYMMDDEEE());
            param.setProject_id(filterBean.getProject_id());
            param.setType_id(filterBean.getType_id());
            param.setCamera_ip(filterBean.getCamera_ip());
            param.setStart_date(filterBean.getStart_date());
            param.setEnd_date(filterBean.getEnd_date());
            param.setVerify_flag("0");
            param.setVerify_labels(filterBean.getVerify_labels());
            param.setVerify_label_weight(""+filterBean.getVerify_label_weight());
            param.setPage(""+page);
            // This page size of 10 matches the threshold the load-more listener checks.
            param.setPagesize("10");
            String jsonStr= GsonUtil.GsonString(param);
            Logger.e("APP0014--查询alert列表--上传参数",jsonStr);

            OkHttpUtils.postString()
                    .url(""+ NetApi.QueryAICCTVList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new Callback(){

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog is closed as soon as a response arrives, before the body
                            // is read or parsed.
                            dismissProgressDialog();
                            String result=response.body().string();
                            MyLog.loger("APP0014--查询alert列表--返回值",result);
                            // The bean returned here is what onResponse receives; it can be null,
                            // which onResponse handles in its last branch.
                            return GsonUtil.GsonToBean(result,QueryAICCTVListResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network error, the list and page stay as they were, so a retry
                            // asks for the same page again.
                            mSwiplayout.setRefreshing(false);//关闭刷新
                            dismissProgressDialog();
                            rvListAdapter.loadMoreFail();
                            e.printStackTrace();
                            Logger.e("Exception",e.toString());
                        }
                        @Override
                        public void onResponse(Object response, int id) {
                            mSwiplayout.setRefreshing(false);
                            QueryAICCTVListResultBean resultBean= (QueryAICCTVListResultBean)response;
                            try {
                                int SystemCV= Utils.GetSystemCurrentVersion();
                                if(resultBean!=null){

                                    // With errno 0 but a null result, nothing beyond stopping the
                                    // refresh spinner happens.
                                    if(resultBean.getErrno()==0){
                                        if(resultBean.getResult()!=null){
                                            Logger.e("TAG","0000000000000000000");
                                            Logger.e("TAG",""+isRefresh);
                                            if(isRefresh){//刷新
                                                // Worked trace: after a pull-down page is 1, page 1
                                                // replaces the list and page becomes 2; the next
                                                // load-more asks for page 2, appends it, and page
                                                // becomes 3.
                                                page+=1;
                                                if(mDataList.size()>0){
                                                    mDataList.clear();
                                                }
                                                mDataList.addAll(resultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                                isRefresh=false;
                                            }else {//加载更多
                                                page+=1;
                                                mDataList.addAll(resultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                            }
                                            // Lets the adapter accept further load-more triggers
                                            // after this page.
                                            rvListAdapter.loadMoreComplete();
                                        }
                                    }else if(resultBean.getErrno() == 2){//需要重新登录
                                        Logger.e("resultBean.getErrno()==2",""+resultBean.getErrno());
                                        // The list, page and isRefresh are left untouched while
                                        // the login dialog is shown.
                                        Util.showDialogLogin((AppCompatActivity)getActivity());
                                    }else if(resultBean.getErrno() == 7){ //没有数据
                                        Logger.e("TAG","777777777777777");
                                        Logger.e("TAG",""+isRefresh);
                                        // On a refresh, an errno 7 reply empties the list; in
                                        // every case loadMoreEnd stops further paging.
                                        if(isRefresh){
                                            page+=1;
                                            mDataList.clear();
                                            rvListAdapter.notifyDataSetChanged();
                                            isRefresh=false;
                                        }
                                        rvListAdapter.loadMoreEnd();
                                    }else {
                                        Logger.e("TAG","else");
                                        // A SystemCV of 0 selects getErrstr_cn, and any other
                                        // value selects getErrstr.
                                        if (SystemCV == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                        rvListAdapter.loadMoreFail();
                                    }
                                }else {
                                    Logger.e("TAG","空空空空空空");
                                    // A null bean on a refresh clears the rows and consumes
                                    // isRefresh, as with errno 7, but the footer is set to failed
                                    // so load-more can be retried.
                                    if(isRefresh){
                                        page+=1;
                                        if(mDataList.size()>0){
                                            mDataList.clear();
                                        }
                                        rvListAdapter.notifyDataSetChanged();
                                        isRefresh=false;
                                    }
                                    showToast("NO DATA");
                                    rvListAdapter.loadMoreFail();
                                }
                            }catch (Exception e){
                                // Any exception while applying the response is reported only as a
                                // toast; rows already added stay in the list.
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // This catch covers only failures while building the request, such as a missing login
            // bean or filter.
            dismissProgressDialog();
            e.printStackTrace();
        }
    }
}
