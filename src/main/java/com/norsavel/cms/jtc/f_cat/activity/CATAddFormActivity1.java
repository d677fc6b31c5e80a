/*
 * Collects a CAT form for one project and stores it as a serialized draft through Preference under
 * Config.CATAddChecklist1. The user picks a checklist type from a server-loaded tree
 * (QueryCheckListTypeList, shown by showDialog). The user adds one checklist through
 * CATAddChecklistActivity, and its result triggers QueryCheckListNoItem to load that checklist's
 * condition groups. The user also types a remark and fills a photo grid whose last entry is an add
 * cell. Submit uploads local photo files through UploadApi, and imBack keeps requesting until its
 * queue is empty; saveData then rebuilds the photo list from server paths, writes the draft, sets
 * the result and finishes. SetFileCaCheDatas reads the same draft back on start, so both methods
 * must agree on the bean's fields.
 */
package com.norsavel.cms.jtc.f_cat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.norsavel.cms.jtc.f_cat.adapter.CATAddPhotoAdapter;
import com.norsavel.cms.jtc.f_cat.adapter.CATApplyAddChecklistAdapter;
import com.norsavel.cms.jtc.f_cat.adapter.CATCheckListConditonAdapter;
import com.norsavel.cms.jtc.f_cat.bean.CATAddChecklistNoItemResultBean;
import com.norsavel.cms.jtc.f_cat.bean.CATAddChecklistSaveBean;
import com.norsavel.cms.jtc.f_cat.bean.CATAddChecklistSelectedBean;
import com.norsavel.cms.jtc.f_cat.bean.CATRequestBean;
import com.norsavel.cms.jtc.f_checklist.activity.CheckListDetailsActivity;
import com.norsavel.cms.jtc.f_checklist.adapter.ChecklistTypeAdapter1;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListRequestBean;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListTypeListResultBean1;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.Config;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.ImageUtils;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.PhotoUtils;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.UploadApi;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.bean.AddPhotoBean;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.PhotoSelectUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.MyListView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * initData writes to views bound in initView (tvProjectName, etRemark, the adapters), so it can
 * only run after initView.
 */
public class CATAddFormActivity1 extends BaseActivity implements View.OnClickListener {
    private ExpandableListView mConditionListView;
    private TextView mTvCondition;
    /**
     * Condition groups of the selected checklist, backing mChecklistConditonListAdapter. The list
     * is refilled by QueryCheckListNoItem, restored from the draft, emptied when a checklist is
     * deleted, and copied field by field into the draft by saveData.
     */
    private ArrayList<CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean> mChecklistConditonList;
    private CATCheckListConditonAdapter mChecklistConditonListAdapter;
    private CATApplyAddChecklistAdapter mCatApplyAddChecklistAdapter;
    /**
     * Wraps the selected-checklist list; it is set visible only when mCATAddChecklistDatas is
     * non-empty.
     */
    private LinearLayout mCATAddChecklistContent;
    /**
     * Text for every progress dialog in this screen, set once in initData.
     */
    private String msg;
    private String projectId;
    private String projectName;
    private TextView tvProjectName, mTvChecklistType, mTvChecklistName;
    /**
     * The dialog last built by showDialog; the type child-click listener dismisses it through this
     * field.
     */
    private AlertDialog dialog;
    private ChecklistTypeAdapter1 mCheckListTypeListAdapter;
    /**
     * Groups of checklist types from the server, each carrying a type_list of children that hold
     * form_id and names. The dialog's expandable list reads these through
     * mCheckListTypeListAdapter.
     */
    private ArrayList<CheckListTypeListResultBean1.ResultBean> mTypeList;

    /**
     * Selected checklists. onClick allows adding only while this is empty, and
     * QueryCheckListNoItem reads the check_id of entry 0.
     */
    private List<CATAddChecklistSelectedBean> mCATAddChecklistDatas;
    private EditText etRemark;
    /**
     * Photo grid entries: item type 0 for photos and one item type 1 add cell with an empty pic,
     * kept at the end. New photos are inserted at size() - 1 so the add cell stays last, which
     * means this list must never be empty when a photo arrives.
     */
    private List<AddPhotoBean> mPhotosList;
    private CATAddPhotoAdapter catAddPhotoAdapter;
    /**
     * Local file paths still to upload, rebuilt on each submit. imBack drops the first three
     * entries after each successful response and re-requests the rest.
     */
    private List<String> noUpLoadPhotoFileStr;
    /**
     * Server-side photo paths that need no upload. It stays null until the first submit; saveData
     * builds it itself when null and appends the freshly uploaded paths from fileSr.
     */
    private List<String> UpLoadPhotoFileStr;
    private AlertDialog PhotoSelectionDialog;

    /**
     * 选择对话框类型
     * 1：类型
     * 2：Checklist
     */
    private int spinnerFlag = -1;


    /**
     * 类型ID+类型名称
     */
    private String typeId = "";
    /**
     * Names of the chosen type in both languages, stored with the draft next to typeId;
     * SetFileCaCheDatas restores them only when the saved type id is not "-1".
     */
    private String typeName = "";
    private String typeNameEn = "";

