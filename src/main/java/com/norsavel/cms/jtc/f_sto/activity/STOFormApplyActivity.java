/*
 * Creates or edits one STO form item for a project: the user picks a focus area and a category
 * from lists loaded from the server, marks compliance yes or no, writes remarks and attaches
 * photos, then submits. initView builds the views and the photo grid, and initData reads the
 * intent extras, starts both list queries, and then either seeds the grid with an add tile
 * ("apply") or loads the existing item ("edit"). Loading an item fills the fields through
 * setUIDetails and downloads its photos back into the grid. On submit, local photos go through
 * UploadApi first, and its callback imBack passes the returned list to SubmitData, which posts to
 * the create or edit endpoint and closes the screen when errno is 0. The selected ids,
 * compliance_flag and mPhotosList are shared state: the dialogs, setUIDetails and the photo
 * callbacks write them, and submit reads them.
 */
package com.norsavel.cms.jtc.f_sto.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hzw.doodle.DoodleActivity;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuthVstTypeRequestBean;
import com.norsavel.cms.jtc.f_sto.adapter.STOCategoriesDialogAdapter;
import com.norsavel.cms.jtc.f_sto.adapter.STOFouceAreaDialogAdapter;
import com.norsavel.cms.jtc.f_sto.bean.QueryCategoriesResultBean;
import com.norsavel.cms.jtc.f_sto.bean.QueryFocusAreaRequestBean;
import com.norsavel.cms.jtc.f_sto.bean.QueryFocusAreaResultBean;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTOFormDetailsRequestBean;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTOFormDetailsResultBean;
import com.norsavel.cms.jtc.f_sto.bean.STOFormApplyRequestBean;
import com.norsavel.cms.jtc.f_sto.bean.STOFormApplyResultBean;
import com.norsavel.cms.jtc.home.adapter.AddPhotoAdapter;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.Config;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so one onClick switch handles the title bar back button,
 * both pickers, both compliance buttons and submit.
 */
