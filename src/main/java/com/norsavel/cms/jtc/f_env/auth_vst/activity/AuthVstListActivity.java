/*
 * Shows a paged list of visit records for one project, fetched as JSON from
 * NetApi.QueryAuthVstList 20 rows at a time and displayed through AuthVstListAdapter. initView
 * wires the views and listeners, and initData reads the project extras and starts the first
 * request. QueryPendingList is the single fetch path, used by the first load, pull-to-refresh,
 * load-more and a returned filter. The fields page, mDataList and the filter values are shared
 * state: refresh and filter reset page to 1 and clear the list before fetching, and each
 * successful page appends rows and advances page. Row taps open the detail or edit screen, and the
 * header buttons open the filter screen or the apply screen.
 */
package com.norsavel.cms.jtc.f_env.auth_vst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_env.auth_vst.adapter.AuthVstListAdapter;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuthVstListRequestBean;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuthVstListResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.cms.jtc.view.SwipeItemLayout;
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

public class AuthVstListActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener, SwipeRefreshLayout.OnRefreshListener {
    private AuthVstListAdapter rvListAdapter;
    /**
     * Text for the progress dialog shown during each fetch; initData sets it before the first
     * request.
     */
    private String msg;
    private String projectName;//传递的项目名称
    private String projectId;//传递的项目ID
    /**
     * Filter values sent with every request and passed back to the filter screen when it is
     * reopened; they stay empty until the filter screen returns values.
     */
    private String typeId = "", typeName = "";
    private String startDateDay = "", endDateDay = "";//开始时间;结束时间
    /** 1-based page of the next request, raised after each page that arrives. */
    private int page = 1;