    /**
     * Inflated once in initView and handed to showDialog, which builds its dialog from its own
     * fresh inflation of the same layout.
     */
    private View Dialogview;

    /**
     * String resources for the camera and gallery choices.
     */
    private int[] strs = new int[]{R.string.use_camera, R.string.choose_image};

    /**
     * Created lazily before the first upload request and then reused for every later batch.
     */
    private UploadApi uploadApi;
    /**
     * Paths returned by upload responses, accumulated across all batches of one submit. Submit
     * clears it first, and saveData appends it after the kept server paths.
     */
    private List<String> fileSr = new ArrayList<>();

    /**
     * Drives batched uploading: each success adds the returned paths to fileSr and trims the
     * queue, then either asks again or calls saveData. Worked example with 7 local photos: after
     * response 1 the queue drops to 4, so the 4 are sent; after response 2 it drops to 1, so 1 is
     * sent; after response 3 the size is at most 3, so it is cleared and saveData runs.
     */
    private UploadApi.IMAGEResultBack imBack = new UploadApi.IMAGEResultBack() {
        @Override
        public void onSuccess(final JSONObject json) {
            // Runs on the UI thread, because it dismisses and shows dialogs and may go on to
            // finish the activity through saveData.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    try {

                        // If the parsed response is not a List, the dialog is already dismissed
                        // and nothing else happens, so the form stays open.
                        Object object = uploadApi.response(json);
                        if (object instanceof List<?>) {
                            fileSr.addAll((List) object);
                            // A queue above three means more remains after this response; three
                            // entries are removed for the batch just answered.
                            if (noUpLoadPhotoFileStr.size() > 3) {
                                noUpLoadPhotoFileStr.remove(0);
                                noUpLoadPhotoFileStr.remove(0);
                                noUpLoadPhotoFileStr.remove(0);
                                // After trimming, a non-empty remainder is sent again, whatever
                                // its size. An empty remainder goes straight to saveData.
                                if (noUpLoadPhotoFileStr.size() > 3) {
                                    showProgressDialog(msg);
                                    if (uploadApi == null) {
                                        uploadApi = new UploadApi();
                                    }
                                    uploadApi.request(noUpLoadPhotoFileStr, imBack);
                                } else if (noUpLoadPhotoFileStr.size() == 0) {
                                    saveData();
                                } else {
                                    showProgressDialog(msg);
                                    if (uploadApi == null) {
                                        uploadApi = new UploadApi();
                                    }
                                    uploadApi.request(noUpLoadPhotoFileStr, imBack);
                                }
                            } else {
                                // A queue of three or fewer was covered by this response, so it is
                                // emptied from the end.
                                for (int i = noUpLoadPhotoFileStr.size() - 1; i >= 0; i--) {
                                    noUpLoadPhotoFileStr.remove(i);
                                }
                                // saveData runs only if at least one server path was collected.
                                // When every response returned an empty list, fileSr stays empty
                                // and the form remains open with the dialog dismissed.
                                if (noUpLoadPhotoFileStr.size() == 0 && fileSr.size() > 0) {
                                    saveData();
                                }

                            }


                        }


                    } catch (Exception e) {
                        // Any failure while parsing or re-requesting shows the picture failure
                        // toast; no retry is made.
                        e.printStackTrace();
                        dismissProgressDialog();
                        showToast(getResources().getString(R.string.picture_fail));
                    }
                }
            });
        }

        @Override
        public void OnFail(String errorMessage, String Ermsg) {
            dismissProgressDialog();
            showToast(getResources().getString(R.string.picture_fail));
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cat_add_form1;
    }

    /**
     * Binds the title bar, form fields and three lists: selected checklists, expandable condition
     * groups and the photo grid. It also wires their click handlers.
     */
    @Override
    public void initView() {
        Logger.e("initView","initView");
        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(getResources().getString(R.string.cat_title));
        Button title_bar_left_menu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        title_bar_left_menu.setVisibility(View.VISIBLE);
        title_bar_left_menu.setOnClickListener(this);
        tvProjectName = (TextView) findViewById(R.id.tv_project_name);
        mTvChecklistType = (TextView) findViewById(R.id.tv_checklist_type);
        mTvChecklistName = (TextView) findViewById(R.id.tv_checklist_name);
        mTvChecklistType.setOnClickListener(this);
        mTvChecklistName.setOnClickListener(this);
        etRemark = (EditText) findViewById(R.id.et_remark);
        TextView submit_btn = (TextView) findViewById(R.id.submit_btn);

        submit_btn.setOnClickListener(this);

        MyListView mListView = (MyListView) findViewById(R.id.cat_checklist_listview);
        mCATAddChecklistContent = (LinearLayout) findViewById(R.id.ll_cat_checklist_content);

        mCATAddChecklistDatas = new ArrayList<>();
        mCatApplyAddChecklistAdapter = new CATApplyAddChecklistAdapter(mCATAddChecklistDatas);
        mListView.setAdapter(mCatApplyAddChecklistAdapter);

        // Deleting any checklist hides the whole checklist section and wipes the condition groups,
        // because those conditions were loaded for the selected checklist.
        mCatApplyAddChecklistAdapter.SetOnChildDelItemClik(new CATApplyAddChecklistAdapter.OnChildDelItemClick() {
            @Override
            public void itemClick(final int position) {
                // With one entry left the list is cleared instead of removed by index; either way
                // the section is hidden.
                if (mCATAddChecklistDatas.size() == 1) {
                    mCATAddChecklistContent.setVisibility(View.GONE);
                    mCATAddChecklistDatas.clear();
                } else {
                    mCATAddChecklistContent.setVisibility(View.GONE);
                    mCATAddChecklistDatas.remove(position);
                }
                mCatApplyAddChecklistAdapter.notifyDataSetChanged();
                mTvCondition.setVisibility(View.GONE);
                mConditionListView.setVisibility(View.GONE);
                mChecklistConditonList.clear();
                mChecklistConditonListAdapter.notifyDataSetChanged();
            }
        });
        // Opens the details of the tapped checklist, passing the project context with its
        // check_id.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CATAddFormActivity1.this, CheckListDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("checkId", mCATAddChecklistDatas.get(position).getCheck_id());
                startActivity(intent);
            }
        });
        mTvCondition = (TextView) findViewById(R.id.tv_condition_title);
        mConditionListView = (ExpandableListView) findViewById(R.id.el_condition_list);
        mChecklistConditonList = new ArrayList<>();
        mChecklistConditonListAdapter = new CATCheckListConditonAdapter(mChecklistConditonList);
        mConditionListView.setGroupIndicator(null);
        mConditionListView.setAdapter(mChecklistConditonListAdapter);
        // Returning true consumes group clicks, so the user cannot collapse the condition groups;
        // they are expanded in code after each load.
        mConditionListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Kept for showDialog's parameter; the dialog content comes from a fresh inflation there.
        Dialogview = getLayoutInflater().inflate(R.layout.list_dialog, null);

        mTypeList = new ArrayList<>();
        mCheckListTypeListAdapter = new ChecklistTypeAdapter1(mTypeList);

        RecyclerView mPhotosView = (RecyclerView) findViewById(R.id.rv_photo_view);
        mPhotosList = new ArrayList<>();

        // Three-column grid for the photo entries in mPhotosList.
        mPhotosView.setLayoutManager(new GridLayoutManager(this, 3));
        catAddPhotoAdapter = new CATAddPhotoAdapter(mPhotosList, this, 9);
        mPhotosView.setAdapter(catAddPhotoAdapter);
        // One listener serves the three child views of a cell: tapping a photo edits it, the add
        // cell opens the source chooser, and the delete icon removes that entry.
        catAddPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_photo:
                        Logger.e("图片编辑", "图片编辑");
                        String photoPath = mPhotosList.get(position).getPic();
                        // The grid position travels to the editor and comes back in the
                        // ImageEditorCode result, which is how the edited image replaces the right
                        // entry.
                        PhotoSelectUtils.ImageEditor(CATAddFormActivity1.this, photoPath, position);
                        break;
                    case R.id.iv_add_photo:
                        Logger.e("添加照片", "添加照片");
                        // The chosen source answers in onActivityResult under the camera, gallery
                        // or album request codes.
                        PhotoSelectUtils.showPhotoSelectionDialog(CATAddFormActivity1.this, 0);

                        break;
                    case R.id.iv_del_photo:
                        Logger.e("删除照片", "删除照片");
                        // Removes by grid position; the add cell has no delete view in this
                        // handler, so it stays last.
                        mPhotosList.remove(position);
                        catAddPhotoAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        mPhotosView.setNestedScrollingEnabled(false);

    }


    @Override
    public void initData() {
        // Both version branches pick the same processing text.
        int version = Utils.GetSystemCurrentVersion();
        if (version == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // The launching intent must carry extras with projectName and projectId; b is used without
        // a null check.
        Bundle b = getIntent().getExtras();
        projectName = b.getString("projectName");
        projectId = b.getString("projectId");
        tvProjectName.setText(projectName);
        // The draft is restored before the type list is requested, so a restored type name is
        // visible while the server list loads.
        SetFileCaCheDatas();
        QueryCheckListTypeList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back saves the current draft, so leaving the screen also keeps the remark, type,
            // checklist, conditions and kept server photos.
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                saveData();
                finish();
                break;
            case R.id.tv_checklist_name:
                // At most one checklist can be attached; a second tap while one is selected only
                // shows a toast.
                if (mCATAddChecklistDatas.size() >= 1) {
                    showToast(getResources().getString(R.string.cat_add_checklist_most_select_one_checklist));
                    return;
                }

                Intent intent = new Intent(CATAddFormActivity1.this, CATAddChecklistActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("projectId", projectId);
                bundle.putString("projectName", projectName);
                bundle.putString("typeId", typeId);
                intent.putExtras(bundle);
                // The child answers with result code ConstantValue.CATAddChecklist and a
                // "cataddchecklist" extra, handled in onActivityResult.
                startActivityForResult(intent, ConstantValue.CATAddChecklist);
                break;
            case R.id.submit_btn:
                // Submit splits photo paths. Local files (the photo folder, Config.PHOTO_SRC) still
                // need uploading. "/opt" and "/filedev" paths are kept as already-uploaded paths.
                // Any other path, including the add placeholder's empty pic, goes into neither
                // list.
                noUpLoadPhotoFileStr = new ArrayList<>();
                UpLoadPhotoFileStr = new ArrayList<>();
                // fileSr is cleared so paths returned by an earlier submit are not saved twice.
                fileSr.clear();
                for (int i = 0; i < mPhotosList.size(); i++) {
                    if (new File(mPhotosList.get(i).getPic()).isFile()) {
                        noUpLoadPhotoFileStr.add(mPhotosList.get(i).getPic());
                    } else if (mPhotosList.get(i).getPic().startsWith("/opt") || mPhotosList.get(i).getPic().startsWith("/filedev")) {
                        UpLoadPhotoFileStr.add(mPhotosList.get(i).getPic());
                    }
                }
                Logger.e("区分完数据noUpLoadPhotoFileStr", noUpLoadPhotoFileStr.toString());
                Logger.e("区分完数据数量noUpLoadPhotoFileStr", noUpLoadPhotoFileStr.toString());
                Logger.e("区分完数据UpLoadPhotoFileStr", UpLoadPhotoFileStr.toString());
                Logger.e("区分完数据数量UpLoadPhotoFileStr", UpLoadPhotoFileStr.toString());

                //先上传需要多次上传的数据
                if (noUpLoadPhotoFileStr.size() > 3) {
                    showProgressDialog(msg);
                    if (uploadApi == null) {
                        uploadApi = new UploadApi();
                    }
                    uploadApi.request(noUpLoadPhotoFileStr, imBack);
                } else if (noUpLoadPhotoFileStr.size() > 0) {
                    showProgressDialog(msg);
                    if (uploadApi == null) {
                        uploadApi = new UploadApi();
                    }
                    uploadApi.request(noUpLoadPhotoFileStr, imBack);
                } else {
                    saveData();
                }
                break;
            case R.id.tv_checklist_type:
                // Flag 1 makes showDialog build the type tree; the chosen type's id and names land
                // in typeId, typeName and typeNameEn.
                spinnerFlag = 1;
                showDialog(Dialogview);
                break;
        }
    }

    /**
     * Builds the draft bean from the form, persists it and finishes with result
     * CATAddForm1Chkeclist. It runs after uploads finish, after a submit with no local photos, and
     * on back. Any exception inside is only logged, so the screen then neither saves nor closes.
     */
    private void saveData() {

        try {
            Logger.e("存储前mPhotosList集合", mPhotosList.toString());

            // "-1" marks an unselected type, and SetFileCaCheDatas checks for it on restore.
            if (typeId.isEmpty()) typeId = "-1";

            Logger.e("fileSr", fileSr.toString());
            Logger.e("fileSr.size()", "" + fileSr.size());

            // Null only when no submit has happened yet, as on back. The same server-path rule as
            // submit is then applied to the current list.
            if (UpLoadPhotoFileStr == null) {
                UpLoadPhotoFileStr = new ArrayList<>();
                for (int i = 0; i < mPhotosList.size(); i++) {
                    if (!new File(mPhotosList.get(i).getPic()).isFile() && (mPhotosList.get(i).getPic().startsWith("/opt") || mPhotosList.get(i).getPic().startsWith("/filedev"))) {
                        UpLoadPhotoFileStr.add(mPhotosList.get(i).getPic());
                    }
                }
            }

            Logger.e("saveData 存储前UpLoadPhotoFileStr数量", "" + UpLoadPhotoFileStr.size());

            // Titles follow the final path order: first the titles of kept server photos in grid
            // order, then the titles of local files. Local files map in order onto fileSr, which
            // is appended after the kept paths below.
            List<String> photoTitles = new ArrayList<>();
            for (int i = 0; i < mPhotosList.size(); i++) {
                if (UpLoadPhotoFileStr.contains(mPhotosList.get(i).getPic())) {
                    photoTitles.add(mPhotosList.get(i).getPhotoTitle());
                }
            }
            for (int i = 0; i < mPhotosList.size(); i++) {
                String pic = mPhotosList.get(i).getPic();
                if (!UpLoadPhotoFileStr.contains(pic) && new File(pic).isFile()) {
                    photoTitles.add(mPhotosList.get(i).getPhotoTitle());
                }
            }

            // Worked example: grid [local A titled a, server R titled r, add cell] gives titles
            // [r, a] and paths [R] plus fileSr [A2], so the saved entries are (R, r) and (A2, a).
            UpLoadPhotoFileStr.addAll(fileSr);
            Logger.e("saveData存储的数据", UpLoadPhotoFileStr.toString());
            Logger.e("saveData存储上传图片的的数量", "" + UpLoadPhotoFileStr.size());

            List<AddPhotoBean> oldPhotoBeans = new ArrayList<>();
            oldPhotoBeans.addAll(mPhotosList);
            // From here the grid holds only saved server paths plus the add cell; local files not
            // in fileSr, as on back before any upload, are no longer shown.
            mPhotosList.clear();
            // Photo titles are collected in the same order as the saved paths, so each saved path
            // keeps the title of the entry it came from.
            for (int i = 0; i < UpLoadPhotoFileStr.size(); i++) {
                AddPhotoBean addPhotoBean = new AddPhotoBean();
                addPhotoBean.setPic(UpLoadPhotoFileStr.get(i));
                addPhotoBean.setItemType(0);
                // If fileSr holds more paths than there were local titles, this get throws and the
                // catch skips the save.
                addPhotoBean.setPhotoTitle(photoTitles.get(i));
                mPhotosList.add(addPhotoBean);
            }

            // The draft's pic_list ends with the add cell, so SetPicContent can restore it as it
            // is.
            AddPhotoBean addPhotoBean = new AddPhotoBean();
            addPhotoBean.setPic("");
            addPhotoBean.setItemType(1);
            addPhotoBean.setPhotoTitle("");
            mPhotosList.add(addPhotoBean);

            Logger.e("存储的mPhotosList", mPhotosList.toString());

            // Copies only the group name and each item's id, remarks, value and both titles into
            // new beans for the draft.
            ArrayList<CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean> mcatchecklistconditonbean = new ArrayList<>();
            for (int i = 0; i < mChecklistConditonList.size(); i++) {
                CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean conditionListBean = new CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean();
                conditionListBean.setGroup_name(mChecklistConditonList.get(i).getGroup_name());
                List<CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean.FormListBean> formListBean = new ArrayList<>();
                for (int j = 0; j < mChecklistConditonList.get(i).getForm_list().size(); j++) {
                    CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean.FormListBean addFormListBean = new CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean.FormListBean();
                    addFormListBean.setItem_id(mChecklistConditonList.get(i).getForm_list().get(j).getItem_id());
                    addFormListBean.setRemarks(mChecklistConditonList.get(i).getForm_list().get(j).getRemarks());
                    addFormListBean.setItem_value(mChecklistConditonList.get(i).getForm_list().get(j).getItem_value());
                    addFormListBean.setItem_title(mChecklistConditonList.get(i).getForm_list().get(j).getItem_title());
                    addFormListBean.setItem_title_en(mChecklistConditonList.get(i).getForm_list().get(j).getItem_title_en());
                    formListBean.add(addFormListBean);
                }
                conditionListBean.setForm_list(formListBean);
                mcatchecklistconditonbean.add(conditionListBean);
            }

            CATAddChecklistSaveBean catAddChecklistSaveBean = new CATAddChecklistSaveBean();
            catAddChecklistSaveBean.setProject_id(projectId);
            catAddChecklistSaveBean.setProject_name(projectName);
            catAddChecklistSaveBean.setRemarks(etRemark.getText().toString());
            catAddChecklistSaveBean.setType_id(typeId);
            catAddChecklistSaveBean.setType_name(typeName);
            catAddChecklistSaveBean.setType_name_en(typeNameEn);
            catAddChecklistSaveBean.setCat_add_checklist_datas(mCATAddChecklistDatas);
            catAddChecklistSaveBean.setCat_checklist_conditons_list(mcatchecklistconditonbean);

            catAddChecklistSaveBean.setPic_list(mPhotosList);
            // The bean is turned into a string with Utils.objectToString; SetFileCaCheDatas
            // reverses this with Utils.stringToObject.
            String CATAddChecklist1 = Utils.objectToString(catAddChecklistSaveBean);
            Preference.saveSysparamsToSp(Config.CATAddChecklist1, CATAddChecklist1);
            setResult(ConstantValue.CATAddForm1Chkeclist);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "CATAddChecklist1存储失败:" + e.getMessage());
        }
    }

    /**
     * 对话框
     */
    private void showDialog(View v) {
        // Builds a new AlertDialog on each call from a fresh inflation of list_dialog; spinnerFlag
        // picks the content. Flag 1 shows the type tree, flag 2 shows the plain list with no
        // adapter set here.
        dialog = new AlertDialog.Builder(this).create();
        final View vv = getLayoutInflater().inflate(R.layout.list_dialog, null);
        TextView title = (TextView) vv.findViewById(R.id.title);
        ListView listView = (ListView) vv.findViewById(R.id.dialog_list);
        ExpandableListView expandableListView = (ExpandableListView) vv.findViewById(R.id.expand_list);

        if (spinnerFlag == 1) {
            title.setText(getResources().getString(R.string.cat_checklist_type_title));
            listView.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            expandableListView.setAdapter(mCheckListTypeListAdapter);
            expandableListView.setGroupIndicator(null);
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // form_id is turned into a String because typeId is passed as a String extra
                    // and saved in the draft.
                    typeId = mTypeList.get(groupPosition).getType_list().get(childPosition).getForm_id() + "";
                    int version = Utils.GetSystemCurrentVersion();
                    // Version 0 shows form_name, any other version shows form_name_en; both names
                    // are kept either way.
                    if (version == 0) {
                        mTvChecklistType.setText(mTypeList.get(groupPosition).getType_list().get(childPosition).getForm_name());
                    } else {
                        mTvChecklistType.setText(mTypeList.get(groupPosition).getType_list().get(childPosition).getForm_name_en());
                    }
                    typeName = mTypeList.get(groupPosition).getType_list().get(childPosition).getForm_name();
                    typeNameEn = mTypeList.get(groupPosition).getType_list().get(childPosition).getForm_name_en();
                    // Returning true marks the child click as handled after the dialog is closed.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return true;
                }
            });
        } else if (spinnerFlag == 2) {
            // Only title and visibility change for flag 2; tapping a row in that list just
            // dismisses the dialog.
            title.setText(getResources().getString(R.string.cat_checklist_name_title));
            listView.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);


        }
        dialog.setView(vv);
        // Clears tvProjectName's selected state when the dialog closes for any reason.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (tvProjectName.isSelected()) {
                    tvProjectName.setSelected(false);
                }


            }
        });
        dialog.show();
        // Set after show(), which is still before the user can tap a row.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Handles results from the camera, image pickers, image editor, album and checklist picker. It
     * checks the library's request codes before this app's own ConstantValue codes, and the
     * else-if chain stops at the first match.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera reports success by returning the request code itself as the result code, and
        // the file path comes in "image_path".
        if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.takePhotoCode && resultCode == com.norsavel.lib_commons.utils.ConstantValue.takePhotoCode) {
            String path = data.getStringExtra("image_path");
            Logger.e("拍照的回调==", path);
            Bitmap bitmap = Utils.DealTakePhoto(mContentResolver, path);

            PhotoSelectUtils.DealTakePhoto(bitmap, path);

            Logger.e("path==" + path);
            ArrayList<String> images = new ArrayList<>();
            images.add(path);
            // The new path goes to the compression helper together with the photo list and
            // adapter.
            PhotoUtils.ImageLubanCompression(this, images, mPhotosList, catAddPhotoAdapter);
        } else if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.CopyWeChatImageSelector && data != null) {//复制微信照片选择界面的结果到自己的文件夹
            try {
                // A null "select_result" makes toString throw; the catch only logs it.
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                Logger.e("images", images.toString());
                PhotoUtils.ImageLubanCompression(this, images, mPhotosList, catAddPhotoAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.ImageEditorCode) {
            // RESULT_OK carries the edited file in "key_image_path" and the grid position that was
            // sent in ImageEditor.
            if (resultCode == Activity.RESULT_OK) {
                String path = data.getStringExtra("key_image_path");
                // -1 is the fallback when the editor returns no position.
                int position = data.getIntExtra("position", -1);

                PhotoUtils.ImageShow(path, mPhotosList, catAddPhotoAdapter, position);

            } else if (resultCode == DoodleActivity.RESULT_ERROR) {
                // DoodleActivity reports an editing failure with its own RESULT_ERROR code.
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == ConstantValue.selectPhotoFromAlbum && resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = data.getData();
                Log.d("Tianma", "Uri = " + uri);
                // The content Uri from the album is resolved to a file path, so submit can detect
                // it as a local file with File.isFile.
                String imagePath = ImageUtils.getRealPathFromUri(this, uri);
                Log.e("图片路径=", imagePath);
                AddPhotoBean addPhotoBean = new AddPhotoBean();
                addPhotoBean.setItemType(0);
                addPhotoBean.setPhotoTitle("");
                addPhotoBean.setPic(imagePath);
                // Inserting at size() - 1 keeps the add cell last. An empty list would give index
                // -1 and throw, which the catch only logs.
                mPhotosList.add(mPhotosList.size() - 1, addPhotoBean);
                catAddPhotoAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == ConstantValue.CopyWeChatImageSelector && data != null) {//复制微信照片选择界面的结果到自己的文件夹
            try {
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                Logger.e("images", images.toString());
                // Only the first selected image is taken from this picker's result.
                String imagePath = images.get(0).toString();
                Log.e("图片路径=", imagePath);
                AddPhotoBean addPhotoBean = new AddPhotoBean();
                addPhotoBean.setItemType(0);
                addPhotoBean.setPhotoTitle("");
                addPhotoBean.setPic(imagePath);
                mPhotosList.add(mPhotosList.size() - 1, addPhotoBean);
                catAddPhotoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == ConstantValue.CATAddChecklist && resultCode == ConstantValue.CATAddChecklist) {
            Logger.e("CATAddChecklist", "CATAddChecklist");
            // The extra is cast straight to an ArrayList of selected beans; a missing extra makes
            // list.toString throw.
            ArrayList<CATAddChecklistSelectedBean> list = (ArrayList<CATAddChecklistSelectedBean>) data.getSerializableExtra("cataddchecklist");
            Logger.e("list.toString()", list.toString());
            mCATAddChecklistDatas.addAll(list);
            mCatApplyAddChecklistAdapter.notifyDataSetChanged();

            if (mCATAddChecklistDatas.size() > 0) {
                mCATAddChecklistContent.setVisibility(View.VISIBLE);
            } else {
                mCATAddChecklistContent.setVisibility(View.GONE);
            }

            // Old conditions are dropped at once because they belonged to the previous checklist;
            // QueryCheckListNoItem clears and refills them again.
            if (mChecklistConditonList.size() > 0) {
                mChecklistConditonList.clear();
                mTvCondition.setVisibility(View.GONE);
            }
            // Loads conditions for entry 0, so with one checklist allowed this is the one just
            // chosen.
            QueryCheckListNoItem();
        }
    }

    /**
     * Restores the form from the Config.CATAddChecklist1 draft written by saveData. It reads
     * remark, type, checklists, conditions and photos, and it adds an add cell when there is no
     * draft.
     */
    private void SetFileCaCheDatas() {
        try {
            int version = Utils.GetSystemCurrentVersion();
            // A missing or unreadable draft is expected to give null here, which means a fresh
            // form.
            CATAddChecklistSaveBean catAddChecklistSaveBean = (CATAddChecklistSaveBean) Utils.stringToObject(Preference.getSysparamFromSp(Config.CATAddChecklist1));
            if (catAddChecklistSaveBean != null) {
                etRemark.setText(catAddChecklistSaveBean.getRemarks());
                // "-1" is saveData's marker for no chosen type, so the type field keeps the
                // default prompt text.
                if (!catAddChecklistSaveBean.getType_id().equals("-1")) {
                    typeId = catAddChecklistSaveBean.getType_id();
                    typeName = catAddChecklistSaveBean.getType_name();
                    typeNameEn = catAddChecklistSaveBean.getType_name_en();

                    // Version 0 shows the saved type_name, any other version shows type_name_en,
                    // matching showDialog.
                    if (version == 0) {
                        mTvChecklistType.setText(catAddChecklistSaveBean.getType_name());
                    } else {
                        mTvChecklistType.setText(catAddChecklistSaveBean.getType_name_en());
                    }
                } else {
                    mTvChecklistType.setText(getResources().getString(R.string.cat_checklist_type));
                }
                // A null list in the stored draft throws here, and the catch below still adds the
                // add cell.
                if (catAddChecklistSaveBean.getCat_add_checklist_datas().size() > 0) {
                    mCATAddChecklistDatas.addAll(catAddChecklistSaveBean.getCat_add_checklist_datas());
                    mCatApplyAddChecklistAdapter.notifyDataSetChanged();
                }
                if (mCATAddChecklistDatas.size() > 0) {
                    mCATAddChecklistContent.setVisibility(View.VISIBLE);
                } else {
                    mCATAddChecklistContent.setVisibility(View.GONE);
                }

                if (catAddChecklistSaveBean.getCat_checklist_conditons_list().size() > 0) {
                    mChecklistConditonList.addAll(catAddChecklistSaveBean.getCat_checklist_conditons_list());
                    mChecklistConditonListAdapter.notifyDataSetChanged();
                    // Every restored group is expanded, because group clicks are consumed and
                    // users cannot expand them.
                    for (int i = 0; i < mChecklistConditonList.size(); i++) {
                        mConditionListView.expandGroup(i);
                    }
                    if (mChecklistConditonList.size() > 0) {
                        mTvCondition.setVisibility(View.VISIBLE);
                    }
                }

                List<AddPhotoBean> picList = catAddChecklistSaveBean.getPic_list();
                Logger.e("取出来的图片的数量", "" + picList.size());
                // The saved list already ends with saveData's add cell, so it is appended
                // unchanged.
                SetPicContent(picList);
            } else {
                // No draft yet: the photo grid still gets its add cell.
                SetPicContent(new ArrayList<AddPhotoBean>());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during restore still leaves an add cell in the grid, so photos can be
            // added. Fields restored before the failure stay set.
            AddPhotoBean addPhotoBean = new AddPhotoBean();
            addPhotoBean.setItemType(1);
            addPhotoBean.setPhotoTitle("");
            addPhotoBean.setPic("");
            mPhotosList.add(addPhotoBean);
        }
    }

    /**
     * Appends the given entries as they are, or a single add cell when there are none. mPhotosList
     * is expected to be empty at this point, otherwise two add cells could appear.
     */
    private void SetPicContent(List<AddPhotoBean> picList) {
        if (picList.size() > 0) {
            mPhotosList.addAll(picList);
            catAddPhotoAdapter.notifyDataSetChanged();
        } else {
            AddPhotoBean addPhotoBean = new AddPhotoBean();
            addPhotoBean.setItemType(1);
            addPhotoBean.setPhotoTitle("");
            addPhotoBean.setPic("");
            mPhotosList.add(addPhotoBean);
        }
    }

    /**
     * Requests the checklist type tree for projectId and appends it to mTypeList for the type
     * dialog. It is called once from initData, and results are appended without clearing.
     */
    private void QueryCheckListTypeList() {
        showProgressDialog(msg);
        try {
            // The login bean stored under "login_bean" supplies uid and token; if it is missing,
            // the catch below only dismisses the progress dialog.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            CheckListRequestBean checkListRequestBean = new CheckListRequestBean();
            checkListRequestBean.setUid(loginBean.getUid());
            checkListRequestBean.setToken(loginBean.getToken());
            checkListRequestBean.setProject_id(projectId);
            String json = GsonUtil.GsonString(checkListRequestBean);
            // the request body carries the login token, so only the project id is logged
            Logger.e("CMSC0407--查询checklisttype--上传参数", "" + projectId);
            // POSTs the JSON body to NetApi.checklistTypeNew through OkHttpUtils;
            // parseNetworkResponse returns the bean that onResponse receives.
            OkHttpUtils.postString().url(NetApi.checklistTypeNew)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            // The progress dialog is dismissed as soon as the body arrives, before
                            // the bean is parsed.
                            dismissProgressDialog();
                            String jsonData = response.body().string();
                            Logger.e("CMSC0407--查询checklisttype--返回值", jsonData);
                            return GsonUtil.GsonToBean(jsonData, CheckListTypeListResultBean1.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            CheckListTypeListResultBean1 resultBean = (CheckListTypeListResultBean1) o;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    // errno 0 appends the result; 2 opens the login dialog; 7 and
                                    // every other code show the error text in the language chosen
                                    // by version.
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            // A null result with errno 0 leaves the type list as
                                            // it was, with no message.
                                            mTypeList.addAll(resultBean.getResult());
                                            mCheckListTypeListAdapter.notifyDataSetChanged();
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Util.showDialogLogin(CATAddFormActivity1.this);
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
                                } else {
                                    // A null bean, which is what parsing an empty body gives,
                                    // shows "NO DATA".
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // Errors before the request is sent, such as a missing login bean, only dismiss the
            // progress dialog.
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Loads the condition groups of the first selected checklist and shows them fully expanded
     * under the condition title. Called from onActivityResult after a checklist is chosen.
     */
    private void QueryCheckListNoItem() {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            CATRequestBean catRequestBean = new CATRequestBean();
            catRequestBean.setUid(loginBean.getUid());
            catRequestBean.setToken(loginBean.getToken());
            // Needs at least one selected checklist; with none, get(0) throws and the outer catch
            // only dismisses the dialog.
            catRequestBean.setChecklist_id(mCATAddChecklistDatas.get(0).getCheck_id());
            String json = GsonUtil.GsonString(catRequestBean);
            // the request body carries the login token, so only the checklist id is logged
            Logger.e("CMSC0306--查询checklist No Item--上传参数", "" + mCATAddChecklistDatas.get(0).getCheck_id());
            // Same request and errno pattern as QueryCheckListTypeList, against NetApi.queryNoItem
            // with a CATAddChecklistNoItemResultBean reply.
            OkHttpUtils.postString().url(NetApi.queryNoItem)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            dismissProgressDialog();
                            String jsonData = response.body().string();
                            Logger.e("CMSC0306--查询checklist No Item--返回值", jsonData);
                            return GsonUtil.GsonToBean(jsonData, CATAddChecklistNoItemResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            CATAddChecklistNoItemResultBean resultBean = (CATAddChecklistNoItemResultBean) o;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            // Old groups are cleared before adding, so a second
                                            // query replaces the conditions instead of adding to
                                            // them.
                                            if (mChecklistConditonList.size() > 0) {
                                                mChecklistConditonList.clear();
                                            }
                                            mConditionListView.setVisibility(View.VISIBLE);
                                            // A null condition_list throws here, and the catch
                                            // shows the unknown-error toast.
                                            mChecklistConditonList.addAll(resultBean.getResult().getCondition_list());
                                            mChecklistConditonListAdapter.notifyDataSetChanged();
                                            // Groups are expanded after notifyDataSetChanged so
                                            // the list already knows every group index.
                                            for (int j = 0; j < mChecklistConditonList.size(); j++) {
                                                mConditionListView.expandGroup(j);
                                            }
                                            // The title is shown only when at least one group came
                                            // back; an empty result leaves the list view visible
                                            // but empty.
                                            if (mChecklistConditonList.size() > 0) {
                                                mTvCondition.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Util.showDialogLogin(CATAddFormActivity1.this);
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
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // Any exception while applying the reply is logged and shown as
                                // the generic unknown-error toast.
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // Errors before sending, such as no selected checklist or no login bean, close the
            // progress dialog without a message.
            e.printStackTrace();
            dismissProgressDialog();
        }
    }
}
