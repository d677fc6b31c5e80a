/*
 * Shows one project's checklist forms grouped by type in an expandable list with every group
 * opened, and launches CheckListListActivity for the form tapped. initData reads the project
 * extras, binds ChecklistTypeAdapter1 to mTypeList and posts the saved login's uid and token with
 * the project id to NetApi.checklistTypeNew. The anonymous callback parses the reply into
 * CheckListTypeListResultBean1, appends its groups to mTypeList, refreshes the adapter and expands
 * every group, or else shows a login dialog or an error toast. initView must run before initData,
 * which uses the views that initView looks up.
 */
package com.norsavel.cms.jtc.f_checklist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_checklist.adapter.ChecklistTypeAdapter1;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListRequestBean;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListTypeListResultBean1;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Also listens for clicks on the title bar's left button, which closes the screen.
 */
public class CheckListTypeActivity1 extends BaseActivity implements View.OnClickListener{

    private TextView tvProjectName;

    /**
     * Each group is one ResultBean and its children are that bean's getType_list() entries, as the
     * child click handler indexes them.
     */
    private ExpandableListView mElListView;
    /**
     * Shared with the adapter; it only grows, by addAll in onResponse, so group positions index
     * straight into it.
     */
    private ArrayList<CheckListTypeListResultBean1.ResultBean> mTypeList;
    private ChecklistTypeAdapter1 mCheckListTypeListAdapter;
    /**
     * Project extras are read once in initData and forwarded with every form the user opens.
     */
    private String projectId;
    private String projectName;
    private String msg;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_check_list_type1;
    }

    @Override
    public void initView() {
        TextView tvTitle = (TextView)findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.checklist_title);
        Button btnLeftMenu = (Button)findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnLeftMenu.setVisibility(View.VISIBLE);
        btnLeftMenu.setOnClickListener(this);

        tvProjectName = (TextView)findViewById(R.id.tv_project_name);

        // Unlike the title bar views, the list id comes from this app's resources.
        mElListView = (ExpandableListView)findViewById(R.id.el_list);

    }

    @Override
    public void initData() {
        if(Utils.GetSystemCurrentVersion() == 0){
            msg = getString(R.string.processing);
        }else {
            msg = getString(R.string.processing);
        }

        // Precondition: the starting intent carries extras with projectName and projectId;
        // getExtras returns null when none were added, and the getString calls would then throw.
        Bundle extras = getIntent().getExtras();
        projectName = extras.getString("projectName");
        projectId = extras.getString("projectId");
        tvProjectName.setText(projectName);

        // Created here, empty until the reply arrives.
        mTypeList = new ArrayList<>();
        mCheckListTypeListAdapter = new ChecklistTypeAdapter1(mTypeList);
        mElListView.setAdapter(mCheckListTypeListAdapter);
        mElListView.setGroupIndicator(null); //去掉默认带的箭头

        mElListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(CheckListTypeActivity1.this, CheckListListActivity.class);
                intent.putExtra("projectId",projectId);
                intent.putExtra("projectName",projectName);
                // Concatenating with an empty string makes the form id text, so a form id of 5 is
                // sent as "5".
                intent.putExtra("typeId",mTypeList.get(groupPosition).getType_list().get(childPosition).getForm_id()+"");//表格类型id
                intent.putExtra("typeName",mTypeList.get(groupPosition).getType_list().get(childPosition).getForm_name());//类型名称
                intent.putExtra("typeNameEn",mTypeList.get(groupPosition).getType_list().get(childPosition).getForm_name_en());//类型名称英文
                startActivity(intent);
                // Returning true marks the child click as handled by this listener.
                return true;
            }
        });

        //调用查询
        QueryCheckListTypeList();
    }



    /*点击事件监听*/
    @Override
    public void onClick(View v) {
        // Only the title bar's left button is handled; any other id is ignored.
        switch (v.getId()){
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 调用接口查询checklist-type列表
     */
    private void QueryCheckListTypeList(){
        // The dialog is closed in parseNetworkResponse or in onError, whichever the request
        // reaches, or in the catch below when the request cannot be built.
        showProgressDialog(msg);
        try {
            // The login bean is rebuilt from a preference string; if that yields null, the getUid
            // call below throws and the catch ends the attempt with a toast.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            CheckListRequestBean checkListRequestBean = new CheckListRequestBean();
            checkListRequestBean.setUid(loginBean.getUid());
            checkListRequestBean.setToken(loginBean.getToken());
            checkListRequestBean.setProject_id(projectId);

            // Gson turns the bean, holding uid, token and project_id, into the JSON request body.
            String strJson = GsonUtil.GsonString(checkListRequestBean);
            // 请求体含 token，日志只记录项目 id
            Logger.e("CMSC0407--查询checklisttype--上传参数", "project_id=" + projectId);

            // The request is asynchronous: this method returns right after execute, and the dialog
            // stays up until the callback closes it.
            OkHttpUtils
                    .postString()
                    .url(NetApi.checklistTypeNew)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(strJson)
                    .build()
                    .execute(new Callback(){
                        // Runs first on a reply: closes the dialog, reads the body once (an OkHttp
                        // body can be consumed only once), logs it and returns the parsed bean for
                        // onResponse.
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            Logger.e("CMSC0407--查询checklisttype--返回值", string);
                            return GsonUtil.GsonToBean(string, CheckListTypeListResultBean1.class);
                        }

                        // Only closes the dialog; no message is shown and the list keeps its
                        // groups.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                        }

                        // Branches on errno: 0 appends the groups, 2 calls Util.showDialogLogin,
                        // and any other value toasts the server message, using errstr_cn when
                        // GetSystemCurrentVersion returns 0 and errstr otherwise.
                        @Override
                        public void onResponse(Object response, int id) {
                            CheckListTypeListResultBean1 checkListTypeListResultBean = (CheckListTypeListResultBean1) response;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (checkListTypeListResultBean != null) {
                                    if (checkListTypeListResultBean.getErrno() == 0) {
                                        // With errno 0 but a null result the list stays empty and
                                        // no message appears.
                                        if (checkListTypeListResultBean.getResult() != null){
                                            mTypeList.addAll(checkListTypeListResultBean.getResult());
                                            mCheckListTypeListAdapter.notifyDataSetChanged();
                                            // Runs after the adapter is notified so the groups
                                            // exist; with 3 groups it calls expandGroup(0),
                                            // expandGroup(1) and expandGroup(2), leaving every
                                            // child row visible.
                                            for (int i=0;i<mTypeList.size();i++){//展开所有
                                                mElListView.expandGroup(i);
                                            }
                                        }

                                    } else {
                                        if( checkListTypeListResultBean.getErrno() == 2){
                                            Util.showDialogLogin(CheckListTypeActivity1.this);
                                        }else if( checkListTypeListResultBean.getErrno() == 7){
                                            if(version == 0){
                                                showToast(checkListTypeListResultBean.getErrstr_cn());
                                            }else {
                                                showToast(checkListTypeListResultBean.getErrstr());
                                            }
                                        }else {
                                            if(version == 0){
                                                showToast(checkListTypeListResultBean.getErrstr_cn());
                                            }else {
                                                showToast(checkListTypeListResultBean.getErrstr());
                                            }
                                        }
                                    }
                                } else {
                                    // Reached when the parsed bean is null.
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // Any exception while applying the reply ends in this generic
                                // toast; groups already added stay in the list.
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });

        } catch (Exception e){
            // Reached when building or sending the request throws, for example on a missing login
            // bean; the dialog is closed here because no callback will run.
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }




}
