/*
 * Shows the pending CAT records of one project as a paged, pull-to-refresh list, and opens the
 * detail screen for a tapped row. initView builds the adapter on mDataList and wires the swipe and
 * load-more listeners; initData reads the project from the arguments and loads page one. Every
 * load goes through QueryPendingList, which posts the stored uid, token and company id with status
 * 0, page CATListPage and page size 20, then acts on the reply's errno. The refresh, load-more and
 * reply paths share CATListPage, isRefresh and mDataList. Only a successful page advances
 * CATListPage, and only reFreshData makes the next reply replace the rows instead of appending
 * them.
 */
package com.norsavel.cms.jtc.f_cat.fragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cat.activity.CATDetailsActivity;
import com.norsavel.cms.jtc.f_cat.adapter.CATListAdapter;
import com.norsavel.cms.jtc.f_cat.bean.CATListResultBean;
import com.norsavel.cms.jtc.f_cat.bean.CATRequestBean;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * CMSC0302-查询CAT列表 VIEW
 */
public class CATListPendingFragment extends BaseVisibleInitFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {
    private SwipeRefreshLayout mSwiplayout;
    private RecyclerView mRvList;
    private CATListAdapter rvListAdapter;
    /**
     * The adapter is built on this same list. Rows are therefore added or cleared here and
     * followed by notifyDataSetChanged, and click positions index into it.
     */
    private List<CATListResultBean.ResultBean> mDataList;
    private String msg;
    private boolean isLoadMore;
    private String projectName;
    private String typeId;
    private String projectId;
    //分页查询列表
    //默认第一页,页面池
    private int CATListPage=1;
    /**
     * Set only by reFreshData and cleared when a successful reply is applied. While it is true,
     * that reply replaces mDataList instead of being appended.
     */
    private boolean isRefresh = false;


