/*
 * Runs a form screen for filing one observation record in a project. The user picks a two-level
 * inspection type and its findings, a five-level work location, a safety level, reviewers,
 * documents and up to three photos, then submits. initData reads the launching extras, restores a
 * cached draft in edit mode and starts the type, person-in-charge and safety level queries. Their
 * OkHttp callbacks load server results into the lists behind the picker adapters. Picker taps set
 * spinnerFlag and call showDialog, whose list click routes on that same flag to a choose method or
 * a location field. Submitting validates with checkDataIsEmpty, uploads the photo files through
 * UploadApi and then posts the form with the returned image ids; saveAllData instead packs the
 * form into an ObsApplySaveData for ObsAddListActivity1.
 */
package com.norsavel.cms.jtc.f_observation.copy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_inspection.adapter.DialogSafeAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.InsTypeList2Adapter;
import com.norsavel.cms.jtc.f_inspection.adapter.InsTypsList1Adapter;
import com.norsavel.cms.jtc.f_inspection.adapter.PersonInChargeExpandableAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.PersonMyListViewAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.PhotoSelectionAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.SafeBlockAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.WorkLocationAdapter;
import com.norsavel.cms.jtc.f_inspection.bean.InsType2ResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InsTypeRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InsTypeResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplySafeLevelResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyTypeOfInspectionRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionPersonInChargeResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionWorkLocationResultBean;
import com.norsavel.cms.jtc.f_observation.activity.ObsAddListActivity1;
import com.norsavel.cms.jtc.f_observation.activity.ObsApplyAddPersonActivity;
import com.norsavel.cms.jtc.f_observation.activity.TrainAndMettingFilePlatformActivity;
import com.norsavel.cms.jtc.f_observation.adapter.ObsTypeAdapter;
import com.norsavel.cms.jtc.f_observation.adapter.TrainingMeetingFilesAdapter1;
import com.norsavel.cms.jtc.f_observation.bean.NewWorkLocationRequestBean;
import com.norsavel.cms.jtc.f_observation.bean.NewWorkLocationResultBean;
import com.norsavel.cms.jtc.f_observation.bean.ObsApplyRequestBean;
import com.norsavel.cms.jtc.f_observation.bean.ObsApplySaveData;
import com.norsavel.cms.jtc.f_observation.bean.ObsTypeResultBean;
import com.norsavel.cms.jtc.home.activity.DataBasePDFDActivity;
import com.norsavel.cms.jtc.home.activity.DatabaseImgActivity;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.imageeditor.ImageEditorActivity;
import com.norsavel.cms.jtc.interfaces.model.DocBean;
import com.norsavel.cms.jtc.utils.Config;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.ImageUtils;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.UploadApi;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.ImageCompreeUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.MyListView;
import com.zhy.base.fileprovider.FileProvider7;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The initView, initData and getLayoutResId overrides are hooks declared above this class; the
 * activity itself is the click listener for the title bar button and the form fields registered in
 * initView, and onClick tells them apart by view id.
 */
public class ObsApplyCopyActivity extends BaseActivity implements View.OnClickListener {

    private Button leftBtn;

    private TextView title;

    /**
     * Shows the project name from the launching extras; the picker dialog's dismiss listener also
     * clears its selected state.
     */
    private TextView progromSpinner;

    /**
     * Hidden until a first-level type is picked or restored from cache, then shows that type's
     * group name in the current language.
     */
    private TextView tvFirstType;
    private TextView safeSpinner;

    private TextView blockSpinner;

    /**
     * Storey, units, area and location labels, in that order below blockSpinner; picking a level
     * resets the labels of the levels after it back to their placeholder strings.
     */
    private TextView tvLocation2, tvLocation3, tvLocation4, tvLocation5;

    /**
     * Written both by chooseInsTypeSpinnerItemOperation, with the child type name, and by
     * chooseTypeItemOperation, so it shows whichever type was set last.
     */
    private TextView tvType;

    private TextView tvAddList;

    /**
     * Findings picker label; QueryInsTypeList2Callback shows it and hides etOfFindings when a
     * findings list loads, and swaps the two when the server answers errno 7.
     */
    private TextView type_of_findings;

    /**
     * Free-text findings box used when no findings list is offered; its trimmed text becomes both
     * the Chinese and English findings name.
     */
    private EditText etOfFindings;

    private TextView chargePersonSpinner;

    private TextView addPersonBtn;

    private TextView addDeviceBtn;

    private TextView docChoiceSpinner;

    private TextView timeText;

    private EditText edTitle;

    private TextView submit_btn;

    private EditText tvContent;

    private CheckBox ivCMSButton;

    /**
     * Holds the photo slots; tag_first on a slot is true for the plus slot and false once it shows
     * a photo, and tag_second holds the slot's 1-based number.
     */
    private LinearLayout imagelayout;

    /**
     * Holds one delete button per path in fileStr, rebuilt by delImageView; tag_fourth on a button
     * is the index it deletes.
     */
    private LinearLayout imageLinDel;

    private LinearLayout llPerContent;

    private LinearLayout llDocContent;

    private MyListView personMyList;

    private MyListView docListview;

    private ImageButton addPerScan;

    private ImageButton addPerIb;

    private ImageButton addEquipmentScan;

    private ImageButton addEquipmentIb;

    private DisplayMetrics displayMetrics;

    /**
     * Built over typeOfInspectionList in initView, so rows appear as QueryTypeCallback appends to
     * that same list.
     */
    private ObsTypeAdapter obsTypeAdapter;

    private PersonMyListViewAdapter personMyListViewAdapter;

    private InsTypsList1Adapter typeList1Adapter;
    private InsTypeList2Adapter insTypeList2Adapter;

    private DialogSafeAdapter dialogSafeAdapter;

    private SafeBlockAdapter blockAdapter;

    private PersonInChargeExpandableAdapter personInChargeExpandableAdapter;

    private TrainingMeetingFilesAdapter1 trainMeetingFilesAdapter;

    /**
     * Filled by QueryTypeCallback and indexed by chooseTypeItemOperation with the clicked row
     * position.
     */
    private ArrayList<ObsTypeResultBean.ResultBean> typeOfInspectionList;

    /**
     * First-level groups, each holding a type_list of child types; InsTypeGroupPosition and
     * InsTypeChildPosition index into it once InsTypeId is not "-1".
     */
    private List<InsTypeResultBean.ResultBean> insTypeList1;
    /**
     * Findings for the current InsTypeId; QueryInsTypeList2Callback clears and refills it, so
     * InsType2Pos indexes the list of the last loaded type.
     */
    private List<InsType2ResultBean.ResultBean> insTypeList2;

    /**
     * Backs blockAdapter and is appended to by queryWorkLocationCallback.
     */
    private List<InspectionWorkLocationResultBean.ResultBean> progromBlockBeanList;

    /**
     * Options for the location level being picked; queryNewWorkLocationCallback replaces its
     * contents per query, and the dialog click reads the row at the clicked position from it.
     */
    private List<NewWorkLocationResultBean.ResultBean> mWorkLocationList;

    /**
     * Groups of people, each with a user_list; the person dialog's child click indexes group then
     * user.
     */
    private List<InspectionPersonInChargeResultBean.ResultBean> personInChargeBeanList;

    /**
     * Safety levels in server order; levelPosition indexes this list, both when picked and when
     * restored from cache.
     */
    private List<InspectionApplySafeLevelResultBean.ResultBean> safeBeanList;

    /**
     * Reviewers picked in ObsApplyAddPersonActivity; the same list instance backs
     * personMyListViewAdapter, so the code changes its contents in place with clear and addAll
     * instead of assigning a new list.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans_2;

    /**
     * Screen width in pixels minus 100; widthPiexl is a third of that and is the side of each
     * square photo slot, for example 1080 gives 980 and then 326.
     */
    private int width = 0;
    private int widthPiexl = 0;

    private String projectId = "";
    private String projectName;
    private String msg;

    private String worklocationType;

    /**
     * Start at 0.0, are restored from a cached draft, and are sent as strings such as "0.0".
     */
    private double longitude = 0.0;
    private double latitude = 0.0;

    /**
     * The photo slot tapped last; camera and album results draw into it and read its tag_second to
     * find the slot index.
     */
    private ImageView currentImaview;

    /**
     * Running score that saveAllData adds to for each filled part of the form and stores as
     * form_is_complete.
     */
    private int infoIscomplete = 0;//表单信息是否完整

    //模式:0是新建     1是修改
    private String type = "0";

    /**
     * One of "A" to "D" picks the screen title in initData; it is also sent as ins_type when
     * loading first-level types and as obs_type on submit and save.
     */
    private String listType = "";

    /**
     * Kept as a string from the extras in edit mode and parsed with Integer.parseInt when handed
     * to ObsAddListActivity1, so a new form passes -1.
     */
    private String position = "-1";


    private String safetyLevelId = "";

    /**
     * The picker dialog of the latest showDialog call; the list click listeners dismiss it before
     * acting on the choice.
     */
    private AlertDialog dialog;
    private ListView dialogRecyclerView;
    /**
     * -1 means no safety level is picked; checkDataIsEmpty refuses to upload while it is -1, and
     * submit reads safeBeanList at this index.
     */
    private int levelPosition = -1;

    private int typePosition = -1;

    private String inspectionId = "";

    /**
     * "-1" means no first-level type is picked; the findings picker and checkDataIsEmpty both test
     * for that value, and the group and child positions are read only when it differs.
     */
    private String InsTypeId = "-1";
    private int InsTypeGroupPosition;
    private int InsTypeChildPosition;

    /**
     * InsType2Id is "-1" when no findings row is picked, empty when the findings are typed as free
     * text, and otherwise a findings id; InsType2Pos is the row in insTypeList2.
     */
    private int InsType2Pos = 0;
    private String InsType2Id = "-1";

    private String personInChargeId = "";
    private int personInChargeNameGroupPosition = -1;
    private int personInChargeNameChildPosition = -1;

    private String workLocation = "";
    /**
     * Expandable list of the current dialog, used for both the person picker and the first-level
     * type picker.
     */
    private ExpandableListView personInChargeExpandableListView;
    /**
     * Inflated once in initView and passed to showDialog, which inflates its own list_dialog
     * layout on each call.
     */
    private View Dialogview;

    /**
     * Documents picked on the file platform screen, kept sorted by numeric doc id; the same
     * instance backs trainMeetingFilesAdapter and is put in saved and submitted data.
     */
    private ArrayList<DocBean> allFiles = new ArrayList<>();

    /**
     * Created on the first submit that reaches the upload and reused by later submits from this
     * screen.
     */
    private UploadApi uploadApi;

    /**
     * Picker code read by showDialog and again when a dialog row is clicked: 2 person, 3 type, 4
     * safety level, 5 findings, 6 to 10 block, storey, units, area and location.
     */
    private int spinnerFlag = -1;

