/*
 * Requests feedback records of one project with status "0" and shows them in a pull-to-refresh
 * list that loads more as it scrolls, 20 per page. initData reads the project from the arguments
 * and loads page 1. Pull-down and refreshData reset to page 1 with isRefresh set, so the reply
 * replaces the list, while load-more appends the next page. All requests go through
 * QueryFeedbackList, which posts a JSON body built from the saved login and the block, storey and
 * units filters. Its callback updates mDataList, feedbackPage and isRefresh and tells the adapter
 * how loading ended. Tapping a row opens BvscFeedbackDetailsActivity with that row's apply id.
 */
package com.norsavel.cms.jtc.f_bvsc.fragment;

import android.content.Intent;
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

/**
 * 项目管理---BVSC---Feedbackworkflow---Reported
 */
public class BvscFeedbackReportedFragment extends BaseVisibleInitFragment {
    private String projectName;//项目名称
    private String projectId;//项目ID

    /**
     * Rows on screen; the adapter is built over this list, so it is changed in place and each
     * change is followed by notifyDataSetChanged.
     */
    private List<BvscFeedbackListRsultBean.ResultBean> mDataList;
    private SwipeRefreshLayout mSwiplayout;
    private BvscFeedbackListAdapter rvListAdapter;

    private String msg;

