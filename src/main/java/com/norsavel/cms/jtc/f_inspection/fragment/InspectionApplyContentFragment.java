/*
 * Drives one page of an inspection application form. initView finds the views, builds the photo
 * row and the five picker lists, then starts five network lookups whose callbacks fill those
 * lists. A tap on a picker opens a shared list dialog whose behaviour depends on spinnerFlag, and
 * each choice stores an id string plus the list position that the submit step reads back. Photos
 * arrive through onActivityResult, which keeps fileStr, the photo slots in imagelayout and the
 * delete icons in imageLinDel matched by index. UpLoadData validates, checkDataIsEmpty uploads the
 * photos through UploadApi, and imBack then sends the application with the returned file
 * references; a successful reply may send an SMS before the fragment closes.
 */
package com.norsavel.cms.jtc.f_inspection.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.activity.InspectionApplyActivity;
import com.norsavel.cms.jtc.f_inspection.activity.InspectionApplyAddPersonActivity;
import com.norsavel.cms.jtc.f_inspection.adapter.DialogSafeAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.PersonInChargeExpandableAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.PersonMyListViewAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.PhotoSelectionAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.SafeBlockAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.TypeOfFindingsAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.TypeOfInspectionAdapter;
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
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.ImageCompreeUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * State is filled in stages: the choose methods set the selection ids and positions, the lookup
 * callbacks fill the lists, and onActivityResult and the delete icons change the photo state.
 * InspectionApplyUpLpadData then reads all of it to build one request.
 */
public class InspectionApplyContentFragment extends BaseVisibleInitFragment implements View.OnClickListener {
    /**
     * Integer passed to the constructor and exposed through getTagStr and setTagStr; nothing else
     * in this class reads it.
     */
    private int tag;
    private NestedScrollView scroll_view;
    private TextView TypeOfInspection;
    private TextView progromSpinner;
    private TextView safeSpinner;
    private TextView blockSpinner;
    private TextView TypeOfFindings;
    private TextView chargePersonSpinner;
    private EditText edTitle;
    private EditText tvContent;
    private CheckBox ivCMSButton;
    private TextView timeText;
    private LinearLayout imagelayout, imageLinDel;
    private MyListView personMyList;
    private LinearLayout llPerContent;
    private PersonMyListViewAdapter personMyListViewAdapter;
    private AlertDialog dialog, PhotoSelectionDialog;
    private View Dialogview;
    private TypeOfInspectionAdapter typeOfInspectionAdapter;
    private TypeOfFindingsAdapter typeOfFindingsAdapter;
    private SafeBlockAdapter blockAdapter;
    private PersonInChargeExpandableAdapter personInChargeExpandableAdapter;
    private DialogSafeAdapter dialogSafeAdapter;
    /**
     * Side length in pixels of each photo slot, set in initView from the screen width, and also
     * used to place the delete icons.
     */
    private int widthPiexl = 0;
    /**
     * Local paths of the taken or picked photos in slot order. Entry i belongs to the slot whose
     * tag_second is i + 1 and to the delete icon at index i, and the whole list is what
     * checkDataIsEmpty uploads.
     */
    private final List<String> fileStr = new ArrayList<>();
    /**
     * Set by takePhoto to the file the camera should write. onActivityResult clears it when that
     * file is absent or once the photo is processed, so a non-null value marks a pending capture.
     */
    private Uri captureFileUri = null;
    /**
     * Gets a camera file path, or the Base64 text of a picked album photo, for each added photo;
     * entries are appended and never removed.
     */
    private final ArrayList<String> bitmapString = new ArrayList<>();
    /**
     * Becomes true on the first tap of a delete icon. From then on a new photo marks the slot
     * picked by the del/select index table in onActivityResult instead of the tapped slot.
     */
    private boolean isDelet = false;
    /**
     * Which picker the shared dialog serves: 1 block, 2 person in charge, 3 safety level, 4
     * inspection type, 5 findings type. onClick sets it just before showDialog, and the dialog's
     * item listener reads it again.
     */
    private int spinnerFlag = -1;
    /**
     * Add-photo slot that was tapped. onActivityResult draws the new photo into it and reads its
     * tag_second to find the slot index.
     */
    private ImageView currentImaview;
    private double longitude = 0;  //经度
    private double latitude = 0;   //纬度
    /**
     * Set true only after the server accepts the application and reset to false in onDestroy;
     * exposed through isSubmit and setSubmit.
     */
    private boolean isSubmit = false;
    /**
     * Toggled by the CMS checkbox; when true, a successful submit also sends an SMS to the chosen
     * person in charge.
     */
    private boolean isSendCMS = false;
    /**
     * Text shown in every progress dialog of this class; both language branches in initView load
     * the same string resource.
     */
    private String msg;
    /**
     * SMS body built in the submit callback and read by the background thread in
     * SendSMSToIdentifying, so it must be assigned before that thread starts.
     */
    private String SMSText;
    /**
     * Project id from the fragment arguments; every lookup and the final request send it as
     * project_id.
     */
    private String projectId;
    /**
     * Index into safeBeanList of the chosen safety level; the submit request reads the level id
     * and the fixed time from this entry.
     */
    private int levelPosition;

    //-----上传图片------
    private UploadApi uploadApi;

    //-----查询workLocation
    private List<InspectionWorkLocationResultBean.ResultBean> progromBlockBeanList;
    /**
     * Description of the chosen block; it is used only by the empty checks in UpLoadData and
     * checkDataIsEmpty, while the request itself reads blockNamePosition.
     */
    private String workLocation = "";
    /**
     * Index into progromBlockBeanList of the chosen block. It starts at 0, so only an empty
     * workLocation shows that no block has been chosen.
     */
    private int blockNamePosition = 0;

    //-----查询负责人
    private int personInChargeNameGroupPosition;
    /**
     * Group and child indexes into personInChargeBeanList of the chosen person, read by the submit
     * request and by the SMS step.
     */
    private int personInChargeNameChildPosition;
    /**
     * User id of the chosen person; it stays empty until a child row is picked, and validation
     * tests exactly that.
     */
    private String personInChargeId = "";
    private List<InspectionPersonInChargeResultBean.ResultBean> personInChargeBeanList;

    //-----安全等级
    private List<InspectionApplySafeLevelResultBean.ResultBean> safeBeanList;
    /**
     * Level id of the chosen safety level as text; empty means none has been chosen yet.
     */
    private String safetyLevelId = "";

    //-----被检人
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans_2;

    //-------查询查询检查单类型
    private ArrayList<InspectionApplyTypeOfInspectionResultBean.ResultBean> typeOfInspectionList;
    /**
     * Index of the chosen inspection type. It stays -1 until a choice, but inspectionId is set in
     * the same step, so passing the inspectionId check in checkDataIsEmpty means this index is
     * valid.
     */
    private int typePosition = -1;
    /**
     * Type id of the chosen inspection type; it is the first field checkDataIsEmpty tests.
     */
    private String inspectionId = "";

