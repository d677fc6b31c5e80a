/*
 * Lists the form items of one STO check and routes taps on them to applying, editing, previewing
 * or deleting a form. The host activity passes a details result to refreshUI. That method stores
 * the commit flag and progress and rebuilds mChecklistList. When the commit flag is 1, it also
 * adds a trailing add row and the swipe listener, and it installs a fresh adapter. A delete tap
 * opens showConfirmDialog; confirming posts the delete request, and a success reply asks the host
 * STODetailsActivity to query the details again. The handlers need the host to be
 * STODetailsActivity and the arguments to carry projectId, projectName and check_id.
 */
package com.norsavel.cms.jtc.f_sto.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.f_sto.activity.STODetailsActivity;
import com.norsavel.cms.jtc.f_sto.activity.STOFormApplyActivity;
import com.norsavel.cms.jtc.f_sto.activity.STOFormPreviewActivity;
import com.norsavel.cms.jtc.f_sto.adapter.STODetailsAddListAdapter;
import com.norsavel.cms.jtc.f_sto.bean.DelSTOFormListItemRequestBean;
import com.norsavel.cms.jtc.f_sto.bean.DelSTOFormListItemResultBean;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTODetailsDataResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.cms.jtc.view.SwipeItemLayout;
import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.base.BaseFragment;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * STO
 * 增加form清单
 */
public class STODetailsFormListFragment extends BaseFragment {
    /**
     * Progress dialog text, set in initView from the processing string.
     */
    private String msg;

    private String projectId;
    private String projectName;
    /**
     * check_id from the arguments; forwarded to every screen opened from here and sent as chkl_id
     * when deleting.
     */
    private String checkId = "";

    private RecyclerView rvListview;
    /**
     * Created on the first editable refresh and then reused, so it can be removed and re-added
     * without stacking copies.
     */
    private RecyclerView.OnItemTouchListener swipeTouchListener;
    /**
     * Server items in reply order, plus a trailing entry with itemType 1 when the commit flag is
     * 1; adapter positions index this list directly.
     */
    private List<QuerySTODetailsDataResultBean.ResultBean.ItemsBean> mChecklistList;

    /**
     * The commit flag as text, so 1 becomes "1"; the click handler compares it with "1" to choose
     * between edit and preview.
     */
    private String Commit_btn = "0";
    /**
     * Passed to the adapter each time setListAdapter builds one.
     */
    private String progress = "";
    private String status = "";

    @Override
    public int getContentViewLayoutId() {
        return com.norsavel.cms.jtc.R.layout.fragment_sto_details_form_list;
    }

