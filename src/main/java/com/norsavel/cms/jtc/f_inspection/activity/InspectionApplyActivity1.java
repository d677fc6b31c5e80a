/*
 * Runs the inspection application form for one project. initView binds the views, sizes a row of
 * up to three photo slots and creates the picker lists with their adapters, and initData reads
 * projectName, projectId and listType from the intent and starts the lookups that fill those
 * lists. Each picker is a dialog built by showDialog according to spinnerFlag, and its choice
 * methods store positions and ids in fields that validation and the request read later. Photos
 * flow through onActivityResult into fileStr, whose order is kept in step with the slot views in
 * imagelayout and the delete buttons in imageLinDel. Submitting runs checkDataIsEmpty, uploads
 * fileStr through UploadApi, and imBack hands the returned strings to InspectionApplyUpLpadData,
 * which posts the application; replies come back through inner Callback classes sharing one errno
 * scheme.
 */
package com.norsavel.cms.jtc.f_inspection.activity;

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
import android.view.LayoutInflater;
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

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_inspection.adapter.DialogSafeAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.InsTypeList2Adapter;
import com.norsavel.cms.jtc.f_inspection.adapter.InsTypsList1Adapter;
import com.norsavel.cms.jtc.f_inspection.adapter.InspectionApplyTableAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.InspectionPagerAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.PersonInChargeExpandableAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.PersonMyListViewAdapter1;
import com.norsavel.cms.jtc.f_inspection.adapter.PhotoSelectionAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.SafeBlockAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.TypeOfFindingsAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.TypeOfInspectionAdapter;
import com.norsavel.cms.jtc.f_inspection.bean.DataSuccessBean;
import com.norsavel.cms.jtc.f_inspection.bean.InsType2ResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InsTypeRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InsTypeResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplySafeLevelResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyTypeOfFindingsResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyTypeOfInspectionRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyTypeOfInspectionResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionPersonInChargeResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionWorkLocationResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.imageeditor.ImageEditorActivity;
import com.norsavel.cms.jtc.utils.Config;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.ImageUtils;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.UploadApi;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.cms.jtc.view.IconWordView;
import com.norsavel.cms.jtc.view.WrapContentHeightViewPager;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.ImageCompreeUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.utils.calendarselection.MonthDateView;
import com.norsavel.lib_commons.view.MyListView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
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
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * cms安全检查巡查申请界面
 */
public class InspectionApplyActivity1 extends BaseActivity implements View.OnClickListener {
    private List<Integer> list;
    private Button leftBtn;
    private TextView submitBtn;
    private ImageButton addPerScan, addPerIb, addEquipmentScan, addEquipmentIb;
    private TextView progromSpinner, safeSpinner, blockSpinner, chargePersonSpinner, addPersonBtn, addDeviceBtn, docChoiceSpinner, timeText;
    private TextView title;
    private TextView TypeOfInspection, TypeOfFindings, tvDeadLine;
    private CheckBox ivCMSButton;
    private EditText edTitle, tvContent, etOfFindings;
    private LinearLayout imagelayout, imageLinDel, llDeviceContent, llPerContent, llDocContent;
    private MyListView safePersonList, personMyList, deviceMyList, docListview;
    private AlertDialog dialog, PhotoSelectionDialog;
    private ListView dialogRecyclerView;
    private ListView PhotoSelectionListView;
    private View Dialogview;
    private DisplayMetrics displayMetrics;
    private ArrayList<BaseVisibleInitFragment> contentList = new ArrayList<>();
    private ImageView iv_left, iv_right;
    private MonthDateView monthDateView;
    private TextView tv_date, tv_week;
    private int position = 0;
    /**
     * Photo slot sizing: width is the screen width in pixels minus 100, and widthPiexl is a third
     * of it. widthPiexl is used as both sides of every square slot and to place the delete
     * buttons. For a 1080-pixel screen, width is 980 and widthPiexl is 326 after integer division.
     */
    private int width = 0;
    private int widthPiexl = 0;
    /**
     * Paths of the photos now shown, in slot order: entry i belongs to the slot whose tag_second
     * is i + 1 and to delete button i. Camera and album results append, an editor result replaces
     * in place, and a delete removes the entry at the same index as the views. checkDataIsEmpty
     * hands this list to UploadApi.
     */
    private List<String> fileStr = new ArrayList<>();
    /**
     * Set by takePhoto before the camera starts: the file name is the current time in milliseconds
     * plus .jpg, and captureFileUri points at that file under Config.PHOTO_SRC. onActivityResult
     * clears captureFileUri when the file is missing and after a processed capture.
     */
    private String camera_photo_name = "";
    private Uri captureFileUri = null;
    /**
     * Receives the capture file path for camera results, and the Base64 text of the compressed
     * JPEG bytes for album results.
     */
    private ArrayList<String> bitmapString = new ArrayList<>();
    /**
     * The empty slot the user tapped. It is set before the photo dialog opens, and the camera and
     * album branches show the new picture in it and read its tag_second.
     */
    private ImageView currentImaview;
    /**
     * Becomes true on the first delete and is not reset anywhere in this class. While it is true,
     * the camera and album branches mark the slot chosen by lastImagePosition as filled, instead
     * of the tapped slot's own index.
     */
    private boolean isDelet = false; // 判断是否删除状态
    /**
     * Selects what showDialog builds and how item clicks are routed: 1 location, 2 person in
     * charge, 3 safety level, 4 inspection type, 5 findings type. It starts at -1, which matches
     * no case.
     */
    private int spinnerFlag = -1;
    /**
     * Sent as text in the request, where a double 0 concatenated with "" gives "0.0".
     */
    private double longitude = 0;
    private double latitude = 0;
    /**
     * Set to true when the server accepts the application, just before the screen finishes.
     */
    private boolean isSubmit = false;
    /**
     * Deadline as yyyy-MM-dd with zero-padded month and day, built by the date dialog and sent as
     * fixed_time. It stays empty if no date is chosen, because checkDataIsEmpty does not test it.
     */
    private String selectionDay = "";

    /**
     * Flipped on each click of the CMS checkbox. When it is true at a successful submit, an SMS
     * goes to the chosen person in charge.
     */
    private boolean isSendCMS = false;
    /**
     * Written on the UI thread in the submit callback right before SendSMSToIdentifying starts its
     * thread, which reads it as the text field of the form.
     */
    private String SMSText;
    /**
     * Labels for the photo dialog. Index 0 leads to takePhoto and index 1 to the gallery picker in
     * showPhotoSelectionDialog, so the order matters.
     */
    private int[] strs = {R.string.use_camera, R.string.choose_image};

    /**
     * 下拉数据
     **/
    private List<InsTypeResultBean.ResultBean> insTypeList1;
    /**
     * Findings types for the chosen inspection type. QueryInsTypeList2Callback clears and refills
     * it, so it holds only the entries for the latest type.
     */
    private List<InsType2ResultBean.ResultBean> insTypeList2;
    /**
     * Location entries. The callbacks fill this and the lists below in place with addAll and call
     * notifyDataSetChanged on the adapter built from the same list in initView. The chosen
     * location's block and secondary_region go into the request.
     */
    private List<InspectionWorkLocationResultBean.ResultBean> progromBlockBeanList;

    /**
     * Companies, each with a user_list of people. The picker shows companies as groups and people
     * as children, and positions into both levels are kept for the request and the SMS.
     */
    private List<InspectionPersonInChargeResultBean.ResultBean> personInChargeBeanList;
    /**
     * Safety levels; levelPosition indexes this list when the request is built.
     */
    private List<InspectionApplySafeLevelResultBean.ResultBean> safeBeanList;
    private ArrayList<InspectionApplyTypeOfInspectionResultBean.ResultBean> typeOfInspectionList;
    private ArrayList<InspectionApplyTypeOfFindingsResultBean.ResultBean> typeOfFindingsList;
    /**
     * Created once in initView over the lists above, and attached to the freshly inflated list
     * view each time showDialog runs.
     */
    private InsTypsList1Adapter typeList1Adapter;
    private InsTypeList2Adapter insTypeList2Adapter;
    private SafeBlockAdapter blockAdapter;
    private PersonInChargeExpandableAdapter personInChargeExpandableAdapter;
    private DialogSafeAdapter dialogSafeAdapter;
    private TypeOfInspectionAdapter typeOfInspectionAdapter;
    private TypeOfFindingsAdapter typeOfFindingsAdapter;

