/*
 * Shows a paged list of KPI records for one project, fetched from the server 20 rows at a time.
 * initData reads the project extras and requests the first page. Pull-to-refresh, the sort toggle
 * and a returning filter screen each reset page to 1, clear mDataList and query again. The
 * adapter's load-more callback requests the next page. QueryPendingList sends the stored login,
 * project, filter fields, order and page, and its callback appends rows and advances page on
 * success. typeId, typeName and deadlineDay are handed to KPIFilterActivity and read back in
 * onActivityResult, so they stay in force for later queries until the filter screen changes them.
 */
package com.norsavel.cms.jtc.f_env.kpi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_env.kpi.adapter.KPIListAdapter;
import com.norsavel.cms.jtc.f_env.kpi.bean.KPIListRequestBean;
import com.norsavel.cms.jtc.f_env.kpi.bean.KPIListResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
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
 * KPI列表
 *
 * */
public class KPIListActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, SwipeRefreshLayout.OnRefreshListener{

    private TextView tvProjectName;

    private SwipeRefreshLayout mSwiplayout;
    /**
     * Built on mDataList, so the adapter displays whatever that list holds once it is notified.
     */
    private KPIListAdapter rvListAdapter;
    /**
     * The adapter's own backing list: clearing or appending here and then notifying the adapter is
     * how the rows shown change, and onItemChildClick indexes it by adapter position.
     */
    private List<KPIListResultBean.ResultBean> mDataList;

