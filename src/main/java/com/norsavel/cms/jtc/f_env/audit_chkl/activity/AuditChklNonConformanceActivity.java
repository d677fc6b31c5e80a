/*
 * Shows the existing non-conformance replies for one checklist item and lets the user add a reply
 * made of one photo and a text description. On start it reads the project, checklist and item ids
 * from the launching intent and posts a type "2" query; the query's rows fill the recycler list. A
 * photo can come from the camera, a custom picker or the doodle editor, and it replaces any
 * earlier one in piclists. On submit the photo is uploaded through UploadApi, the returned image
 * paths are posted with the remark text, and on success the form resets and the list is queried
 * again. The back button sets the result code AuditChklRMK_NCCode before finishing.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hzw.doodle.DoodleActivity;
import cn.hzw.doodle.DoodleParams;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_env.audit_chkl.adapter.AuditChklRemarksListAdapter;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklRemarksRequestBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklRemarksResultBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.QueryRMK_NCDetailsRequestBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.QueryRMK_NCDetailsResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.PhotoUtils;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.UploadApi;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.PhotoSelectUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * NC--不符合项
 */
public class AuditChklNonConformanceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound to mDataList. The list is refilled in place and this adapter is then notified, so the
     * adapter and the activity keep sharing the same list instance.
     */
    private AuditChklRemarksListAdapter rvListAdapter;
    /**
     * Rows returned by the NC details query. The list is created once in initView and then cleared
     * and refilled rather than replaced, because the adapter holds this exact reference.
     */
    private List<QueryRMK_NCDetailsResultBean.ResultBean> mDataList;
    /**
     * Text shown in the progress dialog for both the query and the submit. It is set in initData.
     */
    private String msg;
    /**
     * Local path of the photo waiting to be uploaded. Every branch that adds a path clears the
     * list first, so it holds zero or one entry. Its size decides whether tapping the image edits
     * or picks a photo, and whether submit uploads or asks for a picture.
     */
    private List<String> piclists = new ArrayList<>();
    /**
     * Filled from the intent extras and sent in both the query and the submit request. They stay
     * empty strings until initData runs.
     */
    private String projectId="",chklId="",itemId="",item_title="";//项目id，检查表id，检查表子项id，检查表项目标题
    private TextView tv_item_title;
    private ImageView iv_photo,iv_del_photo;
    private EditText et_remarks;
    private TextView tv_submit_btn;
    /**
     * Created on the first submit and reused afterwards. imBack also reads it to turn the upload
     * response into image paths.
     */
    private UploadApi uploadApi;
    private LinearLayout ll_reply_content;

    /**
     * Assigns the views, click handlers and the list with its adapter. initData and the network
     * callbacks use tv_item_title, mDataList and rvListAdapter, so this method has to have run
     * before them.
     */
    @Override
    public void initView() {
        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.audit_non_conformance);
        Button title_bar_left_menu = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        title_bar_left_menu.setVisibility(View.VISIBLE);
        title_bar_left_menu.setOnClickListener(this);

        tv_item_title = findViewById(R.id.tv_item_title);

        iv_photo = findViewById(R.id.iv_photo);
        iv_del_photo = findViewById(R.id.iv_del_photo);
        iv_photo.setOnClickListener(this);
        iv_del_photo.setOnClickListener(this);

        et_remarks = findViewById(R.id.et_remarks);

        tv_submit_btn = findViewById(R.id.tv_submit_btn);
        tv_submit_btn.setOnClickListener(this);

        ll_reply_content = findViewById(R.id.ll_reply_content);

        RecyclerView rv_list = (RecyclerView) findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(mLinearLayoutManager);
        mDataList = new ArrayList<>();
        rvListAdapter = new AuditChklRemarksListAdapter(R.layout.adapter_audit_chkl_remarks_item, mDataList,this);
        rv_list.setAdapter(rvListAdapter);
        // Turns off the list's own nested scrolling.
        rv_list.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // getExtras returns null when the intent carries no extras, so the launcher must supply
        // all four keys. A key that is missing yields a null id.
        Bundle bundle = getIntent().getExtras();
        projectId = bundle.getString("projectId");
        chklId = bundle.getString("chklId");
        itemId = bundle.getString("itemId");
        item_title = bundle.getString("item_title");
        tv_item_title.setText(item_title);
        // Runs after the ids are assigned, because the request carries them.
        QueryRMK_NCDetails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                setResult(ConstantValue.AuditChklRMK_NCCode);
                finish();
                break;
            case R.id.iv_photo://拍照
                // With a photo already chosen, a tap opens the doodle editor on it. With no photo,
                // a tap opens the single-photo selection dialog. Either way the outcome arrives in
                // onActivityResult.
                if (piclists.size() > 0) {
                    String path = piclists.get(0);
                    DoodleParams params = new DoodleParams();
                    params.mImagePath = path;//涂鸦的原图片

                    params.mPosition = 0;
                    params.mType = 1;
                    // ImageEditorCode routes the edited image back to the doodle branch of
                    // onActivityResult.
                    DoodleActivity.startActivityForResult(AuditChklNonConformanceActivity.this, params, ConstantValue.ImageEditorCode);
                } else {
                    PhotoUtils.showPhotoSelectionSingleDialogNoDismiss(this, true);
                }
                break;
            case R.id.iv_del_photo:
                // Drops the chosen photo and restores the placeholder, so the next tap on the
                // image picks a new photo instead of editing.
                piclists.clear();
                iv_del_photo.setVisibility(View.GONE);
                iv_photo.setImageResource(R.mipmap.add_photo);
                break;
            case R.id.tv_submit_btn://提交按钮
                // A photo is required, and text alone is never sent. The upload runs first, and
                // SubmitData is reached only from imBack once the server has returned the image
                // paths.
                if (piclists.size() > 0) {
                    if (uploadApi == null) {
                        uploadApi = new UploadApi();
                    }
                    showProgressDialog(msg);
                    uploadApi.request(piclists, imBack);
                } else {
                    showToast(getResources().getString(R.string.please_take_a_picture_first));
                }
                break;
        }
    }

    /**
     * 上传图片返回结果
     */
    private UploadApi.IMAGEResultBack imBack = new UploadApi.IMAGEResultBack() {
        @Override
        public void onSuccess(final JSONObject jsonInfo) {
            // The handling runs on the UI thread because it dismisses the dialog, shows toasts and
            // calls SubmitData, which touches views.
            AuditChklNonConformanceActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    List<String> images = new ArrayList<>();
                    try {
                        // Only a List result with at least one entry leads to SubmitData. Any
                        // other shape ends here, after the dialog has already been dismissed.
                        Object response = uploadApi.response(jsonInfo);
                        if (response instanceof List) {
                            images.addAll((List<String>)response);
                            if (images.size() > 0) {
                                SubmitData(images);
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure, or a failure while building the request, shows the
                        // picture-failed toast.
                        dismissProgressDialog();
                        e.printStackTrace();
                        showToast(getResources().getString(R.string.picture_fail));
                    }
                }
            });

        }

        @Override
        public void OnFail(String code, String msg) {
            // A failed upload never reaches SubmitData, so nothing is posted and the chosen photo
            // stays in place for another try.
            dismissProgressDialog();
            showToast(getResources().getString(R.string.picture_fail));
        }
    };

    /**
     * 拍照返回
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("onActivityResult");
        Logger.e("------------------------------");
        Logger.e("requestCode====" + requestCode);
        Logger.e("resultCode====" + resultCode);
        Logger.e("resultCode == RESULT_OK====" + RESULT_OK);
        Logger.e("------------------------------");

        // For the camera, both the request code and the result code must equal takePhotoCode;
        // RESULT_OK is not what is checked here. The photo at the path is processed first and then
        // becomes the only entry in piclists.
        if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.takePhotoCode && resultCode == com.norsavel.lib_commons.utils.ConstantValue.takePhotoCode) {//拍照返回
            String path = data.getStringExtra("image_path");
            Logger.e("拍照的回调==",path);
            //处理拍摄的照片
            PhotoSelectUtils.DealTakePhoto(Utils.DealTakePhoto(mContentResolver, path), path);
            Logger.e("path==" + path);
            if (piclists.size() > 0) {
                piclists.clear();
            }
            piclists.add(path);
            GlideUtils.load(AuditChklNonConformanceActivity.this, iv_photo, path);
            iv_del_photo.setVisibility(View.VISIBLE);
        } else if (requestCode == ConstantValue.CopyWeChatImageSelector && data != null) {//自定义单选返回
            Logger.e("222222");
            try {
                ArrayList<String> list = new ArrayList<String>();
                list = data.getStringArrayListExtra("select_result");
                Logger.e("images", list.toString());
                if (piclists.size() > 0) {
                    piclists.clear();
                }
                piclists.add(list.get(0).toString());
                GlideUtils.load(AuditChklNonConformanceActivity.this, iv_photo, list.get(0).toString());
                iv_del_photo.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == ConstantValue.ImageEditorCode) {//涂鸦返回
            Logger.e("33333");
            if (resultCode == RESULT_OK) {
                //涂鸦后的图片地址
                String imagePath = data.getStringExtra("key_image_path");

                GlideUtils.load(AuditChklNonConformanceActivity.this, iv_photo, imagePath);

                if (piclists.size() > 0) {
                    piclists.clear();
                }
                piclists.add(imagePath);
                iv_del_photo.setVisibility(View.VISIBLE);

            } else if (resultCode == DoodleActivity.RESULT_ERROR) {
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 查询NC详情
     */
    private void QueryRMK_NCDetails() {
        // Builds the query from the uid and token of the stored login plus the three ids, with
        // type "2".
        showProgressDialog(msg);
        try {
            String loginStr = Preference.getSysparamFromSp("login_bean");
            // If the stored login cannot be read back into a LoginBean, the exception lands in the
            // outer catch, which only dismisses the dialog.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(loginStr);
            QueryRMK_NCDetailsRequestBean qreBean = new QueryRMK_NCDetailsRequestBean();
            qreBean.setUid(loginBean.getUid());
            qreBean.setToken(loginBean.getToken());
            qreBean.setProject_id(projectId);
            qreBean.setChkl_id(chklId);
            qreBean.setChkl_item_id(itemId);
            qreBean.setType("2");
            String string = GsonUtil.GsonString(qreBean);
            Logger.e("CMSC1127--查询NC详情--上传参数", string);
            // The post is asynchronous. parseNetworkResponse reads and maps the body, and
            // onResponse then updates the list.
            OkHttpUtils.postString().url(NetApi.QueryRMN_NC_Details).mediaType(MediaType.parse("application/json; charset=utf-8")).content(string).build().
                    execute(new Callback<QueryRMK_NCDetailsResultBean>() {
                        @Override
                        public QueryRMK_NCDetailsResultBean parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String temp = response.body().string();
                            MyLog.loger("CMSC1127--查询NC详情--返回值", temp);
                            // An empty result object is rewritten as an empty array so that Gson
                            // can map result as a list. For example, "result": {} becomes
                            // "result":[]. Only that exact spacing is matched.
                            temp = temp.replace("\"result\": {}", "\"result\":[]");
                            return GsonUtil.GsonToBean(temp, QueryRMK_NCDetailsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(QueryRMK_NCDetailsResultBean resultBean, int id) {
                            QueryRMK_NCDetailsResultBean queBean = resultBean;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (queBean != null) {
                                    // errno 0 replaces the list contents with the new result.
                                    // errno 2 opens the login dialog. Any other errno leaves the
                                    // list as it is, with no message.
                                    if (queBean.getErrno() == 0) {
                                        if (mDataList.size() > 0)
                                            mDataList.clear();
                                        mDataList.addAll(queBean.getResult());
                                        rvListAdapter.notifyDataSetChanged();
                                    } else if (queBean.getErrno() == 2) {
                                        Util.showDialogLogin(AuditChklNonConformanceActivity.this);
                                    }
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
     * 提交回复信息
     */
    private void SubmitData(List<String> images) {
        // Called only from imBack, with the image paths returned by the upload.
        showProgressDialog(msg);
        try {
            String loginStr = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(loginStr);
            AuditChklRemarksRequestBean remarksRequestBean = new AuditChklRemarksRequestBean();
            remarksRequestBean.setUid(loginBean.getUid());
            remarksRequestBean.setToken(loginBean.getToken());
            remarksRequestBean.setProject_id(projectId);
            remarksRequestBean.setChkl_id(chklId);
            remarksRequestBean.setChkl_item_id(itemId);
            // Uses the same "2" type that the details query sends.
            remarksRequestBean.setRemark_type("2");

            // 多张图片以 "|" 拼接
            String photo = "";
            // The paths are joined with "|" and no trailing separator: ["a.jpg","b.jpg"] becomes
            // "a.jpg|b.jpg", and a single path stays as it is. A null list gives an empty photo
            // string.
            if (images != null) {
                for (int i = 0; i < images.size(); i++) {
                    photo += images.get(i);
                    if (i != images.size() - 1) {
                        photo += "|";
                    }
                }
            }
            // The request carries a single reply entry that pairs the joined photo string with the
            // current remark text.
            List<AuditChklRemarksRequestBean.ReplyBean> reply = new ArrayList<>();
            AuditChklRemarksRequestBean.ReplyBean replyBean = new AuditChklRemarksRequestBean.ReplyBean();
            replyBean.setPhoto(photo);
            replyBean.setDescription(et_remarks.getText().toString());
            reply.add(replyBean);
            remarksRequestBean.setRemarks(reply);

            String string = GsonUtil.GsonString(remarksRequestBean);
            Logger.e("CMSC1124--回复NC--上传参数", string);
            // Appending "" leaves the URL unchanged.
            OkHttpUtils.postString().url(NetApi.SubmitRMK_NC_Reply + "").mediaType(MediaType.parse("application/json; charset=utf-8")).content(string).build().
                    execute(new Callback<AuditChklRemarksResultBean>() {
                        @Override
                        public AuditChklRemarksResultBean parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String temp = response.body().string();
                            MyLog.loger("CMSC1124--回复NC--返回值", temp);
                            return GsonUtil.GsonToBean(temp, AuditChklRemarksResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(AuditChklRemarksResultBean resultBean, int id) {
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    // On success the photo and the text are cleared, and the
                                    // details are queried again so the new reply appears in the
                                    // list.
                                    if (resultBean.getErrno() == 0) {
                                        if (piclists.size() > 0) {
                                            piclists.clear();
                                        }
                                        iv_del_photo.setVisibility(View.GONE);
                                        iv_photo.setImageResource(R.mipmap.add_photo);
                                        et_remarks.setText("");

                                        QueryRMK_NCDetails();
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", "" + resultBean.getErrno());
                                        Util.showDialogLogin(AuditChklNonConformanceActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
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
                                } else showToast("NO DATA");
                            } catch (Exception e) {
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
    protected int getLayoutResId() {
        return R.layout.activity_audit_chkl_non_conformance;
    }
}
