/*
 * Lets a user verify one alert: it loads the project's rating standards and selectable labels from
 * the server, then collects chosen labels, a remark and photos and submits them as the
 * verification. initData reads the alert id and project id and fires both queries, whose results
 * fill mTipsLits and mLabelLits; the rating group, the tips dialog and the submit step all read
 * those two lists. On submit, picked photos first go through UploadApi, and its imBack callback
 * passes the returned names on to submitWarn; with no photos, submitWarn runs directly with null.
 * A successful submit sets a result code and closes the screen.
 */
package com.norsavel.cms.jtc.f_cctvai.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hzw.doodle.DoodleActivity;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cctvai.adapter.AICCTVTipsDialogAdapter;
import com.norsavel.cms.jtc.f_cctvai.adapter.AIVALabelListsAdapter;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryLabelListsRequestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryLabelListsResultBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryTipsResquestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryTipsResultBean;
import com.norsavel.cms.jtc.f_cctvai.bean.SubmitFalseAlertStatusRequestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.SubmitFalseAlertStatusResultBean;
import com.norsavel.cms.jtc.home.adapter.AddPhotoAdapter;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.ProjectInfoBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.PhotoUtils;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.UploadApi;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.bean.AddPhotoBean;
import com.norsavel.lib_commons.utils.ConstantValue;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.PhotoSelectUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The screen is its own click listener for the title back button, the tips text and the two action
 * buttons, and its own listener for the rating group; onClick and onCheckedChanged dispatch by
 * view id.
 */
