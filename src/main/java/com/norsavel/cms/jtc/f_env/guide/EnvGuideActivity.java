/*
 * Shows a two-column grid of four fixed environment modules for one project, taking projectName
 * and projectId from the launching intent. initData builds the entries, then sends three
 * permission queries for the modules ENV-CHKL, ENV-VST and ENV-KPI and one message-count query,
 * all asynchronous. Each permission callback stores its power value in a field, and a tap on an
 * entry starts that module's list activity with the project extras and, for the last three
 * entries, the power value held at tap time. The message-count callback writes the count of type
 * "B" onto the first entry and refreshes the grid so the adapter can show a badge.
 */
package com.norsavel.cms.jtc.f_env.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_ctscan.bean.QueryPowerBean;
import com.norsavel.cms.jtc.f_ctscan.bean.QueryPowerResultBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.activity.AuditChklListActivity;
import com.norsavel.cms.jtc.f_env.auth_vst.activity.AuthVstListActivity;
import com.norsavel.cms.jtc.f_env.kpi.activity.KPIListActivity;
import com.norsavel.cms.jtc.f_inspection.bean.InsMsgNumRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InsMsgNumResultBean;
import com.norsavel.cms.jtc.f_observation.activity.ObsListActivity1;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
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

public class EnvGuideActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Entry order is load-bearing: indexes 0 to 3 must match the positions checked in the click
     * listener, and index 0 receives the message count.
     */
    private List<EBVBean> mGuideList;
    private ENVGuideAdapter mGuideAdapter;
    /**
     * Text for every progress dialog shown by the four queries.
     */
    private String msg;
    private String projectName;
    private String projectId;
    /**
     * Passed as the "power" extra to AuditChklListActivity; it stays "0" until QueryPower2 gets
     * errno 0 with a non-null result.
     */
    private String auditChklPower="0";
    /**
     * Filled by QueryPower3 and passed to AuthVstListActivity; stays "0" until that query
     * succeeds.
     */
    private String auditVstPower="0";//权限值
    /**
     * Filled by QueryPower4 and passed to KPIListActivity; stays "0" until that query succeeds.
     */
    private String kpiPower="0";//权限值
    @Override
    public void initView() {
        ((TextView)findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.env_guide_title);
        Button btn_left_menu = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btn_left_menu.setVisibility(View.VISIBLE);
        btn_left_menu.setOnClickListener(this);
        RecyclerView rv_list_view = findViewById(R.id.rv_list_view);
        // Two columns, so the four entries form a 2 by 2 grid.
        rv_list_view.setLayoutManager(new GridLayoutManager(this,2));
        mGuideList = new ArrayList<>();

        // The adapter holds the same list object that initGuideData and the count callback change
        // later, so those changes show after notifyDataSetChanged.
        mGuideAdapter = new ENVGuideAdapter(R.layout.adapter_ctscan_guide_item,mGuideList);
        rv_list_view.setAdapter(mGuideAdapter);
        // Dispatches on the adapter position, which follows the insertion order in initGuideData;
        // reordering the entries there means changing these branches too.
        mGuideAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(view.getId() == R.id.ll_content){
                if(position == 0){//不符合项
                    Intent intent = new Intent(mContext, ObsListActivity1.class);
                    intent.putExtra("projectId",projectId);
                    intent.putExtra("projectName",projectName);
                    // "B" is the same type code whose count QueryMsgNumCallback puts on this
                    // entry.
                    intent.putExtra("listType","B");
                    startActivity(intent);

                }else if(position == 1){//审核
                    Intent intent = new Intent(mContext, AuditChklListActivity.class);
                    intent.putExtra("projectId",projectId);
                    intent.putExtra("projectName",projectName);
                    // Reads the field when the user taps, so a tap before QueryPower2 answers
                    // sends "0".
                    intent.putExtra("power",auditChklPower);
                    startActivity(intent);
                }else if(position == 2){
                    Intent intent = new Intent(mContext, AuthVstListActivity.class);
                    intent.putExtra("projectId",projectId);
                    intent.putExtra("projectName",projectName);
                    intent.putExtra("power",auditVstPower);
                    startActivity(intent);
                }else if(position == 3){//环保KPI
                    Intent intent = new Intent(mContext, KPIListActivity.class);
                    intent.putExtra("projectId",projectId);
                    intent.putExtra("projectName",projectName);
                    intent.putExtra("power",kpiPower);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Either branch sets the same processing text, so msg does not depend on the version.
        if(Utils.GetSystemCurrentVersion()==0){
            msg = getString(R.string.processing);
        }else{
            msg = getString(R.string.processing);
        }
        // The launching intent must carry extras, since the bundle is used with no null check;
        // missing keys leave projectName or projectId null, and that null then goes into every
        // request.
        Bundle bundle = this.getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        // The entries are created before any query is sent, so the count callback can write to
        // index 0.
        initGuideData();
        // The three permission queries and the count query are sent back to back without waiting,
        // so their callbacks can arrive in any order.
        QueryPower2();
        QueryPower3();
        QueryPower4();
        QueryMsgNum();
    }

    private void initGuideData() {

        // Only the first entry gets an initial count of "0", which keeps its badge hidden until
        // the count query reports a nonzero "B" count.
        EBVBean item1 = new EBVBean();
        item1.setIcon(R.mipmap.env_ncr);
        item1.setName(getResources().getString(R.string.env_ncr_title));
        item1.setMsg_num("0");
        mGuideList.add(item1);

        EBVBean item2 = new EBVBean();
        item2.setIcon(R.mipmap.env_audit);
        item2.setName(getResources().getString(R.string.env_audit_chkl_title));
        mGuideList.add(item2);

        EBVBean item3 = new EBVBean();
        item3.setIcon(R.mipmap.env_auth);
        item3.setName(getResources().getString(R.string.env_auth_vst_title));
        mGuideList.add(item3);

        EBVBean item4 = new EBVBean();
        item4.setIcon(R.mipmap.env_kpi);
        item4.setName(getResources().getString(R.string.env_kpi_title));
        mGuideList.add(item4);

        // The adapter was attached to an empty list in initView, so it must be told the four
        // entries were added.
        mGuideAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The left title-bar button, made visible in initView, closes this screen.
        if(v.getId() == com.norsavel.lib_commons.R.id.title_bar_left_menu){
            finish();
        }
    }
    //查询有无模块权限_审核项（ENV-CHKL）
    private void QueryPower2() {
        // Each query opens the progress dialog; it is closed either when the response body is
        // parsed, in onError, or in the catch below if building the request throws.
        showProgressDialog(msg);
        try{
            // The login bean is read back from stored preferences under "login_bean"; if it comes
            // back null, the getUid call throws and the outer catch closes the dialog without
            // sending anything.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QueryPowerBean mParmBean = new QueryPowerBean();
            mParmBean.setUid(loginBean.getUid());
            mParmBean.setToken(loginBean.getToken());
            mParmBean.setProject_id(projectId);
            // The module code is the only field that differs between QueryPower2, QueryPower3 and
            // QueryPower4; it selects which module's power the server returns.
            mParmBean.setModule("ENV-CHKL");
            String reqString = GsonUtil.GsonString(mParmBean);
            Logger.e("CMSC0109--查询有无权限--上传参数","project_id=" + projectId);
            OkHttpUtils.postString()
                    .url(NetApi.QueryPower)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(reqString)
                    .build()
                    .execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // The dialog is closed before the body is read, so it closes even if reading
                    // or parsing then throws.
                    dismissProgressDialog();
                    String string = response.body().string();
                    Logger.e("CMSC0109--查询有无权限--返回值",string);
                    // The parsed bean, or null, becomes the Object handed to onResponse below.
                    return GsonUtil.GsonToBean(string, QueryPowerResultBean.class);
                }
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e("e",e.getMessage());
                    e.printStackTrace();
                    dismissProgressDialog();
                }
                @Override
                public void onResponse(Object response, int id) {
                    QueryPowerResultBean bean = (QueryPowerResultBean) response;
                    try{
                        if(bean != null){
                            int result_code = bean.getErrno();
                            // errno 0 means success, 2 shows the login dialog, and any other code
                            // is only logged, leaving auditChklPower unchanged.
                            if(result_code == 0){
                                if(bean.getResult() != null){
                                    // String concatenation turns the power into text for the
                                    // intent extra, for example a power of 1 becomes "1"; a null
                                    // result keeps the previous value.
                                    auditChklPower = ""+bean.getResult().getPower();
                                }
                            }else if(result_code == 2){
                                Util.showDialogLogin(EnvGuideActivity.this);
                            }else{
                                Logger.e("其他错误代码");
                            }
                        }else{
                            Logger.e("NO DATA");
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }
    //查询有无模块权限（ENV-VST）
    private void QueryPower3() {
        // Same flow as QueryPower2, but for ENV-VST, and its result goes to auditVstPower.
        showProgressDialog(msg);
        try{
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QueryPowerBean mParmBean = new QueryPowerBean();
            mParmBean.setUid(loginBean.getUid());
            mParmBean.setToken(loginBean.getToken());
            mParmBean.setProject_id(projectId);
            mParmBean.setModule("ENV-VST");
            String reqString = GsonUtil.GsonString(mParmBean);
            Logger.e("CMSC0109--查询有无权限--上传参数","project_id=" + projectId);
            OkHttpUtils.postString()
                    .url(NetApi.QueryPower)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(reqString)
                    .build()
                    .execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // Closes the dialog opened by this query before parsing, as in QueryPower2.
                    dismissProgressDialog();
                    String string = response.body().string();
                    Logger.e("CMSC0109--查询有无权限--返回值",string);
                    return GsonUtil.GsonToBean(string, QueryPowerResultBean.class);
                }
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e("e",e.getMessage());
                    e.printStackTrace();
                    dismissProgressDialog();
                }
                @Override
                public void onResponse(Object response, int id) {
                    QueryPowerResultBean bean = (QueryPowerResultBean) response;
                    try{
                        if(bean != null){
                            int result_code = bean.getErrno();
                            if(result_code == 0){
                                if(bean.getResult() != null){
                                    // For example a power of 1 becomes "1", which
                                    // AuthVstListActivity receives as the "power" extra.
                                    auditVstPower = ""+bean.getResult().getPower();
                                }
                            }else if(result_code == 2){
                                Util.showDialogLogin(EnvGuideActivity.this);
                            }else{
                                Logger.e("其他错误代码");
                            }
                        }else{
                            Logger.e("NO DATA");
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }
    //查询有无模块权限（ENV-KPI）
    private void QueryPower4() {
        // Same flow as QueryPower2, but for ENV-KPI, and its result goes to kpiPower.
        showProgressDialog(msg);
        try{
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QueryPowerBean mParmBean = new QueryPowerBean();
            mParmBean.setUid(loginBean.getUid());
            mParmBean.setToken(loginBean.getToken());
            mParmBean.setProject_id(projectId);
            mParmBean.setModule("ENV-KPI");
            String reqString = GsonUtil.GsonString(mParmBean);
            Logger.e("CMSC0109--查询有无权限--上传参数","project_id=" + projectId);
            OkHttpUtils.postString()
                    .url(NetApi.QueryPower)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(reqString)
                    .build()
                    .execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // Closes the dialog opened by this query before parsing, as in QueryPower2.
                    dismissProgressDialog();
                    String string = response.body().string();
                    Logger.e("CMSC0109--查询有无权限--返回值",string);
                    return GsonUtil.GsonToBean(string, QueryPowerResultBean.class);
                }
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e("e",e.getMessage());
                    e.printStackTrace();
                    dismissProgressDialog();
                }
                @Override
                public void onResponse(Object response, int id) {
                    QueryPowerResultBean bean = (QueryPowerResultBean) response;
                    try{
                        if(bean != null){
                            int result_code = bean.getErrno();
                            if(result_code == 0){
                                if(bean.getResult() != null){
                                    // Stored as text for KPIListActivity's "power" extra; a null
                                    // result leaves the previous value.
                                    kpiPower = ""+bean.getResult().getPower();
                                }
                            }else if(result_code == 2){
                                Util.showDialogLogin(EnvGuideActivity.this);
                            }else{
                                Logger.e("其他错误代码");
                            }
                        }else{
                            Logger.e("NO DATA");
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    //查询消息提醒数量
    private void QueryMsgNum() {
        // Counts unread messages per type for this project; only the type "B" count is used, on
        // the first grid entry.
        showProgressDialog(msg);
        try{
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            // Also needs the stored "userInfo" bean for the company id; if it is null, the outer
            // catch closes the dialog without sending.
            UserInfoBean userBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            InsMsgNumRequestBean mParmBean = new InsMsgNumRequestBean();
            mParmBean.setUid(loginBean.getUid());
            mParmBean.setToken(loginBean.getToken());
            mParmBean.setProject_id(projectId);
            mParmBean.setCompany_id(userBean.getCompany_id());
            String reqString = GsonUtil.GsonString(mParmBean);
            Logger.e("CMSC0611--查询消息提醒数量--上传参数","project_id=" + projectId);
            OkHttpUtils.postString()
                    .url(NetApi.queryObsMsgNum)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(reqString)
                    .build()
                    .execute(new QueryMsgNumCallback());
        }catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_env_guide;
    }

    /**
     * Inner class so the callback can reach the activity's list, adapter and dialog methods.
     */
    public class QueryMsgNumCallback extends Callback{
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            // The dialog is closed before the body is read, matching the permission callbacks.
            dismissProgressDialog();
            String string = response.body().string();
            Logger.e("CMSC0611--查询消息提醒数量--返回值",string);
            return GsonUtil.GsonToBean(string, InsMsgNumResultBean.class);
        }
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request only closes the dialog; the first entry keeps its count of "0", so
            // no badge shows.
            dismissProgressDialog();
        }
        @Override
        public void onResponse(Object response, int id) {
            InsMsgNumResultBean bean = (InsMsgNumResultBean) response;
            try{
                if(bean != null){
                    int result_code = bean.getErrno();
                    if(result_code == 0){
                        // A null result list makes the loop throw, which the catch below swallows,
                        // so nothing on screen changes.
                        List<InsMsgNumResultBean.ResultBean> data = bean.getResult();
                        for(int i=0;i<data.size();i++){
                            // Each type "B" row overwrites entry 0, so the last one wins. For
                            // example [{type A, cnt 3}, {type B, cnt 5}] sets entry 0 to "5" and
                            // the adapter shows 5; a cnt of 0 gives "0", which hides the badge.
                            if(data.get(i).getType().equals("B")){//不符合项
                                mGuideList.get(0).setMsg_num(""+data.get(i).getCnt());
                            }
                        }
                        // Refreshes the grid whether or not a "B" row was found; without one,
                        // entry 0 keeps its previous count.
                        mGuideAdapter.notifyDataSetChanged();
                    }else if(result_code == 2){
                        // errno 2 shows the login dialog, as in the permission queries.
                        Util.showDialogLogin(EnvGuideActivity.this);
                    }else{
                        Logger.e("其他错误代码");
                    }
                }else{
                    Logger.e("NO DATA");
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