    @Override
    public void initView(View view) {
        mSwiplayout=view.findViewById(R.id.swipe_refresh_layout);
        mRvList=view.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(linearLayoutManager);
        mDataList=new ArrayList<>();
        rvListAdapter = new CATListAdapter(R.layout.adapter_cat_list_item,mDataList);
        mRvList.setAdapter(rvListAdapter);
        rvListAdapter.setOnItemChildClickListener(this);
        //设置加载更多监听器
        rvListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The test is on the size of the whole list, not of the last page. Once 20 rows
                // are held, each load-more request fetches another page: after pages of 20 and 5
                // rows the list holds 25, so page 3 is still asked for. Paging then stops through
                // loadMoreEnd when a reply has a null result or errno 7.
                if(rvListAdapter.getData().size()>=20){
                    //如果返回前端的数据等于我们配置的20条，说明依然有数据，此时调用加载更多
                    QueryPendingList();
                }else {
                    //前端解除加载中的界面
                    rvListAdapter.loadMoreEnd(false);
                }
            }
        }, mRvList);
        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        // The spinner scales in and moves from offset 0 to 80 pixels from the top.
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwiplayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        //获取显示的语言
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        //获取项目名称
        projectName = getArguments().getString("projectName");
        //获取项目id
        projectId  = getArguments().getString("projectId");
        // On the first load CATListPage is 1 and isRefresh is false, so the reply is appended to
        // the empty list.
        QueryPendingList();

    }


    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_cat_pending;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh clears the rows at once and restarts at page 1 without setting
        // isRefresh, so the reply is appended to the now empty list. The spinner is stopped in
        // onError or onResponse.
        CATListPage=1;
        if (mDataList.size()>0){
            mDataList.clear();
            rvListAdapter.notifyDataSetChanged();
        }
        QueryPendingList();

    }

    /**
     * 刷新界面
     */
    public void reFreshData() {

        // Rereads the project from the arguments, so changes made to them since initData take
        // effect. Unlike onRefresh, it leaves the current rows on screen until page 1 arrives and
        // replaces them in one step.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        isRefresh = true;
        CATListPage=1;
        QueryPendingList();

    }

    /**
     * 列表子控件点击监听
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //整个内容点击事件
        if (view.getId()==R.id.rl_content){
            Intent intent = new Intent(getActivity(), CATDetailsActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectName", projectName);
            // position comes from the adapter, which holds mDataList, so it picks the same row
            // whose check id is passed to the detail screen.
            intent.putExtra("checkId", mDataList.get(position).getCheck_id());
            startActivity(intent);
        }
    }

    /**
     * CMSC0302-查询CAT列表
     */

    private void QueryPendingList() {
        // The dialog opened here is closed in parseNetworkResponse or onError, or in the outer
        // catch when building the request fails.
        showProgressDialog(msg);
        try {
            //获取本地存储的登陆用户的信息
            LoginBean loginBean= (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            //获取本地存储的用户信息
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            //编写查询列表Bean
            CATRequestBean bean= new CATRequestBean();
            // If either stored object comes back null, these calls throw and the outer catch
            // prints it and closes the dialog, so no request is sent.
            bean.setUid(loginBean.getUid());
            bean.setToken(loginBean.getToken());
            bean.setCompany_id(userInfoBean.getCompany_id());
            //项目id
            bean.setProject_id(projectId);
            //代表查询Pending列表
            bean.setStatus("0");
            // The page is sent as text; for example, CATListPage 3 becomes "3".
            bean.setPage(CATListPage+"");
            //以页面展示20条
            bean.setPagesize("20");
            // The JSON carries the token. The log call below swaps the token for *** and skips the
            // swap when it is null, because String.replace throws NullPointerException on a null
            // target.
            String data= GsonUtil.GsonString(bean);
            //日志中隐藏token
            Logger.e("CMSC0302--查询CAT列表--pending--上传参数",
                    loginBean.getToken() == null ? data : data.replace(loginBean.getToken(), "***"));
            // Posts the JSON body to NetApi.CATList, the same endpoint as the completed list; only
            // the status differs. The callback below receives the reply.
            OkHttpUtils.postString().url(NetApi.CATList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(data)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(final Response response, final int id) throws Exception {
                            // The dialog is closed before the body is read, so it goes away as
                            // soon as a response arrives, whatever the parse result.
                            dismissProgressDialog();
                            String json=response.body().string();
                            Logger.e("CMSC0302--查询CAT列表--pending--返回值",json);
                            // The parsed bean is the object that onResponse receives as response.
                            return GsonUtil.GsonToBean(json,CATListResultBean.class);
                        }

                        @Override
                        public void onError(final Call call, final Exception e, final int id) {
                            dismissProgressDialog();
                            // Stops the pull spinner and marks the load-more footer as failed;
                            // CATListPage is unchanged, so the same page is requested again.
                            mSwiplayout.setRefreshing(false);
                            rvListAdapter.loadMoreFail();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(final Object response, final int id) {
                            mSwiplayout.setRefreshing(false);
                            CATListResultBean resultBean= (CATListResultBean) response;
                            try{
                                // A value of 0 picks errstr_cn for the messages below; any other
                                // value picks errstr.
                                int version = Utils.GetSystemCurrentVersion();
                                if(resultBean!=null){
                                    // errno 0 applies the page, 2 opens the login dialog, 7 shows
                                    // the server text and ends paging, and any other code shows
                                    // the text and fails the load.
                                    if(resultBean.getErrno()==0){
                                        //请求成功
                                        if (resultBean.getResult()!=null){
                                            //Result里不为空
                                            if (isRefresh==true){
                                                // This is the reFreshData path. The old rows are
                                                // dropped only now that page 1 has arrived, and
                                                // CATListPage then becomes 2.
                                                mDataList.clear();
                                                mDataList.addAll(resultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                                isRefresh=false;
                                                CATListPage=CATListPage+1;
                                            }else {
                                                // This path serves the first load, onRefresh and
                                                // load-more; for example, after page 1 is applied
                                                // CATListPage is 2.
                                                CATListPage=CATListPage+1;
                                                mDataList.addAll(resultBean.getResult());
                                                rvListAdapter.notifyDataSetChanged();
                                            }
                                            // Lets the adapter request the next page when the list
                                            // is next scrolled to its end.
                                            rvListAdapter.loadMoreComplete();
                                        }else {
                                            // A null result is treated as the end of the list, and
                                            // CATListPage is not advanced.
                                            rvListAdapter.loadMoreEnd();
                                        }
                                    }else if(resultBean.getErrno()==2){
                                        //请求出错,弹出登陆界面
                                        Util.showDialogLogin((AppCompatActivity)getActivity());
                                        // The cast above needs the host activity to be an
                                        // AppCompatActivity; otherwise it throws into the catch
                                        // below. CATListPage stays unchanged, so a later load asks
                                        // for the same page.
                                        rvListAdapter.loadMoreFail();
                                    }else if(resultBean.getErrno()==7){
                                        if (version==0){
                                            showToast(resultBean.getErrstr_cn());
                                        }else {
                                            showToast(resultBean.getErrstr());
                                        }
                                        // errno 7 stops paging the same way a null result does.
                                        rvListAdapter.loadMoreEnd();
                                    }
                                    else {
                                        if (version==0){
                                            showToast(resultBean.getErrstr_cn());
                                        }else {
                                            showToast(resultBean.getErrstr());
                                        }
                                        rvListAdapter.loadMoreFail();
                                    }
                                }else {
                                    // A reply that parsed to null only shows this toast, and the
                                    // list and footer are left as they were.
                                    showToast("NO DATA");
                                }
                            }catch (Exception e){
                                // Any exception while the reply is applied, such as a failed cast,
                                // ends in this generic toast.
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        }catch (Exception e){
            // Failures before the request is sent are printed and the dialog is closed; the list
            // and page number stay as they were.
            e.printStackTrace();
            dismissProgressDialog();
        }
    }


}