    //-------查询检查类型
    private ArrayList<InspectionApplyTypeOfFindingsResultBean.ResultBean> typeOfFindingsList;
    /**
     * Index of the chosen findings type; like typePosition, it is written together with
     * findingsId.
     */
    private int typeOfFindingsPos = 0;
    /**
     * Id of the chosen findings type; empty until a choice.
     */
    private String findingsId = "";

    //-----responseBody
    private Response response;

    /**
     * Receives the result of the photo upload started by uploadApi.request in checkDataIsEmpty.
     */
    private UploadApi.IMAGEResultBack imBack = new UploadApi.IMAGEResultBack() {
        @Override
        public void onSuccess(final JSONObject json) {
            // runOnUiThread moves the handling to the UI thread, where the progress dialog, the
            // toasts and the view reads in InspectionApplyUpLpadData belong.
            getActivity().runOnUiThread(() -> {
                dismissProgressDialog();
                List<String> fileList = new ArrayList<>();
                try {
                    // uploadApi.response turns the server JSON into a result. Only a List counts
                    // as success, and its elements are cast to strings and used as the uploaded
                    // file references.
                    Object object = uploadApi.response(json);
                    if (object instanceof List<?>) {
                        fileList.addAll((List<String>) object);
                        // An empty list ends the flow here: the progress dialog is already
                        // dismissed and no message is shown.
                        if (fileList.size() > 0) {
                            InspectionApplyUpLpadData(fileList);
                        }
                    }
                } catch (Exception e) {
                    // A parsing failure dismisses the dialog again and shows the picture-failure
                    // toast, and the application is not sent.
                    dismissProgressDialog();
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.picture_fail));
                }
            });
        }

        @Override
        public void OnFail(String code, String message) {
            // Closes the progress dialog opened in checkDataIsEmpty and shows the picture-failure
            // toast; nothing is submitted.
            dismissProgressDialog();
            showToast(getResources().getString(R.string.picture_fail));
        }
    };

    /**
     * Client for the SMS request in SendSMSToIdentifying. It uses the com.squareup.okhttp API,
     * separate from the OkHttpUtils calls made to the server.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * The int is stored in tag. The fragment arguments must also carry projectName and projectId,
     * which initView reads.
     */
    public InspectionApplyContentFragment(int tag) {
        this.tag = tag;
    }

    /**
     * Reports whether the last submit was accepted by the server; onDestroy resets it.
     */
    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    public int getTagStr() {
        return tag;
    }

    public void setTagStr(int tag) {
        this.tag = tag;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_inspection;
    }

    /**
     * Runs once the view exists. After binding views and listeners it sizes the photo slots,
     * creates the first add-photo slot, attaches each list to its adapter, reads the project from
     * the arguments and fires the five lookups. The lookups run asynchronously, and each one shows
     * and dismisses the progress dialog on its own.
     */
    @Override
    public void initView(View view) {

        //滚动窗口
        scroll_view = (NestedScrollView) view.findViewById(R.id.scroll_view);

        //建筑项目
        progromSpinner = (TextView) view.findViewById(R.id.progrom_spinner);
        //安全等级
        safeSpinner = (TextView) view.findViewById(R.id.safe_level_spinner);
        //block
        blockSpinner = (TextView) view.findViewById(R.id.block_spinner);
        //TypeOfFindings
        TypeOfFindings = (TextView) view.findViewById(R.id.type_of_findings);
        //负责人
        chargePersonSpinner = (TextView) view.findViewById(R.id.charge_person_spinner);
        //添加人员的操作按钮
        TextView addPersonBtn = (TextView) view.findViewById(R.id.add_per_btn);
        TextView addEquipmentBtn = (TextView) view.findViewById(R.id.add_equipment_btn);
        //检查类型
        TypeOfInspection = (TextView) view.findViewById(R.id.type_of_inspection);
        //检查单
        TextView docChoiceSpinner = (TextView) view.findViewById(R.id.doc_choiceSpinner);
        //限时
        timeText = (TextView) view.findViewById(R.id.time_level_spinner);
        //标题
        edTitle = (EditText) view.findViewById(R.id.et_title);
        //缺陷内容
        tvContent = (EditText) view.findViewById(R.id.et_content);
        //CMS联系按钮
        ivCMSButton = (CheckBox) view.findViewById(R.id.iv_cms_button);
        //图片链接
        imagelayout = (LinearLayout) view.findViewById(R.id.image_lin);
        imageLinDel = (LinearLayout) view.findViewById(R.id.image_lin_del);
        //人员内容
        llPerContent = (LinearLayout) view.findViewById(R.id.ll_per_content);
        personMyList = (MyListView) view.findViewById(R.id.listview_person);
        //添加人员的操作按钮
        ImageButton addPersonScanButton = (ImageButton) view.findViewById(R.id.add_per_scan);
        ImageButton addPersonImageButton = (ImageButton) view.findViewById(R.id.add_per_ib);
        ImageButton addEquipmentScanButton = (ImageButton) view.findViewById(R.id.add_equipment_scan);
        ImageButton addEquipmentImageButton = (ImageButton) view.findViewById(R.id.add_equipment_ib);

        TypeOfInspection.setOnClickListener(this);
        TypeOfFindings.setOnClickListener(this);
        blockSpinner.setOnClickListener(this);
        chargePersonSpinner.setOnClickListener(this);
        ivCMSButton.setOnClickListener(this);
        safeSpinner.setOnClickListener(this);
        addPersonBtn.setOnClickListener(this);
        addEquipmentBtn.setOnClickListener(this);
        addPersonScanButton.setOnClickListener(this);
        addPersonImageButton.setOnClickListener(this);
        addEquipmentScanButton.setOnClickListener(this);
        addEquipmentImageButton.setOnClickListener(this);
        docChoiceSpinner.setOnClickListener(this);

        // Example: a 1080 px wide screen gives (1080 - 100) / 3 = 326 px per slot side.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPiexl = (dm.widthPixels - 100) / 3;

        // Must run after widthPiexl is set, because the first slot takes its size from it.
        addImage();

        safePersonInBeans_2 = new ArrayList<>();
        // The adapter holds the same list object that onActivityResult refills and that the submit
        // request sends as user_list.
        personMyListViewAdapter = new PersonMyListViewAdapter(safePersonInBeans_2);
        personMyList.setAdapter(personMyListViewAdapter);

        // This inflated view is passed to showDialog, which inflates its own fresh layout on each
        // call.
        Dialogview = getActivity().getLayoutInflater().inflate(R.layout.list_dialog, null);

        //检查单类型
        typeOfInspectionList = new ArrayList<>();
        // Each adapter is built on an empty list that its lookup callback fills in place. The
        // lists must stay the same objects for notifyDataSetChanged to show the data.
        typeOfInspectionAdapter = new TypeOfInspectionAdapter(typeOfInspectionList);
        TypeOfInspection.setOnClickListener(this);

        //检查类型
        typeOfFindingsList = new ArrayList<>();
        typeOfFindingsAdapter = new TypeOfFindingsAdapter(typeOfFindingsList);
        TypeOfFindings.setOnClickListener(this);

        //block
        progromBlockBeanList = new ArrayList<>();
        blockAdapter = new SafeBlockAdapter(progromBlockBeanList);
        blockSpinner.setOnClickListener(this);

        //负责人
        personInChargeBeanList = new ArrayList<>();
        personInChargeExpandableAdapter = new PersonInChargeExpandableAdapter(personInChargeBeanList, getActivity());
        chargePersonSpinner.setOnClickListener(this);

        //安全等级
        safeBeanList = new ArrayList<>();
        dialogSafeAdapter = new DialogSafeAdapter(safeBeanList);
        safeSpinner.setOnClickListener(this);

        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // getArguments must return a bundle here; a missing bundle throws on getString before any
        // lookup starts.
        Bundle bundle = getArguments();
        String projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        progromSpinner.setText(projectName);

        // Each lookup appends to its list, so calling one a second time would duplicate its
        // entries.
        queryTypeOfInspection();//查询检查单类型
        queryTypeOfFindings();//查询检查类型
        queryWorkLocation();//查询block
        queryPersonInCharge();//查询负责人
        querySafeLevel();   //查询安全等级

    }

    /**
     * A picker click records which list the dialog serves and opens it. The add-person button
     * starts the person screen with the current selection, and its result comes back through
     * onActivityResult. Ids with no case, such as the scan and equipment buttons, do nothing here.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //负责人
            case R.id.charge_person_spinner:
                spinnerFlag = 2;
                showDialog(Dialogview);
                break;
            //block
            case R.id.block_spinner:
                spinnerFlag = 1;
                showDialog(Dialogview);
                break;
            //安全等级
            case R.id.safe_level_spinner:
                spinnerFlag = 3;
                showDialog(Dialogview);
                break;
            // Both branches set the same background, so only isSendCMS records the state; it is
            // read after a successful submit.
            case R.id.iv_cms_button:
                if (!isSendCMS) {
                    isSendCMS = true;
                    ivCMSButton.setBackgroundResource(R.drawable.safecheck_cms);
                    Log.e("isSendCMS", "" + isSendCMS);
                } else {
                    isSendCMS = false;
                    ivCMSButton.setBackgroundResource(R.drawable.safecheck_cms);
                    Log.e("isSendCMS", "" + isSendCMS);
                }
                break;
            case R.id.add_per_btn:
                intent = new Intent(getActivity(), InspectionApplyAddPersonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("projectId", projectId);
                // The current selection is passed along. onActivityResult expects the full list
                // back under "list" and replaces the selection with it.
                bundle.putSerializable("list", safePersonInBeans_2);
                intent.putExtras(bundle);
                startActivityForResult(intent, ConstantValue.personLiableSeletedCode);
                break;
            //检查单类型
            case R.id.type_of_inspection:
                spinnerFlag = 4;
                showDialog(Dialogview);
                break;
            //检查类型
            case R.id.type_of_findings:
                spinnerFlag = 5;
                showDialog(Dialogview);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化选择照片
     */
    private void addImage() {
        // Keeps at most three photo slots, with an add-photo slot at the end. tag_first true marks
        // the add-photo slot, and tag_second holds the 1-based slot number. A slot is added when
        // the row is empty, or when the last child is already a photo and fewer than three
        // children exist. Example: with two photos and no add slot, position is 2, so slot 3 is
        // added; with three photos nothing is added.
        if (imagelayout.getChildCount() == 0) {
            ImageView imageview = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPiexl, widthPiexl);
            params.topMargin = 10;
            imageview.setLayoutParams(params);
            imageview.setImageResource(R.mipmap.add_photo);
            imageview.setTag(R.id.tag_first, true);
            imageview.setTag(R.id.tag_second, 1);
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            imagelayout.addView(imageview);
        } else {
            //flag 为true表示最后一个是添加按钮
            int position = imagelayout.getChildCount();
            // The cast needs every child to carry a tag_first boolean; each view created here sets
            // one.
            boolean flag = (boolean) imagelayout.getChildAt(position - 1).getTag(R.id.tag_first);
            // position < 3 caps the row at three children, which matches the three delete-icon
            // margins in delImageView.
            if (!flag && position < 3) {
                ImageView imageview = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPiexl, widthPiexl);
                params.topMargin = 10;
                params.leftMargin = 20;
                imageview.setLayoutParams(params);
                imageview.setImageResource(R.mipmap.add_photo);
                imageview.setTag(R.id.tag_first, true);
                imageview.setTag(R.id.tag_second, position + 1);
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                imagelayout.addView(imageview);
            }
        }
        // Listeners are reattached to every child on each call, because slots switch between photo
        // and add-photo state and new slots appear.
        for (int i = 0; i < imagelayout.getChildCount(); i++) {
            imagelayout.getChildAt(i).setOnClickListener(v -> {
                // A photo slot opens the editor for fileStr entry tag_second - 1. The editor must
                // return that same position so onActivityResult replaces the right entry.
                if (!(boolean) v.getTag(R.id.tag_first)) {
                    int position = (int) v.getTag(R.id.tag_second);
                    String imageEditorPic = fileStr.get(position - 1);
                    Intent intent = new Intent(getActivity(), ImageEditorActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("imageEditorPic", imageEditorPic);
                    bundle.putInt("position", (position - 1));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, ConstantValue.ImageEditorCode);
                } else {
                    // The tapped add-photo slot is remembered so the camera or album result can be
                    // drawn into it.
                    currentImaview = (ImageView) v;
                    showPhotoSelectionDialog();
                }
            });
        }
    }

    /**
     * 选择拍照或相册
     */
    public void showPhotoSelectionDialog() {
        // Builds a new two-row dialog on each call. Row 0 starts the camera through takePhoto; row
        // 1 starts an image picker with request code selectPhotoFromAlbum.
        PhotoSelectionDialog = new AlertDialog.Builder(getActivity()).create();
        View view = getActivity().getLayoutInflater().inflate(R.layout.photo_selection_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_photo_selection);
        int[] items = {R.string.use_camera, R.string.choose_image};
        PhotoSelectionAdapter photoSelectionAdapter = new PhotoSelectionAdapter(items);
        listView.setAdapter(photoSelectionAdapter);
        PhotoSelectionDialog.setView(view);
        PhotoSelectionDialog.show();

        listView.setOnItemClickListener((parent, v, position, id) -> {
            Intent intent;
            if (position != -1) {
                if (position == 0) {
                    takePhoto();
                    PhotoSelectionDialog.dismiss();
                } else if (position == 1) {
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, ConstantValue.selectPhotoFromAlbum);
                    PhotoSelectionDialog.dismiss();
                }
            }
        });

    }

    //拍照
    private void takePhoto() {
        // Makes sure Config.PHOTO_SRC exists, names the file by the current time in milliseconds,
        // stores its Uri in captureFileUri and asks the camera to write there with request code 1.
        // onActivityResult recognises the camera result by captureFileUri and the result code, not
        // by this request code.
        File file = new File(Config.PHOTO_SRC);
        if (!file.exists()) {
            file.mkdirs();
        }
        String photoName = System.currentTimeMillis() + ".jpg";
        File photofile = new File(Config.PHOTO_SRC, photoName);

        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureFileUri = Uri.fromFile(photofile);
        intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
        startActivityForResult(intent1, 1);
    }

    /**
     * Handles four kinds of result: a camera capture, an edited photo, an album pick and the
     * person list. The capture check runs first for every result and clears captureFileUri when
     * its file is missing; a null captureFileUri makes getPath throw, and the catch also turns
     * that into null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            File file = new File(captureFileUri.getPath());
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
        //拍照返回
        if (resultCode == Activity.RESULT_OK && captureFileUri != null) {
            try {
                String newImage = captureFileUri.getPath();
                Bitmap bitmap_ = ImageCompreeUtils.compressBmpFromBmp(newImage);
                int languageFlag = Utils.GetSystemCurrentVersion();
                Date date = new Date(System.currentTimeMillis());
                // The photo is shrunk, then stamped with the current date text: Date2CNStr formats
                // it when the language flag is 0, CNDateStrTOENDate otherwise.
                Bitmap b = ImageCompreeUtils.createBitmap(bitmap_, null, languageFlag == 0 ? DateFormatUtils.Date2CNStr(date) : DateFormatUtils.CNDateStrTOENDate(date));
                //真正的把照片保存起来
                ImageCompreeUtils.saveBitmap(captureFileUri, b);
                currentImaview.setImageBitmap(b);
                bitmapString.add(captureFileUri.getPath());
                // Once isDelet is set, del picks which slot to mark as a photo, from the tapped
                // slot's index and the child count. Example: tapped index 1 with 2 children gives
                // 1, and tapped index 2 with 3 children gives 2; the remaining cases fall to 0.
                int del = 2;
                //当前的位置
                if ((int) currentImaview.getTag(R.id.tag_second) - 1 == 1) {
                    if (imagelayout.getChildCount() == 1) {
                        del = 0;
                    } else {
                        if (imagelayout.getChildCount() == 2) {
                            del = 1;
                        } else {
                            del = 0;
                        }
                    }
                } else if ((int) currentImaview.getTag(R.id.tag_second) - 1 == 2) {
                    if (imagelayout.getChildCount() == 1) {
                        del = 0;
                    } else {
                        if (imagelayout.getChildCount() == 3) {
                            del = 2;
                        } else {
                            if (imagelayout.getChildCount() == 2) {
                                del = 1;
                            } else {
                                del = 0;
                            }
                        }
                    }
                } else {
                    del = 0;
                }
                // Before any delete, the tapped slot itself is marked as a photo. Marking must
                // come before addImage, which reads the last child's tag_first to decide whether
                // to add a new add-photo slot.
                if (isDelet) {
                    imagelayout.getChildAt(del).setTag(R.id.tag_first, false);
                } else {
                    imagelayout.getChildAt((int) currentImaview.getTag(R.id.tag_second) - 1).setTag(R.id.tag_first, false);
                }
                // The add-photo slot is the last child, so appending here keeps fileStr index i
                // matched to slot i.
                fileStr.add(captureFileUri.getPath());
                addImage();
                // The unstamped bitmap is recycled only after the stamped copy has been saved and
                // shown.
                bitmap_.recycle();
                captureFileUri = null;
                // delImageView rebuilds the delete icons so there is one per fileStr entry.
                delImageView();
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure addImage still runs, so an add-photo slot is offered again if the
                // row has room.
                addImage();
            }
        } else if (requestCode == ConstantValue.ImageEditorCode && resultCode == ConstantValue.ImageEditorCode) {
            String path = data.getStringExtra("ImageEditorFinishPic");
            int position = data.getIntExtra("position", -1);

            // The edited file is rewritten in place as JPEG quality 40, and a quality-40 copy is
            // decoded for display, so the slot shows what will be uploaded.
            Bitmap bitmap = ImageCompreeUtils.compressBmpFromBmp(path);
            OutputStream output;
            File file1 = new File(path);
            try {
                output = new FileOutputStream(file1);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, output);
                output.flush();
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            byte[] bitmap_ = baos.toByteArray();
            ByteArrayInputStream bais;
            bais = new ByteArrayInputStream(bitmap_);
            bitmap = BitmapFactory.decodeStream(bais);

            ((ImageView) imagelayout.getChildAt(position)).setImageBitmap(bitmap);
            // set replaces the entry instead of adding one, so the slot count and the delete icons
            // stay as they were.
            fileStr.set(position, path);

        } else if (requestCode == ConstantValue.selectPhotoFromAlbum && resultCode == Activity.RESULT_OK) {
            //选择照片返回处理
            Uri uri = data.getData();
            Logger.e("Tianma", "Uri = " + uri);
            OutputStream output;
            // The picked image's content Uri is resolved to a file path. A JPEG quality-40 copy
            // of it is written below to Config.PHOTO_SRC, so the album's own file is left as it is.
            String imagePath = ImageUtils.getRealPathFromUri(getActivity(), uri);
            Logger.e("图片路径=", imagePath);
            new File(Config.PHOTO_SRC).mkdirs();
            File file = new File(Config.PHOTO_SRC, System.currentTimeMillis() + ".jpg");
            Bitmap bitmap = ImageCompreeUtils.compressBmpFromBmp(imagePath);
            try {
                output = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, output);
                output.flush();
                output.close();

                // The same bitmap is compressed again in memory and decoded, so the slot shows the
                // quality-40 result; those bytes are also what gets Base64-encoded into
                // bitmapString.
                ByteArrayOutputStream bYo = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bYo);
                byte[] bytes = bYo.toByteArray();
                ByteArrayInputStream bIt;
                bIt = new ByteArrayInputStream(bytes);
                Bitmap bit = BitmapFactory.decodeStream(bIt);
                currentImaview.setImageBitmap(bit);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bit.compress(Bitmap.CompressFormat.PNG, 100, baos);
                bitmapString.add(Base64.encodeToString(bytes, Base64.DEFAULT));

                // Same slot table as the camera branch, e.g. tapped index 2 with 2 children gives
                // 1; the result is used only once isDelet is set.
                int select = 2;
                if ((int) currentImaview.getTag(R.id.tag_second) - 1 == 1) {
                    if (imagelayout.getChildCount() == 1) {
                        select = 0;
                    } else {
                        if (imagelayout.getChildCount() == 2) {
                            select = 1;
                        } else {
                            select = 0;
                        }
                    }
                } else if ((int) currentImaview.getTag(R.id.tag_second) - 1 == 2) {
                    if (imagelayout.getChildCount() == 1) {
                        select = 0;
                    } else {
                        if (imagelayout.getChildCount() == 3) {
                            select = 2;
                        } else {
                            if (imagelayout.getChildCount() == 2) {
                                select = 1;
                            } else {
                                select = 0;
                            }
                        }
                    }
                } else {
                    select = 0;
                }
                if (isDelet) {
                    imagelayout.getChildAt(select).setTag(R.id.tag_first, false);
                } else {
                    imagelayout.getChildAt((int) currentImaview.getTag(R.id.tag_second) - 1).setTag(R.id.tag_first, false);
                }
                // fileStr records the copy in Config.PHOTO_SRC, so later editing and upload work
                // on that copy.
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
            ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans = (ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean>) data.getSerializableExtra("list");
            // The list object itself is kept because personMyListViewAdapter holds it; assigning a
            // new list to the field would leave the adapter on the old one.
            safePersonInBeans_2.addAll(safePersonInBeans);
            if (safePersonInBeans_2.size() > 0) {
                personMyList.setVisibility(View.VISIBLE);
                // The person header and list are shown only when at least one person is selected.
                llPerContent.setVisibility(View.VISIBLE);
            } else {
                personMyList.setVisibility(View.GONE);
                llPerContent.setVisibility(View.GONE);
            }
            personMyListViewAdapter.notifyDataSetChanged();
            // One-shot listener: on the first pre-draw it removes itself and only logs the scroll
            // view's measured size; returning true lets that draw go ahead.
            final ViewTreeObserver vto = scroll_view.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    vto.removeOnPreDrawListener(this);
                    int height = scroll_view.getMeasuredHeight();
                    int width = scroll_view.getMeasuredWidth();
                    Log.e("----------", "------------------");
                    Logger.e("选择完人员测量的宽高", "选择完人员测量的宽高");
                    Logger.e("height", "" + height);
                    Logger.e("width", "" + width);
                    return true;
                }
            });
        }
    }

    /**
     * Clears and recreates the delete icons, one 60 px square icon per fileStr entry. Margins
     * depend on the index: with widthPiexl at 326 they are 261, 288 and 283 px, and no left margin
     * is set past index 2.
     */
    public void delImageView() {
        imageLinDel.removeAllViews();
        if (fileStr.size() > 0) {
            for (int i = 0; i < fileStr.size(); i++) {
                ImageView imageview = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60, 60);
                params.topMargin = 20;
                if (i == 0) {
                    params.leftMargin = widthPiexl - 65;
                } else if (i == 1) {
                    params.leftMargin = widthPiexl - 38;
                } else if (i == 2) {
                    params.leftMargin = widthPiexl - 43;
                }
                imageview.setLayoutParams(params);
                imageview.setImageResource(R.mipmap.img_del);
                imageview.setTag(R.id.tag_three, true);
                imageview.setTag(R.id.tag_fourth, i);
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                imageLinDel.addView(imageview);
            }
        } else {
            Logger.e("无照片", "无照片");
        }
        for (int i = 0; i < imageLinDel.getChildCount(); i++) {
            // A delete removes the same index from the icons, the slots and fileStr. It then
            // renumbers tag_second from 1 so slot numbers match fileStr indexes again, and calls
            // addImage to restore an add-photo slot if the row has room.
            imageLinDel.getChildAt(i).setOnClickListener(v -> {
                int position = imageLinDel.indexOfChild(v);
                isDelet = true;
                // Icons are not rebuilt after a delete, so the icon's current position among the
                // icons is used; it stays matched to its photo after earlier deletes. An index
                // equal to the child count would remove the previous entry.
                if (position >= imageLinDel.getChildCount()) {
                    imageLinDel.removeViewAt(position - 1);
                    imagelayout.removeViewAt(position - 1);
                    fileStr.remove(position - 1);
                } else {
                    imageLinDel.removeViewAt(position);
                    imagelayout.removeViewAt(position);
                    fileStr.remove(position);
                }
                // Example: deleting the first of three photos leaves two photo slots renumbered 1
                // and 2, then addImage adds slot 3 as the add-photo slot.
                for (int j = 0; j < imagelayout.getChildCount(); j++) {
                    imagelayout.getChildAt(j).setTag(R.id.tag_second, j + 1);
                }
                addImage();

            });
        }
    }

    /**
     * The view argument is replaced by a fresh inflation, so each dialog gets its own list views.
     * spinnerFlag chooses the title and adapter; flag 2 swaps the plain list for an expandable
     * list of companies and their users.
     */
    private void showDialog(View view) {
        dialog = new AlertDialog.Builder(getActivity()).create();
        view = getActivity().getLayoutInflater().inflate(R.layout.list_dialog, null);
        TextView t = (TextView) view.findViewById(R.id.title);
        ListView listView = (ListView) view.findViewById(R.id.dialog_list);
        ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.expand_list);
        if (spinnerFlag == 1) {
            t.setText(getResources().getString(R.string.block));
            listView.setAdapter(blockAdapter);
        } else {
            if (spinnerFlag == 2) {
                listView.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
                t.setText(getResources().getString(R.string.person_in_charge));
                expandableListView.setAdapter(personInChargeExpandableAdapter);
                expandableListView.setGroupIndicator(null);
                // The child listener handles flag 2 by itself; the plain list's item listener has
                // an empty branch for that flag.
                expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (personInChargeBeanList.size() > 0) {
                        choosePersonInChargeSpinnerItemOperation(groupPosition, childPosition);
                    }
                    return true;
                });
            } else {
                if (spinnerFlag == 3) {
                    t.setText(getResources().getString(R.string.safety_grade));
                    listView.setAdapter(dialogSafeAdapter);
                } else {
                    if (spinnerFlag == 4) {
                        t.setText(getResources().getString(R.string.safe_check_type_of_inspection));
                        listView.setAdapter(typeOfInspectionAdapter);
                    } else {
                        if (spinnerFlag == 5) {
                            t.setText(getResources().getString(R.string.safe_check_type_of_findings));
                            listView.setAdapter(typeOfFindingsAdapter);
                        }
                    }
                }
            }
        }
        dialog.setView(view);
        // On dismiss, any selected state on the project field is cleared; that field has no picker
        // of its own here.
        dialog.setOnDismissListener(dialog -> {
            if (progromSpinner.isSelected()) {
                progromSpinner.setSelected(false);
            }
        });
        dialog.show();

        // The item listener is attached after show(); it closes the dialog and passes the row
        // position to the handler for the current spinnerFlag.
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            if (dialog != null)
                dialog.dismiss();
            if (spinnerFlag == 1) {
                chooseBlockSpinnerItemOperation(position);
            } else if (spinnerFlag == 2) {

            } else if (spinnerFlag == 3) {
                chooseSafeSpinnerItemOperation(position);
            } else if (spinnerFlag == 4) {
                choosTypeOfInspectionItemOperation(position);
            } else if (spinnerFlag == 5) {
                chooseTypeOfFindingsItemOperation(position);
            }
        });
    }

    /**
     * 选择的block的选项
     *
     * @param position
     */
    private void chooseBlockSpinnerItemOperation(int position) {
        // Stores the row index for the submit request and the block description for validation;
        // with an empty list only the label is cleared.
        if (progromBlockBeanList.size() > 0) {
            blockNamePosition = position;
            blockSpinner.setText(progromBlockBeanList.get(position).getBlock_desc());
            workLocation = progromBlockBeanList.get(position).getBlock_desc();
        } else {
            blockSpinner.setText("");
        }
    }

    /**
     * 选择负责人的选项
     *
     * @param personGroupPosition
     * @param personChildPosition
     */
    private void choosePersonInChargeSpinnerItemOperation(int personGroupPosition, int personChildPosition) {
        // The user row must exist in the chosen group. With an empty company list, or a company
        // with no users, the label is cleared and any earlier choice stays in the fields.
        if (personInChargeBeanList.size() > 0) {
            if (personInChargeBeanList.get(personGroupPosition).getUser_list().size() > 0) {
                personInChargeNameGroupPosition = personGroupPosition;
                personInChargeNameChildPosition = personChildPosition;
                chargePersonSpinner.setText(personInChargeBeanList.get(personGroupPosition).getUser_list().get(personChildPosition).getUser_name());
                personInChargeId = personInChargeBeanList.get(personInChargeNameGroupPosition).getUser_list().get(personInChargeNameChildPosition).getUser_id();
            } else {
                chargePersonSpinner.setText("");
            }
        } else {
            chargePersonSpinner.setText("");
        }
    }

    /**
     * 选择的安全等级
     *
     * @param position
     */
    private void chooseSafeSpinnerItemOperation(int position) {
        // The shown name follows the language flag, the Chinese description for 0 and the English
        // one otherwise. The time limit gets an "h" suffix, e.g. a fixed time of 24 reads "24h".
        if (safeBeanList.size() > 0) {
            levelPosition = position;
            safetyLevelId = safeBeanList.get(levelPosition).getLevel_id() + "";
            if (Utils.GetSystemCurrentVersion() == 0) {
                safeSpinner.setText(safeBeanList.get(position).getDescription());
            } else {
                safeSpinner.setText(safeBeanList.get(position).getDescription_en());
            }
            timeText.setText(safeBeanList.get(position).getFixed_time() + "h");
        } else {
            timeText.setText("");
        }
    }

    /**
     * 检查单类型
     *
     * @param position
     */
    private void choosTypeOfInspectionItemOperation(int position) {
        // Records the index and the type id together; an empty list leaves both untouched, so
        // validation still fails on the missing id.
        if (typeOfInspectionList.size() > 0) {
            typePosition = position;
            inspectionId = typeOfInspectionList.get(typePosition).getType_id();
            if (Utils.GetSystemCurrentVersion() == 0) {
                TypeOfInspection.setText(typeOfInspectionList.get(position).getType_name());
            } else {
                TypeOfInspection.setText(typeOfInspectionList.get(position).getType_name_en());
            }
        }
    }

    /**
     * 检查类型
     *
     * @param position
     */
    private void chooseTypeOfFindingsItemOperation(int position) {
        // Same pattern for findings types: the index and id are stored together, and the label
        // follows the language flag.
        if (typeOfFindingsList.size() > 0) {
            typeOfFindingsPos = position;
            findingsId = typeOfFindingsList.get(typeOfFindingsPos).getFindings_id();
            if (Utils.GetSystemCurrentVersion() == 0) {
                TypeOfFindings.setText(typeOfFindingsList.get(position).getFindings_name());
            } else {
                TypeOfFindings.setText(typeOfFindingsList.get(position).getFindings_name_en());
            }
        }
    }

    /**
     * 查询检查单类型
     */
    public void queryTypeOfInspection() {
        // Reads the stored login bean, sends uid, token and project_id as a JSON body, and lets
        // TypeOfInspectionCallback fill typeOfInspectionList. A failure while building the request
        // only dismisses the progress dialog.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean requestBean = new InspectionApplyTypeOfInspectionRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            String jsonString = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString().url(NetApi.queryTypeOfInspection)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonString).build().execute(new TypeOfInspectionCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Parses the reply into a result bean. errno 0 appends the results, 2 opens the login dialog,
     * and 7 or any other code shows the server's message: errstr_cn when the language flag is 0,
     * errstr otherwise. The other lookup callbacks in this class follow the same scheme.
     */
    public class TypeOfInspectionCallback extends Callback {

        @Override
        public Object parseNetworkResponse(okhttp3.Response response, int i) throws Exception {
            // The dialog is dismissed before parsing, so a parse failure still closes it; onError
            // closes it for failed calls.
            dismissProgressDialog();
            return GsonUtil.GsonToBean(response.body().string(), InspectionApplyTypeOfInspectionResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            dismissProgressDialog();
        }

        @Override
        public void onResponse(Object o, int i) {
            InspectionApplyTypeOfInspectionResultBean bean = (InspectionApplyTypeOfInspectionResultBean) o;
            Logger.e("CMSC0506--查询检查单类型--返回值", GsonUtil.GsonString(bean));
            try {
                int languageFlag = Utils.GetSystemCurrentVersion();
                if (bean != null) {
                    if (bean.getErrno() == 0) {
                        if (bean.getResult() != null) {
                            typeOfInspectionList.addAll(bean.getResult());
                            typeOfInspectionAdapter.notifyDataSetChanged();
                        }
                    } else if (bean.getErrno() == 2) {
                        Util.showDialogLogin((AppCompatActivity) getActivity());
                    } else if (bean.getErrno() == 7) {
                        if (languageFlag == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
                        }
                    } else {
                        if (languageFlag == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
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
     * 查询检查类型
     */
    public void queryTypeOfFindings() {
        // Same request shape as queryTypeOfInspection, sent to queryTypeOfFindings; the results
        // fill typeOfFindingsList.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean requestBean = new InspectionApplyTypeOfInspectionRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            String jsonString = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString().url(NetApi.queryTypeOfFindings)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonString).build().execute(new TypeOfFindingsCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Appends the results to typeOfFindingsList and refreshes typeOfFindingsAdapter; error codes
     * are handled as in TypeOfInspectionCallback.
     */
    public class TypeOfFindingsCallback extends Callback {

        @Override
        public Object parseNetworkResponse(okhttp3.Response response, int i) throws Exception {
            dismissProgressDialog();
            return GsonUtil.GsonToBean(response.body().string(), InspectionApplyTypeOfFindingsResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            dismissProgressDialog();
        }

        @Override
        public void onResponse(Object o, int i) {
            InspectionApplyTypeOfFindingsResultBean bean = (InspectionApplyTypeOfFindingsResultBean) o;
            Logger.e("CMSC0507--查询检查类型--返回值", GsonUtil.GsonString(bean));
            try {
                int languageFlag = Utils.GetSystemCurrentVersion();
                if (bean != null) {
                    if (bean.getErrno() == 0) {
                        if (bean.getResult() != null) {
                            typeOfFindingsList.addAll(bean.getResult());
                            typeOfFindingsAdapter.notifyDataSetChanged();
                        }
                    } else if (bean.getErrno() == 2) {
                        Util.showDialogLogin((AppCompatActivity) getActivity());
                    } else if (bean.getErrno() == 7) {
                        if (languageFlag == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
                        }
                    } else {
                        if (languageFlag == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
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
     * 查询安全等级
     */
    public void querySafeLevel() {
        // Same request shape, sent to querySafeLevel; each level carries the id, the descriptions
        // and the fixed time that chooseSafeSpinnerItemOperation reads.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean requestBean = new InspectionApplyTypeOfInspectionRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            String jsonString = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString().url(NetApi.querySafeLevel)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonString).build().execute(new querySafeLevelCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Fills safeBeanList, whose entries also supply safety_level and fixed_time to the submit
     * request through levelPosition.
     */
    public class querySafeLevelCallback extends Callback {

        @Override
        public Object parseNetworkResponse(okhttp3.Response response, int i) throws Exception {
            dismissProgressDialog();
            return GsonUtil.GsonToBean(response.body().string(), InspectionApplySafeLevelResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            dismissProgressDialog();
        }

        @Override
        public void onResponse(Object o, int i) {
            InspectionApplySafeLevelResultBean bean = (InspectionApplySafeLevelResultBean) o;
            Logger.e("CMSC0505--查询安全等级--返回值", GsonUtil.GsonString(bean));
            try {
                int languageFlag = Utils.GetSystemCurrentVersion();
                if (bean != null) {
                    if (bean.getErrno() == 0) {
                        if (bean.getResult() != null) {
                            safeBeanList.addAll(bean.getResult());
                            dialogSafeAdapter.notifyDataSetChanged();
                        }
                    } else if (bean.getErrno() == 2) {
                        Util.showDialogLogin((AppCompatActivity) getActivity());
                    } else if (bean.getErrno() == 7) {
                        if (languageFlag == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
                        }
                    } else {
                        if (languageFlag == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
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
     * 查询WorkLocation
     */
    public void queryWorkLocation() {
        // Same request shape, sent to queryWorkLocation; each block row supplies the shown
        // description and the block and secondary_region fields of the submit request.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean requestBean = new InspectionApplyTypeOfInspectionRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            String jsonString = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString().url(NetApi.queryWorkLocation)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonString).build().execute(new queryWorkLocationCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Fills progromBlockBeanList for the block picker; errors are handled as in the other lookup
     * callbacks.
     */
    public class queryWorkLocationCallback extends Callback {

        @Override
        public Object parseNetworkResponse(okhttp3.Response response, int i) throws Exception {
            dismissProgressDialog();
            return GsonUtil.GsonToBean(response.body().string(), InspectionWorkLocationResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            dismissProgressDialog();
            e.printStackTrace();
        }

        @Override
        public void onResponse(Object o, int i) {
            InspectionWorkLocationResultBean bean = (InspectionWorkLocationResultBean) o;
            Logger.e("CMSC0103--查询workLocation--上传参数", GsonUtil.GsonString(bean));
            try {
                int languageFlag = Utils.GetSystemCurrentVersion();
                if (bean != null) {
                    if (bean.getErrno() == 0) {
                        if (bean.getResult() != null) {
                            progromBlockBeanList.addAll(bean.getResult());
                            blockAdapter.notifyDataSetChanged();
                        }
                    } else if (bean.getErrno() == 2) {
                        Util.showDialogLogin((AppCompatActivity) getActivity());
                    } else if (bean.getErrno() == 7) {
                        if (languageFlag == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
                        }
                    } else {
                        if (languageFlag == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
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
     * 负责人
     */
    public void queryPersonInCharge() {
        // Same request shape, sent to queryPersonInCharge; the reply is a list of companies, each
        // with its own user list.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean requestBean = new InspectionApplyTypeOfInspectionRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            String jsonString = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString().url(NetApi.queryPersonInCharge)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonString).build().execute(new queryPersonInChargeCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    public class queryPersonInChargeCallback extends Callback {

        @Override
        public Object parseNetworkResponse(okhttp3.Response response, int i) throws Exception {
            dismissProgressDialog();
            String outJson = response.body().string();
            // Rewrites an empty "user_list" object into an empty array before parsing, so Gson can
            // read it into the list-typed field. Example: {"user_list":{}} becomes
            // {"user_list":[]}. The match is exact text, so a form with whitespace inside the
            // braces is not rewritten.
            outJson = outJson.replace("\"user_list\":{}", "\"user_list\":[]");
            return GsonUtil.GsonToBean(outJson, InspectionPersonInChargeResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            dismissProgressDialog();
            e.printStackTrace();
        }

        @Override
        public void onResponse(Object o, int i) {
            InspectionPersonInChargeResultBean bean = (InspectionPersonInChargeResultBean) o;
            Logger.e("CMSC0104--查询负责人--返回值", GsonUtil.GsonString(bean));

            try {
                int languageFlag = Utils.GetSystemCurrentVersion();
                if (bean != null) {
                    if (bean.getErrno() == 0) {
                        if (bean.getResult() != null) {
                            // The appended companies are what
                            // choosePersonInChargeSpinnerItemOperation later indexes by group and
                            // child.
                            personInChargeBeanList.addAll(bean.getResult());
                            personInChargeExpandableAdapter.notifyDataSetChanged();
                        }
                    } else if (bean.getErrno() == 2) {
                        Util.showDialogLogin((AppCompatActivity) getActivity());
                    } else if (bean.getErrno() == 7) {
                        if (languageFlag == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
                        }
                    } else {
                        if (languageFlag == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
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
     * 提交数据
     */
    public void UpLoadData() {
        // When every field is empty, the page counts as untouched and the activity is closed;
        // otherwise checkDataIsEmpty reports the first missing field or starts the upload. Photos
        // are not part of this emptiness test.
        if (inspectionId.isEmpty() && findingsId.isEmpty() && workLocation.isEmpty() && personInChargeId.isEmpty() && safetyLevelId.isEmpty() && edTitle.getText().toString().trim().isEmpty() && tvContent.getText().toString().trim().isEmpty()) {
            Logger.e("AAA", "AAAA");
            ((InspectionApplyActivity) getActivity()).closeActivity();
        } else {
            Logger.e("BBB", "BBB");
            checkDataIsEmpty();
        }
    }

    /**
     * Fields are checked in a fixed order, and only the first missing one is reported; only the
     * inspection-type message waits for isVisibleToUser. Once all fields are set, at least one
     * photo is still required before the upload starts.
     */
    private void checkDataIsEmpty() {
        if (inspectionId.isEmpty()) {
            if (isVisibleToUser)
                showToast(getResources().getString(R.string.safe_check_type_of_inspection1_empty));
        } else if (findingsId.isEmpty()) {
            showToast(getResources().getString(R.string.safe_check_type_of_findings_empty));
        } else if (workLocation.isEmpty()) {
            showToast(getResources().getString(R.string.safe_check_work_location_empty));
        } else if (personInChargeId.isEmpty()) {
            showToast(getResources().getString(R.string.safe_check_person_in_charge_empty));
        } else if (safetyLevelId.isEmpty()) {
            showToast(getResources().getString(R.string.safe_check_safety_grade_empty));
            Logger.e("AAA", "等级");
        } else if (edTitle.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.safe_check_title_empty));
        } else if (tvContent.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.safe_check_content_empty));
        } else {
            Logger.e("AAA", "图片上传");
            if (fileStr.size() > 0) {
                // The progress dialog is shown for every upload. Later submits reuse the
                // UploadApi created by the first.
                showProgressDialog(msg);
                if (uploadApi == null) {
                    uploadApi = new UploadApi();
                }
                // The upload result arrives in imBack, which calls InspectionApplyUpLpadData with
                // the returned file references.
                uploadApi.request(fileStr, imBack);
            } else {
                // Without photos the submit stops here with a fixed English message.
                Toast.makeText(getActivity(), "Photo is required", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 安全申请
     * 上传照片
     */
    public void InspectionApplyUpLpadData(List<String> fileList) {
        // Builds the application from the stored login and user beans, the typed title and
        // description, and the list entries at the stored positions. Those positions are set
        // because checkDataIsEmpty lets a submit through only after each picker has set its id.
        // Any exception while building only dismisses the progress dialog.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            InspectionApplyRequestBean requestBean = new InspectionApplyRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setCompany_id(userInfoBean.getCompany_id());
            requestBean.setTitle(edTitle.getText().toString().trim());
            requestBean.setDescription(tvContent.getText().toString().trim());
            // The uploaded references are joined with "|" and no trailing separator, e.g.
            // ["a.jpg", "b.jpg"] gives "a.jpg|b.jpg"; a null list gives an empty string.
            StringBuilder builder = new StringBuilder();
            if (fileList != null) {
                for (int i = 0; i < fileList.size(); i++) {
                    builder.append(fileList.get(i));
                    if (i != fileList.size() - 1) {
                        builder.append("|");
                    }
                }
            }
            requestBean.setPic(builder.toString());
            requestBean.setBlock(progromBlockBeanList.get(blockNamePosition).getBlock());
            requestBean.setSecondary_region(progromBlockBeanList.get(blockNamePosition).getSecondary_region());
            requestBean.setSafety_level(safeBeanList.get(levelPosition).getLevel_id() + "");
            requestBean.setFixed_time(safeBeanList.get(levelPosition).getFixed_time());
            requestBean.setComp_in_charge_id(personInChargeBeanList.get(personInChargeNameGroupPosition).getCompany_id());
            requestBean.setUser_in_charge_id(personInChargeBeanList.get(personInChargeNameGroupPosition).getUser_list().get(personInChargeNameChildPosition).getUser_id());
            requestBean.setType_id(typeOfInspectionList.get(typePosition).getType_id());
            requestBean.setType_name(typeOfInspectionList.get(typePosition).getType_name());
            requestBean.setType_name_en(typeOfInspectionList.get(typePosition).getType_name_en());
            requestBean.setFindings_id(typeOfFindingsList.get(typeOfFindingsPos).getFindings_id());
            requestBean.setFindings_name(typeOfFindingsList.get(typeOfFindingsPos).getFindings_name());
            requestBean.setFindings_name_en(typeOfFindingsList.get(typeOfFindingsPos).getFindings_name_en());
            // Coordinates go out as text made from the double fields, so 0 is sent as "0.0".
            requestBean.setLatitude(latitude + "");
            requestBean.setLongitude(longitude + "");
            requestBean.setLocation("");
            // The checked persons go out as user_list; an empty selection sends an empty list.
            requestBean.setUser_list(safePersonInBeans_2);
            String jsonString = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString().url(NetApi.ApplyUpLoadData)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonString).build().execute(new InspectionApplyUpLpadDataCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * On errno 0 the submit is marked done, the SMS is sent when isSendCMS is on, and the hosting
     * activity's closeFragment is called. Other codes are handled as in the lookup callbacks.
     */
    public class InspectionApplyUpLpadDataCallback extends Callback {

        @Override
        public Object parseNetworkResponse(okhttp3.Response response, int i) throws Exception {
            dismissProgressDialog();
            return GsonUtil.GsonToBean(response.body().string(), InspectionApplyResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            dismissProgressDialog();
            e.printStackTrace();
        }

        @Override
        public void onResponse(Object o, int i) {
            InspectionApplyResultBean bean = (InspectionApplyResultBean) o;
            Logger.e("CMSC0501--安全检查申请--返回值", GsonUtil.GsonString(bean));

            try {
                int languageFlag = Utils.GetSystemCurrentVersion();
                if (bean != null) {
                    if (bean.getErrno() == 0) {
                        // isSubmit is set before the SMS step, so it stays true even if building
                        // the SMS throws.
                        isSubmit = true;
                        if (isSendCMS) {
                            // The message names the company of the chosen group; the phone number
                            // comes from the chosen user in that group.
                            SMSText = "【CMS】INSPECTION: You have received a new notification from " + personInChargeBeanList.get(personInChargeNameGroupPosition).getCompany_name() + ". Please check on CMS SHELL.";
                            Log.e("SMSTEXT", SMSText);
                            String phoneNum = personInChargeBeanList.get(personInChargeNameGroupPosition).getUser_list().get(personInChargeNameChildPosition).getUser_phone();
                            // A number whose length is not 11 gets "+65" in front, e.g. an 8-digit
                            // number becomes "+65" followed by those 8 digits; an 11-character
                            // number is sent unchanged. A null number throws into the catch below,
                            // which shows "Unknown Error" and skips closeFragment.
                            if (phoneNum.length() != 11) {
                                phoneNum = "+65" + phoneNum;
                            }
                            SendSMSToIdentifying(phoneNum);
                        }
                        ((InspectionApplyActivity) getActivity()).closeFragment();
                    } else if (bean.getErrno() == 2) {
                        Util.showDialogLogin((AppCompatActivity) getActivity());
                    } else if (bean.getErrno() == 7) {
                        if (languageFlag == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
                        }
                    } else {
                        if (languageFlag == 0) {
                            showToast(bean.getErrstr_cn());
                        } else {
                            showToast(bean.getErrstr());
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

    //发送短信
    private void SendSMSToIdentifying(String phoneNum) {
        // The request runs on a new thread because execute blocks until the reply arrives.
        // SMSText, the configured key and the number are posted as a form. A failed call is only
        // printed, so the user sees no error and the submit still counts as done.
        new Thread() {
            @Override
            public void run() {
                final RequestBody formBody = new FormEncodingBuilder()
                        .add("apikey", Config.YunPianApikey)
                        .add("text", SMSText)
                        .add("mobile", phoneNum)
                        .build();

                final Request request = new Request.Builder()
                        .url("https://us.yunpian.com/v2/sms/single_send.json")
                        .post(formBody)
                        .build();
                try {
                    response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Resets isSubmit after the base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setSubmit(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Left empty; initView does all the setup and starts the lookups.
     */
    @Override
    public void initData() {

    }
}