    /**
     * Receives the photo upload result; onSuccess moves to the UI thread, turns the reply into
     * image ids with uploadApi.response and posts the form, while an empty id list just closes the
     * progress dialog.
     */
    private UploadApi.IMAGEResultBack imBack = new UploadApi.IMAGEResultBack() {
        @Override
        public void onSuccess(final JSONObject jsonObject) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    Object result;
                    List<String> imids = new ArrayList<>();
                    try {
                        // The result is used only when it is a List, whose elements are treated as
                        // id strings; a thrown exception ends in the picture failure toast and no
                        // form post.
                        result = uploadApi.response(jsonObject);

                        if (result instanceof List) {
                            imids.addAll((List<String>) result);
                            if (imids.size() > 0) {
                                //获取图片imid成功，上传整个表单
                                ObsApplyUpLpadData(imids);
                            }
                        }
                    } catch (Exception e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        showToast(getResources().getString(R.string.picture_fail));
                    }
                }
            });
        }

        // Upload failure closes the progress dialog and shows the picture failure toast; the form
        // is not posted.
        @Override
        public void OnFail(String s, String s1) {
            dismissProgressDialog();
            showToast(getResources().getString(R.string.picture_fail));
        }
    };

    //选择责任人
    private void choosePersonInChargeSpinnerItemOperation(int groupPosition, int childPosition) {
        // Applies a child click from the person dialog, but only when the clicked group has users;
        // the user id is read back through the stored positions, so both fields must be set first.
        if (personInChargeBeanList.size() > 0 && personInChargeBeanList.get(groupPosition).getUser_list().size() > 0) {
            this.personInChargeNameGroupPosition = groupPosition;
            this.personInChargeNameChildPosition = childPosition;
            chargePersonSpinner.setText(personInChargeBeanList.get(groupPosition).getUser_list().get(childPosition).getUser_name());
            personInChargeId = personInChargeBeanList.get(personInChargeNameGroupPosition).getUser_list().get(personInChargeNameChildPosition).getUser_id();
        } else {
            chargePersonSpinner.setText("");
        }
    }

    /**
     * Applies a child click from the type dialog: stores both positions, shows group and type
     * names, records the type id, clears the findings choice and loads the findings for the new
     * type.
     */
    private void chooseInsTypeSpinnerItemOperation(int groupPosition, int childPosition) {
        if (insTypeList1.size() > 0 && insTypeList1.get(groupPosition).getType_list().size() > 0) {
            this.InsTypeGroupPosition = groupPosition;
            this.InsTypeChildPosition = childPosition;
            tvFirstType.setVisibility(View.VISIBLE);
            // A version of 0 selects the Chinese name fields and any other value the English ones;
            // the same test recurs across this screen.
            if (Utils.GetSystemCurrentVersion() == 0) {
                //中版
                tvFirstType.setText(insTypeList1.get(groupPosition).getGroup_name());
                tvType.setText(insTypeList1.get(groupPosition).getType_list().get(childPosition).getType_name());
            } else {
                //英版
                tvFirstType.setText(insTypeList1.get(groupPosition).getGroup_name_en());
                tvType.setText(insTypeList1.get(groupPosition).getType_list().get(childPosition).getType_name_en());
            }
            // Picking a type immediately loads its findings list, and the findings chosen from
            // the old type's list are dropped. The findings picker therefore always reflects the
            // latest type.
            this.InsTypeId = insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_id();
            this.InsType2Id = "-1";
            this.InsType2Pos = 0;
            type_of_findings.setText("");
            //查询第二集检查项目
            queryInsTypeList2(InsTypeId);
        } else {
            chargePersonSpinner.setText("");
        }
    }


    //选择检查类型集合
    private void chooseTypeItemOperation(int position) {
        // Stores the clicked row of typeOfInspectionList and its type id in inspectionId, then
        // shows its name in tvType.
        if (typeOfInspectionList.size() > 0) {
            this.typePosition = position;
            this.inspectionId = typeOfInspectionList.get(typePosition).getType_id();
            if (Utils.GetSystemCurrentVersion() == 0) {
                //中版
                tvType.setText(typeOfInspectionList.get(position).getType_name());
            } else {
                //英版
                tvType.setText(typeOfInspectionList.get(position).getType_name_en());
            }
        }
    }

    //选择安全等级
    private void chooseSafeSpinnerItemOperation(int type_position) {
        // Stores the clicked row as levelPosition, which saveAllData and ObsApplyUpLpadData read
        // later; the level id is turned into a string by concatenation, so an id of 3 gives "3".
        if (safeBeanList.size() > 0) {
            this.levelPosition = type_position;
            this.safetyLevelId = "" + safeBeanList.get(levelPosition).getLevel_id();
            if (Utils.GetSystemCurrentVersion() == 0) {
                //中版
                safeSpinner.setText(safeBeanList.get(type_position).getDescription());
            } else {
                //英版
                safeSpinner.setText(safeBeanList.get(type_position).getDescription_en());
            }
        } else {
            timeText.setText("");
        }
    }

    private void chooseInsTypeList2ItemOperation(int findings_position) {
        // Stores the clicked findings row and its id as a string; ObsApplyUpLpadData later sends
        // the label text set here as both the Chinese and English findings name.
        if (insTypeList2.size() > 0) {
            this.InsType2Pos = findings_position;
            this.InsType2Id = "" + insTypeList2.get(this.InsType2Pos).getFindings_id();
            if (Utils.GetSystemCurrentVersion() == 0) {
                //中版
                type_of_findings.setText(insTypeList2.get(findings_position).getFindings_name());
            } else {
                //英版
                type_of_findings.setText(insTypeList2.get(findings_position).getFindings_name_en());
            }
        }
    }

    /**
     * 新增图片
     */
    private int[] strs = {R.string.use_camera, R.string.choose_image};
    private ListView PhotoSelectionListView;
    private AlertDialog PhotoSelectionDialog;
    /**
     * Photo paths in slot order: index i matches slot i in imagelayout and delete button i in
     * imageLinDel, and it is the list uploaded on submit and saved as pic_list.
     */
    private List<String> fileStr = new ArrayList<>();
    /**
     * Timestamp file name of the pending camera photo, such as a millisecond count followed by
     * ".jpg".
     */
    private String camera_photo_name = "";
    /**
     * File Uri of the pending camera photo; onActivityResult treats a result as a camera photo
     * whenever this is set and its file exists, before it looks at the request code.
     */
    private Uri captureFileUri = null;
    /**
     * Gathers camera file paths and Base64 text of album and restored images as they are added.
     */
    private ArrayList<String> bitmapString = new ArrayList<>();
    /**
     * Location level from 1 for block to 5 for location, passed to WorkLocationAdapter when the
     * options arrive.
     */
    private int worklocationTypeFlag = 0;//工作区域类型

    /**
     * Finds the views, registers click listeners and builds each adapter over an empty list that
     * the query callbacks later fill in place, so adapters never need to be swapped for those
     * pickers.
     */
    @Override
    public void initView() {

        title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        leftBtn = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);

        progromSpinner = (TextView) findViewById(R.id.progrom_spinner);

        tvFirstType = findViewById(R.id.tv_first_type);

        safeSpinner = (TextView) findViewById(R.id.safe_level_spinner);

        blockSpinner = (TextView) findViewById(R.id.block_spinner);
        tvLocation2 = (TextView) findViewById(R.id.tv_location2);
        tvLocation3 = (TextView) findViewById(R.id.tv_location3);
        tvLocation4 = (TextView) findViewById(R.id.tv_location4);
        tvLocation5 = (TextView) findViewById(R.id.tv_location5);
        tvLocation2.setOnClickListener(this);
        tvLocation3.setOnClickListener(this);
        tvLocation4.setOnClickListener(this);
        tvLocation5.setOnClickListener(this);

        tvType = (TextView) findViewById(R.id.type_of_inspection);

        type_of_findings = (TextView) findViewById(R.id.type_of_findings);
        type_of_findings.setOnClickListener(this);

        etOfFindings = (EditText) findViewById(R.id.et_of_findings);

        chargePersonSpinner = (TextView) findViewById(R.id.charge_person_spinner);

        addPersonBtn = (TextView) findViewById(R.id.add_per_btn);//添加审阅人

        addDeviceBtn = (TextView) findViewById(R.id.add_equipment_btn);

        docChoiceSpinner = (TextView) findViewById(R.id.doc_choiceSpinner);

        timeText = (TextView) findViewById(R.id.time_level_spinner);

        tvAddList = (TextView) findViewById(R.id.tv_add_list);

        edTitle = (EditText) findViewById(R.id.et_title);

        tvContent = (EditText) findViewById(R.id.et_content);

        ivCMSButton = findViewById(R.id.iv_cms_button);

        imagelayout = (LinearLayout) findViewById(R.id.image_lin);
        imageLinDel = (LinearLayout) findViewById(R.id.image_lin_del);

        llPerContent = (LinearLayout) findViewById(R.id.ll_per_content);
        llDocContent = (LinearLayout) findViewById(R.id.ll_doc_content);

        personMyList = (MyListView) findViewById(R.id.listview_person);

        docListview = (MyListView) findViewById(R.id.doc_listview);

        addPerScan = (ImageButton) findViewById(R.id.add_per_scan);
        addPerIb = (ImageButton) findViewById(R.id.add_per_ib);

        addEquipmentScan = (ImageButton) findViewById(R.id.add_equipment_scan);
        addEquipmentIb = (ImageButton) findViewById(R.id.add_equipment_ib);


        submit_btn = (TextView) findViewById(R.id.submit_btn);//提交


        submit_btn.setOnClickListener(this);
        tvAddList.setOnClickListener(this);
        blockSpinner.setOnClickListener(this);
        chargePersonSpinner.setOnClickListener(this);
        ivCMSButton.setOnClickListener(this);
        safeSpinner.setOnClickListener(this);
        addPersonBtn.setOnClickListener(this);
        addDeviceBtn.setOnClickListener(this);

        addPerScan.setOnClickListener(this);
        addPerIb.setOnClickListener(this);
        addEquipmentScan.setOnClickListener(this);
        addEquipmentIb.setOnClickListener(this);

        docChoiceSpinner.setOnClickListener(this);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The 100 pixels are taken off before dividing into three slot widths.
        width = displayMetrics.widthPixels - 100;
        widthPiexl = width / 3;

        safePersonInBeans_2 = new ArrayList<>();
        // The adapter keeps this list instance, which is why later code only clears and refills
        // it.
        personMyListViewAdapter = new PersonMyListViewAdapter(safePersonInBeans_2);
        personMyList.setAdapter(personMyListViewAdapter);

        Dialogview = getLayoutInflater().inflate(R.layout.list_dialog, null);

        typeOfInspectionList = new ArrayList<>();
        obsTypeAdapter = new ObsTypeAdapter(typeOfInspectionList);
        //检查类型
        tvType.setOnClickListener(this);

        //集合检查类型
        insTypeList1 = new ArrayList<>();
        typeList1Adapter = new InsTypsList1Adapter(insTypeList1, ObsApplyCopyActivity.this);
        insTypeList2 = new ArrayList<>();
        insTypeList2Adapter = new InsTypeList2Adapter(insTypeList2);

        //集卡区域（block）
        progromBlockBeanList = new ArrayList<>();
        blockAdapter = new SafeBlockAdapter(progromBlockBeanList);
        blockSpinner.setOnClickListener(this);

        mWorkLocationList = new ArrayList<>();

        //责任人
        personInChargeBeanList = new ArrayList<>();
        personInChargeExpandableAdapter = new PersonInChargeExpandableAdapter(personInChargeBeanList, this);
        chargePersonSpinner.setOnClickListener(this);

        //安全等级
        safeBeanList = new ArrayList<>();
        dialogSafeAdapter = new DialogSafeAdapter(safeBeanList);
        safeSpinner.setOnClickListener(this);

        trainMeetingFilesAdapter = new TrainingMeetingFilesAdapter1(allFiles);
        docListview.setAdapter(trainMeetingFilesAdapter);
        // A tap on a document opens PDFs in the PDF viewer and image types in the image viewer;
        // other types do nothing.
        docListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final DocBean bean = allFiles.get(position);
                String docType = bean.getDocType();
                String path = bean.getDocPath();
                Log.e("docType", docType);
                Log.e("点击事件", "点击事件");
                if (docType.equals("pdf")) {
                    //PDF文件
                    Intent intent = new Intent(ObsApplyCopyActivity.this, DataBasePDFDActivity.class);
                    Bundle bundle = new Bundle();
                    // The PDF path is the catalog prefix plus the stored doc path, while the image
                    // path below puts a "/" between them.
                    bundle.putString("path", NetApi.PDF_CATALOG_PATH_2 + path);
                    bundle.putString("flag", "0");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    if (judgeColor(docType)) {
                        Intent intent = new Intent(ObsApplyCopyActivity.this, DatabaseImgActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("img", NetApi.PDF_CATALOG_PATH_2 + "/" + path);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * Returns true when the name equals an entry of Config.img, ignoring case; the document click
     * uses it to decide whether a non-PDF opens in the image viewer.
     */
    private boolean judgeColor(String name) {
        for (int i = 0; i < Config.img.length; i++) {
            if (name.equalsIgnoreCase(Config.img[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_obs_apply;
    }

    @Override
    public void initData() {

        //创建阶段需要传递的参数
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        type = bundle.getString("type");
        int pagesize = bundle.getInt("size"); //pagesize大于1时隐藏“提交按钮”

        listType = bundle.getString("listType");
        Logger.e("AAA----listType", listType);


        // A listType outside "A" to "D" leaves the title unset.
        if (listType.equals("A")) {
            title.setText(getResources().getString(R.string.ins_guide_safe));
        } else if (listType.equals("B")) {
            title.setText(getResources().getString(R.string.ins_guide_environment));
        } else if (listType.equals("C")) {
            title.setText(getResources().getString(R.string.ins_guide_quality));
        } else if (listType.equals("D")) {
            title.setText(getResources().getString(R.string.ins_guide_defect));
        }

        // When the caller reports more than one page, the submit button is hidden and the form can
        // only be handed on through the add-list button.
        if (pagesize > 1) {
            submit_btn.setVisibility(View.GONE);
        }

        Logger.e("type", "" + type);
        if (type.equals("1")) {
            //修改
            position = bundle.getString("position");
            ObsApplySaveData obsApplySaveDataBean = (ObsApplySaveData) bundle.getSerializable("saveData");
            index_key = bundle.getInt("index_key");
            Logger.e("obsApplySaveDataBean.getIs_empty_data()", "" + obsApplySaveDataBean.getIs_empty_data());

            Logger.e("123", "" + obsApplySaveDataBean.getIs_empty_data().equals("0"));
            // An Is_empty_data of "0" means the cached draft has no fields, so only the first plus
            // slot is added; any other value restores the draft and its photo slots.
            if (obsApplySaveDataBean.getIs_empty_data().equals("0")) {
                //没有缓存数据
                addImage();
            } else {
                SetDataFromCache(obsApplySaveDataBean);
            }
        } else {
            //新建
            addImage();
        }

        // Both branches load the same processing message for the progress dialog.
        if (Utils.GetSystemCurrentVersion() == 0) {
            //中版
            msg = getString(R.string.processing);
        } else {
            //英版
            msg = getString(R.string.processing);
        }

        progromSpinner.setText(projectName);


        // The three queries are sent one after another without waiting, each showing the progress
        // dialog; the cache restore above has already run, so restored labels come from the cache,
        // not from these lists.
        queryInsTypeList1();//查询一级二级类型列表
        queryPersonInCharge();//查询检查责任人
        querySafeLevel();//查询安全等级

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            //责任人选择
            case R.id.charge_person_spinner:
                spinnerFlag = 2;
                showDialog(Dialogview);
                break;
            //安全等级
            case R.id.safe_level_spinner:
                spinnerFlag = 4;
                showDialog(Dialogview);
                break;

            //添加人员
            case R.id.add_per_btn:
                // The current reviewers go to ObsApplyAddPersonActivity, and the replacement list
                // returns under personLiableSeletedCode in onActivityResult.
                Intent intent = new Intent(ObsApplyCopyActivity.this, ObsApplyAddPersonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("projectId", projectId);
                bundle.putSerializable("list", safePersonInBeans_2);
                intent.putExtras(bundle);
                startActivityForResult(intent, ConstantValue.personLiableSeletedCode);
                break;

            //文档选择
            case R.id.doc_choiceSpinner:
                // The current documents are passed so the file platform screen can show them as
                // selected; the new selection returns under SelectedFiles.
                Intent intent5 = new Intent(ObsApplyCopyActivity.this, TrainAndMettingFilePlatformActivity.class);
                intent5.putParcelableArrayListExtra("selectedfiles", allFiles);
                intent5.putExtra("flag", "0");
                intent5.putExtra("projectId", projectId);
                startActivityForResult(intent5, ConstantValue.SelectedFiles);
                break;

            //添加事项
            case R.id.tv_add_list:
                // In new mode a title is required; the packed form goes to ObsAddListActivity1
                // with operate_type "0" and this screen finishes.
                if (type.equals("0")) {
                    //创建阶段进入 点击 添加列表->跳转到新页面
                    if (edTitle.getText().toString().trim().isEmpty()) {
                        showToast(getResources().getString(R.string.obs_apply_title_hint));
                    } else {
                        //数据
                        ObsApplySaveData obsApplySaveDataBean = saveAllData();
                        Intent intent_add = new Intent(ObsApplyCopyActivity.this, ObsAddListActivity1.class);
                        //所有参数
                        Bundle bundle_add = new Bundle();
                        bundle_add.putString("projectId", projectId);
                        bundle_add.putString("projectName", projectName);
                        bundle_add.putInt("position", Integer.parseInt(position));
                        bundle_add.putSerializable("saveData", obsApplySaveDataBean);
                        //修改状态
                        bundle_add.putString("operate_type", "0");
                        bundle_add.putString("listType", listType);
                        intent_add.putExtras(bundle_add);
                        startActivity(intent_add);
                        finish();
                    }
                } else {
                    //修改阶段进入 点击 添加列表->在传递回去页面中添加->直接保存->关闭页面
                    ObsApplySaveData obsApplySaveDataBean = saveAllData();
                    Intent intent4 = new Intent(ObsApplyCopyActivity.this, ObsAddListActivity1.class);
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("projectId", projectId);
                    bundle4.putString("projectName", projectName);
                    bundle4.putInt("position", Integer.parseInt(position));
                    bundle4.putSerializable("saveData", obsApplySaveDataBean);
                    //修改状态
                    bundle4.putString("operate_type", "0");
                    bundle4.putString("listType", listType);
                    intent4.putExtras(bundle4);
                    setResult(4352, intent4);
                    finish();
                }
                break;

            //提交
            case R.id.submit_btn:
                checkDataIsEmpty();
                break;

            //检查类型
            case R.id.type_of_inspection:
                spinnerFlag = 3;
                showDialog(Dialogview);
                break;

            //区域选择
            case R.id.block_spinner:
                // Block is level 1 for the adapter, picker code 6 for the dialog and "block" as
                // the type sent to the server.
                worklocationTypeFlag = 1;
                spinnerFlag = 6;
                worklocationType = "block";
                showDialog(Dialogview);
                break;


            //发现事项
            case R.id.type_of_findings:
                // An empty or unset ("-1") type id blocks the findings dialog.
                if (TextUtils.isEmpty(InsTypeId) || InsTypeId.equals("-1")) {
                    showToast(getResources().getString(R.string.obs_type_of_obs_not_selected));
                } else {
                    spinnerFlag = 5;
                    showDialog(Dialogview);
                }
                break;

            // The storey, units, area and location cases follow the same pattern, with levels 2 to
            // 5 and picker codes 7 to 10.
            case R.id.tv_location2:
                //区域选择
                worklocationType = "storey";
                worklocationTypeFlag = 2;
                spinnerFlag = 7;
                showDialog(Dialogview);
                break;

            case R.id.tv_location3:
                //区域选择
                worklocationType = "units";
                worklocationTypeFlag = 3;
                spinnerFlag = 8;
                showDialog(Dialogview);
                break;

            case R.id.tv_location4:
                //区域选择
                worklocationType = "area";
                worklocationTypeFlag = 4;
                spinnerFlag = 9;
                showDialog(Dialogview);
                break;

            case R.id.tv_location5:
                //区域选择
                worklocationType = "location";
                worklocationTypeFlag = 5;
                spinnerFlag = 10;
                showDialog(Dialogview);
                break;


            default:
                break;
        }
    }

    /**
     * Packs the whole form, including list positions, into an ObsApplySaveData for
     * ObsAddListActivity1 or the caller. Login and user info come from preferences; if anything
     * throws, such as missing preference data, it logs and returns null.
     */
    private ObsApplySaveData saveAllData() {
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBeanDB = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            ObsApplySaveData obsApplySaveDataBean = new ObsApplySaveData();
            obsApplySaveDataBean.setIndex_key(index_key);
            obsApplySaveDataBean.setIs_empty_data("1");//传递数据

            obsApplySaveDataBean.setUid(loginBean.getUid());
            obsApplySaveDataBean.setToken(loginBean.getToken());

            obsApplySaveDataBean.setCompany_id(userInfoBeanDB.getCompany_id());//获取公司ID

            obsApplySaveDataBean.setObs_type(listType);//检查项目类型

            obsApplySaveDataBean.setProject_id(projectId);//项目ID
            obsApplySaveDataBean.setProject_name(projectName);//项目NAME

            //中英标题1 类型1
            Logger.e("saveAllData InsTypeId", InsTypeId);
            // A picked type stores both names, its id and its positions, so SetDataFromCache can
            // show the labels and reload the findings without the type lists.
            if (!InsTypeId.equals("-1")) {
                //表示用户选择了一种类型
                infoIscomplete++;
                Logger.e("InsTypeId", "" + infoIscomplete);
                obsApplySaveDataBean.setGroup_name(insTypeList1.get(InsTypeGroupPosition).getGroup_name());
                obsApplySaveDataBean.setGroup_name_en(insTypeList1.get(InsTypeGroupPosition).getGroup_name_en());
                obsApplySaveDataBean.setIns_type_id(InsTypeId);
                obsApplySaveDataBean.setIns_type_group_position(InsTypeGroupPosition);
                obsApplySaveDataBean.setIns_type_child_postion(InsTypeChildPosition);
                obsApplySaveDataBean.setType_id(insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_id());
                obsApplySaveDataBean.setType_name(insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_name());
                obsApplySaveDataBean.setType_name_en(insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_name_en());
            } else {
                obsApplySaveDataBean.setIns_type_id(InsTypeId);
            }

            //中英标题2 类型2
            if (!InsType2Id.equals("-1")) {
                //表示用户选择了一种类型2
                infoIscomplete++;
                Logger.e("InsType2Id", "" + infoIscomplete);
                obsApplySaveDataBean.setIns_type_2_id(InsType2Id);
                // An empty InsType2Id means free-text findings, so the edit box text goes into
                // both name fields and the findings id is empty.
                if (TextUtils.isEmpty(InsType2Id)) {
                    //编辑框写入
                    Logger.e("AAA", "AAA");
                    obsApplySaveDataBean.setFindings_id("");
                    obsApplySaveDataBean.setFindings_name(etOfFindings.getText().toString().trim());
                    obsApplySaveDataBean.setFindings_name_en(etOfFindings.getText().toString().trim());
                } else {
                    //类型选择写入
                    Logger.e("bbb", "bbb");
                    Logger.e("InsType2Id", InsType2Id);
                    Logger.e("存入的InsType2Pos====", "" + InsType2Pos);
                    obsApplySaveDataBean.setFindings_id(InsType2Id);
                    obsApplySaveDataBean.setIn_type2_pos(InsType2Pos);

                    obsApplySaveDataBean.setFindings_name(insTypeList2.get(InsType2Pos).getFindings_name());
                    obsApplySaveDataBean.setFindings_name_en(insTypeList2.get(InsType2Pos).getFindings_name_en());
                }

            } else {
                //表示用户选择类型2 是其他
                if (etOfFindings.isShown()) {
                    //表示所在其他-编辑框
                    infoIscomplete++;
                }
                Logger.e("AAA", "AAA");
                obsApplySaveDataBean.setFindings_id("");
                obsApplySaveDataBean.setFindings_name(etOfFindings.getText().toString().trim());
                obsApplySaveDataBean.setFindings_name_en(etOfFindings.getText().toString().trim());
                obsApplySaveDataBean.setIns_type_2_id(InsType2Id);
            }

            obsApplySaveDataBean.setWblock(block);//block
            obsApplySaveDataBean.setStorey(storey);//storey
            obsApplySaveDataBean.setUnits(units);//units
            obsApplySaveDataBean.setArea(area);//area
            obsApplySaveDataBean.setWlocation(location);
            obsApplySaveDataBean.setWorklocation_id(worklocationId);

            // Only a full location choice sets worklocationId, so picking a block without reaching
            // location adds nothing to the score here.
            if (!worklocationId.isEmpty()) {
                infoIscomplete++;
            }
            obsApplySaveDataBean.setBlock(worklocationId);//区域

            // The five location levels are joined with commas, for example block "B1", storey "3F"
            // and the rest empty give "B1,3F,,,".
            obsApplySaveDataBean.setSecondary_region(block + "," + storey + "," + units + "," + area + "," + location);//区域

            if (safePersonInBeans_2.size() > 0) {
                Logger.e("safePersonInBeans_2.size()>0", "safePersonInBeans_2.size()>0");
                infoIscomplete++;
                obsApplySaveDataBean.setUser_list(safePersonInBeans_2);
            } else {
                Logger.e("safePersonInBeans_2.size()", "" + safePersonInBeans_2.size());
                Logger.e("safePersonInBeans_2.size()=0", "safePersonInBeans_2.size()=0");
                obsApplySaveDataBean.setUser_list(safePersonInBeans_2);
            }

            //处理文档

            if (allFiles.size() > 0) {
                obsApplySaveDataBean.setDoc_list(allFiles);
            } else {
                obsApplySaveDataBean.setDoc_list(allFiles);
            }
            //安全等级
            if (levelPosition != -1) {
                infoIscomplete++;
                Logger.e("levelPosition>0", "" + infoIscomplete);
                obsApplySaveDataBean.setSafety_level_pos(levelPosition);//安全等级缓存位置
                obsApplySaveDataBean.setSafety_level("" + safeBeanList.get(levelPosition).getLevel_id());
                obsApplySaveDataBean.setSafety_description(safeBeanList.get(levelPosition).getDescription());
                obsApplySaveDataBean.setSafety_description_en(safeBeanList.get(levelPosition).getDescription_en());
                obsApplySaveDataBean.setFixed_time(safeBeanList.get(levelPosition).getFixed_time());
            } else {
                obsApplySaveDataBean.setSafety_level_pos(levelPosition);//安全等级缓存位置
            }

            // The cached title is the text in edTitle. Untyped, it is the English group name of
            // the picked type.
            if (!edTitle.getText().toString().trim().isEmpty()) {
                obsApplySaveDataBean.setTitle(edTitle.getText().toString().trim());
            } else if (!InsTypeId.equals("-1")) {
                obsApplySaveDataBean.setTitle(insTypeList1.get(InsTypeGroupPosition).getGroup_name_en());
            } else {
                obsApplySaveDataBean.setTitle("");
            }
            obsApplySaveDataBean.setDescription(tvContent.getText().toString().trim());
            // The first-type label is non-empty once a type has been picked or restored, so this
            // counts the type a second time on top of the InsTypeId check.
            if (!tvFirstType.getText().toString().trim().isEmpty()) {
                infoIscomplete++;
                Logger.e("edTitle", "" + infoIscomplete);
            }
            if (!tvContent.getText().toString().trim().isEmpty()) {
                infoIscomplete++;
                Logger.e("tvContent", "" + infoIscomplete);
            }

            obsApplySaveDataBean.setForm_is_complete(infoIscomplete);//表单完整度

            // The fileStr list object itself is passed, holding the local file paths of the
            // photos.
            obsApplySaveDataBean.setPic_list(fileStr);

            obsApplySaveDataBean.setLatitude(latitude);
            obsApplySaveDataBean.setLongitude(longitude);
            obsApplySaveDataBean.setLocation("");
            return obsApplySaveDataBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a new dialog from a freshly inflated list_dialog on each call and sets it up from
     * spinnerFlag. Cases 2 and 3 show the expandable list, cases 4 and 5 reuse loaded adapters,
     * and cases 6 to 10 start a location query whose callback sets the list adapter later.
     */
    private void showDialog(View view) {

        dialog = new AlertDialog.Builder(this).create();
        View view1 = getLayoutInflater().inflate(R.layout.list_dialog, null);

        TextView title = (TextView) view1.findViewById(R.id.title);
        dialogRecyclerView = (ListView) view1.findViewById(R.id.dialog_list);
        personInChargeExpandableListView = (ExpandableListView) view1.findViewById(R.id.expand_list);

        switch (spinnerFlag) {
            case 0:
                break;
            case 1:
                //区域（暂时没走这里）
                title.setText(getResources().getString(R.string.block));
                dialogRecyclerView.setAdapter(blockAdapter);
                break;
            case 2:
                //责任人
                dialogRecyclerView.setVisibility(View.GONE);
                personInChargeExpandableListView.setVisibility(View.VISIBLE);
                title.setText(getResources().getString(R.string.obs_receiver));
                personInChargeExpandableListView.setAdapter(personInChargeExpandableAdapter);
                personInChargeExpandableListView.setGroupIndicator(null);

                personInChargeExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        // The child click listener returns true, marking the click as handled.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (personInChargeBeanList.size() > 0) {
                            choosePersonInChargeSpinnerItemOperation(groupPosition, childPosition);
                        }
                        return true;
                    }

                });
                break;
            case 3:
                //检查类型
                title.setText(getResources().getString(R.string.safe_check_type_of_inspection));
                dialogRecyclerView.setVisibility(View.GONE);
                personInChargeExpandableListView.setVisibility(View.VISIBLE);
                personInChargeExpandableListView.setAdapter(typeList1Adapter);
                personInChargeExpandableListView.setGroupIndicator(null);

                personInChargeExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (insTypeList1.size() > 0) {
                            chooseInsTypeSpinnerItemOperation(groupPosition, childPosition);
                        }
                        return true;
                    }

                });
                break;
            case 4:
                //安全等级
                title.setText(getResources().getString(R.string.safety_grade));
                dialogRecyclerView.setAdapter(dialogSafeAdapter);
                break;

            case 5:
                //发现事项
                title.setText(getResources().getString(R.string.safe_check_type_of_findings));
                dialogRecyclerView.setAdapter(insTypeList2Adapter);
                break;

            // The dialog opens with an empty list, which fills in when
            // queryNewWorkLocationCallback sets a new adapter on dialogRecyclerView.
            case 6:
                //区域
                title.setText(getResources().getString(R.string.obs_worklocation_type_of_block));
                queryNewWorkLocation();
                break;

            case 7:
                title.setText(getResources().getString(R.string.obs_worklocation_type_of_storey));
                queryNewWorkLocation();
                break;
            case 8:
                title.setText(getResources().getString(R.string.obs_worklocation_type_of_units));
                queryNewWorkLocation();
                break;
            case 9:
                title.setText(getResources().getString(R.string.obs_worklocation_type_of_area));
                queryNewWorkLocation();
                break;
            case 10:
                title.setText(getResources().getString(R.string.obs_worklocation_type_of_location));
                queryNewWorkLocation();
                break;
            default:
                break;
        }

        dialog.setView(view1);
        // Clears the project label's selected state when the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (progromSpinner.isSelected()) {
                    progromSpinner.setSelected(false);
                }
            }
        });
        dialog.show();


        // Set after show, on the list of this dialog; it reads spinnerFlag at click time, which is
        // still the value set before this dialog opened.
        dialogRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (dialog != null) {
                    dialog.dismiss();
                }
                switch (spinnerFlag) {
                    case 1:
                        break;
                    case 2:
                        //责任人
                        break;
                    case 3:
                        //检查类型
                        chooseTypeItemOperation(position);
                        break;
                    case 4:
                        //安全等级
                        chooseSafeSpinnerItemOperation(position);
                        break;

                    case 5:
                        //发现事项
                        chooseInsTypeList2ItemOperation(position);
                        break;

                    case 6:
                        //block
                        block = mWorkLocationList.get(position).getBlock();
                        if (!blockSpinner.getText().toString().equals(block)) {
                            tvLocation2.setText(getResources().getString(R.string.obs_worklocation_storey));
                            storey = "";
                            tvLocation3.setText(getResources().getString(R.string.obs_worklocation_units));
                            units = "";
                            tvLocation4.setText(getResources().getString(R.string.obs_worklocation_area));
                            area = "";
                            tvLocation5.setText(getResources().getString(R.string.obs_worklocation_location));
                            location = "";
                            worklocationId = "";
                        }
                        blockSpinner.setText(mWorkLocationList.get(position).getBlock());
                        break;
                    case 7:
                        //storey
                        storey = mWorkLocationList.get(position).getStorey();
                        // The same reset rule applies per level: a changed storey clears units,
                        // area and location, a changed unit clears area and location, and a
                        // changed area clears location.
                        if (!tvLocation2.getText().toString().equals(storey)) {
                            tvLocation3.setText(getResources().getString(R.string.obs_worklocation_units));
                            units = "";
                            tvLocation4.setText(getResources().getString(R.string.obs_worklocation_area));
                            area = "";
                            tvLocation5.setText(getResources().getString(R.string.obs_worklocation_location));
                            location = "";
                            worklocationId = "";
                        }
                        tvLocation2.setText(mWorkLocationList.get(position).getStorey());
                        break;
                    case 8:
                        //units
                        units = mWorkLocationList.get(position).getUnits();
                        if (!tvLocation3.getText().toString().equals(units)) {
                            tvLocation4.setText(getResources().getString(R.string.obs_worklocation_area));
                            area = "";
                            tvLocation5.setText(getResources().getString(R.string.obs_worklocation_location));
                            location = "";
                            worklocationId = "";
                        }
                        tvLocation3.setText(mWorkLocationList.get(position).getUnits());
                        break;
                    case 9:
                        //area
                        area = mWorkLocationList.get(position).getArea();
                        if (!tvLocation4.getText().toString().equals(area)) {
                            tvLocation5.setText(getResources().getString(R.string.obs_worklocation_location));
                            location = "";
                            worklocationId = "";
                        }
                        tvLocation4.setText(mWorkLocationList.get(position).getArea());
                        break;
                    case 10:
                        //Location
                        location = mWorkLocationList.get(position).getLocation();
                        worklocationId = mWorkLocationList.get(position).getId();
                        tvLocation5.setText(mWorkLocationList.get(position).getLocation());
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Adds a plus slot when there is none: the first slot on an empty layout, or a new slot after
     * the last one when that slot holds a photo and there are fewer than three slots. Then it sets
     * the click listener on each slot again.
     */
    private void addImage() {
        Logger.e("addImage", "addImage");
        Logger.e("widthPiexl==", "" + widthPiexl);

        Boolean isFirst = true;
        //先添加最前面一张
        if (imagelayout.getChildCount() == 0) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPiexl, widthPiexl);
            lp.topMargin = 10;
            imageView.setLayoutParams(lp);

            imageView.setImageResource(R.mipmap.add_photo);
            imageView.setTag(R.id.tag_first, isFirst);
            imageView.setTag(R.id.tag_second, 1);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imagelayout.addView(imageView);

        } else {

            //如果大于一张后面添加
            int num = imagelayout.getChildCount();

            // Reads whether the last slot is a plus; a false value allows a new plus. For example
            // two filled slots give num 2, so a plus with tag_second 3 is added, while three
            // filled slots add nothing.
            Boolean isTag = (Boolean) imagelayout.getChildAt(num - 1).getTag(R.id.tag_first);
            if (!isTag) {
                if (num < 3) {
                    ImageView imageview = new ImageView(this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPiexl, widthPiexl);
                    lp.topMargin = 10;
                    lp.leftMargin = 20;
                    imageview.setLayoutParams(lp);
                    imageview.setImageResource(R.mipmap.add_photo);
                    imageview.setTag(R.id.tag_first, isFirst);
                    imageview.setTag(R.id.tag_second, num + 1);
                    imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                    imagelayout.addView(imageview);
                }
            }
        }

        for (int i = 0; i < imagelayout.getChildCount(); i++) {
            imagelayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A filled slot opens the image editor for fileStr at its slot index; the plus
                    // slot remembers itself as currentImaview and asks for camera or album.
                    if (!(boolean) v.getTag(R.id.tag_first)) {
                        //tag_first为false表示已有图片，进入编辑；为true表示+号添加操作
                        int position = (int) v.getTag(R.id.tag_second) - 1;
                        String pic = fileStr.get(position);
                        Intent intent_edit = new Intent(ObsApplyCopyActivity.this, ImageEditorActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("imageEditorPic", pic);
                        bundle.putInt("position", position);
                        intent_edit.putExtras(bundle);
                        startActivityForResult(intent_edit, ConstantValue.ImageEditorCode);
                    } else {
                        currentImaview = (ImageView) v;
                        showPhotoSelectionDialog();
                    }
                }
            });
        }
    }

    /**
     * Row 0 of the choice list starts the camera and row 1 opens the gallery picker under
     * selectPhotoFromAlbum; each choice dismisses the dialog.
     */
    public void showPhotoSelectionDialog() {
        PhotoSelectionDialog = new AlertDialog.Builder(this).create();
        View photoSelectionView = getLayoutInflater().inflate(R.layout.photo_selection_listview, null);
        PhotoSelectionListView = (ListView) photoSelectionView.findViewById(R.id.lv_photo_selection);
        PhotoSelectionAdapter personliableAdapter = new PhotoSelectionAdapter(strs);
        PhotoSelectionListView.setAdapter(personliableAdapter);
        PhotoSelectionDialog.setView(photoSelectionView);
        PhotoSelectionDialog.show();

        PhotoSelectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1) {
                    if (position == 0) {
                        takePhoto();
                        PhotoSelectionDialog.dismiss();
                    } else if (position == 1) {
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                        photoPickerIntent.setType("image/*");
                        startActivityForResult(photoPickerIntent, ConstantValue.selectPhotoFromAlbum);
                        PhotoSelectionDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Creates the photo folder if needed, names the file by the current time in milliseconds and
     * starts the camera with request code 1.
     */
    private void takePhoto() {
        //启动并拍照

        File file = new File(Config.PHOTO_SRC);
        if (!file.exists()) {
            file.mkdirs();
        }

        camera_photo_name = System.currentTimeMillis() + ".jpg";
        File out = new File(Config.PHOTO_SRC, camera_photo_name);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file Uri is kept for its path, while the camera app receives the Uri from
        // FileProvider7.getUriForFile for the same file.
        captureFileUri = Uri.fromFile(out);

        Uri uri = FileProvider7.getUriForFile(this, out);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(camera, 1);
    }

    private boolean isDelet = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //拍照文件不存在时清空captureFileUri
        try {
            // A null captureFileUri throws here and is caught, leaving it null, so later results
            // skip the camera branch.
            File file = new File(captureFileUri.getPath());
            if (!file.exists()) {
                captureFileUri = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            captureFileUri = null;
        }
        if (resultCode == RESULT_OK && captureFileUri != null) {
            try {
                // The compressed photo gets a watermark with the current date in the screen
                // language and is saved back over the same file before it is shown.
                Bitmap bit = ImageCompreeUtils.compressBmpFromBmp(captureFileUri.getPath());

                String str;

                if (Utils.GetSystemCurrentVersion() == 0) {
                    //中版
                    str = DateFormatUtils.Date2CNStr(new Date(System.currentTimeMillis()));
                } else {
                    //英版
                    str = DateFormatUtils.CNDateStrTOENDate(new Date(System.currentTimeMillis()));
                }
                Bitmap watermarkBitmap = ImageCompreeUtils.createBitmap(bit, null, str);
                ImageCompreeUtils.saveBitmap(captureFileUri, watermarkBitmap);

                currentImaview.setImageBitmap(watermarkBitmap);

                bitmapString.add(captureFileUri.getPath());


                // Chooses which slot to mark as filled after a delete, from the tapped slot's
                // index and the slot count. For example slot index 1 with two slots gives position
                // 1; slot index 2 with three slots gives 2. Before any delete, isDelet is false
                // and the tapped slot itself is marked.
                int position = 0;
                if ((int) currentImaview.getTag(R.id.tag_second) - 1 == 1) {
                    if (imagelayout.getChildCount() == 1) {
                        position = 0;
                    } else if (imagelayout.getChildCount() == 2) {
                        //表示第一个外面有加号，第一个add位置是0 第二个add位置是1
                        //第二个外面有加号，第一个add位置是-1 第二个add位置是0
                        position = 1;
                    }
                } else if ((int) currentImaview.getTag(R.id.tag_second) - 1 == 2) {
                    if (imagelayout.getChildCount() == 1) {
                        position = 0;
                    } else if (imagelayout.getChildCount() == 3) {
                        //表示第三个外面有加号，第三个add位置是2
                        position = 2;
                    } else if (imagelayout.getChildCount() == 2) {
                        position = 1;
                    }
                } else {
                    //ignore
                }
                if (isDelet) {
                    imagelayout.getChildAt(position).setTag(R.id.tag_first, false);
                } else {
                    imagelayout.getChildAt((int) currentImaview.getTag(R.id.tag_second) - 1).setTag(R.id.tag_first, false);
                }
                // The path is added and a new plus slot appended; captureFileUri is then cleared
                // so a later result cannot reuse this photo, and the delete buttons are rebuilt.
                fileStr.add(captureFileUri.getPath());
                addImage();//添加+号控件
                bit.recycle();
                bit = null;
                captureFileUri = null;
                delImageView();
            } catch (Exception e) {
                e.printStackTrace();
                // If processing fails, a plus slot is still offered again.
                addImage();
            }

        } else if (requestCode == ConstantValue.ImageEditorCode && resultCode == ConstantValue.ImageEditorCode) {
            //接收编辑完成后的图片
            String path = data.getStringExtra("ImageEditorFinishPic");
            int position = data.getIntExtra("position", -1);
            Bitmap bitmap = ImageCompreeUtils.compressBmpFromBmp(path);

            //存入本地
            try {
                OutputStream os = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, os);
                os.flush();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //显示图片
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            byte[] imageByte = baos.toByteArray();
            InputStream input = new ByteArrayInputStream(imageByte);
            bitmap = BitmapFactory.decodeStream(input, null, null);
            ImageView imageView = (ImageView) imagelayout.getChildAt(position);
            imageView.setImageBitmap(bitmap);//显示大图
            fileStr.set(position, path);//替换编辑过后图片路径地址

        } else if (requestCode == ConstantValue.selectPhotoFromAlbum && resultCode == RESULT_OK) {
            // Resolves the gallery Uri to a file path. A JPEG quality 40 copy is then written to
            // Config.PHOTO_SRC, leaving the picked file as it is.
            String realPathFromURI = ImageUtils.getRealPathFromUri(ObsApplyCopyActivity.this, data.getData());
            File imagePath = new File(Config.PHOTO_SRC, System.currentTimeMillis() + ".jpg");
            imagePath.getParentFile().mkdirs();
            Bitmap bit = ImageCompreeUtils.compressBmpFromBmp(realPathFromURI);

            try {
                OutputStream os = new FileOutputStream(imagePath);
                bit.compress(Bitmap.CompressFormat.JPEG, 40, os);
                os.flush();
                os.close();
                //显示图片
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bit.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                byte[] imageByte = baos.toByteArray();
                InputStream input = new ByteArrayInputStream(imageByte);
                bit = BitmapFactory.decodeStream(input, null, null);
                currentImaview.setImageBitmap(bit);


                ByteArrayOutputStream b = new ByteArrayOutputStream();
                bit.compress(Bitmap.CompressFormat.PNG, 100, b);
                // The Base64 text added to bitmapString is made from the quality 40 JPEG bytes.
                String imageEncoded = Base64.encodeToString(imageByte, Base64.DEFAULT);
                bitmapString.add(imageEncoded);

                // Same slot choice as in the camera branch, followed by adding the copy's path, a
                // new plus slot and rebuilt delete buttons.
                int position = 0;
                if ((int) currentImaview.getTag(R.id.tag_second) - 1 == 1) {
                    if (imagelayout.getChildCount() == 1) {
                        position = 0;
                    } else if (imagelayout.getChildCount() == 2) {
                        //表示第一个外面有加号，第一个add位置是0 第二个add位置是1
                        //第二个外面有加号，第一个add位置是-1 第二个add位置是0
                        position = 1;
                    }
                } else if ((int) currentImaview.getTag(R.id.tag_second) - 1 == 2) {
                    if (imagelayout.getChildCount() == 1) {
                        position = 0;
                    } else if (imagelayout.getChildCount() == 3) {
                        //表示第三个外面有加号，第三个add位置是2
                        position = 2;
                    } else if (imagelayout.getChildCount() == 2) {
                        position = 1;
                    }
                } else {
                    //ignore
                }
                if (isDelet) {
                    imagelayout.getChildAt(position).setTag(R.id.tag_first, false);
                } else {
                    imagelayout.getChildAt((int) currentImaview.getTag(R.id.tag_second) - 1).setTag(R.id.tag_first, false);
                }
                fileStr.add(imagePath.getPath());
                addImage();
                delImageView();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == ConstantValue.personLiableSeletedCode && resultCode == ConstantValue.personLiableSeletedCode) {

            if (safePersonInBeans_2.size() > 0) {
                //先清空safePersonInBeans_2
                safePersonInBeans_2.clear();
            }
            ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> obsApplySaveDateBeanList = (ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean>) data.getSerializableExtra("list");
            safePersonInBeans_2.addAll(obsApplySaveDateBeanList);

            if (safePersonInBeans_2.size() > 0) {
                personMyList.setVisibility(View.VISIBLE);
                llPerContent.setVisibility(View.VISIBLE);
            } else {
                personMyList.setVisibility(View.GONE);
                llPerContent.setVisibility(View.GONE);
            }

            personMyListViewAdapter.notifyDataSetChanged();
        } else if (requestCode == ConstantValue.SelectedFiles && resultCode == ConstantValue.SelectedFiles) {

            if (allFiles.size() > 0) {
                allFiles.clear();
                trainMeetingFilesAdapter.notifyDataSetChanged();
            }
            ArrayList<DocBean> selectFiles = data.getParcelableArrayListExtra("selectedfiles");
            GsonUtil.GsonString((selectFiles).toString());
            allFiles.addAll(selectFiles);

            Collections.sort(allFiles, new Comparator<DocBean>() {
                @Override
                public int compare(DocBean lhs, DocBean rhs) {
                    String weight1 = lhs.getDocId();
                    String weight2 = rhs.getDocId();
                    if (Integer.parseInt(weight1) > Integer.parseInt(weight2)) {
                        return 1;
                    }
                    if (Integer.parseInt(weight1) < Integer.parseInt(weight2)) {
                        return -1;
                    }
                    return 0;
                }
            });
            trainMeetingFilesAdapter.notifyDataSetChanged();

            if (allFiles.size() > 0) {
                llDocContent.setVisibility(View.VISIBLE);
            } else {
                llDocContent.setVisibility(View.GONE);
            }
            trainMeetingFilesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the delete buttons from fileStr, one 60 by 60 pixel button per photo. Left margins
     * depend on the index, so with a slot width of 326 they are 261, 288 and 283 pixels.
     */
    public void delImageView() {
        imageLinDel.removeAllViews();
        //删除按钮
        if (fileStr.size() > 0) {
            for (int i = 0; i < fileStr.size(); i++) {
                final int cin = i;
                ImageView imageview = new ImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(60, 60);
                lp.topMargin = 20;

                if (cin == 0) {
                    lp.leftMargin = widthPiexl - 65;
                } else if (cin == 1) {
                    lp.leftMargin = widthPiexl - 38;
                } else if (cin == 2) {
                    lp.leftMargin = widthPiexl - 43;
                }
                imageview.setLayoutParams(lp);
                imageview.setImageResource(R.mipmap.img_del);
                imageview.setTag(R.id.tag_three, true);
                imageview.setTag(R.id.tag_fourth, i);
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                imageLinDel.addView(imageview);
            }
        }
        //删除逻辑
        for (int i = 0; i < imageLinDel.getChildCount(); i++)
            imageLinDel.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buttons keep the index they were given when delImageView last ran, and each
                    // deletion rebuilds them, so the tag is the current index in fileStr.
                    int position = (int) v.getTag(R.id.tag_fourth);
                    isDelet = true;
                    // If the stored index is at or past the current button count, the entry before
                    // it is removed instead; otherwise the button, slot and path at that index go.
                    if (position >= imageLinDel.getChildCount()) {
                        imageLinDel.removeViewAt(position - 1);
                        imagelayout.removeViewAt(position - 1);
                        fileStr.remove(position - 1);
                    } else {
                        imageLinDel.removeViewAt(position);
                        imagelayout.removeViewAt(position);
                        fileStr.remove(position);
                    }

                    // Slots are renumbered from 1 after a removal, so tag_second again matches
                    // fileStr order; then a plus slot is restored and the buttons rebuilt. For
                    // example deleting index 1 of three photos leaves slots 1 and 2 and adds a
                    // plus as slot 3.
                    for (int i = 0; i < imagelayout.getChildCount(); i++) {
                        imagelayout.getChildAt(i).setTag(R.id.tag_second, i + 1);
                    }

                    addImage();
                    delImageView();
                }
            });
    }


    /**
     * block区域查询
     */
    public void queryWorkLocation() {
        showProgressDialog(msg);

        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean inspectionApplyTypeOfInspectionRequestBean = new InspectionApplyTypeOfInspectionRequestBean();
            inspectionApplyTypeOfInspectionRequestBean.setUid(loginBean.getUid());
            inspectionApplyTypeOfInspectionRequestBean.setToken(loginBean.getToken());
            inspectionApplyTypeOfInspectionRequestBean.setProject_id(projectId);
            String json = GsonUtil.GsonString(inspectionApplyTypeOfInspectionRequestBean);
            OkHttpUtils
                    .postString()
                    .url(NetApi.queryWorkLocation)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new queryWorkLocationCallback());

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Same response handling as the other queries: the body is parsed with Gson, errno 0 adds the
     * result, errno 2 opens the login dialog, other errno values show the server message in the
     * screen language, a null bean shows "NO DATA" and an exception shows "Unknown Error".
     */
    public class queryWorkLocationCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();

            String resultBeanValue = response.body().string();
            return GsonUtil.GsonToBean(resultBeanValue, InspectionWorkLocationResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            e.printStackTrace();
        }

        @Override
        public void onResponse(Object response, int id) {
            InspectionWorkLocationResultBean progromResultBean = (InspectionWorkLocationResultBean) response;

            try {
                int isEN = Utils.GetSystemCurrentVersion();
                if (progromResultBean != null) {
                    if (progromResultBean.getErrno() == 0) {
                        //添加数据
                        if (progromResultBean.getResult() != null) {
                            progromBlockBeanList.addAll(progromResultBean.getResult());
                            blockAdapter.notifyDataSetChanged();

                        }
                    } else if (progromResultBean.getErrno() == 2) {
                        Util.showDialogLogin(ObsApplyCopyActivity.this);
                    } else if (progromResultBean.getErrno() == 7) {
                        if (isEN == 0) {
                            //中版
                            showToast(progromResultBean.getErrstr_cn());

                        } else {
                            //英版
                            showToast(progromResultBean.getErrstr());

                        }
                    } else {
                        if (isEN == 0) {
                            //中版
                            showToast(progromResultBean.getErrstr_cn());

                        } else {
                            //英版
                            showToast(progromResultBean.getErrstr());

                        }

                    }
                } else {
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                showToast("Unknown Error");
            }
        }
    }

    /**
     * 责任人查询
     */
    public void queryPersonInCharge() {
        // Posts uid, token and project id; the people returned fill personInChargeBeanList behind
        // the grouped person picker.
        showProgressDialog(msg);

        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean inspectionApplyTypeOfInspectionRequestBean = new InspectionApplyTypeOfInspectionRequestBean();
            inspectionApplyTypeOfInspectionRequestBean.setUid(loginBean.getUid());
            inspectionApplyTypeOfInspectionRequestBean.setToken(loginBean.getToken());
            inspectionApplyTypeOfInspectionRequestBean.setProject_id(projectId);
            String json = GsonUtil.GsonString(inspectionApplyTypeOfInspectionRequestBean);
            OkHttpUtils
                    .postString()
                    .url(NetApi.queryResponsiblePerson)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new queryPersonInChargeCallback());

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    public class queryPersonInChargeCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();

            String resultBeanValue = response.body().string();
            // An empty user_list object becomes an empty array so Gson can read it as a list, for
            // example "user_list":{} becomes "user_list":[].
            resultBeanValue = resultBeanValue.replace("\"user_list\":{}", "\"user_list\":[]");//空对象替换为空数组
            return GsonUtil.GsonToBean(resultBeanValue, InspectionPersonInChargeResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            e.printStackTrace();
        }

        @Override
        public void onResponse(Object response, int id) {

            InspectionPersonInChargeResultBean progromResultBean = (InspectionPersonInChargeResultBean) response;
            GsonUtil.GsonString(progromResultBean);
            try {
                int isEN = Utils.GetSystemCurrentVersion();
                if (progromResultBean != null) {
                    if (progromResultBean.getErrno() == 0) {
                        //添加数据
                        if (progromResultBean.getResult() != null) {
                            // Results are appended, so the list grows by one batch per successful
                            // query.
                            personInChargeBeanList.addAll(progromResultBean.getResult());
                            personInChargeExpandableAdapter.notifyDataSetChanged();

                        }
                    } else if (progromResultBean.getErrno() == 2) {

                        Util.showDialogLogin(ObsApplyCopyActivity.this);

                    } else if (progromResultBean.getErrno() == 7) {
                        if (isEN == 0) {
                            //中版
                            showToast(progromResultBean.getErrstr_cn());

                        } else {
                            //英版
                            showToast(progromResultBean.getErrstr());

                        }
                    } else {
                        if (isEN == 0) {
                            //中版
                            showToast(progromResultBean.getErrstr_cn());

                        } else {
                            //英版
                            showToast(progromResultBean.getErrstr());

                        }

                    }
                } else {
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                showToast("Unknown Error");
            }
        }
    }


    /**
     * 检查类型查询
     */
    public void queryType() {
        // Posts uid, token and project id to the observation type endpoint; its result fills
        // typeOfInspectionList.
        showProgressDialog(msg);

        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean inspectionApplyTypeOfInspectionRequestBean = new InspectionApplyTypeOfInspectionRequestBean();
            inspectionApplyTypeOfInspectionRequestBean.setUid(loginBean.getUid());
            inspectionApplyTypeOfInspectionRequestBean.setToken(loginBean.getToken());
            inspectionApplyTypeOfInspectionRequestBean.setProject_id(projectId);
            String json = GsonUtil.GsonString(inspectionApplyTypeOfInspectionRequestBean);
            OkHttpUtils
                    .postString()
                    .url(NetApi.queryObsType)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new QueryTypeCallback());

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    public class QueryTypeCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();

            String resultBeanValue = response.body().string();
            return GsonUtil.GsonToBean(resultBeanValue, ObsTypeResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
        }

        @Override
        public void onResponse(Object response, int id) {

            ObsTypeResultBean progromResultBean = (ObsTypeResultBean) response;
            GsonUtil.GsonString(progromResultBean);

            try {
                int isEN = Utils.GetSystemCurrentVersion();
                if (progromResultBean != null) {
                    if (progromResultBean.getErrno() == 0) {
                        //添加数据
                        if (progromResultBean.getResult() != null) {
                            typeOfInspectionList.addAll(progromResultBean.getResult());
                            obsTypeAdapter.notifyDataSetChanged();
                        }
                    } else if (progromResultBean.getErrno() == 2) {
                        Util.showDialogLogin(ObsApplyCopyActivity.this);

                    } else if (progromResultBean.getErrno() == 7) {
                        if (isEN == 0) {
                            //中版
                            showToast(progromResultBean.getErrstr_cn());

                        } else {
                            //英版
                            showToast(progromResultBean.getErrstr());

                        }
                    } else {
                        if (isEN == 0) {
                            //中版
                            showToast(progromResultBean.getErrstr_cn());

                        } else {
                            //英版
                            showToast(progromResultBean.getErrstr());

                        }
                    }
                } else {
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                showToast("Unknown Error");
            }
        }
    }


    //安全等级查询

    public void querySafeLevel() {
        // Posts uid, token and project id to the safety level endpoint; its result fills
        // safeBeanList behind dialogSafeAdapter.
        showProgressDialog(msg);

        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean inspectionApplyTypeOfInspectionRequestBean = new InspectionApplyTypeOfInspectionRequestBean();
            inspectionApplyTypeOfInspectionRequestBean.setUid(loginBean.getUid());
            inspectionApplyTypeOfInspectionRequestBean.setToken(loginBean.getToken());
            inspectionApplyTypeOfInspectionRequestBean.setProject_id(projectId);
            String json = GsonUtil.GsonString(inspectionApplyTypeOfInspectionRequestBean);
            OkHttpUtils
                    .postString()
                    .url(NetApi.ObsSafetyLeavel)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new querySafeLevelCallback());

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    public class querySafeLevelCallback extends Callback {
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();
            String resultBeanValue = response.body().string();
            return GsonUtil.GsonToBean(resultBeanValue, InspectionApplySafeLevelResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
        }

        @Override
        public void onResponse(Object response, int id) {

            InspectionApplySafeLevelResultBean PaticipantResultBean = (InspectionApplySafeLevelResultBean) response;
            GsonUtil.GsonString(PaticipantResultBean);
            try {
                int isEN = Utils.GetSystemCurrentVersion();
                if (PaticipantResultBean != null) {
                    if (PaticipantResultBean.getErrno() == 0) {
                        //添加数据
                        if (PaticipantResultBean.getResult() != null) {
                            safeBeanList.addAll(PaticipantResultBean.getResult());
                            dialogSafeAdapter.notifyDataSetChanged();
                        }
                    } else if (PaticipantResultBean.getErrno() == 2) {
                        Util.showDialogLogin(ObsApplyCopyActivity.this);

                    } else if (PaticipantResultBean.getErrno() == 7) {
                        if (isEN == 0) {
                            showToast(PaticipantResultBean.getErrstr_cn());
                        } else {
                            showToast(PaticipantResultBean.getErrstr());
                        }
                    } else {
                        if (isEN == 0) {
                            showToast(PaticipantResultBean.getErrstr_cn());

                        } else {
                            showToast(PaticipantResultBean.getErrstr());

                        }
                    }
                } else {
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                showToast("Unknown Error");
            }
        }
    }

    /**
     * Checks in order: first-level type, full location, title, content, at least one photo and a
     * safety level; the first gap shows a toast and stops. When all are set, the photos upload
     * first and imBack posts the form afterwards.
     */
    private void checkDataIsEmpty() {

        if (InsTypeId.isEmpty() || InsTypeId.equals("-1")) {
            showToast(getResources().getString(R.string.obs_type_of_inspection1_empty));
            return;
        }

        if (worklocationId.isEmpty()) {
            showToast(getResources().getString(R.string.safe_check_work_location_empty));
            return;
        }

        if (edTitle.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.obs_title_empty));
            return;
        }

        if (tvContent.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.obs_content_empty));
            return;
        }

        //图片不能为空
        if (fileStr.size() > 0) {
            if (levelPosition == -1) {
                Toast.makeText(this, "Safety level is required", Toast.LENGTH_SHORT).show();
                return;
            }
            // One UploadApi is created per screen and reused on later taps. The progress dialog is
            // shown for every upload.
            showProgressDialog(msg);
            if (uploadApi == null) {
                uploadApi = new UploadApi();
            }
            uploadApi.request(fileStr, imBack);
        } else {
            Toast.makeText(this, "Photo is required", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * obs检查项目上传接口
     *
     * @param imids
     */
    public void ObsApplyUpLpadData(List<String> imids) {
        // Posts the finished form with the uploaded image ids; it reads safeBeanList and
        // insTypeList1 at the stored positions, so those lists must still hold the entries picked.
        showProgressDialog(msg);

        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBeanDB = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            ObsApplyRequestBean obsApplyRequestBean = new ObsApplyRequestBean();
            obsApplyRequestBean.setUid(loginBean.getUid());
            obsApplyRequestBean.setToken(loginBean.getToken());
            obsApplyRequestBean.setProject_id(projectId);
            obsApplyRequestBean.setCompany_id(userInfoBeanDB.getCompany_id());
            obsApplyRequestBean.setUser_name(userInfoBeanDB.getUser_name());
            obsApplyRequestBean.setCompany_name(userInfoBeanDB.getCompany_name());

            obsApplyRequestBean.setTitle(edTitle.getText().toString().trim());
            obsApplyRequestBean.setDescription(tvContent.getText().toString().trim());

            // Image ids are joined with "|" and no trailing separator, for example ids "11" and
            // "12" give "11|12"; a null list gives an empty string.
            String pictures = "";
            if (imids != null) {
                for (int i = 0; i < imids.size(); i++) {
                    pictures += imids.get(i);
                    if (i != imids.size() - 1) {
                        pictures += "|";//图片用“|”分割
                    }
                }
            }
            obsApplyRequestBean.setPic(pictures);
            // Expects levelPosition and the picked type positions to point at loaded entries, as
            // checkDataIsEmpty makes sure.
            obsApplyRequestBean.setSafety_level("" + safeBeanList.get(levelPosition).getLevel_id());
            obsApplyRequestBean.setFixed_time(safeBeanList.get(levelPosition).getFixed_time());
            obsApplyRequestBean.setUser_list(safePersonInBeans_2);
            //检查文档
            obsApplyRequestBean.setDoc_list(allFiles);
            obsApplyRequestBean.setType_id(insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_id());
            obsApplyRequestBean.setType_name(insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_name());
            obsApplyRequestBean.setType_name_en(insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_name_en());

            // An empty findings id sends the edit box text; any other value, including "-1", is
            // sent as the id along with the findings label text.
            if (TextUtils.isEmpty(InsType2Id)) {
                obsApplyRequestBean.setFindings_id("");
                obsApplyRequestBean.setFindings_name(etOfFindings.getText().toString().trim());
                obsApplyRequestBean.setFindings_name_en(etOfFindings.getText().toString().trim());
            } else {
                obsApplyRequestBean.setFindings_id(InsType2Id);
                obsApplyRequestBean.setFindings_name(type_of_findings.getText().toString());
                obsApplyRequestBean.setFindings_name_en(type_of_findings.getText().toString());
            }

            //检查项目类型
            Logger.e("listType", listType);
            obsApplyRequestBean.setObs_type(listType);

            // Coordinates are sent as their string form, such as "0.0" when never set.
            obsApplyRequestBean.setLatitude(latitude + "");
            obsApplyRequestBean.setLongitude(longitude + "");
            obsApplyRequestBean.setLocation("");

            String json = GsonUtil.GsonString(obsApplyRequestBean);
            OkHttpUtils
                    .postString()
                    .url(NetApi.ObsApplyUpLpadData)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new InspectionApplyUpLpadDataCallback());

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Turns an empty data object into an empty array before parsing; on errno 0 the screen
     * finishes, and the other errno values follow the shared handling.
     */
    public class InspectionApplyUpLpadDataCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();

            String resultBeanValue = response.body().string();
            resultBeanValue = resultBeanValue.replace("\"data\":{}", "\"data\":[]");
            return GsonUtil.GsonToBean(resultBeanValue, InspectionApplyResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            e.printStackTrace();
        }

        @Override
        public void onResponse(Object response, int id) {

            InspectionApplyResultBean inspectionApplyResultBean = (InspectionApplyResultBean) response;
            GsonUtil.GsonString(inspectionApplyResultBean);
            try {
                int isEN = Utils.GetSystemCurrentVersion();
                if (inspectionApplyResultBean != null) {
                    if (inspectionApplyResultBean.getErrno() == 0) {
                        finish();

                    } else if (inspectionApplyResultBean.getErrno() == 2) {
                        Util.showDialogLogin(ObsApplyCopyActivity.this);



                    } else if (inspectionApplyResultBean.getErrno() == 7) {
                        if (isEN == 0) {
                            //中版
                            showToast(inspectionApplyResultBean.getErrstr_cn());
                        } else {
                            //英版
                            showToast(inspectionApplyResultBean.getErrstr());
                        }
                    } else {
                        if (isEN == 0) {
                            //中版
                            showToast(inspectionApplyResultBean.getErrstr_cn());
                        } else {
                            //英版
                            showToast(inspectionApplyResultBean.getErrstr());
                        }
                    }
                } else {
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("Unknown Error");
            }
        }
    }

    /**
     * 缓存
     */
    private int index_key;

    /**
     * Set while a cached draft is being restored; QueryInsTypeList2Callback clears it, and while
     * it is set an errno 7 reply switches to the edit box without a toast.
     */
    private boolean isSetDataFromCache = false;

    /**
     * Restores a cached draft into the form: type ids and positions with their cached labels,
     * findings, location levels, reviewers, documents, safety level, title, description,
     * coordinates and photos. Positions are taken as they are, so they refer to the lists as the
     * server returns them later.
     */
    private void SetDataFromCache(ObsApplySaveData obsApplySaveDataBean) {

        isSetDataFromCache = true;

        try {
            listType = obsApplySaveDataBean.getObs_type();

            // A cached type id other than "-1" restores the positions and labels and reloads the
            // findings list for that type.
            if (!obsApplySaveDataBean.getIns_type_id().equals("-1")) {
                InsTypeId = obsApplySaveDataBean.getIns_type_id();
                InsTypeGroupPosition = obsApplySaveDataBean.getIns_type_group_position();
                InsTypeChildPosition = obsApplySaveDataBean.getIns_type_child_postion();

                tvFirstType.setVisibility(View.VISIBLE);

                if (Utils.GetSystemCurrentVersion() == 0) {
                    //中版
                    tvFirstType.setText(obsApplySaveDataBean.getGroup_name());
                    tvType.setText(obsApplySaveDataBean.getType_name());
                } else {
                    //英版
                    tvFirstType.setText(obsApplySaveDataBean.getGroup_name_en());
                    tvType.setText(obsApplySaveDataBean.getType_name_en());
                }

                Logger.e("InsTypeId.isEmpty()", "" + InsTypeId);
                if (InsTypeId.isEmpty()) {
                    Logger.e("IF  IF  IF", "IF");
                } else {
                    Logger.e("else  else  else", "else");
                    queryInsTypeList2(InsTypeId);
                }
            }


            if (!obsApplySaveDataBean.getIns_type_2_id().equals("-1")) {
                //表示有选择
                InsType2Id = obsApplySaveDataBean.getIns_type_2_id();
                Logger.e("InsType2Id", "" + InsType2Id);

                InsType2Pos = obsApplySaveDataBean.getIn_type2_pos();
                Logger.e("SetDataFromCache====", "" + InsType2Pos);

                Logger.e("SetDataFromCache InsTypeId=", InsTypeId);
                Logger.e("SetDataFromCache InsType2Id=", InsType2Id);

                if (InsTypeId.isEmpty() && InsType2Id.isEmpty()) {
                    etOfFindings.setVisibility(View.GONE);
                    type_of_findings.setVisibility(View.VISIBLE);
                    return;
                } else {
                    // An empty cached findings id means free text, so the edit box is shown with
                    // the cached name; otherwise the picker label shows the cached name in the
                    // screen language.
                    if (TextUtils.isEmpty(InsType2Id)) {
                        etOfFindings.setVisibility(View.VISIBLE);
                        type_of_findings.setVisibility(View.GONE);
                        etOfFindings.setText(obsApplySaveDataBean.getFindings_name());
                    } else {
                        etOfFindings.setVisibility(View.GONE);
                        type_of_findings.setVisibility(View.VISIBLE);
                        if (Utils.GetSystemCurrentVersion() == 0) {
                            //中版
                            type_of_findings.setText(obsApplySaveDataBean.getFindings_name());
                        } else {
                            //英版
                            type_of_findings.setText(obsApplySaveDataBean.getFindings_name_en());
                        }
                    }
                }

            } else {
                //表示编辑框
                Logger.e("else", "else");
                etOfFindings.setText(obsApplySaveDataBean.getFindings_name_en());
            }

            block = obsApplySaveDataBean.getWblock();//block
            storey = obsApplySaveDataBean.getStorey();//storey
            units = obsApplySaveDataBean.getUnits();//units
            area = obsApplySaveDataBean.getArea();//area
            location = obsApplySaveDataBean.getWlocation();
            worklocationId = obsApplySaveDataBean.getWorklocation_id();
            // Only non-empty levels replace the placeholder labels, and worklocationId is restored
            // as cached.
            if (!block.isEmpty()) {
                blockSpinner.setText(block);
            }
            if (!storey.isEmpty()) {
                tvLocation2.setText(storey);
            }
            if (!units.isEmpty()) {
                tvLocation3.setText(units);
            }
            if (!area.isEmpty()) {
                tvLocation4.setText(area);
            }
            if (!location.isEmpty()) {
                tvLocation5.setText(location);
            }


            // Cached reviewers and documents are added to the lists that back their adapters, and
            // their sections are shown when non-empty.
            if (obsApplySaveDataBean.getUser_list().size() > 0) {
                safePersonInBeans_2.addAll(obsApplySaveDataBean.getUser_list());

                personMyList.setVisibility(View.VISIBLE);
                llPerContent.setVisibility(View.VISIBLE);
                personMyListViewAdapter.notifyDataSetChanged();
            } else {
                personMyList.setVisibility(View.GONE);
                llPerContent.setVisibility(View.GONE);
            }

            Logger.e("size", "" + obsApplySaveDataBean.getDoc_list().size());
            //检查文档
            if (obsApplySaveDataBean.getDoc_list().size() > 0) {
                allFiles.addAll(obsApplySaveDataBean.getDoc_list());

                if (allFiles.size() > 0) {
                    llDocContent.setVisibility(View.VISIBLE);
                } else {
                    llDocContent.setVisibility(View.GONE);
                }
                trainMeetingFilesAdapter.notifyDataSetChanged();
            }

            // Only the position and description are restored for the safety level; submit reads
            // safeBeanList at that position once the levels have loaded.
            if (obsApplySaveDataBean.getSafety_level_pos() != -1) {
                levelPosition = obsApplySaveDataBean.getSafety_level_pos();//安全等级缓存位置
                if (Utils.GetSystemCurrentVersion() == 0) {
                    //中版
                    safeSpinner.setText(obsApplySaveDataBean.getSafety_description());
                } else {
                    //英版
                    safeSpinner.setText(obsApplySaveDataBean.getSafety_description_en());
                }
            }

            if (!obsApplySaveDataBean.getTitle().isEmpty()) {
                edTitle.setText(obsApplySaveDataBean.getTitle());
            }
            if (!obsApplySaveDataBean.getDescription().isEmpty()) {
                tvContent.setText(obsApplySaveDataBean.getDescription());
            }

            latitude = obsApplySaveDataBean.getLatitude();
            longitude = obsApplySaveDataBean.getLongitude();


            // Starts with one plus slot; each cached path then fills slot i and appends the next
            // plus. For example two paths fill slot 0, add slot 1, fill slot 1 and add slot 2.
            addImage();

            List<String> pic_list = obsApplySaveDataBean.getPic_list();
            Logger.e("pic_list", "" + pic_list.size());
            if (pic_list.size() > 0) {

                for (int i = 0; i < pic_list.size(); i++) {

                    //显示大图

                    currentImaview = (ImageView) imagelayout.getChildAt(i);
                    String path = pic_list.get(i);

                    File imagePath = new File(path);
                    // Each cached file is compressed and written back over itself as JPEG at
                    // quality 40 before being shown.
                    Bitmap bit = ImageCompreeUtils.compressBmpFromBmp(path);

                    try {
                        OutputStream os = new FileOutputStream(imagePath);
                        bit.compress(Bitmap.CompressFormat.JPEG, 40, os);
                        os.flush();
                        os.close();
                        //显示图片
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bit.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                        byte[] imageByte = baos.toByteArray();
                        InputStream input = new ByteArrayInputStream(imageByte);
                        bit = BitmapFactory.decodeStream(input, null, null);
                        currentImaview.setImageBitmap(bit);

                        ByteArrayOutputStream b = new ByteArrayOutputStream();
                        bit.compress(Bitmap.CompressFormat.PNG, 100, b);
                        String imageEncoded = Base64.encodeToString(imageByte, Base64.DEFAULT);
                        bitmapString.add(imageEncoded);

                        int position = 0;
                        if ((int) currentImaview.getTag(R.id.tag_second) - 1 == 1) {
                            if (imagelayout.getChildCount() == 1) {
                                position = 0;
                            } else if (imagelayout.getChildCount() == 2) {
                                //表示第一个外面有加号，第一个add位置是0 第二个add位置是1
                                //第二个外面有加号，第一个add位置是-1 第二个add位置是0
                                position = 1;
                            }
                        } else if ((int) currentImaview.getTag(R.id.tag_second) - 1 == 2) {
                            if (imagelayout.getChildCount() == 1) {
                                position = 0;
                            } else if (imagelayout.getChildCount() == 3) {
                                //表示第三个外面有加号，第三个add位置是2
                                position = 2;
                            } else if (imagelayout.getChildCount() == 2) {
                                position = 1;
                            }
                        } else {
                            //ignore
                        }

                        // Slot choice and marking follow the same rules as in onActivityResult,
                        // then the path is added, a plus appended and the delete buttons rebuilt.
                        if (isDelet) {
                            imagelayout.getChildAt(position).setTag(R.id.tag_first, false);
                        } else {
                            imagelayout.getChildAt((int) currentImaview.getTag(R.id.tag_second) - 1).setTag(R.id.tag_first, false);
                        }
                        fileStr.add(path);
                        addImage();
                        delImageView();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                addImage();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 新建 集合查询
     */

    private void queryInsTypeList1() {

        showProgressDialog(msg);

        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));


            InsTypeRequestBean insTypeRequestBean = new InsTypeRequestBean();
            insTypeRequestBean.setUid(loginBean.getUid());
            insTypeRequestBean.setToken(loginBean.getToken());

            insTypeRequestBean.setProject_id(projectId);

            insTypeRequestBean.setIns_type(listType);

            String json = GsonUtil.GsonString(insTypeRequestBean);
            OkHttpUtils
                    .postString()
                    .url(NetApi.queryInsTypeList1)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new QueryInsTypeList1Callback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Unlike the other callbacks, this one closes the progress dialog in onResponse, after
     * parsing.
     */
    public class QueryInsTypeList1Callback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {

            String resultBeanValue = response.body().string();
            Logger.e("CMSC0508--安全检查类型列表--返回值", resultBeanValue);
            return GsonUtil.GsonToBean(resultBeanValue, InsTypeResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
        }

        @Override
        public void onResponse(Object response, int id) {

            InsTypeResultBean progromResultBean = (InsTypeResultBean) response;
            dismissProgressDialog();
            try {
                int isEN = Utils.GetSystemCurrentVersion();
                if (progromResultBean != null) {
                    if (progromResultBean.getErrno() == 0) {
                        //添加数据
                        if (progromResultBean.getResult() != null) {

                            insTypeList1.addAll(progromResultBean.getResult());
                            typeList1Adapter.notifyDataSetChanged();

                        }
                    } else if (progromResultBean.getErrno() == 2) {

                        Util.showDialogLogin(ObsApplyCopyActivity.this);

                    } else if (progromResultBean.getErrno() == 7) {
                        if (isEN == 0) {
                            //中版
                            showToast(progromResultBean.getErrstr_cn());

                        } else {
                            //英版
                            showToast(progromResultBean.getErrstr());

                        }
                    } else {
                        if (isEN == 0) {
                            //中版
                            showToast(progromResultBean.getErrstr_cn());

                        } else {
                            //英版
                            showToast(progromResultBean.getErrstr());

                        }

                    }
                } else {
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                showToast("Unknown Error");
            }
        }
    }

    /**
     * Posts the given type id, not the field of the same name; QueryInsTypeList2Callback replaces
     * the findings list with the result.
     */
    private void queryInsTypeList2(String InsTypeId) {

        showProgressDialog(msg);

        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));


            InsTypeRequestBean insTypeRequestBean = new InsTypeRequestBean();
            insTypeRequestBean.setUid(loginBean.getUid());
            insTypeRequestBean.setToken(loginBean.getToken());
            insTypeRequestBean.setType_id(InsTypeId);
            String json = GsonUtil.GsonString(insTypeRequestBean);
            OkHttpUtils
                    .postString()
                    .url(NetApi.queryInsTypeList2)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new QueryInsTypeList2Callback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * On success the findings label is shown, the edit box hidden and insTypeList2 refilled; errno
     * 7 switches to the edit box for free-text findings.
     */
    public class QueryInsTypeList2Callback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();

            String resultBeanValue = response.body().string();
            Logger.e("CMSC0509--安全检查类型二级列表--返回值", resultBeanValue);
            return GsonUtil.GsonToBean(resultBeanValue, InsType2ResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Logger.e("onError", "onError");
            e.printStackTrace();
            dismissProgressDialog();
        }

        @Override
        public void onResponse(Object response, int id) {
            Logger.e("onResponse", "onResponse");
            InsType2ResultBean progromResultBean = (InsType2ResultBean) response;
            try {
                int isEN = Utils.GetSystemCurrentVersion();
                if (progromResultBean != null) {
                    if (progromResultBean.getErrno() == 0) {
                        //添加数据
                        if (progromResultBean.getResult() != null) {
                            type_of_findings.setVisibility(View.VISIBLE);
                            etOfFindings.setVisibility(View.GONE);
                            if (insTypeList2.size() > 0) {
                                insTypeList2.clear();
                            }
                            insTypeList2.addAll(progromResultBean.getResult());
                            insTypeList2Adapter.notifyDataSetChanged();
                            isSetDataFromCache = false;
                        }
                    } else if (progromResultBean.getErrno() == 2) {

                        Util.showDialogLogin(ObsApplyCopyActivity.this);


                    } else if (progromResultBean.getErrno() == 7) {
                        if (isSetDataFromCache) {
                            //表示是添加事项页面缓存过来的
                            isSetDataFromCache = false;
                        } else if (isEN == 0) {
                            //中版
                            showToast(progromResultBean.getErrstr_cn());

                        } else {
                            //英版
                            showToast(progromResultBean.getErrstr());

                        }
                        etOfFindings.setVisibility(View.VISIBLE);
                        type_of_findings.setVisibility(View.GONE);
                    } else {
                        if (isEN == 0) {
                            //中版
                            showToast(progromResultBean.getErrstr_cn());

                        } else {
                            //英版
                            showToast(progromResultBean.getErrstr());

                        }

                    }
                } else {
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                showToast("Unknown Error");
            }
        }
    }

    /**
     * Sends the levels chosen so far with worklocationType naming the level asked for, so the
     * options offered depend on the earlier choices.
     */
    private void queryNewWorkLocation() {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            NewWorkLocationRequestBean newWorkLocationRequestBean = new NewWorkLocationRequestBean();
            newWorkLocationRequestBean.setUid(loginBean.getUid());
            newWorkLocationRequestBean.setToken(loginBean.getToken());
            newWorkLocationRequestBean.setProject_id(projectId);
            newWorkLocationRequestBean.setBlock(block);
            newWorkLocationRequestBean.setStorey(storey);
            newWorkLocationRequestBean.setUnits(units);
            newWorkLocationRequestBean.setArea(area);
            newWorkLocationRequestBean.setType(worklocationType);

            String json = GsonUtil.GsonString(newWorkLocationRequestBean);
            OkHttpUtils
                    .postString()
                    .url(NetApi.getNewWorkLocation)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new queryNewWorkLocationCallback());

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * On success replaces mWorkLocationList and sets a new WorkLocationAdapter with the current
     * level on dialogRecyclerView, the list of the latest dialog.
     */
    public class queryNewWorkLocationCallback extends Callback {
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();

            String resultBeanValue = response.body().string();
            Logger.e("CMSC0107--查询worklocation--返回值", resultBeanValue);
            return GsonUtil.GsonToBean(resultBeanValue, NewWorkLocationResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Logger.e("onError", "onError");
            e.printStackTrace();
            dismissProgressDialog();

        }

        @Override
        public void onResponse(Object response, int id) {
            Logger.e("onResponse", "onResponse");

            NewWorkLocationResultBean progromResultBean = (NewWorkLocationResultBean) response;
            try {
                int isEN = Utils.GetSystemCurrentVersion();
                if (progromResultBean != null) {
                    if (progromResultBean.getErrno() == 0) {
                        //添加数据
                        if (progromResultBean.getResult() != null) {

                            if (mWorkLocationList.size() > 0) {
                                mWorkLocationList.clear();
                            }
                            mWorkLocationList.addAll(progromResultBean.getResult());

                            WorkLocationAdapter workLocationAdapter = new WorkLocationAdapter(mWorkLocationList, worklocationTypeFlag);
                            dialogRecyclerView.setAdapter(workLocationAdapter);

                        }
                    } else if (progromResultBean.getErrno() == 2) {

                        Util.showDialogLogin(ObsApplyCopyActivity.this);


                    } else if (progromResultBean.getErrno() == 7) {
                        if (isEN == 0) {
                            //中版
                            showToast(progromResultBean.getErrstr_cn());

                        } else {
                            //英版
                            showToast(progromResultBean.getErrstr());

                        }
                    } else {
                        if (isEN == 0) {
                            //中版
                            showToast(progromResultBean.getErrstr_cn());

                        } else {
                            //英版
                            showToast(progromResultBean.getErrstr());

                        }

                    }
                } else {
                    showToast("NO DATA");
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("Unknown Error");
            }
        }
    }

    /**
     * Location choices as strings, empty when not chosen; worklocationId is set only by picking a
     * location and is what submit checks.
     */
    private String worklocationId = "";
    private String block = "";
    private String storey = "";
    private String units = "";
    private String area = "";
    private String location = "";


}
