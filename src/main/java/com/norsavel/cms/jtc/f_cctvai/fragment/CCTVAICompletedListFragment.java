/*
 * Shows a paged, pull-to-refresh list of AI CCTV alerts with verify_flag "1", loaded by POSTing a
 * JSON request built from the saved login and a FilterBean (type, camera IP, dates, verify labels
 * and weight) to the QueryAICCTVList endpoint. initView sets up the list, adapter, swipe layout
 * and load-more listener, reads the arguments and runs the first query. The swipe listener,
 * reFreshData and reFreshFilterData reset page to 1 and set isRefresh so the next response
 * replaces the rows, while load-more appends the next page. mDataList is the adapter's data list,
 * updated in place and followed by notifyDataSetChanged. Tapping a row opens CCTVAIDetailsActivity
 * with the alert id and the current filter values.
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

/**
 * tabLayout已完成子页面
 */
public class CCTVAICompletedListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Progress dialog text; both language branches set the same string resource.
     */
    private String msg;
    /**
     * 1-based page to fetch next; a successful page 1 leaves it at 2.
     */
    private int page = 1;
    /**
     * Set by refresh paths so onResponse clears the rows before adding new ones; cleared after a
     * success or "no data" reply.
     */
    private boolean isRefresh = false;
    /**
     * Shared with the adapter, so it must be changed in place rather than replaced.
     */
    private List<QueryAICCTVListResultBean.ResultBean> mDataList;
    private AICCTVRvListAdapter rvListAdapter;
    private SwipeRefreshLayout mSwiplayout;
    private RecyclerView rv_listview;
    /**
     * Read from the arguments; QueryList takes the project id from filterBean instead.
     */
    private String projectName;
    private String projectId;
    private boolean isLoadMore;
    /**
     * Source of every filter field in the request and of the extras passed to the detail screen;
     * it must be non-null before a query or a row tap.
     */
    private FilterBean filterBean;//筛选条件
    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_cctv_ai_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        mSwiplayout = view.findViewById(R.id.swipe_refresh_layout);
        // The RecyclerView id is taken from the lib_commons resources.
        rv_listview = view.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_listview.setLayoutManager(layoutManager);
        mDataList = new ArrayList<>();
        rvListAdapter = new AICCTVRvListAdapter(R.layout.adapter_ai_cctv_list_item, mDataList);
        rv_listview.setAdapter(rvListAdapter);
        // Runs at the list end; under 10 loaded rows (the page size) the first page was short,
        // e.g. 6 rows ends paging, while a total of 10 or more requests page again.
        rvListAdapter.setOnLoadMoreListener(() -> {
            int loadSize = rvListAdapter.getData().size();
            if (loadSize >= 10) {//可能还有下一页
                QueryList();
            } else {//加载结束
                rvListAdapter.loadMoreEnd(false);
            }
        }, rv_listview);

        // The position indexes mDataList directly; the detail screen also receives the filter's
        // type, camera IP and date range plus fixed flags "list" and "1".
        rvListAdapter.setOnItemChildClickListener((baseAdapter, view1, position) -> {//点击事件
            Intent intent = new Intent(getActivity(), CCTVAIDetailsActivity.class);
            intent.putExtra("alert_id", mDataList.get(position).getId());
            intent.putExtra("details_flag", "list");
            intent.putExtra("type_id", filterBean.getType_id());
            intent.putExtra("camera_ip", filterBean.getCamera_ip());
            intent.putExtra("start_date", filterBean.getStart_date());//开始时间
            intent.putExtra("end_date", filterBean.getEnd_date());//结束时间
            intent.putExtra("false_flag", "1");
            startActivity(intent);
        });

        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Old rows stay on screen until the response replaces them.
        mSwiplayout.setOnRefreshListener(() -> {
            isRefresh = true;
            page = 1;
            QueryList();
        });
        if (Utils.GetSystemCurrentVersion() == 0) {//中文
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);//英文   日文
        }
        // getArguments() must be supplied by the creator, or these reads throw.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        filterBean=(FilterBean)getArguments().getSerializable("filterBean");
        // The first load appends to the empty list because isRefresh is still false.
        QueryList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        QueryList();
    }

    /**
     * 请求列表接口
     * 外部调用
     */
    public void reFreshData() {
        // The list is cleared and the adapter notified immediately, so the screen is empty during
        // the request.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        if (mDataList.size() > 0) {
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        isRefresh = true;
        page = 1;
        QueryList();
    }

    /**
     * 设置筛选条件后刷列表
     */
    public void reFreshFilterData(FilterBean filterBean){
        // The new filter is used by this query and by later row taps.
        this.filterBean=filterBean;
        if (mDataList.size() > 0) {
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        isRefresh = true;
        page = 1;
        QueryList();
    }


    /**
     * 查询预警列表
     */
    private void QueryList() {
        // Shown before the try so the parse step, onError and the outer catch can each dismiss it.
        showProgressDialog(msg);
        try {
            // A missing stored login makes this throw, which the outer catch handles.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QueryAICCTVListRequestBean requestBean = new QueryAICCTVListRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(Utils.getYYMMDDEEE());
            requestBean.setProject_id(filterBean.getProject_id());

            requestBean.setType_id(filterBean.getType_id());
            requestBean.setCamera_ip(filterBean.getCamera_ip());
            requestBean.setStart_date(filterBean.getStart_date());
            requestBean.setEnd_date(filterBean.getEnd_date());

            // The verify flag is fixed at "1"; the label weight is sent as a string.
            requestBean.setVerify_flag("1");
            requestBean.setVerify_labels(filterBean.getVerify_labels());
            requestBean.setVerify_label_weight(filterBean.getVerify_label_weight() + "");
            requestBean.setPage(page + "");
            // Page size 10 matches the load-more threshold.
            requestBean.setPagesize("10");
            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0014--查询alert列表--上传参数", json);
            // Asynchronous request: parseNetworkResponse turns the body into a result bean, then
            // onResponse or onError updates the list.
            OkHttpUtils.postString()
                    .url(NetApi.QueryAICCTVList + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            // The body is read once into str and reused for logging and parsing.
                            String str = response.body().string();
                            MyLog.loger("CMSC0014--查询alert列表---返回值", str);
                            return GsonUtil.GsonToBean(str, QueryAICCTVListResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // page is not advanced on failure, so a retry fetches the same page.
                            mSwiplayout.setRefreshing(false);
                            dismissProgressDialog();
                            rvListAdapter.loadMoreFail();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            mSwiplayout.setRefreshing(false);
                            QueryAICCTVListResultBean resultBean = (QueryAICCTVListResultBean) o;
                            try {
                                int SystemVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    // On success the page advances by one; e.g. a refresh with
                                    // page 1 replaces all rows and leaves page at 2.
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            if (isRefresh) {
                                                page = page + 1;
                                                if (mDataList.size() > 0) {
                                                    mDataList.clear();
                                                }
                                                mDataList.addAll(resultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                                isRefresh = false;
                                            } else {
                                                page = page + 1;
                                                mDataList.addAll(resultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                            }
                                            rvListAdapter.loadMoreComplete();
                                        }
                                    } else if (resultBean.getErrno() == 2) {//未登录
                                        Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (resultBean.getErrno() == 7) {//没有数据
                                        if (SystemVersion == 0) {//中文
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                        if (isRefresh) {
                                            // The page still advances, but each refresh path sets
                                            // it back to 1 first.
                                            page = page + 1;
                                            if (mDataList.size() > 0) {
                                                mDataList.clear();
                                            }
                                            rvListAdapter.notifyDataSetChanged();
                                            isRefresh = false;
                                        }
                                        rvListAdapter.loadMoreEnd();
                                    } else {
                                        if (SystemVersion == 0) {//中文
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                        rvListAdapter.loadMoreFail();
                                    }
                                } else {
                                    // A null bean means the body parsed to nothing.
                                    showToast("NO DATA");
                                    rvListAdapter.loadMoreFail();
                                }
                            } catch (Exception e) {
                                // Changes made before the exception, such as a cleared list, are
                                // kept.
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached when the request cannot be built, e.g. a null filter or missing login.
            dismissProgressDialog();
            e.printStackTrace();
        }
    }


}