    /**
     * 1-based number of the next page to request. It rises by one only after a successful non-null
     * page, so a failed load-more repeats the same page. Example: a refresh fetches page 1 and
     * leaves 2; the next load-more fetches page 2 and leaves 3.
     */
    private int feedbackPage = 1;
    /**
     * When true, the next successful reply replaces mDataList instead of being appended. Pull-down
     * and refreshData set it; a non-null result or an errno 7 reply clears it.
     */
    private boolean isRefresh = false;
    /**
     * Filters passed unchanged in every request; they start empty and change only through
     * refreshData.
     */
    private String mBlock = "";
    private String mStorey = "";
    private String mUnits = "";

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_feedback_list;
    }

    @Override
    public void initView(View v) {
        //初始化下拉刷新/上划加载的控件
        mSwiplayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);

        // The list id comes from lib_commons' R, while every other id here comes from the app's R.
        RecyclerView recyclerView = v.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mDataList = new ArrayList<>();
        rvListAdapter = new BvscFeedbackListAdapter(R.layout.adapter_bvsc_feedback_list_item, mDataList);
        recyclerView.setAdapter(rvListAdapter);
        //为数据量大于全加载的数据添加数据加载
        rvListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A further page is fetched only once the list holds at least one full page of 20
                // rows. With fewer, for example 7, everything is already on screen, so load-more
                // ends immediately.
                if (rvListAdapter.getData().size() >= 20) {
                    //进行网络请求
                    QueryFeedbackList();
                } else {
                    rvListAdapter.loadMoreEnd(false);
                }
            }
        }, recyclerView);

        //获取点击item中的元素的点击事件
        rvListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    // Only a tap on the row's rl_content child opens details, and position indexes
                    // mDataList directly.
                    case R.id.rl_content: {
                        Intent i = new Intent(getActivity(), BvscFeedbackDetailsActivity.class);
                        i.putExtra("projectName", projectName);//项目名称
                        i.putExtra("projectId", projectId);//项目ID
                        i.putExtra("applyId", mDataList.get(position).getApply_id());//apply_id

                        startActivity(i);
                    }
                    break;
                }
            }
        });
        //为整个列表添加下拉刷新的功能
        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        //设置下拉要出现的位置
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        //设置下拉刷新的进度条颜色
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        //添加事件
        mSwiplayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 with isRefresh set makes the first page replace the current
                // rows rather than be appended to them.
                feedbackPage = 1;
                isRefresh = true;
                //进行网络请求
                QueryFeedbackList();
            }
        });

    }

    @Override
    public void initData() {
        //获取语言信息，加载语言资源
        if (Utils.GetSystemCurrentVersion() == 0) {
            this.msg = getString(R.string.processing);
        } else {
            this.msg = getString(R.string.processing);
        }
        //获取项目信息
        this.projectName = getArguments().getString("projectName");
        this.projectId = getArguments().getString("projectId");
        QueryFeedbackList();
    }

    private void QueryFeedbackList() {
        // The dialog is shown before the try, so the callbacks and the catch below can each close
        // it.
        showProgressDialog(msg);
        try {
            //从SharedPreferences读取登录成功的用户信息
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            BvscFeedbackListRequestBean requestBean = new BvscFeedbackListRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(this.projectId);
            requestBean.setBlock(this.mBlock);
            requestBean.setStorey(this.mStorey);
            requestBean.setUnits(this.mUnits);
            // The status value is the only field fixed for this page. The page size of 20 has to
            // agree with the 20-row check in the load-more listener.
            requestBean.setStatus("0");
            requestBean.setPage(this.feedbackPage + "");
            requestBean.setPagesize("20");
            // Serialisation happens while the token is still set, and the token is nulled only
            // afterwards. Reversing these steps would strip the token from the request itself, not
            // only from the log.
            String uploadString = GsonUtil.GsonString(requestBean);
            //日志中不输出token
            requestBean.setToken(null);
            Logger.e("CMSC1052--查询feedback列表--上传参数", GsonUtil.GsonString(requestBean));

            OkHttpUtils.postString()
                    .url(NetApi.QueryFeedbackList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(uploadString)
                    .build()
                    .execute(new Callback<BvscFeedbackListRsultBean>() {
                        @Override
                        public BvscFeedbackListRsultBean parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog closes once a reply arrives, before its body is read;
                            // onError closes it too.
                            dismissProgressDialog();
                            String resultString = response.body().string();
                            Logger.e("CMSC1052--查询feedback列表--返回值", resultString);
                            return GsonUtil.GsonToBean(resultString, BvscFeedbackListRsultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            /*网络错误*/
                            dismissProgressDialog();
                            // A network error stops the spinner and marks load-more failed.
                            // feedbackPage is untouched, so a retry requests the same page.
                            mSwiplayout.setRefreshing(false);
                            rvListAdapter.loadMoreFail();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(BvscFeedbackListRsultBean response, int id) {
                            mSwiplayout.setRefreshing(false);
                            try {
                                // A value of 0 makes the toasts below use getErrstr_cn; any other
                                // value uses getErrstr.
                                int versionId = Utils.GetSystemCurrentVersion();
                                if (response != null) {
                                    if (response.getErrno() == 0) {
                                        // With errno 0 and a null result, the list, page and
                                        // isRefresh are left as they were; load-more is failed.
                                        if (response.getResult() != null) {
                                            // A refresh swaps in the new rows and moves
                                            // feedbackPage from 1 to 2, so the next load-more asks
                                            // for page 2.
                                            if (isRefresh) {
                                                mDataList.clear();
                                                mDataList.addAll(response.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                                isRefresh = false;

                                                feedbackPage += 1;
                                            } else {
                                                //页数+1
                                                feedbackPage += 1;
                                                mDataList.addAll(response.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                            }
                                            //数据加载完成
                                            rvListAdapter.loadMoreComplete();
                                        } else {
                                            rvListAdapter.loadMoreFail();
                                        }
                                    } else if (response.getErrno() == 2) {
                                        // errno 2 opens the login dialog without a toast and keeps
                                        // the current rows.
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                        rvListAdapter.loadMoreFail();
                                    } else if (response.getErrno() == 7) {
                                        if (versionId == 0) {
                                            showToast(response.getErrstr_cn());
                                        } else {
                                            showToast(response.getErrstr());
                                        }
                                        //刷新
                                        if (isRefresh) {
                                            isRefresh = false;

                                            mDataList.clear();
                                            rvListAdapter.notifyDataSetChanged();
                                        }
                                        //结束加载
                                        rvListAdapter.loadMoreEnd();
                                    } else {
                                        if (versionId == 0) {
                                            showToast(response.getErrstr_cn());
                                        } else {
                                            showToast(response.getErrstr());
                                        }
                                        rvListAdapter.loadMoreFail();
                                    }
                                } else {
                                    // A null parsed reply only shows this toast.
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
            dismissProgressDialog();
            mSwiplayout.setRefreshing(false);
        }
    }

    /** The filter handed on when this page's tab is chosen: the page reloads only if it changed. */
    public void showFilter(String block, String storey, String units) {
        // TextUtils.equals counts two nulls as equal, so the same three values, nulls included,
        // cause no request.
        if (!TextUtils.equals(block, mBlock) || !TextUtils.equals(storey, mStorey) || !TextUtils.equals(units, mUnits)) {
            refreshData(block, storey, units);
        }
    }

    /**
     * Entry point for applying block, storey and units filters. It stores them, restarts at page 1
     * and marks a refresh so the response replaces the list. A page not shown yet only keeps the
     * filters, and its first load (initData) uses them.
     */
    public void refreshData(String block, String storey, String units) {
        this.mBlock = block;
        this.mStorey = storey;
        this.mUnits = units;
        // projectId is filled only by initData, so null here means the first load is still to come
        // and will use the stored filters.
        if (this.projectId == null) {
            return;
        }
        this.isRefresh = true;
        this.feedbackPage = 1;
        QueryFeedbackList();
    }

}
