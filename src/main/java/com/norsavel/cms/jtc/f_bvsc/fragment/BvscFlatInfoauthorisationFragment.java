/*
 * Lets the user view, add, edit and delete the authorised persons of one housing unit through four
 * JSON POST endpoints. initData reads projectId and unitId from the fragment arguments, prepares
 * the title choices and loads the list. The screen then switches between the list and a shared
 * form, and isAddOrSave decides whether the save button creates a new entry or edits the one whose
 * owner id is held in mOwnerId. Each request carries the uid and token of the stored login bean
 * plus the project and unit ids, and shows a progress dialog that the parse or error callback
 * dismisses. After a successful add, edit or delete, QueryHousingAuthorisation reloads mDataList,
 * which the list adapter renders below a header row that opens the form in add mode.
 */
package com.norsavel.cms.jtc.f_bvsc.fragment;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscFlatInfoAppellationAdapter;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscFlatInfoAuthorisationListAdapter;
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
 * Implements View.OnClickListener so that the header row, the title label and the save button all
 * go through the single onClick switch below.
 */
public class BvscFlatInfoauthorisationFragment extends BaseVisibleInitFragment implements View.OnClickListener {
    /**
     * Form container holding the title label and the three input fields; it is shown together with
     * mllSaveContent while mRvListView is GONE, and hidden again when a save succeeds.
     */
    private LinearLayout mllInfoContent;
    private TextView mTvAppellation;
    private EditText mEtUsername;
    private EditText mEtPhone;
    private EditText mEtEmail;
    /**
     * Container of the save button; its visibility is always switched together with
     * mllInfoContent, so the form and its button appear and disappear as one.
     */
    private LinearLayout mllSaveContent;
    /**
     * List of authorised persons; it is hidden while the form is open and made visible again after
     * a successful add or edit.
     */
    private RecyclerView mRvListView;

    /**
     * Backing list handed to rvListAdapter in initView; it is refilled in place with clear and
     * addAll, so the adapter keeps the same reference, and the position from a row's child click
     * is used as an index into it.
     */
    private List<BvscQueryHousingAuthorisationRequestBean.ResultBean> mDataList;
    private BvscFlatInfoAuthorisationListAdapter rvListAdapter;


    /**
     * Title choices shown by the title dialog, in the order built by initAppellationData; a tapped
     * position selects the entry at that index.
     */
    private List<String> mAppellationDatas;
    /**
     * Rebuilt each time showAppellationDialog runs, over the same mAppellationDatas list.
     */
    private BvscFlatInfoAppellationAdapter mBvscFlatInfoAppellationAdapter;

    //用于网络请求等待时的描述语
    private String msg;
    //当前项目ID和ProjectName
    private String projectName;
    /**
     * projectId and unitId come from the fragment arguments and go into every request this
     * fragment builds.
     */
    private String projectId;
    private String unitId;

    //当前选择的Appellation,
    private String mAppellation = "";

    /**
     * Owner id of the row being edited; tv_edit sets it and EditAuthorisation sends it, while
     * NewAuthorisation does not use it.
     */
    private String mOwnerId = "";

    /**
     * true means the save button calls NewAuthorisation, false means EditAuthorisation. Example:
     * tapping the header row sets true, so save adds a new person; tapping edit on a row sets
     * false and stores that row's owner id, so save updates that person.
     */
    private boolean isAddOrSave = false;

