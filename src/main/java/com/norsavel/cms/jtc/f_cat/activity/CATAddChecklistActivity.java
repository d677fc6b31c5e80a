/*
 * Lets the user pick one checklist to link to a new CAT, then returns it to the calling screen.
 * initData reads the project and type ids from the launching intent. QueryChecklistList then posts
 * a JSON request built from the stored login and user data, and the parsed rows are appended to
 * mDataList, which the adapter displays. Tapping a row's checkbox toggles its flag, and tapping
 * the row body opens that checklist's details. The submit button packs the flagged row into a
 * result bundle and finishes. mDataList is shared by the adapter, both click handlers and the
 * network callback.
 */
package com.norsavel.cms.jtc.f_cat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cat.adapter.CATAddChecklistAdapter;
import com.norsavel.cms.jtc.f_cat.bean.CATAddChecklistResultBean;
import com.norsavel.cms.jtc.f_cat.bean.CATAddChecklistSelectedBean;
import com.norsavel.cms.jtc.f_checklist.activity.CheckListDetailsActivity;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListRequestBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * @Description 新增CAT页，选择关联的checklist
 */
public class CATAddChecklistActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private String msg;// 加载时，显示的提示语
    private String projectId;// 项目id
    private String projectName;
    private String typeId;

    /**
     * Rows shown by the adapter, each row's flag recording whether it is selected. The adapter
     * holds this same list, so edits here appear after notifyDataSetChanged.
     */
    private ArrayList<CATAddChecklistResultBean.ResultBean> mDataList;
    private CATAddChecklistAdapter rvListAdapter;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_catadd_checklist;
    }

    @Override
    public void initView() {
        TextView title = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        title.setText(getResources().getString(R.string.cat_title));
        Button btnBack = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        TextView btnSubmit = findViewById(R.id.function_text);
        btnSubmit.setOnClickListener(this);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setText(getResources().getString(R.string.btn_submit));

        RecyclerView rvList = findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        // Must exist before the adapter is built, since the adapter is handed this instance;
        // assigning a new list later would leave the adapter showing the old one.
        mDataList = new ArrayList<>();
        rvListAdapter = new CATAddChecklistAdapter(R.layout.adapter_cat_add_checklist_list_item, mDataList);
        rvList.setAdapter(rvListAdapter);
        rvListAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // The launching intent must carry extras; a missing key only leaves the field null, and
        // that null is then sent in the request.
        projectId = getIntent().getExtras().getString("projectId");
        projectName = getIntent().getExtras().getString("projectName");
        typeId = getIntent().getExtras().getString("typeId");
        // Called once per creation. Results are appended rather than replacing the list, so a
        // second call would duplicate every row.
        QueryChecklistList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        } else if (id == R.id.function_text) {
            // The checkbox handler keeps at most one row flagged, so this list ends with zero or
            // one entry, which is why filling one shared bean inside the loop is enough.
            List<CATAddChecklistSelectedBean> list = new ArrayList<>();
            CATAddChecklistSelectedBean bean = new CATAddChecklistSelectedBean();
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).isFlag()) {
                    bean.setCheck_id(mDataList.get(i).getCheck_id());
                    bean.setType_id(mDataList.get(i).getType_id());
                    bean.setType_name(mDataList.get(i).getType_name());
                    bean.setType_name_en(mDataList.get(i).getType_name_en());
                    bean.setCompany_id(mDataList.get(i).getCompany_id());
                    bean.setCompany_name(mDataList.get(i).getCompany_name());
                    bean.setApply_time(mDataList.get(i).getApply_time());
                    list.add(bean);
                }
            }
            Logger.e("list", list.toString());
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // ArrayList is Serializable, so the cast holds; the caller reads the list back under
            // the "cataddchecklist" key.
            bundle.putSerializable("cataddchecklist", (Serializable) list);
            intent.putExtras(bundle);
            // The result is set even when nothing is flagged, in which case an empty list is
            // returned.
            setResult(ConstantValue.CATAddChecklist, intent);
            finish();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.chcekbox_item:
                // Gathers the check_ids of the flagged rows so single selection can be enforced
                // below.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < mDataList.size(); i++) {
                    if (mDataList.get(i).isFlag()) {
                        list.add(mDataList.get(i).getCheck_id());
                    }
                }

                Logger.e("list.size()", list.size()+"");
                // Example: row 2 is flagged and the user taps row 5's checkbox. list.get(0) is row
                // 2's id, which differs, so a toast is shown and nothing changes. Tapping row 2
                // again matches, so it is unflagged and the selection is freed.
                if (list.size() >= 1) {
                    if (!list.get(0).equals(mDataList.get(position).getCheck_id())) {
                        showToast(getResources().getString(R.string.cat_add_checklist_most_select_one_checklist));
                        break;
                    }
                }

                // Both the view's selected state and the row's flag are toggled;
                // notifyDataSetChanged then rebinds the rows so the display follows the flags.
                if (mDataList.get(position).isFlag()) {
                    view.setSelected(false);
                    mDataList.get(position).setFlag(false);
                } else {
                    view.setSelected(true);
                    mDataList.get(position).setFlag(true);
                }
                rvListAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_content:
                    // Opens the details screen without touching the selection.
                    Intent intent = new Intent(this, CheckListDetailsActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("projectName", projectName);
                    intent.putExtra("checkId", mDataList.get(position).getCheck_id());
                    startActivity(intent);
                break;
        }
    }

    /**
     * 查询checklist列表
     */
    private void QueryChecklistList() {
        // The dialog is closed in parseNetworkResponse, in onError, or in the outer catch, so each
        // path that ends the request hides it.
        showProgressDialog(msg);
        try {
            // Both beans are read from preferences, and any exception while building or sending
            // the request is caught at the end of this method, printed, and the dialog closed.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            CheckListRequestBean checklistListBean = new CheckListRequestBean();
            checklistListBean.setUid(loginBean.getUid());
            checklistListBean.setToken(loginBean.getToken());
            checklistListBean.setProject_id(projectId);
            checklistListBean.setCompany_id(userInfoBean.getCompany_id());
            checklistListBean.setType_id(typeId);
            // Fixed query values: status "1" with page "1" and pagesize "5000" asks for the list
            // as one page of up to 5000 rows.
            checklistListBean.setStatus("1");
            checklistListBean.setPage("1");
            checklistListBean.setPagesize("5000");
            String json = GsonUtil.GsonString(checklistListBean);
            OkHttpUtils.postString()
                    .url(NetApi.checklistList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Closed as soon as a response arrives, before its body is read or
                            // parsed.
                            dismissProgressDialog();
                            String string = response.body().string();
                            Logger.e("CMSC0402--查询checklist列表--completed--返回值", string);
                            CATAddChecklistResultBean bean = GsonUtil.GsonToBean(string, CATAddChecklistResultBean.class);
                            // Clears every flag so no row starts selected, whatever the server
                            // sent. The guards let a null bean or a null result skip the loop and
                            // be returned unchanged.
                            for (int i = 0; bean != null && bean.getResult() != null && i < bean.getResult().size(); i++) {
                                bean.getResult().get(i).setFlag(false);
                            }
                            return bean;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network failure the list stays empty and only a generic toast
                            // is shown.
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                    }

                        @Override
                        public void onResponse(Object response, int id) {
                        CATAddChecklistResultBean bean = (CATAddChecklistResultBean) response;
                            try {
                                // Chooses the message language below: 0 shows getErrstr_cn, and
                                // any other value shows getErrstr.
                                int index = Utils.GetSystemCurrentVersion();
                            if (bean != null) {
                                // errno 0 appends the rows, 2 opens the login dialog, and 7 or any
                                // other code shows the server's message.
                                if (bean.getErrno() == 0) {
                                    if (bean.getResult() != null) {
                                        mDataList.addAll(bean.getResult());
                                        rvListAdapter.notifyDataSetChanged();
                                    }
                                } else if (bean.getErrno() == 2) {
                                    Util.showDialogLogin(CATAddChecklistActivity.this);
                                } else if (bean.getErrno() == 7) {
                                    if (index == 0) {
                                        showToast(bean.getErrstr_cn());
                                    } else {
                                        showToast(bean.getErrstr());
                                    }
                                } else {
                                    if (index == 0) {
                                        showToast(bean.getErrstr_cn());
                                    } else {
                                        showToast(bean.getErrstr());
                                    }
                                }
                            } else {
                                    // Reached when parsing returned null, for example when the
                                    // body did not map to a result bean.
                                    showToast("NO DATA");
                            }
                        } catch (Exception e) {
                                showToast("UnFinished-Unknown Error");
                        }
                    }
                });
        } catch (Exception e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }
}