public class STOFormApplyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * tv_focus_area and tv_categories show the chosen labels and open the picker dialogs. The two
     * compliance views act as a yes/no pair whose backgrounds setOption swaps.
     */
    private TextView tv_project_name, tv_focus_area, tv_categories, tv_compliance_yes, tv_compliance_no;
    /**
     * Filled only by a successful QueryFocusArea response. The focus area dialog reads it by row
     * position, so the row order in the dialog must match this list.
     */
    private List<QueryFocusAreaResultBean.ResultBean> fouceAreaList;
    /**
     * Filled only by a successful QueryCategories response and read by row position in the
     * categories dialog.
     */
    private List<QueryCategoriesResultBean.ResultBean> categoriesList;
    private EditText et_remarks;

    /**
     * projectId, projectName, checkId, form_id and apply_flag come from intent extras in initData.
     * checkId is sent as chkl_id, and form_id is sent as item_id when an item is loaded or edited.
     */
    private String projectId = "", projectName = "", msg = "", checkId = "", form_id = "";
    /**
     * Both ids stay empty until a dialog pick or setUIDetails sets them, and submit is refused
     * while either one is empty. compliance_flag is "1" for yes, "2" for no and empty if never
     * chosen. apply_flag chooses between "apply" (create) and "edit".
     */
    private String fouceAreaId = "", categoriesId = "", compliance_flag = "", apply_flag = "";

    //图片处理所需要的
    private List<AddPhotoBean> mPhotosList;
    /**
     * Backed by mPhotosList. An itemType of 0 marks a real photo with a local path, and an
     * itemType of 1 marks the empty add tile that opens the photo picker.
     */
    private AddPhotoAdapter mAddPhotoAdapter;

    /**
     * Supplies the layout that the base class inflates for this screen.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_stoform_apply;
    }

    /**
     * Creates the views, mPhotosList and both picker lists. initData writes into tv_project_name
     * and mPhotosList, so it depends on everything created here.
     */
    @Override
    public void initView() {
        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.sto_title);
        Button mLeftMenu = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        mLeftMenu.setVisibility(View.VISIBLE);
        mLeftMenu.setOnClickListener(this);

        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_focus_area = (TextView) findViewById(R.id.tv_focus_area);
        tv_focus_area.setOnClickListener(this);
        tv_categories = (TextView) findViewById(R.id.tv_categories);
        tv_categories.setOnClickListener(this);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        tv_compliance_yes = (TextView) findViewById(R.id.tv_compliance_yes);
        tv_compliance_no = (TextView) findViewById(R.id.tv_compliance_no);
        tv_compliance_yes.setOnClickListener(this);
        tv_compliance_no.setOnClickListener(this);
        TextView tv_submit_btn = (TextView) findViewById(R.id.tv_submit_btn);
        tv_submit_btn.setOnClickListener(this);

        RecyclerView rv_photo_view =findViewById(R.id.rv_photo_view);
        mPhotosList = new ArrayList<>();
        // Photos are laid out three per row.
        rv_photo_view.setLayoutManager(new GridLayoutManager(this,3));
        // The adapter is given mPhotosList itself, so every later add, remove or clear on the list
        // shows up after a notifyDataSetChanged.
        mAddPhotoAdapter = new AddPhotoAdapter(mPhotosList,this,9);
        rv_photo_view.setAdapter(mAddPhotoAdapter);
        // position indexes mPhotosList directly, so the add tile and the real photos share one
        // index space.
        mAddPhotoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_add_photo:
                    Logger.e("添加照片","添加照片");
                    // Opens the camera or gallery chooser. The result comes back through
                    // onActivityResult with the camera or gallery request code.
                    PhotoSelectUtils.showPhotoSelectionDialog(STOFormApplyActivity.this, 0);
                    break;
                case R.id.iv_photo:
                    Logger.e("图片编辑","图片编辑");
                    // The tile's position is handed to the editor. The ImageEditorCode branch of
                    // onActivityResult reads a "position" extra to decide which entry to replace.
                    PhotoSelectUtils.ImageEditor(STOFormApplyActivity.this, mPhotosList.get(position).getPic(), position);
                    break;
                case R.id.iv_del_photo:
                    //删除照片
                    Logger.e("删除照片","删除照片");
                    // Removes only that entry. If it was the last real photo, the add tile remains
                    // and the grid is left with just that tile.
                    mPhotosList.remove(position);
                    mAddPhotoAdapter.notifyDataSetChanged();
                    break;
            }
        });
        rv_photo_view.setNestedScrollingEnabled(false);
        // These start empty and are filled asynchronously, so a picker opened before its query
        // returns shows no rows.
        fouceAreaList = new ArrayList<>();
        categoriesList = new ArrayList<>();
    }

    @Override
    public void initData() {
        // msg is the progress dialog text used by every request on this screen.
        if (Utils.GetSystemCurrentVersion()==0){
            msg = getString(R.string.processing);
        }else {
            msg = getString(R.string.processing);
        }

        // apply_flag must be a non-null "apply" or "edit", because it is compared with equals
        // below and again in SubmitData. Any other non-null value leaves the grid with no add
        // tile.
        Intent intent =getIntent();
        projectId = intent.getStringExtra("projectId");
        projectName = intent.getStringExtra("projectName");
        checkId = intent.getStringExtra("check_id");
        form_id = intent.getStringExtra("form_id");
        apply_flag = intent.getStringExtra("apply_flag");
        Logger.e("checkId="+checkId);

        tv_project_name.setText(projectName);

        // Both queries start at once. Each shows the progress dialog and dismisses it as its own
        // response or error arrives.
        QueryFocusArea();
        QueryCategories();

        // A new item starts with a single add tile (itemType 1, empty pic), so the user can attach
        // photos.
        if (apply_flag.equals("apply")){
            AddPhotoBean addPhotoBean = new AddPhotoBean();
            addPhotoBean.setItemType(1);
            addPhotoBean.setPhotoTitle("");
            addPhotoBean.setPic("");
            mPhotosList.add(addPhotoBean);
            mAddPhotoAdapter.notifyDataSetChanged();
        }else if (apply_flag.equals("edit")){
            // An existing item is fetched. setUIDetails then fills the fields and rebuilds the
            // grid from the item's photos.
            QuerySTOFormDetails();
        }
    }

    /**
     * Dispatches on the clicked view's id. Submit validates, then either uploads photos or submits
     * directly.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.tv_focus_area:
                showFocusAreaDialog();
                break;
            case R.id.tv_categories:
                showCategoriesDialog();
                break;
            case R.id.tv_compliance_yes:
                // Yes maps to position 0, which makes compliance_flag "1". No maps to position 1,
                // which makes it "2".
                setOption("0", 0);
                break;
            case R.id.tv_compliance_no:
                setOption("0", 1);
                break;
            case R.id.tv_submit_btn:
                // The focus area is checked before the category, so when both are missing only the
                // focus area prompt is shown.
                if(fouceAreaId.isEmpty()){
                    showToast(getResources().getString(R.string.sto_pls_select_focus_area));
                }else if(categoriesId.isEmpty()){
                    showToast(getResources().getString(R.string.sto_pls_select_categories));
                }else {
                    // Only real photos (itemType 0) are collected, and the add tile is skipped.
                    // Example: a grid of [photo A, photo B, add tile] yields [A, B].
                    List<String> imageList = new ArrayList<>();
                    for (int i = 0; i < mPhotosList.size(); i++) {
                        if (mPhotosList.get(i).getItemType()==0){
                            imageList.add(mPhotosList.get(i).getPic());
                        }
                    }
                    // With photos, the submit happens later inside imBack, using the uploaded
                    // names. Without photos, SubmitData gets null and sends an empty photos
                    // string.
                    if (imageList.size()>0) {
                        // The UploadApi is built once and reused by later submits. The progress
                        // dialog is shown for every upload, and imBack dismisses it.
                        showProgressDialog(msg);
                        if (uploadApi==null) {
                            uploadApi = new UploadApi();
                        }
                        uploadApi.request(imageList, imBack);
                    }else{
                        SubmitData(null);
                    }
                }
                break;
        }
    }

    /**
     * Position 0 selects yes and position 1 selects no. Each sets compliance_flag and gives the
     * chosen view the ctscan_cd_yes background and the other view ctscan_cd_no. Any other position
     * changes nothing.
     */
    private void setOption(String flag_val, int position) {
        if (position == 0) {
            compliance_flag = "1";
            tv_compliance_yes.setBackgroundResource(R.drawable.ctscan_cd_yes);
            tv_compliance_no.setBackgroundResource(R.drawable.ctscan_cd_no);
        } else if (position == 1) {
            compliance_flag = "2";
            tv_compliance_yes.setBackgroundResource(R.drawable.ctscan_cd_no);
            tv_compliance_no.setBackgroundResource(R.drawable.ctscan_cd_yes);
        }
    }

    //创建Dialog对象
    private void showFocusAreaDialog(){
        // A new dialog is built on each tap, so it always lists the current contents of
        // fouceAreaList.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dialogLayout = getLayoutInflater().inflate(R.layout.list_dialog_rv,null);
        TextView tv_title = dialogLayout.findViewById(com.norsavel.lib_commons.R.id.tv_title);
        RecyclerView rv_dialog_list = dialogLayout.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        //设置布局管理器
        rv_dialog_list.setLayoutManager(layoutManager);
        tv_title.setText(R.string.sto_focus_area);
        // The adapter wraps fouceAreaList itself, so the row positions match the list indexes used
        // in the click handler below.
        STOFouceAreaDialogAdapter stoFouceAreaDialogAdapter = new STOFouceAreaDialogAdapter(R.layout.dialog_rv_list_item,fouceAreaList);
        rv_dialog_list.setAdapter(stoFouceAreaDialogAdapter);
        // Tapping a row stores its focus_area_id for submit, shows its name, and closes the
        // dialog. Picking again simply overwrites the earlier choice.
        stoFouceAreaDialogAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.rl_content:
                    fouceAreaId = fouceAreaList.get(position).getFocus_area_id();
                    tv_focus_area.setText(fouceAreaList.get(position).getFocus_area());
                    dialog.dismiss();
                    break;
            }
        });

        dialog.setView(dialogLayout);
        dialog.show();
    }

    //创建Dialog对象
    private void showCategoriesDialog(){
        // Built the same way as the focus area dialog, but over categoriesList, writing
        // categoriesId and tv_categories.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dialogLayout = getLayoutInflater().inflate(R.layout.list_dialog_rv,null);
        TextView tv_title = dialogLayout.findViewById(com.norsavel.lib_commons.R.id.tv_title);
        RecyclerView rv_dialog_list = dialogLayout.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        //设置布局管理器
        rv_dialog_list.setLayoutManager(layoutManager);
        tv_title.setText(R.string.sto_categories);
        STOCategoriesDialogAdapter stoCategoriesDialogAdapter = new STOCategoriesDialogAdapter(R.layout.dialog_rv_list_item,categoriesList);
        rv_dialog_list.setAdapter(stoCategoriesDialogAdapter);
        // The row's category_id becomes categoriesId, which submit requires to be non-empty.
        stoCategoriesDialogAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.rl_content:
                    categoriesId = categoriesList.get(position).getCategory_id();
                    tv_categories.setText(categoriesList.get(position).getCategory());
                    dialog.dismiss();
                    break;
            }
        });
        dialog.setView(dialogLayout);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The camera branch runs only when resultCode also equals takePhotoCode. A cancelled
        // capture that returns a different code is ignored.
        if (requestCode == ConstantValue.takePhotoCode && resultCode == ConstantValue.takePhotoCode) {//调用相机拍照
            String path = intent.getStringExtra("image_path");
            Logger.e("拍照的回调==", path);
            // The taken photo is processed at its path, then handed as a one-item list, together
            // with mPhotosList and the adapter, to ImageLubanCompression.
            Bitmap fm = Utils.DealTakePhoto(mContentResolver, path);
            PhotoSelectUtils.DealTakePhoto(fm, path);
            Logger.e("path==" + path);
            ArrayList<String> mResults = new ArrayList<>();
            mResults.add(path);
            PhotoUtils.ImageLubanCompression(STOFormApplyActivity.this, mResults, mPhotosList, mAddPhotoAdapter);
        } else if (requestCode == ConstantValue.CopyWeChatImageSelector && intent != null) {
            //选择图片回调
            try {
                ArrayList<String> mResults = intent.getStringArrayListExtra("select_result");
                Logger.e("images", mResults.toString());
                PhotoUtils.ImageLubanCompression(STOFormApplyActivity.this, mResults, mPhotosList, mAddPhotoAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == ConstantValue.ImageEditorCode) {
            switch (resultCode) {
                case RESULT_OK:
                    String image_path = intent.getStringExtra("key_image_path");
                    int position = intent.getIntExtra("position", -1);
                    PhotoUtils.ImageShow(image_path, mPhotosList, mAddPhotoAdapter, position);
                    break;
                case DoodleActivity.RESULT_ERROR:
                    Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    //************************************查询Focus Area**********************************************************************************
    private void QueryFocusArea() {
        showProgressDialog(msg);
        try {
            // If the login bean is missing or cannot be read, the exception lands in the outer
            // catch, which dismisses the progress dialog, and no request is sent.
            String loginbean_sp = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(loginbean_sp);

            QueryFocusAreaRequestBean requestBean = new QueryFocusAreaRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            String requestBeanStr = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC1214--查询focus area--上传参数", requestBeanStr);
            // The request is asynchronous: this method returns at once, and the list fills later
            // in onResponse.
            OkHttpUtils.postString()
                    .url(NetApi.QueryFocusArea + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(requestBeanStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The progress dialog closes as soon as a response body arrives,
                            // before parsing. A parse exception then leads to onError, which
                            // dismisses it again.
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("CMSC1214--查询focus area--返回值", string);
                            return GsonUtil.GsonToBean(string, QueryFocusAreaResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(Object o, int id) {
                            // The errno decides the outcome: 0 appends the results, 2 opens the
                            // login dialog, and any other value shows the server message. That
                            // message is errstr_cn when GetSystemCurrentVersion returns 0 and
                            // errstr otherwise, so 7 behaves like the final else.
                            QueryFocusAreaResultBean resultBean = (QueryFocusAreaResultBean) o;
                            try {
                                int systemVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            // addAll appends without clearing the list. This query
                                            // runs once from initData, so the list is not
                                            // duplicated.
                                            fouceAreaList.addAll(resultBean.getResult());
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");
                                        Util.showDialogLogin(STOFormApplyActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (systemVersion==0){
                                            showToast(resultBean.getErrstr_cn());
                                        }else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (systemVersion==0){
                                            showToast(resultBean.getErrstr_cn());
                                        }else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }

                            } catch (Exception e) {
                                // Any exception while handling the parsed result is reduced to a
                                // generic toast.
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    //************************************查询Categories**********************************************************************************
    private void QueryCategories() {
        // Loads the categories for projectId into categoriesList, using the same credential fields
        // inside an AuthVstTypeRequestBean body.
        showProgressDialog(msg);
        try {
            String loginbean_sp = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(loginbean_sp);

            AuthVstTypeRequestBean requestBean = new AuthVstTypeRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            String requestBeanStr = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC1215--查询category类型列表--上传参数", requestBeanStr);
            OkHttpUtils.postString()
                    .url(NetApi.QueryCategories + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(requestBeanStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("CMSC1215--查询category类型列表--返回值", string);
                            return GsonUtil.GsonToBean(string, QueryCategoriesResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(Object o, int id) {
                            QueryCategoriesResultBean resultBean = (QueryCategoriesResultBean) o;
                            try {
                                int systemVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            // Appends the server's categories in the order they
                                            // arrive, and the categories dialog shows them in that
                                            // order.
                                            categoriesList.addAll(resultBean.getResult());
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");
                                        Util.showDialogLogin(STOFormApplyActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (systemVersion==0){
                                            showToast(resultBean.getErrstr_cn());
                                        }else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }else {
                                        if (systemVersion==0){
                                            showToast(resultBean.getErrstr_cn());
                                        }else {
                                            showToast(resultBean.getErrstr());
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
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    //************************************查询STO小单子详情**********************************************************************************
    private void QuerySTOFormDetails() {
        // Fetches the existing item named by form_id within checkId and projectId, then hands the
        // result to setUIDetails.
        showProgressDialog(msg);
        try {
            String loginbean_sp = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(loginbean_sp);

            QuerySTOFormDetailsRequestBean requestBean = new QuerySTOFormDetailsRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            // item_id and chkl_id identify the item being edited. They come from the "form_id" and
            // "check_id" extras.
            requestBean.setItem_id(form_id);
            requestBean.setChkl_id(checkId);
            String requestBeanStr = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC1213--查询STO小单子详情--上传参数", requestBeanStr);
            OkHttpUtils.postString()
                    .url(NetApi.QuerySTOFormDetails + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(requestBeanStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("CMSC1213--查询STO小单子详情--返回值", string);
                            // Any "comments":{} in the body becomes "comments":[] before Gson
                            // parses it, so the bean receives an empty array rather than an empty
                            // object.
                            String dealStr = string.replace("\"comments\":{}", "\"comments\":[]")
                                    .replace("\"comments\":{}", "\"comments\":[]");
                            return GsonUtil.GsonToBean(dealStr, QuerySTOFormDetailsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("onError", "onError");
                        }

                        @Override
                        public void onResponse(Object o, int id) {
                            QuerySTOFormDetailsResultBean resultBean = (QuerySTOFormDetailsResultBean) o;
                            try {
                                int systemVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            // The UI is filled only when errno is 0 and a result
                                            // is present. Otherwise the fields keep their empty
                                            // defaults.
                                            setUIDetails(resultBean.getResult());
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno() == 2", resultBean.getErrno() + "");
                                        Util.showDialogLogin(STOFormApplyActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (systemVersion==0){
                                            showToast(resultBean.getErrstr_cn());
                                        }else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }else {
                                        Logger.e("else==-1", "else==-1");
                                        if (systemVersion==0){
                                            showToast(resultBean.getErrstr_cn());
                                        }else {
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
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Copies the stored item into the form state that submit will read, so an edit submitted
     * unchanged sends back the same focus area, category and compliance values.
     */
    private void setUIDetails(QuerySTOFormDetailsResultBean.ResultBean resultBean) {
        // The string concatenation turns the getter's value into a String whatever its type,
        // because the ids are kept and sent as strings.
        fouceAreaId = ""+resultBean.getFocus_area_id();
        tv_focus_area.setText(resultBean.getFocus_area());
        categoriesId = ""+resultBean.getCategory_id();
        tv_categories.setText(resultBean.getCategory());
        // A negative_observation of "1" selects yes and "2" selects no. Any other value leaves
        // both buttons unselected and compliance_flag empty.
        if (resultBean.getNegative_observation().equals("1")) {
            setOption("0", 0);
        } else if (resultBean.getNegative_observation().equals("2")) {
            setOption("0", 1);
        }
        et_remarks.setText(resultBean.getContent());

        // Clearing first keeps an earlier load's photos out of the grid that DealPic refills.
        if (mPhotosList.size() > 0) {
            mPhotosList.clear();
        }
        // A photos string longer than four characters is treated as one or more '|'-separated
        // paths. Anything shorter, such as "", leaves only the add tile.
        if (resultBean.getPhotos().length() > 4) {
            DealPic(resultBean.getPhotos());
        }else {
            AddPhotoBean addPhotoBean = new AddPhotoBean();
            addPhotoBean.setItemType(1);
            addPhotoBean.setPhotoTitle("");
            addPhotoBean.setPic("");
            mPhotosList.add(addPhotoBean);
            mAddPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * picArr holds the paths being downloaded, and picDone counts finished downloads. Both are
     * shared between DealPic and the download callbacks.
     */
    private String[] picArr;
    private int picDone;

    /**
     * Splits the stored photos string and starts one download per path. split takes a regex, so
     * the bar is escaped. Example: "a.jpg|b.jpg" starts downloads of IMG_SHOW_URL + "a.jpg" and
     * IMG_SHOW_URL + "b.jpg".
     */
    private void DealPic(String pic) {
        Logger.e("pic====", pic);
        picArr = pic.split("\\|");
        // picDone is reset before any download starts, so the completion check in
        // addPhotoTileWhenAllDownloaded counts only this batch.
        picDone = 0;
        Logger.e("picArr====", picArr.length + "");
        for (int i = 0; i < picArr.length; i++) {
            Logger.e("图片的地址+i==", NetApi.IMG_SHOW_URL + picArr[i]);
            DownLoadPic(NetApi.IMG_SHOW_URL + picArr[i]);

            try {
                // The 10 ms pause between calls makes each DownLoadPic compute a different
                // System.currentTimeMillis() file name, so one download does not reuse another's
                // file.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads one image into Config.PHOTO_SRC under a name built from the current time. Every
     * outcome, success or error, reports to addPhotoTileWhenAllDownloaded.
     */
    private void DownLoadPic(String netPath) {
        OkHttpUtils
                .get()
                .url(netPath)
                .build()
                .execute(new FileCallBack(Config.PHOTO_SRC, System.currentTimeMillis() + ".jpg") {

                    public void inProgress(float progress) {
                        Logger.e("inProgress==", "" + progress);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("onError==", e.getMessage());
                        addPhotoTileWhenAllDownloaded();
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        Logger.e("onResponse==", file.getAbsolutePath());
                        // Each downloaded file is appended as a real photo. Photos are added in
                        // the order the downloads finish, which can differ from the order in the
                        // stored string.
                        AddPhotoBean addPhotoBean = new AddPhotoBean();
                        addPhotoBean.setItemType(0);
                        addPhotoBean.setPhotoTitle("");
                        addPhotoBean.setPic(file.getAbsolutePath());
                        mPhotosList.add(addPhotoBean);
                        addPhotoTileWhenAllDownloaded();
                    }
                });

    }

    /**
     * The add tile and the refresh wait until all picArr.length downloads have finished, whether
     * they reached onResponse or onError. With 3 paths, the third finished download triggers it.
     */
    private void addPhotoTileWhenAllDownloaded() {
        // The pre-increment counts this download before the comparison. If 9 or more real photos
        // are in the list, no add tile is appended and the grid is only refreshed.
        if (++picDone == picArr.length) {
            if (mPhotosList.size() < 9) {
                AddPhotoBean addPhotoBean1 = new AddPhotoBean();
                addPhotoBean1.setItemType(1);
                addPhotoBean1.setPhotoTitle("");
                addPhotoBean1.setPic("");
                mPhotosList.add(addPhotoBean1);
                mAddPhotoAdapter.notifyDataSetChanged();
            } else {
                mAddPhotoAdapter.notifyDataSetChanged();
            }
            Logger.e("mPdfPhotosList.size()====", mPhotosList.size() + "");
        }
    }

    //************************************创建STO小单子**********************************************************************************
    private void SubmitData(List<String> imageList) {
        showProgressDialog(msg);
        try {
            String loginbean_sp = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(loginbean_sp);

            // The user name comes from the "userInfo" preference. If it is missing, the exception
            // is caught, the dialog is dismissed and nothing is sent.
            String userInfo_sp = Preference.getSysparamFromSp("userInfo");
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(userInfo_sp);

            STOFormApplyRequestBean requestBean = new STOFormApplyRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setUser_name(userInfoBean.getUser_name());
            requestBean.setProject_id(projectId);
            requestBean.setChkl_id(checkId);
            requestBean.setFocus_area_id(fouceAreaId);
            requestBean.setCategory_id(categoriesId);
            // item_id is set only when editing, so a create request has no item id.
            if (apply_flag.equals("edit")){
                requestBean.setItem_id(form_id);
            }
            // If neither compliance button was pressed and nothing was loaded, an empty string is
            // sent.
            requestBean.setNegative_observation(compliance_flag);
            requestBean.setContent(et_remarks.getText().toString().trim());
            // Joins the names with '|', the same separator DealPic splits on. Example:
            // ["x.jpg","y.jpg"] gives "x.jpg|y.jpg", and null or an empty list gives "".
            String imgStr = "";
            if (imageList!=null){
                for (int i = 0; i < imageList.size(); i++) {
                    imgStr += imageList.get(i);
                    if (i != (imageList.size() - 1)) {
                        imgStr += "|";
                    }
                }
            }
            requestBean.setPhotos(imgStr);
            String requestBeanStr = GsonUtil.GsonString(requestBean);
            String submitUrl = "";
            // The URL follows apply_flag: "apply" posts to STOSubmitFormData and "edit" posts to
            // STOEditFormData.
            if (apply_flag.equals("apply")){
                submitUrl = NetApi.STOSubmitFormData + "";
                Logger.e("CMSC1202--创建STO小单子--上传参数", requestBeanStr);
            }else if (apply_flag.equals("edit")){
                submitUrl = NetApi.STOEditFormData + "";
                Logger.e("CMSC1207--编辑小单子--上传参数", requestBeanStr);
            }
            OkHttpUtils.postString()
                    .url(submitUrl)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(requestBeanStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog closes as soon as a response arrives, and the log tag is
                            // chosen by the same apply_flag as the URL.
                            dismissProgressDialog();
                            String string = response.body().string();
                            if (apply_flag.equals("apply")){
                                MyLog.loger("CMSC1202--创建STO小单子--返回值", string);
                            }else if (apply_flag.equals("edit")){
                                MyLog.loger("CMSC1207--编辑小单子--返回值", string);
                            }
                            return GsonUtil.GsonToBean(string, STOFormApplyResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(Object o, int id) {
                            STOFormApplyResultBean resultBean = (STOFormApplyResultBean) o;
                            try {
                                int systemVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    // Success closes the screen. On every other errno the screen
                                    // stays open, so the user can retry.
                                    if (resultBean.getErrno() == 0) {
                                        finish();
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");
                                        Util.showDialogLogin(STOFormApplyActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (systemVersion==0){
                                            showToast(resultBean.getErrstr_cn());
                                        }else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }else {
                                        if (systemVersion==0){
                                            showToast(resultBean.getErrstr_cn());
                                        }else {
                                            showToast(resultBean.getErrstr());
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
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Receives the UploadApi result. A successful upload leads to SubmitData with the list of
     * names the server returned.
     */
    private final UploadApi.IMAGEResultBack imBack = new UploadApi.IMAGEResultBack() {

        @Override
        public void onSuccess(final JSONObject jsonObject) {
            // The work runs on the UI thread, because dismissing the dialog and SubmitData read
            // and change views such as et_remarks.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    List<String> imageList = new ArrayList<>();
                    try {
                        // uploadApi.response turns the JSON into the upload result. Only a List
                        // result starts a submit, and its entries are taken as the photo names.
                        Object response = uploadApi.response(jsonObject);
                        if (response instanceof List) {
                            imageList.addAll((List<String>) response);
                            if (imageList.size() > 0) {
                                SubmitData(imageList);
                            }
                        }
                    } catch (Exception e1) {
                        // A conversion error dismisses the dialog and shows the picture failure
                        // message, and nothing is submitted.
                        dismissProgressDialog();
                        e1.printStackTrace();
                        showToast(getResources().getString(R.string.picture_fail));
                    }
                }
            });
        }

        @Override
        public void OnFail(String fin,String reason) {
            // A failed upload ends the submit attempt with a toast. The form keeps its state, so
            // pressing submit again repeats the upload.
            dismissProgressDialog();
            showToast(getResources().getString(R.string.picture_fail));
        }
    };

    /**
     * Created on the first submit that has photos and reused after that. imBack reads it to
     * convert the upload response.
     */
    private UploadApi uploadApi;
}
