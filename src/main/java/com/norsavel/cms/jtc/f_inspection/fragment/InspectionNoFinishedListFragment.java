/*
 * Shows the unfinished inspections of one project as a paged list with pull-to-refresh, fetching
 * 20 rows per request with status 0. initView takes projectName, projectId and listType from the
 * arguments and wires up the adapter, load-more, item clicks and swipe refresh. Every loading path
 * calls QueryInspectionNoFinishedList, and its callback updates dataList. Those paths share
 * ptwPage, the next page to ask for, and isRefresh, which makes the next successful answer replace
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
 * 功能描述： 检查单未完成列表
 */
public class InspectionNoFinishedListFragment extends BaseVisibleInitFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView rvFinishedListview;
    private RvInspectionNoFinishedListAdapter rvListAdapter;
    /**
     * The adapter is built on this list, and a click's position indexes into it.
     */
    private ArrayList<QueryInspectionNoFinishedListResultBean.ResultBean> dataList = new ArrayList<>();
    private SwipeRefreshLayout mSwiplayout;
    private int lastVisibleItem = 0;
    /**
     * Starts at 1 and gains one after each successful answer with a result, so after pages 1 and 2
     * it holds 3.
     */
    private int ptwPage = 1;

    private String projectName;//项目名称
    private String projectId;//项目ID
    private String listType;//列表内容类型
    private String msg;//等待窗口显示的内容
    /**
     * Only reFreshData sets this, and the first successful answer clears it. A pull refresh leaves
     * it false and relies on emptying the list first.
     */
    private boolean isRefresh = false;//加载数据标识(true:刷新)


    @Override
    public void initView(View view) {
        mSwiplayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        rvFinishedListview = view.findViewById(R.id.rv_finished_list);

        //获取当前系统版本
        int isEnVersion = Utils.GetSystemCurrentVersion();
        if (isEnVersion == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // Without arguments getArguments() returns null and these calls throw; all three values
        // are sent or forwarded on later.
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
                // A full page of 20, the size sent with each request, is needed before more are
                // requested. Example: 7 rows end load-more at once, while 40 rows after two pages
                // request page 3.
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
                // Taps elsewhere in the row are ignored; rl_content opens the details with that
                // row's check_id.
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
        // The spinner scales in and settles 80 pixels from the top.
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwiplayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // Requests page ptwPage, which is 1 unless an earlier answer has already moved it on.
        QueryInspectionNoFinishedList();
    }

    /**
     * 功能描述： 重新加载数据
     */
    public void reFreshData() {
        // Reading the arguments again picks up any change a caller made before calling. The
        // current rows stay on screen until the answer replaces them. Example: with ptwPage at 3
        // it goes back to 1, and a successful answer leaves 2.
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
        // This empties the rows before fetching, so page 1 is added to an empty list even though
        // isRefresh stays false.
        this.ptwPage = 1;
        if (dataList.size() > 0) {
            dataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }

        QueryInspectionNoFinishedList();
    }

    /**
     * 功能描述： 查询未完成检查单列表
     */
    private void QueryInspectionNoFinishedList() {
        // The callback or the catch below closes this dialog.
        showProgressDialog(msg);
        try {
            // An exception anywhere from here through building the request is caught below, and
            // then no request goes out.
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
            // Status 0 is the only field that differs from the finished list's request, which
            // sends 1 to the same endpoint.
            queryInspectionNoFinishedListRequestBean.setStatus("0");
            queryInspectionNoFinishedListRequestBean.setIns_type(listType);
            String requestJson = GsonUtil.GsonString(queryInspectionNoFinishedListRequestBean);
            //日志中隐藏token
            String token = loginBean.getToken();
            // The token is masked wherever it appears in the JSON. A null token would make replace
            // throw, and an empty one has nothing to mask, so both are logged unchanged.
            String logJson = (token == null || token.isEmpty()) ? requestJson : requestJson.replace(token, "***");
            Logger.e("CMSC0502--查询未完成检查单列表--上传参数", logJson);
            // The call is asynchronous, and the callback class below handles its outcome.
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
        return R.layout.fragment_inspection_no_finished;
    }

    /**
     * 功能描述： 未完成检查单列表查询回调类
     */
    public class QueryInspectionNoFinishedListCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            // The dialog is closed before the body is read, so it closes even when reading or
            // parsing fails.
            dismissProgressDialog();
            String string = response.body().string();
            Logger.e("CMSC0502--查询检查单列表--返回值", string);
            return GsonUtil.GsonToBean(string, QueryInspectionNoFinishedListResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // The failure stops the spinner and marks load-more failed without moving ptwPage, so
            // another attempt repeats the same page.
            dismissProgressDialog();
            mSwiplayout.setRefreshing(false);
            rvListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(Object response, int id) {
            mSwiplayout.setRefreshing(false);
            QueryInspectionNoFinishedListResultBean bean = (QueryInspectionNoFinishedListResultBean) response;
            Logger.e("CMSC0502--查询未完成检查单列表--返回值", GsonUtil.GsonString(bean));

            try {
                int isEnVersion = Utils.GetSystemCurrentVersion();
                if (bean != null) {
                    if (bean.getErrno() == 0) {//成功
                        // A success whose result is null leaves the rows, page and load-more state
                        // untouched.
                        if (bean.getResult() != null) {//有子项数据,判断是刷新还是加载分页
                            // A refresh replaces every row and a load-more adds to them; both move
                            // ptwPage forward by one.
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
                            // Lets the adapter fire load-more again at the end of the list.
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
                        // Errno 7 stops further load-more requests.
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
                // Any exception while applying the answer shows only this toast; the rows keep
                // their previous contents.
                showToast("UnFinished-Unknown Error");
            }
        }
    }
}
