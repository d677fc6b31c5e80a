/*
 * Shows the checklist types of one project as a vertical list and opens CheckListListActivity for
 * the type the user taps. initData reads the project id and name from the intent extras, builds
 * the list, wires the row click and sends one JSON POST with the saved login's uid and token to
 * NetApi.checklistType. QueryCheckListTypeListCallback parses the reply into
 * CheckListTypeListResultBean, appends its result to mTypeList and refreshes the adapter, or else
 * shows a login dialog or an error toast. initView must run before initData, because initData
 * fills tvProjectName and mRvListView, which initView looks up.
 */
package com.norsavel.cms.jtc.f_checklist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_checklist.adapter.CheckListTypeListAdapter;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListRequestBean;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListTypeListResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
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

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Also listens for clicks on the title bar's left button, which closes the screen.
 */
public class CheckListTypeActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvProjectName;

    private RecyclerView mRvListView;
    /**
     * Backing list given to the adapter; it starts empty in initData and only grows by addAll in
     * onResponse, so an adapter position indexes straight into it.
     */
    private ArrayList<CheckListTypeListResultBean.ResultBean> mTypeList;
    private CheckListTypeListAdapter mCheckListTypeListAdapter;
    /**
     * Project extras are read once in initData and forwarded unchanged to CheckListListActivity on
     * each row click.
     */
    private String projectId;
    private String projectName;
    /**
     * Progress dialog text, set in initData before the query that shows it.
     */
    private String msg;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_check_list_type;
    }

    @Override
    public void initView() {
        TextView tvTitle = (TextView)findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.checklist_title);
        Button btnLeftMenu = (Button)findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnLeftMenu.setVisibility(View.VISIBLE);
        btnLeftMenu.setOnClickListener(this);

        tvProjectName = (TextView)findViewById(R.id.tv_project_name);

        // The list id comes from the lib_commons resources, so this layout must contain a view
        // with that id or findViewById returns null.
        mRvListView = (RecyclerView)findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvListView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        if(Utils.GetSystemCurrentVersion() == 0){
            msg = getString(R.string.processing);
        }else {
            msg = getString(R.string.processing);
        }

        // Precondition: the starting intent carries extras with projectName and projectId;
        // getExtras returns null when no extras were added, and the getString calls would then
        // throw.
        Bundle extras = getIntent().getExtras();
        projectName = extras.getString("projectName");
        projectId = extras.getString("projectId");
        tvProjectName.setText(projectName);

        mTypeList = new ArrayList<CheckListTypeListResultBean.ResultBean>();
        mCheckListTypeListAdapter = new CheckListTypeListAdapter(R.layout.adapter_checklist_type_item,mTypeList);
        mRvListView.setAdapter(mCheckListTypeListAdapter);

        mCheckListTypeListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a child view with id rl_content reacts; position is the adapter position of
                // the tapped row.
                int id = view.getId();
                switch (id){
                    case R.id.rl_content:
                        Intent intent = new Intent(CheckListTypeActivity.this, CheckListListActivity.class);
                        intent.putExtra("projectId",projectId);
                        intent.putExtra("projectName",projectName);
                        // Concatenating with an empty string sends the id as text, so a type id of
                        // 12 arrives as "12" under the key typeId.
                        intent.putExtra("typeId",mTypeList.get(position).getType_id()+"");
                        intent.putExtra("typeName",mTypeList.get(position).getType_name());//类型名称
                        intent.putExtra("typeNameEn",mTypeList.get(position).getType_name_en());//类型名称英文
                        startActivity(intent);
                        break;
                }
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
            // Both beans are rebuilt from strings stored in preferences; if login_bean yields
            // null, the getUid call below throws and the catch ends the attempt with a toast.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            CheckListRequestBean checkListRequestBean = new CheckListRequestBean();
            checkListRequestBean.setUid(loginBean.getUid());
            checkListRequestBean.setToken(loginBean.getToken());
            checkListRequestBean.setProject_id(projectId);

            // Gson turns the bean, holding uid, token and project_id, into the JSON request body.
            String strJson = GsonUtil.GsonString(checkListRequestBean);
            // 请求体含 token，日志只记录项目 id
            Logger.e("CMSC0405--查询checklisttype--上传参数", "project_id=" + projectId);

            // The request is asynchronous: this method returns right after execute, and the dialog
            // stays up until the callback closes it.
            OkHttpUtils
                    .postString()
                    .url(NetApi.checklistType)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(strJson)
                    .build()
                    .execute(new QueryCheckListTypeListCallback());

        } catch (Exception e){
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }


    /*响应/检测/responesJson*/
    public class QueryCheckListTypeListCallback extends Callback{
        /**
         * Runs first on a reply: closes the dialog, reads the body once (an OkHttp body can be
         * consumed only once), logs it and returns the parsed bean, which the library then passes
         * to onResponse.
         */
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();
            String string = response.body().string();
            Logger.e("CMSC0405--查询checklisttype--返回值", string);
            return GsonUtil.GsonToBean(string, CheckListTypeListResultBean.class);
        }

        /**
         * Only closes the dialog; no message is shown and the list keeps its current rows.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
        }

        /**
         * Branches on errno: 0 appends the result rows, 2 calls Util.showDialogLogin, and any
         * other value toasts the server message, using errstr_cn when GetSystemCurrentVersion
         * returns 0 and errstr otherwise.
         */
        @Override
        public void onResponse(Object response, int id) {
            // A null bean here leads to the NO DATA toast below.
            CheckListTypeListResultBean checkListTypeListResultBean = (CheckListTypeListResultBean) response;
            try {
                int version = Utils.GetSystemCurrentVersion();
                if (checkListTypeListResultBean != null) {
                    if (checkListTypeListResultBean.getErrno() == 0) {
                        if (checkListTypeListResultBean.getResult() != null){
                            // With errno 0 but a null result the screen stays empty and no message
                            // appears.
                            mTypeList.addAll(checkListTypeListResultBean.getResult());
                            mCheckListTypeListAdapter.notifyDataSetChanged();
                        }

                    } else {
                        if( checkListTypeListResultBean.getErrno() == 2){
                            Util.showDialogLogin(CheckListTypeActivity.this);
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
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                // Any exception while applying the reply ends in this generic toast; rows already
                // added stay in the list.
                showToast("UnFinished-Unknown Error");
            }
        }

    }



}
