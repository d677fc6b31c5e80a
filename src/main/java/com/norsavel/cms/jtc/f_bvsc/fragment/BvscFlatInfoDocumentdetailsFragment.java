/*
 * Lists the documents stored for one unit of a project, and lets the user preview or delete them.
 * Each onResume rereads projectName, projectId and unitId from the arguments and calls
 * QueryDocument. QueryDocument posts the saved login's uid and token with those ids and refills
 * mDataList in place for the adapter. Tapping a row shows the image at IMG_SHOW_URL plus its
 * doc_path in a dialog. Tapping its delete control asks for confirmation and then calls
 * DelDocument, whose success runs QueryDocument again. Both requests map errno alike: 0 is
 * success, 2 prompts a new login, and other codes show a toast.
 */
package com.norsavel.cms.jtc.f_bvsc.fragment;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bm.library.PhotoView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscFlatInfoDocumentListAdapter;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDelDocumentRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDelDocumentResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.QueryDocumentRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.QueryDocumentResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.cms.jtc.view.SwipeItemLayout;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.GlideUtils;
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

public class BvscFlatInfoDocumentdetailsFragment extends BaseVisibleInitFragment {
    private RecyclerView mRvListView;
    private String projectName, projectId;
    private String unitId;

    /*****************rvData ***************/
    private BvscFlatInfoDocumentListAdapter rvListAdapter;
    /**
     * The adapter keeps this reference, so responses clear and refill it rather than assigning a
     * new list.
     */
    private List<QueryDocumentResultBean.ResultBean> mDataList;

    // 切换版本提示信息
    private String msg;

    /************************************/
    @Override
    public int getContentViewLayoutId() {

        return R.layout.fragment_bvsc_flatinfo_document_details;
    }

