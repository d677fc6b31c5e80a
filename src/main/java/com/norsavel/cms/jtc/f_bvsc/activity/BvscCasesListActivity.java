/*
 * Shows a paged, filterable list of cases for one project, whose name and id come from the
 * launching Intent. Every filter change, the title-bar refresh button and a swipe-down reset the
 * page to 1, set isRefresh and call QueryCasesList. QueryCasesList posts the login uid/token and
 * the current filters as JSON, then either replaces or appends the returned rows. The block,
 * storey and units filters cascade: each dialog loads its choices through QueryLocation using the
 * block and storey already picked, and picking a higher level clears the lower ones. The status
 * filter comes from a fixed local list, and tapping a row opens the apply/details screen for that
 * row.
 */
package com.norsavel.cms.jtc.f_bvsc.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscCasesListAdapter;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscFlatInfoLocationAdapter;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscStatusListAdapter;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscBlockRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscCasesListRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscCasesListResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscCasesStatusBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscFlatInfoLocationResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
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

/**
 * Acts as its own click listener for the back and refresh buttons in the title bar and for the
 * filter labels, with onClick dispatching by view id.
 */
public class BvscCasesListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The filter labels show either the chosen value or their default string resource; onClick and
     * the dialogs keep them in step with the matching filter fields.
     */
    private TextView mTvBlk,mTvSty,mTvUnits,mTvStatus,mTvProjectName,mTvAid;
    private BvscCasesListAdapter rvListAdapter;
    /**
     * This same list instance is handed to the adapter in initView, so clearing or adding here and
     * then calling notifyDataSetChanged is what changes the rows on screen.
     */
    private List<BvscCasesListResultBean.ResultBean> mDataList;
    /**
     * Recreated each time a location dialog opens; QueryLocation's response fills whichever list
     * is current at that moment.
     */
    private List<BvscFlatInfoLocationResultBean.ResultBean> mLocationList;
    private BvscStatusListAdapter mBvscStatusListAdapter;
    private BvscFlatInfoLocationAdapter mBvscFlatInfoLocationAdapter;
    /**
     * One-based number of the next page to request. It is reset to 1 on every refresh or filter
     * change and incremented after each successful page, so after the first load it is 2 and a
     * load-more asks for page 2.
     */
    private int CasesPage = 1;
    /**
     * When true, the next successful case response replaces the list instead of appending to it;
     * the response handler clears it once that is done.
     */
    private boolean isRefresh = false;
    /**
     * msg is the progress-dialog text and must be set in initData before the first query runs.
     */
    private String projectName,projectId,msg;
    private List<BvscCasesStatusBean> mStatusListDatas;
    /**
     * An empty string means no filter for that level; the value is sent as is in each case query.
     */
    private String mBlock="";
    private String mStorey="";
    private String mUnits="";
    private String mStatus="";
    /**
     * Kept as the string "0" or "1", toggled by tv_aid and sent as the aid field of every case
     * query.
     */
    private String mAidIsSelected="0";
    private SwipeRefreshLayout mSwiplayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bvsc_cases_list;
    }

    @Override
    public void initView() {
        TextView tvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.bvsc_cases_title);
        Button btnTitleBack = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnTitleBack.setVisibility(View.VISIBLE);
        btnTitleBack.setOnClickListener(this);
        ImageView btnRefresh = findViewById(com.norsavel.lib_commons.R.id.refresh_btn);
        btnRefresh.setVisibility(View.VISIBLE);
        btnRefresh.setOnClickListener(this);

        mTvAid = (TextView) findViewById(R.id.tv_aid);
        mTvAid.setOnClickListener(this);
        mTvBlk = (TextView) findViewById(R.id.tv_blk);
        mTvSty = (TextView) findViewById(R.id.tv_sty);
        mTvUnits = (TextView) findViewById(R.id.tv_units);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvBlk.setOnClickListener(this);
        mTvSty.setOnClickListener(this);
        mTvUnits.setOnClickListener(this);
        mTvStatus.setOnClickListener(this);
        mTvProjectName = (TextView)findViewById(R.id.tv_project_name);

        //定义下拉刷新组件
        mSwiplayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // The list view id comes from the shared lib_commons resources, not this module's R.
        RecyclerView rvlist = (RecyclerView) findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvlist.setLayoutManager(layoutManager);
        mDataList = new ArrayList<>();
        rvListAdapter = new BvscCasesListAdapter(R.layout.adapter_bvsc_cases_list_item,mDataList);
        rvlist.setAdapter(rvListAdapter);
        // The adapter calls this when the user scrolls to the end of the list; the result of each
        // request then calls loadMoreComplete, loadMoreEnd or loadMoreFail to set the adapter's
        // footer state.
        rvListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A query is made only when at least one full page of 20 rows is loaded; for
                // example, with 13 rows after the first page no request is sent and the list is
                // marked as ended.
                if (rvListAdapter.getData().size() >= 20) {
                    QueryCasesList();
                } else{
                    rvListAdapter.loadMoreEnd(false);
                }
            }
        },rvlist);
        // Only taps on a row's rl_content view react; the row's apply id plus the project name and
        // id are passed to the details screen.
        rvListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_content:
                        Intent intent=new Intent(BvscCasesListActivity.this,BvscCasesApplyAndDetailsActivity.class);
                        intent.putExtra("projectName",projectName);
                        intent.putExtra("projectId",projectId);
                        // The position indexes mDataList, which is the adapter's own data list.
                        intent.putExtra("applyId",mDataList.get(position).getApply_id());
                        startActivity(intent);
                        break;
                }
            }
        });

        //设置刷新时动画的背景颜色
        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        //设置向下拉多少出现刷新
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        //设置刷新动画的颜色，可以设置4个
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // A swipe resets to page 1 with isRefresh set, so the response replaces the rows; the
        // spinner is stopped in QueryCasesList's onResponse or onError.
        mSwiplayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                CasesPage = 1;
                QueryCasesList();
            }
        });
    }

    @Override
    public void initData() {
        if(Utils.GetSystemCurrentVersion()==0){
            msg = getString(R.string.processing);
        }else{
            msg = getString(R.string.processing);
        }
        // Requires the launching Intent to carry a Bundle with projectName and projectId;
        // projectId is sent with every request this screen makes.
        Bundle bundle = this.getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        // mTvProjectName is looked up in initView, so that lookup must already have happened.
        mTvProjectName.setText(projectName);

        // The status choices are built locally before the first case query; nothing about them is
        // fetched.
        initStatusList();
        QueryCasesList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clears the block, storey, units and status filters and restores their default
            // labels, but leaves the aid flag as it is, then reloads page 1.
            case com.norsavel.lib_commons.R.id.refresh_btn:
                mBlock="";
                mStorey="";
                mUnits="";
                mStatus="";
                mTvBlk.setText(getResources().getString(R.string.bvsc_flats_list_blk));
                mTvSty.setText(getResources().getString(R.string.bvsc_flats_list_sty));
                mTvUnits.setText(getResources().getString(R.string.bvsc_flats_list_units));
                mTvStatus.setText(getResources().getString(R.string.bvsc_staus));
                isRefresh = true;
                CasesPage = 1;
                QueryCasesList();
                break;
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            // Flips the aid flag between "0" and "1" and recolors the label. In both directions it
            // clears the status filter before reloading page 1; any other flag value would do
            // nothing.
            case R.id.tv_aid:
                if(mAidIsSelected.equals("0")){
                    mAidIsSelected="1";
                    mTvAid.setBackgroundColor(getResources().getColor(R.color.blue_background));
                    mStatus="";
                    mTvStatus.setText(getResources().getString(R.string.bvsc_staus));
                    isRefresh = true;
                    CasesPage = 1;
                    QueryCasesList();
                }else if(mAidIsSelected.equals("1")){
                    mAidIsSelected="0";
                    mTvAid.setBackgroundColor(getResources().getColor(R.color.white_textcolor));
                    mStatus="";
                    mTvStatus.setText(getResources().getString(R.string.bvsc_staus));
                    isRefresh = true;
                    CasesPage = 1;
                    QueryCasesList();
                }
                break;
            // The three location labels open the same dialog, with locationFlag 1 for block, 2 for
            // storey and 3 for units.
            case R.id.tv_blk:
                showLocationDialog(1);
                break;
            case R.id.tv_sty:
                showLocationDialog(2);
                break;
            case R.id.tv_units:
                showLocationDialog(3);
                break;
            case R.id.tv_status:
                showStatusListDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds five fixed entries with ids "0" to "4". The id is what is sent as the status filter,
     * and the name is what the status label shows after a pick.
     */
    private void initStatusList(){
        mStatusListDatas = new ArrayList<>();
        BvscCasesStatusBean bvscCasesStatusBean0 = new BvscCasesStatusBean();
        bvscCasesStatusBean0.setStatus_id("0");
        bvscCasesStatusBean0.setStatus_name(getResources().getString(R.string.bvsc_caseslist_status_0));
        mStatusListDatas.add(bvscCasesStatusBean0);
        BvscCasesStatusBean bvscCasesStatusBean1 = new BvscCasesStatusBean();
        bvscCasesStatusBean1.setStatus_id("1");
        bvscCasesStatusBean1.setStatus_name(getResources().getString(R.string.bvsc_caseslist_status_1));
        mStatusListDatas.add(bvscCasesStatusBean1);
        BvscCasesStatusBean bvscCasesStatusBean2 = new BvscCasesStatusBean();
        bvscCasesStatusBean2.setStatus_id("2");
        bvscCasesStatusBean2.setStatus_name(getResources().getString(R.string.bvsc_caseslist_status_2));
        mStatusListDatas.add(bvscCasesStatusBean2);
        BvscCasesStatusBean bvscCasesStatusBean3 = new BvscCasesStatusBean();
        bvscCasesStatusBean3.setStatus_id("3");
        bvscCasesStatusBean3.setStatus_name(getResources().getString(R.string.bvsc_caseslist_status_3));
        mStatusListDatas.add(bvscCasesStatusBean3);
        BvscCasesStatusBean bvscCasesStatusBean4 = new BvscCasesStatusBean();
        bvscCasesStatusBean4.setStatus_id("4");
        bvscCasesStatusBean4.setStatus_name(getResources().getString(R.string.bvsc_caseslist_status_4));
        mStatusListDatas.add(bvscCasesStatusBean4);
    }

    /**
     * Opens a new dialog and adapter over mStatusListDatas on each call; picking an entry sets the
     * status filter, reloads page 1 and closes the dialog.
     */
    private void showStatusListDialog(){
        //创建一个自定义dialog
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        //自定义的xml布局
        View view = getLayoutInflater().inflate(R.layout.rv_list_dialog, null);

        dialog.setView(view);
        TextView title = view.findViewById(R.id.title);
        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rv_dialog_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        mBvscStatusListAdapter = new BvscStatusListAdapter(R.layout.rv_list_dialog_item,mStatusListDatas);
        rvList.setAdapter(mBvscStatusListAdapter);
        title.setText(getResources().getString(R.string.bvsc_staus));
        //显示
        dialog.show();
        mBvscStatusListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.rl_content:
                        // The position indexes mStatusListDatas, which backs this dialog's
                        // adapter.
                        mStatus = mStatusListDatas.get(position).getStatus_id();
                        mTvStatus.setText(mStatusListDatas.get(position).getStatus_name());
                        CasesPage = 1;
                        isRefresh = true;
                        QueryCasesList();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Opens a choice dialog for one location level. locationFlag 1, 2 and 3 select block, storey
     * and units; any other value gives an untitled dialog with no query and nothing to pick.
     */
    private void showLocationDialog(final int locationFlag){
        //创建一个自定义dialog
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        //自定义的xml布局
        View view = getLayoutInflater().inflate(R.layout.rv_list_dialog, null);

        dialog.setView(view);
        TextView title = view.findViewById(R.id.title);
        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rv_dialog_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        // A fresh list per dialog means choices from an earlier dialog are never shown; the
        // adapter also receives the flag.
        mLocationList = new ArrayList<>();
        mBvscFlatInfoLocationAdapter = new BvscFlatInfoLocationAdapter(R.layout.rv_list_dialog_item,mLocationList,locationFlag);
        rvList.setAdapter(mBvscFlatInfoLocationAdapter);
        if(locationFlag == 1){
            title.setText(getResources().getString(R.string.bvsc_flat_info_block));
            // The server is told which level to list plus the current block and storey. For
            // example, after block "A" is picked, the storey dialog sends type "storey", block "A"
            // and storey "" because picking the block cleared the storey.
            QueryLocation("block",mBlock,mStorey);
        }else if(locationFlag == 2){
            title.setText(getResources().getString(R.string.bvsc_flat_info_storey));
            QueryLocation("storey",mBlock,mStorey);
        }else if(locationFlag == 3){
            title.setText(getResources().getString(R.string.bvsc_flat_info_units));
            QueryLocation("units",mBlock,mStorey);
        }
        //显示
        dialog.show();
        mBvscFlatInfoLocationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.rl_content:
                        // Picking a block clears storey and units, and picking a storey clears
                        // units, so a lower filter never refers to an earlier parent; picking
                        // units clears nothing.
                        if(locationFlag == 1){
                            mBlock = mLocationList.get(position).getBlock();
                            mTvBlk.setText(mLocationList.get(position).getBlock());
                            mStorey = "";
                            mTvSty.setText(getResources().getString(R.string.bvsc_flats_list_sty));
                            mUnits = "";
                            mTvUnits.setText(getResources().getString(R.string.bvsc_flats_list_units));
                            CasesPage = 1;
                            isRefresh = true;
                            QueryCasesList();
                        }else if(locationFlag == 2){
                            mStorey = mLocationList.get(position).getStorey();
                            mTvSty.setText(mLocationList.get(position).getStorey());
                            mUnits = "";
                            mTvUnits.setText(getResources().getString(R.string.bvsc_flats_list_units));
                            CasesPage = 1;
                            isRefresh = true;
                            QueryCasesList();
                        }else if(locationFlag == 3){
                            mUnits = mLocationList.get(position).getUnits();
                            mTvUnits.setText(mLocationList.get(position).getUnits());
                            CasesPage = 1;
                            isRefresh = true;
                            QueryCasesList();
                        }
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    //房屋级联筛选
    private void QueryLocation(String type,String block,String storey){
        // Fetches the choices for one location level and fills mLocationList, which backs the open
        // dialog. It uses the same JSON post, errno handling and message selection as
        // QueryCasesList but has no paging.
        showProgressDialog(msg);
        try {
            // The login bean is read back from a stored string; if that or building the request
            // throws, the outer catch only prints the trace and hides the progress dialog.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscBlockRequestBean bvscBlockRequestBean = new BvscBlockRequestBean();
            bvscBlockRequestBean.setUid(loginBean.getUid());
            bvscBlockRequestBean.setToken(loginBean.getToken());
            bvscBlockRequestBean.setProject_id(projectId);
            bvscBlockRequestBean.setType(type);
            bvscBlockRequestBean.setBlock(block);
            bvscBlockRequestBean.setStorey(storey);
            // Units are never used to narrow the location choices, so the field is always empty
            // here.
            bvscBlockRequestBean.setUnits("");
            String reString = GsonUtil.GsonString(bvscBlockRequestBean);
            // keep the session token out of the log
            String token = loginBean.getToken();
            // The token is masked in the logged JSON. The null or empty check matters:
            // String.replace throws on null and, with an empty target, would insert the mask
            // between every character.
            Logger.e("CMSC1002--房屋级联筛选（mBlock,mStorey,mUnits）--上传参数",
                    token == null || token.isEmpty() ? reString : reString.replace(token, "***"));
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryBlockStoreyUnits)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(reString)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Reads the whole body once as a string, logs it and parses it; the
                            // returned object arrives as o in onResponse, and a parse result of
                            // null ends up as the NO DATA toast.
                            dismissProgressDialog();
                            String string = response.body().string();
                            Logger.e("CMSC1002--房屋级联筛选（mBlock,mStorey,mUnits）--返回值",string);
                            return GsonUtil.GsonToBean(string, BvscFlatInfoLocationResultBean.class);
                        }
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                        }
                        @Override
                        public void onResponse(Object o, int id) {
                            BvscFlatInfoLocationResultBean bFilterBean = (BvscFlatInfoLocationResultBean) o;
                            try {
                                // A version of 0 selects getErrstr_cn for messages, and any other
                                // value selects getErrstr.
                                int version = Utils.GetSystemCurrentVersion();
                                if (null != bFilterBean) {
                                    // errno 0 is success, and errno 2 shows the login dialog.
                                    // Errno 7 and every other code are handled the same way here:
                                    // only the message is shown.
                                    if (bFilterBean.getErrno()==0) {
                                        if (bFilterBean.getResult()!=null){
                                            // Clearing before addAll makes the dialog show only
                                            // this response's choices; a null result leaves the
                                            // list untouched.
                                            if(mLocationList.size()>0){
                                                mLocationList.clear();
                                            }
                                            mLocationList.addAll(bFilterBean.getResult());
                                            mBvscFlatInfoLocationAdapter.notifyDataSetChanged();
                                        }
                                    } else if (bFilterBean.getErrno()==2){
                                        //登录过期，踢出并提示
                                        Util.showDialogLogin(BvscCasesListActivity.this);
                                    } else if(bFilterBean.getErrno()==7){
                                        if(version==0){
                                            showToast(bFilterBean.getErrstr_cn());
                                        }else{
                                            showToast(bFilterBean.getErrstr());
                                        }
                                    } else {
                                        if(version==0){
                                            showToast(bFilterBean.getErrstr_cn());
                                        }else{
                                            showToast(bFilterBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // Any exception while handling a parsed response becomes a generic
                                // toast, so the dialog stays open with whatever it already held.
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }

    }

    /**
     * 查询大事件关联的defect事件列表
     */

    private void QueryCasesList(){
        // Fetches one page of cases for the current filters and either replaces or appends rows
        // depending on isRefresh. It also settles the swipe spinner and the adapter's load-more
        // state.
        showProgressDialog(msg);
        try {
            // As in QueryLocation, a failure reading the login bean or building the request is
            // caught below and only hides the progress dialog.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscCasesListRequestBean bcRequestBean=new BvscCasesListRequestBean();
            bcRequestBean.setUid(loginBean.getUid());
            bcRequestBean.setToken(loginBean.getToken());
            bcRequestBean.setProject_id(projectId);
            bcRequestBean.setBlock(mBlock);
            bcRequestBean.setStorey(mStorey);
            bcRequestBean.setUnits(mUnits);
            // The page is sent as a string, and a page size of "20" matches the 20-row threshold
            // checked in the load-more listener.
            bcRequestBean.setPage(""+CasesPage);
            bcRequestBean.setPagesize("20");
            bcRequestBean.setStatus(mStatus);
            bcRequestBean.setAid(mAidIsSelected);

            String reString = GsonUtil.GsonString(bcRequestBean);
            // keep the session token out of the log
            String token = loginBean.getToken();
            // The same token masking as in QueryLocation, with the same reason for the null or
            // empty guard.
            Logger.e("CMSC1032--【大事件】查询defect事件列表--上传参数",
                    token == null || token.isEmpty() ? reString : reString.replace(token, "***"));
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryDefectList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(reString)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("CMSC1032--【大事件】查询defect事件列表--返回值",string);
                            // The returned object becomes o in onResponse below; a null here is
                            // reported as NO DATA.
                            return GsonUtil.GsonToBean(string, BvscCasesListResultBean.class);
                        }
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            // On a network error the spinner stops and load-more is marked failed,
                            // letting the adapter offer another try; CasesPage and isRefresh are
                            // left as they were.
                            mSwiplayout.setRefreshing(false);
                            rvListAdapter.loadMoreFail();
                        }
                        @Override
                        public void onResponse(Object o, int id) {
                            // The spinner is stopped for every response before its content is
                            // examined.
                            mSwiplayout.setRefreshing(false);
                            BvscCasesListResultBean bFilterBean = (BvscCasesListResultBean) o;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (null != bFilterBean) {
                                    if (bFilterBean.getErrno()==0) {
                                        if (bFilterBean.getResult()!=null){
                                            // On a refresh the rows are replaced and the page
                                            // advances. For example, a swipe fetches page 1 and
                                            // leaves CasesPage at 2 for the next load-more.
                                            if(isRefresh){//下拉刷新
                                                mDataList.clear();
                                                mDataList.addAll(bFilterBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                                isRefresh = false;
                                                CasesPage++;
                                            }else{//下滑加载更多
                                                // When loading more, the page is appended and the
                                                // counter advances, so pages 1 and 2 give 40 rows
                                                // and CasesPage becomes 3.
                                                CasesPage++;
                                                mDataList.addAll(bFilterBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                            }
                                            // Lets the adapter call the load-more listener again
                                            // on the next scroll to the end.
                                            rvListAdapter.loadMoreComplete();
                                        }
                                    } else if (bFilterBean.getErrno()==2){
                                        //登录过期，踢出并提示
                                        Util.showDialogLogin(BvscCasesListActivity.this);
                                    } else if(bFilterBean.getErrno()==7){
                                        // errno 7 shows the message, empties the list if this was
                                        // a refresh and ends load-more. A filter change that gets
                                        // errno 7 therefore leaves an empty list rather than the
                                        // old rows.
                                        if(version==0){
                                            showToast(bFilterBean.getErrstr_cn());
                                        }else{
                                            showToast(bFilterBean.getErrstr());
                                        }
                                        if(isRefresh){//下拉刷新
                                            isRefresh = false;
                                            mDataList.clear();
                                            rvListAdapter.notifyDataSetChanged();
                                        }
                                        rvListAdapter.loadMoreEnd();
                                    } else {
                                        // Other error codes only show the message. isRefresh and
                                        // the adapter's load-more state are left unchanged, so a
                                        // later successful response still replaces the rows if a
                                        // refresh was pending.
                                        if(version==0){
                                            showToast(bFilterBean.getErrstr_cn());
                                        }else{
                                            showToast(bFilterBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // An exception while applying the response is printed and shown as
                                // a generic toast; the list keeps whatever it already held.
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached only when the request could not be built or sent; the progress dialog is
            // hidden and no callback follows.
            e.printStackTrace();
            dismissProgressDialog();
        }
    }
}
