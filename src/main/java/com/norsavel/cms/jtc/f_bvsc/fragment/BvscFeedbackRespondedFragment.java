/*
 * Shows a paged, pull-to-refresh list of feedback records for one project, fetched with status "1"
 * and optional block, storey and units filters. initData reads the project from the fragment
 * arguments and loads page 1; swipe refresh and refreshData reload from page 1 with isRefresh set,
 * while the adapter's load-more callback asks for the next page. QueryFeedbackList is the single
 * request path: it builds the JSON body from the stored login and the shared page and filter
 * fields. Its callback either replaces or appends to mDataList, the list the adapter was built
 * with, and feedbackPage and isRefresh decide how each reply is applied.
 */
package com.norsavel.cms.jtc.f_bvsc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscFeedbackDetailsActivity;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscFeedbackListAdapter;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscFeedbackListRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscFeedbackListRsultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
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

public class BvscFeedbackRespondedFragment extends BaseVisibleInitFragment {


    private SwipeRefreshLayout mSwiplayout;         //定义手势刷新控件

    private String msg;
    /**
     * Backing list passed to the adapter in initView; every reply changes this list and then calls
     * notifyDataSetChanged, and item clicks read the tapped record from it by position.
     */
    private List<BvscFeedbackListRsultBean.ResultBean > mDataList;  //listadapter
    private BvscFeedbackListAdapter rvListAdapter;
    /**
     * Next page to request. It starts at 1 and moves on only after a reply with errno 0 and a
     * non-null result, so a failed request asks for the same page next time; both refresh paths
     * reset it to 1.
     */
    private int feedbackPage =1;        //page index