    /**
     * 列表数据
     **/
    private ArrayList<String> tableList = new ArrayList<>();
    private RecyclerView rvTable;
    private InspectionApplyTableAdapter tableAdapter;
    private InspectionPagerAdapter inspectionPagerAdapter;
    private WrapContentHeightViewPager nsvpContent;
    /**
     * 下拉Dialog条目位置
     */
    private int InsTypeGroupPosition, InsTypeChildPosition, personInChargeNameGroupPosition, personInChargeNameChildPosition, levelPosition;
    /**
     * Reassigned on every showDialog call to the expandable list in that dialog's newly inflated
     * layout.
     */
    private ExpandableListView personInChargeExpandableListView;
    /**
     * 所选人员adapter
     *
     */
    private PersonMyListViewAdapter1 personMyListViewAdapter;

    private int lastVisibleItem = 0;

    /**
     * 选择的人员集合
     **/
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans_2;

    /**
     * Text of the chosen location. checkDataIsEmpty uses it only to tell whether a location was
     * picked, while the request takes the block fields from progromBlockBeanList at
     * blockNamePosition.
     */
    private String workLocation = "";
    private int blockNamePosition = 0;
    /**
     * Non-empty once a person in charge is picked. The request itself reads the id again through
     * the stored group and child positions.
     */
    private String personInChargeId = "";
    /**
     * Id of the chosen level-1 inspection type. The findings picker refuses to open while it is
     * empty, and submit is blocked too, because the findings list is fetched for this id.
     */
    private String InsTypeId = "";
    /**
     * Level id as text; it serves as the has-been-chosen check for submit, while the request reads
     * the level again through levelPosition.
     */
    private String safetyLevelId = "";
    private int typePosition = -1;
    private String inspectionId = "";

    private int typeOfFindingsPos = 0;
    private String findingsId = "";
    /**
     * InsType2Id stays empty until a findings type is picked from the list, and
     * QueryInsTypeList2Callback resets it on each new list. While it is empty, the request takes
     * the findings name from the free-text field instead.
     */
    private int InsType2Pos = 0;
    private String InsType2Id = "";

    /**
     * Text for the progress dialogs; both branches in initView load the same string resource.
     */
    private String msg;

    /**
     * Supplies the layout resource to BaseActivity, and fills list with four values before
     * returning.
     */
    @Override
    protected int getLayoutResId() {
        list = new ArrayList<>();
        list.add(10);
        list.add(12);
        list.add(15);
        list.add(16);
        return R.layout.activity_inspection_apply1;
    }

    /**
     * Read from the launching intent in initData. projectId goes into nearly every request, and
     * listType is sent as ins_type.
     */
    private String projectName;
    private String projectId;
    private String listType;