    private ImageView refreshBtn;
    private TextView tvProjectName;
    /**
     * The adapter is given this same list object, so rows added to it or cleared from it appear
     * once notifyDataSetChanged is called.
     */
    private List<AuthVstListResultBean.ResultBean> mDataList;
    private SwipeRefreshLayout mSwiplayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_auth_vst_list;
    }

    @Override
    public void initView() {
        TextView tvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.authvst_title);
        Button btnLeft = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(this);

        ImageView btnRight = (ImageView) findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(R.mipmap.checklist_filter);
        btnRight.setOnClickListener(this);

        refreshBtn = (ImageView) findViewById(com.norsavel.lib_commons.R.id.refresh_btn);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setImageResource(R.mipmap.copy);
        refreshBtn.setOnClickListener(this);

        tvProjectName = (TextView) findViewById(R.id.tv_project_name);
        mSwiplayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        RecyclerView rvList = (RecyclerView) findViewById(com.norsavel.lib_commons.R.id.rv_list);
        //设置RecyclerView管理器
        LinearLayoutManager layoutmManage = new LinearLayoutManager(this);
        layoutmManage.setOrientation(OrientationHelper.VERTICAL);
        rvList.setLayoutManager(layoutmManage);
        mDataList = new ArrayList<>();
        rvListAdapter = new AuthVstListAdapter(R.layout.adapter_auth_vist_list_item, mDataList);
        rvList.setAdapter(rvListAdapter);
        rvListAdapter.setOnItemChildClickListener(this);
        // Pages hold 20 rows, so if the first page brings 12 rows the list stays under 20, and
        // scrolling to the end calls loadMoreEnd instead of asking for page 2.
        rvListAdapter.setOnLoadMoreListener(() -> {
            //已有至少20条数据时继续请求，否则结束加载更多
            if (rvListAdapter.getData().size() >= 20) {
                QueryPendingList();
            } else {
                rvListAdapter.loadMoreEnd(false);
            }
        }, rvList);

        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        // 设置刷新圆圈圈出现的位置
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        // 设置刷新圆圈圈的颜色
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mSwiplayout.setOnRefreshListener(this);
        //设置SwipeItemLayout
        rvList.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // The launching screen must supply projectName, projectId and power; power must be present
        // because it is compared directly.
        Bundle extras = getIntent().getExtras();
        projectName = extras.getString("projectName");
        projectId = extras.getString("projectId");
        String power = extras.getString("power");

        tvProjectName.setText(projectName);
        // Only power "1" shows the header button that opens the apply screen.
        if (power.equals("1")) {
            refreshBtn.setVisibility(View.VISIBLE);
        } else {
            refreshBtn.setVisibility(View.GONE);
        }

        QueryPendingList();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        } else if (i == com.norsavel.lib_commons.R.id.title_bar_right_menu) {
            // Passes the current filter so the filter screen can start from it; the chosen values
            // come back through onActivityResult.
            Intent intent = new Intent(this, AuthVstFilterActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectName", projectName);
            intent.putExtra("type_id", typeId);
            intent.putExtra("type_name", typeName);
            intent.putExtra("startDateDay", startDateDay);
            intent.putExtra("endDateDay", endDateDay);
            startActivityForResult(intent, ConstantValue.AuthVstFilterCode);
        } else if (i == com.norsavel.lib_commons.R.id.refresh_btn) {
            // 进入到申请页面
            Intent intent = new Intent(mContext, AuthVstApplyActivity.class);
            // An empty visit_id with apply_flag "0" separates this launch from the edit action in
            // onItemChildClick, which sends the row's visit_id with apply_flag "1".
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectName", projectName);
            intent.putExtra("visit_id", "");
            intent.putExtra("apply_flag", "0");
            startActivity(intent);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int i = view.getId();
        // These ids are the child views that the adapter registers in convert, and position
        // indexes mDataList, which is the adapter's own data list.
        if (i == R.id.main) {
            Intent intent = new Intent(AuthVstListActivity.this, AuthVstDetailsActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectName", projectName);
            // The detail screen takes the id as a String under the key visitId, while the apply
            // screen reads visit_id.
            intent.putExtra("visitId", "" + mDataList.get(position).getVisit_id());
            startActivity(intent);
        } else if (i == R.id.tv_edit) {
            Intent intent = new Intent(mContext, AuthVstApplyActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectName", projectName);
            intent.putExtra("visit_id", mDataList.get(position).getVisit_id());
            intent.putExtra("apply_flag", "1");
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page and clearing the list before fetching makes the new first page replace
        // the old rows instead of being appended after them.
        page = 1;
        if (mDataList.size() > 0) {
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        // 请求数据;
        QueryPendingList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The filter screen must reply with ConstantValue.AuthVstFilterCode as its result code.
        // Its reply uses the keys start_date and end_date, while the request to it sends
        // startDateDay and endDateDay.
        if (requestCode == ConstantValue.AuthVstFilterCode && resultCode == ConstantValue.AuthVstFilterCode) {
            typeId = data.getStringExtra("type_id");
            typeName = data.getStringExtra("type_name");
            startDateDay = data.getStringExtra("start_date");
            endDateDay = data.getStringExtra("end_date");

            // Same reset as onRefresh, so results for the new filter start again from page 1.
            page = 1;
            if (mDataList.size() > 0) {
                mDataList.clear();
                rvListAdapter.notifyDataSetChanged();
            }
            // 请求数据;
            QueryPendingList();
        }
    }

    /**
     * Posts one page request built from the saved login and the current fields. The progress
     * dialog is dismissed when the response is parsed, on a network error, or if building the
     * request throws. Each outcome sets the adapter's load-more state, so the adapter knows
     * whether to allow, end or retry further pages.
     */
    private void QueryPendingList() {
        showProgressDialog(msg);
        try {
            // Uid and token come from the login bean stored in preferences; if it cannot be read,
            // the outer catch closes the dialog and spinner and nothing is sent.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            AuthVstListRequestBean requestClass = new AuthVstListRequestBean();
            requestClass.setUid(loginBean.getUid());
            requestClass.setToken(loginBean.getToken());
            requestClass.setProject_id(projectId);
            requestClass.setVisit_type(typeId);
            requestClass.setBegin_date(startDateDay);
            requestClass.setEnd_date(endDateDay);
            // page is only advanced in onResponse after a successful page, so a failed page is
            // asked for again with the same number on the next load-more.
            requestClass.setPage(page + "");
            requestClass.setPagesize("20");

            String logStr = GsonUtil.GsonString(requestClass);
            Logger.e("CMSC1103--查询visit列表--上传参数", logStr);
            OkHttpUtils.postString()
                    .url(NetApi.QueryAuthVstList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(logStr)
                    .build()
                    .execute(new Callback<AuthVstListResultBean>() {
                        @Override
                        public AuthVstListResultBean parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            Logger.e("CMSC1103--查询visit列表--返回值", string);
                            // An empty result sent as the object "result": {} is rewritten as an
                            // empty array so it parses into the result list; the match is literal,
                            // so "result":{} without the space is left as it is.
                            return GsonUtil.GsonToBean(string.replace("\"result\": {}", "\"result\":[]"), AuthVstListResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            mSwiplayout.setRefreshing(false);
                            rvListAdapter.loadMoreFail();
                        }

                        @Override
                        public void onResponse(AuthVstListResultBean requestResultBean, int id) {
                            //拿到请求数据以后就把刷新圈圈给禁掉
                            mSwiplayout.setRefreshing(false);
                            try {
                                int systemSetting = Utils.GetSystemCurrentVersion();
                                if (requestResultBean != null) {
                                    // errno 0 appends rows, 2 asks the user to log in again, 7
                                    // shows the message and ends load-more, and any other code
                                    // shows the message and fails load-more.
                                    if (requestResultBean.getErrno() == 0) {
                                        // A null result list leaves page unchanged and marks
                                        // load-more as failed, so the next scroll retries the same
                                        // page.
                                        if (requestResultBean.getResult() != null) {
                                            page++;
                                            mDataList.addAll(requestResultBean.getResult());
                                            rvListAdapter.notifyDataSetChanged();
                                            rvListAdapter.loadMoreComplete();
                                        } else {
                                            rvListAdapter.loadMoreFail();
                                        }
                                    } else if (requestResultBean.getErrno() == 2) {
                                        rvListAdapter.loadMoreFail();
                                        Util.showDialogLogin(AuthVstListActivity.this);
                                    } else if (requestResultBean.getErrno() == 7) {
                                        // Language setting 0 selects the errstr_cn message; any
                                        // other value selects errstr.
                                        if (systemSetting == 0) {
                                            showToast(requestResultBean.getErrstr_cn());
                                        } else {
                                            showToast(requestResultBean.getErrstr());
                                        }
                                        rvListAdapter.loadMoreEnd();
                                    } else {
                                        if (systemSetting == 0) {
                                            showToast(requestResultBean.getErrstr_cn());
                                        } else {
                                            showToast(requestResultBean.getErrstr());
                                        }
                                        rvListAdapter.loadMoreFail();
                                    }
                                } else {
                                    // A null parsed bean shows a fixed toast and leaves page and
                                    // the load-more state as they were.
                                    showToast("NO DATA");
                                    rvListAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                // Any exception while handling the response ends in a generic
                                // toast; the refresh spinner has already been stopped above.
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
}
