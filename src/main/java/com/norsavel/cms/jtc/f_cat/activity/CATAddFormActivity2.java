/*
 * Builds a form where the user picks a checklist type from a server-loaded grouped list, attaches
 * a checklist chosen on another screen, sees that checklist's conditions, adds, edits or removes
 * photos, and writes a remark. The whole form is kept as a draft: saveData serialises it into a
 * CATAddChecklistSaveBean stored in preferences under Config.CATAddChecklist2, and
 * SetFileCaCheDatas restores it from there during initData. Submitting first uploads local photos
 * through UploadApi in a chain driven by the imBack callback, which collects the returned server
 * paths in fileSr, and then saves the draft. The back button saves straight away. The restore in
 * initData writes into lists and adapters created in initView, so initView has to have run first.
 */
package com.norsavel.cms.jtc.f_cat.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
 * 功能描述：新建CAT
 */

public class CATAddFormActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Backs the photo grid. Entries restored from the draft or rebuilt by saveData end with a
     * placeholder of item type 1 with an empty path and title.
     */
    private List<AddPhotoBean> mPhotosList;         //存放提交得图片集合
    private CATAddPhotoAdapter catAddPhotoAdapter;
    private EditText etRemark;    //备注
    /**
     * Server paths returned by the upload batches of the current submit, in the order the
     * responses arrive. The submit clears it, and saveData appends it after the photos that were
     * already on the server.
     */
    private List<String> fileSr = new ArrayList<>();
    /**
     * Rebuilt on every submit. The upload callback removes finished paths from the front of it.
     */
    private List<String> noUpLoadPhotoFileStr;       //尚未上传的本地图片集合
    /**
     * Stays null until the first submit. saveData builds it itself when it is still null, which
     * happens when the back button is pressed first.
     */
    private List<String> UpLoadPhotoFileStr;    //已在服务器上的图片集合（/opt或/filedev开头）
    private UploadApi uploadApi;
    /**
     * Text for the progress dialog, set in initData before any request is sent.
     */
    private String msg;
    private TextView mTvChecklistType;
    private TextView mTvChecklistName;
    private String projectId, projectName;      //项目编号     项目名称
    private ArrayList<CheckListTypeListResultBean1.ResultBean> mTypeList;
    private ChecklistTypeAdapter1 mCheckListTypeListAdapter;
    /**
     * An empty value means no type has been chosen. saveData stores "-1" in its place, and the
     * restore treats "-1" as no selection.
     */
    private String typeId = "";         //选中的checklist类型id
    private String typeName = "";         //中文类型名称
    private String typeNameEn = "";         //英文类型名称
    /**
     * Only the type picker sets it, always to 1. showDialog reads it to choose which list to show.
     */
    private int spinnerFlag = -1;           //1代表AddChecklistType，2代表AddChecklistName
    private View Dialogview;
    private TextView tvProjectName;
    private ArrayList<CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean> mChecklistConditonList;
    private CATCheckListConditonAdapter mChecklistConditonListAdapter;
    private LinearLayout mCATAddChecklistContent;
    private CATApplyAddChecklistAdapter mCatApplyAddChecklistAdapter;
    private List<CATAddChecklistSelectedBean> mCATAddChecklistDatas;// 存储选中的checklist
    private TextView mTvCondition;
    private ExpandableListView mConditionListView;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cat_add_form2;
    }

    /**
     * Wires the title bar, the two pickers, the attached-checklist list, the condition list and
     * the photo grid. Every list and adapter the other methods fill is created here.
     */
    @Override
    public void initView() {
        Logger.e("initView", "initView");
        TextView centerTv = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        centerTv.setText(getResources().getString(R.string.cat_title));       //CAT

        Button leftImgBtn = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftImgBtn.setVisibility(View.VISIBLE);
        leftImgBtn.setOnClickListener(this);

        tvProjectName = (TextView) findViewById(R.id.tv_project_name);
        mTvChecklistType = (TextView) findViewById(R.id.tv_checklist_type);
        mTvChecklistName = (TextView) findViewById(R.id.tv_checklist_name);


        mTvChecklistType.setOnClickListener(this);
        mTvChecklistName.setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);

        etRemark = (EditText) findViewById(R.id.et_remark);
        // 存储选中的checkListView
        MyListView cat_checklist_listview = (MyListView) findViewById(R.id.cat_checklist_listview);
        mCATAddChecklistContent = (LinearLayout) findViewById(R.id.ll_cat_checklist_content);
        mCATAddChecklistDatas = new ArrayList<>();
        cat_checklist_listview.setAdapter(mCatApplyAddChecklistAdapter = new CATApplyAddChecklistAdapter(mCATAddChecklistDatas));
        // Deleting an attached checklist hides the whole checklist section and drops the
        // conditions, because those conditions were loaded for the first attached checklist.
        mCatApplyAddChecklistAdapter.SetOnChildDelItemClik(new CATApplyAddChecklistAdapter.OnChildDelItemClick() {
            @Override
            public void itemClick(int position) {
                // With a single item the list is cleared. Otherwise only the clicked row is
                // removed. The section is hidden in both cases.
                if (mCATAddChecklistDatas.size() == 1) {
                    mCATAddChecklistContent.setVisibility(View.GONE);
                    mCATAddChecklistDatas.clear();
                } else {
                    mCATAddChecklistContent.setVisibility(View.GONE);
                    mCATAddChecklistDatas.remove(position);
                }
                mCatApplyAddChecklistAdapter.notifyDataSetChanged();

                // mTvCondition and mConditionListView are assigned further down in initView. The
                // listener only runs on a later click, so by then they are set.
                mTvCondition.setVisibility(View.GONE);
                mConditionListView.setVisibility(View.GONE);
                mChecklistConditonList.clear();
                mChecklistConditonListAdapter.notifyDataSetChanged();
            }
        });

        // Tapping an attached checklist opens its details, passing the project and the checklist's
        // check id.
        cat_checklist_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CATAddFormActivity2.this, CheckListDetailsActivity.class);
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

        //拦截分组点击，保持分组展开
        mConditionListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                return true;
            }
        });
        // The dialog shown by showDialog inflates its own copy of the list_dialog layout on every
        // call.
        Dialogview = getLayoutInflater().inflate(R.layout.list_dialog, null);
        //选择CheckListType的Spinner的适配器(ExpandableListView)
        mTypeList = new ArrayList<>();
        // The adapter shares mTypeList, which QueryCheckListTypeList fills once the server
        // answers.
        mCheckListTypeListAdapter = new ChecklistTypeAdapter1(mTypeList);
        //添加图片
        RecyclerView rvPhotoView = (RecyclerView) findViewById(R.id.rv_photo_view);
        mPhotosList = new ArrayList<>();

        // The photo grid has three columns.
        rvPhotoView.setLayoutManager(new GridLayoutManager(this, 3));
        rvPhotoView.setAdapter(catAddPhotoAdapter = new CATAddPhotoAdapter(mPhotosList, this, 9));

        // Child clicks are told apart by view id: the add cell opens the photo source chooser, the
        // delete icon removes that entry, and tapping a photo opens the image editor.
        catAddPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_add_photo:     //添加照片
                        Logger.e("添加照片", "添加照片");
                        PhotoSelectUtils.showPhotoSelectionDialog(CATAddFormActivity2.this, 0);
                        break;
                    case R.id.iv_del_photo:     //删除照片
                        Logger.e("删除照片", "删除照片");
                        mPhotosList.remove(position);
                        catAddPhotoAdapter.notifyDataSetChanged();
                        break;
                    case R.id.iv_photo:         //编辑照片
                        Logger.e("图片编辑", "图片编辑");
                        String picPath = mPhotosList.get(position).getPic();
                        // The grid position goes to the editor and comes back in the "position"
                        // extra, which onActivityResult uses to replace the right entry.
                        PhotoSelectUtils.ImageEditor(CATAddFormActivity2.this, picPath, position);
                        break;
                }
            }
        });
        rvPhotoView.setNestedScrollingEnabled(false);       //禁用嵌套滑动

    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        //解析首页传过来的参数
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        //显示相关的参数
        tvProjectName.setText(projectName);

        //取出存储过的数据
        SetFileCaCheDatas();

        //获取CheckListType集合
        QueryCheckListTypeList();
    }

    /**
     * Handles the back button, the two pickers and submit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                //存储数据
                saveData();
                // saveData finishes the screen only when it succeeds. This finish still closes the
                // screen when the save fails.
                finish();
                break;
            case R.id.tv_checklist_type:       //选择checkListType
                // Flag 1 makes showDialog show the grouped type list.
                spinnerFlag = 1;
                //手动弹出对话框
                showDialog(Dialogview);
                break;
            case R.id.tv_checklist_name:       //选择checkListName
                //跳转
                if (mCATAddChecklistDatas.size() >= 1) {
                    showToast(getResources().getString(R.string.cat_add_checklist_most_select_one_checklist));
                    return;
                }
                Intent intent = new Intent(this, CATAddChecklistActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("projectId", projectId);
                bundle.putString("projectName", projectName);
                // typeId may still be empty here if no type has been picked.
                bundle.putString("typeId", typeId);
                intent.putExtras(bundle);
                // The chosen checklists come back in onActivityResult under the request code
                // CATAddChecklist.
                startActivityForResult(intent, ConstantValue.CATAddChecklist);
                break;
            case R.id.submit_btn:       //提交
                //          1.进行图片的提交/直接的保存
                noUpLoadPhotoFileStr = new ArrayList<>();
                UpLoadPhotoFileStr = new ArrayList<>();
                fileSr.clear();
                // Photos are split by path. Local files still need uploading, and /opt or /filedev
                // paths are already on the server. Any other path goes into neither list, so
                // saveData does not keep it.
                for (int i = 0; i < mPhotosList.size(); i++) {
                    // Example: for a grid of [local a.jpg, /opt/x.jpg, local b.jpg, placeholder],
                    // the local list is [a, b] and the server list is [/opt/x]. The placeholder's
                    // empty path is not a file and has neither prefix, so it is dropped.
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
                // With any local photo the chained upload starts. The progress dialog is shown
                // for every request; later requests reuse the UploadApi created by the first.
                if (noUpLoadPhotoFileStr.size() > 3) {
                    showProgressDialog(msg);
                    if (uploadApi == null) {
                        uploadApi = new UploadApi();
                    }
                    // The whole remaining list is handed over. The callback then treats each
                    // successful response as covering the first three paths.
                    uploadApi.request(noUpLoadPhotoFileStr, imBack);
                } else if (noUpLoadPhotoFileStr.size() > 0) {
                    showProgressDialog(msg);
                    if (uploadApi == null) {
                        uploadApi = new UploadApi();
                    }
                    uploadApi.request(noUpLoadPhotoFileStr, imBack);
                } else {
                    // With no local photos nothing is uploaded, and the draft is saved at once
                    // from the server paths alone.
                    saveData();
                }
                break;
            default:
                break;
        }


    }

    /**
     * 数据缓存
     */
    private void saveData() {

        // Rebuilds the photo list from server paths only, copies the conditions, packs every field
        // into a CATAddChecklistSaveBean, stores it as a string in preferences, then sets the
        // result and finishes.
        Logger.e("存储前mPhotosList集合", mPhotosList.toString());
        try {
            // This also changes the field itself, so a later pass sees "-1" rather than an empty
            // value.
            if (typeId.isEmpty()) {
                typeId = "-1";
            }
            //将数据存储进图片集合中
            Logger.e("fileSr", fileSr.toString());
            Logger.e("fileSr.size()", fileSr.size() + "");
            // Rebuilt with the same path test the submit uses, so server photos are kept even when
            // nothing was submitted.
            if (UpLoadPhotoFileStr == null) {
                UpLoadPhotoFileStr = new ArrayList<>();
                for (AddPhotoBean b : mPhotosList) {
                    if (!new File(b.getPic()).isFile() && (b.getPic().startsWith("/opt") || b.getPic().startsWith("/filedev"))) {
                        UpLoadPhotoFileStr.add(b.getPic());
                    }
                }
            }
            Logger.e("saveData 存储前UpLoadPhotoFileStr数量", UpLoadPhotoFileStr.size() + "");
            // Example: a server list of [/opt/x] with fileSr [p1, p2] becomes [/opt/x, p1, p2].
            // Local file paths are never stored, only the paths the uploads returned.
            UpLoadPhotoFileStr.addAll(fileSr);
            Logger.e("saveData存储的数据", UpLoadPhotoFileStr.toString());
            Logger.e("saveData存储上传图片的的数量", UpLoadPhotoFileStr.size() + "");
            // A copy is taken because mPhotosList is cleared and rebuilt below, while the titles
            // are still read from the old entries.
            List<AddPhotoBean> temPhotoList = new ArrayList<>();
            temPhotoList.addAll(mPhotosList);
            mPhotosList.clear();
            // Titles are gathered in the same order as the paths: server photos first, then local
            // photos, each in grid order. There must be at least as many titles as paths, or
            // get(i) throws and the catch below abandons the save.
            List<String> titles = new ArrayList<>();
            for (AddPhotoBean b : temPhotoList) {
                if (!new File(b.getPic()).isFile() && (b.getPic().startsWith("/opt") || b.getPic().startsWith("/filedev"))) {
                    titles.add(b.getPhotoTitle());
                }
            }
            for (AddPhotoBean b : temPhotoList) {
                if (new File(b.getPic()).isFile()) {
                    titles.add(b.getPhotoTitle());
                }
            }
            // Example: for a grid of [a local "A", /opt/x "X", b local "B"] the paths are [/opt/x,
            // p1, p2] and the titles are [X, A, B]. The result is /opt/x titled X, p1 titled A and
            // p2 titled B, each with item type 0.
            for (int i = 0; i < UpLoadPhotoFileStr.size(); i++) {
                AddPhotoBean photoBean = new AddPhotoBean();
                photoBean.setPic(UpLoadPhotoFileStr.get(i));
                photoBean.setItemType(0);
                photoBean.setPhotoTitle(titles.get(i));
                mPhotosList.add(photoBean);
            }
            // The placeholder goes last, so a restored grid ends with it.
            AddPhotoBean tempBean = new AddPhotoBean();
            tempBean.setPic("");
            tempBean.setItemType(1);
            tempBean.setPhotoTitle("");
            mPhotosList.add(tempBean);
            Logger.e("存储的mPhotosList", mPhotosList.toString());

            //数据打包，存储在SP中
            ArrayList<CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean> temCCL = new ArrayList<>();
            for (int i = 0; i < mChecklistConditonList.size(); i++) {
                CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean c_l = new CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean();
                c_l.setGroup_name(mChecklistConditonList.get(i).getGroup_name());


                List<CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean.FormListBean> temFl = new ArrayList<>();

                for (int j = 0; j < mChecklistConditonList.get(i).getForm_list().size(); j++) {
                    CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean.FormListBean f_l = new CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean.FormListBean();
                    f_l.setItem_id(mChecklistConditonList.get(i).getForm_list().get(j).getItem_id());
                    f_l.setRemarks(mChecklistConditonList.get(i).getForm_list().get(j).getRemarks());
                    f_l.setItem_value(mChecklistConditonList.get(i).getForm_list().get(j).getItem_value());
                    f_l.setItem_title(mChecklistConditonList.get(i).getForm_list().get(j).getItem_title());
                    f_l.setItem_title_en(mChecklistConditonList.get(i).getForm_list().get(j).getItem_title_en());

                    temFl.add(f_l);
                }
                c_l.setForm_list(temFl);
                temCCL.add(c_l);
            }

            CATAddChecklistSaveBean catac = new CATAddChecklistSaveBean();
            catac.setProject_id(projectId);
            catac.setProject_name(projectName);
            catac.setRemarks(etRemark.getText().toString());
            catac.setType_id(typeId);
            catac.setType_name(typeName);
            catac.setType_name_en(typeNameEn);
            catac.setCat_add_checklist_datas(mCATAddChecklistDatas);
            catac.setCat_checklist_conditons_list(temCCL);
            catac.setPic_list(mPhotosList);
            // SetFileCaCheDatas reads this string back with Utils.stringToObject.
            String objectjson = Utils.objectToString(catac);
            //开始存储数据
            Preference.saveSysparamsToSp(Config.CATAddChecklist2, objectjson);
            // Sets the result code CATAddForm2Chkeclist before closing.
            setResult(ConstantValue.CATAddForm2Chkeclist);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("error", "CATAddChecklist2存储失败:" + ex.getMessage());
        }
    }

    /**
     * Kept as a field so the click listeners inside the dialog can dismiss it.
     */
    private AlertDialog dialog;

    private void showDialog(View v) {

        // A new dialog and view are built on every call, so listeners and adapters are attached
        // afresh each time.
        dialog = new AlertDialog.Builder(this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.list_dialog, null);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        ListView listView = (ListView) dialogView.findViewById(R.id.dialog_list);
        ExpandableListView expList = (ExpandableListView) dialogView.findViewById(R.id.expand_list);
        // Flag 1 shows the grouped type list. Flag 2 only sets a title and shows the plain list.
        // Any other value shows the dialog with neither change.
        switch (spinnerFlag) {
            case 1:     //checklist类型
                title.setText(getResources().getString(R.string.cat_checklist_type_title));
                //设置可见
                listView.setVisibility(View.GONE);
                expList.setVisibility(View.VISIBLE);
                //设置适配器
                expList.setAdapter(mCheckListTypeListAdapter);
                expList.setGroupIndicator(null);

                expList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        //获取到typeId, 设置EditText
                        typeId = mTypeList.get(groupPosition).getType_list().get(childPosition).getForm_id() + "";
                        if (Utils.GetSystemCurrentVersion() == 0) {
                            mTvChecklistType.setText(mTypeList.get(groupPosition).getType_list().get(childPosition).getForm_name());
                        } else {
                            mTvChecklistType.setText(mTypeList.get(groupPosition).getType_list().get(childPosition).getForm_name_en());
                        }
                        // Both names are kept so the draft can show the right one after a restore,
                        // whichever version is active.
                        typeName = mTypeList.get(groupPosition).getType_list().get(childPosition).getForm_name();
                        typeNameEn = mTypeList.get(groupPosition).getType_list().get(childPosition).getForm_name_en();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Returning true marks the child click as handled.
                        return true;
                    }
                });
                break;
            case 2:     //name
                title.setText(getResources().getString(R.string.cat_checklist_name_title));
                listView.setVisibility(View.VISIBLE);
                expList.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        dialog.setView(dialogView);
        // On any dismissal the project name view is deselected.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (tvProjectName.isSelected()) {
                    tvProjectName.setSelected(false);
                }
            }
        });

        dialog.show();

        // The plain list has no adapter set here. A tap on it only closes the dialog.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera branch needs both the request code and the result code to equal
        // takePhotoCode. It reads the saved path from "image_path", so data must not be null.
        if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.takePhotoCode
                && resultCode == com.norsavel.lib_commons.utils.ConstantValue.takePhotoCode) {
            String imagePath = data.getStringExtra("image_path");
            Logger.e("拍照的回调==", imagePath);
            PhotoSelectUtils.DealTakePhoto(Utils.DealTakePhoto(mContentResolver, imagePath), imagePath);
            Logger.e("path==" + imagePath);

            ArrayList<String> files = new ArrayList<>();
            files.add(imagePath);
            // The single path is handed to PhotoUtils.ImageLubanCompression together with the grid
            // list and its adapter.
            PhotoUtils.ImageLubanCompression(this, files, mPhotosList, catAddPhotoAdapter);
        } else if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.CopyWeChatImageSelector && data != null) {
            try {
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                Logger.e("images", images.toString());
                //对照片进行压缩,并且保存
                PhotoUtils.ImageLubanCompression(this, images, mPhotosList, catAddPhotoAdapter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.ImageEditorCode) {                  //图片编辑
            if (resultCode == RESULT_OK) {
                String imagePath = data.getStringExtra("key_image_path");
                int pos = data.getIntExtra("position", -1);
                PhotoUtils.ImageShow(imagePath, mPhotosList, catAddPhotoAdapter, pos);
            } else if (resultCode == DoodleActivity.RESULT_ERROR) {
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == ConstantValue.CATAddChecklist && resultCode == ConstantValue.CATAddChecklist) {
            // CheckList返回的界面
            Logger.e("CATAddChecklist", "CATAddChecklist");
            // Here data must be non-null and must carry the "cataddchecklist" extra, or the
            // following calls throw.
            ArrayList<CATAddChecklistSelectedBean> list = (ArrayList<CATAddChecklistSelectedBean>) data.getSerializableExtra("cataddchecklist");
            Logger.e("list.toString()", list.toString());
            mCATAddChecklistDatas.addAll(list);
            mCatApplyAddChecklistAdapter.notifyDataSetChanged();
            if (mCATAddChecklistDatas.size() > 0) {
                mCATAddChecklistContent.setVisibility(View.VISIBLE);
            } else {
                mCATAddChecklistContent.setVisibility(View.GONE);
            }
            // 先将之前的数据清空，在添加进入，再刷新
            if (mChecklistConditonList.size() > 0) {
                mChecklistConditonList.clear();
                mTvCondition.setVisibility(View.GONE);
            }
            //发送请求
            QueryCheckListNoItem();


        }
    }

    // 上传图片返回的数据
    private UploadApi.IMAGEResultBack imBack = new UploadApi.IMAGEResultBack() {
        @Override
        public void onSuccess(final JSONObject response) {
            // The result is handled on the UI thread because it updates dialogs and toasts and can
            // lead into saveData.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        dismissProgressDialog();
                        Object result = uploadApi.response(response);
                        if (result instanceof List) {
                            // Each successful response appends its server paths, so fileSr ends up
                            // holding the results in batch order.
                            fileSr.addAll(((List<String>) result));
                            // Example with 7 local photos: 7 minus 3 leaves 4, which is sent
                            // again. 4 minus 3 leaves 1, which is sent again. With 1 left, the
                            // else branch below clears the list and saves. Starting with 3 or
                            // fewer, the first success saves.
                            if (noUpLoadPhotoFileStr.size() > 3) {
                                //去掉已经上传的前三张
                                noUpLoadPhotoFileStr.remove(0);
                                noUpLoadPhotoFileStr.remove(0);
                                noUpLoadPhotoFileStr.remove(0);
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
                                //剩余图片已全部上传，清空集合
                                for (int i = noUpLoadPhotoFileStr.size() - 1; i >= 0; i--) {
                                    noUpLoadPhotoFileStr.remove(i);
                                }
                                // Saving needs at least one returned path. If no batch returned
                                // any, the screen stays open without saving.
                                if (noUpLoadPhotoFileStr.size() == 0 && fileSr.size() > 0) {      //不用上传，并且文件名存在才能进行数据的存储
                                    saveData();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissProgressDialog();
                        showToast(getResources().getString(R.string.picture_fail));
                    }

                }
            });
        }

        @Override
        public void OnFail(String resultCode, String result) {
            dismissProgressDialog();
            showToast(getResources().getString(R.string.picture_fail));
        }
    };

    /**
     * 取出缓存数据进行回显
     */
    private void SetFileCaCheDatas() {

        //取出存储实体类的json串，并且进行还原显示
        try {
            // Restores the remark, type, attached checklists, conditions and photos from the
            // stored draft, in that order.
            int versionCode = Utils.GetSystemCurrentVersion();
            String objectjson = Preference.getSysparamFromSp(Config.CATAddChecklist2);
            // A null result means there is no draft. Any exception, such as a stored bean without
            // its lists, jumps to the catch, which only adds the placeholder photo. Fields
            // restored before that point stay filled.
            CATAddChecklistSaveBean recoverCATAC = (CATAddChecklistSaveBean) Utils.stringToObject(objectjson);
            if (recoverCATAC != null) {
                etRemark.setText(recoverCATAC.getRemarks());
                // A stored "-1" means no type was picked, and the default prompt text is shown.
                if (!recoverCATAC.getType_id().equals("-1")) {
                    typeId = recoverCATAC.getType_id();
                    typeName = recoverCATAC.getType_name();
                    typeNameEn = recoverCATAC.getType_name_en();
                    if (versionCode == 0) {
                        mTvChecklistType.setText(recoverCATAC.getType_name());
                    } else {
                        mTvChecklistType.setText(recoverCATAC.getType_name_en());
                    }
                } else {
                    mTvChecklistType.setText(getResources().getString(R.string.cat_checklist_type));
                }
                if (recoverCATAC.getCat_add_checklist_datas().size() > 0) {
                    mCATAddChecklistDatas.addAll(recoverCATAC.getCat_add_checklist_datas());
                    mCatApplyAddChecklistAdapter.notifyDataSetChanged();
                }
                if (mCATAddChecklistDatas.size() > 0) {
                    mCATAddChecklistContent.setVisibility(View.VISIBLE);
                } else {
                    mCATAddChecklistContent.setVisibility(View.GONE);
                }
                // Conditions are restored directly, with every group expanded and the title shown.
                if (recoverCATAC.getCat_checklist_conditons_list().size() > 0) {
                    mChecklistConditonList.addAll(recoverCATAC.getCat_checklist_conditons_list());
                    mChecklistConditonListAdapter.notifyDataSetChanged();
                    for (int i = 0; i < mChecklistConditonList.size(); i++) {
                        mConditionListView.expandGroup(i);
                    }
                    if (mChecklistConditonList.size() > 0) {
                        mTvCondition.setVisibility(View.VISIBLE);
                    }
                }

                List<AddPhotoBean> picList = recoverCATAC.getPic_list();
                Logger.e("取出来的图片的数量", picList.size() + "");
                // A list written by saveData already ends with the placeholder, so it is added
                // unchanged.
                SetPicContent(picList);

            } else {
                // No draft yet: the photo grid still gets its add cell.
                SetPicContent(new ArrayList<AddPhotoBean>());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            //默认最后添加一张空的图片
            AddPhotoBean bean = new AddPhotoBean();
            bean.setItemType(1);
            bean.setPhotoTitle("");
            bean.setPic("");
            mPhotosList.add(bean);
        }
    }

    /**
     * 回显图片的内容
     *
     * @param picdatas
     */
    private void SetPicContent(List<AddPhotoBean> picdatas) {
        // A non-empty list is appended and the adapter notified. An empty list gives just the
        // placeholder, added without notifying the adapter.
        if (picdatas.size() > 0) {
            mPhotosList.addAll(picdatas);
            catAddPhotoAdapter.notifyDataSetChanged();
        } else {
            //默认最后添加一张空的图片
            AddPhotoBean bean = new AddPhotoBean();
            bean.setItemType(1);
            bean.setPhotoTitle("");
            bean.setPic("");
            mPhotosList.add(bean);
        }

    }

    //请求一开始的CheckListype内容
    private void QueryCheckListTypeList() {
        // Posts the uid, token and project id as JSON to NetApi.checklistTypeNew. The login bean
        // comes from preferences under "login_bean".
        showProgressDialog(msg);
        try {
            LoginBean bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            CheckListRequestBean crb = new CheckListRequestBean();
            crb.setUid(bean.getUid());
            crb.setToken(bean.getToken());
            crb.setProject_id(projectId);
            String result = GsonUtil.GsonString(crb);
            Logger.e("CMSC0407--查询checklisttype--上传参数", "project_id=" + projectId);
            OkHttpUtils.postString().url(NetApi.checklistTypeNew).mediaType(MediaType.parse("application/json; charset=utf-8")).content(result).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // The progress dialog is closed as soon as the body is read, before onResponse
                    // runs.
                    dismissProgressDialog();
                    String result = response.body().string();
                    Logger.e("CMSC0407--查询checklisttype--返回值", result);
                    return GsonUtil.GsonToBean(result, CheckListTypeListResultBean1.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissProgressDialog();
                    showToast("UnFinished-Unknown Error");
                }

                @Override
                public void onResponse(Object o, int id) {
                    CheckListTypeListResultBean1 bean = (CheckListTypeListResultBean1) o;
                    try {
                        int versionCode = Utils.GetSystemCurrentVersion();
                        if (bean != null) {
                            // Errno 0 fills the type list, errno 2 opens the login dialog, and any
                            // other errno shows the server's message, in Chinese when the version
                            // is 0 and in English otherwise.
                            if (bean.getErrno() == 0) {
                                if (bean.getResult() != null) {
                                    // The groups are appended without clearing first. The only
                                    // caller here is initData, which runs once.
                                    mTypeList.addAll(bean.getResult());
                                    mCheckListTypeListAdapter.notifyDataSetChanged();
                                }
                            } else if (bean.getErrno() == 2) { //重新登陆
                                //重新登陆
                                Util.showDialogLogin(CATAddFormActivity2.this);
                            } else if (bean.getErrno() == 7) {
                                if (versionCode == 0) {
                                    showToast(bean.getErrstr_cn());
                                } else {
                                    showToast(bean.getErrstr());
                                }
                            } else {
                                if (versionCode == 0) {
                                    showToast(bean.getErrstr_cn());
                                } else {
                                    showToast(bean.getErrstr());
                                }
                            }
                        } else {
                            showToast("NO DATA");
                        }
                    } catch (Exception ex) {
                        showToast("UnFinished-Unknown Error");
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            dismissProgressDialog();
        }


    }

    /**
     * Fetches the conditions of the first attached checklist from NetApi.queryNoItem and shows
     * them as an expanded list.
     */
    private void QueryCheckListNoItem() {
        showProgressDialog(msg);
        try {
            LoginBean bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            CATRequestBean crb = new CATRequestBean();
            crb.setUid(bean.getUid());
            crb.setToken(bean.getToken());
            // If no checklist is attached, get(0) throws and the outer catch closes the progress
            // dialog.
            crb.setChecklist_id(mCATAddChecklistDatas.get(0).getCheck_id());
            String result = GsonUtil.GsonString(crb);
            Logger.e("CMSC0306--查询checklist No Item--上传参数", "checklist_id=" + mCATAddChecklistDatas.get(0).getCheck_id());
            OkHttpUtils.postString().url(NetApi.queryNoItem).mediaType(MediaType.parse("application/json; charset=utf-8")).content(result).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    dismissProgressDialog();
                    String result = response.body().string();
                    Logger.e("CMSC0306--查询checklist No Item--返回值", result);
                    return GsonUtil.GsonToBean(result, CATAddChecklistNoItemResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissProgressDialog();
                    showToast("UnFinished-Unknown Error");
                }

                @Override
                public void onResponse(Object o, int id) {
                    CATAddChecklistNoItemResultBean bean = (CATAddChecklistNoItemResultBean) o;
                    try {
                        int versionCode = Utils.GetSystemCurrentVersion();
                        if (bean != null) {
                            if (bean.getErrno() == 0) {
                                if (bean.getResult() != null) {
                                    // Errno 0 replaces the old conditions, shows the list and
                                    // expands every group. The title appears only when at least
                                    // one group came back.
                                    if (mChecklistConditonList.size() > 0) {
                                        mChecklistConditonList.clear();
                                    }
                                    mConditionListView.setVisibility(View.VISIBLE);
                                    mChecklistConditonList.addAll(bean.getResult().getCondition_list());
                                    mChecklistConditonListAdapter.notifyDataSetChanged();
                                    for (int i = 0; i < mChecklistConditonList.size(); i++) {
                                        mConditionListView.expandGroup(i);
                                    }
                                    if (mChecklistConditonList.size() > 0) {
                                        mTvCondition.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (bean.getErrno() == 2) { //重新登陆
                                //重新登陆
                                Util.showDialogLogin(CATAddFormActivity2.this);
                            } else if (bean.getErrno() == 7) {
                                if (versionCode == 0) {
                                    showToast(bean.getErrstr_cn());
                                } else {
                                    showToast(bean.getErrstr());
                                }
                            } else {
                                if (versionCode == 0) {
                                    showToast(bean.getErrstr_cn());
                                } else {
                                    showToast(bean.getErrstr());
                                }
                            }
                        } else {
                            showToast("NO DATA");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showToast("UnFinished-Unknown Error");
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            dismissProgressDialog();
        }

    }
}