    /**
     * Read from the launching intent, sent with every list request and forwarded to the filter,
     * apply and details screens.
     */
    private String projectId;
    private String projectName;
    /**
     * The title bar's refresh slot is used here as the KPI apply button with a copy icon; initData
     * hides it when the caller passes no permission.
     */
    private ImageView refreshBtn;
    private ImageView iv_sort_sybmol;//排序按鈕
    private String typeId = "";//选择的类型ID
    private String typeName = "";//选择的类型Name
    private String deadlineDay = "";//截止时间ID字段
    private String order = "0";//排序规则0-按类型排、1-按时间排
    private int page = 1;//下次请求的页码（从1开始），每收到一页加1
    private String msg ;//正在处理。。。

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_kpi_list;
    }

    @Override
    public void initView() {
        TextView title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        title.setText(R.string.kpi_title);

        Button leftBtn = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);

        ImageView rightBtn = (ImageView) findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageResource(R.mipmap.checklist_filter);
        rightBtn.setOnClickListener(this);

        refreshBtn = (ImageView) findViewById(com.norsavel.lib_commons.R.id.refresh_btn);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setImageResource(R.mipmap.copy);
        refreshBtn.setOnClickListener(this);

        //基本信息
        tvProjectName = (TextView) findViewById(R.id.tv_project_name);

        //排序 内容
        LinearLayout ll_sort_content = (LinearLayout)findViewById(R.id.ll_sort_content);
        ll_sort_content.setOnClickListener(this);
        iv_sort_sybmol = (ImageView) findViewById(R.id.iv_sort_sybmol);//排序按鈕

        //KPI列表
        mSwiplayout = findViewById(R.id.swipe_refresh_layout);
        RecyclerView rvList = findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        mDataList = new ArrayList<>();
        // The row layout must contain rl_content, which the adapter registers as the clickable
        // child handled in onItemChildClick.
        rvListAdapter = new KPIListAdapter(R.layout.adapter_auth_vist_list_item, mDataList);
        rvList.setAdapter(rvListAdapter);
        rvListAdapter.setOnItemChildClickListener(this);
        // Runs when the user scrolls to the end of the list and the footer asks for more rows.
        rvListAdapter.setOnLoadMoreListener(() -> {
            // 20 is the page size sent in each request, so fewer rows means the first page was
            // already short and there is nothing more. For example, with 13 rows loaded the footer
            // ends without a request.
            if (rvListAdapter.getData().size() >= 20) {
                QueryPendingList();
            } else {
                rvListAdapter.loadMoreEnd(false);
            }

        },rvList);
        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        // Draws the refresh spinner at an offset of 0 to 80 pixels from the top, with the scaling
        // animation on.
        mSwiplayout.setProgressViewOffset(true,0,80);
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwiplayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        if(Utils.GetSystemCurrentVersion() == 0){
            msg = getString(R.string.processing);
        }else{
            msg = getString(R.string.processing);
        }

        // Expects the extras projectName, projectId and power from the launching screen.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        String power = bundle.getString("power");

        tvProjectName.setText(projectName);

        //有权限时显示右侧KPI申请按钮
        if(power.equals("1")){
            refreshBtn.setVisibility(View.VISIBLE);
        }else{
            refreshBtn.setVisibility(View.GONE);
        }

        // page is still 1 here, so this loads the first page with empty filters and type order
        // "0".
        QueryPendingList();
    }

    @Override
    public void onClick(View v) {
        Intent intent ;
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case com.norsavel.lib_commons.R.id.title_bar_right_menu:
                // The current filter values are passed so the filter screen can show them; its
                // answer arrives in onActivityResult under the same request code.
                intent = new Intent(KPIListActivity.this, KPIFilterActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("type_id", typeId);//传递类型ID
                intent.putExtra("type_name", typeName);//传递类型名称
                intent.putExtra("deadlineDay", deadlineDay);//传递截止时间字段
                startActivityForResult(intent, ConstantValue.AuthVstFilterCode);
                break;
            case com.norsavel.lib_commons.R.id.refresh_btn:
                //右侧KPI申请按钮
                intent = new Intent(mContext, KPIApplyActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;
            // Flips order between "0" (by type, kpi_bot icon) and "1" (by time, kpi_top icon),
            // then restarts from page 1 with an empty list so the new order replaces the old rows
            // instead of being appended after them.
            case R.id.ll_sort_content://排序切换时 列表也跟着切换
                if(order.equals("1")){
                    iv_sort_sybmol.setBackground(getDrawable(R.mipmap.kpi_bot));
                    order = "0";
                }else{
                    iv_sort_sybmol.setBackground(getDrawable(R.mipmap.kpi_top));
                    order = "1";
                }
                page = 1;
                if(mDataList.size() > 0){
                    mDataList.clear();
                    rvListAdapter.notifyDataSetChanged();
                }
                QueryPendingList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.rl_content:
                Intent intent = new Intent(KPIListActivity.this, KPIDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                // position is valid for mDataList because it is the same list the adapter
                // displays.
                intent.putExtra("kpiId", mDataList.get(position).getKpi_id());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging before the query so the reloaded first page replaces the rows instead of
        // extending them.
        page = 1;
        if(mDataList.size() > 0){
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        QueryPendingList();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Filters are taken only when both the request and the result code equal
        // AuthVstFilterCode; any other result leaves the filters and the list as they were.
        if (requestCode == ConstantValue.AuthVstFilterCode && resultCode == ConstantValue.AuthVstFilterCode) {
            //获取选中的类型ID、类型Name，做为下次查询的参数
            typeId = data.getStringExtra("type_id");
            typeName = data.getStringExtra("type_name");
            deadlineDay = data.getStringExtra("deadlineDay");

            //cleaning old data
            page = 1;
            if(mDataList.size() > 0){
                mDataList.clear();
                rvListAdapter.notifyDataSetChanged();
            }

            QueryPendingList();
        }
    }

    /**
     * 查询KPI记录List
     * */
    private void QueryPendingList()  {
        // The dialog is dismissed in parseNetworkResponse, in onError, or in the outer catch if
        // the request could not be built.
        showProgressDialog(msg);//处理中

        try {
            // The login is stored as a serialized object under "login_bean"; its uid and token
            // authenticate the request.
            LoginBean loginBean =(LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            KPIListRequestBean requestBean = new KPIListRequestBean();//设置参数
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setKpi_type(typeId);//typeId:传选择的typeId、为空就传默认的
            requestBean.setOrder(order);//排序规则
            requestBean.setPeriod(deadlineDay);//截止时间，默认为空
            // page is sent as text and advances only after a page arrives, so a failed load-more
            // asks for the same page again.
            requestBean.setPage(page + "");
            // Keep this equal to the 20 checked by the load-more listener in initView.
            requestBean.setPagesize("20");

            //CMSC1105--查询KPI列表--上传参数
            String str = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC1105--查询KPI列表--上传参数",str);

            // parseNetworkResponse turns the raw body into a KPIListResultBean, and the object it
            // returns is what onResponse receives.
            OkHttpUtils.postString()
                    .url(NetApi.QueryKPIlists)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(str)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();//Loading dissmiss

                            String responseStr =  response.body().string();
                            Logger.e("CMSC1105--查询KPI列表--返回值",responseStr);
                            // An empty result sent as an object is rewritten to an empty array so
                            // Gson can read it into the list. Only the exact text with one space
                            // after the colon is matched.
                            String jstr = responseStr.replace("\"result\": {}","\"result\":[]");
                            KPIListResultBean resultBean = GsonUtil.GsonToBean(jstr, KPIListResultBean.class);

                            return resultBean;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog(); //Loading dissmiss
                            mSwiplayout.setRefreshing(false);
                            // Marks the footer as failed so the user can tap it to retry the same
                            // page.
                            rvListAdapter.loadMoreFail();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // Stops the pull-to-refresh spinner whichever branch follows.
                            mSwiplayout.setRefreshing(false);
                            KPIListResultBean resultBean = (KPIListResultBean) response;
                            try {
                                // 0 selects the Chinese server message errstr_cn; any other value
                                // uses errstr.
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    // errno 0 appends rows, 2 asks the user to log in again, 7
                                    // marks the last page. Any other value shows the server
                                    // message and fails the load-more.
                                    if (resultBean.getErrno() == 0) {
                                        // A null result leaves the list untouched and fails the
                                        // load-more.
                                        if (resultBean.getResult() != null) {
                                            // Example: after the first page arrives page goes from
                                            // 1 to 2, so the next load-more asks for page 2 with
                                            // the same filters and order.
                                            page++;
                                            mDataList.addAll(resultBean.getResult());
                                            rvListAdapter.notifyDataSetChanged();
                                            rvListAdapter.loadMoreComplete();
                                        } else {
                                            rvListAdapter.loadMoreFail();
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        rvListAdapter.loadMoreFail();
                                        // The footer is failed first, then the app's login dialog
                                        // is shown.
                                        Util.showDialogLogin(KPIListActivity.this);
                                    } else if (resultBean.getErrno() == 7) { //更多数据
                                        //<KT_LARGE_DATA>加载的最後一頁顯示<更多数据>
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                        // Ends the load-more footer so no further pages are
                                        // requested until a reset brings page back to 1.
                                        rvListAdapter.loadMoreEnd();

                                    } else {
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                        rvListAdapter.loadMoreFail();
                                    }
                                } else {
                                    // A null bean changes no rows; the adapter is only redrawn.
                                    showToast("NO DATA");
                                    rvListAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached when building the request fails, for example while reading the stored login;
            // the loading dialog and spinner are cleared so the screen does not stay busy.
            e.printStackTrace();
            dismissProgressDialog();
            mSwiplayout.setRefreshing(false);
        }
    }

}