    @Override
    public void initView(View containerView) {
        // Builds the vertical list with dividers and registers SwipeItemLayout's swipe touch
        // listener on it before the adapter is set.
        mRvListView = (RecyclerView) containerView.findViewById(R.id.rv_recycler_view);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvListView.setLayoutManager(mLinearLayoutManager);
        mDataList = new ArrayList<>();
        rvListAdapter = new BvscFlatInfoDocumentListAdapter(R.layout.adapter_bvsc_flatinfo_document_list_item, mDataList);

        mRvListView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRvListView.setAdapter(rvListAdapter);
        mRvListView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // position indexes mDataList, the adapter's backing list, for both child views handled
        // below.
        rvListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String imgFile, ownerId;
                switch (view.getId()){
                    case R.id.iv_del:
                        // The row's doc_id goes to the confirmation dialog and, once confirmed, to
                        // DelDocument.
                        ownerId = mDataList.get(position).getDoc_id();

                        showConfirmDialog(ownerId);
                        break;
                    case R.id.main:
                        imgFile = mDataList.get(position).getDoc_path();

                        // The full image address is IMG_SHOW_URL followed directly by the stored
                        // doc_path.
                        String imgUrl = NetApi.IMG_SHOW_URL + imgFile;

                        showImg(imgUrl);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // msg is the text shown in the progress dialog of both network requests.
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ids are reread on every resume, and the list is requested again each time the
        // fragment comes back to the foreground.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        unitId = getArguments().getString("unitId");
        QueryDocument();
    }

    /**
     * Confirm sends the delete and then closes the dialog, while cancel only closes it. The tapped
     * view labels are set from string resources before the dialog is shown.
     */
    private void showConfirmDialog(final String ownerId) {
        View confirmView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_attendance_hint, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // 设置要显示的view
        builder.setView(confirmView);
        TextView tv_title = confirmView.findViewById(R.id.tv_dialog_title);
        tv_title.setText(getResources().getString(R.string.bvsc_cases_delete_hint));
        TextView tv_cancel = confirmView.findViewById(R.id.tv_dialog_cancle);
        tv_cancel.setText(getResources().getString(R.string.bvsc_no));
        TextView tv_confirm = confirmView.findViewById(R.id.tv_dialog_confirm);
        tv_confirm.setText(getResources().getString(R.string.bvsc_yes));
        // 显示
        final AlertDialog dialog = builder.show();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelDocument(ownerId);
                dialog.dismiss();
            }
        });
    }

    private void showImg(String imgUrl) {
        Logger.e("图片地址", imgUrl);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        View alertDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_img, null);
        PhotoView img = alertDialogView.findViewById(R.id.img);
        // The content view is set on the window after show(), replacing the dialog's default
        // layout. The transparent background leaves only the image visible, and tapping outside
        // closes it.
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        window.setContentView(alertDialogView);
        GlideUtils.load(getActivity(), img, imgUrl);
        // Turns on PhotoView's gesture zoom once the image load has been started.
        img.enable();
    }


    /*********************************************网络请求方法*****************************/
    /**
     * 查询房屋文档数据
     */
    public void QueryDocument() {
        // The progress dialog is closed in parseNetworkResponse, in onError, or in the outer catch
        // if the request cannot be built.
        showProgressDialog(msg);
        try {
            // The saved login supplies uid and token. Any exception while building the request is
            // caught at the bottom, printed and the dialog closed, and no request is sent.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QueryDocumentRequestBean bean = new QueryDocumentRequestBean();
            bean.setUid(loginBean.getUid());
            bean.setToken(loginBean.getToken());
            bean.setProject_id(projectId);
            bean.setUnit_id(unitId);
            String mRequestBodyJson = GsonUtil.GsonString(bean);
            // 不记录包含token的请求体
            Logger.e("CMSC1017--查询房屋文档（不分页）--上传参数", "project_id=" + projectId + ", unit_id=" + unitId);
            OkHttpUtils.postString().url(NetApi.QueryDocumentList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(mRequestBodyJson)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Closed before the body is read, so the dialog is already gone if
                            // reading or parsing throws.
                            dismissProgressDialog();
                            String string = response.body().string();
                            Logger.e("CMSC1017--查询房屋文档（不分页）--返回值", string);
                            // The parsed bean, or null if Gson yields null, is what onResponse
                            // receives as its response object.
                            return GsonUtil.GsonToBean(string, QueryDocumentResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            QueryDocumentResultBean queryDocumentResultBean = (QueryDocumentResultBean) response;
                            try {
                                // A system version of 0 selects the errstr_cn message for toasts,
                                // and any other value selects errstr.
                                int sysVersion = Utils.GetSystemCurrentVersion();

                                if (queryDocumentResultBean != null) {
                                    if (queryDocumentResultBean.getErrno() == 0) {
                                        // A success with a null result leaves the current rows as
                                        // they are.
                                        if (queryDocumentResultBean.getResult() != null) {
                                            if (mDataList.size() > 0) {
                                                mDataList.clear();
                                            }
                                            mDataList.addAll(queryDocumentResultBean.getResult());
                                            rvListAdapter.notifyDataSetChanged();
                                        }
                                    } else if (queryDocumentResultBean.getErrno() == 2) {
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (queryDocumentResultBean.getErrno() == 7) {
                                        if (sysVersion == 0) {
                                            showToast(queryDocumentResultBean.getErrstr_cn());
                                        } else {
                                            showToast(queryDocumentResultBean.getErrstr());
                                        }
                                        if (mDataList.size() > 0) {
                                            mDataList.clear();
                                        }
                                        rvListAdapter.notifyDataSetChanged();
                                    } else {
                                        showToast(sysVersion == 0 ? queryDocumentResultBean.getErrstr_cn() : queryDocumentResultBean.getErrstr());
                                    }
                                } else {
                                    // A null parsed bean shows a fixed message and leaves the list
                                    // unchanged.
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
     * 删除房屋文档
     */
    public void DelDocument(String doc_id) {
        // Follows the same flow as QueryDocument, adding doc_id to the request body.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscDelDocumentRequestBean bean = new BvscDelDocumentRequestBean();
            bean.setUid(loginBean.getUid());
            bean.setToken(loginBean.getToken());
            bean.setProject_id(projectId);
            bean.setUnit_id(unitId);
            bean.setDoc_id(doc_id);

            String mRequestBodyJson = GsonUtil.GsonString(bean);
            // 不记录包含token的请求体
            Logger.e("CMSC1019--删除房屋文档--上传参数", "project_id=" + projectId + ", unit_id=" + unitId + ", doc_id=" + doc_id);
            OkHttpUtils.postString().url(NetApi.DelDocument)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(mRequestBodyJson)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            Logger.e("CMSC1019--删除房屋文档--返回值", string);
                            return GsonUtil.GsonToBean(string, BvscDelDocumentResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            BvscDelDocumentResultBean bvscDelDocumentResultBean = (BvscDelDocumentResultBean) response;
                            try {
                                int sysVersion = Utils.GetSystemCurrentVersion();

                                if (bvscDelDocumentResultBean != null) {
                                    // On success the row is not removed locally; the list is
                                    // fetched again from the server, which reshows the progress
                                    // dialog.
                                    if (bvscDelDocumentResultBean.getErrno() == 0) {
                                        if (bvscDelDocumentResultBean.getResult() != null) {
                                            QueryDocument();
                                        }
                                    } else if (bvscDelDocumentResultBean.getErrno() == 2) {
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (bvscDelDocumentResultBean.getErrno() == 7) {
                                        if (sysVersion == 0) {
                                            showToast(bvscDelDocumentResultBean.getErrstr_cn());
                                        } else {
                                            showToast(bvscDelDocumentResultBean.getErrstr());
                                        }
                                    } else {
                                        showToast(sysVersion == 0 ? bvscDelDocumentResultBean.getErrstr_cn() : bvscDelDocumentResultBean.getErrstr());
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
}
