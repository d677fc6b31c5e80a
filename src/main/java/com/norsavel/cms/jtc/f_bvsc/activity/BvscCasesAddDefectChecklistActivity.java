/*
 * Runs the form for adding or editing one defect checklist entry of a unit: the user picks a
 * component group, a component, a defect description and a location from lists the server returns,
 * chooses responsible people, types remarks and attaches photos, then saves. initData reads the
 * ids from the launching Intent. A non-empty checkId loads the existing entry and downloads its
 * photos, while an empty one starts a blank form. On save, local photos are uploaded first through
 * UploadApi, and the returned names are joined into the pic field of a create or edit request,
 * again chosen by checkId. Every request posts JSON built from the stored login bean, and a
 * successful save sets a result code and closes the screen.
 */
package com.norsavel.cms.jtc.f_bvsc.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hzw.doodle.DoodleActivity;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscComponentAndGroupAdapter;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscDescriptionAdapter;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscLocationAdapter;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscCreateDefectEventRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscCreateDefectEventResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscEditDefectEventRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryComponentAndGroupRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryComponentAndGroupResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryDefectChecklistEventRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryDefectChecklistEventResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryDescriptionRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryDescriptionResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryLocationRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryLocationResultBean;
import com.norsavel.cms.jtc.f_inspection.adapter.PersonInChargeExpandableAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.PersonMyListViewAdapter;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyTypeOfInspectionRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionPersonInChargeResultBean;
import com.norsavel.cms.jtc.f_observation.activity.ObsApplyAddPersonActivity;
import com.norsavel.cms.jtc.home.adapter.AddPhotoAdapter;
import com.norsavel.cms.jtc.home.bean.DataSuccessBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.Config;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.PhotoUtils;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.UploadApi;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.bean.AddPhotoBean;
import com.norsavel.lib_commons.utils.Common;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.PhotoSelectUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.MyListView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * description : 小事件-新增/编辑子表单
 */

public class BvscCasesAddDefectChecklistActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Selected values start as empty strings so CheckDataIsEmpty can test them with isEmpty before
     * any pick. Each id is sent together with its display name in the create and edit requests,
     * and setUIDetails overwrites all of them when an existing entry is loaded.
     */
    private String mDescriptionId = "";//提交
    private String mDescriptionName = "";
    private String mLocationId = "";
    private String mLocationName = "";
    /**
     * The group is kept only as a name, with no id. QueryComponentAndGroup sends it as group to
     * fetch that group's components, and picking a new group clears mComponentId and
     * mComponentName.
     */
    private String mComponentGroupName = "";
    private String mComponentId = "";
    private String mComponentName = "";
    /**
     * Picker selector: 0 is component group, 1 component, 2 description and 3 location. onClick
     * sets it before showDataDialog, and the dialog's row listener reads it again at tap time to
     * choose which list to index. It stays -1 until the first picker opens.
     */
    private int spinnerFlag = -1;
    private String projectId;
    private String projectName;
    private String unitSn;
    /**
     * Backing lists for the picker adapters. They are created once in initView and afterwards only
     * cleared or appended to, never reassigned.
     */
    private List<BvscQueryComponentAndGroupResultBean.ResultBean> mComponentAndGroupListDatas;
    private List<BvscQueryDescriptionResultBean.ResultBean> mDescriptionListDatas;
    private List<BvscQueryLocationResultBean.ResultBean> mLocationListDatas;
    /**
     * Photo grid entries. Entries with itemType 0 hold a local file path in pic and are the only
     * ones uploaded on save. The itemType 1 entry with an empty pic is the add tile kept at the
     * end.
     */
    private List<AddPhotoBean> mPhotosList;

    /**
     * ListView of the most recently inflated picker dialog. QueryComponentAndGroup sets its
     * adapter when its reply arrives, so by then it must still refer to the dialog that started
     * that request.
     */
    private ListView dialogRecyclerView;
    private BvscComponentAndGroupAdapter mBvscComponentAndGroupAdapter;
    private BvscDescriptionAdapter mBvscDescriptionAdapter;
    private BvscLocationAdapter mBvscLocationAdapter;
    /**
     * Created on the first save that has photos and reused afterwards. imBack calls
     * uploadApi.response on it, which works because it exists before any upload is requested.
     */
    private UploadApi uploadApi;
    /**
     * Progress dialog text, set once in initData and passed to every showProgressDialog call in
     * this screen.
     */
    private String msg;
    private AddPhotoAdapter mAddPhotoAdapter;
    /**
     * Local paths of the photos to upload, rebuilt on each save from the itemType 0 entries of
     * mPhotosList.
     */
    private List<String> fileStr = new ArrayList<>();
    /**
     * Ids from the launching Intent. An empty checkId means a new entry is being created, and any
     * other value means the entry with that id is being edited. initData, CheckDataIsEmpty and
     * imBack each branch on this.
     */
    private String applyId, unitId, checkId;
    /**
     * Filled by queryPersonInCharge for personInChargeExpandableAdapter. The people sent with the
     * entry come from safePersonInBeans_2 instead.
     */
    private List<InspectionPersonInChargeResultBean.ResultBean> personInChargeBeanList;
    private PersonInChargeExpandableAdapter personInChargeExpandableAdapter;
    private TextView tvTitle;
    private TextView mTvProjectName;
    private TextView mTvComponentGroup;
    private TextView mTvComponent;
    private TextView mTvDescription;
    private TextView mTvLocation;
    private TextView mTvSendTo;
    private LinearLayout llPerContent;
    private MyListView personMyList;
    /**
     * Responsible people for this entry. The list is shown through personMyListViewAdapter, handed
     * to the person picker as its starting selection, filled from the server in edit mode and sent
     * as user_list on save. After initView it is only cleared and refilled, never reassigned.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans_2;
    private PersonMyListViewAdapter personMyListViewAdapter;
    private EditText mEtRemarks;

    /**
     * Binds views and click handlers, then creates each backing list together with its adapter, so
     * later requests only need to fill a list and notify. initData relies on the lists, adapters
     * and text views set up here.
     */
    @Override
    public void initView() {
        tvTitle = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        Button btnLeftMenu = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnLeftMenu.setVisibility(View.VISIBLE);
        btnLeftMenu.setOnClickListener(this);
        mTvProjectName = findViewById(R.id.tv_project_name);
        mTvComponentGroup = findViewById(R.id.tv_component_group);
        mTvComponentGroup.setOnClickListener(this);
        mTvComponent = findViewById(R.id.tv_component);
        mTvComponent.setOnClickListener(this);
        mTvDescription = findViewById(R.id.tv_description);
        mTvDescription.setOnClickListener(this);
        mTvLocation = findViewById(R.id.tv_location);
        mTvLocation.setOnClickListener(this);
        mTvSendTo = findViewById(R.id.tv_send_to);
        mTvSendTo.setOnClickListener(this);
        llPerContent = findViewById(R.id.ll_per_content);
        personMyList = findViewById(R.id.listview_person);
        mEtRemarks = findViewById(R.id.et_remarks);
        TextView mTvSave = findViewById(R.id.tv_save);
        mTvSave.setOnClickListener(this);
        mComponentAndGroupListDatas = new ArrayList<>();
        mBvscComponentAndGroupAdapter = new BvscComponentAndGroupAdapter(mComponentAndGroupListDatas);
        mDescriptionListDatas = new ArrayList<>();
        mBvscDescriptionAdapter = new BvscDescriptionAdapter(mDescriptionListDatas);
        mLocationListDatas = new ArrayList<>();
        mBvscLocationAdapter = new BvscLocationAdapter(mLocationListDatas);
        personInChargeBeanList = new ArrayList<>();
        personInChargeExpandableAdapter = new PersonInChargeExpandableAdapter(personInChargeBeanList, this);
        mTvSendTo.setOnClickListener(this);
        safePersonInBeans_2 = new ArrayList<>();
        personMyListViewAdapter = new PersonMyListViewAdapter(safePersonInBeans_2);
        personMyList.setAdapter(personMyListViewAdapter);
        //图片用
        RecyclerView mRvPhotoView = findViewById(R.id.rv_photo_view);
        mPhotosList = new ArrayList<>();
        mRvPhotoView.setLayoutManager(new GridLayoutManager(this, 3));
        // Three tiles per row. The 9 given to the adapter matches the limit that
        // addPhotoTileWhenAllDownloaded checks before it appends an add tile.
        mAddPhotoAdapter = new AddPhotoAdapter(mPhotosList, this, 9);
        mRvPhotoView.setAdapter(mAddPhotoAdapter);
        // Child clicks are told apart by view id. The add icon opens the photo source chooser, the
        // delete icon removes that entry, and the photo itself opens the editor with its position
        // so the edited result can be matched back to its tile.
        mAddPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.iv_add_photo) {
                    Logger.e("添加照片", "添加照片");
                    PhotoSelectUtils.showPhotoSelectionDialog(BvscCasesAddDefectChecklistActivity.this, 0);
                } else if (id == R.id.iv_del_photo) {
                    Logger.e("删除照片", "删除照片");
                    // Removal shifts every later tile down by one position, so the whole grid is
                    // redrawn to keep later click positions in step with mPhotosList.
                    mPhotosList.remove(position);
                    mAddPhotoAdapter.notifyDataSetChanged();
                } else if (id == R.id.iv_photo) {
                    Logger.e("图片编辑", "图片编辑");
                    String backPhotoPath = mPhotosList.get(position).getPic();
                    // onActivityResult reads a position extra from the editor's result, defaulting
                    // to -1, and passes it with the new path to PhotoUtils.ImageShow.
                    PhotoSelectUtils.ImageEditor(BvscCasesAddDefectChecklistActivity.this, backPhotoPath, position);
                }
            }
        });
        mRvPhotoView.setNestedScrollingEnabled(false);
    }

    /**
     * Reads the launch extras, then either loads the existing entry when checkId is set or seeds
     * the grid with a single add tile when it is empty. Description, location and person lists are
     * requested every time, so in edit mode four requests start together, and each one calls
     * showProgressDialog and later dismissProgressDialog on its own.
     */
    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        unitSn = bundle.getString("unitSn");
        applyId = bundle.getString("applyId");
        unitId = bundle.getString("unitId");
        checkId = bundle.getString("checkId");
        // The title bar shows the unitSn passed in, not a fixed title.
        tvTitle.setText(unitSn);
        mTvProjectName.setText(projectName);
        // The launching Intent must supply checkId, at least as an empty string. Bundle.getString
        // yields null for a missing key, and isEmpty would then throw.
        if (!checkId.isEmpty()) {
            QueryDefectChecklistEvent(checkId);
        } else {
            // A new entry starts with only the add tile. In edit mode the tile is appended instead
            // by setUIDetails, or by addPhotoTileWhenAllDownloaded after the downloaded photos.
            AddPhotoBean mMode = new AddPhotoBean();
            mMode.setItemType(1);
            mMode.setPhotoTitle("");
            mMode.setPic("");
            mPhotosList.add(mMode);
            mAddPhotoAdapter.notifyDataSetChanged();
        }
        QueryDescription();
        QueryLocation();
        queryPersonInCharge();
    }

    /**
     * Dispatches by view id. The four picker fields differ only in the spinnerFlag value set
     * before showDataDialog. Saving goes through CheckDataIsEmpty, which validates before any
     * upload or request starts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes without setting a result, so the caller receives no save code.
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.tv_component_group:
                spinnerFlag = 0;
                showDataDialog();
                break;
            case R.id.tv_component:
                spinnerFlag = 1;
                showDataDialog();
                break;
            case R.id.tv_description:
                spinnerFlag = 2;
                showDataDialog();
                break;
            case R.id.tv_location:
                spinnerFlag = 3;
                showDataDialog();
                break;
            case R.id.tv_send_to:
                //调到选择负责人界面
                Intent riskIntent = new Intent(this, ObsApplyAddPersonActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("projectId", projectId);
                bundle2.putSerializable("list", safePersonInBeans_2);
                riskIntent.putExtras(bundle2);
                startActivityForResult(riskIntent, ConstantValue.personLiableSeletedCode);
                break;
            case R.id.tv_save:
                CheckDataIsEmpty();
                break;
        }
    }

    /**
     * Builds a fresh dialog from list_dialog on each call and points dialogRecyclerView at its
     * list. Description and location use lists already loaded in initData, so their rows show at
     * once. Group and component rows are fetched now, and their adapter is attached only when
     * QueryComponentAndGroup gets errno 0 with a result, so the dialog can appear empty at first.
     */
    private void showDataDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.list_dialog, null);
        //加载自定义View
        dialog.setView(layout);
        TextView title = layout.findViewById(R.id.title);
        dialogRecyclerView = layout.findViewById(R.id.dialog_list);
        ExpandableListView mExpandList = layout.findViewById(R.id.expand_list);
        if (spinnerFlag == 0) {
            title.setText(getResources().getString(R.string.bvsc_cases_add_defect_checklist_compenent_group));
            // Both queries send the current mComponentGroupName as group, so the component list
            // depends on the group picked earlier. Before any group is picked, group is sent as an
            // empty string.
            QueryComponentAndGroup("group");
        } else if (spinnerFlag == 1) {
            title.setText(getResources().getString(R.string.bvsc_cases_add_defect_checklist_compenent));
            QueryComponentAndGroup("component");
        } else if (spinnerFlag == 2) {
            title.setText(getResources().getString(R.string.bvsc_cases_add_defect_checklist_description));
            dialogRecyclerView.setAdapter(mBvscDescriptionAdapter);
        } else if (spinnerFlag == 3) {
            title.setText(getResources().getString(R.string.bvsc_cases_add_defect_checklist_Location));
            dialogRecyclerView.setAdapter(mBvscLocationAdapter);
        }
        dialog.show();
        // The row index i is looked up in whichever list matches spinnerFlag at tap time. Flags 0
        // and 1 both index mComponentAndGroupListDatas, which then holds the result of the latest
        // group or component query.
        dialogRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //组件列表点击
                if (spinnerFlag == 0) {
                    //组件及组件组点击
                    mComponentGroupName = mComponentAndGroupListDatas.get(i).getComponent_group();
                    mTvComponentGroup.setText(mComponentGroupName);
                    //选择组件重置选择组件及组件组的数据
                    mTvComponent.setText(getResources().getString(R.string.bvsc_cases_add_defect_checklist_select_compenent));
                    // With mComponentId cleared, CheckDataIsEmpty stops the save with the
                    // component hint until a component from the new group is chosen.
                    mComponentId = "";
                    mComponentName = "";
                } else if (spinnerFlag == 1) {
                    //组件及组件组点击
                    mComponentId = mComponentAndGroupListDatas.get(i).getComponent_id();
                    // In the component query's result each row carries component_id and
                    // component_name, and both are kept so the save request can send the id and
                    // the label.
                    mComponentName = mComponentAndGroupListDatas.get(i).getComponent_name();
                    mTvComponent.setText(mComponentName);
                } else if (spinnerFlag == 2) {
                    //描述点击
                    mDescriptionId = mDescriptionListDatas.get(i).getDefect_id();
                    mDescriptionName = mDescriptionListDatas.get(i).getDefect_name();
                    mTvDescription.setText(mDescriptionName);
                } else if (spinnerFlag == 3) {
                    //位置点击
                    mLocationId = mLocationListDatas.get(i).getLocation_id();
                    mLocationName = mLocationListDatas.get(i).getLocation_name();
                    mTvLocation.setText(mLocationName);
                }
                // Each row tap closes the picker. Choosing again needs another field click, which
                // builds a new dialog.
                dialog.dismiss();
            }
        });
    }

    /**
     * Handles four kinds of result. Camera shots and gallery picks go through
     * PhotoUtils.ImageLubanCompression together with mPhotosList and the grid adapter. Edited
     * images go to PhotoUtils.ImageShow with their tile position. The person picker's list
     * replaces safePersonInBeans_2. Camera and person results are accepted only when resultCode
     * equals the request code, not RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照的回调
        if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.takePhotoCode
                && resultCode == com.norsavel.lib_commons.utils.ConstantValue.takePhotoCode) {
            String imagePath = data.getStringExtra("image_path");
            Logger.e("拍照的回调==", imagePath);
            Bitmap uri = Utils.DealTakePhoto(mContentResolver, imagePath);
            PhotoSelectUtils.DealTakePhoto(uri, imagePath);
            Logger.e("path==" + imagePath);
            // ImageLubanCompression takes a list of paths, so the single camera path is wrapped in
            // a one-element list to make the same call as the gallery branch.
            ArrayList<String> stringArrayList = new ArrayList<>();
            stringArrayList.add(imagePath);
            PhotoUtils.ImageLubanCompression(this, stringArrayList, mPhotosList, mAddPhotoAdapter);
            // 相册的回调
        } else if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.CopyWeChatImageSelector && data != null) {
            // If select_result is missing, imgs is null and imgs.toString() throws. That
            // exception, like any other thrown in this block, is only printed and the grid is left
            // unchanged.
            try {
                ArrayList<String> imgs = data.getStringArrayListExtra("select_result");
                Logger.e("images", imgs.toString());
                PhotoUtils.ImageLubanCompression(this, imgs, mPhotosList, mAddPhotoAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //修改图片回调
        } else if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.ImageEditorCode) {
            // RESULT_OK carries the edited file path and the tile position.
            // DoodleActivity.RESULT_ERROR shows a short error toast, and any other result code
            // does nothing.
            if (resultCode == RESULT_OK) {
                String imagePathResult = data.getStringExtra("key_image_path");
                int position = data.getIntExtra("position", -1);
                PhotoUtils.ImageShow(imagePathResult, mPhotosList, mAddPhotoAdapter, position);
            } else if (resultCode == DoodleActivity.RESULT_ERROR) {
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == ConstantValue.personLiableSeletedCode && resultCode == ConstantValue.personLiableSeletedCode) {
            Logger.e("safePersonInBeans_2.size()====", "" + safePersonInBeans_2.size());
            // The picker was started with the current selection, so its returned list is taken as
            // the whole new selection and replaces the old one instead of being merged. The same
            // list object is cleared and refilled, not swapped for another.
            if (safePersonInBeans_2.size() > 0) {
                safePersonInBeans_2.clear();
            }
            ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> personList = (ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean>) data.getSerializableExtra("list");
            safePersonInBeans_2.addAll(personList);
            // When nobody is selected, both the list and its enclosing layout are hidden, so no
            // empty section stays on screen.
            if (safePersonInBeans_2.size() > 0) {
                personMyList.setVisibility(View.VISIBLE);
                llPerContent.setVisibility(View.VISIBLE);
            } else {
                personMyList.setVisibility(View.GONE);
                llPerContent.setVisibility(View.GONE);
            }
            personMyListViewAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bvsc_cases_add_defect_checklist;
    }

    /**
     * Validates in a fixed order and stops at the first missing choice with its own hint: group,
     * then component, description and location. Remarks and people are optional. It then collects
     * the local photo paths. With at least one photo it uploads them and continues in imBack.
     * Otherwise it sends create or edit directly with a null list, which becomes an empty pic
     * string.
     */
    private void CheckDataIsEmpty() {
        if (mComponentGroupName.isEmpty()) {
            showToast(getResources().getString(R.string.bvscp_defect_component_group_hint));
            return;
        }
        if (mComponentId.isEmpty()) {
            showToast(getResources().getString(R.string.bvscp_defect_component_hint));
            return;
        }
        if (mDescriptionId.isEmpty()) {
            showToast(getResources().getString(R.string.bvscp_defect_description_hint));
            return;
        }
        if (mLocationId.isEmpty()) {
            showToast(getResources().getString(R.string.bvscp_defect_location_hint));
            return;
        }
        // fileStr is reused across saves, so it is emptied first. Without this, a second attempt
        // after a failed upload would upload the first batch twice.
        if (fileStr.size() > 0) {
            fileStr.clear();
        }
        for (int i = 0; i < mPhotosList.size(); i++) {
            // The add tile (itemType 1, empty pic) is skipped. For a grid of two photos plus the
            // add tile, fileStr ends with two paths.
            if (mPhotosList.get(i).getItemType() == 0) {
                fileStr.add(mPhotosList.get(i).getPic());
            }
        }
        Logger.e("fileStr.toString()", fileStr.toString());
        if (fileStr.size() > 0) {
            // This progress dialog is dismissed in imBack on both success and failure.
            showProgressDialog(msg);
            if (uploadApi == null) {
                uploadApi = new UploadApi();
            }
            uploadApi.request(fileStr, imBack);
        } else {
            // Without photos, this makes the same create-or-edit choice as imBack, passing null so
            // the request carries an empty pic.
            if (checkId.isEmpty()) {
                CreateDefectEvent(null);
            } else {
                EditDfectEvent(null);
            }
        }
    }

    // 日志中隐藏token
    private static String maskToken(String json, String token) {
        // Returns json unchanged when there is nothing to mask. The empty-token guard matters
        // because String.replace with an empty target inserts the replacement between every
        // character. Otherwise every occurrence is masked: {"token":"abc"} with token abc becomes
        // {"token":"***"}, and an equal substring anywhere else in the JSON is masked too.
        if (json == null || token == null || token.isEmpty()) {
            return json;
        }
        return json.replace(token, "***");
    }

    /**
     * 查询房屋组件级联查询（group,component）
     *
     * @param queryType type=group --查询所有组件组     type=component --查询组件组的下属组件
     */
    private void QueryComponentAndGroup(String queryType) {
        // Sends uid, token, project_id, type and group as JSON. On errno 0 it replaces
        // mComponentAndGroupListDatas with the result and attaches the shared group/component
        // adapter to the open picker. One list and one adapter serve both pickers, so each call's
        // result overwrites the previous one.
        showProgressDialog(msg);
        try {
            // The login bean is read back from preferences on every request. If it is absent or
            // cannot be restored, the exception reaches the outer catch, which only dismisses the
            // progress dialog, and no request is sent.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscQueryComponentAndGroupRequestBean requestBean = new BvscQueryComponentAndGroupRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setType(queryType);
            requestBean.setGroup(mComponentGroupName);
            String json = GsonUtil.GsonString(requestBean);
            // The request is logged with its token masked. The reply logged in
            // parseNetworkResponse is written exactly as received.
            Logger.e("CMSC1003--查询房屋组件级联查询（group,component）--上传参数", maskToken(json, loginBean.getToken()));
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryComponentAndGroup)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            // The dialog is dismissed as soon as a reply arrives, so onResponse
                            // does not dismiss it again, and onError covers failed calls. The bean
                            // returned here is what onResponse receives as o.
                            BvscCasesAddDefectChecklistActivity.this.dismissProgressDialog();
                            String json = response.body().string();
                            Logger.e("CMSC1003--查询房屋组件级联查询（group,component）--返回值", json);
                            return GsonUtil.GsonToBean(json, BvscQueryComponentAndGroupResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            BvscCasesAddDefectChecklistActivity.this.dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            // Reply handling: errno 0 updates the data, 2 opens
                            // Util.showDialogLogin, and 7 or any other code shows the server
                            // message. That message is errstr_cn when
                            // Utils.GetSystemCurrentVersion() returns 0 and errstr otherwise. A
                            // null bean shows NO DATA. Every request below branches the same way.
                            BvscQueryComponentAndGroupResultBean bvscQueryDefectNumberPreviewResultBean = (BvscQueryComponentAndGroupResultBean) o;
                            try {
                                int languageNum = Utils.GetSystemCurrentVersion();
                                if (bvscQueryDefectNumberPreviewResultBean != null) {
                                    if (bvscQueryDefectNumberPreviewResultBean.getErrno() == 0) {
                                        if (bvscQueryDefectNumberPreviewResultBean.getResult() != null) {
                                            //更新数据
                                            if (mComponentAndGroupListDatas.size() > 0) {
                                                mComponentAndGroupListDatas.clear();
                                            }
                                            mComponentAndGroupListDatas.addAll(bvscQueryDefectNumberPreviewResultBean.getResult());
                                            // The adapter is attached here rather than in
                                            // showDataDialog, so rows appear only once this reply
                                            // is in. dialogRecyclerView must still be the list of
                                            // the dialog that asked.
                                            dialogRecyclerView.setAdapter(mBvscComponentAndGroupAdapter);
                                        }
                                    } else if (bvscQueryDefectNumberPreviewResultBean.getErrno() == 2) {
                                        Util.showDialogLogin(BvscCasesAddDefectChecklistActivity.this);
                                    } else if (bvscQueryDefectNumberPreviewResultBean.getErrno() == 7) {
                                        if (languageNum == 0) {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr_cn());
                                        } else {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr());
                                        }
                                    } else {
                                        if (languageNum == 0) {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr_cn());
                                        } else {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr());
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
     * 查询房屋defect描述
     */
    private void QueryDescription() {
        // Loads the project's description choices. It is called only from initData. Results are
        // appended to mDescriptionListDatas and the adapter is notified, so the list is already
        // filled when the description picker opens. An empty or failed reply leaves that picker
        // empty.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscQueryDescriptionRequestBean requestBean = new BvscQueryDescriptionRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC1004--查询房屋defect描述--上传参数", maskToken(json, loginBean.getToken()));
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryDescription)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            BvscCasesAddDefectChecklistActivity.this.dismissProgressDialog();
                            String json = response.body().string();
                            MyLog.loger("CMSC1004--查询房屋defect描述--返回值", json);
                            return GsonUtil.GsonToBean(json, BvscQueryDescriptionResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            BvscCasesAddDefectChecklistActivity.this.dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            BvscQueryDescriptionResultBean bvscQueryDefectNumberPreviewResultBean = (BvscQueryDescriptionResultBean) o;
                            try {
                                int languageNum = Utils.GetSystemCurrentVersion();
                                if (bvscQueryDefectNumberPreviewResultBean != null) {
                                    if (bvscQueryDefectNumberPreviewResultBean.getErrno() == 0) {
                                        if (bvscQueryDefectNumberPreviewResultBean.getResult() != null) {
                                            //更新数据
                                            mDescriptionListDatas.addAll(bvscQueryDefectNumberPreviewResultBean.getResult());
                                            mBvscDescriptionAdapter.notifyDataSetChanged();
                                        }
                                    } else if (bvscQueryDefectNumberPreviewResultBean.getErrno() == 2) {
                                        Util.showDialogLogin(BvscCasesAddDefectChecklistActivity.this);
                                    } else if (bvscQueryDefectNumberPreviewResultBean.getErrno() == 7) {
                                        if (languageNum == 0) {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr_cn());
                                        } else {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr());
                                        }
                                    } else {
                                        if (languageNum == 0) {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr_cn());
                                        } else {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr());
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
     * 查询房屋内部位置
     */
    private void QueryLocation() {
        // Same flow as QueryDescription for location choices. Results are appended to
        // mLocationListDatas, which showDataDialog hands to the location picker without any
        // further request.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscQueryLocationRequestBean requestBean = new BvscQueryLocationRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC1005--查询房屋内部位置--上传参数", maskToken(json, loginBean.getToken()));
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryLocation)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            BvscCasesAddDefectChecklistActivity.this.dismissProgressDialog();
                            String json = response.body().string();
                            MyLog.loger("CMSC1005--查询房屋内部位置--返回值", json);
                            return GsonUtil.GsonToBean(json, BvscQueryLocationResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            BvscCasesAddDefectChecklistActivity.this.dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            BvscQueryLocationResultBean bvscQueryDefectNumberPreviewResultBean = (BvscQueryLocationResultBean) o;
                            try {
                                int languageNum = Utils.GetSystemCurrentVersion();
                                if (bvscQueryDefectNumberPreviewResultBean != null) {
                                    if (bvscQueryDefectNumberPreviewResultBean.getErrno() == 0) {
                                        if (bvscQueryDefectNumberPreviewResultBean.getResult() != null) {
                                            //更新数据
                                            mLocationListDatas.addAll(bvscQueryDefectNumberPreviewResultBean.getResult());
                                            mBvscLocationAdapter.notifyDataSetChanged();
                                        }
                                    } else if (bvscQueryDefectNumberPreviewResultBean.getErrno() == 2) {
                                        Util.showDialogLogin(BvscCasesAddDefectChecklistActivity.this);
                                    } else if (bvscQueryDefectNumberPreviewResultBean.getErrno() == 7) {
                                        if (languageNum == 0) {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr_cn());
                                        } else {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr());
                                        }
                                    } else {
                                        if (languageNum == 0) {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr_cn());
                                        } else {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr());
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
     * 查询负责人
     */
    private void queryPersonInCharge() {
        // Fetches the project's responsible people into personInChargeBeanList and notifies
        // personInChargeExpandableAdapter. It sends no selection. The people saved with the entry
        // come from the picker screen or from setUIDetails.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean inspectionApplyTypeOfInspectionRequestBean = new InspectionApplyTypeOfInspectionRequestBean();
            inspectionApplyTypeOfInspectionRequestBean.setUid(loginBean.getUid());
            inspectionApplyTypeOfInspectionRequestBean.setToken(loginBean.getToken());
            inspectionApplyTypeOfInspectionRequestBean.setProject_id(projectId);
            String json = GsonUtil.GsonString(inspectionApplyTypeOfInspectionRequestBean);
            Logger.e("CMSC0104--查询负责人--上传参数", maskToken(json, loginBean.getToken()));
            OkHttpUtils
                    .postString()
                    .url(NetApi.queryResponsiblePerson)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            BvscCasesAddDefectChecklistActivity.this.dismissProgressDialog();
                            String json = response.body().string();
                            Logger.e("CMSC0104--查询负责人--返回值", json);
                            // An empty user_list written as {} is rewritten to [] so Gson can map
                            // it to a list field instead of failing on an object. Only that exact
                            // text, without spaces, is rewritten.
                            return GsonUtil.GsonToBean(json.replace("\"user_list\":{}", "\"user_list\":[]"), InspectionPersonInChargeResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            BvscCasesAddDefectChecklistActivity.this.dismissProgressDialog();
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            InspectionPersonInChargeResultBean queryPersonInChargeResultBean = (InspectionPersonInChargeResultBean) o;
                            try {
                                int languageNum = Utils.GetSystemCurrentVersion();
                                if (queryPersonInChargeResultBean != null) {
                                    if (queryPersonInChargeResultBean.getErrno() == 0) {
                                        if (queryPersonInChargeResultBean.getResult() != null) {
                                            personInChargeBeanList.addAll(queryPersonInChargeResultBean.getResult());
                                            personInChargeExpandableAdapter.notifyDataSetChanged();
                                        }
                                    } else if (queryPersonInChargeResultBean.getErrno() == 2) {
                                        Util.showDialogLogin(BvscCasesAddDefectChecklistActivity.this);
                                    } else if (queryPersonInChargeResultBean.getErrno() == 7) {
                                        if (languageNum == 0) {
                                            showToast(queryPersonInChargeResultBean.getErrstr_cn());
                                        } else {
                                            showToast(queryPersonInChargeResultBean.getErrstr());
                                        }
                                    } else {
                                        if (languageNum == 0) {
                                            showToast(queryPersonInChargeResultBean.getErrstr_cn());
                                        } else {
                                            showToast(queryPersonInChargeResultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                showToast("Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Receives the upload outcome. onSuccess moves its work to the UI thread because it dismisses
     * the dialog, shows toasts and starts the create or edit request. uploadApi.response decides
     * the branch: a List carries the uploaded picture names and leads to create or edit, while a
     * DataSuccessBean only shows the picture failure toast.
     */
    private UploadApi.IMAGEResultBack imBack = new UploadApi.IMAGEResultBack() {
        @Override
        public void onSuccess(final JSONObject jsonObject) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BvscCasesAddDefectChecklistActivity.this.dismissProgressDialog();
                    List<String> str = new ArrayList<>();
                    try {
                        Object object = uploadApi.response(jsonObject);
                        if (object instanceof List) {
                            Logger.e("if", "if");
                            // The names are copied into a fresh list. Create or edit joins them
                            // with | into the pic field.
                            str.addAll((List<String>) object);
                            if (checkId.isEmpty()) {
                                CreateDefectEvent(str);
                            } else {
                                EditDfectEvent(str);
                            }
                        } else if (object instanceof DataSuccessBean) {
                            Logger.e("else if", "else if");
                            Common.showToast(BvscCasesAddDefectChecklistActivity.this, getString(R.string.picture_fail));
                        }
                    } catch (Exception e) {
                        // Any exception while reading the upload response dismisses the dialog and
                        // shows the picture failure toast. No entry request is sent in that case.
                        BvscCasesAddDefectChecklistActivity.this.dismissProgressDialog();
                        Logger.e("Exception", "Exception");
                        e.printStackTrace();
                        Logger.e("error", "异常：" + e.getMessage());
                        Common.showToast(BvscCasesAddDefectChecklistActivity.this, getString(R.string.picture_fail));
                    }
                }
            });
        }

        @Override
        public void OnFail(String error, String code) {
            // An upload failure ends the save. No entry request is sent, and the form keeps its
            // data for another try.
            BvscCasesAddDefectChecklistActivity.this.dismissProgressDialog();
            Common.showToast(BvscCasesAddDefectChecklistActivity.this, getString(R.string.picture_fail));
        }
    };

    /**
     * 【小事件】新增子表单
     *
     */
    private void CreateDefectEvent(List<String> strList) {
        // Builds the new-entry request from the current selections, remarks, safePersonInBeans_2
        // and the uploaded picture names, with apply_id and unit_id but no check_id. On errno 0 it
        // sets ConstantValue.BvscCaseAddDefectApplyCode as the result and finishes. EditDfectEvent
        // reports success with the same code.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscCreateDefectEventRequestBean requestBean = new BvscCreateDefectEventRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setApply_id(applyId);
            requestBean.setUnit_id(unitId);
            requestBean.setComponent_group(mComponentGroupName);
            requestBean.setComponent_id(mComponentId);
            requestBean.setComponent(mComponentName);
            requestBean.setDefect_desc_id(mDescriptionId);
            requestBean.setDefect_desc(mDescriptionName);
            requestBean.setLocation_id(mLocationId);
            requestBean.setLocation(mLocationName);
            // Remarks are optional and trimmed, so an empty or blank field sends an empty string.
            requestBean.setRemarks(mEtRemarks.getText().toString().trim());
            requestBean.setUser_list(safePersonInBeans_2);
            // Joins names with | and no trailing separator: [a.jpg, b.jpg, c.jpg] gives
            // a.jpg|b.jpg|c.jpg, a single name gives just that name, and a null or empty list
            // gives an empty string. DealPic splits a loaded pic string on the same separator.
            String picNameStr = "";
            if (strList != null) {
                for (int i = 0; i < strList.size(); i++) {
                    picNameStr += strList.get(i);
                    if (i != strList.size() - 1) {
                        picNameStr += "|";
                    }
                }
            }
            requestBean.setPic(picNameStr);
            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC1038--【小事件】新增子表单--上传参数", maskToken(json, loginBean.getToken()));
            OkHttpUtils
                    .postString()
                    .url(NetApi.CreateDefectEvent)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            BvscCasesAddDefectChecklistActivity.this.dismissProgressDialog();
                            String json = response.body().string();
                            Logger.e("CMSC1038--【小事件】新增子表单--返回值", json);
                            return GsonUtil.GsonToBean(json, BvscCreateDefectEventResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            BvscCasesAddDefectChecklistActivity.this.dismissProgressDialog();
                            e.printStackTrace();
                            // Unlike the query calls, a failed save call shows a toast. The screen
                            // stays open with the user's input.
                            showToast("Unknown Error");
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            BvscCreateDefectEventResultBean bvscQueryDefectNumberPreviewResultBean = (BvscCreateDefectEventResultBean) o;
                            try {
                                int languageNum = Utils.GetSystemCurrentVersion();
                                if (bvscQueryDefectNumberPreviewResultBean != null) {
                                    if (bvscQueryDefectNumberPreviewResultBean.getErrno() == 0) {
                                        // On success the result code goes back to the caller and
                                        // the screen closes. For any other errno the screen stays
                                        // open with its data, so the user can retry.
                                        setResult(ConstantValue.BvscCaseAddDefectApplyCode);
                                        BvscCasesAddDefectChecklistActivity.this.finish();
                                    } else if (bvscQueryDefectNumberPreviewResultBean.getErrno() == 2) {
                                        Util.showDialogLogin(BvscCasesAddDefectChecklistActivity.this);
                                    } else if (bvscQueryDefectNumberPreviewResultBean.getErrno() == 7) {
                                        if (languageNum == 0) {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr_cn());
                                        } else {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr());
                                        }
                                    } else {
                                        if (languageNum == 0) {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr_cn());
                                        } else {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                showToast("Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * 【小事件】编辑子表单
     *
     */
    private void EditDfectEvent(List<String> strList) {
        // Same as CreateDefectEvent, except that it sends check_id to identify the loaded entry
        // instead of unit_id, and posts to NetApi.EditDefectChildList. The reply is parsed with
        // the create result bean, and success returns the same result code.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscEditDefectEventRequestBean requestBean = new BvscEditDefectEventRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setApply_id(applyId);
            requestBean.setProject_id(projectId);
            requestBean.setCheck_id(checkId);
            requestBean.setComponent_group(mComponentGroupName);
            requestBean.setComponent_id(mComponentId);
            requestBean.setComponent(mComponentName);
            requestBean.setDefect_desc_id(mDescriptionId);
            requestBean.setDefect_desc(mDescriptionName);
            requestBean.setLocation_id(mLocationId);
            requestBean.setLocation(mLocationName);
            requestBean.setRemarks(mEtRemarks.getText().toString().trim());
            requestBean.setUser_list(safePersonInBeans_2);
            // Same join as in CreateDefectEvent. Downloaded photos are itemType 0 tiles too, so
            // they are uploaded again, and pic holds the names returned for every photo still in
            // the grid.
            String picNameStr = "";
            if (strList != null) {
                for (int i = 0; i < strList.size(); i++) {
                    picNameStr += strList.get(i);
                    if (i != strList.size() - 1) {
                        picNameStr += "|";
                    }
                }
            }
            requestBean.setPic(picNameStr);
            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC1044--【小事件】编辑子表单--上传参数", maskToken(json, loginBean.getToken()));
            OkHttpUtils
                    .postString()
                    .url(NetApi.EditDefectChildList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            BvscCasesAddDefectChecklistActivity.this.dismissProgressDialog();
                            String json = response.body().string();
                            Logger.e("CMSC1044--【小事件】编辑子表单--返回值", json);
                            return GsonUtil.GsonToBean(json, BvscCreateDefectEventResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            BvscCasesAddDefectChecklistActivity.this.dismissProgressDialog();
                            e.printStackTrace();
                            showToast("Unknown Error");
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            BvscCreateDefectEventResultBean bvscQueryDefectNumberPreviewResultBean = (BvscCreateDefectEventResultBean) o;
                            try {
                                int languageNum = Utils.GetSystemCurrentVersion();
                                if (bvscQueryDefectNumberPreviewResultBean != null) {
                                    if (bvscQueryDefectNumberPreviewResultBean.getErrno() == 0) {
                                        setResult(ConstantValue.BvscCaseAddDefectApplyCode);
                                        BvscCasesAddDefectChecklistActivity.this.finish();
                                    } else if (bvscQueryDefectNumberPreviewResultBean.getErrno() == 2) {
                                        Util.showDialogLogin(BvscCasesAddDefectChecklistActivity.this);
                                    } else if (bvscQueryDefectNumberPreviewResultBean.getErrno() == 7) {
                                        if (languageNum == 0) {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr_cn());
                                        } else {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr());
                                        }
                                    } else {
                                        if (languageNum == 0) {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr_cn());
                                        } else {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                showToast("Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * 【小事件】查询子表单详情
     *
     * @param checkId
     */
    private void QueryDefectChecklistEvent(String checkId) {
        // Loads the entry for the given checkId, which initData passes from the field of the same
        // name, and hands the result to setUIDetails. On failure it only dismisses the dialog or
        // shows a toast, leaving the form blank with no add tile, because initData adds one only
        // for new entries.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscQueryDefectChecklistEventRequestBean requestBean = new BvscQueryDefectChecklistEventRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setApply_id(applyId);
            requestBean.setCheck_id(checkId);
            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC1039--[小事件]查询子表单详情--上传参数", maskToken(json, loginBean.getToken()));
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryDefectChecklistEvent)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            BvscCasesAddDefectChecklistActivity.this.dismissProgressDialog();
                            String json = response.body().string();
                            Logger.e("CMSC1039--[小事件]查询子表单详情--返回值", json);
                            // Same {} to [] rewrite as in the person query, so an entry with no
                            // people parses with an empty user_list.
                            return GsonUtil.GsonToBean(json.replace("\"user_list\":{}", "\"user_list\":[]"), BvscQueryDefectChecklistEventResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            BvscCasesAddDefectChecklistActivity.this.dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            BvscQueryDefectChecklistEventResultBean bvscQueryDefectNumberPreviewResultBean = (BvscQueryDefectChecklistEventResultBean) o;
                            try {
                                int languageNum = Utils.GetSystemCurrentVersion();
                                if (bvscQueryDefectNumberPreviewResultBean != null) {
                                    if (bvscQueryDefectNumberPreviewResultBean.getErrno() == 0) {
                                        if (bvscQueryDefectNumberPreviewResultBean.getResult() != null) {
                                            //更新数据
                                            setUIDetails(bvscQueryDefectNumberPreviewResultBean.getResult());
                                        }
                                    } else if (bvscQueryDefectNumberPreviewResultBean.getErrno() == 2) {
                                        Util.showDialogLogin(BvscCasesAddDefectChecklistActivity.this);
                                    } else if (bvscQueryDefectNumberPreviewResultBean.getErrno() == 7) {
                                        if (languageNum == 0) {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr_cn());
                                        } else {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr());
                                        }
                                    } else {
                                        if (languageNum == 0) {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr_cn());
                                        } else {
                                            showToast(bvscQueryDefectNumberPreviewResultBean.getErrstr());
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
     * 给各个布局赋值显示
     *
     * @param result
     */
    private void setUIDetails(BvscQueryDefectChecklistEventResultBean.ResultBean result) {
        // Copies every id and name from the loaded entry into the fields the save reads, so saving
        // without changes resends the same values. If any id comes back empty, CheckDataIsEmpty
        // asks for that choice again.
        mLocationId = result.getLocation_id();
        mLocationName = result.getLocation();
        mTvLocation.setText(mLocationName);
        mComponentGroupName = result.getComponent_group();
        mTvComponentGroup.setText(mComponentGroupName);
        mComponentId = result.getComponent_id();
        mComponentName = result.getComponent();
        mTvComponent.setText(mComponentName);
        mDescriptionId = result.getDefect_desc_id();
        mDescriptionName = result.getDefect_desc();
        mTvDescription.setText(mDescriptionName);
        // Each returned user becomes a responsible-person bean with is_flag set to true, the type
        // the person picker and the save request use. They are appended to safePersonInBeans_2,
        // which is empty here unless people were picked before the reply came. getUser_list must
        // not be null; the {} to [] rewrite turns an empty object into an empty list.
        List<BvscQueryDefectChecklistEventResultBean.ResultBean.UserListBean> userListBeans = result.getUser_list();
        for (int i = 0; i < userListBeans.size(); i++) {
            InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean p2bean = new InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean();
            p2bean.setCompany_id(userListBeans.get(i).getCompany_id());
            p2bean.setCompany_name(userListBeans.get(i).getCompany_name());
            p2bean.setIs_flag(true);
            p2bean.setRole_id(userListBeans.get(i).getRole_id());
            p2bean.setRole_name(userListBeans.get(i).getRole_name());
            p2bean.setRole_name_en(userListBeans.get(i).getRole_name_en());
            p2bean.setUser_id(userListBeans.get(i).getUser_id());
            p2bean.setUser_name(userListBeans.get(i).getUser_name());
            safePersonInBeans_2.add(p2bean);
        }
        if (safePersonInBeans_2.size() > 0) {
            personMyList.setVisibility(View.VISIBLE);
            llPerContent.setVisibility(View.VISIBLE);
        } else {
            personMyList.setVisibility(View.GONE);
            llPerContent.setVisibility(View.GONE);
        }
        personMyListViewAdapter.notifyDataSetChanged();
        mEtRemarks.setText(result.getRemarks());
        // A pic longer than four characters is split into names and downloaded. Anything shorter,
        // including an empty string, gets only the add tile. getPic must not be null.
        if (result.getPic().length() > 4) {
            DealPic(result.getPic());
        } else {
            AddPhotoBean mMode = new AddPhotoBean();
            mMode.setItemType(1);
            mMode.setPhotoTitle("");
            mMode.setPic("");
            mPhotosList.add(mMode);
            mAddPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * DealPic sets both fields before any download starts, and every download callback reads them.
     * picArr.length is the number of photos expected and picFailCount the number of failed
     * downloads, so together with the grid size they show when all downloads have ended.
     */
    private String[] picArr;
    private int picFailCount;

    /**
     * 解析pic返回参数并下载图片
     *
     * @param pic
     */
    private void DealPic(String pic) {
        Logger.e("pic====", pic);
        // split takes a regex, so the pipe is escaped; an unescaped | matches the empty string and
        // would split between every character. For example, a.jpg|b.jpg gives two names. Trailing
        // empty pieces are dropped by split.
        picArr = pic.split("\\|");
        picFailCount = 0;
        Logger.e("picArr====", "" + picArr.length);
        for (int i = 0; i < picArr.length; i++) {
            // Each stored name is appended to NetApi.IMG_SHOW_URL to form its download URL. All
            // downloads start at once and can finish in any order.
            String PicStr = NetApi.IMG_SHOW_URL + picArr[i];
            DownLoadPic(PicStr);
        }
    }

    private void DownLoadPic(String picStr) {
        // Each file is saved under Config.PHOTO_SRC with a name taken from the current time in
        // milliseconds plus a random suffix. The local path becomes the pic of an itemType 0 tile,
        // so it is uploaded again on the next save.
        OkHttpUtils.get().url(picStr).build().execute(new FileCallBack(Config.PHOTO_SRC, System.currentTimeMillis() + "_" + UUID.randomUUID() + ".jpg") {
            // Only logs download progress. The tile is added in onResponse.
            public void inProgress(float progress) {
                Logger.e("inProgress==", "" + progress);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e("onError==", e.getMessage());
                // A failed download adds no tile but is counted, so the add tile still appears
                // once the remaining downloads finish.
                picFailCount++;
                addPhotoTileWhenAllDownloaded();
            }

            @Override
            public void onResponse(File response, int id) {
                Logger.e("onResponse==", response.getAbsolutePath());
                // The downloaded file becomes an itemType 0 tile holding a local path, the same
                // shape as a photo taken on the device. No notify happens here, so the grid is
                // redrawn only when the whole set has ended.
                AddPhotoBean mMode = new AddPhotoBean();
                mMode.setItemType(0);
                mMode.setPhotoTitle("");
                mMode.setPic(response.getAbsolutePath());
                mPhotosList.add(mMode);
                addPhotoTileWhenAllDownloaded();
            }
        });
    }

    /**
     * Downloads finish in any order, and each one adds its own tile. The trailing add tile is
     * appended only once the list entries plus failed downloads match the number of picture names.
     * For "a.jpg|b.jpg" the list reaches 2 after the second download and becomes 3 with the add
     * tile. Photos therefore appear in completion order, not in the order of the pic string.
     */
    private void addPhotoTileWhenAllDownloaded() {
        // The check assumes mPhotosList holds only downloaded tiles while downloads run, since any
        // other entry would shift when the sum matches. With a.jpg|b.jpg where b fails first: 0 +
        // 1 = 1 waits, then a arrives and 1 + 1 = 2 appends the add tile.
        if (mPhotosList.size() + picFailCount == picArr.length) {
            // With fewer than nine photos one add tile is appended. With nine names all downloaded
            // the size is 9, so no tile is added.
            if (mPhotosList.size() < 9) {
                AddPhotoBean mMode2 = new AddPhotoBean();
                mMode2.setItemType(1);
                mMode2.setPhotoTitle("");
                mMode2.setPic("");
                mPhotosList.add(mMode2);
                mAddPhotoAdapter.notifyDataSetChanged();
            } else {
                // Download callbacks add tiles without notifying, so this is the single redraw for
                // a full grid of nine photos.
                mAddPhotoAdapter.notifyDataSetChanged();
            }
            Logger.e("mPhotosList.size()====", "" + mPhotosList.size());
        }
    }

}
