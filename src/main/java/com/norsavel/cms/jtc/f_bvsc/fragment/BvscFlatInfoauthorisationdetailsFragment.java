/*
 * Lists the people authorised for one housing unit and lets the user edit or delete them. onResume
 * reads the project and unit ids from the arguments, rebuilds the honorific options and posts a
 * query whose result refills the list behind the RecyclerView adapter. Tapping a row's edit
 * control hides the list, fills the form and remembers the owner id. Save then posts an edit built
 * from that id, the chosen honorific and the trimmed fields, and on success resets the form, shows
 * the list again and re-queries. Delete goes through a confirmation dialog, posts the captured
 * owner id and re-queries on success.
 */
package com.norsavel.cms.jtc.f_bvsc.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscFlatInfoAppellationAdapter;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscFlatInfoAuthorisationListDetailsAdapter;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscEditAuthorisationRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscEditAuthorisationResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryHousingAuthorisationRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryHousingInfoRequestBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.cms.jtc.view.SwipeItemLayout;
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
 * One layout holds the list, the form and the save bar, and toggling their visibility switches
 * between list mode and edit mode.
 */
public class BvscFlatInfoauthorisationdetailsFragment extends BaseVisibleInitFragment implements View.OnClickListener {

    /**
     * Progress text passed to showProgressDialog by all three requests; initData sets it from the
     * processing string resource.
     */
    private String msg;
    /**
     * Visible in list mode, gone in edit mode; the form and save bar below take the opposite
     * state.
     */
    private RecyclerView mRvListView; //授权人列表

    private LinearLayout mllInfoContent; //信息内容

    private TextView mTvAppellation;//敬语
    /**
     * Honorific options for the picker, rebuilt on every resume. The picker reads them by
     * position, so their order decides what each row selects.
     */
    private List<String> mAppellationDatas; //敬语
    private BvscFlatInfoAppellationAdapter mBvscFlatInfoAppellationAdapter;

    private EditText mEtUsername; //名字
    private EditText mEtPhone; //手机号
    private EditText mEtEmail; //邮箱

    private LinearLayout mllSaveContent; //保存按钮
    /**
     * The one list object shared with rvListAdapter. Requests clear and refill it in place rather
     * than replacing it, so the adapter keeps its reference and notifyDataSetChanged shows the new
     * rows.
     */
    private List<BvscQueryHousingAuthorisationRequestBean.ResultBean> mDataList; //授权人列表数据
    private BvscFlatInfoAuthorisationListDetailsAdapter rvListAdapter; //授权人列表

    /**
     * projectId and unitId are read from the arguments on each resume, and every request is scoped
     * by them.
     */
    private String projectId;
    private String projectName;
    private String unitId;

    /**
     * Honorific sent with an edit. It is kept apart from the label text because the label only
     * displays it. A resume resets it to the first option until a row has been opened for editing.
     */
    private String mAppellation = "";
    /**
     * Owner id of the row last opened for editing, and empty until an edit control is tapped.
     * onResume only resets the honorific while this is empty, and EditAuthorisation sends it as
     * the target row.
     */
    private String mOwnerId = "";

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_bvsc_flatinfo_authorisation_details;
    }

    @Override
    public void initView(View view) {
//==============信息内容=============================================================================================
        mllInfoContent = view.findViewById(R.id.ll_info_content);

        mTvAppellation = view.findViewById(R.id.tv_appellation);//敬语
        mTvAppellation.setOnClickListener(this);

        mEtUsername = view.findViewById(R.id.et_username); //名字
        mEtPhone = view.findViewById(R.id.et_phone); //手机号
        mEtEmail = view.findViewById(R.id.et_email); //邮箱

//==============保存=============================================================================================
        mllSaveContent = view.findViewById(R.id.ll_save_content);
        TextView tv_save = view.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);