    /**
     * Looks up the views, builds the list adapter over the still empty mDataList, adds the header
     * row and installs the row child-click handling; no data is loaded here, initData does that.
     */
    @Override
    public void initView(View rootView) {
        mllInfoContent = (LinearLayout) rootView.findViewById(R.id.ll_info_content);
        mTvAppellation = (TextView) rootView.findViewById(R.id.tv_appellation);
        mTvAppellation.setOnClickListener(this);
        mEtUsername = (EditText) rootView.findViewById(R.id.et_username);
        mEtPhone = (EditText) rootView.findViewById(R.id.et_phone);
        mEtEmail = (EditText) rootView.findViewById(R.id.et_email);
        mllSaveContent = (LinearLayout) rootView.findViewById(R.id.ll_save_content);
        TextView mTvSave = (TextView) rootView.findViewById(R.id.tv_save);
        mTvSave.setOnClickListener(this);

        // The list id comes from the lib_commons resources rather than the app's own R class.
        mRvListView = (RecyclerView) rootView.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvListView.setLayoutManager(manager);

        mDataList = new ArrayList<>();
        LayoutInflater headInflater = getActivity().getLayoutInflater();
        // The list's parent is passed only so the header gets proper layout params; attachToRoot
        // is false because the adapter, not the parent, adds the header view.
        View headView = headInflater.inflate(R.layout.bvsc_authorisation_document_head, (ViewGroup) mRvListView.getParent(), false);
        LinearLayout mllAddContent = (LinearLayout) headView.findViewById(R.id.ll_content);
        mllAddContent.setOnClickListener(this);

        rvListAdapter = new BvscFlatInfoAuthorisationListAdapter(R.layout.adapter_bvsc_flatinfo_authorisation_list_item, mDataList);
        // Installs SwipeItemLayout's item touch listener on the list so its rows get that gesture
        // handling.
        mRvListView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRvListView.setAdapter(rvListAdapter);
        // The header is added after setAdapter; its ll_content view carries the click that opens
        // the form in add mode.
        rvListAdapter.addHeaderView(headView, 1);
        mRvListView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Two child views per row react: iv_del asks for confirmation before deleting, tv_edit
        // switches to the form in edit mode and fills it from that row.
        rvListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_del:
                        // The owner id is read now and passed into the dialog, so the confirm
                        // button deletes this row even if mDataList is reloaded while the dialog
                        // is open.
                        String ownerId = mDataList.get(position).getOwner_id();
                        showConfirmDialog(ownerId);
                        break;
                    case R.id.tv_edit:
                        // Edit mode, so the next save goes to EditAuthorisation with the mOwnerId
                        // set just below.
                        isAddOrSave = false;
                        mOwnerId = mDataList.get(position).getOwner_id();
                        mRvListView.setVisibility(View.GONE);
                        mllInfoContent.setVisibility(View.VISIBLE);
                        mllSaveContent.setVisibility(View.VISIBLE);

                        // mAppellation is set as well as the label because the save requests read
                        // the title from mAppellation, not from the label's text.
                        mAppellation = mDataList.get(position).getTitle();
                        mTvAppellation.setText(mDataList.get(position).getTitle());
                        mEtUsername.setText(mDataList.get(position).getName());
                        mEtPhone.setText(mDataList.get(position).getPhone());
                        mEtEmail.setText(mDataList.get(position).getEmail());
                        break;
                    default:
                        break;
                }
            }
        });

    }


    /**
     * Order matters: the ids must be read from the arguments and the default title set before
     * QueryHousingAuthorisation builds its first request at the end.
     */
    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        //获取项目上层传来的信息
        projectName = getArguments().getString("projectName");
        // projectName is read alongside but is not sent in any request built here.
        projectId = getArguments().getString("projectId");
        unitId = getArguments().getString("unitId");

        // The default title is bvsc_mr, the first entry of the choice list, so a new entry saved
        // without opening the dialog goes out with that title.
        mAppellation = getActivity().getResources().getString(R.string.bvsc_mr);

        initAppellationData();

        // Loads the list immediately, so the screen opens with the server's current entries.
        QueryHousingAuthorisation();
    }

    /**
     * 初始化称谓列表
     */
    private void initAppellationData() {
        // Built fresh from string resources; index 0 is bvsc_mr, 1 is bvsc_ms, 2 is bvsc_dr,
        // matching the dialog rows.
        mAppellationDatas = new ArrayList<>();
        mAppellationDatas.add(getActivity().getResources().getString(R.string.bvsc_mr));
        mAppellationDatas.add(getActivity().getResources().getString(R.string.bvsc_ms));
        mAppellationDatas.add(getActivity().getResources().getString(R.string.bvsc_dr));
    }

    /**
     * Handles the header row, the title label and the save button registered in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switches to the form in add mode; the fields keep whatever they last held and are
            // blanked only after a successful add or edit.
            case R.id.ll_content:
                isAddOrSave = true;
                mRvListView.setVisibility(View.GONE);
                mllInfoContent.setVisibility(View.VISIBLE);
                mllSaveContent.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_appellation:
                showAppellationDialog();
                break;
            // Dispatches on isAddOrSave, which was set by whichever of the header row or a row's
            // edit button opened the form last.
            case R.id.tv_save:
                if (isAddOrSave) {
                    NewAuthorisation();
                } else {
                    EditAuthorisation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除确认提示框
     */
    private void showConfirmDialog(final String ownerId) {
        // Builds a yes/no dialog from a custom layout whose cancel and confirm TextViews act as
        // the buttons; the dialog is a local that both listeners capture.
        AlertDialog attendanceHintDialog;
        LayoutInflater i = LayoutInflater.from(getActivity());
        View v = i.inflate(R.layout.dialog_attendance_hint, null);
        AlertDialog.Builder attendanceHintDialogBuilder = new AlertDialog.Builder(getActivity());
        attendanceHintDialogBuilder.setView(v);
        TextView mTvDialogTitle = (TextView) v.findViewById(R.id.tv_dialog_title);
        mTvDialogTitle.setText(getResources().getString(R.string.bvsc_cases_delete_hint));
        TextView mTvCancle = (TextView) v.findViewById(R.id.tv_dialog_cancle);
        mTvCancle.setText(getResources().getString(R.string.bvsc_no));
        TextView mTvConfirm = (TextView) v.findViewById(R.id.tv_dialog_confirm);
        mTvConfirm.setText(getResources().getString(R.string.bvsc_yes));
        // show() both creates and displays the dialog and returns it, so the listeners attached
        // after it can dismiss that same instance.
        attendanceHintDialog = attendanceHintDialogBuilder.show();
        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendanceHintDialog.dismiss();
            }
        });
        // Confirm starts the asynchronous delete and then dismisses at once; the dialog does not
        // wait for the server's answer.
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelAuthorisation(ownerId);
                attendanceHintDialog.dismiss();
            }
        });
    }

    /**
     * Shows the title choices in a dialog list; tapping a row's rl_content stores that title and
     * closes the dialog, while other child views do nothing.
     */
    private void showAppellationDialog() {
        AlertDialog addHousingAppellationDialog;
        AlertDialog.Builder addHousingAppellationDialogBuilder = new AlertDialog.Builder(getActivity());
        addHousingAppellationDialog = addHousingAppellationDialogBuilder.create();

        View view = getLayoutInflater().inflate(R.layout.rv_list_dialog, null);
        addHousingAppellationDialog.setView(view);

        TextView mTvTitle = (TextView) view.findViewById(R.id.title);
        RecyclerView mRvList = (RecyclerView) view.findViewById(R.id.rv_dialog_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(manager);
        // A new adapter over the shared mAppellationDatas each time; the field is overwritten, so
        // only the latest dialog's adapter stays referenced.
        mBvscFlatInfoAppellationAdapter = new BvscFlatInfoAppellationAdapter(R.layout.rv_list_dialog_item, mAppellationDatas);
        mRvList.setAdapter(mBvscFlatInfoAppellationAdapter);
        mTvTitle.setText(getResources().getString(R.string.bvsc_appellation));
        addHousingAppellationDialog.show();
        mBvscFlatInfoAppellationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_content:
                        // Updates both the stored title used by the save requests and the visible
                        // label. Example: tapping position 2 sets both to the bvsc_dr string.
                        mAppellation = mAppellationDatas.get(position);
                        mTvAppellation.setText(mAppellationDatas.get(position));
                        addHousingAppellationDialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * 创建新授权人
     */
    public void NewAuthorisation() {
        // Shows the progress dialog, posts a new entry built from the form, and on success resets
        // the form, returns to the list and reloads it.
        showProgressDialog(msg);
        try {
            // The login bean is restored from preferences; if this or building the request throws,
            // the outer catch dismisses the progress dialog so it does not stay on screen.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscEditAuthorisationRequestBean requestBean = new BvscEditAuthorisationRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setUnit_id(unitId);
            // No owner id is set for a new entry; only the title, name, phone and email come from
            // the form.
            requestBean.setTitle(mAppellation);
            // Input is trimmed, so an entry typed as spaces only is sent as an empty string.
            requestBean.setName(mEtUsername.getText().toString().trim());
            requestBean.setPhone(mEtPhone.getText().toString().trim());
            requestBean.setEmail(mEtEmail.getText().toString().trim());
            // The request bean is serialized with Gson and posted as a UTF-8 JSON body.
            final String postData = GsonUtil.GsonString(requestBean);
            OkHttpUtils
                    .postString()
                    .url(NetApi.NewHousingAuthorisation)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(postData)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String responseValue = response.body().string();
                            Logger.e("CMSC1014--新建房屋授权人--返回值", responseValue);
                            return GsonUtil.GsonToBean(responseValue, BvscEditAuthorisationResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            BvscEditAuthorisationResultBean mBvscEditAuthorisationResultBean = (BvscEditAuthorisationResultBean) response;
                            try {
                                int systemLanguage = Utils.GetSystemCurrentVersion();
                                if (mBvscEditAuthorisationResultBean != null) {
                                    if (mBvscEditAuthorisationResultBean.getErrno() == 0) {
                                        if (mBvscEditAuthorisationResultBean.getResult() != null) {
                                            // Resets the title to bvsc_mr and blanks the fields,
                                            // so the next time the form opens in add mode it
                                            // starts empty.
                                            mAppellation = getActivity().getResources().getString(R.string.bvsc_mr);
                                            mTvAppellation.setText(mAppellation);
                                            mEtUsername.setText("");
                                            mEtPhone.setText("");
                                            mEtEmail.setText("");

                                            mRvListView.setVisibility(View.VISIBLE);
                                            mllInfoContent.setVisibility(View.GONE);
                                            mllSaveContent.setVisibility(View.GONE);

                                            // The list is reloaded from the server instead of
                                            // inserting the new entry locally, so ordering and ids
                                            // come from the server.
                                            QueryHousingAuthorisation();
                                        }
                                    } else if (mBvscEditAuthorisationResultBean.getErrno() == 2) {
                                        // errno 2 hands control to the shared login dialog; the
                                        // form and its input stay as they were.
                                        Util.showDialogLogin((AppCompatActivity) (getActivity()));
                                    } else if (mBvscEditAuthorisationResultBean.getErrno() == 7) {
                                        // The message language follows
                                        // Utils.GetSystemCurrentVersion: a return of 0 selects
                                        // getErrstr_cn, any other value selects getErrstr.
                                        if (systemLanguage == 0) {
                                            showToast(mBvscEditAuthorisationResultBean.getErrstr_cn());
                                        } else {
                                            showToast(mBvscEditAuthorisationResultBean.getErrstr());
                                        }
                                    } else {
                                        if (systemLanguage == 0) {
                                            showToast(mBvscEditAuthorisationResultBean.getErrstr_cn());
                                        } else {
                                            showToast(mBvscEditAuthorisationResultBean.getErrstr());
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

    /**
     * 查询房屋授权人（不分页）
     */
    public void QueryHousingAuthorisation() {
        // Posts the unit's ids and fetches all its authorised persons in one unpaged call,
        // replacing mDataList on success.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            // This request bean carries only uid, token, project id and unit id; no form fields
            // are sent.
            BvscQueryHousingInfoRequestBean requestBean = new BvscQueryHousingInfoRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setUnit_id(unitId);
            final String postData = GsonUtil.GsonString(requestBean);
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryHousingAuthorisation)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(postData)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String responseValue = response.body().string();
                            Logger.e("CMSC1013--查询房屋授权人（不分页）--返回值", responseValue);
                            // The response is parsed into
                            // BvscQueryHousingAuthorisationRequestBean, whose getResult list feeds
                            // mDataList.
                            return GsonUtil.GsonToBean(responseValue, BvscQueryHousingAuthorisationRequestBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            BvscQueryHousingAuthorisationRequestBean mBvscQueryHousingAuthorisationRequestBean = (BvscQueryHousingAuthorisationRequestBean) response;
                            try {
                                int systemLanguage = Utils.GetSystemCurrentVersion();
                                if (mBvscQueryHousingAuthorisationRequestBean != null) {
                                    if (mBvscQueryHousingAuthorisationRequestBean.getErrno() == 0) {
                                        if (mBvscQueryHousingAuthorisationRequestBean.getResult() != null) {
                                            // Clears then refills in place and notifies the
                                            // adapter. Example: with 3 rows shown and 2 returned,
                                            // mDataList goes 3 to 0 to 2 and the list redraws with
                                            // 2 rows.
                                            if (mDataList.size() > 0) {
                                                mDataList.clear();
                                            }
                                            mDataList.addAll(mBvscQueryHousingAuthorisationRequestBean.getResult());
                                            rvListAdapter.notifyDataSetChanged();
                                        }
                                    } else if (mBvscQueryHousingAuthorisationRequestBean.getErrno() == 2) {
                                        Util.showDialogLogin((AppCompatActivity) (getActivity()));
                                    } else if (mBvscQueryHousingAuthorisationRequestBean.getErrno() == 7) {
                                        if (systemLanguage == 0) {
                                            showToast(mBvscQueryHousingAuthorisationRequestBean.getErrstr_cn());
                                        } else {
                                            showToast(mBvscQueryHousingAuthorisationRequestBean.getErrstr());
                                        }
                                        if (mDataList.size() > 0) {
                                            mDataList.clear();
                                        }
                                        rvListAdapter.notifyDataSetChanged();
                                    } else {
                                        if (systemLanguage == 0) {
                                            showToast(mBvscQueryHousingAuthorisationRequestBean.getErrstr_cn());
                                        } else {
                                            showToast(mBvscQueryHousingAuthorisationRequestBean.getErrstr());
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

    /**
     * 编辑房屋授权人
     */
    public void EditAuthorisation() {
        // Same flow as NewAuthorisation, except the request also carries mOwnerId so the server
        // updates that existing entry.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscEditAuthorisationRequestBean requestBean = new BvscEditAuthorisationRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setUnit_id(unitId);
            // mOwnerId was set by the tv_edit click that opened this form; saving in edit mode
            // sends whatever value it holds.
            requestBean.setOwner_id(mOwnerId);
            requestBean.setTitle(mAppellation);
            requestBean.setName(mEtUsername.getText().toString().trim());
            requestBean.setPhone(mEtPhone.getText().toString().trim());
            requestBean.setEmail(mEtEmail.getText().toString().trim());
            final String postData = GsonUtil.GsonString(requestBean);
            OkHttpUtils
                    .postString()
                    .url(NetApi.EditHousingAuthorisation)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(postData)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Parses into the same result bean type used by the add and delete
                            // calls, so all three share the errno handling below.
                            dismissProgressDialog();
                            String responseValue = response.body().string();
                            Logger.e("CMSC1015--编辑房屋授权人--返回值", responseValue);
                            return GsonUtil.GsonToBean(responseValue, BvscEditAuthorisationResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure only closes the progress dialog; the form stays
                            // open in edit mode with its input.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            BvscEditAuthorisationResultBean mBvscEditAuthorisationResultBean = (BvscEditAuthorisationResultBean) response;
                            try {
                                int systemLanguage = Utils.GetSystemCurrentVersion();
                                if (mBvscEditAuthorisationResultBean != null) {
                                    // Success with a non-null result resets the form exactly as
                                    // after an add, returns to the list and reloads it.
                                    if (mBvscEditAuthorisationResultBean.getErrno() == 0) {
                                        if (mBvscEditAuthorisationResultBean.getResult() != null) {
                                            mAppellation = getActivity().getResources().getString(R.string.bvsc_mr);
                                            mTvAppellation.setText(mAppellation);
                                            mEtUsername.setText("");
                                            mEtPhone.setText("");
                                            mEtEmail.setText("");

                                            mRvListView.setVisibility(View.VISIBLE);
                                            mllInfoContent.setVisibility(View.GONE);
                                            mllSaveContent.setVisibility(View.GONE);

                                            QueryHousingAuthorisation();
                                        }
                                    } else if (mBvscEditAuthorisationResultBean.getErrno() == 2) {
                                        Util.showDialogLogin((AppCompatActivity) (getActivity()));
                                    } else if (mBvscEditAuthorisationResultBean.getErrno() == 7) {
                                        if (systemLanguage == 0) {
                                            showToast(mBvscEditAuthorisationResultBean.getErrstr_cn());
                                        } else {
                                            showToast(mBvscEditAuthorisationResultBean.getErrstr());
                                        }
                                    } else {
                                        if (systemLanguage == 0) {
                                            showToast(mBvscEditAuthorisationResultBean.getErrstr_cn());
                                        } else {
                                            showToast(mBvscEditAuthorisationResultBean.getErrstr());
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

    /**
     * 删除房屋授权人
     */
    public void DelAuthorisation(String ownerId) {
        // Posts the ids plus the given owner id to delete that entry; no form fields are read or
        // changed here.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscEditAuthorisationRequestBean requestBean = new BvscEditAuthorisationRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setUnit_id(unitId);
            // The owner id is the one captured when the row's delete icon was tapped, not
            // mOwnerId.
            requestBean.setOwner_id(ownerId);
            final String postData = GsonUtil.GsonString(requestBean);
            OkHttpUtils
                    .postString()
                    .url(NetApi.DelHousingAuthorisation)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(postData)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Dismisses the progress dialog before parsing, so it closes even if
                            // the body cannot be parsed.
                            dismissProgressDialog();
                            String responseValue = response.body().string();
                            Logger.e("CMSC1016--删除房屋授权人--返回值", responseValue);
                            return GsonUtil.GsonToBean(responseValue, BvscEditAuthorisationResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network failure the list is left as it was, with the row still
                            // shown.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            BvscEditAuthorisationResultBean mBvscEditAuthorisationResultBean = (BvscEditAuthorisationResultBean) response;
                            try {
                                int systemLanguage = Utils.GetSystemCurrentVersion();
                                if (mBvscEditAuthorisationResultBean != null) {
                                    if (mBvscEditAuthorisationResultBean.getErrno() == 0) {
                                        if (mBvscEditAuthorisationResultBean.getResult() != null) {
                                            // Only the list is reloaded; the form views are not
                                            // touched, since delete is started from the list.
                                            QueryHousingAuthorisation();
                                        }
                                    } else if (mBvscEditAuthorisationResultBean.getErrno() == 2) {
                                        // errno 2 opens the login dialog, as in the other three
                                        // calls.
                                        Util.showDialogLogin((AppCompatActivity) (getActivity()));
                                    } else if (mBvscEditAuthorisationResultBean.getErrno() == 7) {
                                        if (systemLanguage == 0) {
                                            showToast(mBvscEditAuthorisationResultBean.getErrstr_cn());
                                        } else {
                                            showToast(mBvscEditAuthorisationResultBean.getErrstr());
                                        }
                                    } else {
                                        if (systemLanguage == 0) {
                                            showToast(mBvscEditAuthorisationResultBean.getErrstr_cn());
                                        } else {
                                            showToast(mBvscEditAuthorisationResultBean.getErrstr());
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


    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_bvsc_flatinfo_authorisation;
    }
}
