/*
 * Collects one observation record on a form, then either submits it to the server or hands it on
 * as an ObsApplySaveData draft to ObsAddListActivity1. initData reads the intent extras, may
 * restore a draft through SetDataFromCache, then starts four requests whose replies fill the
 * picker lists. Each picker tap sets spinnerFlag and calls showDialog; a pick writes into fields
 * such as InsTypeId, InsType2Id, levelPosition and the five location levels. The list button packs
 * these fields with saveAllData. Submit runs checkDataIsEmpty and uploads the photos through
 * UploadApi, and imBack then calls ObsApplyUpLpadData to post the record.
 */
package com.norsavel.cms.jtc.f_observation.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hzw.doodle.DoodleActivity;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_inspection.adapter.DialogSafeAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.InsTypeList2Adapter;
import com.norsavel.cms.jtc.f_inspection.adapter.InsTypsList1Adapter;
import com.norsavel.cms.jtc.f_inspection.adapter.PersonInChargeExpandableAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.PersonMyListViewAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.SafeBlockAdapter;
import com.norsavel.cms.jtc.f_inspection.bean.InsType2ResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InsTypeRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InsTypeResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplySafeLevelResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyTypeOfInspectionRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionPersonInChargeResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionWorkLocationResultBean;
import com.norsavel.cms.jtc.f_observation.adapter.ObsTypeAdapter;
import com.norsavel.cms.jtc.f_observation.adapter.TrainingMeetingFilesAdapter1;
import com.norsavel.cms.jtc.f_observation.adapter.WorkLocationAdapter08_1;
import com.norsavel.cms.jtc.f_observation.bean.NewWorkLocationRequestBean;
import com.norsavel.cms.jtc.f_observation.bean.NewWorkLocationResultBean08;
import com.norsavel.cms.jtc.f_observation.bean.ObsApplyRequestBean;
import com.norsavel.cms.jtc.f_observation.bean.ObsApplySaveData;
import com.norsavel.cms.jtc.f_observation.bean.ObsTypeResultBean;
import com.norsavel.cms.jtc.home.activity.DataBasePDFDActivity;
import com.norsavel.cms.jtc.home.activity.DatabaseImgActivity;
import com.norsavel.cms.jtc.home.adapter.AddPhotoAdapter;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.interfaces.model.DocBean;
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
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.PhotoSelectUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.MyListView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Every tappable form view except the document list, the photo grid and the dialog lists registers
 * this activity as its listener, so those taps all arrive in onClick, which branches on the view
 * id. initView and initData override BaseActivity hooks and are where the wiring and loading
 * start.
 */