//==============历史列表=============================================================================================
        mRvListView = view.findViewById(R.id.rv_recycler_view);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        // 设置recyclerview的布局方式为竖直
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvListView.setLayoutManager(layoutmanager);
        mDataList = new ArrayList<>();
        // The adapter gets mDataList itself, so changes made by the query callback reach it
        // without being passed again.
        rvListAdapter = new BvscFlatInfoAuthorisationListDetailsAdapter(R.layout.adapter_bvsc_flatinfo_authorisation_list_item, mDataList);

        //侧滑菜单
        mRvListView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));

        mRvListView.setAdapter(rvListAdapter);
        //设置列表样式
        mRvListView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        //删除 编辑
        rvListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_del: //删除
                        // The owner id is captured now and handed to the dialog. The delete
                        // therefore targets this row even if the list reloads before the user
                        // confirms.
                        final String owner_id = mDataList.get(position).getOwner_id();
                        showConfirmDialog(owner_id); //显示删除确认对话框
                        break;

                    case R.id.tv_edit: //编辑
                        // Enters edit mode by hiding the list, showing the form and save bar, and
                        // copying the row's title, name, phone and email into the form.
                        mOwnerId = mDataList.get(position).getOwner_id();

                        mRvListView.setVisibility(View.GONE);
                        mllInfoContent.setVisibility(View.VISIBLE); //信息内容
                        mllSaveContent.setVisibility(View.VISIBLE); //保存按钮

                        //敬语
                        mAppellation = mDataList.get(position).getTitle();
                        mTvAppellation.setText(mDataList.get(position).getTitle());

                        mEtUsername.setText(mDataList.get(position).getName());
                        mEtPhone.setText(mDataList.get(position).getPhone());
                        mEtEmail.setText(mDataList.get(position).getEmail());

                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        int SystemCurrentVersion = Utils.GetSystemCurrentVersion();
        if (SystemCurrentVersion == 0) { //中文环境
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

    }

//==============敬语=============================================================================================
    private void initAppellationData() {
        mAppellationDatas = new ArrayList<>();
        mAppellationDatas.add(getActivity().getResources().getString(R.string.bvsc_mr)); //先生
        mAppellationDatas.add(getActivity().getResources().getString(R.string.bvsc_ms)); //女士
        mAppellationDatas.add(getActivity().getResources().getString(R.string.bvsc_dr)); //博士
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_appellation: //敬语
                showAppellationDialog();
                break;
            case R.id.tv_save: //保存
                EditAuthorisation();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getArguments();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId"); //项目ID
        unitId = bundle.getString("unitId"); //单元ID

        // Runs on every resume, so returning to this fragment reloads the list from the server.
        // The honorific that will be sent is reset only while no row has been opened for editing.
        if (mOwnerId.isEmpty()) {
            mAppellation = getActivity().getResources().getString(R.string.bvsc_mr);
        }

        //敬语
        initAppellationData();

        //查询房屋授权人（不分页）
        QueryHousingAuthorisation();

    }

//==============对话框=============================================================================================
    private void showConfirmDialog(final String owner_id) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_attendance_hint, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        TextView tv_title = view.findViewById(R.id.tv_dialog_title);
        tv_title.setText(getResources().getString(R.string.bvsc_cases_delete_hint)); //删除描述语

        TextView tv_cancle = view.findViewById(R.id.tv_dialog_cancle);
        tv_cancle.setText(getResources().getString(R.string.bvsc_no)); //取消
        TextView tv_confirm = view.findViewById(R.id.tv_dialog_confirm);
        tv_confirm.setText(getResources().getString(R.string.bvsc_yes)); //确定

        final AlertDialog dialog = builder.show();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the delete for the id captured when the row was tapped, then closes the
                // confirmation. The request shows its own progress dialog.
                DelAuthorisation(owner_id); //删除授权
                dialog.dismiss();
            }
        });
    }

    //==============敬语=============================================================================================
    private void showAppellationDialog() {
        // Opens a list dialog of honorifics. A new adapter is built over mAppellationDatas each
        // time, so it reflects the options from the latest resume.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View view = getLayoutInflater().inflate(R.layout.rv_list_dialog, null);
        dialog.setView(view);
        TextView mTvTitle = (TextView) view.findViewById(R.id.title); //标题
        RecyclerView rvListView = (RecyclerView) view.findViewById(R.id.rv_dialog_list);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        /*----------设置布局管理器--**/
        // 设置recyclerview的布局方式为竖直
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        rvListView.setLayoutManager(layoutmanager);
        mBvscFlatInfoAppellationAdapter = new BvscFlatInfoAppellationAdapter(R.layout.rv_list_dialog_item, mAppellationDatas);
        rvListView.setAdapter(mBvscFlatInfoAppellationAdapter);

        mTvTitle.setText(getResources().getString(R.string.bvsc_appellation));  //描述：敬语

        dialog.show();

        // Picking an item sets both the visible label and mAppellation, then closes the dialog.
        // For example, position 2 selects the third string added in initAppellationData.
        mBvscFlatInfoAppellationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.rl_content:

                        //敬语
                        mAppellation = mAppellationDatas.get(position);
                        mTvAppellation.setText(mAppellationDatas.get(position));

                        dialog.dismiss();
                        break;
                }
            }
        });
    }