    @Override
    public void initView() {
        // Title bar views come from lib_commons resources, and the form views come from this app's
        // layout.
        title = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        title.setText(getResources().getString(R.string.inspection_title));
        leftBtn = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        progromSpinner = findViewById(R.id.progrom_spinner);
        safeSpinner = findViewById(R.id.safe_level_spinner);
        blockSpinner = findViewById(R.id.block_spinner);
        TypeOfFindings = findViewById(R.id.type_of_findings);
        chargePersonSpinner = findViewById(R.id.charge_person_spinner);
        addPersonBtn = findViewById(R.id.add_per_btn);
        addDeviceBtn = findViewById(R.id.add_equipment_btn);
        TypeOfInspection = findViewById(R.id.type_of_inspection);
        docChoiceSpinner = findViewById(R.id.doc_choiceSpinner);
        timeText = findViewById(R.id.time_level_spinner);
        tvDeadLine = findViewById(R.id.tv_dead_line);
        edTitle = findViewById(R.id.et_title);
        tvContent = findViewById(R.id.et_content);
        ivCMSButton = findViewById(R.id.iv_cms_button);
        imagelayout = findViewById(R.id.image_lin);
        imageLinDel = findViewById(R.id.image_lin_del);
        llDeviceContent = findViewById(R.id.ll_device_content);
        llPerContent = findViewById(R.id.ll_per_content);
        llDocContent = findViewById(R.id.ll_doc_content);
        safePersonList = findViewById(R.id.safe_person_list);
        deviceMyList = findViewById(R.id.listview_device);
        personMyList = findViewById(R.id.listview_person);
        docListview = findViewById(R.id.doc_listview);
        addPerScan = findViewById(R.id.add_per_scan);
        addPerIb = findViewById(R.id.add_per_ib);
        addEquipmentScan = findViewById(R.id.add_equipment_scan);
        addEquipmentIb = findViewById(R.id.add_equipment_ib);
        etOfFindings = findViewById(R.id.et_of_findings);


        tvDeadLine.setOnClickListener(this);
        TypeOfInspection.setOnClickListener(this);
        TypeOfFindings.setOnClickListener(this);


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
        width = displayMetrics.widthPixels - 100;
        widthPiexl = width / 3;

        // Must follow the width computation, since addImage sizes the first slot with widthPiexl.
        // On a fresh layout it adds one empty slot.
        addImage();

        // The adapter is built on this list, and the person picker result clears and refills it in
        // place, so the adapter sees the new entries after notifyDataSetChanged.
        safePersonInBeans_2 = new ArrayList<>();
        personMyListViewAdapter = new PersonMyListViewAdapter1(safePersonInBeans_2);
        personMyList.setAdapter(personMyListViewAdapter);


        // Inflated once here and passed to showDialog, which inflates its own copy of the same
        // layout for each dialog.
        Dialogview = getLayoutInflater().inflate(R.layout.list_dialog, null);
        insTypeList1 = new ArrayList<>();
        typeList1Adapter = new InsTypsList1Adapter(insTypeList1, this);

        insTypeList2 = new ArrayList<>();
        insTypeList2Adapter = new InsTypeList2Adapter(insTypeList2);

        typeOfInspectionList = new ArrayList<>();
        typeOfInspectionAdapter = new TypeOfInspectionAdapter(typeOfInspectionList);
        TypeOfInspection.setOnClickListener(this);


        typeOfFindingsList = new ArrayList<>();
        typeOfFindingsAdapter = new TypeOfFindingsAdapter(typeOfFindingsList);
        TypeOfFindings.setOnClickListener(this);


        progromBlockBeanList = new ArrayList<>();
        blockAdapter = new SafeBlockAdapter(progromBlockBeanList);
        blockSpinner.setOnClickListener(this);

        personInChargeBeanList = new ArrayList<>();
        personInChargeExpandableAdapter = new PersonInChargeExpandableAdapter(personInChargeBeanList, this);
        chargePersonSpinner.setOnClickListener(this);

        safeBeanList = new ArrayList<>();
        dialogSafeAdapter = new DialogSafeAdapter(safeBeanList);
        safeSpinner.setOnClickListener(this);


        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }


    }

    /**
     * getExtras returns null when the intent carries no extras, so this screen must be started
     * with a bundle. Missing keys just leave projectName, projectId or listType null.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        listType = bundle.getString("listType");

        progromSpinner.setText(projectName);

        // The four lookups run independently, and their callbacks fill the picker lists in
        // whatever order the responses arrive. Only queryInsTypeList1 shows the progress dialog. A
        // picker opened before its response arrives shows an empty list.
        queryInsTypeList1();
        queryWorkLocation();
        queryPersonInCharge();
        querySafeLevel();

    }


    /**
     * One handler for all form controls, keyed by view id. Picker ids set spinnerFlag before
     * calling showDialog, so the dialog knows what to build.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu://返回键
                finish();
                break;
            case R.id.submit_btn://提交申请
                UpLoadData();
                break;
            case R.id.add_per_btn://添加人员
                // The current selection goes along under "list" so the picker can show it. The
                // result is accepted in onActivityResult only when personLiableSeletedCode comes
                // back as both the request code and the result code.
                Intent intent = new Intent(InspectionApplyActivity1.this, InspectionApplyAddPersonActivity1.class);
                Bundle b = new Bundle();
                b.putString("projectId", projectId);
                b.putSerializable("list", safePersonInBeans_2);
                intent.putExtras(b);
                startActivityForResult(intent, ConstantValue.personLiableSeletedCode);
                break;

            case R.id.tv_dead_line://选择时间
                showDateDialog();
                break;
            case R.id.block_spinner://选择位置
                spinnerFlag = 1;
                showDialog(Dialogview);
                break;
            case R.id.charge_person_spinner://选择负责人
                spinnerFlag = 2;
                showDialog(Dialogview);
                break;
            case R.id.safe_level_spinner://安全等级
                spinnerFlag = 3;
                showDialog(Dialogview);
                break;
            case R.id.type_of_inspection://检查单类型
                spinnerFlag = 4;
                showDialog(Dialogview);
                break;
            case R.id.type_of_findings://检查类型
                // The findings list is requested only after an inspection type is picked, so
                // without InsTypeId there is nothing to choose from.
                if (TextUtils.isEmpty(InsTypeId)) {
                    showToast(getResources().getString(R.string.ins_type_of_ins_not_selected));
                    return;
                }
                spinnerFlag = 5;
                showDialog(Dialogview);
                break;
            case R.id.iv_cms_button://是否开cms
                // Only the isSendCMS value changes between the branches. It is read in the submit
                // callback.
                if (isSendCMS) {
                    isSendCMS = false;
                    ivCMSButton.setBackgroundResource(R.drawable.safecheck_cms);
                    Log.e("isSendCMS", "" + isSendCMS);
                } else {
                    isSendCMS = true;
                    ivCMSButton.setBackgroundResource(R.drawable.safecheck_cms);
                    Log.e("isSendCMS", "" + isSendCMS);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds an empty placeholder slot to the photo row when there is room, then reattaches click
     * handlers to all slots. tag_first true marks an empty slot, and tag_second holds the slot's
     * 1-based number. A new slot is added only when the row is empty, or when its last slot is
     * filled and fewer than three slots exist, so at most three photos fit. Example: one filled
     * slot gives a count of 1, so a slot with tag_second 2 and a 20-pixel left margin is appended;
     * three filled slots add nothing.
     */
    private void addImage() {
        if (imagelayout.getChildCount() == 0) {
            ImageView iv = new IconWordView(this);
            LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(widthPiexl, widthPiexl);
            LP_WW.topMargin = 10;
            iv.setLayoutParams(LP_WW);
            iv.setImageResource(R.mipmap.add_photo);
            iv.setTag(R.id.tag_first, true);
            iv.setTag(R.id.tag_second, 1);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            imagelayout.addView(iv);
        } else {
            int imageNum = imagelayout.getChildCount();
            Boolean isLastTag = (Boolean) imagelayout.getChildAt(imageNum - 1).getTag(R.id.tag_first);


            if (isLastTag == false && imageNum < 3) {

                ImageView iv = new IconWordView(this);
                LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(widthPiexl, widthPiexl);
                LP_WW.topMargin = 10;
                LP_WW.leftMargin = 20;
                iv.setLayoutParams(LP_WW);
                iv.setImageResource(R.mipmap.add_photo);
                iv.setTag(R.id.tag_first, true);
                iv.setTag(R.id.tag_second, imageNum + 1);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                imagelayout.addView(iv);
            }
        }


        // Listeners are set on every slot each time, so newly added slots get one too. A filled
        // slot opens ImageEditorActivity for the fileStr entry at tag_second - 1 and passes that
        // zero-based index as "position". An empty slot is remembered in currentImaview and opens
        // the camera or album choice.
        for (int i = 0; i < imagelayout.getChildCount(); i++) {
            imagelayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Boolean isEmptyTag = (Boolean) v.getTag(R.id.tag_first);
                    if (isEmptyTag == false) {

                        int toEditPosition = (int) v.getTag(R.id.tag_second);//获得点击的是第几张照片
                        // Relies on tag_second matching fileStr order, which the renumbering after
                        // a delete keeps in step.
                        final String toEditImage = fileStr.get(toEditPosition - 1);
                        Intent intent = new Intent(InspectionApplyActivity1.this, ImageEditorActivity.class);
                        Bundle b = new Bundle();
                        b.putString("imageEditorPic", toEditImage);
                        b.putInt("position", toEditPosition - 1);
                        intent.putExtras(b);
                        startActivityForResult(intent, ConstantValue.ImageEditorCode);
                    } else {
                        currentImaview = (ImageView) v;
                        showPhotoSelectionDialog();
                    }
                }
            });
        }

    }

    /**
     * Builds a new dialog on each call, listing strs. A tap on an option starts the matching
     * activity and dismisses the dialog.
     */
    public void showPhotoSelectionDialog() {
        PhotoSelectionDialog = new AlertDialog.Builder(this).create();
        View v = getLayoutInflater().inflate(R.layout.photo_selection_listview, null);
        PhotoSelectionListView = (ListView) v.findViewById(R.id.lv_photo_selection);
        PhotoSelectionAdapter adapter = new PhotoSelectionAdapter(strs);
        PhotoSelectionListView.setAdapter(adapter);
        PhotoSelectionDialog.setView(v);
        PhotoSelectionDialog.show();

        PhotoSelectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != -1) {
                    if (i == 0) {
                        takePhoto();
                        PhotoSelectionDialog.dismiss();
                    } else if (i == 1) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");//选择图片
                        startActivityForResult(intent, ConstantValue.selectPhotoFromAlbum);
                        PhotoSelectionDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Creates Config.PHOTO_SRC when it is missing, names the output by the current milliseconds,
     * and asks the camera to write the picture straight to that file through EXTRA_OUTPUT. The Uri
     * is kept in captureFileUri because the result intent is not used to locate the file. Request
     * code 1 is not checked on return; the camera branch keys on captureFileUri instead.
     */
    private void takePhoto() {
        // 照相拍照
        String sdcard_path = Config.PHOTO_SRC;
        // 创建一个内容位置，指为文件名称，保证相机上独一无二
        File file = new File(sdcard_path);
        if (!file.exists()) {
            file.mkdirs();
        }

        camera_photo_name = System.currentTimeMillis() + ".jpg";
        File fileUri = new File(sdcard_path, camera_photo_name);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureFileUri = Uri.fromFile(fileUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileUri));
        startActivityForResult(intent, 1);
    }

    /**
     * Handles results from the camera, the editor, the album picker and the person picker. The
     * first block keeps captureFileUri only if its file exists; a null captureFileUri throws
     * inside the try and is set to null in the catch. The first branch tests only RESULT_OK and a
     * surviving capture file, not the request code, so it takes any OK result while a capture file
     * is pending. The other branches are matched on request code and result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            String path = captureFileUri.getPath();
            File file = new File(path);
            if (file.exists()) {
                Logger.e("存在", "存在");
            } else {
                Logger.e("不存在", "不存在");
                captureFileUri = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            captureFileUri = null;
        }
        if (resultCode == RESULT_OK && captureFileUri != null) {
            try {
                // Camera result: the file is reduced by compressBmpFromBmp, then createBitmap
                // draws the current date on it. The date is formatted by Date2CNStr when
                // GetSystemCurrentVersion returns 0, and by CNDateStrTOENDate otherwise.
                // saveBitmap receives the capture Uri and the stamped bitmap, which is also shown
                // in the tapped slot.
                Bitmap mbitmap = ImageCompreeUtils.compressBmpFromBmp(captureFileUri.getPath());
                int currentApiVersion = Utils.GetSystemCurrentVersion();
                Bitmap bm = null;
                Date date = new Date(System.currentTimeMillis());
                if (currentApiVersion == 0) {
                    bm = ImageCompreeUtils.createBitmap(mbitmap, null, DateFormatUtils.Date2CNStr(date));
                } else {
                    bm = ImageCompreeUtils.createBitmap(mbitmap, null, DateFormatUtils.CNDateStrTOENDate(date));
                }
                ImageCompreeUtils.saveBitmap(captureFileUri, bm);
                currentImaview.setImageBitmap(bm);
                bitmapString.add(captureFileUri.getPath());
                // Picks which slot to mark as filled when isDelet is true, from the tapped slot's
                // zero-based index and the slot count. Index 1 with 2 slots gives 1; index 2 gives
                // 2 with 3 slots, or 1 with 2 slots; every other case gives 0. Example: after a
                // delete leaves one photo and an empty slot at index 1, the count is 2, so slot 1
                // is marked filled.
                int lastImagePosition = 0;
                if (((int) currentImaview.getTag(R.id.tag_second) - 1) == 1) {
                    if (imagelayout.getChildCount() != 1) {
                        if (imagelayout.getChildCount() == 2) {
                            lastImagePosition = 1;
                        }
                    }
                } else if (((int) currentImaview.getTag(R.id.tag_second) - 1) == 2) {
                    if (imagelayout.getChildCount() != 1) {
                        if (imagelayout.getChildCount() == 3) {
                            lastImagePosition = 2;
                        } else if (imagelayout.getChildCount() == 2) {
                            lastImagePosition = 1;
                        }
                    }
                }
                // Without an earlier delete, the tapped slot's own index, tag_second - 1, is
                // marked filled.
                if (isDelet) {
                    imagelayout.getChildAt(lastImagePosition).setTag(R.id.tag_first, false);
                } else {
                    imagelayout.getChildAt((int) currentImaview.getTag(R.id.tag_second) - 1).setTag(R.id.tag_first, false);
                }
                // The order matters. The path joins fileStr before addImage, which appends the
                // next placeholder only now that the last slot is filled. captureFileUri is
                // cleared so a later result does not treat the same file as new. delImageView then
                // rebuilds one delete button per fileStr entry.
                fileStr.add(captureFileUri.getPath());
                addImage();
                mbitmap.recycle();
                captureFileUri = null;
                delImageView();
            } catch (Exception e1) {
                e1.printStackTrace();
                addImage();
            }
        } else if (requestCode == ConstantValue.ImageEditorCode && resultCode == ConstantValue.ImageEditorCode) {//照片编辑
            String filePath = data.getStringExtra("ImageEditorFinishPic");
            // The position defaults to -1 when the extra is missing, and it indexes both
            // imagelayout and fileStr below.
            int position = data.getIntExtra("position", -1);
            Bitmap mbitmap = ImageCompreeUtils.compressBmpFromBmp(filePath);
            OutputStream outStream = null;
            // 创建一个文件对象用来存放生成的缩略图
            File file = new File(filePath);
            try {
                outStream = new FileOutputStream(file);
                mbitmap.compress(Bitmap.CompressFormat.JPEG, 40, outStream);
                outStream.flush();
                outStream.close();
            } catch (IOException e) {
            }
            // The same bitmap is encoded again into memory and decoded, so the slot shows the
            // quality-40 result that was written to disk.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            mbitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);

            final byte[] data1 = baos.toByteArray();
            Bitmap bitmap = null;
            InputStream is = new ByteArrayInputStream(data1);
            bitmap = BitmapFactory.decodeStream(is);
            // Slots are IconWordView instances created as ImageView in addImage, so this cast
            // matches them.
            ImageView imageView1 = (ImageView) imagelayout.getChildAt(position);
            imageView1.setImageBitmap(bitmap);
            fileStr.set(position, filePath);
        } else if (requestCode == ConstantValue.selectPhotoFromAlbum && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Logger.e("Tianma", "Uri = " + uri);
            // The picked image's file path is resolved from the content URI. A JPEG copy at
            // quality 40 is written to Config.PHOTO_SRC and shown; the picked file is left as it is.
            String path = ImageUtils.getRealPathFromUri(this, uri);
            Logger.e("图片路径=", path);
            File mFile = new File(path);
            Bitmap mbitmap = ImageCompreeUtils.compressBmpFromBmp(path);
            OutputStream outStream = null;
            // 创建一个文件对象用来存放生成的缩略图
            new File(Config.PHOTO_SRC).mkdirs();
            // The copy is named by the current time in milliseconds plus .jpg, the same naming
            // takePhoto uses.
            File file = new File(Config.PHOTO_SRC, System.currentTimeMillis() + ".jpg");
            try {
                outStream = new FileOutputStream(file);
                mbitmap.compress(Bitmap.CompressFormat.JPEG, 40, outStream);
                outStream.flush();
                outStream.close();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                mbitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);

                final byte[] data1 = baos.toByteArray();
                Bitmap bitmap = null;
                InputStream is = new ByteArrayInputStream(data1);

                bitmap = BitmapFactory.decodeStream(is);
                currentImaview.setImageBitmap(bitmap);
                ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, mByteArrayOutputStream);
                // bitmapString receives the Base64 text, with DEFAULT flags, of the JPEG bytes in
                // data1.
                bitmapString.add(Base64.encodeToString(data1, Base64.DEFAULT));
                // Same slot selection as in the camera branch, computed from the tapped slot's
                // tag_second and the slot count.
                int lastImagePosition = 0;
                if (((int) currentImaview.getTag(R.id.tag_second) - 1) == 1) {
                    if (imagelayout.getChildCount() != 1) {
                        if (imagelayout.getChildCount() == 2) {
                            lastImagePosition = 1;
                        }
                    }
                } else if (((int) currentImaview.getTag(R.id.tag_second) - 1) == 2) {
                    if (imagelayout.getChildCount() != 1) {
                        if (imagelayout.getChildCount() == 3) {
                            lastImagePosition = 2;
                        } else if (imagelayout.getChildCount() == 2) {
                            lastImagePosition = 1;
                        }
                    }
                }
                if (isDelet) {
                    imagelayout.getChildAt(lastImagePosition).setTag(R.id.tag_first, false);
                } else {
                    imagelayout.getChildAt((int) currentImaview.getTag(R.id.tag_second) - 1).setTag(R.id.tag_first, false);
                }
                // fileStr receives the copy's path, which is what later gets uploaded. The slot
                // bookkeeping is the same as in the camera branch.
                fileStr.add(file.getPath());
                addImage();
                delImageView();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == ConstantValue.personLiableSeletedCode && resultCode == ConstantValue.personLiableSeletedCode) {
            if (safePersonInBeans_2.size() > 0) {
                safePersonInBeans_2.clear();
            }
            ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> list = (ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean>) data.getSerializableExtra("list");
            safePersonInBeans_2.addAll(list);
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

    /**
     * 添加图片的删除按钮
     */
    public void delImageView() {
        imageLinDel.removeAllViews();
        if (fileStr.size() > 0) {
            for (int i = 0; i < fileStr.size(); i++) {
                ImageView iv = new IconWordView(this);
                LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(60, 60);
                LP_WW.topMargin = 20;
                if (i == 0) {
                    LP_WW.leftMargin = widthPiexl - 65;
                } else if (i == 1) {
                    LP_WW.leftMargin = widthPiexl - 38;
                } else if (i == 2) {
                    LP_WW.leftMargin = widthPiexl - 43;
                }
                iv.setLayoutParams(LP_WW);
                iv.setImageResource(R.mipmap.img_del);
                iv.setTag(R.id.tag_three, true);
                iv.setTag(R.id.tag_fourth, i);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                imageLinDel.addView(iv);

            }
        } else {
            Logger.e("无照片", "无照片");
        }

        for (int i = 0; i < imageLinDel.getChildCount(); i++) {
            imageLinDel.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the same index from the buttons, the slots and fileStr keeps all
                    // three aligned. Example with three photos: a tap on the middle button removes
                    // index 1 everywhere, leaving two filled slots.
                    int fileStrPosition = imageLinDel.indexOfChild(v);

                    isDelet = true;
                    // The button's current position among the buttons is used, since delImageView
                    // is not rerun after a removal, so it stays matched to its photo after earlier
                    // deletes. An index equal to the child count would be stepped back by one.
                    if (fileStrPosition >= imageLinDel.getChildCount()) {
                        imageLinDel.removeViewAt(fileStrPosition - 1);//删除添加界面位置
                        imagelayout.removeViewAt(fileStrPosition - 1);//删除显示图片位置
                        fileStr.remove(fileStrPosition - 1);//网络请求位置
                    } else {
                        imageLinDel.removeViewAt(fileStrPosition);//删除添加界面位置
                        imagelayout.removeViewAt(fileStrPosition);//删除显示图片位置
                        fileStr.remove(fileStrPosition);//网络请求位置
                    }
                    // Slots are renumbered 1 to n, so tag_second again matches fileStr order, and
                    // addImage then appends an empty slot if the last one is filled. In the
                    // example above, the two filled slots get tags 1 and 2, and a new empty slot
                    // gets tag 3.
                    for (int j = 0; j < imagelayout.getChildCount(); j++) {
                        imagelayout.getChildAt(j).setTag(R.id.tag_second, j + 1);
                    }
                    addImage();
                }
            });
        }

    }

    /**
     * 下拉框的Dialog
     */
    private void showDialog(View view) {
        // A new dialog and list layout are created on every call and stored in dialog, the same
        // field showDateDialog uses, so the click handlers below dismiss the dialog opened most
        // recently.
        dialog = new AlertDialog.Builder(this).create();
        View v = getLayoutInflater().inflate(R.layout.list_dialog, null);
        TextView title = v.findViewById(R.id.title);
        dialogRecyclerView = v.findViewById(R.id.dialog_list);
        personInChargeExpandableListView = v.findViewById(R.id.expand_list);
        // Flags 1, 3 and 5 put an adapter on the flat list. Flags 2 and 4 hide the flat list and
        // use the expandable list, whose child click dismisses the dialog and passes the group and
        // child positions on. Flag 0 and unknown values leave both lists without an adapter and
        // without a title.
        switch (spinnerFlag) {
            case 0:
                break;
            case 1://选择位置
                title.setText(getResources().getString(R.string.block));
                dialogRecyclerView.setAdapter(blockAdapter);
                break;
            case 2://选择负责人
                dialogRecyclerView.setVisibility(View.GONE);
                personInChargeExpandableListView.setVisibility(View.VISIBLE);
                title.setText(getResources().getString(R.string.person_in_charge));
                personInChargeExpandableListView.setAdapter(personInChargeExpandableAdapter);
                //设置父item不能以+-收缩;把bean.GroupIndicator置为空
                personInChargeExpandableListView.setGroupIndicator(null);
                personInChargeExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int broupPosition, int childPosition, long id) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The size check skips the choice while the companies have not loaded.
                        if (personInChargeBeanList.size() > 0) {
                            choosePersonInChargeSpinnerItemOperation(broupPosition, childPosition);
                        }
                        return true;
                    }
                });
                break;
            case 3://安全等级
                title.setText(getResources().getString(R.string.safety_grade));
                dialogRecyclerView.setAdapter(dialogSafeAdapter);
                break;
            case 4://检查单类型
                title.setText(getResources().getString(R.string.safe_check_type_of_inspection));
                dialogRecyclerView.setVisibility(View.GONE);
                personInChargeExpandableListView.setVisibility(View.VISIBLE);
                personInChargeExpandableListView.setAdapter(typeList1Adapter);
                //设置父item不能以+-收缩;把bean.GroupIndicator置为空
                personInChargeExpandableListView.setGroupIndicator(null);
                personInChargeExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int broupPosition, int childPosition, long id) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (insTypeList1.size() > 0) {
                            chooseInsTypeSpinnerItemOperation(broupPosition, childPosition);
                        }
                        return true;
                    }
                });

                break;
            case 5://检查类型
                title.setText(getResources().getString(R.string.safe_check_type_of_findings));
                dialogRecyclerView.setAdapter(insTypeList2Adapter);
                break;
        }

        dialog.setView(v);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clears the selected state of the project field whenever a picker closes.
                if (progromSpinner.isSelected()) {
                    progromSpinner.setSelected(false);
                }
            }
        });

        dialog.show();//show Dialog
        // Routes a flat-list tap by spinnerFlag: 1 location, 3 safety level, 4
        // choosTypeOfInspectionItemOperation, 5 findings type. Flag 2 is not handled here, because
        // the person picker uses the expandable list.
        dialogRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                if (spinnerFlag != 0) {
                    if (spinnerFlag == 1) { //位置
                        chooseBlockSpinnerItemOperation(i);
                    } else if (spinnerFlag != 2) {
                        if (spinnerFlag == 3) {//安全级别
                            chooseSafeSpinnerItemOperation(i);
                        } else if (spinnerFlag == 4) {//检查单类型
                            choosTypeOfInspectionItemOperation(i);
                        } else if (spinnerFlag == 5) {//检查类型
                            chooseInsTypeList2ItemOperation(i);
                        }
                    }
                }
            }
        });
    }


    /**
     * Shows the month calendar. The arrows page months through setOnlistener, and a date tap fills
     * selectionDay and the deadline text.
     */
    private void showDateDialog() {
        View myLayout = LayoutInflater.from(this).inflate(R.layout.date_select, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(InspectionApplyActivity1.this);
        builder.setView(myLayout);
        iv_left = (ImageView) myLayout.findViewById(R.id.iv_left);
        iv_right = (ImageView) myLayout.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) myLayout.findViewById(R.id.monthDateView);
        tv_date = (TextView) myLayout.findViewById(R.id.date_text);
        tv_week = (TextView) myLayout.findViewById(R.id.week_text);
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDateClick(() -> {
            Log.e("日期", monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());

            // Day and month are left-padded to two digits, and getmSelMonth is zero-based, hence
            // the + 1. Example: month index 2 and day 5 give "03" and "05".
            String day = monthDateView.getmSelDay() + "";
            if (day.length() < 2) {
                day = "0" + day;
            }
            String month = (monthDateView.getmSelMonth() + 1) + "";
            if (month.length() < 2) {
                month = "0" + month;
            }
            selectionDay = monthDateView.getmSelYear() + "-" + month + "-" + day;
            Logger.e("selectionDay", selectionDay);
            int currentApiVersion = Utils.GetSystemCurrentVersion();
            // A value of 0 shows the yyyy-MM-dd text, and 1 shows the CNStr2ENStrNoTime
            // conversion. Any other value leaves the visible text unchanged, although selectionDay
            // is already set.
            if (currentApiVersion == 0) {

                tvDeadLine.setText(selectionDay);
            } else if (currentApiVersion == 1) {
                String str = DateFormatUtils.CNStr2ENStrNoTime(selectionDay);
                tvDeadLine.setText(str);
            }
            // dialog here is the field assigned from builder.show() just below. A date tap can
            // happen only after that assignment, so this dismisses the date dialog.
            dialog.dismiss();
        });
        // Needs iv_left, iv_right and monthDateView assigned above, because the listeners use
        // those fields.
        setOnlistener();
        dialog = builder.show();

    }

    /**
     * 选择负责人
     */
    private void choosePersonInChargeSpinnerItemOperation(int personInChargeNameGroupPosition, int personInChargeNameChildPosition) {
        if (personInChargeBeanList.size() > 0 && personInChargeBeanList.get(personInChargeNameGroupPosition).getUser_list().size() > 0) {
            this.personInChargeNameGroupPosition = personInChargeNameGroupPosition;
            this.personInChargeNameChildPosition = personInChargeNameChildPosition;
            chargePersonSpinner.setText(personInChargeBeanList.get(personInChargeNameGroupPosition).getUser_list().get(personInChargeNameChildPosition).getUser_name());
            personInChargeId = personInChargeBeanList.get(this.personInChargeNameGroupPosition).getUser_list().get(this.personInChargeNameChildPosition).getUser_id();
        } else {
            chargePersonSpinner.setText("");
        }
    }


    /**
     * 选择位置
     */
    private void chooseBlockSpinnerItemOperation(int locationPosition) {
        if (progromBlockBeanList.size() > 0) {
            blockNamePosition = locationPosition;
            blockSpinner.setText(progromBlockBeanList.get(blockNamePosition).getBlock_desc());
            workLocation = progromBlockBeanList.get(blockNamePosition).getBlock_desc();
        } else {
            blockSpinner.setText("");
        }
    }

    /**
     * 检查单类型一级列表
     */
    private void chooseInsTypeSpinnerItemOperation(int insTypePosition1, int insTypePosition2) {
        if (insTypeList1.size() > 0 && insTypeList1.get(insTypePosition1).getType_list().size() > 0) {
            InsTypeGroupPosition = insTypePosition1;
            InsTypeChildPosition = insTypePosition2;
            int currentApiVersion = Utils.GetSystemCurrentVersion();
            if (currentApiVersion == 0) {
                TypeOfInspection.setText(insTypeList1.get(insTypePosition1).getType_list().get(insTypePosition2).getType_name());
            } else {
                TypeOfInspection.setText(insTypeList1.get(insTypePosition1).getType_list().get(insTypePosition2).getType_name_en());
            }
            InsTypeId = insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_id();
            //查询检查单二级类型
            queryInsTypeList2(InsTypeId);
        } else {
            chargePersonSpinner.setText("");
        }
    }


    /**
     * 选择安全等级
     *
     * @param levelPosition
     */
    private void chooseSafeSpinnerItemOperation(int levelPosition) {
        if (safeBeanList.size() > 0) {
            this.levelPosition = levelPosition;
            safetyLevelId = safeBeanList.get(this.levelPosition).getLevel_id() + "";
            int currentApiVersion = Utils.GetSystemCurrentVersion();
            if (currentApiVersion == 0) {
                safeSpinner.setText(safeBeanList.get(levelPosition).getDescription());
            } else {
                safeSpinner.setText(safeBeanList.get(levelPosition).getDescription_en());
            }
        } else {
            timeText.setText("");
        }
    }

    /**
     * 选择检查单类型
     */
    private void choosTypeOfInspectionItemOperation(int typePosition) {
        if (typeOfInspectionList.size() > 0) {
            this.typePosition = typePosition;
            inspectionId = typeOfInspectionList.get(typePosition).getType_id();
            int currentApiVersion = Utils.GetSystemCurrentVersion();
            if (currentApiVersion == 0) {
                TypeOfInspection.setText(typeOfInspectionList.get(typePosition).getType_name());
            } else {
                TypeOfInspection.setText(typeOfInspectionList.get(typePosition).getType_name_en());
            }
        }
    }

    /**
     * 选择检查类型
     */
    private void chooseTypeOfFindingsItemOperation(int typeOfFindingsPos) {
        if (typeOfFindingsList.size() > 0) {
            this.typeOfFindingsPos = typeOfFindingsPos;
            findingsId = typeOfFindingsList.get(typeOfFindingsPos).getFindings_id();
            int currentApiVersion = Utils.GetSystemCurrentVersion();
            if (currentApiVersion == 0) {
                TypeOfFindings.setText(typeOfFindingsList.get(typeOfFindingsPos).getFindings_name());
            } else {
                TypeOfFindings.setText(typeOfFindingsList.get(typeOfFindingsPos).getFindings_name_en());
            }
        }
    }

    /**
     * 检查类型二级列表
     */
    private void chooseInsTypeList2ItemOperation(int pos) {
        if (insTypeList2.size() > 0) {
            InsType2Pos = pos;
            InsType2Id = insTypeList2.get(InsType2Pos).getFindings_id() + "";

            int currentApiVersion = Utils.GetSystemCurrentVersion();
            if (currentApiVersion == 0) {
                TypeOfFindings.setText(insTypeList2.get(pos).getFindings_name());
            } else {
                TypeOfFindings.setText(insTypeList2.get(pos).getFindings_name_en());
            }
        }
    }


    /**
     * 检查单类型列表
     */
    public void queryTypeOfInspection() {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            InspectionApplyTypeOfInspectionRequestBean applyTypeOfInspectionRequestBean = new InspectionApplyTypeOfInspectionRequestBean();
            applyTypeOfInspectionRequestBean.setUid(loginBean.getUid());
            applyTypeOfInspectionRequestBean.setToken(loginBean.getToken());
            applyTypeOfInspectionRequestBean.setProject_id(projectId);

            String request = GsonUtil.GsonString(applyTypeOfInspectionRequestBean);
            Logger.e("CMSC0506--查询检查单类型--上传参数", request);
            OkHttpUtils
                    .postString()
                    .url(NetApi.queryTypeOfInspection)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(request)
                    .build()
                    .execute(new TypeOfInspectionCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * 检查类型列表
     */
    public void queryTypeOfFindings() {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            InspectionApplyTypeOfInspectionRequestBean applyTypeOfInspectionRequestBean = new InspectionApplyTypeOfInspectionRequestBean();
            applyTypeOfInspectionRequestBean.setUid(loginBean.getUid());
            applyTypeOfInspectionRequestBean.setToken(loginBean.getToken());
            applyTypeOfInspectionRequestBean.setProject_id(projectId);

            String request = GsonUtil.GsonString(applyTypeOfInspectionRequestBean);
            Logger.e("CMSC0507--查询检查类型--上传参数", request);
            OkHttpUtils
                    .postString()
                    .url(NetApi.queryTypeOfFindings)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(request)
                    .build()
                    .execute(new TypeOfFindingsCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * 查询安全等级
     */
    public void querySafeLevel() {
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            InspectionApplyTypeOfInspectionRequestBean applySafeLevelRequestBean = new InspectionApplyTypeOfInspectionRequestBean();
            applySafeLevelRequestBean.setUid(loginBean.getUid());
            applySafeLevelRequestBean.setToken(loginBean.getToken());
            applySafeLevelRequestBean.setProject_id(projectId);

            String request = GsonUtil.GsonString(applySafeLevelRequestBean);
            Logger.e("CMSC0505--查询安全等级--上传参数", request);
            OkHttpUtils
                    .postString()
                    .url(NetApi.querySafeLevel)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(request)
                    .build()
                    .execute(new querySafeLevelCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询巡查位置
     */
    public void queryWorkLocation() {
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean safeBlockRequestBean = new InspectionApplyTypeOfInspectionRequestBean();
            safeBlockRequestBean.setUid(loginBean.getUid());
            safeBlockRequestBean.setToken(loginBean.getToken());
            safeBlockRequestBean.setProject_id(projectId);

            String request = GsonUtil.GsonString(safeBlockRequestBean);
            Logger.e("CMSC0103--查询workLocation--上传参数", request);

            OkHttpUtils
                    .postString()
                    .url(NetApi.queryWorkLocation)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(request)
                    .build()
                    .execute(new queryWorkLocationCallback());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询负责人
     */
    public void queryPersonInCharge() {
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean safeBlockRequestBean = new InspectionApplyTypeOfInspectionRequestBean();
            safeBlockRequestBean.setUid(loginBean.getUid());
            safeBlockRequestBean.setToken(loginBean.getToken());
            safeBlockRequestBean.setProject_id(projectId);

            String request = GsonUtil.GsonString(safeBlockRequestBean);
            Logger.e("CMSC0104--查询负责人--上传参数", request);

            OkHttpUtils
                    .postString()
                    .url(NetApi.queryPersonInCharge)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(request)
                    .build()
                    .execute(new queryPersonInChargeCallback());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据提交
     */
    private void UpLoadData() {
        checkDataIsEmpty();

    }

    /**
     * 检查上传数据或内容是否为空
     */
    private void checkDataIsEmpty() {
        if (InsTypeId.isEmpty()) {
            showToast(getResources().getString(R.string.safe_check_type_of_inspection1_empty));
            return;
        }
        if (workLocation.isEmpty()) {
            showToast(getResources().getString(R.string.safe_check_work_location_empty));
            return;
        }
        if (personInChargeId.isEmpty()) {
            showToast(getResources().getString(R.string.safe_check_person_in_charge_empty));
            return;
        }
        if (safetyLevelId.isEmpty()) {
            showToast(getResources().getString(R.string.safe_check_safety_grade_empty));
            return;
        }
        if (edTitle.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.safe_check_title_empty));
            return;
        }
        if (tvContent.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.safe_check_content_empty));
            return;
        }
        if (fileStr.size() > 0) {
            // uploadApi is created once and then reused. The progress dialog is shown for every
            // upload.
            showProgressDialog(msg);
            if (uploadApi == null) {
                uploadApi = new UploadApi();
            }
            uploadApi.request(fileStr, imBack);
        } else
            Toast.makeText(this, "Photo is required", Toast.LENGTH_SHORT).show();
    }

    /**
     * 上传数据
     */
    public void InspectionApplyUpLpadData(List<String> fileStrBase) {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            InspectionApplyRequestBean inspectionApplyRequestBean = new InspectionApplyRequestBean();
            inspectionApplyRequestBean.setUid(loginBean.getUid());
            inspectionApplyRequestBean.setToken(loginBean.getToken());
            inspectionApplyRequestBean.setProject_id(projectId);
            inspectionApplyRequestBean.setCompany_id(userInfoBean.getCompany_id());
            inspectionApplyRequestBean.setIns_type(listType);
            inspectionApplyRequestBean.setTitle(edTitle.getText().toString().trim());
            inspectionApplyRequestBean.setDescription(tvContent.getText().toString().trim());

            String photoBase64 = "";
            // The upload results are joined with "|" between entries: ["a", "b"] gives "a|b", a
            // single entry is sent alone, and null gives an empty string.
            if (fileStrBase != null) {
                for (int i = 0; i < fileStrBase.size(); i++) {
                    photoBase64 += fileStrBase.get(i);
                    if (i != fileStrBase.size() - 1)
                        photoBase64 += "|";
                }
            }
            inspectionApplyRequestBean.setPic(photoBase64);
            // The block and secondary region come from the location at blockNamePosition, not from
            // workLocation.
            inspectionApplyRequestBean.setBlock(progromBlockBeanList.get(blockNamePosition).getBlock());
            inspectionApplyRequestBean.setSecondary_region(progromBlockBeanList.get(blockNamePosition).getSecondary_region());
            inspectionApplyRequestBean.setSafety_level(safeBeanList.get(levelPosition).getLevel_id() + "");
            inspectionApplyRequestBean.setFixed_time(selectionDay);
            inspectionApplyRequestBean.setComp_in_charge_id(personInChargeBeanList.get(personInChargeNameGroupPosition).getCompany_id());
            inspectionApplyRequestBean.setUser_in_charge_id(personInChargeBeanList.get(personInChargeNameGroupPosition).getUser_list().get(personInChargeNameChildPosition).getUser_id());

            // Type names are sent as the group name, a dash, then the type name, in both
            // languages. For example, group "G" with type "T" gives "G-T".
            inspectionApplyRequestBean.setType_id(insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_id());

            inspectionApplyRequestBean.setType_name(insTypeList1.get(InsTypeGroupPosition).getGroup_name() + "-" + insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_name());
            inspectionApplyRequestBean.setType_name_en(insTypeList1.get(InsTypeGroupPosition).getGroup_name_en() + "-" + insTypeList1.get(InsTypeGroupPosition).getType_list().get(InsTypeChildPosition).getType_name_en());

            // An empty InsType2Id means no findings type was picked from a list. In that case the
            // text from etOfFindings fills both name fields, and the id is sent empty.
            if (TextUtils.isEmpty(InsType2Id)) {
                inspectionApplyRequestBean.setFindings_id("");
                inspectionApplyRequestBean.setFindings_name(etOfFindings.getText().toString().trim());
                inspectionApplyRequestBean.setFindings_name_en(etOfFindings.getText().toString().trim());
            } else {
                inspectionApplyRequestBean.setFindings_id(insTypeList2.get(InsType2Pos).getFindings_id() + "");
                inspectionApplyRequestBean.setFindings_name(insTypeList2.get(InsType2Pos).getFindings_name());
                inspectionApplyRequestBean.setFindings_name_en(insTypeList2.get(InsType2Pos).getFindings_name_en());
            }

            inspectionApplyRequestBean.setLatitude(latitude + "");
            inspectionApplyRequestBean.setLongitude(longitude + "");
            inspectionApplyRequestBean.setLocation("");
            // The extra people chosen through InspectionApplyAddPersonActivity1.
            inspectionApplyRequestBean.setUser_list(safePersonInBeans_2);
            String request = GsonUtil.GsonString(inspectionApplyRequestBean);
            Logger.e("CMSC0501--安全检查申请--上传参数", request);
            OkHttpUtils
                    .postString()
                    .url(NetApi.ApplyUpLoadData)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(request)
                    .build()
                    .execute(new InspectionApplyUpLpadDataCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Created on the first submit with photos and reused afterwards; imBack receives its results.
     */
    private UploadApi uploadApi;
    /**
     * Upload callback. onSuccess posts its work to the UI thread, parses the reply through
     * uploadApi.response, and submits the application when that yields a non-empty list of
     * strings. A DataSuccessBean or an empty list ends here with the dialog closed and nothing
     * sent. Parse errors show the picture_fail toast.
     */
    private UploadApi.IMAGEResultBack imBack = new UploadApi.IMAGEResultBack() {
        @Override
        public void onSuccess(final JSONObject obj) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    List<String> fileArray = new ArrayList<>();
                    try {
                        Object ob = uploadApi.response(obj);
                        if (ob instanceof List<?>) {
                            fileArray.addAll((List<String>) ob);
                            if (fileArray.size() > 0) {
                                InspectionApplyUpLpadData(fileArray);
                            }
                        } else if (ob instanceof DataSuccessBean) {
                            DataSuccessBean bean = (DataSuccessBean) ob;
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                        dismissProgressDialog();
                        showToast(getResources().getString(R.string.picture_fail));
                    }
                }
            });

        }

        // Closes the dialog and shows picture_fail by calling the UI methods directly, without
        // runOnUiThread.
        @Override
        public void OnFail(String msg1, String message) {
            dismissProgressDialog();
            showToast(getResources().getString(R.string.picture_fail));

        }
    };


    /**
     * An OkHttp 2 client used only for the SMS request, separate from OkHttpUtils. response holds
     * the last SMS reply.
     */
    private final OkHttpClient client = new OkHttpClient();
    private Response response;

    /**
     * 发送短信通知
     *
     * @param phoneNumber 电话号码
     */
    private void SendSMSToIdentifying(final String phoneNumber) {

        new Thread() {
            @Override
            public void run() {
                RequestBody formBody = new FormEncodingBuilder()
                        .add("apikey", Config.YunPianApikey)
                        .add("text", SMSText)
                        .add("mobile", phoneNumber)
                        .build();
                Request request = new Request.Builder()
                        .url(System.getProperty("cms.server", "https://us.yunpian.com") + "/v2/sms/single_send.json")
                        .post(formBody)
                        .build();
                try {
                    response = client.newCall(request).execute();
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * 检查单类型一级列表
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

            String request = GsonUtil.GsonString(insTypeRequestBean);
            Logger.e("CMSC0508--安全检查类型列表--上传参数", request);

            OkHttpUtils
                    .postString()
                    .url(NetApi.queryInsTypeList1)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(request)
                    .build()
                    .execute(new QueryInsTypeList1Callback());

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * 检查类型二级列表
     *
     * @param typeId 检查类型的typeid
     */
    private void queryInsTypeList2(String typeId) {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InsTypeRequestBean insTypeRequestBean = new InsTypeRequestBean();
            insTypeRequestBean.setUid(loginBean.getUid());
            insTypeRequestBean.setToken(loginBean.getToken());
            insTypeRequestBean.setType_id(typeId);

            String request = GsonUtil.GsonString(insTypeRequestBean);
            Logger.e("CMSC0509--安全检查类型二级列表--上传参数", request);

            OkHttpUtils
                    .postString()
                    .url(NetApi.queryInsTypeList2)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(request)
                    .build()
                    .execute(new QueryInsTypeList2Callback());

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }


    /**
     * The arrow buttons page the calendar one month back or forward.
     */
    private void setOnlistener() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onLeftClick();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });
    }

    /**
     * 请求检查单类型结果返回
     */
    public class TypeOfInspectionCallback extends Callback {

        /**
         * The progress dialog is closed as soon as the body is read, before the result is handled,
         * and Gson maps the body to the result bean.
         */
        @Override
        public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
            dismissProgressDialog();
            String string = response.body().string();
            return GsonUtil.GsonToBean(string, InspectionApplyTypeOfInspectionResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
        }

        /**
         * errno 0 appends the results to the list and refreshes its adapter, so each call adds its
         * entries to what is already there. errno 2 shows the login dialog. errno 7 and every
         * other code show errstr_cn when GetSystemCurrentVersion returns 0, and errstr otherwise.
         * A null bean shows "NO DATA", and any exception shows "Unknown Error".
         */
        @Override
        public void onResponse(Object response, int id) {
            InspectionApplyTypeOfInspectionResultBean result = (InspectionApplyTypeOfInspectionResultBean) response;
            Logger.e("CMSC0506--查询检查单类型--返回值", GsonUtil.GsonString(result));
            try {
                int currentApiVersion = Utils.GetSystemCurrentVersion();

                if (result != null) {
                    if (result.getErrno() == 0) {
                        if (result.getResult() != null) {
                            typeOfInspectionList.addAll(result.getResult());
                            typeOfInspectionAdapter.notifyDataSetChanged();
                        }
                    } else if (result.getErrno() == 2) {
                        Util.showDialogLogin(InspectionApplyActivity1.this);
                    } else if (result.getErrno() == 7) {
                        if (currentApiVersion == 0) {
                            showToast(result.getErrstr_cn());
                        } else {
                            showToast(result.getErrstr());
                        }
                    } else {
                        if (currentApiVersion == 0) {
                            showToast(result.getErrstr_cn());
                        } else {
                            showToast(result.getErrstr());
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
     * 请求检查类型结果返回
     */
    public class TypeOfFindingsCallback extends Callback {

        @Override
        public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
            dismissProgressDialog();
            String string = response.body().string();
            return GsonUtil.GsonToBean(string, InspectionApplyTypeOfFindingsResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
        }

        /**
         * Same errno handling as TypeOfInspectionCallback, filling typeOfFindingsList.
         */
        @Override
        public void onResponse(Object response, int id) {
            InspectionApplyTypeOfFindingsResultBean result = (InspectionApplyTypeOfFindingsResultBean) response;
            Logger.e("CMSC0507--查询检查类型--返回值", GsonUtil.GsonString(result));
            try {
                int currentApiVersion = Utils.GetSystemCurrentVersion();

                if (result != null) {
                    if (result.getErrno() == 0) {
                        if (result.getResult() != null) {
                            typeOfFindingsList.addAll(result.getResult());
                            typeOfFindingsAdapter.notifyDataSetChanged();
                        }
                    } else if (result.getErrno() == 2) {
                        Util.showDialogLogin(InspectionApplyActivity1.this);
                    } else if (result.getErrno() == 7) {
                        if (currentApiVersion == 0) {
                            showToast(result.getErrstr_cn());
                        } else {
                            showToast(result.getErrstr());
                        }
                    } else {
                        if (currentApiVersion == 0) {
                            showToast(result.getErrstr_cn());
                        } else {
                            showToast(result.getErrstr());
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
     * 请求安全等级结果返回
     */
    public class querySafeLevelCallback extends Callback {

        /**
         * The safety-level query opens no progress dialog, so nothing is dismissed here or in
         * onError.
         */
        @Override
        public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
            String string = response.body().string();
            return GsonUtil.GsonToBean(string, InspectionApplySafeLevelResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        /**
         * Fills safeBeanList, with the same errno handling as the other lookups.
         */
        @Override
        public void onResponse(Object response, int id) {
            InspectionApplySafeLevelResultBean result = (InspectionApplySafeLevelResultBean) response;
            Logger.e("CMSC0505--查询安全等级--返回值", GsonUtil.GsonString(result));
            try {
                int currentApiVersion = Utils.GetSystemCurrentVersion();

                if (result != null) {
                    if (result.getErrno() == 0) {
                        if (result.getResult() != null) {
                            safeBeanList.addAll(result.getResult());
                            dialogSafeAdapter.notifyDataSetChanged();
                        }
                    } else if (result.getErrno() == 2) {
                        Util.showDialogLogin(InspectionApplyActivity1.this);
                    } else if (result.getErrno() == 7) {
                        if (currentApiVersion == 0) {
                            showToast(result.getErrstr_cn());
                        } else {
                            showToast(result.getErrstr());
                        }
                    } else {
                        if (currentApiVersion == 0) {
                            showToast(result.getErrstr_cn());
                        } else {
                            showToast(result.getErrstr());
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
     * 查询巡查位置请求结果返回
     */
    public class queryWorkLocationCallback extends Callback {

        @Override
        public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
            String string = response.body().string();
            return GsonUtil.GsonToBean(string, InspectionWorkLocationResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
        }

        /**
         * Fills progromBlockBeanList for the location picker, with the same errno handling.
         */
        @Override
        public void onResponse(Object response, int id) {
            InspectionWorkLocationResultBean result = (InspectionWorkLocationResultBean) response;
            Logger.e("CMSC0103--查询workLocation--上传参数", GsonUtil.GsonString(result));
            try {
                int currentApiVersion = Utils.GetSystemCurrentVersion();

                if (result != null) {
                    if (result.getErrno() == 0) {
                        if (result.getResult() != null) {
                            progromBlockBeanList.addAll(result.getResult());
                            blockAdapter.notifyDataSetChanged();
                        }
                    } else if (result.getErrno() == 2) {
                        Util.showDialogLogin(InspectionApplyActivity1.this);
                    } else if (result.getErrno() == 7) {
                        if (currentApiVersion == 0) {
                            showToast(result.getErrstr_cn());
                        } else {
                            showToast(result.getErrstr());
                        }
                    } else {
                        if (currentApiVersion == 0) {
                            showToast(result.getErrstr_cn());
                        } else {
                            showToast(result.getErrstr());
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
     * 查询负责人结果返回
     */
    public class queryPersonInChargeCallback extends Callback {

        @Override
        public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
            // An empty user_list can arrive as an object, {}, which Gson cannot map onto a list,
            // so it is rewritten to [] first. Example: "user_list":{} becomes "user_list":[]. Only
            // that exact spelling, without spaces, is replaced.
            String body = response.body().string();
            String string = body.replace("\"user_list\":{}","\"user_list\":[]");
            return GsonUtil.GsonToBean(string, InspectionPersonInChargeResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
        }

        /**
         * Fills personInChargeBeanList; the expandable adapter shows the companies as groups.
         */
        @Override
        public void onResponse(Object response, int id) {
            InspectionPersonInChargeResultBean result = (InspectionPersonInChargeResultBean) response;
            Logger.e("CMSC0104--查询负责人--返回值", GsonUtil.GsonString(result));
            try {
                int currentApiVersion = Utils.GetSystemCurrentVersion();

                if (result != null) {
                    if (result.getErrno() == 0) {
                        if (result.getResult() != null) {
                            personInChargeBeanList.addAll(result.getResult());
                            personInChargeExpandableAdapter.notifyDataSetChanged();
                        }
                    } else if (result.getErrno() == 2) {
                        Util.showDialogLogin(InspectionApplyActivity1.this);
                    } else if (result.getErrno() == 7) {
                        if (currentApiVersion == 0) {
                            showToast(result.getErrstr_cn());
                        } else {
                            showToast(result.getErrstr());
                        }
                    } else {
                        if (currentApiVersion == 0) {
                            showToast(result.getErrstr_cn());
                        } else {
                            showToast(result.getErrstr());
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
     * 上传数据返回结果
     */
    public class InspectionApplyUpLpadDataCallback extends Callback {
        /**
         * The dialog is closed once the body is read, before onResponse runs.
         */
        @Override
        public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
            dismissProgressDialog();
            String string = response.body().string();
            return GsonUtil.GsonToBean(string, InspectionApplyResultBean.class);

        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            e.printStackTrace();

        }

        /**
         * On errno 0 the screen finishes, and when isSendCMS is set the SMS thread is started
         * first. Other codes follow the shared handling and leave the form open for another try.
         */
        @Override
        public void onResponse(Object response, int id) {
            InspectionApplyResultBean result = (InspectionApplyResultBean) response;
            Logger.e("CMSC0501--安全检查申请--返回值", GsonUtil.GsonString(result));
            try {
                int currentApiVersion = Utils.GetSystemCurrentVersion();
                if (result != null) {
                    if (result.getErrno() == 0) {
                        isSubmit = true;
                        if (isSendCMS) {
                            SMSText = "【CMS】INSPECTION: You have received a new notification from " +
                                    personInChargeBeanList.get(personInChargeNameGroupPosition).getCompany_name()
                                    + ". Please check on CMS SHELL.";
                            // The number comes from the selected company and person positions. A
                            // number of length 11 is used as it is; any other length gets the
                            // "+65" prefix, so an 8-digit number becomes the prefix followed by
                            // those 8 digits.
                            String phoneNumber = personInChargeBeanList.get(personInChargeNameGroupPosition).
                                    getUser_list().get(personInChargeNameChildPosition).getUser_phone();
                            if (phoneNumber.length() != 11) {
                                phoneNumber = "+65" + phoneNumber;
                            }
                            SendSMSToIdentifying(phoneNumber);
                        }
                        finish();
                    } else if (result.getErrno() == 2) {
                        Util.showDialogLogin(InspectionApplyActivity1.this);
                    } else if (result.getErrno() == 7) {
                        if (currentApiVersion == 0) {
                            showToast(result.getErrstr_cn());
                        } else {
                            showToast(result.getErrstr());
                        }
                    } else {
                        if (currentApiVersion == 0) {
                            showToast(result.getErrstr_cn());
                        } else {
                            showToast(result.getErrstr());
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
     * 检查单类型一级列表返回结果
     */
    public class QueryInsTypeList1Callback extends Callback {

        /**
         * Unlike the other lookups, this callback closes the progress dialog in onResponse, after
         * parsing, and in onError.
         */
        @Override
        public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
            String string = response.body().string();
            Logger.e("CMSC0508--安全检查类型列表--返回值", string);
            return GsonUtil.GsonToBean(string, InsTypeResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
        }

        @Override
        public void onResponse(Object response, int id) {
            InsTypeResultBean result = (InsTypeResultBean) response;
            dismissProgressDialog();
            try {
                int currentApiVersion = Utils.GetSystemCurrentVersion();

                if (result != null) {
                    if (result.getErrno() == 0) {
                        if (result.getResult() != null) {

                            insTypeList1.addAll(result.getResult());
                            typeList1Adapter.notifyDataSetChanged();

                        }
                    } else if (result.getErrno() == 2) {
                        Util.showDialogLogin(InspectionApplyActivity1.this);
                    } else if (result.getErrno() == 7) {
                        if (currentApiVersion == 0) {
                            showToast(result.getErrstr_cn());
                        } else {
                            showToast(result.getErrstr());
                        }
                    } else {
                        if (currentApiVersion == 0) {
                            showToast(result.getErrstr_cn());
                        } else {
                            showToast(result.getErrstr());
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
     * 检查单类型二级列表返回结果
     */
    public class QueryInsTypeList2Callback extends Callback {

        @Override
        public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
            dismissProgressDialog();
            String string = response.body().string();
            Logger.e("CMSC0509--安全检查类型二级列表--返回值", string);
            return GsonUtil.GsonToBean(string, InsType2ResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
        }

        /**
         * errno 0 resets InsType2Id, shows the findings picker, hides the text field and replaces
         * insTypeList2 with the new list. errno 7 also resets InsType2Id but shows the free-text
         * field instead, so the findings are typed by hand.
         */
        @Override
        public void onResponse(Object response, int id) {
            InsType2ResultBean result = (InsType2ResultBean) response;
            try {
                int currentApiVersion = Utils.GetSystemCurrentVersion();

                if (result != null) {
                    if (result.getErrno() == 0) {
                        if (result.getResult() != null) {
                            InsType2Id = "";
                            TypeOfFindings.setVisibility(View.VISIBLE);
                            etOfFindings.setVisibility(View.GONE);
                            // 换了检查单类型后只保留当前类型的二级列表
                            insTypeList2.clear();
                            insTypeList2.addAll(result.getResult());
                            insTypeList2Adapter.notifyDataSetChanged();
                        }
                    } else if (result.getErrno() == 2) {
                        Util.showDialogLogin(InspectionApplyActivity1.this);
                    } else if (result.getErrno() == 7) {
                        InsType2Id = "";
                        TypeOfFindings.setVisibility(View.GONE);
                        etOfFindings.setVisibility(View.VISIBLE);
                    } else {
                        if (currentApiVersion == 0) {
                            showToast(result.getErrstr_cn());
                        } else {
                            showToast(result.getErrstr());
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
}