    /**
     * Set before a page-1 reload so the reply replaces the list instead of appending; it is
     * cleared by a reply with errno 0 and a result, or by errno 7.
     */
    private boolean isRefresh =false ;  //是否刷新
    private String projectName; //项目名称
    private String projectId;   //项目编号
    /**
     * Filters sent with every request; empty strings until refreshData sets them.
     */
    private String mBlock ="";
    private String mStorey="";
    private String mUnits="" ;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_feedback_list;
    }

    @Override
    public void initView(View view) {


        mSwiplayout= (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(com.norsavel.lib_commons.R.id.rv_list);

        //给RecyclerView设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        //设置数据源
        mDataList = new ArrayList<>();
        //设置Adapter
        rvListAdapter = new BvscFeedbackListAdapter(R.layout.adapter_bvsc_feedback_list_item,mDataList);
        recyclerView.setAdapter(rvListAdapter);

        rvListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pages are requested 20 at a time, so fewer than 20 items means the first page
                // was already short. Example: page 1 returns 12 items, so loadMoreEnd(false) stops
                // paging without a request. After a full page of 20 the size check stays true, so
                // the next call asks for page 2, and paging then ends only on an errno 7 reply.
                if(rvListAdapter.getData().size() >= 20)
                {
                    QueryFeedbackList();

                }
                else
                {
                    rvListAdapter.loadMoreEnd(false);
                }
            }
        },recyclerView);

        rvListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only a tap on rl_content opens the details screen, which gets the project and
                // the record's apply_id; position indexes mDataList directly.
                if (view.getId() == R.id.rl_content) {
                    Intent intent = new Intent(getActivity(), BvscFeedbackDetailsActivity.class);
                    intent.putExtra("projectName", projectName);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("applyId", mDataList.get(position).getApply_id());

                    startActivity(intent);

                }
            }
        });

        //非固定大小的的下拉布局
        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);  //设置背景色
        mSwiplayout.setProgressViewOffset(true,0,80);    //使圆圈从中间开始显示，设定圆圈开始显示和最终停留的位置
        //设置颜色
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light,android.R.color.holo_red_light,
                android.R.color.holo_orange_light,android.R.color.holo_green_light);

        mSwiplayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh reloads from page 1 with the current filters, and isRefresh makes
                // the reply replace the list rather than append to it.
                feedbackPage = 1;
                isRefresh =true ;
                QueryFeedbackList();
            }
        });

    }

    @Override
    public void initData() {


        if(Utils.GetSystemCurrentVersion() == 0)
        {
            msg = getString(R.string.processing);
        }
        else
        {
            msg = getString(R.string.processing);
        }

        // Expects arguments holding projectName and projectId; projectId stays null until this
        // runs, which is how refreshData tells whether the first load has happened.
        Bundle extras =  getArguments();
        projectName = extras.getString("projectName");
        projectId = extras.getString("projectId");

        // The first load uses any filters refreshData stored before the page was shown; isRefresh
        // is false here, but the list starts empty, so appending gives the same result.
        QueryFeedbackList();

    }

    //查询Feedback 列表
    private void QueryFeedbackList()
    {
        // The dialog opened here is closed in parseNetworkResponse, onError or the outer catch;
        // the swipe spinner is stopped in onError, onResponse or the outer catch.
        showProgressDialog(msg);
        try {

            // This assumes a LoginBean is stored under "login_bean". Any exception while building
            // the request is caught at the end, which closes the dialog and the spinner.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            final BvscFeedbackListRequestBean bvscFeedbackListRequestBean = new BvscFeedbackListRequestBean();

            bvscFeedbackListRequestBean.setUid(loginBean.getUid());     //获取用户ID
            bvscFeedbackListRequestBean.setToken(loginBean.getToken()); //获取用户Token
            bvscFeedbackListRequestBean.setProject_id(projectId );
            bvscFeedbackListRequestBean.setBlock(mBlock);
            bvscFeedbackListRequestBean.setStorey(mStorey);
            bvscFeedbackListRequestBean.setUnits(mUnits);
            // Status is fixed to "1" and the page size to 20; the 20 has to match the threshold in
            // onLoadMoreRequested.
            bvscFeedbackListRequestBean.setStatus("1");
            bvscFeedbackListRequestBean.setPage(""+feedbackPage);
            bvscFeedbackListRequestBean.setPagesize("20");

            // The isEmpty check in the log call below matters because String.replace with an empty
            // target would insert the mask between every character of the JSON.
            String queryString = GsonUtil.GsonString(bvscFeedbackListRequestBean);
            // 日志中不输出用户Token
            Logger.e("CMSC1052--查询feedback列表--上传参数",
                    TextUtils.isEmpty(loginBean.getToken()) ? queryString : queryString.replace(loginBean.getToken(), "***"));
            // Asynchronous post: parseNetworkResponse turns the body into a result bean, which
            // reaches onResponse as an Object and is cast back there.
            OkHttpUtils.postString()
                    .url(NetApi.QueryFeedbackList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(queryString)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public BvscFeedbackListRsultBean parseNetworkResponse(Response response , int id) throws Exception {
                            // Closes the dialog before the body is read and parsed, so it is
                            // already gone if parsing throws.
                            dismissProgressDialog();
                            String rspString = response.body().string();
                            Logger.e("CMSC1052--查询feedback列表--返回值",rspString);
                            return GsonUtil.GsonToBean(rspString, BvscFeedbackListRsultBean.class);
                        }


                        @Override
                        public void onError(Call call, Exception e , int id) {

                            dismissProgressDialog();
                            mSwiplayout.setRefreshing(false);
                            // Ends the pending load-more as failed so the adapter leaves its
                            // loading state.
                            rvListAdapter.loadMoreFail();
                            showToast("UnFinished-Unknown Error");

                        }
                        @Override
                        public void onResponse(Object response , int id) {
                            mSwiplayout.setRefreshing(false);
                            BvscFeedbackListRsultBean bvscFeedbackListRsultBean = (BvscFeedbackListRsultBean) response;

                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (bvscFeedbackListRsultBean != null) {
                                    // Errno 0 with a result: a refresh replaces the rows and any
                                    // other load appends them, and both advance feedbackPage by
                                    // one. For example, a refresh that loads page 1 leaves
                                    // feedbackPage at 2 for the next load-more. A null result is
                                    // treated as a failed load.
                                    if (bvscFeedbackListRsultBean.getErrno() == 0) {
                                        if (bvscFeedbackListRsultBean.getResult() != null) {
                                            if(isRefresh) {
                                                mDataList.clear();
                                                mDataList.addAll(bvscFeedbackListRsultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                                isRefresh =false;
                                                feedbackPage = feedbackPage +1;


                                            }
                                            else {
                                                feedbackPage = feedbackPage +1;
                                                mDataList.addAll(bvscFeedbackListRsultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                            }
                                            rvListAdapter.loadMoreComplete();
                                        } else {
                                            rvListAdapter.loadMoreFail();
                                        }
                                    }else if(bvscFeedbackListRsultBean.getErrno() ==2) {
                                        Util.showDialogLogin((AppCompatActivity)getActivity());
                                        rvListAdapter.loadMoreFail();
                                    } else if (bvscFeedbackListRsultBean.getErrno() == 7){//没有新的更多feedback
                                        // 信息展示
                                        if (version == 0) {
                                            // Here and in the error branch below, version 0 shows
                                            // errstr_cn and any other value shows errstr.
                                            showToast(bvscFeedbackListRsultBean.getErrstr_cn());
                                        } else {
                                            showToast(bvscFeedbackListRsultBean.getErrstr());
                                        }
                                        // On errno 7 during a refresh the old rows are cleared, so
                                        // a filter that matches nothing shows an empty list
                                        // instead of the earlier results; loadMoreEnd then stops
                                        // further paging.
                                        if(isRefresh) {
                                            isRefresh =false;
                                            mDataList.clear();
                                            rvListAdapter.notifyDataSetChanged();
                                        }

                                        rvListAdapter.loadMoreEnd();
                                    }  else {
                                        // Any other errno fails the load-more and shows the
                                        // server's message.
                                        rvListAdapter.loadMoreFail();
                                        if (version == 0) {
                                            showToast(bvscFeedbackListRsultBean.getErrstr_cn());
                                        } else {
                                            showToast(bvscFeedbackListRsultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }

                    });

        } catch (Exception ex) {
            // Reached when building the request throws; no callback runs for this attempt, so
            // feedbackPage and isRefresh keep their values.
            ex.printStackTrace();
            dismissProgressDialog();
            mSwiplayout.setRefreshing(false);
        }

    }


    /** The filter handed on when this page's tab is chosen: the page reloads only if it changed. */
    public void showFilter(String block, String storey, String units) {
        // TextUtils.equals treats two nulls as equal, so handing on the same null filter again
        // does not trigger a reload.
        if (!TextUtils.equals(block, mBlock) || !TextUtils.equals(storey, mStorey) || !TextUtils.equals(units, mUnits)) {
            refreshData(block, storey, units);
        }
    }

    /**
     * Sets the block, storey and units filters and reloads from page 1, replacing the list. The
     * filters stay for later pages and swipe refreshes. A page not shown yet only keeps them, and
     * its first load (initData) uses them.
     */
    public void refreshData(String block, String storey, String units )
    {
        mBlock = block ;
        mStorey = storey ;
        mUnits = units ;
        if (projectId == null) {
            return;
        }
        isRefresh =true ;  //是否刷新
        feedbackPage=1;
        QueryFeedbackList();

    }
}