//==============对话框=============================================================================================

    public void QueryHousingAuthorisation(){

        /**
         CMSC1013--查询房屋授权人（不分页）
         */

        showProgressDialog(msg);
        // Posts uid, token, project id and unit id as JSON. errno 0 with a result replaces the
        // rows. errno 7 toasts the message and empties the list. errno 2 opens the login dialog.
        // Any other code only toasts and leaves the current rows in place.
        try {
            // Session data comes from the stored login bean. If it is missing, the exception lands
            // in the outer catch, which prints its stack trace and closes the dialog.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscQueryHousingInfoRequestBean mBean = new BvscQueryHousingInfoRequestBean();

            mBean.setUid(loginBean.getUid());
            mBean.setToken(loginBean.getToken());
            mBean.setProject_id(projectId); //项目ID
            mBean.setUnit_id(unitId); //单元ID

            String jsonString = GsonUtil.GsonString(mBean);

            Logger.e("CMSC1013--查询房屋授权人（不分页）--上传参数", "project_id=" + projectId + ", unit_id=" + unitId);
            OkHttpUtils.postString().url(NetApi.QueryHousingAuthorisation)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonString).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // The progress dialog closes as soon as an HTTP response arrives, before the
                    // body is read, so it closes for every errno.
                    dismissProgressDialog();
                    String resp = response.body().string();
                    Logger.e("CMSC1013--查询房屋授权人（不分页）--返回值",resp);
                    // The parsed bean becomes the Object handed to onResponse below.
                    return GsonUtil.GsonToBean(resp, BvscQueryHousingAuthorisationRequestBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissProgressDialog();
                    showToast("UnFinished-Unknown Error");
                }

                @Override
                public void onResponse(Object response, int id) {
                    // This cast matches the type that parseNetworkResponse returns.
                    BvscQueryHousingAuthorisationRequestBean bean = (BvscQueryHousingAuthorisationRequestBean) response;
                    try {

                        // A value of 0 picks errstr_cn for toasts; any other value picks errstr.
                        // The same rule is used in all three callbacks.
                        int SystemCurrentVersion = Utils.GetSystemCurrentVersion();
                        if (bean != null) {

                            if (bean.getErrno() == 0) {
                                // If errno is 0 but result is null, nothing changes and the
                                // previous rows stay on screen.
                                if (bean.getResult() != null) {
                                    // The list is cleared before addAll so it holds only the
                                    // latest reply. For example, 3 shown rows followed by a reply
                                    // of 2 leaves 2 rows, not 5.
                                    if (mDataList.size() > 0) {
                                        mDataList.clear();
                                    }
                                    mDataList.addAll(bean.getResult()); //列表数据
                                    rvListAdapter.notifyDataSetChanged();
                                }
                            } else if (bean.getErrno() == 2) { //Token失效
                                Util.showDialogLogin((AppCompatActivity) getActivity());
                            } else if (bean.getErrno() == 7) {

                                if (SystemCurrentVersion == 0) { //中文环境
                                    showToast(bean.getErrstr_cn());
                                } else {
                                    showToast(bean.getErrstr());
                                }

                                // Unlike the final branch, errno 7 also empties the list and
                                // refreshes the adapter, so no earlier rows remain after its
                                // message.
                                if (mDataList.size() > 0) {
                                    mDataList.clear();
                                }
                                rvListAdapter.notifyDataSetChanged();
                            } else {
                                if (SystemCurrentVersion == 0) { //中文环境
                                    showToast(bean.getErrstr_cn());
                                } else {
                                    showToast(bean.getErrstr());
                                }
                            }
                        } else {
                            showToast("NO DATA");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("UnFinished-Unknown Error");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }

    }
//--------------------------------

    public void EditAuthorisation(){

        /**
         CMSC1015--编辑房屋授权人
         */

        showProgressDialog(msg);
        // Posts the edit for mOwnerId with the chosen honorific and the trimmed form fields. Only
        // errno 0 with a non-null result leaves edit mode; every other reply keeps the form filled
        // for another try.
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscEditAuthorisationRequestBean mBean = new BvscEditAuthorisationRequestBean();

            mBean.setUid(loginBean.getUid());
            mBean.setToken(loginBean.getToken());
            mBean.setProject_id(projectId); //项目ID
            mBean.setUnit_id(unitId); //单元ID
            // This is the row last opened through tv_edit, as set in the row listener.
            mBean.setOwner_id(mOwnerId); //授权者ID
            mBean.setTitle(mAppellation); //敬语
            // Fields are trimmed, so a value made only of spaces is sent as an empty string.
            mBean.setName(mEtUsername.getText().toString().trim()); //姓名
            mBean.setPhone(mEtPhone.getText().toString().trim());  //手机号码
            mBean.setEmail(mEtEmail.getText().toString().trim()); //电子邮件

            String jsonString = GsonUtil.GsonString(mBean);

            Logger.e("CMSC1015--编辑房屋授权人--上传参数", "project_id=" + projectId + ", unit_id=" + unitId + ", owner_id=" + mOwnerId);

            OkHttpUtils.postString().url(NetApi.EditHousingAuthorisation)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonString).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // The progress dialog closes on any HTTP response, before the body is parsed.
                    dismissProgressDialog();
                    String resp = response.body().string();
                    Logger.e("CMSC1015--编辑房屋授权人--返回值",resp);
                    return GsonUtil.GsonToBean(resp, BvscEditAuthorisationResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A transport failure only closes the dialog, with no toast. The form stays
                    // filled and in edit mode.
                    dismissProgressDialog();
                }

                @Override
                public void onResponse(Object response, int id) {
                    BvscEditAuthorisationResultBean bean = (BvscEditAuthorisationResultBean) response;
                    try {

                        int SystemCurrentVersion = Utils.GetSystemCurrentVersion();

                        if (bean != null) {
                            if (bean.getErrno() == 0) {
                                // errno 0 with a null result leaves the form and edit mode as they
                                // are.
                                if (bean.getResult() != null) {

                                    // Resets the honorific to the first option, the same default
                                    // onResume applies, so the next form starts from it.
                                    mAppellation = getActivity().getResources().getString(R.string.bvsc_mr); //敬语
                                    mTvAppellation.setText(mAppellation);//敬语

                                    mEtUsername.setText("");
                                    mEtPhone.setText("");
                                    mEtEmail.setText("");

                                    // Returns to list mode before re-querying, so the refreshed
                                    // rows appear in a visible list.
                                    mRvListView.setVisibility(View.VISIBLE); //授权人列表
                                    mllInfoContent.setVisibility(View.GONE); //信息内容
                                    mllSaveContent.setVisibility(View.GONE); //保存按钮

                                    //查询房屋授权人（不分页）
                                    QueryHousingAuthorisation();
                                }
                            } else if (bean.getErrno() == 2) {
                                // errno 2 opens the login dialog here as in the other two
                                // requests, and the form keeps its contents.
                                Util.showDialogLogin((AppCompatActivity) getActivity());
                            } else if (bean.getErrno() == 7) {

                                if (SystemCurrentVersion == 0) { //中文环境
                                    showToast(bean.getErrstr_cn());
                                } else {
                                    showToast(bean.getErrstr());
                                }
                            } else {
                                if (SystemCurrentVersion == 0) { //中文环境
                                    showToast(bean.getErrstr_cn());
                                } else {
                                    showToast(bean.getErrstr());
                                }
                            }
                        } else {
                            showToast("NO DATA");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("UnFinished-Unknown Error");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }

    }

    //-------------------------------

    public void DelAuthorisation(String owner_id){

        /**
         CMSC1016--删除房屋授权人
         */

        showProgressDialog(msg);
        // Posts a delete for the owner id captured from the tapped row. On errno 0 with a result
        // it re-queries so the removed row disappears; other replies follow the same errno rules
        // as the edit.
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            // Reuses the edit request bean but fills only uid, token and the three ids; its other
            // fields keep the bean's own defaults.
            BvscEditAuthorisationRequestBean mBean = new BvscEditAuthorisationRequestBean();

            mBean.setUid(loginBean.getUid());
            mBean.setToken(loginBean.getToken());
            mBean.setProject_id(projectId); //项目ID
            mBean.setUnit_id(unitId); //单元ID
            mBean.setOwner_id(owner_id); //授权者ID

            String jsonString = GsonUtil.GsonString(mBean);

            Logger.e("CMSC1016--删除房屋授权人--上传参数", "project_id=" + projectId + ", unit_id=" + unitId + ", owner_id=" + owner_id);

            OkHttpUtils.postString().url(NetApi.DelHousingAuthorisation)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonString).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // The dialog closes before the body is read, and QueryHousingAuthorisation
                    // later opens its own dialog for the refresh.
                    dismissProgressDialog();
                    String resp = response.body().string();
                    Logger.e("CMSC1016--删除房屋授权人--返回值",resp);
                    return GsonUtil.GsonToBean(resp, BvscEditAuthorisationResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A transport failure only closes the dialog, so the row stays listed.
                    dismissProgressDialog();
                }

                @Override
                public void onResponse(Object response, int id) {
                    BvscEditAuthorisationResultBean bean = (BvscEditAuthorisationResultBean) response;
                    try {

                        int SystemCurrentVersion = Utils.GetSystemCurrentVersion();

                        if (bean != null) {
                            if (bean.getErrno() == 0) {
                                // The list is not changed locally; the re-query is what removes
                                // the deleted row from view.
                                if (bean.getResult() != null) {


                                    //查询房屋授权人（不分页）
                                    QueryHousingAuthorisation();
                                }
                            } else if (bean.getErrno() == 2) { //Token失效
                                // errno 2 opens the login dialog, and the list stays unchanged.
                                Util.showDialogLogin((AppCompatActivity) getActivity());
                            } else if (bean.getErrno() == 7) {

                                if (SystemCurrentVersion == 0) { //中文环境
                                    showToast(bean.getErrstr_cn());
                                } else {
                                    showToast(bean.getErrstr());
                                }
                            } else {
                                if (SystemCurrentVersion == 0) { //中文环境
                                    showToast(bean.getErrstr_cn());
                                } else {
                                    showToast(bean.getErrstr());
                                }
                            }
                        } else {
                            showToast("NO DATA");
                        }
                    } catch (Exception e) {
                        // An exception raised while handling the reply becomes the generic toast.
                        e.printStackTrace();
                        showToast("UnFinished-Unknown Error");
                    }
                }
            });
        } catch (Exception e) {
            // Handles a failure before the request is sent, such as an unreadable login bean, by
            // closing the dialog opened above.
            e.printStackTrace();
            dismissProgressDialog();
        }

    }
}