public class ObsApplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initView to a third of the screen width after 100 pixels are taken off. For a display
     * 1080 pixels wide that is (1080 - 100) / 3 = 326, because the division is on integers.
     */
    private int widthPiexl = 0;


    private MyListView personMyList;
    private PersonMyListViewAdapter personMyListViewAdapter;


    private MyListView listview_cc_person;
    private PersonMyListViewAdapter CcpersonMyListViewAdapter3;
    private View Dialogview;

    private TextView timeText;
    private DialogSafeAdapter dialogSafeAdapter;
    /**
     * These TextViews act as pickers: tapping one opens a list dialog, and the pick is written
     * back as its text. blockSpinner and tvLocation2 to tvLocation5 show the five location levels
     * in order: block, storey, units, area and location.
     */
    private TextView progromSpinner, tvLocation2, tvLocation3, tvLocation4, tvLocation5, safeSpinner, chargePersonSpinner, blockSpinner, tvType;
    private TextView title, submit_btn;
    private TextView type_of_findings;
    private EditText etOfFindings;
    /**
     * Location groups from queryNewWorkLocation. Each group carries a type letter and a list of
     * values. showDialog copies into mWorkLocationStrList the values of the groups whose letter
     * matches the tapped level.
     */
    private List<NewWorkLocationResultBean08.ResultBean> mWorkLocationList;
    /**
     * showDialog rebuilds this list in place for each location level. It is cleared and refilled
     * rather than replaced, because mWorkLocationAdapter was built over this object.
     */
    private List<String> mWorkLocationStrList;
    private WorkLocationAdapter08_1 mWorkLocationAdapter;

    private List<InspectionPersonInChargeResultBean.ResultBean> personInChargeBeanList;
    private PersonInChargeExpandableAdapter personInChargeExpandableAdapter;

    /**
     * Safety levels from querySafeLevel. levelPosition is an index into this list, so a restored
     * position names the entry at that index only once the reply has arrived.
     */
    private List<InspectionApplySafeLevelResultBean.ResultBean> safeBeanList;
    /**
     * Both coordinates start at 0 and only SetDataFromCache changes them. saveAllData stores them
     * as numbers, and ObsApplyUpLpadData sends them as strings, so 0 is sent as "0.0".
     */
    private double longitude = 0;
    private double latitude = 0;
    private LinearLayout llPerContent, llDocContent, ll_cc_per_content;
    private EditText et_location;

    private ObsTypeAdapter obsTypeAdapter;
    /**
     * Filled by queryType and read by chooseTypeItemOperation through typePosition.
     */
    private ArrayList<ObsTypeResultBean.ResultBean> typeOfInspectionList;

    private SafeBlockAdapter blockAdapter;
    private List<InspectionWorkLocationResultBean.ResultBean> progromBlockBeanList;

    private EditText tvContent, edTitle;
    private AddPhotoAdapter mAddPhotoAdapter;
    /**
     * Backing list of the photo grid. Entries with item type 0 are photos and an entry with item
     * type 1 is the add-photo tile. saveAllData and checkDataIsEmpty filter on type 0 to get the
     * photo paths.
     */
    private List<AddPhotoBean> mPhotosList;
    private TrainingMeetingFilesAdapter1 trainMeetingFilesAdapter;

    /**
     * Created on the first submit that has photos and reused on later submits. imBack reads it to
     * interpret the upload reply.
     */
    private UploadApi uploadApi;
    /**
     * Read from the intent only when a draft is being edited, and copied unchanged into each
     * ObsApplySaveData that saveAllData builds. For a new entry it stays 0.
     */
    private int index_key;
    /**
     * Count of filled sections. Each saveAllData call recounts it from 0; that method lists the
     * six sections that raise it.
     */
    private int infoIscomplete = 0;

    private String projectId = "";
    /**
     * "0" for a new entry and "1" when a draft passed in the intent is being edited. initData
     * overwrites it from the extras, and the tv_add_list branch chooses its path by it.
     */
    private String type = "0";
    /**
     * Kept as a string and parsed with Integer.parseInt when the draft is handed on. It is read
     * from the intent only when type is "1", so a new entry passes -1.
     */
    private String position = "-1";
    private String projectName;
    private String listType = "";

    private String safetyLevelId = "";
    private String inspectionId = "";
    /**
     * "-1" means no type chosen, which checkDataIsEmpty refuses as it does an empty id. The
     * type_of_findings click refuses both as well.
     */
    private String InsTypeId = "-1";
    /**
     * Group and child index of the chosen type in insTypeList1. saveAllData and ObsApplyUpLpadData
     * read the type names through them, so they mean something only while InsTypeId is not "-1".
     */
    private int InsTypeGroupPosition;
    private int InsTypeChildPosition;

    private String personInChargeId = "";
    /**
     * Holds "-1" while no findings entry is chosen and the findings id as a string after a pick.
     * It is empty when a restored draft carries an empty id. saveAllData and ObsApplyUpLpadData
     * branch on these three cases.
     */
    private String InsType2Id = "-1";

    /**
     * The five location levels as picked from the dialogs, each empty until picked.
     * checkDataIsEmpty needs only one of them to be non-empty, and saveAllData joins them into two
     * address strings.
     */
    private String workLocation = "";
    /**
     * Set only by SetDataFromCache and copied back into the draft by saveAllData.
     */
    private String worklocationId = "";
    private String block = "";
    private String storey = "";
    private String units = "";
    private String area = "";
    private String location = "";

    /**
     * Index into safeBeanList, -1 while no safety level is chosen. Submit refuses to upload the
     * photos while it is -1.
     */
    private int levelPosition = -1;
    private int typePosition = -1;
    /**
     * Group and child index of the person picked in the expandable dialog, -1 before any pick.
     */
    private int personInChargeNameGroupPosition = -1;
    private int personInChargeNameChildPosition = -1;

    /**
     * Persons in charge (_2) and CC persons (_3). Their adapters were built over these exact
     * lists, so onActivityResult and SetDataFromCache clear and refill them instead of assigning
     * new lists.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans_2;
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans_3;

    /**
     * The selected documents, shown by trainMeetingFilesAdapter and passed to the file picker as a
     * parcelable list. The picker's result replaces the contents in onActivityResult.
     */
    private ArrayList<DocBean> allFiles = new ArrayList<>();
    /**
     * Names the picker the dialog belongs to. onClick sets 2 for person in charge, 3 for type, 4
     * for safety level, 5 for findings, and 6 to 10 for block, storey, units, area and location.
     * It is set before showDialog, and the dialog's item listener reads it again when an item is
     * tapped.
     */
    private int spinnerFlag = -1;
    /**
     * Index of the chosen findings entry in insTypeList2. It is reset to 0 when a new type is
     * chosen.
     */
    private int InsType2Pos = 0;
    private List<InsTypeResultBean.ResultBean> insTypeList1;
    private InsTypsList1Adapter typeList1Adapter;

    private List<InsType2ResultBean.ResultBean> insTypeList2;
    private InsTypeList2Adapter insTypeList2Adapter;

    /**
     * onClick sets worklocationType and worklocationTypeFlag for each location level, from "block"
     * with 1 to "location" with 5. chooseWorkLoacationSpinnerItemOperation sets the two position
     * fields below.
     */
    private String worklocationType;
    private int worklocationTypeFlag = 0;
    private int workLocationGroupPosition;
    private int workLocationChildPosition;
    /**
     * True when the findings are typed into etOfFindings instead of taken from the findings list.
     * chooseInsTypeList2ItemOperation sets it when the English name of the picked entry contains
     * "Others". The findings query reply uses it to choose which of the two views to show.
     */
    private boolean typeOfFindingIsEditText = false;

    /**
     * The dialog currently shown. Each showDialog call replaces it, and the dialog's listeners
     * dismiss through this field, so they act on the newest dialog.
     */
    private AlertDialog dialog;

    /**
     * Text of the progress dialog, set in initData before any request starts. Both branches there
     * pick the same string.
     */
    private String msg;

    /**
     * Completion handler for the UploadApi.request call in checkDataIsEmpty. A successful upload
     * yields the server-side picture paths. Only a non-empty list of them goes on to
     * ObsApplyUpLpadData; any other reply just closes the progress dialog.
     */
    private UploadApi.IMAGEResultBack imBack = new UploadApi.IMAGEResultBack() {
        @Override
        public void onSuccess(final JSONObject response) {
            // The success path touches views and shows toasts, so it is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    List<String> pics = new ArrayList<String>();
                    try {
                        // uploadApi.response turns the raw JSON into the reply value. Only a List
                        // is taken as paths, so a reply that yields anything else without throwing
                        // ends here, with no toast.
                        Object object = uploadApi.response(response);
                        if (object instanceof List) {
                            pics.addAll((List<String>) object);
                            if (pics.size() > 0) {
                                ObsApplyUpLpadData(pics);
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

        // A failure closes the progress dialog and shows the picture_fail text. The form stays as
        // filled, so the user can submit again.
        @Override
        public void OnFail(String code, String msg) {
            dismissProgressDialog();
            showToast(getResources().getString(R.string.picture_fail));
        }
    };
    /**
     * Set at the start of SetDataFromCache. It is cleared when a findings reply with results, or
     * with errno 7, arrives.
     */
    private boolean isSetDataFromCache = false;

    @Override
    public void initView() {
        // The title bar comes from the shared library layout; initData sets its text from
        // listType.
        title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        Button btnBack = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);


        // Picker and input views of the form. The taps on each picker go to onClick.
        progromSpinner = (TextView) findViewById(R.id.progrom_spinner);
        tvFirstType = (TextView) findViewById(R.id.tv_first_type);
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
        et_location = (EditText) findViewById(R.id.et_location);
        tvType = (TextView) findViewById(R.id.type_of_inspection);
        type_of_findings = (TextView) findViewById(R.id.type_of_findings);
        type_of_findings.setOnClickListener(this);
        etOfFindings = findViewById(R.id.et_of_findings);
        chargePersonSpinner = (TextView) findViewById(R.id.charge_person_spinner);
        TextView addPersonBtn = (TextView) findViewById(R.id.add_per_btn);
        addPersonBtn.setText(R.string.person_in_charge_1);
        TextView addEquipmentBtn = (TextView) findViewById(R.id.add_equipment_btn);
        TextView ChoiceSpinner = (TextView) findViewById(R.id.doc_choiceSpinner);
        timeText = (TextView) findViewById(R.id.time_level_spinner);
        TextView addListBtn = (TextView) findViewById(R.id.tv_add_list);
        edTitle = (EditText) findViewById(R.id.et_title);
        tvContent = (EditText) findViewById(R.id.et_content);
        CheckBox cbCms = (CheckBox) findViewById(R.id.iv_cms_button);
        llPerContent = (LinearLayout) findViewById(R.id.ll_per_content);
        llDocContent = (LinearLayout) findViewById(R.id.ll_doc_content);
        TextView add_cc_per_btn = (TextView) findViewById(R.id.add_cc_per_btn);
        add_cc_per_btn.setOnClickListener(this);
        ll_cc_per_content = (LinearLayout) findViewById(R.id.ll_cc_per_content);
        listview_cc_person = (MyListView) findViewById(R.id.listview_cc_person);

        personMyList = (MyListView) findViewById(R.id.listview_person);
        MyListView docMyList = (MyListView) findViewById(R.id.doc_listview);
        ImageButton personScan = (ImageButton) findViewById(R.id.add_per_scan);
        ImageButton perAdd = (ImageButton) findViewById(R.id.add_per_ib);
        ImageButton equipmentScan = (ImageButton) findViewById(R.id.add_equipment_scan);
        ImageButton equipmentAdd = (ImageButton) findViewById(R.id.add_equipment_ib);

        submit_btn = (TextView) findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);
        addListBtn.setOnClickListener(this);
        blockSpinner.setOnClickListener(this);
        chargePersonSpinner.setOnClickListener(this);
        cbCms.setOnClickListener(this);
        safeSpinner.setOnClickListener(this);


        addPersonBtn.setOnClickListener(this);
        addEquipmentBtn.setOnClickListener(this);
        personScan.setOnClickListener(this);
        perAdd.setOnClickListener(this);
        equipmentScan.setOnClickListener(this);
        equipmentAdd.setOnClickListener(this);
        ChoiceSpinner.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPiexl = (dm.widthPixels - 100) / 3;


        // Each adapter is built over the list it shows, so later code changes these lists in place
        // and then calls notifyDataSetChanged.
        safePersonInBeans_2 = new ArrayList<>();
        personMyListViewAdapter = new PersonMyListViewAdapter(safePersonInBeans_2);
        personMyList.setAdapter(personMyListViewAdapter);

        safePersonInBeans_3 = new ArrayList<>();
        CcpersonMyListViewAdapter3 = new PersonMyListViewAdapter(safePersonInBeans_3);
        listview_cc_person.setAdapter(CcpersonMyListViewAdapter3);

        Dialogview = getLayoutInflater().inflate(R.layout.list_dialog, null);
        // The type lists start empty. The query replies started at the end of initData fill them
        // and notify these adapters.
        typeOfInspectionList = new ArrayList<>();
        obsTypeAdapter = new ObsTypeAdapter(typeOfInspectionList);
        tvType.setOnClickListener(this);


        insTypeList1 = new ArrayList<>();
        typeList1Adapter = new InsTypsList1Adapter(insTypeList1, this);
        insTypeList2 = new ArrayList<>();
        insTypeList2Adapter = new InsTypeList2Adapter(insTypeList2);


        progromBlockBeanList = new ArrayList<>();
        blockAdapter = new SafeBlockAdapter(progromBlockBeanList);
        blockSpinner.setOnClickListener(this);

        personInChargeBeanList = new ArrayList<>();
        personInChargeExpandableAdapter = new PersonInChargeExpandableAdapter(personInChargeBeanList, this);
        chargePersonSpinner.setOnClickListener(this);
        mWorkLocationList=new ArrayList<>();
        mWorkLocationStrList=new ArrayList<>();
        mWorkLocationAdapter=new WorkLocationAdapter08_1(mWorkLocationStrList);


        safeBeanList = new ArrayList<>();
        dialogSafeAdapter = new DialogSafeAdapter(safeBeanList);

        safeSpinner.setOnClickListener(this);


        // Tapping a document opens a viewer chosen by its type. "pdf", matched exactly and
        // case-sensitively, opens the PDF screen with NetApi.PDF_CATALOG_PATH_2 followed directly
        // by the path. A type that judgeColor finds in Config.img, ignoring case, opens the image
        // screen with a "/" between prefix and path. Any other type does nothing.
        trainMeetingFilesAdapter = new TrainingMeetingFilesAdapter1(allFiles);
        docMyList.setAdapter(trainMeetingFilesAdapter);
        docMyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes allFiles directly, because the adapter was built
                // over allFiles.
                DocBean docBean=allFiles.get(position);
                String type=docBean.getDocType();
                String docPath=docBean.getDocPath();
                Log.e("docType",type);
                Log.e("\u70b9\u51fb\u4e8b\u4ef6","\u70b9\u51fb\u4e8b\u4ef6");
                if(type.equals("pdf")){
                    Intent mIntent4 = new Intent(ObsApplyActivity.this, DataBasePDFDActivity.class);
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("path", NetApi.PDF_CATALOG_PATH_2+docPath);
                    bundle4.putString("flag", "0");
                    mIntent4.putExtras(bundle4);
                    ObsApplyActivity.this.startActivity(mIntent4);
                } else if (judgeColor(type)) {
                    Intent mIntent4 = new Intent(ObsApplyActivity.this, DatabaseImgActivity.class);
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("img",NetApi.PDF_CATALOG_PATH_2+"/"+docPath);
                    mIntent4.putExtras(bundle4);
                    ObsApplyActivity.this.startActivity(mIntent4);
                }
            }
        });
        // Three-column photo grid over mPhotosList. The adapter is given 9, the same count
        // setImageListUI uses to decide whether to append the add tile.
        RecyclerView receive_rv = (RecyclerView) findViewById(R.id.rv_photo_view);
        mPhotosList = new ArrayList<>();
        receive_rv.setLayoutManager(new GridLayoutManager(this, 3));
        mAddPhotoAdapter = new AddPhotoAdapter(mPhotosList, this, 9);
        receive_rv.setAdapter(mAddPhotoAdapter);
        // Taps inside a grid cell. The add tile opens the photo source dialog and the delete icon
        // removes that entry. Tapping a photo opens the image editor with its position; the result
        // comes back as ImageEditorCode in onActivityResult.
        mAddPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_add_photo:
                        Logger.e("\u6dfb\u52a0\u7167\u7247", "\u6dfb\u52a0\u7167\u7247");
                        PhotoSelectUtils.showPhotoSelectionDialog(ObsApplyActivity.this, 0);
                        break;
                    case R.id.iv_del_photo:
                        Logger.e("\u5220\u9664\u7167\u7247", "\u5220\u9664\u7167\u7247");
                        // The adapter position equals the index in mPhotosList because the adapter
                        // shows this list.
                        mPhotosList.remove(position);
                        mAddPhotoAdapter.notifyDataSetChanged();
                        break;
                    case R.id.iv_photo:
                        Logger.e("\u56fe\u7247\u7f16\u8f91", "\u56fe\u7247\u7f16\u8f91");
                        String url = mPhotosList.get(position).getPic();
                        PhotoSelectUtils.ImageEditor(ObsApplyActivity.this, url, position);
                        break;
                }
            }

        });
        receive_rv.setNestedScrollingEnabled(false);


    }

    @Override
    public void initData() {
        // The launching intent must carry extras: with none, getExtras returns null and the first
        // getString throws. type and listType must also be present, because equals is called on
        // them below.
        Bundle bundle = getIntent().getExtras();

        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        type = bundle.getString("type");


        // size is 0 when absent. A value above 1 hides the submit button, which leaves only the
        // add-to-list button.
        int size = bundle.getInt("size");

        listType = bundle.getString("listType");
        Logger.e("AAA----listType",listType);

        // listType "A" to "D" selects the title string; any other value leaves the title as the
        // layout has it. listType is also sent as the type filter in queryInsTypeList1 and stored
        // as obs_type.
        if (listType.equals("A")) {
            title.setText(getResources().getString(R.string.ins_guide_safe));
        } else if (listType.equals("B")) {
            title.setText(getResources().getString(R.string.ins_guide_environment));
        } else if (listType.equals("C")) {
            title.setText(getResources().getString(R.string.ins_guide_quality));
        } else if (listType.equals("D")) {
            title.setText(getResources().getString(R.string.ins_guide_defect));
        }

        if (size > 1) {
            submit_btn.setVisibility(View.GONE);
        }


        Logger.e("type", "" + type);
        // When a draft is edited, position, the draft and index_key come from the extras. A draft
        // whose is_empty_data is "0" counts as blank and gets only the add-photo tile. Any other
        // value is restored by SetDataFromCache, which adds the photos itself.
        if (type.equals("1")) {
            position = bundle.getString("position");
            ObsApplySaveData obsApplySaveDataBean = (ObsApplySaveData) bundle.getSerializable("saveData");
            index_key = bundle.getInt("index_key");
            Logger.e("obsApplySaveDataBean.getIs_empty_data()", "" + obsApplySaveDataBean.getIs_empty_data());


            Logger.e("123", "" + obsApplySaveDataBean.getIs_empty_data().equals("0"));
            if (obsApplySaveDataBean.getIs_empty_data().equals("0")) {
                setImageListUI(null);
            } else {
                SetDataFromCache(obsApplySaveDataBean);
            }
        } else {
            // A new entry starts with a grid that holds only the add-photo tile.
            setImageListUI(null);
        }


        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }


        // The four requests start in this order, and each runs asynchronously. Their replies fill
        // the type, location, person and safety level lists. Positions restored from a draft index
        // into insTypeList1 and safeBeanList, which hold entries only after these replies arrive.
        progromSpinner.setText(projectName);
        queryInsTypeList1();
        queryNewWorkLocation();
        queryPersonInCharge();
        querySafeLevel();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Back closes the form without saving anything.
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            // spinnerFlag is set before showDialog because showDialog takes the dialog's title,
            // adapter and pick handling from it.
            case R.id.safe_level_spinner:
                spinnerFlag = 4;
                showDialog(Dialogview);
                break;
            // Each location level sets its own flag: block 6, storey 7, units 8, area 9 and
            // location 10. showDialog maps these flags to the group letters A, C, D, E and F.
            case R.id.block_spinner:
                worklocationTypeFlag = 1;
                spinnerFlag = 6;
                worklocationType = "block";
                showDialog(Dialogview);
                break;
            case R.id.charge_person_spinner:
                spinnerFlag = 2;
                showDialog(Dialogview);
                break;
            case R.id.type_of_inspection:
                spinnerFlag = 3;
                showDialog(Dialogview);
                break;
            case R.id.tv_location2:
                worklocationType = "storey";
                worklocationTypeFlag = 2;
                spinnerFlag = 7;
                showDialog(Dialogview);
                break;
            case R.id.tv_location3:
                worklocationType = "units";
                worklocationTypeFlag = 3;
                spinnerFlag = 8;
                showDialog(Dialogview);
                break;
            case R.id.tv_location4:
                worklocationType = "area";
                worklocationTypeFlag = 4;
                spinnerFlag = 9;
                showDialog(Dialogview);
                break;
            case R.id.tv_location5:
                worklocationType = "location";
                worklocationTypeFlag = 5;
                spinnerFlag = 10;
                showDialog(Dialogview);
                break;
            case R.id.type_of_findings:
                // InsTypeId starts as "-1", so both that value and an empty id count as no type.
                if (TextUtils.isEmpty(InsTypeId) || InsTypeId.equals("-1")) {
                    showToast(getResources().getString(R.string.obs_type_of_obs_not_selected));
                    return;
                }
                // The findings come from the list that queryInsTypeList2 loaded when the type was
                // picked.
                spinnerFlag = 5;
                showDialog(Dialogview);
                break;
            // The current persons in charge go to the picker screen. Its answer, with result code
            // personLiableSeletedCode, replaces the list in onActivityResult.
            case R.id.add_per_btn:
                Intent mIntent = new Intent(ObsApplyActivity.this, ObsApplyAddPersonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("projectId", projectId);
                bundle.putSerializable("list", safePersonInBeans_2);
                mIntent.putExtras(bundle);
                startActivityForResult(mIntent, ConstantValue.personLiableSeletedCode);
                break;
            // CC persons use their own request code. onActivityResult expects the picker to answer
            // with personLiableSeletedCode as the result code for both lists.
            case R.id.add_cc_per_btn:
                Intent CcMIntent = new Intent(ObsApplyActivity.this, ObsApplyAddPersonActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("projectId", projectId);
                bundle2.putSerializable("list", safePersonInBeans_3);
                CcMIntent.putExtras(bundle2);
                startActivityForResult(CcMIntent, ConstantValue.CCpersonSeletedCode);
                break;
            case R.id.tv_add_list:
                if (type.equals("0")) {
                    // New entry: keep the entered data and open the list screen
                    ObsApplySaveData obsApplySaveDataBean = saveAllData();
                    Intent obsListIntent = new Intent(ObsApplyActivity.this, ObsAddListActivity1.class);
                    Bundle listBundle = new Bundle();
                    listBundle.putString("projectId", projectId);
                    listBundle.putString("projectName", projectName);
                    // For a new entry position is still "-1", so the list screen gets -1. In the
                    // edit branch the string from the intent must be numeric, or parseInt throws
                    // NumberFormatException.
                    listBundle.putInt("position", Integer.parseInt(position));
                    // If any step in saveAllData throws, it returns null, and that null goes into
                    // the bundle as saveData.
                    listBundle.putSerializable("saveData", obsApplySaveDataBean);
                    listBundle.putString("operate_type", "0");
                    listBundle.putString("listType", listType);
                    obsListIntent.putExtras(listBundle);
                    startActivity(obsListIntent);
                    finish();

                } else {
                    // Editing a cached entry: hand the data back to the list screen
                    ObsApplySaveData obsApplySaveDataBean = saveAllData();

                    Intent obsListIntent = new Intent(ObsApplyActivity.this, ObsAddListActivity1.class);
                    Bundle listBundle = new Bundle();
                    listBundle.putString("projectId", projectId);
                    listBundle.putString("projectName", projectName);
                    listBundle.putInt("position", Integer.parseInt(position));
                    listBundle.putSerializable("saveData", obsApplySaveDataBean);
                    listBundle.putString("operate_type", "0");
                    listBundle.putString("listType", listType);
                    obsListIntent.putExtras(listBundle);
                    // The edit branch returns the draft as this activity's result, with code 4352
                    // and the same extras as the new-entry branch, instead of starting a new list
                    // screen. It then closes.
                    setResult(4352, obsListIntent);
                    finish();
                }
                break;
            case R.id.submit_btn:
                // checkDataIsEmpty decides whether the upload starts.
                checkDataIsEmpty();
                break;
            case R.id.doc_choiceSpinner:
                // The file picker gets the current selection, flag "0" and projectId. It answers
                // with SelectedFiles as both the request and the result code.
                Intent mIntent2 = new Intent(ObsApplyActivity.this, TrainAndMettingFilePlatformActivity.class);
                mIntent2.putParcelableArrayListExtra("selectedfiles", allFiles);
                mIntent2.putExtra("flag", "0");
                mIntent2.putExtra("projectId", projectId);
                startActivityForResult(mIntent2, ConstantValue.SelectedFiles);
                break;
        }
    }

    /**
     * Builds a draft from the current form state and returns it, or returns null if any step
     * throws, for example when a stored position no longer indexes its list. It also counts filled
     * sections in infoIscomplete. A type, the findings (chosen, or the typed field shown), persons
     * in charge, a safety level, the group label and the description each add 1, so the count runs
     * from 0 to 6.
     */
    private ObsApplySaveData saveAllData() {
        try {
            // The login and user records are read from preferences on each call. uid, token and
            // company id come from them.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfo = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));


            infoIscomplete = 0;
            ObsApplySaveData obsApplyData = new ObsApplySaveData();
            obsApplyData.setIndex_key(index_key);
            // "1" marks the draft as holding data; initData treats "0" as a blank draft.
            obsApplyData.setIs_empty_data("1");
            obsApplyData.setUid(loginBean.getUid());
            obsApplyData.setToken(loginBean.getToken());
            obsApplyData.setCompany_id(userInfo.getCompany_id());
            obsApplyData.setObs_type(listType);
            obsApplyData.setProject_id(projectId);
            obsApplyData.setProject_name(projectName);

            Logger.e("saveAllData InsTypeId", InsTypeId);
            // The positions are stored together with the names in both languages, so
            // SetDataFromCache can show the labels without waiting for the type list.
            if (!InsTypeId.equals("-1")) {
                infoIscomplete++;
                Logger.e("InsTypeId", "" + infoIscomplete);
                obsApplyData.setGroup_name(insTypeList1.get(InsTypeGroupPosition).getGroup_name());
                obsApplyData.setGroup_name_en(insTypeList1.get(InsTypeGroupPosition).getGroup_name_en());
                obsApplyData.setIns_type_id(InsTypeId);
                obsApplyData.setIns_type_group_position(InsTypeGroupPosition);
                obsApplyData.setIns_type_child_postion(InsTypeChildPosition);
                obsApplyData.setType_id(insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_id());
                obsApplyData.setType_name(insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_name());
                obsApplyData.setType_name_en(insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_name_en());
            } else {
                obsApplyData.setIns_type_id(InsTypeId);
            }
            // There are three findings cases. An empty id means typed text, stored with id "". A
            // list id stores the id and position; the names come from the typed field when
            // typeOfFindingIsEditText is true, otherwise from the list entry at InsType2Pos. "-1"
            // stores whatever text is typed, with id "".
            if (!InsType2Id.equals("-1")) {
                infoIscomplete++;
                Logger.e("InsType2Id", "" + infoIscomplete);
                obsApplyData.setIns_type_2_id(InsType2Id);
                if (TextUtils.isEmpty(InsType2Id)) {
                    Logger.e("AAA", "AAA");
                    obsApplyData.setFindings_id("");
                    obsApplyData.setType_of_finding_is_editText(true);
                    obsApplyData.setFindings_name(etOfFindings.getText().toString().trim());
                    obsApplyData.setFindings_name_en(etOfFindings.getText().toString().trim());
                } else {
                    Logger.e("bbb", "bbb");
                    Logger.e("InsType2Id", InsType2Id);
                    Logger.e("\u5b58\u5165\u7684InsType2Pos====", "" + InsType2Pos);
                    // Findings typed by hand are taken from the edit text, otherwise from the selected list item
                    if (typeOfFindingIsEditText) {
                        obsApplyData.setFindings_id(InsType2Id);
                        obsApplyData.setIn_type2_pos(InsType2Pos);
                        obsApplyData.setType_of_finding_is_editText(typeOfFindingIsEditText);
                        obsApplyData.setFindings_name(etOfFindings.getText().toString().trim());
                        obsApplyData.setFindings_name_en(etOfFindings.getText().toString().trim());
                    } else {
                        obsApplyData.setFindings_id(InsType2Id);
                        obsApplyData.setIn_type2_pos(InsType2Pos);
                        obsApplyData.setType_of_finding_is_editText(typeOfFindingIsEditText);
                        obsApplyData.setFindings_name(insTypeList2.get(InsType2Pos).getFindings_name());
                        obsApplyData.setFindings_name_en(insTypeList2.get(InsType2Pos).getFindings_name_en());
                    }
                }
            } else {
                // With no list pick, typed findings count only while etOfFindings is shown, as
                // after an errno 7 findings reply. isShown also requires every ancestor view to be
                // visible.
                if (etOfFindings.isShown()) {
                    infoIscomplete++;
                }
                Logger.e("AAA", "AAA");
                obsApplyData.setFindings_id("");
                obsApplyData.setType_of_finding_is_editText(typeOfFindingIsEditText);
                obsApplyData.setFindings_name(etOfFindings.getText().toString().trim());
                obsApplyData.setFindings_name_en(etOfFindings.getText().toString().trim());
                obsApplyData.setIns_type_2_id(InsType2Id);
            }

            obsApplyData.setWblock(block);
            obsApplyData.setStorey(storey);
            obsApplyData.setUnits(units);
            obsApplyData.setArea(area);
            obsApplyData.setWlocation(location);
            obsApplyData.setEt_wlocation(et_location.getText().toString().trim());
            obsApplyData.setWorklocation_id(worklocationId);

            // secondaryAddr keeps all five slots, empty ones included, and typed text replaces the
            // picked location in the last slot. With block "B1", area "North", location "Others"
            // and "Gate 3" typed, it is "B1,,,North,Gate 3".
            String secondaryAddr = "";
            if (et_location.getText().toString().trim().isEmpty()) {
                secondaryAddr = block + "," + storey + "," + units + "," + area + "," + location;
            } else {
                secondaryAddr = block + "," + storey + "," + units + "," + area + "," + et_location.getText().toString().trim();
            }


            // addr keeps only the non-empty parts, in the same order. The example above gives
            // "B1,North,Gate 3". With nothing picked or typed it is "".
            List<String> addrList = new ArrayList<>();
            if (!block.isEmpty()) {
                addrList.add(block);
            }
            if (!storey.isEmpty()) {
                addrList.add(storey);
            }
            if (!units.isEmpty()) {
                addrList.add(units);
            }
            if (!area.isEmpty()) {
                addrList.add(area);
            }
            if (et_location.getText().toString().trim().isEmpty()) {
                if (!location.isEmpty()) {
                    addrList.add(location);
                }
            } else {
                addrList.add(et_location.getText().toString().trim());
            }
            String addr = "";
            for (int i = 0; i < addrList.size(); i++) {
                if (i == 0) {
                    addr = addrList.get(i);
                } else {
                    addr += (("," + addrList.get(i)));
                }
            }

            // The five-slot string goes to block and the compact one to secondary_region.
            // ObsApplyUpLpadData copies both into the request.
            obsApplyData.setBlock(secondaryAddr);
            obsApplyData.setSecondary_region(addr);


            // CC persons, persons in charge and documents are stored whether or not they are
            // empty. Only a non-empty persons-in-charge list counts towards infoIscomplete.
            if (safePersonInBeans_3.size() > 0) {
                obsApplyData.setUser_list(safePersonInBeans_3);
            } else {
                obsApplyData.setUser_list(safePersonInBeans_3);
            }
            if (safePersonInBeans_2.size() > 0) {
                Logger.e("safePersonInBeans_2.size()>0", "safePersonInBeans_2.size()>0");
                infoIscomplete++;
                obsApplyData.setPerson_in_charge(safePersonInBeans_2);
            } else {
                Logger.e("safePersonInBeans_2.size()", "" + safePersonInBeans_2.size());
                Logger.e("safePersonInBeans_2.size()=0", "safePersonInBeans_2.size()=0");
                obsApplyData.setPerson_in_charge(safePersonInBeans_2);
            }
            if (allFiles.size() > 0) {
                obsApplyData.setDoc_list(allFiles);
            } else {
                obsApplyData.setDoc_list(allFiles);
            }
            // A chosen level stores its position plus, from safeBeanList, the level id, both
            // descriptions and fixed_time. Otherwise only the -1 position is stored.
            if (levelPosition != -1) {
                infoIscomplete++;
                Logger.e("levelPosition>0", "" + infoIscomplete);
                obsApplyData.setSafety_level_pos(levelPosition);
                obsApplyData.setSafety_level("" + safeBeanList.get(levelPosition).getLevel_id());
                obsApplyData.setSafety_description(safeBeanList.get(levelPosition).getDescription());
                obsApplyData.setSafety_description_en(safeBeanList.get(levelPosition).getDescription_en());
                obsApplyData.setFixed_time(safeBeanList.get(levelPosition).getFixed_time());
            } else {
                obsApplyData.setSafety_level_pos(levelPosition);
            }

            // The draft title is the text typed into edTitle. Untyped, it is the English group
            // name of the chosen type, or "" when none is chosen.
            if (!edTitle.getText().toString().trim().isEmpty()) {
                obsApplyData.setTitle(edTitle.getText().toString().trim());
            } else if (!InsTypeId.equals("-1")) {
                obsApplyData.setTitle(insTypeList1.get(InsTypeGroupPosition).getGroup_name_en());
            } else {
                obsApplyData.setTitle("");
            }
            obsApplyData.setDescription(tvContent.getText().toString().trim());

            // Picking a type sets this label, so a type pick counts twice. Example: a type, a
            // safety level and a description, with no findings and nobody in charge, give 1 + 1 +
            // 1 + 1 = 4.
            if (!tvFirstType.getText().toString().trim().isEmpty()) {
                infoIscomplete++;
                Logger.e("edTitle", "" + infoIscomplete);
            }
            if (!tvContent.getText().toString().trim().isEmpty()) {
                infoIscomplete++;
                Logger.e("tvContent", "" + infoIscomplete);
            }
            // infoIscomplete is a field, reset at the start of this method. The stored value is
            // the count for this draft.
            obsApplyData.setForm_is_complete(infoIscomplete);

            // Only photo entries (type 0) are stored; the add tile is skipped.
            List<String> pics = new ArrayList<>();
            for (int i = 0; i < mPhotosList.size(); i++) {
                if (mPhotosList.get(i).getItemType() == 0) {
                    pics.add(mPhotosList.get(i).getPic());
                }
            }
            obsApplyData.setPic_list(pics);

            // The location text is always stored empty.
            obsApplyData.setLatitude(latitude);
            obsApplyData.setLongitude(longitude);
            obsApplyData.setLocation("");
            return obsApplyData;

        } catch (Exception e) {
            // Any exception prints its stack trace, and the method returns null, which callers
            // receive as it is.
            e.printStackTrace();

            return null;
        }
    }


    /**
     * Each call builds a new AlertDialog over a freshly inflated list_dialog. spinnerFlag picks
     * the title and the content. Flags 2 and 3 hide the plain list and show the expandable one
     * with person or type groups; the other flags fill the plain list. Expandable picks go through
     * the child listener, and plain-list picks go through the item listener set after show.
     */
    private void showDialog(View view) {
        dialog = new AlertDialog.Builder(this).create();
        View layout = getLayoutInflater().inflate(R.layout.list_dialog, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        ListView dialogList = (ListView) layout.findViewById(R.id.dialog_list);
        ExpandableListView expandListView = (ExpandableListView) layout.findViewById(R.id.expand_list);

        // Flag 1 shows the block list that queryWorkLocation loads.
        if (spinnerFlag == 1) {
            title.setText(getResources().getString(R.string.block));
            dialogList.setAdapter(blockAdapter);

        } else if (spinnerFlag == 4) {
            title.setText(getResources().getString(R.string.safety_grade));
            dialogList.setAdapter(dialogSafeAdapter);
        } else if (spinnerFlag == 2) {
            dialogList.setVisibility(View.GONE);
            expandListView.setVisibility(View.VISIBLE);
            title.setText(getResources().getString(R.string.obs_receiver));
            expandListView.setAdapter(personInChargeExpandableAdapter);
            expandListView.setGroupIndicator(null);
            // A child tap dismisses the dialog and applies the pick only if the person list has
            // entries. Returning true marks the click as handled.
            expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (personInChargeBeanList.size() > 0) {
                        choosePersonInChargeSpinnerItemOperation(groupPosition, childPosition);
                    }
                    return true;
                }
            });
        } else if (spinnerFlag == 3) {
            title.setText(getResources().getString(R.string.safe_check_type_of_inspection));
            dialogList.setVisibility(View.GONE);
            expandListView.setVisibility(View.VISIBLE);
            expandListView.setAdapter(typeList1Adapter);
            expandListView.setGroupIndicator(null);
            // Same for types: the pick sets the type labels and InsTypeId and fetches the type's
            // findings.
            expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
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

        } else if (spinnerFlag == 5) {
            // The findings list for the chosen type, as filled by queryInsTypeList2.
            title.setText(getResources().getString(R.string.safe_check_type_of_findings));
            dialogList.setAdapter(insTypeList2Adapter);
        }else if (spinnerFlag == 6) {
            title.setText(getResources().getString(R.string.obs_worklocation_type_of_block));
            // Rebuilds the location list for this level from the groups with type letter "A".
            // Groups {A: [B1, B2]} and {C: [1F]} give [B1, B2]. Several "A" groups are
            // concatenated, and with none the dialog shows an empty list.
            if(mWorkLocationStrList.size()>0){
                mWorkLocationStrList.clear();
            }
            for(int i=0;i<mWorkLocationList.size();i++){
                if(mWorkLocationList.get(i).getType().equals("A")){
                    mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
                    mWorkLocationAdapter.notifyDataSetChanged();
                }
            }
            dialogList.setAdapter(mWorkLocationAdapter);

        }  else if (spinnerFlag == 7) {
            title.setText(getResources().getString(R.string.obs_worklocation_type_of_storey));
            // Same rebuild for storey, from the groups with letter "C".
            if(mWorkLocationStrList.size()>0){
                mWorkLocationStrList.clear();
            }
            for(int i=0;i<mWorkLocationList.size();i++){
                if(mWorkLocationList.get(i).getType().equals("C")){
                    mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
                    mWorkLocationAdapter.notifyDataSetChanged();
                }
            }
            dialogList.setAdapter(mWorkLocationAdapter);

        }  else if (spinnerFlag == 8) {
            title.setText(getResources().getString(R.string.obs_worklocation_type_of_units));
            // Same rebuild for units, from the groups with letter "D".
            if(mWorkLocationStrList.size()>0){
                mWorkLocationStrList.clear();
            }
            for(int i=0;i<mWorkLocationList.size();i++){
                if(mWorkLocationList.get(i).getType().equals("D")){
                    mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
                    mWorkLocationAdapter.notifyDataSetChanged();
                }
            }
            dialogList.setAdapter(mWorkLocationAdapter);

        }  else if (spinnerFlag == 9) {
            title.setText(getResources().getString(R.string.obs_worklocation_type_of_area));
            // Same rebuild for area, from the groups with letter "E".
            if(mWorkLocationStrList.size()>0){
                mWorkLocationStrList.clear();
            }
            for(int i=0;i<mWorkLocationList.size();i++){
                if(mWorkLocationList.get(i).getType().equals("E")){
                    mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
                    mWorkLocationAdapter.notifyDataSetChanged();
                }
            }
            dialogList.setAdapter(mWorkLocationAdapter);

        } else if (spinnerFlag == 10) {
            title.setText(getResources().getString(R.string.obs_worklocation_type_of_location));
            // Same rebuild for location, from the groups with letter "F".
            if(mWorkLocationStrList.size()>0){
                mWorkLocationStrList.clear();
            }
            for(int i=0;i<mWorkLocationList.size();i++){
                if(mWorkLocationList.get(i).getType().equals("F")){
                    mWorkLocationStrList.addAll(mWorkLocationList.get(i).getValue());
                    mWorkLocationAdapter.notifyDataSetChanged();
                }
            }
            dialogList.setAdapter(mWorkLocationAdapter);

        }



        // On dismiss, progromSpinner loses its selected state if it had one.
        dialog.setView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (progromSpinner.isSelected()) {
                    progromSpinner.setSelected(false);
                }
            }
        });
        dialog.show();

        // The listener reads spinnerFlag when an item is tapped, not when the dialog is built. It
        // dismisses the dialog first and then applies the pick.
        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (dialog != null) {

                    dialog.dismiss();
                }
                // Flags 0, 1 and 2 take no action on a plain-list pick.
                if (spinnerFlag == 0) {

                } else if (spinnerFlag == 1) {


                } else if (spinnerFlag == 2) {


                } else if (spinnerFlag == 3) {
                    chooseTypeItemOperation(position);


                } else if (spinnerFlag == 4) {
                    chooseSafeSpinnerItemOperation(position);

                } else if (spinnerFlag == 5) {
                    chooseInsTypeList2ItemOperation(position);

                } else if (spinnerFlag == 6) {
                    // Each level writes both its label and its field. checkDataIsEmpty and
                    // saveAllData read only the field.
                    blockSpinner.setText(mWorkLocationStrList.get(position));
                    block=mWorkLocationStrList.get(position);
                }  else if (spinnerFlag == 7) {
                    tvLocation2.setText(mWorkLocationStrList.get(position));
                    storey=mWorkLocationStrList.get(position);
                }  else if (spinnerFlag == 8) {
                    tvLocation3.setText(mWorkLocationStrList.get(position));
                    units=mWorkLocationStrList.get(position);
                } else if (spinnerFlag == 9) {
                    tvLocation4.setText(mWorkLocationStrList.get(position));
                    area=mWorkLocationStrList.get(position);
                } else if (spinnerFlag == 10) {
                    // A location value that contains "Others" reveals et_location for typed text.
                    // Any other value clears and hides it. This matters because saveAllData
                    // prefers non-empty typed text over the picked location.
                    if(mWorkLocationStrList.get(position).contains("Others")){
                        et_location.setVisibility(View.VISIBLE);
                    }else{
                        et_location.setText("");
                        et_location.setVisibility(View.GONE);
                    }
                    tvLocation5.setText(mWorkLocationStrList.get(position));
                    location=mWorkLocationStrList.get(position);
                }

            }
        });
    }



    /**
     * Applies a person pick from the expandable dialog: it stores both indexes, shows the user
     * name and keeps the user id in personInChargeId. If the tapped group has no users, the label
     * is cleared instead.
     */
    private void choosePersonInChargeSpinnerItemOperation(int groupPosition, int childPosition) {
        if (personInChargeBeanList.size() > 0 && personInChargeBeanList.get(groupPosition).getUser_list().size() > 0) {
            this.personInChargeNameGroupPosition = groupPosition;
            this.personInChargeNameChildPosition = childPosition;
            chargePersonSpinner.setText(personInChargeBeanList.get(groupPosition).getUser_list().get(childPosition).getUser_name());
            personInChargeId = personInChargeBeanList.get(personInChargeNameGroupPosition).getUser_list().get(personInChargeNameChildPosition)
                    .getUser_id();
        } else {
            chargePersonSpinner.setText("");
        }
    }

    /**
     * Group label of the chosen type, hidden until a type is chosen or restored. saveAllData
     * counts it as filled when its text is not empty.
     */
    private TextView tvFirstType;

    /**
     * Choosing a type resets the findings mode to the list, drops the findings chosen from the old
     * type's list and fetches the findings for the new type id.
     */
    private void chooseInsTypeSpinnerItemOperation(int groupPosition, int childPosition) {
        if (insTypeList1.size() > 0 && insTypeList1.get(groupPosition).getType_list().size() > 0) {
            this.InsTypeGroupPosition = groupPosition;
            this.InsTypeChildPosition = childPosition;
            tvFirstType.setVisibility(View.VISIBLE);
            // Version 0 shows the names without the _en suffix, and any other version shows the
            // _en names. The same rule picks every shown name and server message in this class.
            if (Utils.GetSystemCurrentVersion() == 0) {
                tvFirstType.setText(insTypeList1.get(groupPosition).getGroup_name());
                tvType.setText(insTypeList1.get(groupPosition).getType_list().get(childPosition).getType_name());
            } else {
                tvFirstType.setText(insTypeList1.get(groupPosition).getGroup_name_en());
                tvType.setText(insTypeList1.get(groupPosition).getType_list().get(childPosition).getType_name_en());
            }
            InsTypeId = insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_id();
            // The findings state is reset because the old findings position would index the new
            // type's list. The findings label is cleared to match.
            typeOfFindingIsEditText=false;
            InsType2Id = "-1";
            InsType2Pos = 0;
            type_of_findings.setText("");
            // The new findings list arrives asynchronously; until then insTypeList2 still holds
            // the old type's entries.
            queryInsTypeList2(InsTypeId);
        } else {
            chargePersonSpinner.setText("");
        }
    }
    /**
     * Writes a group and child pick from mWorkLocationList into the level that spinnerFlag names,
     * from 6 for block to 10 for location, and records both indexes. An empty group list or group
     * clears that level's label but leaves its field unchanged.
     */
    private void chooseWorkLoacationSpinnerItemOperation(int groupPosition, int childPosition) {
        if (mWorkLocationList.size() > 0 && mWorkLocationList.get(groupPosition).getValue().size() > 0) {
            this.workLocationGroupPosition = groupPosition;
            this.workLocationChildPosition = childPosition;
            if(spinnerFlag==6){
                blockSpinner.setText(mWorkLocationList.get(groupPosition).getValue().get(childPosition));
                block=mWorkLocationList.get(groupPosition).getValue().get(childPosition);
            } else if(spinnerFlag==7){
                tvLocation2.setText(mWorkLocationList.get(groupPosition).getValue().get(childPosition));
                storey=mWorkLocationList.get(groupPosition).getValue().get(childPosition);
            } else if(spinnerFlag==8){
                tvLocation3.setText(mWorkLocationList.get(groupPosition).getValue().get(childPosition));
                units=mWorkLocationList.get(groupPosition).getValue().get(childPosition);
            }
            else if(spinnerFlag==9){
                tvLocation4.setText(mWorkLocationList.get(groupPosition).getValue().get(childPosition));
                area=mWorkLocationList.get(groupPosition).getValue().get(childPosition);
            }else if(spinnerFlag==10){
                tvLocation5.setText(mWorkLocationList.get(groupPosition).getValue().get(childPosition));
                location=mWorkLocationList.get(groupPosition).getValue().get(childPosition);
            }
        } else {
            if(spinnerFlag==6){
                blockSpinner.setText("");
            } else if(spinnerFlag==7){
                tvLocation2.setText("");
            } else if(spinnerFlag==8){
                tvLocation3.setText("");
            }
            else if(spinnerFlag==9){
                tvLocation4.setText("");
            }else if(spinnerFlag==10){
                tvLocation5.setText("");
            }
        }
    }
    /**
     * Applies a pick from typeOfInspectionList: it stores the position, puts the type id in
     * inspectionId and shows the name. An empty list changes nothing.
     */
    private void chooseTypeItemOperation(int position) {
        if (typeOfInspectionList.size() > 0) {
            typePosition = position;
            inspectionId = typeOfInspectionList.get(typePosition).getType_id();
            if (Utils.GetSystemCurrentVersion() == 0) {
                tvType.setText(typeOfInspectionList.get(typePosition).getType_name());
            } else {
                tvType.setText(typeOfInspectionList.get(typePosition).getType_name_en());
            }
        }
    }

    /**
     * Applies a safety level pick. levelPosition and safetyLevelId come from the entry, so level
     * id 3 becomes "3", and safeSpinner shows its description. With an empty list only timeText is
     * cleared.
     */
    private void chooseSafeSpinnerItemOperation(int position) {
        if (safeBeanList.size() > 0) {
            levelPosition = position;
            safetyLevelId = "" + safeBeanList.get(levelPosition).getLevel_id();

            if (Utils.GetSystemCurrentVersion() == 0) {
                safeSpinner.setText(safeBeanList.get(position).getDescription());
            } else {
                safeSpinner.setText(safeBeanList.get(position).getDescription_en());
            }
        } else {
            timeText.setText("");
        }
    }

    /**
     * Applies a findings pick. InsType2Id becomes the entry's id as a string, so id 12 becomes
     * "12" and even the "Others" entry has a non-empty id. "Others" is matched as a substring of
     * the English name only. saveAllData and ObsApplyUpLpadData then use the typed text because
     * typeOfFindingIsEditText is true.
     */
    private void chooseInsTypeList2ItemOperation(int position) {

        if (insTypeList2.size() > 0) {
            InsType2Pos = position;
            InsType2Id = "" + insTypeList2.get(InsType2Pos).getFindings_id();
            int version = Utils.GetSystemCurrentVersion();
            // "Others" switches the findings field to free text input
            if (insTypeList2.get(position).getFindings_name_en().contains("Others")) {
                typeOfFindingIsEditText = true;
                etOfFindings.setVisibility(View.VISIBLE);
                type_of_findings.setVisibility(View.GONE);
            } else {
                // A regular entry returns to list mode and shows its name on the label; the
                // label's visibility is not changed here.
                typeOfFindingIsEditText = false;
                if (version == 0) {
                    type_of_findings.setText(insTypeList2.get(position).getFindings_name());
                } else {
                    type_of_findings.setText(insTypeList2.get(position).getFindings_name_en());
                }
            }
        }
    }

    /**
     * Appends to mPhotosList without clearing it. null adds only the add tile. Fewer than 9 paths
     * add the photos and then the tile, so 3 paths give 4 entries. 9 or more paths add only the
     * photos; 9 entries still pass the size check in checkDataIsEmpty.
     */
    private void setImageListUI(List<String> imagePaths) {

        if (imagePaths != null) {
            if (imagePaths.size() < 9) {
                for (int i = 0; i < imagePaths.size(); i++) {
                    AddPhotoBean bean = new AddPhotoBean();
                    bean.setItemType(0);
                    bean.setPhotoTitle("");
                    bean.setPic(imagePaths.get(i));
                    mPhotosList.add(bean);
                }
                mAddPhotoAdapter.notifyDataSetChanged();
                AddPhotoBean bean = new AddPhotoBean();
                bean.setItemType(1);
                bean.setPhotoTitle("");
                bean.setPic("");
                mPhotosList.add(bean);
                mAddPhotoAdapter.notifyDataSetChanged();
            } else {
                for (int i = 0; i < imagePaths.size(); i++) {
                    AddPhotoBean bean = new AddPhotoBean();
                    bean.setItemType(0);
                    bean.setPhotoTitle("");
                    bean.setPic(imagePaths.get(i));
                    mPhotosList.add(bean);
                }
                mAddPhotoAdapter.notifyDataSetChanged();
            }

        } else {
            AddPhotoBean bean = new AddPhotoBean();
            bean.setItemType(1);
            bean.setPhotoTitle("");
            bean.setPic("");
            mPhotosList.add(bean);
            mAddPhotoAdapter.notifyDataSetChanged();
        }


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_obs_apply;
    }

    /**
     * Handles the results of the photo sources, the image editor, both person pickers and the file
     * picker. Each is told apart by request code and, for most, also by result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.takePhotoCode
                && resultCode == com.norsavel.lib_commons.utils.ConstantValue.takePhotoCode) {
            // Camera result: data must be present and carry image_path. The photo is processed,
            // and then PhotoUtils.ImageLubanCompression, which gets the list and the adapter,
            // compresses it into the grid.
            String imagePath = data.getStringExtra("image_path");
            Logger.e("\u62cd\u7167\u7684\u56de\u8c03==", imagePath);
            PhotoSelectUtils.DealTakePhoto(Utils.DealTakePhoto(mContentResolver, imagePath), imagePath);
            Logger.e("path==" + imagePath);
            ArrayList<String> images = new ArrayList<>();
            images.add(imagePath);
            PhotoUtils.ImageLubanCompression(ObsApplyActivity.this, images, mPhotosList, mAddPhotoAdapter);
        } else if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.CopyWeChatImageSelector) {
            if (null != data) {
                try {
                    // Gallery result: any failure while reading or compressing the selection is
                    // printed and otherwise ignored.
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    Logger.e("images", images.toString());
                    PhotoUtils.ImageLubanCompression(ObsApplyActivity.this, images, mPhotosList, mAddPhotoAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.ImageEditorCode) {
            // The edited file path and the cell position go to PhotoUtils.ImageShow. RESULT_ERROR
            // from DoodleActivity shows a short toast; other results do nothing.
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("key_image_path");
                int position = data.getIntExtra("position", -1);
                PhotoUtils.ImageShow(path, mPhotosList, mAddPhotoAdapter, position);
            } else {
                if (resultCode == DoodleActivity.RESULT_ERROR) {
                    Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == ConstantValue.personLiableSeletedCode && resultCode == ConstantValue.personLiableSeletedCode) {
            // The picker returns the whole selection, so the list is cleared and refilled. An
            // empty selection hides the section.
            if (safePersonInBeans_2.size() > 0) {
                safePersonInBeans_2.clear();
            }
            ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> personLiableList = (ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean>) data.getSerializableExtra("list");

            safePersonInBeans_2.addAll(personLiableList);
            if (safePersonInBeans_2.size() > 0) {
                personMyList.setVisibility(View.VISIBLE);
                llPerContent.setVisibility(View.VISIBLE);
            } else {
                personMyList.setVisibility(View.GONE);
                llPerContent.setVisibility(View.GONE);
            }
            personMyListViewAdapter.notifyDataSetChanged();
        } else if (requestCode == ConstantValue.CCpersonSeletedCode && resultCode == ConstantValue.personLiableSeletedCode) {
            // Same for CC persons, answered with the same result code as the persons-in-charge
            // picker.
            if (safePersonInBeans_3.size() > 0) {
                safePersonInBeans_3.clear();
            }
            ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> personLiableList = (ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean>) data.getSerializableExtra("list");

            safePersonInBeans_3.addAll(personLiableList);
            if (safePersonInBeans_3.size() > 0) {
                listview_cc_person.setVisibility(View.VISIBLE);
                ll_cc_per_content.setVisibility(View.VISIBLE);
            } else {
                listview_cc_person.setVisibility(View.GONE);
                ll_cc_per_content.setVisibility(View.GONE);
            }
            CcpersonMyListViewAdapter3.notifyDataSetChanged();
        } else if (requestCode == ConstantValue.SelectedFiles && resultCode == ConstantValue.SelectedFiles) {
            if (allFiles.size() > 0) {
                allFiles.clear();
                trainMeetingFilesAdapter.notifyDataSetChanged();
            }
            // The returned selection replaces allFiles completely.
            ArrayList<DocBean> selectedFiles = data.<DocBean>getParcelableArrayListExtra("selectedfiles");
            GsonUtil.GsonString(selectedFiles.toString());
            allFiles.addAll(selectedFiles);
            // Documents are sorted by docId read as an integer, ascending, so "9" comes before
            // "10", the reverse of string order. A docId that is not a number throws
            // NumberFormatException.
            Collections.sort(allFiles, new Comparator<DocBean>() {
                @Override
                public int compare(DocBean o1, DocBean o2) {
                    String o1Level = o1.getDocId();
                    String o2Level = o2.getDocId();
                    if (Integer.parseInt(o1Level) > Integer.parseInt(o2Level)) {
                        return 1;
                    }
                    if (Integer.parseInt(o1Level) < Integer.parseInt(o2Level)) {
                        return -1;
                    }
                    return 0;
                }
            });

            trainMeetingFilesAdapter.notifyDataSetChanged();

            // The document section is shown only while at least one document is selected.
            if (allFiles.size() > 0) {
                llDocContent.setVisibility(View.VISIBLE);
            } else {
                llDocContent.setVisibility(View.GONE);
            }
            trainMeetingFilesAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Posts uid, token and project_id to NetApi.queryWorkLocation and appends the result to
     * progromBlockBeanList, the list behind the flag 1 block dialog. The list is not cleared
     * first, so a second call adds the entries again.
     */
    public void queryWorkLocation() {
        showProgressDialog(msg);
        try {

            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean requestBean = new InspectionApplyTypeOfInspectionRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);

            String requestValue = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString().url(NetApi.queryWorkLocation).mediaType(MediaType.parse("application/json; charset=utf-8")).content(requestValue).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {

                    // The progress dialog is closed before the body is parsed.
                    dismissProgressDialog();
                    String resultStr = response.body().string();

                    return GsonUtil.GsonToBean(resultStr, InspectionWorkLocationResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                    dismissProgressDialog();
                    e.printStackTrace();

                }

                @Override
                public void onResponse(Object response, int id) {

                    InspectionWorkLocationResultBean resultBean = (InspectionWorkLocationResultBean) response;
                    try {
                        int versionFlag = Utils.GetSystemCurrentVersion();
                        if (resultBean != null) {
                            // errno handling: 0 applies the result, 2 opens the login dialog, and
                            // any other code, 7 included, shows the server message: errstr_cn for
                            // version 0, errstr otherwise. A null bean shows "NO DATA", and an
                            // exception while applying shows "Unknown Error". The other requests
                            // repeat this except where noted.
                            if (resultBean.getErrno() == 0) {
                                if (resultBean.getResult() != null) {
                                    progromBlockBeanList.addAll(resultBean.getResult());
                                    blockAdapter.notifyDataSetChanged();
                                }

                            } else {
                                if (resultBean.getErrno() == 2) {
                                    Util.showDialogLogin(ObsApplyActivity.this);
                                } else {
                                    if (resultBean.getErrno() == 7) {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }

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
            // If building or sending the request throws, the progress dialog is closed here and no
            // message is shown.
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Loads the groups of people for the person picker into personInChargeBeanList, appending
     * without clearing.
     */
    public void queryPersonInCharge() {
        showProgressDialog(msg);
        try {

            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean requestBean = new InspectionApplyTypeOfInspectionRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);

            String requestValue = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString().url(NetApi.queryResponsiblePerson).mediaType(MediaType.parse("application/json; charset=utf-8")).content(requestValue).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {

                    dismissProgressDialog();
                    String resultStr = response.body().string();
                    MyLog.loger("CMSC0104--\u67e5\u8be2\u8d1f\u8d23\u4eba--\u8fd4\u56de\u503c", resultStr);

                    // The replace turns an empty user_list object into an empty array, so such a
                    // group parses as an empty list.
                    return GsonUtil.GsonToBean(resultStr.replace("\"user_list\":{}", "\"user_list\":[]"), InspectionPersonInChargeResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                    dismissProgressDialog();
                    e.printStackTrace();

                }

                @Override
                public void onResponse(Object response, int id) {

                    InspectionPersonInChargeResultBean resultBean = (InspectionPersonInChargeResultBean) response;
                    try {
                        int versionFlag = Utils.GetSystemCurrentVersion();
                        if (resultBean != null) {
                            if (resultBean.getErrno() == 0) {
                                if (resultBean.getResult() != null) {
                                    personInChargeBeanList.addAll(resultBean.getResult());
                                    personInChargeExpandableAdapter.notifyDataSetChanged();
                                }

                            } else {
                                if (resultBean.getErrno() == 2) {
                                    Util.showDialogLogin(ObsApplyActivity.this);
                                } else {
                                    if (resultBean.getErrno() == 7) {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }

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
     * Loads the types into typeOfInspectionList and notifies obsTypeAdapter. A transport error
     * only closes the progress dialog, with no message.
     */
    public void queryType() {
        showProgressDialog(msg);
        try {

            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean requestBean = new InspectionApplyTypeOfInspectionRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);

            String requestValue = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString().url(NetApi.queryObsType).mediaType(MediaType.parse("application/json; charset=utf-8")).content(requestValue).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {

                    dismissProgressDialog();
                    return GsonUtil.GsonToBean(response.body().string(), ObsTypeResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                    dismissProgressDialog();


                }

                @Override
                public void onResponse(Object response, int id) {

                    ObsTypeResultBean resultBean = (ObsTypeResultBean) response;
                    try {
                        int versionFlag = Utils.GetSystemCurrentVersion();
                        if (resultBean != null) {
                            if (resultBean.getErrno() == 0) {
                                if (resultBean.getResult() != null) {
                                    typeOfInspectionList.addAll(resultBean.getResult());
                                    obsTypeAdapter.notifyDataSetChanged();
                                }

                            } else {
                                if (resultBean.getErrno() == 2) {
                                    Util.showDialogLogin(ObsApplyActivity.this);
                                } else {
                                    if (resultBean.getErrno() == 7) {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }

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
     * Loads safeBeanList, the list levelPosition indexes. Until the reply arrives, a restored
     * levelPosition points at no entry.
     */
    public void querySafeLevel() {
        showProgressDialog(msg);
        try {

            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean requestBean = new InspectionApplyTypeOfInspectionRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);

            String requestValue = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString().url(NetApi.ObsSafetyLeavel).mediaType(MediaType.parse("application/json; charset=utf-8")).content(requestValue).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {

                    dismissProgressDialog();
                    return GsonUtil.GsonToBean(response.body().string(), InspectionApplySafeLevelResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                    dismissProgressDialog();

                }

                @Override
                public void onResponse(Object response, int id) {
                    InspectionApplySafeLevelResultBean resultBean = (InspectionApplySafeLevelResultBean) response;
                    try {
                        int versionFlag = Utils.GetSystemCurrentVersion();
                        if (resultBean != null) {
                            if (resultBean.getErrno() == 0) {
                                if (resultBean.getResult() != null) {
                                    // Entries are appended in the server's order, and that order
                                    // must match the one a draft's saved position was taken from.
                                    safeBeanList.addAll(resultBean.getResult());
                                    dialogSafeAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (resultBean.getErrno() == 2) {
                                    Util.showDialogLogin(ObsApplyActivity.this);
                                } else {
                                    if (resultBean.getErrno() == 7) {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }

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
     * Checks run in this order and stop at the first gap, so the user sees one message at a time.
     * Photos are checked next to last and the safety level last; the upload starts only when at
     * least one photo is present.
     */
    private void checkDataIsEmpty() {
        // An empty id and "-1" both mean no type, so a restored draft with an empty type id is
        // refused as well.
        if (InsTypeId.isEmpty() || InsTypeId.equals("-1")) {
            showToast(getResources().getString(R.string.obs_type_of_inspection1_empty));
            return;
        }
        // The location pickers keep their choices in the five level fields.
        if ((block + storey + units + area + location).isEmpty()) {
            // Reached only when all five levels are empty. With only area "North" picked, the
            // joined text is "North" and the check passes.
            showToast(getResources().getString(R.string.safe_check_work_location_empty));
            return;
        }

        // Title and description both need text other than spaces, since trim turns spaces alone
        // into an empty string.
        if (edTitle.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.obs_title_empty));
            return;
        }

        if (tvContent.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.obs_content_empty));
            return;
        }

        // The list always holds the "add photo" item, so more than one entry means at least one photo
        if (mPhotosList.size() > 1) {
            // The safety level is checked only after photos are known to be present, so with no
            // photos the user sees "Photo is required" first.
            if (levelPosition == -1) {
                Toast.makeText(this, "Safety level is required", Toast.LENGTH_SHORT).show();
                return;
            }
            // The progress dialog is shown for every upload. A later submit reuses the existing
            // UploadApi.
            showProgressDialog(msg);
            if (uploadApi == null) {
                uploadApi = new UploadApi();
            }
            List<String> images = new ArrayList<>();

            // Only photo entries go to the upload; the add tile is skipped.
            for (int i = 0; i < mPhotosList.size(); i++) {
                if (mPhotosList.get(i).getItemType() == 0) {
                    images.add(mPhotosList.get(i).getPic());
                }
            }

            // The upload runs asynchronously, and imBack continues with the returned paths.
            uploadApi.request(images, imBack);
        } else {
            Toast.makeText(this, "Photo is required", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the submit request from the stored user data, the form and the uploaded paths, posts
     * it, and finishes the activity when the server answers errno 0. Any exception while building,
     * such as a null from saveAllData, is printed and closes the progress dialog without a
     * message.
     */
    public void ObsApplyUpLpadData(List<String> returnPathList) {
        // imBack has just closed the upload progress dialog, so it is shown again for this
        // request.
        showProgressDialog(msg);
        try {

            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            // userInfo supplies the company id, user name and company name; both records are read
            // fresh on each submit.
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            ObsApplyRequestBean obsApplyRequestBean = new ObsApplyRequestBean();

            obsApplyRequestBean.setUid(loginBean.getUid());
            obsApplyRequestBean.setToken(loginBean.getToken());
            obsApplyRequestBean.setProject_id(projectId);
            obsApplyRequestBean.setCompany_id(userInfoBean.getCompany_id());
            obsApplyRequestBean.setUser_name(userInfoBean.getUser_name());
            obsApplyRequestBean.setCompany_name(userInfoBean.getCompany_name());
            obsApplyRequestBean.setTitle(edTitle.getText().toString().trim());


            obsApplyRequestBean.setDescription(tvContent.getText().toString().trim());
            // Uploaded picture paths joined with "|"
            String pic_url = "";
            if (returnPathList != null) {
                // ["a.jpg", "b.jpg"] gives "a.jpg|b.jpg". A single path has no separator, and null
                // or an empty list gives "".
                for (int i = 0; i < returnPathList.size(); i++) {
                    pic_url += returnPathList.get(i);
                    if (i != returnPathList.size() - 1) {
                        pic_url += "|";
                    }
                }
            }

            obsApplyRequestBean.setPic(pic_url);

            // Precondition: a safety level and an observation type must already be chosen, as
            // checkDataIsEmpty makes sure. levelPosition, InsTypeGroupPosition and
            // InsTypeChildPosition index straight into the loaded lists.
            obsApplyRequestBean.setSafety_level("" + safeBeanList.get(levelPosition).getLevel_id());
            obsApplyRequestBean.setFixed_time(safeBeanList.get(levelPosition).getFixed_time());
            // Work location, persons in charge and CC persons as the list's batch submit sends them
            ObsApplySaveData formData = saveAllData();
            // block gets the five-slot string with its empty slots, and secondary_region gets the
            // compact one.
            obsApplyRequestBean.setBlock(formData.getBlock());
            obsApplyRequestBean.setSecondary_region(formData.getSecondary_region());
            obsApplyRequestBean.setPerson_in_charge(safePersonInBeans_2);
            obsApplyRequestBean.setUser_list(safePersonInBeans_3);
            obsApplyRequestBean.setDoc_list(allFiles);
            // The type id and names are read again from insTypeList1 at the stored positions, so
            // the list must still hold the entries it had when the type was picked.
            obsApplyRequestBean.setType_id(insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_id());
            obsApplyRequestBean.setType_name(insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_name());
            obsApplyRequestBean.setType_name_en(insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_name_en());
            // An empty InsType2Id means the findings were typed, so the text comes from
            // etOfFindings. Otherwise the typed text for "Others", or else the shown label text, is
            // sent as both the Chinese and English name.
            if (TextUtils.isEmpty(InsType2Id)) {
                obsApplyRequestBean.setFindings_id("");
                obsApplyRequestBean.setFindings_name(etOfFindings.getText().toString().trim());
                obsApplyRequestBean.setFindings_name_en(etOfFindings.getText().toString().trim());
            } else {
                obsApplyRequestBean.setFindings_id(InsType2Id);
                String findingsName = typeOfFindingIsEditText ? etOfFindings.getText().toString().trim() : type_of_findings.getText().toString();
                obsApplyRequestBean.setFindings_name(findingsName);
                obsApplyRequestBean.setFindings_name_en(findingsName);
            }
            Logger.e("listType", listType);
            // obs_type is listType, which SetDataFromCache may have replaced with the draft's
            // value.
            obsApplyRequestBean.setObs_type(listType);

            // Unless a draft supplied them, both coordinates are 0 and are sent as "0.0".
            obsApplyRequestBean.setLatitude("" + latitude);
            obsApplyRequestBean.setLongitude("" + longitude);
            obsApplyRequestBean.setLocation("");


            String requestValue = GsonUtil.GsonString(obsApplyRequestBean);
            OkHttpUtils.postString().url(NetApi.ObsApplyUpLpadData).mediaType(MediaType.parse("application/json; charset=utf-8")).content(requestValue).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(okhttp3.Response response, int i) throws Exception {

                    dismissProgressDialog();
                    String resultStr = response.body().string();
                    // An empty data object is rewritten as an empty array before parsing so that
                    // it fits the result bean.
                    String newStr = resultStr.replace("\"data\":{}", "\"data\":[]");
                    return GsonUtil.GsonToBean(newStr, InspectionApplyResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    dismissProgressDialog();
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Object response, int arg1) {
                    InspectionApplyResultBean resultBean = (InspectionApplyResultBean) response;

                    try {
                        int versionFlag = Utils.GetSystemCurrentVersion();
                        if (resultBean != null) {
                            if (resultBean.getErrno() == 0) {
                                // Only success closes the form. Error codes leave it filled, so
                                // the user can submit again.
                                ObsApplyActivity.this.finish();
                            } else {
                                if (resultBean.getErrno() == 2) {
                                    Util.showDialogLogin(ObsApplyActivity.this);
                                } else {
                                    if (resultBean.getErrno() == 7) {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }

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

            });

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }

    }


    /**
     * Restores a draft in this order: type, findings, location levels, persons, documents, safety
     * level, title, description, coordinates and photos. An exception at any step is printed and
     * the later steps are skipped, which leaves the form partly restored.
     */
    private void SetDataFromCache(ObsApplySaveData obsApplySaveDataBean) {
        isSetDataFromCache = true;
        try {

            // This replaces the listType from the intent. It runs before queryInsTypeList1 in
            // initData, so the type list is fetched for the draft's type, while the title was
            // already set from the intent value.
            listType = obsApplySaveDataBean.getObs_type();
            // A saved type id of "-1" means no type, and the fields keep their defaults.
            if (!obsApplySaveDataBean.getIns_type_id().equals("-1")) {
                InsTypeId = obsApplySaveDataBean.getIns_type_id();
                InsTypeGroupPosition = obsApplySaveDataBean.getIns_type_group_position();
                InsTypeChildPosition = obsApplySaveDataBean.getIns_type_child_postion();
                tvFirstType.setVisibility(View.VISIBLE);
                if (Utils.GetSystemCurrentVersion() == 0) {
                    tvFirstType.setText(obsApplySaveDataBean.getGroup_name());
                    tvType.setText(obsApplySaveDataBean.getType_name());
                } else {
                    tvFirstType.setText(obsApplySaveDataBean.getGroup_name_en());
                    tvType.setText(obsApplySaveDataBean.getType_name_en());
                }
                Logger.e("InsTypeId.isEmpty()", "" + InsTypeId);
                if (InsTypeId.isEmpty()) {
                    Logger.e("IF  IF  IF", "IF");
                } else {
                    Logger.e("else  else  else", "else");
                    // The findings list is fetched again for the restored type. The reply is
                    // handled after this method returns, so it sees the typeOfFindingIsEditText
                    // restored below and shows the matching findings view.
                    queryInsTypeList2(InsTypeId);
                }
            }
            // If both the type and findings ids are empty, the label is shown and restoring stops.
            // An empty findings id shows the typed text. Otherwise the saved mode chooses the
            // typed field or the label, each filled with its saved name.
            if (!obsApplySaveDataBean.getIns_type_2_id().equals("-1")) {
                InsType2Id = obsApplySaveDataBean.getIns_type_2_id();
                Logger.e("InsType2Id", "" + InsType2Id);
                typeOfFindingIsEditText = obsApplySaveDataBean.isType_of_finding_is_editText();
                InsType2Pos = obsApplySaveDataBean.getIn_type2_pos();
                Logger.e("SetDataFromCache====", "" + InsType2Pos);
                Logger.e("SetDataFromCache InsTypeId=", InsTypeId);
                Logger.e("SetDataFromCache InsType2Id=", InsType2Id);
                if (InsTypeId.isEmpty() && InsType2Id.isEmpty()) {

                    etOfFindings.setVisibility(View.GONE);
                    type_of_findings.setVisibility(View.VISIBLE);
                    // Returning here skips every later restore step, including the location,
                    // persons and photos.
                    return;
                } else {
                    if (TextUtils.isEmpty(InsType2Id)) {
                        Logger.e("if ", "if");
                        etOfFindings.setVisibility(View.VISIBLE);
                        type_of_findings.setVisibility(View.GONE);
                        etOfFindings.setText(obsApplySaveDataBean.getFindings_name());
                    } else {
                        Logger.e("11111else ", "11111else");
                        Logger.e("typeOfFindingIsEditText==", "" + typeOfFindingIsEditText);
                        if (typeOfFindingIsEditText) {
                            Logger.e("11111111111111", "1111111111111111111");
                            etOfFindings.setVisibility(View.VISIBLE);
                            type_of_findings.setVisibility(View.GONE);
                            if (Utils.GetSystemCurrentVersion() == 0) {
                                etOfFindings.setText(obsApplySaveDataBean.getFindings_name());
                            } else {
                                etOfFindings.setText(obsApplySaveDataBean.getFindings_name_en());
                            }
                        } else {
                            Logger.e("4444", "444");
                            etOfFindings.setVisibility(View.GONE);
                            type_of_findings.setVisibility(View.VISIBLE);
                            if (Utils.GetSystemCurrentVersion() == 0) {
                                type_of_findings.setText(obsApplySaveDataBean.getFindings_name());
                            } else {
                                type_of_findings.setText(obsApplySaveDataBean.getFindings_name_en());
                            }
                        }
                    }
                }
            } else {
                // With no saved findings choice, the English name goes into the typed field, and
                // the visibility of the findings views is not changed here.
                Logger.e("else", "else");
                etOfFindings.setText(obsApplySaveDataBean.getFindings_name_en());
            }


            // The location fields are restored as saved. A label is set only for a non-empty
            // value, so an empty level keeps its layout text.
            block=obsApplySaveDataBean.getWblock();
            storey=obsApplySaveDataBean.getStorey();
            units=obsApplySaveDataBean.getUnits();
            area=obsApplySaveDataBean.getArea();
            location=obsApplySaveDataBean.getWlocation();
            // A saved typed location is shown in its field, which is made visible; otherwise the
            // field is hidden.
            if (!obsApplySaveDataBean.getEt_wlocation().isEmpty()) {
                et_location.setText(obsApplySaveDataBean.getEt_wlocation());
                et_location.setVisibility(View.VISIBLE);
            } else {
                et_location.setVisibility(View.GONE);
            }
            worklocationId=obsApplySaveDataBean.getWorklocation_id();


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

            // The persons lists are still empty at this point, so appending gives exactly the
            // saved lists.
            if (obsApplySaveDataBean.getPerson_in_charge().size() > 0) {
                safePersonInBeans_2.addAll(obsApplySaveDataBean.getPerson_in_charge());
                personMyList.setVisibility(View.VISIBLE);
                llPerContent.setVisibility(View.VISIBLE);
                personMyListViewAdapter.notifyDataSetChanged();
            } else {
                personMyList.setVisibility(View.GONE);
                llPerContent.setVisibility(View.GONE);
            }
            if (obsApplySaveDataBean.getUser_list().size() > 0) {
                safePersonInBeans_3.addAll(obsApplySaveDataBean.getUser_list());
                listview_cc_person.setVisibility(View.VISIBLE);
                ll_cc_per_content.setVisibility(View.VISIBLE);
                CcpersonMyListViewAdapter3.notifyDataSetChanged();
            } else {
                listview_cc_person.setVisibility(View.GONE);
                ll_cc_per_content.setVisibility(View.GONE);
            }
            Logger.e("size", "" + obsApplySaveDataBean.getDoc_list().size());

            // Documents are appended only when the draft has some, and the section is then shown.
            if (obsApplySaveDataBean.getDoc_list().size() > 0) {
                allFiles.addAll(obsApplySaveDataBean.getDoc_list());
                if (allFiles.size() > 0) {
                    llDocContent.setVisibility(View.VISIBLE);
                } else {
                    llDocContent.setVisibility(View.GONE);
                }
                trainMeetingFilesAdapter.notifyDataSetChanged();
            }
            // Only the position is restored. When saving or submitting, the level id and fixed
            // time are read from safeBeanList at that position.
            if (obsApplySaveDataBean.getSafety_level_pos() != -1) {
                levelPosition = obsApplySaveDataBean.getSafety_level_pos();
                if (Utils.GetSystemCurrentVersion() == 0) {
                    safeSpinner.setText(obsApplySaveDataBean.getSafety_description());
                } else {
                    safeSpinner.setText(obsApplySaveDataBean.getSafety_description_en());
                }

            }
            // The saved title is the text typed into edTitle, or else the type's group name (see
            // saveAllData).
            if (!obsApplySaveDataBean.getTitle().isEmpty()) {
                edTitle.setText(obsApplySaveDataBean.getTitle());
            }
            if (!obsApplySaveDataBean.getDescription().isEmpty()) {
                tvContent.setText(obsApplySaveDataBean.getDescription());
            }
            // Coordinates come only from a draft.
            latitude = obsApplySaveDataBean.getLatitude();
            longitude = obsApplySaveDataBean.getLongitude();

            // The saved pic_list must not be null. An empty one gives just the add tile; otherwise
            // setImageListUI appends the photos and, when there are fewer than 9, the tile.
            List<String> photos = obsApplySaveDataBean.getPic_list();
            Logger.e("pic_list", "" + photos.size());
            if (photos.size() > 0) {
                setImageListUI(obsApplySaveDataBean.getPic_list());
            } else {
                setImageListUI(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when docType equals any entry of Config.img, ignoring case. The document list
     * uses it to decide whether to open the image viewer.
     */
    private boolean judgeColor(String docType) {

        for (int i = 0; i < Config.img.length; i++) {
            if (docType.equalsIgnoreCase(Config.img[i])) {
                return true;
            }
        }
        return false;
    }


    /**
     * Loads the type groups for the expandable type picker, filtered by project and by listType,
     * and appends them to insTypeList1. Unlike the other requests, it closes the progress dialog
     * in onResponse, after parsing.
     */
    private void queryInsTypeList1() {
        showProgressDialog(msg);
        try {

            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InsTypeRequestBean requestBean = new InsTypeRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setIns_type(listType);

            String requestValue = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString().url(NetApi.queryInsTypeList1).mediaType(MediaType.parse("application/json; charset=utf-8")).content(requestValue).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {

                    String resultStr = response.body().string();
                    Logger.e("CMSC0508--\u5b89\u5168\u68c0\u67e5\u7c7b\u578b\u5217\u8868--\u8fd4\u56de\u503c", resultStr);

                    return GsonUtil.GsonToBean(resultStr, InsTypeResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                    dismissProgressDialog();

                }

                @Override
                public void onResponse(Object response, int id) {

                    // The dialog is closed before errno is checked, so every reply that reaches
                    // onResponse ends it.
                    InsTypeResultBean resultBean = (InsTypeResultBean) response;
                    dismissProgressDialog();


                    try {
                        int versionFlag = Utils.GetSystemCurrentVersion();
                        if (resultBean != null) {
                            if (resultBean.getErrno() == 0) {
                                if (resultBean.getResult() != null) {
                                    insTypeList1.addAll(resultBean.getResult());
                                    typeList1Adapter.notifyDataSetChanged();
                                }

                            } else {
                                if (resultBean.getErrno() == 2) {
                                    Util.showDialogLogin(ObsApplyActivity.this);
                                } else {
                                    if (resultBean.getErrno() == 7) {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }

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
     * Loads the findings list for one type id; the parameter shadows the field of the same name. A
     * successful reply replaces the list's contents and shows either the typed field or the label,
     * according to typeOfFindingIsEditText.
     */
    private void queryInsTypeList2(String InsTypeId) {
        showProgressDialog(msg);
        try {

            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InsTypeRequestBean requestBean = new InsTypeRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setType_id(InsTypeId);

            String requestValue = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString().url(NetApi.queryInsTypeList2).mediaType(MediaType.parse("application/json; charset=utf-8")).content(requestValue).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {

                    dismissProgressDialog();
                    String resultStr = response.body().string();
                    Logger.e("CMSC0509--\u5b89\u5168\u68c0\u67e5\u7c7b\u578b\u4e8c\u7ea7\u5217\u8868--\u8fd4\u56de\u503c", resultStr);

                    return GsonUtil.GsonToBean(resultStr, InsType2ResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e("onError", "onError");
                    e.printStackTrace();
                    dismissProgressDialog();


                }

                @Override
                public void onResponse(Object response, int id) {
                    Logger.e("0509 onResponse", "0509 onResponse");
                    InsType2ResultBean resultBean = (InsType2ResultBean) response;


                    try {
                        int versionFlag = Utils.GetSystemCurrentVersion();
                        if (resultBean != null) {
                            if (resultBean.getErrno() == 0) {
                                if (resultBean.getResult() != null) {
                                    // Both branches refill insTypeList2 the same way; they differ
                                    // only in which findings view they show.
                                    if (typeOfFindingIsEditText) {
                                        etOfFindings.setVisibility(View.VISIBLE);
                                        type_of_findings.setVisibility(View.GONE);
                                        if (insTypeList2.size() > 0) {
                                            insTypeList2.clear();
                                        }
                                        insTypeList2.addAll(resultBean.getResult());
                                        insTypeList2Adapter.notifyDataSetChanged();
                                        isSetDataFromCache = false;
                                    } else {

                                        type_of_findings.setVisibility(View.VISIBLE);
                                        etOfFindings.setVisibility(View.GONE);
                                        if (insTypeList2.size() > 0) {
                                            insTypeList2.clear();
                                        }
                                        insTypeList2.addAll(resultBean.getResult());
                                        insTypeList2Adapter.notifyDataSetChanged();
                                        isSetDataFromCache = false;
                                    }
                                }

                            } else {
                                if (resultBean.getErrno() == 2) {
                                    Util.showDialogLogin(ObsApplyActivity.this);
                                } else {
                                    // errno 7 shows no message and switches to typed findings.
                                    // saveAllData then counts the shown field as filled findings.
                                    if (resultBean.getErrno() == 7) {
                                        if (isSetDataFromCache) {
                                            isSetDataFromCache = false;
                                        }
                                        etOfFindings.setVisibility(View.VISIBLE);
                                        type_of_findings.setVisibility(View.GONE);
                                    } else {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }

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
     * Loads the location groups into mWorkLocationList, clearing it first so that a repeated call
     * does not duplicate groups. showDialog reads the groups for each level.
     */
    private void queryNewWorkLocation() {
        showProgressDialog(msg);
        try {

            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            NewWorkLocationRequestBean requestBean = new NewWorkLocationRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);

            String requestValue = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString().url(NetApi.getNewWorkLocation08).mediaType(MediaType.parse("application/json; charset=utf-8")).content(requestValue).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {

                    dismissProgressDialog();
                    String resultStr = response.body().string();
                    Logger.e("CMSC0108--\u67e5\u8be2worklocation--\u8fd4\u56de\u503c", resultStr);

                    return GsonUtil.GsonToBean(resultStr, NewWorkLocationResultBean08.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e("onError", "onError");
                    e.printStackTrace();
                    dismissProgressDialog();


                }

                @Override
                public void onResponse(Object response, int id) {
                    Logger.e("0108 onResponse", "0108 onResponse");
                    NewWorkLocationResultBean08 resultBean = (NewWorkLocationResultBean08) response;


                    try {
                        int versionFlag = Utils.GetSystemCurrentVersion();
                        if (resultBean != null) {
                            if (resultBean.getErrno() == 0) {
                                if (resultBean.getResult() != null) {
                                    if(mWorkLocationList.size()>0){
                                        mWorkLocationList.clear();
                                    }
                                    mWorkLocationList.addAll(resultBean.getResult());
                                    // The adapter's own list is rebuilt only when a level dialog
                                    // opens.
                                    mWorkLocationAdapter.notifyDataSetChanged();

                                }

                            } else {
                                if (resultBean.getErrno() == 2) {
                                    Util.showDialogLogin(ObsApplyActivity.this);
                                } else {
                                    if (resultBean.getErrno() == 7) {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }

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
            });

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }
}
