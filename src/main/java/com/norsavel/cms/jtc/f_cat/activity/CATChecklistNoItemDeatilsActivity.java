/*
 * Shows the details of one checklist entry: a remark, an expandable list of check items and a
 * three-column photo grid. initView creates the views and an empty photo list that the grid
 * adapter holds. initData reads checkId and checklistId from the launching intent and posts them
 * with the stored login uid and token. The callback turns empty JSON objects into empty arrays
 * before parsing. onResponse then routes on errno, and success fills every view through
 * SetUIDetails.
 */
package com.norsavel.cms.jtc.f_cat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cat.adapter.CATCheckListNoItemDetailsAdapter;
import com.norsavel.cms.jtc.f_cat.adapter.CATDetailsPhotoAdapter;
import com.norsavel.cms.jtc.f_cat.bean.CATChecklistNoItemDetailsResultBean;
import com.norsavel.cms.jtc.f_cat.bean.CATRequestBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.CustomExpandableListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class CATChecklistNoItemDeatilsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Text for the progress dialog, set in initData before the request is sent.
     */
    private String msg;

    /**
     * Read from the intent extras "checkId" and "checklistId" and sent unchanged as check_id and
     * checklist_id.
     */
    private String checkId, checklistId;
    private TextView tvRemark;
    private CustomExpandableListView mConditonListView;  // 查询条例 ExpandableListView
    /**
     * The same list instance is held by catPhotoAdapter, so SetUIDetails adds to this field and
     * notifies instead of replacing it.
     */
    private List<CATChecklistNoItemDetailsResultBean.ResultBean.PicBean> mPhotosList;  // 图片
    private CATDetailsPhotoAdapter catPhotoAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_catchecklist_no_item_deatils;
    }

    @Override
    public void initView() {

        TextView tv_title = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.cat_title));

        Button leftView = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftView.setVisibility(View.VISIBLE);
        leftView.setOnClickListener(this);

        tvRemark = (TextView)findViewById(R.id.tv_remark);
        mConditonListView = (CustomExpandableListView) findViewById(R.id.checklist_conditon_list);

        RecyclerView rvPhotoView = findViewById(R.id.rv_photo_view);
        mPhotosList = new ArrayList<>();
        // Three photos per grid row; for example, five photos take two rows.
        rvPhotoView.setLayoutManager(new GridLayoutManager(this,3));
        catPhotoAdapter = new CATDetailsPhotoAdapter(R.layout.details_photo_item,mPhotosList,this);
        rvPhotoView.setAdapter(catPhotoAdapter);
    }

    @Override
    public void initData() {

        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }


        //发送请求-同时获取：备注，检查内容集合，图片集合
        Bundle bundle = getIntent().getExtras();
        checkId = bundle.getString("checkId");
        checklistId = bundle.getString("checklistId");
        // Runs after both ids are read, because the request body is built from them.
        QueryCATChecklistNoItemDeatails();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();   //获取页面中组件的ID
        if (i == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        }
    }


    /**
     * Called only for errno 0. A new item adapter is built on each call, but photos are appended
     * to the shared list, so a second call would show the earlier photos plus the new ones.
     */
    private void SetUIDetails(CATChecklistNoItemDetailsResultBean.ResultBean resultBean) {

        Logger.e("SetUIDetails","SetUIDetails");
        //备注
        tvRemark.setText(resultBean.getDescription());


        //设置检查内容值
        CATCheckListNoItemDetailsAdapter conditonAdapter = new CATCheckListNoItemDetailsAdapter(resultBean.getItem_list());
        mConditonListView.setGroupIndicator(null);//将系统自带的展开/闭合图标去掉
        mConditonListView.setAdapter(conditonAdapter);

        // 点击分组时不收起
        mConditonListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true marks the click as handled, so the list skips its default
                // expand/collapse toggle.
                return true;
            }
        });
        conditonAdapter.notifyDataSetChanged();
        // Expands each group by index; with three items, groups 0, 1 and 2 open. item_list must
        // not be null, which the {}→[] rewrite in parseNetworkResponse covers for an empty object.
        for (int i = 0; i < resultBean.getItem_list().size(); i++) {
            mConditonListView.expandGroup(i);
        }


        //设置照片的值
        List<CATChecklistNoItemDetailsResultBean.ResultBean.PicBean> picBeans = resultBean.getPic();
        // An empty pic array leaves the grid as it is and skips the notify.
        if (picBeans.size() > 0) {
            mPhotosList.addAll(picBeans);
            catPhotoAdapter.notifyDataSetChanged();
        }
    }


    //默认的查询接口-查询条件有check_id和checklist_id
    private void QueryCATChecklistNoItemDeatails() {
        // The dialog is dismissed in parseNetworkResponse or onError, or in the catch below if the
        // request is never sent.
        showProgressDialog(msg);  //通讯弹窗
        try {
            // The login bean is stored as a serialized string under "login_bean" and supplies the
            // uid and token for the request.
            String json = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(json);

            CATRequestBean catChecklistRequestBean = new CATRequestBean();
            catChecklistRequestBean.setUid(loginBean.getUid());
            catChecklistRequestBean.setToken(loginBean.getToken());
            catChecklistRequestBean.setCheck_id(checkId);
            catChecklistRequestBean.setChecklist_id(checklistId);
            String postInfo = GsonUtil.GsonString(catChecklistRequestBean);
            // The token is masked before logging. The replace is skipped for an empty token,
            // because String.replace with an empty target would insert "***" between every
            // character.
            Logger.e("CMSC0305--CAT checklist 详情--上传参数",
                    TextUtils.isEmpty(loginBean.getToken()) ? postInfo : postInfo.replace(loginBean.getToken(), "***"));

            OkHttpUtils.postString()
                    .url(NetApi.CATChecklistNoItemDeatails)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(postInfo)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();  //取消通讯的弹窗
                            // The response body can be read only once, so it is kept in this
                            // string for both logging and parsing.
                            String string = response.body().string();
                            MyLog.loger("CMSC0305--CAT checklist 详情--返回值", string);
                            //空对象替换为空数组，以便解析为列表
                            String replace = string.replace("\"item_list\":{}", "\"item_list\":[]");
                            String replace1 = replace.replace("\"pic\":{}", "\"pic\":[]");
                            // The parsed bean is the object that onResponse receives.
                            return GsonUtil.GsonToBean(replace1, CATChecklistNoItemDetailsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();    //取消通讯的弹窗
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object o, int id) {

                            // Null when the parsed body was empty; that case reaches the "NO DATA"
                            // toast below.
                            CATChecklistNoItemDetailsResultBean bean = (CATChecklistNoItemDetailsResultBean) o;
                            try {
                                int systemCurrentVersion = Utils.GetSystemCurrentVersion();
                                if (bean != null) {
                                    // errno 0 fills the page, errno 2 opens the login dialog, and
                                    // any other errno shows the server message.
                                    if (0 == bean.getErrno()) {
                                        SetUIDetails(bean.getResult());
                                    } else if (2 == bean.getErrno()) {
                                        // token失效 跳转到登录
                                        Util.showDialogLogin(CATChecklistNoItemDeatilsActivity.this);
                                    } else if (7 == bean.getErrno()) {
                                        // A system version of 0 selects the errstr_cn message; any
                                        // other value selects errstr.
                                        if (systemCurrentVersion == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    } else {
                                        if (systemCurrentVersion == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // This outer catch covers failures before the request is sent, such as a missing login
            // bean or missing extras.
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }


}
