/*
 * Shows a paged list of items requested with status "1" for one project, with pull-to-refresh,
 * load-more, and a tap on a row that opens CTSCanOperateActivity with that row's applyId. initData
 * reads projectId and projectName from the arguments and requests page 1. QuerySummaryData then
 * posts a JSON request, and QuerySummaryDataCallback parses the reply and merges it into
 * mDataList, the list the adapter was built with. CTSCanPage and isRefresh are shared between
 * request and callback: the page advances before a load-more request and steps back when that
 * request fails, while isRefresh decides whether a reply replaces or extends the list.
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

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * CTSCan处理完成--Fragment
 */
public class CTSCanBlockCompletedFragment extends BaseVisibleInitFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {

    private SwipeRefreshLayout mSwiplayout;
    private RecyclerView mRvList;
    private ArrayList<CTSCanSummaryResultBean.ResultBean> mDataList;
    private String projectId, projectName;
    private String msg;
    private CTSCanSummaryPendingAdapter rvListAdapter;
    private boolean isLoadMore;
    /**
     * Page number sent with each request, starting at 1; it must match the page whose reply the
     * callback is handling, which is why onError steps it back after a failed load-more.
     */
    private int CTSCanPage = 1;
    /**
     * Set only by reFreshData; while it is true, the next successful non-null result replaces the
     * list instead of appending, and it is cleared only on that path.
     */
    private boolean isRefresh = false;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_cts_pending;
    }

    @Override
    public void initView(View view) {

        mSwiplayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);//初始化控件
        mRvList = (RecyclerView) view.findViewById(com.norsavel.lib_commons.R.id.rv_list);//初始化RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(manager);

        mDataList = new ArrayList<>();
        rvListAdapter = new CTSCanSummaryPendingAdapter(R.layout.adapter_summary_item, mDataList);
        mRvList.setAdapter(rvListAdapter);
        rvListAdapter.setOnItemChildClickListener(this);

        //上拉加载
        rvListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The size is the total already loaded, compared with the page size of 20 sent by
                // QuerySummaryData; for example, one full page of 20 asks for page 2, while a
                // first page of 12 ends loading at once.
                if (rvListAdapter.getData().size() >= 20) {
                    CTSCanPage++;
                    QuerySummaryData();
                } else {
                    rvListAdapter.loadMoreEnd(false);
                }
            }
        }, mRvList);

        // 设置下拉进度的背景颜色
        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        // setProgressViewOffset 设置进度条的初始偏移量
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        //setColorSchemeResources 设置下拉进度的主题颜色
        mSwiplayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        //设置下拉刷新监听
        mSwiplayout.setOnRefreshListener(this);

    }

    @Override
    public void initData() {
        // Both branches pick the same string, so the dialog text does not depend on the version
        // value.
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // getArguments() must be non-null here; if the bundle lacks either key, getString yields
        // null and the request goes out with a null project field.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");

        //获取SummaryData
        QuerySummaryData();
    }


    @Override
    public void onRefresh() {
        // The list is cleared before the request, but isRefresh stays false, so the reply takes
        // the append path; on an empty list that acts as a replace and still applies the under-20
        // end check.
        CTSCanPage = 1;
        if (mDataList.size() > 0) {
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        QuerySummaryData();
    }

    /**
     * Unlike onRefresh, keeps the current rows visible until the reply arrives, when the isRefresh
     * branch in onResponse replaces them; that branch calls neither loadMoreEnd nor
     * loadMoreComplete.
     */
    public void reFreshData() {
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        isRefresh = true;
        CTSCanPage = 1;
        QuerySummaryData();
    }

    /**
     * 回调传值接口
     */
    public interface CallBackValue {
        public void SendMessageValue(String message);
    }

    /**
     * 单击事件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes mDataList, the list the adapter was constructed with; only a tap on
        // rl_content starts CTSCanOperateActivity, and other views do nothing.
        switch (view.getId()) {
            case R.id.rl_content:
                Intent intent = new Intent(getActivity(), CTSCanOperateActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("applyId", mDataList.get(position).getApply_id());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void QuerySummaryData() {
        // The dialog shown here is dismissed in parseNetworkResponse, in onError, or in the catch
        // below, depending on where the request ends.
        showProgressDialog(msg);
        try {
            // Both beans are restored from stored preference strings; any exception while
            // restoring them or reading their fields is caught below, which closes the dialog and
            // shows a toast instead of sending.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfo = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            CheckListRequestBean parambean = new CheckListRequestBean();
            parambean.setUid(loginBean.getUid());
            parambean.setToken(loginBean.getToken());
            parambean.setCompany_id(userInfo.getCompany_id());
            parambean.setProject_id(projectId);

            // 已处理
            parambean.setStatus("1");
            parambean.setPage(CTSCanPage + "");
            parambean.setPagesize("20");

            String param = GsonUtil.GsonString(parambean);
            OkHttpUtils.postString().url(NetApi.CTSCanSummary)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(param)
                    .build()
                    .execute(new QuerySummaryDataCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }

    public class QuerySummaryDataCallback extends Callback {
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {

            // Dismisses the dialog before reading the body, so it closes even if parsing then
            // throws; onResponse never dismisses it.
            dismissProgressDialog();
            String resutl = response.body().string();
            MyLog.loger("CMSC0706--查询CTSCan统计--返回值", resutl);
            return GsonUtil.GsonToBean(resutl, CTSCanSummaryResultBean.class);

        }

        @Override
        public void onError(Call call, Exception e, int id) {
            mSwiplayout.setRefreshing(false);
            dismissProgressDialog();
            Logger.e("Exception", e.toString());
            // Only a failed load-more rolls the page back: for example, if page 3 fails,
            // CTSCanPage returns to 2 so the next load-more asks for 3 again, while a failed page
            // 1 leaves it at 1.
            if (CTSCanPage > 1) {
                CTSCanPage--;
                rvListAdapter.loadMoreFail();
            }
        }

        @Override
        public void onResponse(Object response, int id) {
            mSwiplayout.setRefreshing(false);
            CTSCanSummaryResultBean resultBean = (CTSCanSummaryResultBean) response;
            try {
                int currentVersion = Utils.GetSystemCurrentVersion();
                // 返回值不为空的情况
                if (resultBean != null) {
                    // errno 为0的情况
                    if (resultBean.getErrno() == 0) {
                        if (resultBean.getResult() != null) {
                            // 刷新数据
                            if (isRefresh) {
                                mDataList.clear();
                                mDataList.addAll(resultBean.getResult());
                                rvListAdapter.notifyDataSetChanged();
                                isRefresh = false;
                            } else {
                                mDataList.addAll(resultBean.getResult());
                                rvListAdapter.notifyDataSetChanged();
                                // Fewer than 20 rows marks the last page, so 7 rows ends loading,
                                // while exactly 20 allows another load-more request.
                                if (resultBean.getResult().size() < 20) {
                                    rvListAdapter.loadMoreEnd(false);
                                } else {
                                    rvListAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            rvListAdapter.loadMoreEnd(false);
                        }
                    } else if (resultBean.getErrno() == 2) {
                        // Code 2 opens the login dialog; code 7 and every other non-zero code show
                        // errstr_cn when the version value is 0, and errstr otherwise.
                        Util.showDialogLogin((AppCompatActivity) getActivity());
                    } else if (resultBean.getErrno() == 7) {
                        if (currentVersion == 0) {
                            showToast(resultBean.getErrstr_cn());
                        } else {
                            showToast(resultBean.getErrstr());
                        }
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
    }

}
