/*
 * Shows the finished inspections of one project as a paged list with pull-to-refresh, fetching 20
 * rows per request with status 1. initView reads projectName, projectId and listType from the
 * arguments and wires up the adapter, load-more, item clicks and swipe refresh. initData,
 * reFreshData, onRefresh and the load-more listener all call QueryInspectionNoFinishedList, whose
 * callback fills dataList. Those paths share ptwPage and isRefresh. ptwPage names the next page to
 * ask for and rises by one after each successful answer. isRefresh makes the next answer replace
 * the rows instead of adding to them.
 */
package com.norsavel.cms.jtc.f_inspection.fragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.activity.InspectionDetailsActivity;
import com.norsavel.cms.jtc.f_inspection.adapter.RvInspectionNoFinishedListAdapter;
import com.norsavel.cms.jtc.f_inspection.bean.QueryInspectionNoFinishedListRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.QueryInspectionNoFinishedListResultBean;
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
 * 功能描述： 检查单-已完成检查单Fragment
 */
public class InspectionFinishedListFragment extends BaseVisibleInitFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView rvFinishedListview;
    private RvInspectionNoFinishedListAdapter rvListAdapter;
    /**
     * The adapter was built on this list, and item clicks index into it by adapter position.
     */
    private ArrayList<QueryInspectionNoFinishedListResultBean.ResultBean> dataList = new ArrayList<>();
    private SwipeRefreshLayout mSwiplayout;
    private int lastVisibleItem = 0;
    /**
     * Next page to request, starting at 1. Each successful answer with a result adds one, so after
     * page 1 it holds 2 and load-more asks for page 2.
     */
    private int ptwPage = 1;

    private String projectName;//项目名称
    private String projectId;//项目ID
    private String listType;//列表类型
    private String msg;//等待窗口显示的内容
    /**
     * Only reFreshData sets this, and a successful answer clears it. onRefresh leaves it false, so
     * its answer is added to the list it has just emptied.
     */
    private boolean isRefresh = false;//加载数据标识(true:刷新)

    @Override
    public void initView(View view) {
        rvFinishedListview = view.findViewById(R.id.rv_finished_list);
        mSwiplayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        //获取当前系统版本
        int isEnVersion = Utils.GetSystemCurrentVersion();
        if (isEnVersion == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // getArguments() must have been supplied when the fragment was created; these values go
        // into every request and into the details screen.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        listType = getArguments().getString("listType");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvFinishedListview.setLayoutManager(mLayoutManager);
        rvListAdapter = new RvInspectionNoFinishedListAdapter(R.layout.fragment_inspection_list_item, dataList);
        rvFinishedListview.setAdapter(rvListAdapter);

        rvListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for more only when a full page is already listed (20, the page size sent
                // with each request). Example: 13 rows after page 1 end load-more at once, while
                // 20 rows request page 2.
                if (rvListAdapter.getData().size() >= 20) {
                    QueryInspectionNoFinishedList();
                } else {
                    rvListAdapter.loadMoreEnd(false);
                }
            }
        }, rvFinishedListview);

        rvListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on rl_content open the details; the row's check_id goes with the
                // project id and name.
                if (view.getId() == R.id.rl_content) {
                    Intent intent = new Intent(getActivity(), InspectionDetailsActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("projectName", projectName);
                    intent.putExtra("checkId", dataList.get(position).getCheck_id());
                    startActivity(intent);
                }
            }
        });

        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        // The spinner scales in and stops 80 pixels from the top.
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwiplayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // The first showing loads page 1, unless a refresh (a tab's tap refreshes the page before
        // showing it) has loaded it or is loading it: two page-1 answers would list it twice.
        if (!isRefresh && ptwPage == 1) {
            QueryInspectionNoFinishedList();
        }
    }

    /**
     * 功能描述： 重新加载列表数据
     */
    public void reFreshData() {
        // Re-reads the arguments, so a caller that changed them first gets the new project and
        // list type. The old rows stay visible until the answer replaces them. Example: after
        // three pages ptwPage is 4; it drops to 1, and the answer replaces all rows and leaves
        // ptwPage at 2.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        listType = getArguments().getString("listType");

        //刷新列表数据
        isRefresh = true;
        this.ptwPage = 1;
        QueryInspectionNoFinishedList();
    }

    @Override
    public void onRefresh() {
        // Unlike reFreshData, this empties the list at once, and page 1 is then added to the empty
        // list.
        this.ptwPage = 1;
        if (dataList.size() > 0) {
            dataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }

        QueryInspectionNoFinishedList();
    }

    /**
     * 功能描述： 查询已完成检查单列表
     */
    private void QueryInspectionNoFinishedList() {
        // The callback closes this dialog, or the catch below does if building the request throws.
        showProgressDialog(msg);
        try {
            // Any exception from restoring the stored login or user data onward is caught below,
            // and then no request is sent.
            String login_bean = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(login_bean);

            String userInfo = Preference.getSysparamFromSp("userInfo");
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(userInfo);

            QueryInspectionNoFinishedListRequestBean queryInspectionNoFinishedListRequestBean = new QueryInspectionNoFinishedListRequestBean();
            queryInspectionNoFinishedListRequestBean.setUid(loginBean.getUid());
            queryInspectionNoFinishedListRequestBean.setToken(loginBean.getToken());
            queryInspectionNoFinishedListRequestBean.setProject_id(projectId);
            queryInspectionNoFinishedListRequestBean.setCompany_id(userInfoBean.getCompany_id());
            queryInspectionNoFinishedListRequestBean.setFindings_id("");
            queryInspectionNoFinishedListRequestBean.setPage(this.ptwPage + "");
            queryInspectionNoFinishedListRequestBean.setPagesize("20");//默认返回20条
            // Status 1 is the only field that differs from the unfinished list's request, which
            // sends 0 to the same endpoint.
            queryInspectionNoFinishedListRequestBean.setStatus("1");
            queryInspectionNoFinishedListRequestBean.setIns_type(listType);
            String requestJson = GsonUtil.GsonString(queryInspectionNoFinishedListRequestBean);
            //日志中隐藏token
            String token = loginBean.getToken();
            // Every occurrence of the token in the JSON is masked. A null token would make replace
            // throw, and an empty one has nothing to mask, so both are logged unchanged.
            String logJson = (token == null || token.isEmpty()) ? requestJson : requestJson.replace(token, "***");
            Logger.e("CMSC0502--查询已完成检查单列表--上传参数", logJson);
            // The request is sent asynchronously, and its outcome arrives in the callback class
            // below.
            OkHttpUtils
                    .postString()
                    .url(NetApi.queryInspectionList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(requestJson)
                    .build()
                    .execute(new QueryInspectionNoFinishedListCallback());

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_inspection_finished;
    }

    /**
     * 功能描述： 已完成检查单列表查询回调类
     */
    public class QueryInspectionNoFinishedListCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            // Closing the dialog before reading the body means it is gone even if reading or
            // parsing throws.
            dismissProgressDialog();
            String string = response.body().string();
            Logger.e("CMSC0502--查询检查单列表--返回值", string);
            QueryInspectionNoFinishedListResultBean bean = GsonUtil.GsonToBean(string, QueryInspectionNoFinishedListResultBean.class);

            // onResponse receives this bean and casts it back.
            return bean;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            // Load-more is marked failed while ptwPage and isRefresh stay unchanged, so another
            // attempt asks for the same page.
            mSwiplayout.setRefreshing(false);
            rvListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(Object response, int id) {
            mSwiplayout.setRefreshing(false);
            QueryInspectionNoFinishedListResultBean bean = (QueryInspectionNoFinishedListResultBean) response;
            Logger.e("CMSC0502--查询已完成检查单列表--返回值", GsonUtil.GsonString(bean));
            try {
                int isEnVersion = Utils.GetSystemCurrentVersion();
                if (bean != null) {
                    if (bean.getErrno() == 0) {//成功
                        // A success with a null result changes nothing: no rows, no page step and
                        // no load-more completion.
                        if (bean.getResult() != null) {//有子项数据,判断是刷新还是加载分页
                            // A refresh replaces the rows and a load-more adds to them; both step
                            // ptwPage.
                            if (isRefresh) {//刷新
                                dataList.clear();
                                dataList.addAll(bean.getResult());
                                rvListAdapter.notifyDataSetChanged();
                                isRefresh = false;
                                ptwPage += 1;
                            } else {//加载分页
                                ptwPage += 1;
                                dataList.addAll(bean.getResult());
                                rvListAdapter.notifyDataSetChanged();
                            }
                            // Lets the adapter fire load-more again when the user scrolls to the
                            // end.
                            rvListAdapter.loadMoreComplete();
                        }
                    } else if (bean.getErrno() == 2) {//登录失效
                        // This cast needs the host activity to be an AppCompatActivity.
                        Util.showDialogLogin(((AppCompatActivity) getActivity()));
                    } else if (bean.getErrno() == 7) {//返回值没有新的数据
                        // Version 0 shows errstr_cn, and any other value shows errstr.
                        if (isEnVersion == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
                        }
                        // Errno 7 ends load-more, so no further pages are requested.
                        rvListAdapter.loadMoreEnd();
                    } else {
                        if (isEnVersion == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
                        }
                    }
                } else {
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                // An exception while applying the answer is shown as a toast, and the list keeps
                // what it had.
                e.printStackTrace();
                showToast("Finished-Unknown Error");
            }

        }
    }

}
