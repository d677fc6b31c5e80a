/*
 * Shows a paged list of observation date entries for one project and one business type, both taken
 * from the launching intent, and lets the user open the screen that adds a new entry. initView
 * finds the widgets, then initData sets the title and builds the adapter over outList. It also
 * wires load-more and pull-to-refresh, then fires two JSON POSTs. The first decides whether the
 * add button is shown; the second fetches pages of 10 that the callback appends to, or swaps into,
 * outList. The shared page counter and isRefresh flag decide which page is requested next and
 * whether a response replaces or extends the list.
 */
package com.norsavel.cms.jtc.f_observation.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.db.CSDDataEveryMethod;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionAddPowerResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionQueryAddPowerRequestBean;
import com.norsavel.cms.jtc.f_observation.adapter.ObsRvListAdapter;
import com.norsavel.cms.jtc.f_observation.bean.ObsDateListResultBean;
import com.norsavel.cms.jtc.f_observation.bean.ObsListRequestBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class ObsListActivity1 extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built over outList itself, so the callback changes outList in place and then calls
     * notifyDataSetChanged to redraw.
     */
    private ObsRvListAdapter obsRvListAdapter;

    private SwipeRefreshLayout mSwiplayout;
    private RecyclerView rv_listview;
    /**
     * The one list the adapter displays; it is emptied on refresh and grows by one page per
     * successful response.
     */
    private List<ObsDateListResultBean.ResultBean> outList;

    private TextView tvTitle;
    private TextView tvProjectName;
    /**
     * Text for the progress dialog, also handed to the adapter.
     */
    private String msg;
    private String projectName;
    private String projectId;
    /**
     * Sets the title, is sent as obs_type in the list request and is passed on to the add screen.
     */
    private String listType;
    /**
     * Next page to request; it only goes up in queryDateListCallback on errno 0, so after the
     * first successful load it is 2, after the second 3, and so on.
     */
    private int page=1;//初始为1，RefreshLayout刷新时为1

    private ImageView addBtn;

    /**
     * Request code that onRequestPermissionsResult matches to tell its own permission request
     * apart.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Created in initDatabase at the end of initData, before any click can reach onClick, which
     * reads it when the add button is pressed.
     */
    private CSDDataEveryMethod csdDataEveryMethod;
    /**
     * Set only by the refresh button; the callback clears it after replacing the list, so later
     * pages append again.
     */
    private boolean isRefresh=false;//false:加载 true: 刷新

    @Override
    protected int getLayoutResId() {
        // Layout that must contain the list and swipe layout ids looked up in initView.
        return com.norsavel.cms.jtc.R.layout.activity_obs_list1;
    }

    /**
     * Finds every widget that initData and the callbacks write to, so it has to run before them.
     */
    @Override
    public void initView() {
        //返回按钮
        Button leftBtn = (Button) findViewById(R.id.title_bar_left_menu);
        leftBtn.setVisibility(View.VISIBLE);
        // Back presses are handled in onClick, which finishes the activity.
        leftBtn.setOnClickListener(this);
        //title
        tvTitle = (TextView) findViewById(R.id.tv_title);
        //添加按钮
        addBtn = (ImageView) findViewById(R.id.title_bar_right_menu);
        // Clicks are handled in onClick, but whether the button is visible is set later by
        // queryAddPowerCallback.
        addBtn.setOnClickListener(this);
        //刷新按钮
        ImageView refreshBtn = findViewById(R.id.refresh_btn);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setOnClickListener(this);
        //主体列表
        rv_listview = findViewById(com.norsavel.cms.jtc.R.id.rv_listview);
        // 获取SwipeRefreshLayout实例
        mSwiplayout = (SwipeRefreshLayout) findViewById(com.norsavel.cms.jtc.R.id.swipe_refresh_layout);
        //项目名称
        tvProjectName = findViewById(com.norsavel.cms.jtc.R.id.tv_project_name);

    }

    @Override
    public void initData() {
        //receive intent
        Bundle mBundle = getIntent().getExtras();
        // Assumes the intent carries extras; with no bundle, or no listType, the equals calls
        // below throw.
        projectName = mBundle.getString("projectName");
        projectId = mBundle.getString("projectId");
        listType = mBundle.getString("listType");//业务类型（A：安全；B：环境；C：质量；D：质量缺陷）

        // Any value other than A to D leaves the title text untouched.
        if(listType.equals("A")){
            //安全
            tvTitle.setText(getResources().getString(com.norsavel.cms.jtc.R.string.ins_guide_safe));
        } else if(listType.equals("B")){
            //环境
            tvTitle.setText(getResources().getString(com.norsavel.cms.jtc.R.string.ins_guide_environment));
        } else if(listType.equals("C")){
            //质量检查
            tvTitle.setText(getResources().getString(com.norsavel.cms.jtc.R.string.ins_guide_quality));
        } else if(listType.equals("D")){
            //质量缺陷
            tvTitle.setText(getResources().getString(com.norsavel.cms.jtc.R.string.ins_guide_defect));
        }

        tvProjectName.setText(projectName);

        //判断当前系统语言版本
        int check = Utils.GetSystemCurrentVersion();
        if (check == 0) {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        } else {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_listview.setLayoutManager(mLayoutManager);
        outList = new ArrayList<>();
        // Receives the project id, name and type as well, for use in its row views.
        obsRvListAdapter = new ObsRvListAdapter(com.norsavel.cms.jtc.R.layout.adapter_obs_list, outList, this, msg, projectId, projectName, listType);
        rv_listview.setAdapter(obsRvListAdapter);
        // Treats fewer than 10 loaded items as a first page that was not full, so no second page
        // exists. For example, with 7 items it calls loadMoreEnd(false); with 10 or more it asks
        // for the page in page.
        obsRvListAdapter.setOnLoadMoreListener(() -> {
            if(obsRvListAdapter.getData().size() >= 10) {
                queryDateList();
            } else {
                //不足10条，即没有下一页数据
                obsRvListAdapter.loadMoreEnd(false);
            }
        },rv_listview);
        // 设置下拉刷新进度View的背景
        mSwiplayout.setProgressBackgroundColorSchemeResource(com.norsavel.cms.jtc.R.color.white);
        // 设置下拉偏移量
        mSwiplayout.setProgressViewOffset(true, 0, 80);//equals android:progressViewOffset
        // 设置下拉刷新进度动画每轮变化的颜色（设置下拉刷新颜色）
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // 设置下拉刷新监听器
        mSwiplayout.setOnRefreshListener(this);

        //queryAddPower
        queryAddPower();

        //queryDateList
        queryDateList();

        //init Database
        initDatabase();

    }

    /**
     * Dispatches on the id of the clicked view: back, refresh or add.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_bar_left_menu) {
            finish();
        } else if (id == R.id.refresh_btn) {
            // Requests page 1 again and makes the callback replace the list rather than append to
            // it.
            isRefresh=true;
            page=1;
            queryDateList();
        } else if (id == R.id.title_bar_right_menu) {
            Logger.e("listType",listType);
            Logger.e("projectId",projectId);
            // Logs the local record count for this type and project, read through
            // csdDataEveryMethod.
            Logger.e("count",csdDataEveryMethod.getCSDDataCount(listType,projectId)+"");
            //创建
            Intent intent = new Intent(mContext, ObsAddListActivity1.class);
            Bundle bundle = new Bundle();
            bundle.putString("projectId", projectId);
            bundle.putString("projectName", projectName);
            // Passes the same project and type on to the add screen, with operate_type 1 marking
            // it as a new entry.
            bundle.putString("position", "-1");
            bundle.putString("operate_type", "1");//operate_type：1：新增
            bundle.putString("listType", listType);//业务类型（A：安全；B：环境；C：质量；D：质量缺陷）
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    //查询申请权限
    public void queryAddPower() {
        // The dialog is closed in parseNetworkResponse, in onError, or in the catch below if the
        // request is never sent.
        showProgressDialog(msg);
        try {

            // Login and user info are read back from preferences. Any failure, including a missing
            // entry, is printed, the dialog is closed, and no request is sent.
            LoginBean bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            InspectionQueryAddPowerRequestBean addPowerRequestBean = new InspectionQueryAddPowerRequestBean();
            addPowerRequestBean.setUid(bean.getUid());
            addPowerRequestBean.setToken(bean.getToken());
            addPowerRequestBean.setProject_id(projectId);
            addPowerRequestBean.setCompany_id(userInfoBean.getCompany_id());

            String CMSC0102_json = GsonUtil.GsonString(addPowerRequestBean);
            Logger.e("CMSC0102--查询申请权限--上传参数", CMSC0102_json);

            // Posts the JSON body; the reply is parsed and handled by queryAddPowerCallback.
            OkHttpUtils
                    .postString()
                    .url(NetApi.queryAddPower)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(CMSC0102_json)
                    .build()
                    .execute(new queryAddPowerCallback());

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    //查询申请权限回调
    public class queryAddPowerCallback extends Callback {

        /**
         * Runs first on the raw reply; it closes the dialog before reading the body and returns
         * the parsed bean that onResponse receives.
         */
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();
            String input = response.body().string();
            return GsonUtil.GsonToBean(input, InspectionAddPowerResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
        }

        @Override
        public void onResponse(Object response, int id) {
            // The bean from parseNetworkResponse; a missing result or errno field ends in the
            // catch and the Unknown Error toast.
            InspectionAddPowerResultBean bean = (InspectionAddPowerResultBean) response;
            Logger.e("CMSC0102--查询申请权限--返回值", GsonUtil.GsonString(bean));
            try {
                //判断当前系统语言版本
                int check = Utils.GetSystemCurrentVersion();
                // errno 0 controls the add button; 2 opens the login dialog; 7 and any other code
                // show the server message. When check is 0 the message comes from getErrstr_cn,
                // otherwise from getErrstr.
                if (bean.getErrno() == 0) {
                    // Results 00 and 03 show the add button; any other result hides it.
                    if (bean.getResult().equals("00")) {
                        //权限正常
                        addBtn.setVisibility(View.VISIBLE);
                    } else if (bean.getResult().equals("03")) {
                        //已添加到离线表格，可以添加
                        addBtn.setVisibility(View.VISIBLE);
                    } else {
                        //权限异常
                        addBtn.setVisibility(View.GONE);
                    }
                } else if (bean.getErrno() == 2) {
                    Util.showDialogLogin(ObsListActivity1.this);
                } else if (bean.getErrno() == 7) {
                    if (check == 0) {
                        showToast(bean.getErrstr_cn());
                    } else {
                        showToast(bean.getErrstr());
                    }
                } else {
                    if (check == 0) {
                        showToast(bean.getErrstr_cn());
                    } else {
                        showToast(bean.getErrstr());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("Unknown Error");
            }
        }
    }

    //OBS检查列表 日期列表 下拉刷新
    @Override
    public void onRefresh() {
        // Empties the list at once so the swipe shows a cleared screen, then fetches page 1.
        // isRefresh stays false, so the response appends to the now-empty list, which amounts to
        // replacing it.
        page=1;
        if(outList.size()>0){
            outList.clear();
            obsRvListAdapter.notifyDataSetChanged();
        }
        queryDateList();
    }

    //OBS检查列表 日期列表
    public void queryDateList() {
        // Sends the current page, so each call gets the next 10 entries unless page was reset to 1
        // first.
        showProgressDialog(msg);
        try {

            LoginBean bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            ObsListRequestBean obsListRequestBean = new ObsListRequestBean();
            obsListRequestBean.setUid(bean.getUid());
            obsListRequestBean.setToken(bean.getToken());
            obsListRequestBean.setCompany_id(userInfoBean.getCompany_id());
            obsListRequestBean.setProject_id(projectId);
            obsListRequestBean.setObs_type(listType);
            obsListRequestBean.setPage(page + "");
            // Page size of 10, which matches the 10-item threshold in the load-more listener.
            obsListRequestBean.setPagesize("10");

            String CMSH0609_json = GsonUtil.GsonString(obsListRequestBean);
            Logger.e("CMSC0609--查询OBS检查列表日期--上传参数", CMSH0609_json);

            OkHttpUtils
                    .postString()
                    .url(NetApi.ObsQueryDateList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(CMSH0609_json)
                    .build()
                    .execute(new queryDateListCallback());

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    //OBS检查列表 日期列表
    public class queryDateListCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            // Closes the dialog and logs the raw body before it is turned into an
            // ObsDateListResultBean.
            dismissProgressDialog();
            String input = response.body().string();
            Logger.e("CMSC0609--查询Obs列表日期--返回值", input);
            return GsonUtil.GsonToBean(input, ObsDateListResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            // Stops the swipe spinner, and loadMoreFail marks the load-more footer as failed after
            // a network error.
            mSwiplayout.setRefreshing(false);
            obsRvListAdapter.loadMoreFail();
            e.printStackTrace();
        }

        @Override
        public void onResponse(Object response, int id) {
            // Stopped before the errno checks so the swipe spinner ends whatever the server
            // returns; onError stops it as well.
            mSwiplayout.setRefreshing(false);
            ObsDateListResultBean bean = (ObsDateListResultBean) response;
            try {
                //判断当前系统语言版本
                int check = Utils.GetSystemCurrentVersion();
                // A null bean shows NO DATA and leaves page, the list and the load-more state
                // unchanged.
                if (bean != null) {
                    if (bean.getErrno() == 0) {
                        // Example: after three pages have loaded, page is 4; the refresh button
                        // sets page to 1, and on success the list holds just those 10 entries and
                        // page becomes 2.
                        if(isRefresh){
                            page++;//只有请求成功才会执行page++
                            if (outList.size() > 0) {
                                outList.clear();
                            }
                            outList.addAll(bean.getResult());
                            obsRvListAdapter.notifyDataSetChanged();
                            isRefresh = false;
                        }else {
                            page++;//只有请求成功才会执行page++
                            // Load-more or swipe path: appends the page and advances page, so a
                            // repeated request does not fetch the same page.
                            outList.addAll(bean.getResult());
                            obsRvListAdapter.notifyDataSetChanged();
                        }
                        // Re-enables load-more so the next scroll to the bottom calls the listener
                        // again.
                        obsRvListAdapter.loadMoreComplete();
                    } else if (bean.getErrno() == 2) {
                        Util.showDialogLogin(ObsListActivity1.this);
                        // Expired login: shows the login dialog and marks load-more as failed.
                        obsRvListAdapter.loadMoreFail();
                    } else if (bean.getErrno() == 7) {
                        if (check == 0) {
                            showToast(bean.getErrstr_cn());

                        } else {
                            showToast(bean.getErrstr());
                        }
                        // errno 7 ends load-more, so no further pages are requested until a
                        // refresh.
                        obsRvListAdapter.loadMoreEnd();
                    } else {
                        if (check == 0) {
                            showToast(bean.getErrstr_cn());

                        } else {
                            showToast(bean.getErrstr());
                        }
                        // Any other errno shows the server message and marks load-more as failed,
                        // leaving page unchanged.
                        obsRvListAdapter.loadMoreFail();
                    }
                } else {
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                // Covers failures inside the handling, such as addAll receiving a null result.
                showToast("Unknown Error");
            }
        }
    }


    //init Database
    public void initDatabase() {
        // Built with this activity as context; onRequestPermissionsResult rebuilds it after
        // storage access is granted.
        csdDataEveryMethod=new CSDDataEveryMethod(this);
    }

    /**
     * Checks if the app has permission to read from device storage
     * If the app does not has permission then the user will be prompted to grant permissions
     */
    public boolean verifyStoragePermissions(Activity activity) {
        // Runtime permissions exist only from API 23; on older versions the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if we have read permission
            int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
            // Only the read permission is checked, but both storage permissions are requested.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
                // False means the request is pending; the user's answer comes back through
                // onRequestPermissionsResult.
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // Only the first result, for the read permission, decides the outcome.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant builds the database helper again.
                    initDatabase();
                } else {
                    // A denial closes the screen and shows the permission_failed message.
                    finish();
                    showToast(getResources().getString(com.norsavel.cms.jtc.R.string.permission_failed));
                }

                break;
            default:
                break;
        }
    }

}
