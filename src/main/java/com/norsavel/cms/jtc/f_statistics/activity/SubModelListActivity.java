/*
 * Lists a project's sub-models from a paged POST request and opens SubModelActivity with the
 * chosen model IDs. Two RecyclerViews, each in its own SwipeRefreshLayout, are filled from the
 * same reply. In the browse list, tapping a row opens that one model. In the edit list, shown
 * while the title-bar text is toggled on, rows are multi-selected into mSubModelMoreSelectedList
 * before "next". QuerySubModelListData builds the request from the stored login bean, the project
 * ids and subModePage, and QuerySubModelListDataCallback then either replaces both lists (when
 * isRefresh is set) or appends a page to both, advancing subModePage.
 */
package com.norsavel.cms.jtc.f_statistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_statistics.adapter.SubModelListAdapter;
import com.norsavel.cms.jtc.f_statistics.adapter.SubModelMoreListAdapter;
import com.norsavel.cms.jtc.f_statistics.bean.QuerySubModelDataRequestBean;
import com.norsavel.cms.jtc.f_statistics.bean.QuerySubModelListDataResultBean;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class SubModelListActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Progress-dialog text shown while a list request is in flight; set once in initData.
     */
    private String msg;
    private String projectId = "";
    private String besProjectId = "";
    private String projectName;
    /**
     * One-based page number sent as a string. It is reset to 1 by the edit toggle and by
     * pull-to-refresh, and incremented after every reply whose errno is 0 and whose result is
     * non-null.
     */
    private int subModePage = 1;
    /**
     * Set by the edit toggle so the next successful reply replaces both lists and clears the
     * selection instead of appending; the callback sets it back to false.
     */
    private boolean isRefresh = false;
    /**
     * True while the edit panel and bottom bar are shown; the title-bar text then reads "cancel".
     */
    private boolean isEditor = false;

    private TextView tvProjectName;
    private Button mBtSelectedAll;//全选
    private Button mbtSubmit;//下一步

    private TextView tvEditor;
    private SwipeRefreshLayout mSwiplayout;
    private SwipeRefreshLayout mSwiplayoutMore;//编辑状态触发的swipe
    private RecyclerView mRvList;
    private SubModelListAdapter mRvSubModelAdapter;
    private List<QuerySubModelListDataResultBean.ResultBean> mDataList;

    private RecyclerView mRvListMore;//编辑状态触发的RecylerView
    private SubModelMoreListAdapter mRvSubModelMoreAdapter;
    private List<QuerySubModelListDataResultBean.ResultBean> mDataListMore;

    /**
     * Rows picked in the edit panel, in the order picked. Single toggles add new ResultBean copies
     * that carry only model_id and model_name, while select-all adds the row objects themselves;
     * bt_submit reads only model_id from either.
     */
    private List<QuerySubModelListDataResultBean.ResultBean> mSubModelMoreSelectedList = new ArrayList<>();
    private LinearLayout mllBottomContent;//编辑状态下的底部按钮栏


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sub_model;
    }

    @Override
    public void initView() {
        TextView tvTitle = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.home_repport);

        Button leftMenu = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftMenu.setVisibility(View.VISIBLE);
        leftMenu.setOnClickListener(this);

        tvEditor = findViewById(R.id.function_text);
        tvEditor.setText(getResources().getString(R.string.statistics_editor));
        tvEditor.setVisibility(View.VISIBLE);
        tvEditor.setOnClickListener(this);

        tvProjectName = findViewById(R.id.tv_project_name);

        mSwiplayout = findViewById(R.id.swipe_refresh_layout);
        mSwiplayoutMore = findViewById(R.id.swipe_refresh_layout_more);

        mRvList = findViewById(com.norsavel.lib_commons.R.id.rv_list);
        mRvListMore = findViewById(R.id.rv_list_more);

        mllBottomContent = findViewById(R.id.ll_bottom_content);
        mBtSelectedAll = findViewById(R.id.bt_selected_all);
        mBtSelectedAll.setOnClickListener(this);
        mbtSubmit = findViewById(R.id.bt_submit);
        mbtSubmit.setOnClickListener(this);

        //RecyclerView初始化
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);//垂直方向显示
        mRvList.setLayoutManager(layoutmanager);
        LinearLayoutManager layoutmanagerMore = new LinearLayoutManager(this);
        layoutmanagerMore.setOrientation(LinearLayoutManager.VERTICAL);//垂直方向显示
        mRvListMore.setLayoutManager(layoutmanagerMore);

        mDataList = new ArrayList<>();
        mDataListMore = new ArrayList<>();

        // Both adapters are given the activity's lists directly, so the list is changed first and
        // notifyDataSetChanged is called afterwards to redraw.
        mRvSubModelAdapter = new SubModelListAdapter(R.layout.adapter_statistics_list_sub_model_item, mDataList);
        mRvList.setAdapter(mRvSubModelAdapter);
        mRvSubModelAdapter.setOnItemChildClickListener(this);
        mRvSubModelAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Paging continues only once the adapter holds at least 20 rows. A smaller first
                // page is taken as the whole list, and the end footer is shown instead of sending
                // a request.
                if (mRvSubModelAdapter.getData().size() >= 20) {//少于20条时不再加载
                    QuerySubModelListData();
                } else {
                    mRvSubModelAdapter.loadMoreEnd(false);//true is gone,false is visible
                }
            }
        }, mRvList);

        mRvSubModelMoreAdapter = new SubModelMoreListAdapter(R.layout.adapter_statistics_list_sub_model_more_item, mDataListMore);
        mRvListMore.setAdapter(mRvSubModelMoreAdapter);
        mRvSubModelMoreAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the name view toggle selection. The view's selected state, the
                // row's is_in flag and mSubModelMoreSelectedList are changed together so that they
                // stay in step.
                if (view.getId()==R.id.tv_sub_model_name){
                    if (view.isSelected()){
                        view.setSelected(false);
                        mDataListMore.get(position).setIs_in(false);
                        // Entries are matched by model_id rather than by object, because single
                        // toggles store copies and not the row itself.
                        for (int i=0;i<mSubModelMoreSelectedList.size();i++){
                            if(mDataListMore.get(position).getModel_id().equals(mSubModelMoreSelectedList.get(i).getModel_id())){
                                mSubModelMoreSelectedList.remove(i);
                            }
                        }
                    }else if(!view.isSelected()){
                        view.setSelected(true);
                        mDataListMore.get(position).setIs_in(true);
                        // A fresh bean holding only the id and name is stored, so later is_in
                        // changes on the row do not touch the selected entry.
                        QuerySubModelListDataResultBean.ResultBean mResultBean =
                                new QuerySubModelListDataResultBean.ResultBean();
                        mResultBean.setModel_id(mDataListMore.get(position).getModel_id());
                        mResultBean.setModel_name(mDataListMore.get(position).getModel_name());
                        mSubModelMoreSelectedList.add(mResultBean);
                    }
                }
            }
        });
        mRvSubModelMoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Same 20-row rule as the browse list. Either list's load-more calls the same
                // query, and the reply is appended to both lists.
                if (mRvSubModelMoreAdapter.getData().size() >= 20) {//少于20条时不再加载
                    QuerySubModelListData();
                } else {
                    mRvSubModelMoreAdapter.loadMoreEnd(false);//true is gone,false is visible
                }
            }
        }, mRvListMore);

        //SwipeResfresh
        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        // 设置进度视图距顶端的起始偏移和结束偏移
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        // Both refresh layouts share this activity as listener, so a pull on either one reloads
        // both lists from page 1.
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwiplayout.setOnRefreshListener(this);

        mSwiplayoutMore.setProgressBackgroundColorSchemeResource(R.color.white);
        // 设置进度视图距顶端的起始偏移和结束偏移
        mSwiplayoutMore.setProgressViewOffset(true, 0, 80);
        mSwiplayoutMore.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwiplayoutMore.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // The starting Intent must carry extras holding projectName, projectId and besProjectId;
        // with no extras at all, getExtras returns null and the next line throws.
        Bundle extras = getIntent().getExtras();
        projectName = extras.getString("projectName");
        projectId = extras.getString("projectId");
        besProjectId = extras.getString("besProjectId");
        tvProjectName.setText(projectName);
        // First load: isRefresh is false and both lists are empty, so the append branch of the
        // callback fills them with page 1.
        QuerySubModelListData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.function_text:
                // Both branches clear both lists and the selection, swap which panel and refresh
                // layout are visible, reset the page to 1 and set isRefresh. The reload then
                // replaces both lists, so every edit row starts unselected.
                if (isEditor) {
                    tvEditor.setText(getResources().getString(R.string.statistics_editor));
                    isEditor = false;
                    //非编辑状态下的初始化
                    mDataList.clear();
                    mRvList.setVisibility(View.VISIBLE);
                    mSwiplayout.setVisibility(View.VISIBLE);
                    //清空编辑状态下的数据
                    mDataListMore.clear();
                    mSubModelMoreSelectedList.clear();
                    // Adapters are notified right after clearing so neither RecyclerView keeps
                    // drawing rows that are no longer in its list.
                    mRvSubModelAdapter.notifyDataSetChanged();
                    mRvSubModelMoreAdapter.notifyDataSetChanged();
                    mRvListMore.setVisibility(View.GONE);
                    mSwiplayoutMore.setVisibility(View.GONE);
                    mllBottomContent.setVisibility(View.GONE);
                    subModePage = 1;
                    isRefresh = true;
                    QuerySubModelListData();
                } else {
                    tvEditor.setText(getResources().getString(R.string.statistics_cancel));
                    isEditor = true;
                    //隐藏非编辑状态的列表
                    mDataList.clear();
                    mRvList.setVisibility(View.GONE);
                    mSwiplayout.setVisibility(View.GONE);
                    //清空编辑状态下的数据
                    mDataListMore.clear();
                    mSubModelMoreSelectedList.clear();
                    mRvSubModelAdapter.notifyDataSetChanged();
                    mRvSubModelMoreAdapter.notifyDataSetChanged();
                    mRvListMore.setVisibility(View.VISIBLE);
                    mSwiplayoutMore.setVisibility(View.VISIBLE);
                    mllBottomContent.setVisibility(View.VISIBLE);
                    subModePage = 1;
                    isRefresh = true;
                    QuerySubModelListData();
                }
                break;
            case R.id.bt_selected_all://全选
                // Marks every loaded edit row as selected, then replaces the selection with those
                // same row objects. For example, with 3 rows loaded and 1 already picked, the
                // selection ends with exactly 3 entries and no duplicate.
                for (int i = 0; i < mDataListMore.size(); i++) {
                    mDataListMore.get(i).setIs_in(true);
                }
                mSubModelMoreSelectedList.clear();
                mSubModelMoreSelectedList.addAll(mDataListMore);
                mRvSubModelMoreAdapter.notifyDataSetChanged();
                break;
            case R.id.bt_submit://下一步
                // Model ids are collected in selection order; picking rows A then C yields [A, C].
                List<String> modelIdList = new ArrayList<>();
                for (int i = 0; i < mSubModelMoreSelectedList.size(); i++) {
                    modelIdList.add(mSubModelMoreSelectedList.get(i).getModel_id());
                }
                Intent mIntent = new Intent(SubModelListActivity.this, SubModelActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("projectId", projectId);
                mBundle.putString("projectName", projectName);
                // ArrayList implements Serializable, so the id list can travel in the Bundle under
                // "modelId".
                mBundle.putSerializable("modelId", (Serializable) modelIdList);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                break;
            case com.norsavel.lib_commons.R.id.title_bar_left_menu://返回按钮
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.ll_content:
                // A single row tap sends a one-element id list and also includes besProjectId in
                // the Bundle.
                List<String> modelIdList = new ArrayList<>();
                modelIdList.add(mDataList.get(position).getModel_id());
                Intent mIntent = new Intent(SubModelListActivity.this, SubModelActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("projectId", projectId);
                mBundle.putString("projectName", projectName);
                mBundle.putString("besProjectId", besProjectId);
                mBundle.putSerializable("modelId", (Serializable) modelIdList);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // isRefresh is left false here. After everything is cleared, the append branch of the
        // callback therefore rebuilds both lists from page 1, and the is_in reset covers every row
        // because the lists start empty.
        subModePage = 1;
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        if (mDataListMore.size() > 0) {
            mDataListMore.clear();
        }
        // The selection is cleared along with the rows, because the reloaded rows come back
        // unselected.
        if (mSubModelMoreSelectedList.size() > 0) {
            mSubModelMoreSelectedList.clear();
        }
        mRvSubModelAdapter.notifyDataSetChanged();
        mRvSubModelMoreAdapter.notifyDataSetChanged();
        QuerySubModelListData();
    }

    /**
     * CMSC0802-查询模型列表
     */
    private void QuerySubModelListData() {
        // The dialog is opened before the try so every path closes it: the catch below closes it
        // when building or sending fails, and the callback closes it once a response or error
        // arrives.
        showProgressDialog(msg);
        try {
            // Login data is deserialized from preferences. A missing or unreadable entry makes
            // this throw, which the catch handles, so no request is sent.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            QuerySubModelDataRequestBean querySubModeDataRequestBean = new QuerySubModelDataRequestBean();
            querySubModeDataRequestBean.setUid(loginBean.getUid());
            querySubModeDataRequestBean.setToken(loginBean.getToken());
            querySubModeDataRequestBean.setProject_id(projectId);
            querySubModeDataRequestBean.setBes_project_id(besProjectId);
            // Page number and page size are both sent as strings; the page size is fixed at 1000.
            querySubModeDataRequestBean.setPage(subModePage + "");
            querySubModeDataRequestBean.setPagesize("1000");

            String jsonStr = GsonUtil.GsonString(querySubModeDataRequestBean);
            Logger.e("CMSC0802--查询模型列表--上传参数", jsonStr);

            // The request body is the JSON above, sent with a JSON content type. The outcome is
            // delivered to QuerySubModelListDataCallback.
            OkHttpUtils
                    .postString()
                    .url(NetApi.QuerySubModelListData)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new QuerySubModelListDataCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * CMSC0802-查询模型列表
     */
    public class QuerySubModelListDataCallback extends Callback<QuerySubModelListDataResultBean> {

        /**
         * Closes the dialog as soon as a response is received, before the body is read. A later
         * parse failure then reaches onError with the dialog already gone.
         */
        @Override
        public QuerySubModelListDataResultBean parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();

            // The body is read as a string once and logged before Gson maps it into the result
            // bean.
            String string = response.body().string();
            Logger.e("CMSC0802--查询模型列表--返回值", string);
            return GsonUtil.GsonToBean(string, QuerySubModelListDataResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Both refresh spinners are stopped, because either layout may have started the
            // request.
            mSwiplayout.setRefreshing(false);
            mSwiplayoutMore.setRefreshing(false);
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }

        @Override
        public void onResponse(QuerySubModelListDataResultBean resultBean, int id) {
            // Spinners are stopped on every reply, whatever errno holds.
            mSwiplayout.setRefreshing(false);
            mSwiplayoutMore.setRefreshing(false);
            QuerySubModelListDataResultBean bean = resultBean;
            try {
                int currntVersion = Utils.GetSystemCurrentVersion();
                if (bean != null) {
                    // errno 0 is success. A null result does nothing further, so the page is not
                    // advanced and no load-more state is changed.
                    if (bean.getErrno() == 0) {
                        if (bean.getResult() != null) {
                            // Replace path, used after the edit toggle: both lists are emptied and
                            // refilled with the same reply.
                            if (isRefresh) {//如果是编辑按钮触发的列表数据，需要将编辑状态的面板和非编辑状态的面板数据都加载
                                Logger.e("isRefresh", "isRefresh");
                                mDataList.clear();
                                mDataList.addAll(bean.getResult());
                                mRvSubModelAdapter.notifyDataSetChanged();
                                mDataListMore.clear();
                                mSubModelMoreSelectedList.clear();
                                // Both lists receive the same ResultBean objects, so clearing
                                // is_in here also clears it on the browse rows.
                                mDataListMore.addAll(bean.getResult());
                                mRvSubModelMoreAdapter.notifyDataSetChanged();
                                //编辑面板数据全设置为未选中
                                for (int i = 0; i < mDataListMore.size(); i++) {
                                    mDataListMore.get(i).setIs_in(false);
                                }
                                isRefresh = false;
                                // Page 1 has been consumed, so the next load-more asks for page 2.
                                subModePage++;
                                mRvSubModelAdapter.loadMoreComplete();
                                mRvSubModelMoreAdapter.loadMoreComplete();
                            } else {//滑动分页加载每页数据
                                // mSubModelMoreSelectedList is kept on this path, and only the
                                // newly appended rows have their is_in flags reset below.
                                Logger.e("else", "else");
                                // Append path, used for load-more and pull-to-refresh: the page is
                                // added after the rows already held.
                                mDataList.addAll(bean.getResult());
                                mRvSubModelAdapter.notifyDataSetChanged();
                                mDataListMore.addAll(bean.getResult());
                                mRvSubModelMoreAdapter.notifyDataSetChanged();
                                //新加载的编辑面板数据设置为未选中
                                for (int i = mDataListMore.size() - bean.getResult().size(); i < mDataListMore.size(); i++) {
                                    mDataListMore.get(i).setIs_in(false);
                                }
                                subModePage++;
                                mRvSubModelAdapter.loadMoreComplete();
                                mRvSubModelMoreAdapter.loadMoreComplete();
                            }
                        }
                    } else if (bean.getErrno() == 2) {
                        Util.showDialogLogin(SubModelListActivity.this);
                    } else if (bean.getErrno() == 7) {
                        // A version value of 0 picks the errstr_cn text; any other value picks
                        // errstr.
                        if (currntVersion == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
                        }
                        mRvSubModelAdapter.loadMoreEnd();
                        mRvSubModelMoreAdapter.loadMoreEnd();
                    } else {
                        if (currntVersion == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
                        }
                    }
                } else {
                    // A null bean means the body mapped to nothing; only a toast is shown.
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                // Any exception while applying the reply is caught so that a bad row cannot crash
                // the activity; a generic toast is shown instead.
                e.printStackTrace();
                showToast("UnFinished-Unknown Error");
            }
        }
    }
}