    @Override
    public void initView(View view) {
        Logger.e("initView");
        // R here is the lib_commons class imported at the top, so rv_list comes from that module's
        // ids; the other resources in this file are named with the app's full R.
        rvListview = view.findViewById(R.id.rv_list);
        mChecklistList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvListview.setLayoutManager(linearLayoutManager);

        // getArguments() must not be null; a missing key leaves the field null.
        projectId = getArguments().getString("projectId");
        projectName = getArguments().getString("projectName");
        checkId = getArguments().getString("check_id");

        Logger.e("--------------------------------");
        Logger.e("projectId=" + projectId);
        Logger.e("projectName=" + projectName);
        Logger.e("checkId=" + checkId);
        Logger.e("--------------------------------");

        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        } else {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Must run after initView, since it uses mChecklistList and rvListview created there;
     * getButtons() must be non-null in the result.
     */
    public void refreshUI(QuerySTODetailsDataResultBean.ResultBean result) {
        Commit_btn = result.getButtons().getCommit_btn() + "";
        progress = result.getProgress();
        status = result.getStatus() + "";

        // The list is rebuilt on every call, so repeated refreshes never duplicate rows.
        if (mChecklistList.size() > 0) {
            mChecklistList.clear();
        }
        if (result.getButtons().getCommit_btn() == 1) {
            mChecklistList.addAll(result.getItems());
            // The extra entry carries only itemType 1 and no item id; with three items and commit
            // flag 1 the list holds four entries, the extra one at position 3.
            QuerySTODetailsDataResultBean.ResultBean.ItemsBean itemsBean = new QuerySTODetailsDataResultBean.ResultBean.ItemsBean();
            itemsBean.setItemType(1);
            mChecklistList.add(itemsBean);
            setListAdapter();
        } else {
            mChecklistList.addAll(result.getItems());
            setListAdapter();
        }
        if (result.getButtons().getCommit_btn() == 1) {
            if (swipeTouchListener == null) {
                swipeTouchListener = new SwipeItemLayout.OnSwipeItemTouchListener(getContext());
            }
            // Removing first keeps a second refresh from registering the same listener twice.
            rvListview.removeOnItemTouchListener(swipeTouchListener);
            rvListview.addOnItemTouchListener(swipeTouchListener); //给RecyclerView添加触摸监听
        }
    }

    private void setListAdapter() {
        // A new adapter is built and attached on each refresh; its click handler reads the fields
        // as they are at tap time.
        STODetailsAddListAdapter stoAddDetailsListAdapter = new STODetailsAddListAdapter(mChecklistList, progress);
        rvListview.setAdapter(stoAddDetailsListAdapter);
        stoAddDetailsListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case com.norsavel.cms.jtc.R.id.ll_add_content:
                    // Opens the apply screen in apply mode with an empty form_id.
                    Intent intentAdd = new Intent(getActivity(), STOFormApplyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("projectId", projectId);
                    bundle.putString("projectName", projectName);
                    bundle.putString("check_id", checkId);
                    bundle.putString("form_id", "");
                    bundle.putString("apply_flag", "apply");
                    intentAdd.putExtras(bundle);
                    startActivity(intentAdd);
                    break;
                case com.norsavel.cms.jtc.R.id.main:
                    // When editing is allowed, the tapped item's id is sent with apply_flag edit;
                    // otherwise the preview screen gets the whole list and the tapped position.
                    if (Commit_btn.equals("1")) {       //进行编辑
                        Intent intent = new Intent(getActivity(), STOFormApplyActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("projectId", projectId);
                        bundle1.putString("projectName", projectName);
                        bundle1.putString("check_id", checkId);
                        bundle1.putString("form_id", mChecklistList.get(position).getItem_id());
                        bundle1.putString("apply_flag", "edit");
                        intent.putExtras(bundle1);
                        startActivity(intent);
                    } else {                            //预览，不进行编辑
                        Intent intent = new Intent(getActivity(), STOFormPreviewActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("projectId", projectId);
                        bundle1.putString("projectName", projectName);
                        bundle1.putString("check_id", checkId);
                        // In this branch the commit flag isn't "1", so no add row was appended and
                        // position indexes server items directly; the list goes into the Bundle as
                        // Serializable.
                        bundle1.putSerializable("lists", (Serializable) mChecklistList);
                        bundle1.putInt("form_position", position);
                        Logger.e("position==" + position);
                        intent.putExtras(bundle1);
                        startActivity(intent);
                    }
                    break;
                case com.norsavel.cms.jtc.R.id.iv_delete:
                    // The id is turned into text and held by the dialog's confirm button until the
                    // user decides.
                    showConfirmDialog(mChecklistList.get(position).getItem_id() + "");
                    break;
            }
        });
    }


    /**
     * STO-删除小单子接口-CMSC1208
     */
    private void DelSTOFormListItem(String itemId) {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            // Needs both a saved login_bean and a saved userInfo; either missing ends in the outer
            // catch, which prints the trace and closes the dialog.
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            //请求参数
            DelSTOFormListItemRequestBean requestBean = new DelSTOFormListItemRequestBean();
            // Uid and token come from the saved login, user_name from the saved user info.
            requestBean.setUid(loginBean.getUid());
            requestBean.setUser_name(userInfoBean.getUser_name());
            requestBean.setToken(loginBean.getToken());

            // The item to delete is sent along with checkId as chkl_id and projectId as
            // project_id.
            requestBean.setItem_id(itemId);
            requestBean.setChkl_id(checkId);
            requestBean.setProject_id(projectId);

            String jsonStr = GsonUtil.GsonString(requestBean);
            String token = loginBean.getToken();
            // The token is masked in the log; the empty check avoids String.replace with an empty
            // target, which would put the mask between every character.
            Logger.e("CMSC1208--删除小单子--上传参数",
                    TextUtils.isEmpty(token) ? jsonStr : jsonStr.replace(token, "***"));
            OkHttpUtils.postString().url(NetApi.DelSTOFormListItem)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            // The dialog closes while the body is read, before onResponse runs.
                            dismissProgressDialog();
                            String objectStr = response.body().string();
                            MyLog.loger("CMSC1208--删除小单子--返回值", objectStr);
                            return GsonUtil.GsonToBean(objectStr, DelSTOFormListItemResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // A network failure closes the progress dialog and shows an error
                            // toast.
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int i) {
                            DelSTOFormListItemResultBean resultBean = (DelSTOFormListItemResultBean) response;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    // On success the list is not edited here; the host activity is
                                    // asked to query the details again. The cast throws if the
                                    // host is another activity, and the catch below turns that
                                    // into a toast.
                                    if (resultBean.getErrno() == 0) {
                                        ((STODetailsActivity) getActivity()).QuerySTODetailsData();
                                    } else if (resultBean.getErrno() == 2) {
                                        // errno 2 opens the login dialog.
                                        Util.showDialogLogin((AppCompatActivity)getActivity());
                                    } else if (resultBean.getErrno() == 7) {
                                        // errno 7 and every other nonzero code show the same
                                        // message: getErrstr_cn when version is 0, getErrstr
                                        // otherwise.
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    // A reply that parses to null shows NO DATA.
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached when reading the saved login or user info fails before the request goes out;
            // no callback runs then, so the dialog closes here.
            e.printStackTrace();
            dismissProgressDialog();
        }

    }


    /**
     * 删除确认对话框
     */
    public void showConfirmDialog(String itemId) {

        final View dialog_view = LayoutInflater.from(getActivity()).inflate(com.norsavel.cms.jtc.R.layout.ptw_confirm_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialog_view);
        TextView tv_dialog_cancle = (TextView) dialog_view.findViewById(com.norsavel.cms.jtc.R.id.tv_dialog_cancle);
        TextView tv_dialog_confirm = (TextView) dialog_view.findViewById(com.norsavel.cms.jtc.R.id.tv_dialog_confirm);
        TextView tv_dialog_title = (TextView) dialog_view.findViewById(com.norsavel.cms.jtc.R.id.tv_dialog_title);
        tv_dialog_title.setText(getActivity().getResources().getString(com.norsavel.cms.jtc.R.string.task_confirm_delete));
        // show() runs before the listeners are set because both listeners close this returned
        // dialog instance.
        final AlertDialog dialog = dialogBuilder.show();
        Utils.setAlertDialogConner(dialog);
        // The cast requires the host to be STODetailsActivity, and this call sits outside any try.
        Utils.setAlertDialogSize((STODetailsActivity)getActivity(),dialog,0.0);
        tv_dialog_cancle.setOnClickListener(v -> {
            dialog.dismiss();
        });
        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request opens its own progress dialog; this confirm dialog closes
                // right after the request is queued.
                DelSTOFormListItem(itemId);
                dialog.dismiss();
            }
        });
    }
}