public class AICCTVActionActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Text shown in every progress dialog this screen opens; it is set in initData before any
     * request starts.
     */
    private String msg = "";
    /**
     * Taken from the stored project info in initData and sent with all three requests; it stays
     * empty if that read fails.
     */
    private String projectId = "";
    private String projectName = "";
    /*上传图片的接口类*/
    private UploadApi uploadApi;
    private AddPhotoAdapter mAddPhotoAdapter;
    /**
     * Backs the photo grid: picked photos have item type 0, and the add-photo tile that initView
     * appends has type 1; onClick uploads only the type 0 entries.
     */
    private List<AddPhotoBean> mPhotosList;
    private TextView tv_tips_content;
    /**
     * Id of the alert being verified, read from the launching intent's alert_id extra; it is null
     * if the extra is absent and is sent unchanged by submitWarn.
     */
    private String alertId = "";
    /**
     * Rating standards appended by QueryTips on success; the rating buttons read them by position
     * 0 to 4, and the tips dialog shows the whole list.
     */
    private List<QueryTipsResultBean.ResultBean> mTipsLits;
    /**
     * Labels appended by QueryLabelLists; each entry carries an is_select flag that the list
     * toggles and submitWarn reads.
     */
    private List<QueryLabelListsResultBean.ResultBean> mLabelLits;
    private String mStar="";
    private EditText et_remark;
    private AIVALabelListsAdapter aivaLabelListsAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_aicctvaction;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.cctv_ai_title);
        Button ibtn_back = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        ibtn_back.setVisibility(View.VISIBLE);
        ibtn_back.setOnClickListener(this);

        TextView tv_tips = findViewById(R.id.tv_tips);
        tv_tips_content = findViewById(R.id.tv_tips_content);
        tv_tips.setOnClickListener(this);

        Button bt_cancle=findViewById(R.id.bt_cancle);
        Button bt_submit=findViewById(R.id.bt_submit);
        bt_cancle.setOnClickListener(this);
        bt_submit.setOnClickListener(this);

        RadioGroup rg_rating = (RadioGroup) findViewById(R.id.rg_rating);
        rg_rating.setOnCheckedChangeListener(this);

        et_remark = findViewById(R.id.et_remark);

        //相册
        RecyclerView rv_photo_view = findViewById(R.id.rv_photo_view);
        mPhotosList = new ArrayList<>();
        rv_photo_view.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is kept in a field because the delete handler and the onActivityResult
        // branches refresh it or pass it to PhotoUtils along with mPhotosList.
        rv_photo_view.setAdapter(mAddPhotoAdapter = new AddPhotoAdapter(mPhotosList, this, 9));
        mAddPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
                switch (view.getId()) {
                    case R.id.iv_add_photo:
                        Logger.e("添加照片", "添加照片");
                        PhotoSelectUtils.showPhotoSelectionDialog(AICCTVActionActivity.this, 0);
                        break;
                    case R.id.iv_del_photo:
                        Logger.e("删除照片", "删除照片");
                        // The adapter position is used directly as the list index, which holds
                        // because the adapter is built on mPhotosList itself.
                        mPhotosList.remove(pos);
                        mAddPhotoAdapter.notifyDataSetChanged();
                        break;
                    case R.id.iv_photo:
                        Logger.e("图片编辑", "图片编辑");
                        // The position goes along with the editor request and comes back as the
                        // position extra in onActivityResult, which passes it to
                        // PhotoUtils.ImageShow.
                        PhotoSelectUtils.ImageEditor(AICCTVActionActivity.this, mPhotosList.get(pos).getPic(), pos);
                        break;
                }
            }
        });
        rv_photo_view.setNestedScrollingEnabled(false);
        //添加一个照片的itemtype
        AddPhotoBean bean = new AddPhotoBean();
        bean.setItemType(1);
        bean.setPhotoTitle("");
        bean.setPic("");
        mPhotosList.add(bean);
        mAddPhotoAdapter.notifyDataSetChanged();

        mTipsLits = new ArrayList<>();
        mLabelLits = new ArrayList<>();

        RecyclerView rv_label_list_view=findViewById(R.id.rv_label_list_view);
        // Vertical list over mLabelLits, empty until QueryLabelLists adds the server's labels.
        LinearLayoutManager labelLayoutManager=new LinearLayoutManager(mContext);
        rv_label_list_view.setLayoutManager(labelLayoutManager);
        aivaLabelListsAdapter=new AIVALabelListsAdapter(R.layout.layout_aiva_label_lists_item,mLabelLits);
        rv_label_list_view.setAdapter(aivaLabelListsAdapter);
        aivaLabelListsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_action_btn:
                        // Flips the selected flag in place; submitWarn later gathers every label
                        // whose flag is true, so tapping a label twice leaves it out again.
                        mLabelLits.get(position).setIs_select(!mLabelLits.get(position).isIs_select());
                        aivaLabelListsAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        msg = Utils.GetSystemCurrentVersion() == 0 ? getString(R.string.processing) : getString(R.string.processing);
        alertId = getIntent().getStringExtra("alert_id");

        try {
            ProjectInfoBean projectInfoBean = (ProjectInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("project_info"));
            projectId = projectInfoBean.getBes_project_id();
            projectName = projectInfoBean.getProject_name();
            Logger.e("projectId", "" + projectId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The labels and the rating standards that the rating buttons read.
        QueryLabelLists();
        QueryTips();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.tv_tips:
                showTipsDialog();
                break;
            case R.id.bt_cancle:
                finish();
                break;
            case R.id.bt_submit:
                // Collects the paths of picked photos only. Example: with two photos and the add
                // tile in mPhotosList, urls holds the two paths and the upload route is taken;
                // with only the tile, urls is empty and submitWarn runs with null, sending an
                // empty photo string.
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < mPhotosList.size(); i++) {
                    if (mPhotosList.get(i).getItemType() == 0)
                        urls.add(mPhotosList.get(i).getPic());
                }
                if (urls.size() > 0) {
                    // The progress dialog is shown on every submit. Later submits reuse the same
                    // UploadApi instance.
                    showProgressDialog(msg);
                    if (uploadApi == null) {
                        uploadApi = new UploadApi();
                    }
                    // UploadApi reports back through imBack, which continues to submitWarn with
                    // the uploaded names.
                    uploadApi.request(urls, imBack);
                } else {
                    submitWarn(null);
                }
                break;
        }
    }

    /*图片上传的接口实体*/
    private UploadApi.IMAGEResultBack imBack = new UploadApi.IMAGEResultBack() {
        @Override
        public void onSuccess(JSONObject object) {
            // Posted to the UI thread because it dismisses the dialog, shows toasts and, through
            // submitWarn, reads the remark field.
            runOnUiThread(() -> {
                dismissProgressDialog();
                List<String> picNames = new ArrayList<>();
                try {
                    Object oblist = uploadApi.response(object);
                    // If the converted reply is not a list, or the list is empty, the dialog has
                    // already been dismissed and no verify request is sent.
                    if (oblist instanceof List<?>) {
                        picNames.addAll((List<String>) oblist);
                        if (picNames.size() > 0) {
                            submitWarn(picNames);
                        }
                    }
                } catch (Exception e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.picture_fail));
                }
            });
        }

        @Override
        public void OnFail(String pos, String str) {
            dismissProgressDialog();
            showToast(getResources().getString(R.string.picture_fail));
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio button maps to a fixed tip index, rb1 to rb5 onto 0 to 4. A rating whose tip
        // mTipsLits does not hold yet is ignored. mStar keeps the star value
        // of the chosen tip, and the tips text view shows that star with its standard.
        if (group.indexOfChild(group.findViewById(checkedId)) >= mTipsLits.size()) {
            // Example: if rb4 is child 3 and only three tips have loaded, 3 >= 3 returns here and
            // leaves mStar and the text as they were.
            return;
        }
        switch (checkedId) {
            case R.id.rb1:
                mStar=mTipsLits.get(0).getStar();
                // The text is the star value and its standard joined by " - ", so star 4 with
                // standard S reads "4 - S".
                tv_tips_content.setText(mTipsLits.get(0).getStar() + " - " + mTipsLits.get(0).getStar_standard());
                break;
            case R.id.rb2:
                mStar=mTipsLits.get(1).getStar();
                tv_tips_content.setText(mTipsLits.get(1).getStar() + " - " + mTipsLits.get(1).getStar_standard());
                break;
            case R.id.rb3:
                mStar=mTipsLits.get(2).getStar();
                tv_tips_content.setText(mTipsLits.get(2).getStar() + " - " + mTipsLits.get(2).getStar_standard());
                break;
            case R.id.rb4:
                mStar=mTipsLits.get(3).getStar();
                tv_tips_content.setText(mTipsLits.get(3).getStar() + " - " + mTipsLits.get(3).getStar_standard());
                break;
            case R.id.rb5:
                mStar=mTipsLits.get(4).getStar();
                tv_tips_content.setText(mTipsLits.get(4).getStar() + " - " + mTipsLits.get(4).getStar_standard());
                break;
        }
    }

    /**
     * Builds a new dialog and a new adapter on every call over the shared mTipsLits, so it shows
     * whatever tips have arrived so far, including none.
     */
    private void showTipsDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_tips_list, null);
        TextView tvTitle = dialogView.findViewById(com.norsavel.lib_commons.R.id.tv_title);

        RadioGroup rg_rating = (RadioGroup) dialogView.findViewById(R.id.rg_rating);
        // The dialog's rating controls are disabled so they only display. The next loop checks the
        // first five, casting each to CheckBox, so this layout's group needs at least five
        // CheckBox children.
        for (int i = 0; i < rg_rating.getChildCount(); i++) {
            rg_rating.getChildAt(i).setEnabled(false);
        }
        for (int i = 0; i < 5; i++) {
            CheckBox cb = (CheckBox) rg_rating.getChildAt(i);
            cb.setChecked(true);
        }
        RecyclerView rv_customer_view = dialogView.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_customer_view.setLayoutManager(manager);

        tvTitle.setText(R.string.cctv_ai_alerts);

        AICCTVTipsDialogAdapter tipsListAdapter = new AICCTVTipsDialogAdapter(R.layout.dialog_rv_list_item, mTipsLits);
        rv_customer_view.setAdapter(tipsListAdapter);
        // A click on any child view of a tip row just closes the dialog.
        tipsListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(dialogView);
        alertDialog.show();
        Utils.setAlertDialogConner(alertDialog);
        Utils.setAlertDialogSize(this, alertDialog, 0.00);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A camera result is recognised only when the request code and the result code both equal
        // takePhotoCode; the path comes from the image_path extra.
        if (requestCode == ConstantValue.takePhotoCode && resultCode == ConstantValue.takePhotoCode) {
            //拍照返回
            String path = data.getStringExtra("image_path");
            Logger.e("拍照的回调==", path);
            PhotoSelectUtils.DealTakePhoto(Utils.DealTakePhoto(mContentResolver, path), path);
            Logger.e("path==" + path);
            // The single path is wrapped in a list so that the same compression helper serves both
            // this branch and the multi-image gallery result.
            ArrayList<String> images = new ArrayList<>();
            images.add(path);
            PhotoUtils.ImageLubanCompression(this, images, mPhotosList, mAddPhotoAdapter);

        } else {
            //相册返回
            if (requestCode == ConstantValue.CopyWeChatImageSelector && data != null) {
                try {
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    Logger.e("images", images.toString());
                    PhotoUtils.ImageLubanCompression(this, images, mPhotosList, mAddPhotoAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == ConstantValue.ImageEditorCode) {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    String path = data.getStringExtra("key_image_path");
                    // The position defaults to -1 when the extra is missing and is passed on
                    // unchanged to ImageShow.
                    int position = data.getIntExtra("position", -1);
                    PhotoUtils.ImageShow(path, mPhotosList, mAddPhotoAdapter, position);

                } else if (resultCode == DoodleActivity.RESULT_ERROR) {
                    Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Posts the user id, a token from Utils.getYYMMDDEEE and the project id as JSON. On errno 0
     * the returned standards are appended to mTipsLits; nothing needs a refresh, because the
     * rating group and the tips dialog read the list only when used.
     */
    private void QueryTips() {
        // Both queries open a progress dialog from initData; each reply dismisses it in
        // parseNetworkResponse, or in onError when the call fails.
        showProgressDialog(msg);
        try {
            // Any exception while building the request lands in the outer catch, which dismisses
            // the dialog and sends nothing.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QueryTipsResquestBean requestBean = new QueryTipsResquestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(Utils.getYYMMDDEEE());
            requestBean.setProject_id(projectId);
            String strCms = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0039--查询verify 评分标准--上传参数", strCms);
            OkHttpUtils.postString().url("" + NetApi.QueryTips)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(strCms)
                    .build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    dismissProgressDialog();
                    String str = response.body().string();
                    MyLog.loger("CMSC0039--查询verify 评分标准--返回值", str);
                    return GsonUtil.GsonToBean(str, QueryTipsResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    dismissProgressDialog();
                    e.printStackTrace();
                    Logger.e("Exception", e.toString());
                }

                @Override
                public void onResponse(Object o, int i) {
                    QueryTipsResultBean resultBean = (QueryTipsResultBean) o;
                    try {
                        int lang_code = Utils.GetSystemCurrentVersion();
                        if (resultBean != null) {
                            // errno 0 is success and 2 opens the login dialog; 7 and every other
                            // code show the server's message, using the _cn text when lang_code is
                            // 0.
                            if (resultBean.getErrno() == 0) {
                                // Tips are appended, not replaced; initData calls this once each
                                // time the screen is created.
                                mTipsLits.addAll(resultBean.getResult());
                            } else if (resultBean.getErrno() == 2) {
                                Util.showDialogLogin(AICCTVActionActivity.this);
                            } else if (resultBean.getErrno() == 7) {
                                if (lang_code == 0) {
                                    showToast(resultBean.getErrstr_cn());
                                } else {
                                    showToast(resultBean.getErrstr());
                                }
                            } else {
                                if (lang_code == 0) {
                                    showToast(resultBean.getErrstr_cn());
                                } else {
                                    showToast(resultBean.getErrstr());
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
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Sends the same request fields as QueryTips to the label endpoint; on success the labels are
     * appended, all reset to unselected and the list refreshed. The error codes are handled the
     * same way as in QueryTips.
     */
    private void QueryLabelLists() {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QueryLabelListsRequestBean requestBean = new QueryLabelListsRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(Utils.getYYMMDDEEE());
            requestBean.setProject_id(projectId);
            String strCms = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0045--查询Label列表--上传参数", strCms);
            OkHttpUtils.postString().url("" + NetApi.QueryLabelLists)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(strCms)
                    .build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    dismissProgressDialog();
                    String str = response.body().string();
                    MyLog.loger("CMSC0045--查询Label列表--返回值", str);
                    return GsonUtil.GsonToBean(str, QueryLabelListsResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    dismissProgressDialog();
                    e.printStackTrace();
                    Logger.e("Exception", e.toString());
                }

                @Override
                public void onResponse(Object o, int i) {
                    QueryLabelListsResultBean resultBean = (QueryLabelListsResultBean) o;
                    try {
                        int lang_code = Utils.GetSystemCurrentVersion();
                        if (resultBean != null) {
                            if (resultBean.getErrno() == 0) {
                                mLabelLits.addAll(resultBean.getResult());
                                // Clears is_select on every entry, so no label starts out chosen,
                                // whatever the server sent.
                                for (int j = 0; j < mLabelLits.size(); j++) {
                                    mLabelLits.get(j).setIs_select(false);
                                }
                                aivaLabelListsAdapter.notifyDataSetChanged();
                            } else if (resultBean.getErrno() == 2) {
                                Util.showDialogLogin(AICCTVActionActivity.this);
                            } else if (resultBean.getErrno() == 7) {
                                if (lang_code == 0) {
                                    showToast(resultBean.getErrstr_cn());
                                } else {
                                    showToast(resultBean.getErrstr());
                                }
                            } else {
                                if (lang_code == 0) {
                                    showToast(resultBean.getErrstr_cn());
                                } else {
                                    showToast(resultBean.getErrstr());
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
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Sends the verification for alertId with the user name from the stored user info, the
     * selected labels' ids and summed weight, the remark text and the photo names; picUrls is null
     * when no photos were picked.
     */
    private void submitWarn(List<String> picUrls) {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean infoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            SubmitFalseAlertStatusRequestBean requestBean = new SubmitFalseAlertStatusRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(Utils.getYYMMDDEEE());
            requestBean.setAlert_id(alertId);
            requestBean.setProject_id(projectId);
            requestBean.setUser_name(infoBean.getUser_name());

            // Example: selected labels with ids 3 and 7 and weights 2 and 5 give verify_labels
            // "3,7" and weight "7"; with none selected they give an empty string and "0".
            StringBuilder sbLabelId=new StringBuilder();
            List<QueryLabelListsResultBean.ResultBean> tempLists=new ArrayList<>();
            int mLabelWeight=0;
            for(int i=0;i<mLabelLits.size();i++){
                if(mLabelLits.get(i).isIs_select()){
                    tempLists.add(mLabelLits.get(i));
                }
            }

            for(int i=0;i<tempLists.size();i++){
                sbLabelId.append(tempLists.get(i).getLabel_id());
                mLabelWeight+=tempLists.get(i).getLabel_weight();
                if(i!=tempLists.size()-1){
                    sbLabelId.append(",");
                }
            }

            requestBean.setVerify_labels(sbLabelId.toString());
            requestBean.setVerify_label_weight(mLabelWeight+"");
            requestBean.setVerify_remark(et_remark.getText().toString());
            // Photo names are joined with "|": ["a.jpg", "b.jpg"] becomes "a.jpg|b.jpg", a single
            // name has no separator, and null or an empty list gives an empty string.
            String strUrls = "";
            if (picUrls != null) {
                for (int i = 0; i < picUrls.size(); i++) {
                    strUrls += picUrls.get(i);
                    if (i != picUrls.size() - 1) {
                        strUrls += "|";
                    }
                }
            }
            requestBean.setVerify_photos(strUrls);
            String strCms = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0038--指定alert设置成verified--上传参数", strCms);
            OkHttpUtils.postString().url("" + NetApi.SubmitToVerified)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(strCms)
                    .build().execute(new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    dismissProgressDialog();
                    String str = response.body().string();
                    MyLog.loger("CMSC0038--指定alert设置成verified--返回值", str);
                    return GsonUtil.GsonToBean(str, SubmitFalseAlertStatusResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    dismissProgressDialog();
                    e.printStackTrace();
                    Logger.e("Exception", e.toString());
                }

                @Override
                public void onResponse(Object o, int i) {
                    SubmitFalseAlertStatusResultBean resultBean = (SubmitFalseAlertStatusResultBean) o;
                    try {
                        int lang_code = Utils.GetSystemCurrentVersion();
                        if (resultBean != null) {
                            // On success the caller receives AIVAActionCode as the result code and
                            // the screen closes; every other outcome leaves the screen open so the
                            // user can retry.
                            if (resultBean.getErrno() == 0) {
                                setResult(com.norsavel.cms.jtc.utils.ConstantValue.AIVAActionCode);
                                finish();
                            } else if (resultBean.getErrno() == 2) {
                                Logger.e("resultBean.getErrno()==2",resultBean.getErrno()+"");
                                // errno 2 opens the login dialog and leaves the entered data on
                                // screen.
                                Util.showDialogLogin(AICCTVActionActivity.this);
                            } else if (resultBean.getErrno() == 7) {
                                if (lang_code == 0) {
                                    showToast(resultBean.getErrstr_cn());
                                } else {
                                    showToast(resultBean.getErrstr());
                                }
                            } else {
                                if (lang_code == 0) {
                                    showToast(resultBean.getErrstr_cn());
                                } else {
                                    showToast(resultBean.getErrstr());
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
            // A failure while building the request, for example reading the stored login or user
            // info, dismisses the dialog and sends nothing.
            dismissProgressDialog();
            e.printStackTrace();
        }
    }


}
