/*
 * Shows one safety inspection record, fetched by its check id, and lets the user answer it with a
 * remark, up to three photos and a chosen set of responsible people, as either an agree or a
 * reject. initData sizes the photo tiles, seeds the photo row with an add tile and posts the
 * details request. The callback fills the views and picks a reply or view-only layout. Photos
 * arrive through onActivityResult from the camera, the gallery or the image editor; their local
 * paths in fileStr stay index-aligned with the tiles in imagelayout and the delete icons in
 * imageLinDel. Submitting uploads those files first when any exist, and the upload callback then
 * calls submitReply.
 */
package com.norsavel.cms.jtc.f_inspection.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_inspection.adapter.PersonMyListViewAdapter1;
import com.norsavel.cms.jtc.f_inspection.adapter.PhotoSelectionAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.SafeMemberListAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.SafeStepAdapter;
import com.norsavel.cms.jtc.f_inspection.bean.DataSuccessBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionDetailReplyResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionDetailsReplyRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionDetailsRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionDetailsResultBean;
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
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.MyListView;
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
import okhttp3.Response;

import org.json.JSONObject;

public class InspectionDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Button leftBtn;
    private Button btnSubmit;
    private TextView title, tvProjcet, blockText, titleText, contentText, safetyLevelText,
            safePersonText, personInChargeText, safeView,personliable,DeviceName;
    /**
     * stepListView shows the inspection steps, and memberList shows the people already on the
     * record; both are filled from the details response.
     */
    private MyListView stepListView, memberList,deviceNameList,docListview;
    private SafeStepAdapter safeStepAdapter;

    /**
     * setDetailsInfo switches llBottomReply, llApplicantContent and llReplyContent by the record's
     * reply flag and by whether the viewer is the applicant. imagelayout holds the photo tiles,
     * and imageLinDel holds their delete icons in the same order.
     */
    private LinearLayout memberlin, equipmentLin, imagelayout, imageLinDel, llBottomReply,llReplyContent,
            llApplicantContent,llDocContent;
    private LinearLayout btnLinearLayout;
    private LinearLayout safePersonGroup;

    /**
     * Like safeView, these buttons are enabled by the reply text watcher only while the reply box
     * holds text.
     */
    private Button btApplicantReject, btApplicantAgreen;

    /**
     * All three are read from the launching intent: projectId is passed on to the add-person
     * screen, projectName is only displayed, and checkId is sent with both the details and the
     * reply request.
     */
    private String projectId = "",projectName = "", checkId;
    /**
     * Dialog labels by row: row 0 opens the camera and row 1 opens the gallery, matching the
     * positions tested in showPhotoSelectionDialog.
     */
    private int[] strs = new int[]{R.string.use_camera, R.string.choose_image};

    private AlertDialog PhotoSelectionDialog;
    private ListView PhotoSelectionListView;
    /**
     * The add tile last tapped; the camera and gallery branches of onActivityResult draw the new
     * picture into it and read its tag_second slot number.
     */
    private ImageView currentImaview;


    /**
     * Local paths of the attached photos. Entry i belongs to child i of imagelayout and to delete
     * icon i, so adds, edits and deletes must change all three together.
     */
    private List<String> fileStr = new ArrayList<String>();
    /**
     * Server URLs of the uploaded photos. It is reset before each submit and filled only by a
     * successful upload; submitReply joins it into the pic field.
     */
    private List<String> picUrl = new ArrayList<String>();
    /**
     * Created on the first submit that has photos, then reused.
     */
    private UploadApi uploadApi;
    /**
     * People picked on the add-person screen. The adapter holds this same list instance, so
     * results are cleared and refilled into it rather than assigned.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans_2;
    private PersonMyListViewAdapter1 personMyListViewAdapter;

    private  String msg;

    private Dialog alertDialog;

    /**
     * width is the screen width less 100 px, and widthPiexl is a third of that and is used as the
     * square tile size; a 1080 px wide screen gives 980 and tiles of 326 px.
     */
    private int width, widthPiexl;
    /**
     * Set by any delete icon tap. Once set, the camera and gallery branches mark the slot chosen
     * by the imageposition lookup instead of the tapped tile's own tag_second.
     */
    private boolean isDelet = false;
    private DisplayMetrics displayMetrics;
    /**
     * Target file of the pending camera shot, set by takePhoto and cleared after the shot is
     * handled. onActivityResult treats a null value or a missing file as "no camera result".
     */
    private Uri captureFileUri = null;
    private String camera_photo_name;
    private EditText contentEditText;
    /**
     * Nothing in the code shown sets these coordinates, so the reply sends them as the strings
     * "0.0".
     */
    private double longitude = 0.0;
    private double latitude = 0.0;

    private Button disagressBtn;
    private EditText etReplyContent;

    private TextView addPersonBtn;
    private TextView typeOfInspection,typeOfFindings,applyTimeText,stipulationTimeText;
    private MyListView personMyList;
    private List<InspectionDetailsResultBean.ResultBean.DetailBean> safeDetailBeanList;
    private PhotoView userImg;
    private LinearLayout llPerContent;
    private View viewBottomDivide;


    /**
     * Handles the photo upload started from onClick. Only a non-empty list of URLs leads on to
     * submitReply; all other outcomes stop after a failure toast or silently.
     */
    private UploadApi.IMAGEResultBack imBack = new UploadApi.IMAGEResultBack() {


        @Override
        public void onSuccess(final JSONObject jsonObject) {
            // The work is posted to the UI thread because it touches the progress dialog and
            // toasts and can start the reply request.
            InspectionDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    picUrl = new ArrayList<String>();
                    try {
                        // uploadApi.response turns the server JSON into either a URL list or a
                        // DataSuccessBean. An empty list closes the progress dialog without
                        // sending a reply or showing a toast.
                        Object obj = uploadApi.response(jsonObject);
                        if (obj instanceof List) {
                            List<String> list = (List<String>) obj;
                            if (list.size() > 0) {
                                Logger.e("图片地址>0", "图片地址>0");

                                picUrl.addAll(list);
                                submitReply();
                            }
                        } else if (obj instanceof DataSuccessBean) {
                            DataSuccessBean successBean = (DataSuccessBean) obj;
                            showToast(getString(R.string.picture_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.picture_fail));
                    }
                }
            });
        }


        @Override
        public void OnFail(String error_code, String errormsg) {
            dismissProgressDialog();
            picUrl = new ArrayList<String>();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(getString(R.string.picture_fail));
                }
            });

            Logger.e("error", "图片上传失败（网络超时或未知原因）：" + error_code);
        }
    };

    /**
     * Written by the pressed button just before the upload or reply starts, and read by
     * submitReply as deal_result.
     */
    private String dealResult = "0"; // 0同意 1驳回
    private int personFlag = -1;

    @Override
    public void initView() {
        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.inspection_title);//设置标题
        leftBtn = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);

        title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvProjcet = (TextView) findViewById(R.id.tv_projcet);
        blockText = (TextView) findViewById(R.id.block_text);
        titleText = (TextView) findViewById(R.id.title_text);
        contentText = (TextView) findViewById(R.id.content_text);
        safetyLevelText = (TextView) findViewById(R.id.safety_level_text);
        safePersonText = (TextView) findViewById(R.id.safe_person_text);
        personInChargeText = (TextView) findViewById(R.id.person_in_charge_text);
        applyTimeText = (TextView) findViewById(R.id.apply_time_text);
        stipulationTimeText = (TextView) findViewById(R.id.stipulation_time_text);
        safeView = (TextView)findViewById(R.id.safe_bottom);
        safeView.setOnClickListener(this);
        personliable = (TextView)findViewById(R.id.personliable);
        DeviceName = (TextView)findViewById(R.id.safecheck_equipment);
        typeOfInspection = (TextView)findViewById(R.id.typeofInspection);
        typeOfFindings = (TextView)findViewById(R.id.tv_typeof_findings);


        btApplicantReject = (Button)findViewById(R.id.bt_applicant_reject);
        btApplicantReject.setOnClickListener(this);
        btApplicantAgreen = (Button)findViewById(R.id.bt_applicant_agreen);
        btApplicantAgreen.setOnClickListener(this);

        stepListView = (MyListView) findViewById(R.id.stepList);
        memberList = (MyListView) findViewById(R.id.member_list);
        deviceNameList =(MyListView)findViewById(R.id.devicenameList);
        docListview = (MyListView)findViewById(R.id.doc_listview);
        memberlin = (LinearLayout) findViewById(R.id.member_lin);
        equipmentLin = (LinearLayout) findViewById(R.id.equipment_lin);
        llBottomReply = (LinearLayout) findViewById(R.id.ll_bottom_reply);
        llReplyContent = (LinearLayout) findViewById(R.id.ll_reply_content);
        imagelayout = (LinearLayout) findViewById(R.id.image_lin);
        imageLinDel = (LinearLayout) findViewById(R.id.image_lin_del);
        llApplicantContent = (LinearLayout) findViewById(R.id.ll_applicant_content);
        llDocContent = (LinearLayout) findViewById(R.id.ll_doc_content);
        viewBottomDivide = findViewById(R.id.view_bottom_divide);

        etReplyContent = (EditText) findViewById(R.id.et_reply_content);
        // Keeps the three submit buttons in step with the reply box. Typing "a" gives them the
        // active shape and enables them; deleting back to empty gives them the inactive shape and
        // disables them.
        etReplyContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString() != null && s.toString().length() > 0) {
                    safeView.setBackgroundResource(R.drawable.new_button_next_shape);
                    btApplicantAgreen.setBackgroundResource(R.drawable.new_button_next_shape);
                    btApplicantReject.setBackgroundResource(R.drawable.new_button_next_shape);
                    safeView.setEnabled(true);
                    btApplicantAgreen.setEnabled(true);
                    btApplicantReject.setEnabled(true);

                }else{
                    safeView.setBackgroundResource(R.drawable.new_button_next_shape1);
                    btApplicantAgreen.setBackgroundResource(R.drawable.new_button_next_shape1);
                    btApplicantReject.setBackgroundResource(R.drawable.new_button_next_shape1);
                    safeView.setEnabled(false);
                    btApplicantAgreen.setEnabled(false);
                    btApplicantReject.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        addPersonBtn = (TextView) findViewById(R.id.add_per_btn);
        addPersonBtn.setOnClickListener(this);
        personMyList = (MyListView) findViewById(R.id.listview_person);
        llPerContent = (LinearLayout) findViewById(R.id.ll_per_content);
        // The list is created before the adapter so that the adapter and onActivityResult share
        // one instance.
        safePersonInBeans_2 = new ArrayList<>();
        personMyListViewAdapter = new PersonMyListViewAdapter1(safePersonInBeans_2);
        personMyList.setAdapter(personMyListViewAdapter);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels - 100;
        widthPiexl = width / 3;

        // imagelayout is empty at this point, so this adds the first add tile with tag_second 1.
        addImage();

        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");
        projectName = intent.getStringExtra("projectName");
        checkId = intent.getStringExtra("checkId");
        //查询安全检查详情
        QueryInspectionDetails();
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_inspection_details;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:  //返回键
                finish();
                break;
            case R.id.add_per_btn:
                // Passes the current selection and projectId, so the picker can start from what
                // was already chosen. The reply comes back under personLiableSeletedCode.
                Intent addPersonIntent = new Intent(InspectionDetailsActivity.this, InspectionApplyAddPersonActivity1.class);
                Bundle bundle = new Bundle();
                bundle.putString("projectId", projectId);
                bundle.putSerializable("list", safePersonInBeans_2);
                addPersonIntent.putExtras(bundle);
                startActivityForResult(addPersonIntent, ConstantValue.personLiableSeletedCode);
                break;
            // safe_bottom, reject and agree all follow the same steps and differ only in
            // dealResult. With photos, the files are uploaded and imBack later calls submitReply;
            // without photos, picUrl is emptied and the reply is sent at once.
            case R.id.safe_bottom:

                //提交回复
                dealResult = "0";
                if (fileStr.size() > 0) {
                    showProgressDialog(msg);
                    if (uploadApi == null) {
                        uploadApi = new UploadApi();
                    }
                    uploadApi.request(fileStr, imBack);
                } else {
                    picUrl = new ArrayList<String>();
                    submitReply();
                }
                break;
            case R.id.bt_applicant_reject:

                // 驳回

                //提交回复
                dealResult = "1";
                if (fileStr.size() > 0) {
                    showProgressDialog(msg);
                    if (uploadApi == null) {
                        uploadApi = new UploadApi();
                    }
                    uploadApi.request(fileStr, imBack);
                } else {
                    picUrl = new ArrayList<String>();
                    submitReply();
                }

                break;
            case R.id.bt_applicant_agreen:
                //提交回复
                dealResult = "0";
                if (fileStr.size() > 0) {
                    showProgressDialog(msg);
                    if (uploadApi == null) {
                        uploadApi = new UploadApi();
                    }
                    uploadApi.request(fileStr, imBack);
                } else {
                    picUrl = new ArrayList<String>();
                    submitReply();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Index of the tile to mark as a photo when a delete has happened; it stays 0 unless the
        // lookups below change it.
        int imageposition = 0;
        // When no camera shot is pending the URI is null, getPath throws, and the catch leaves the
        // field null. As a result, only a camera shot whose file exists takes the first branch.
        try {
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
                // Shrinks the shot, stamps it with the current time (Chinese or English date
                // format by the language flag), writes the stamped image back over the camera file
                // and shows it in the tapped tile.
                Bitmap bitmap = compressBmpFromBmp(captureFileUri.getPath());

                int version = Utils.GetSystemCurrentVersion();
                Date date = new Date(System.currentTimeMillis());
                String cnStr = "";
                if (version == 0) {
                    cnStr = DateFormatUtils.Date2CNStr(date);
                } else {
                    cnStr = DateFormatUtils.CNDateStrTOENDate(date);
                }

                Bitmap watermarked = Utils.createBitmap(bitmap, null, cnStr);// 添加时间水印

                Utils.saveBitmap(captureFileUri, watermarked);// 保存到拍照文件

                currentImaview.setImageBitmap(watermarked);
                // tag_second is the tile's 1-based slot. After a delete, a tile tagged 3 in a row
                // of two children maps to index 1, and in a row of three to index 2; every other
                // case stays at 0.
                if (((Integer) currentImaview.getTag(R.id.tag_second)) - 1 == 1) {
                    if (imagelayout.getChildCount() == 1) {
                    } else if (imagelayout.getChildCount() == 2) {
                        imageposition = 1;
                    }
                } else if (((Integer) currentImaview.getTag(R.id.tag_second)) - 1 == 2) {
                    if (imagelayout.getChildCount() == 1) {
                    } else if (imagelayout.getChildCount() == 2) {
                        imageposition = 1;
                    } else if (imagelayout.getChildCount() == 3) {
                        imageposition = 2;
                    }
                }

                // Setting tag_first to false turns the add tile into a photo tile. This must
                // happen before addImage, which only appends a new add tile when the last child is
                // a photo.
                if (isDelet) {
                    imagelayout.getChildAt(imageposition).setTag(R.id.tag_first, false);
                } else {
                    imagelayout.getChildAt(((Integer) currentImaview.getTag(R.id.tag_second)) - 1).setTag(R.id.tag_first, false);
                }
                // The path is appended at the end, which matches the tile because photos are only
                // ever added in the trailing add tile.
                fileStr.add(captureFileUri.getPath());
                addImage();
                // Only the shrunk original is recycled; the stamped copy stays in use by the tile.
                bitmap.recycle();
                captureFileUri = null;
                // The delete icons are rebuilt from fileStr, so they must be rebuilt after the new
                // path has been added.
                delImageView();
            } catch (Exception e) {
                e.printStackTrace();
                // Re-runs addImage so that the row and its click listeners are still set up after
                // a failed camera step.
                addImage();
            }
        } else {
            // The editor reports success with a result code equal to its request code. It returns
            // the edited file path and the slot position that addImage passed to it.
            if (requestCode == ConstantValue.ImageEditorCode && resultCode == ConstantValue.ImageEditorCode) {
                String image = intent.getStringExtra("ImageEditorFinishPic");
                int position = intent.getIntExtra("position", -1);
                // The edited file is shrunk and overwritten in place as a quality-40 JPEG. The
                // tile then shows that JPEG decoded from memory, so it matches the file that will
                // be uploaded.
                Bitmap bitmap = compressBmpFromBmp(image);
                try {
                    OutputStream outputStream = new FileOutputStream(image);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream);// 以 JPEG 质量 40 写回文件
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);// 以 JPEG 质量 40 压缩到内存
                byte[] bytes = baos.toByteArray();
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

                Bitmap bm0 = BitmapFactory.decodeStream(bais);
                ImageView currentImageView = (ImageView) imagelayout.getChildAt(position);
                currentImageView.setImageBitmap(bm0);
                // set, not add, keeps the path list and its tiles aligned, because editing does
                // not change the number of photos.
                fileStr.set(position, image);

            } else if (requestCode == ConstantValue.selectPhotoFromAlbum && resultCode == RESULT_OK) {
                // A shrunk JPEG copy of the picked gallery file is written at quality 40 and the
                // copy's path is kept; the gallery file is left untouched.
                Uri uri = intent.getData();
                // Turns the picked content URI into a file path that can be decoded directly.
                String newPath = ImageUtils.getRealPathFromUri(this, uri);
                new File(Config.PHOTO_SRC).mkdirs();
                // The copy is named by the current time in milliseconds inside Config.PHOTO_SRC,
                // the same folder the camera uses.
                File file = new File(Config.PHOTO_SRC, System.currentTimeMillis() + ".jpg");
                Bitmap bitmap = compressBmpFromBmp(newPath);
                try {
                    OutputStream outputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream);// 以 JPEG 质量 40 写回文件
                    outputStream.flush();
                    outputStream.close();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);// 以 JPEG 质量 40 压缩到内存
                    byte[] bytes = baos.toByteArray();
                    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

                    Bitmap bm0 = BitmapFactory.decodeStream(bais);
                    currentImaview.setImageBitmap(bm0);

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bm0.compress(Bitmap.CompressFormat.PNG, 100, out);

                    // Uses the same slot lookup as the camera branch; see the camera branch for
                    // the worked cases.
                    if (((Integer) currentImaview.getTag(R.id.tag_second)) - 1 == 1) {
                        if (imagelayout.getChildCount() == 1) {
                        } else if (imagelayout.getChildCount() == 2) {
                            imageposition = 1;
                        }
                    } else if (((Integer) currentImaview.getTag(R.id.tag_second)) - 1 == 2) {
                        if (imagelayout.getChildCount() == 1) {
                        } else if (imagelayout.getChildCount() == 2) {
                            imageposition = 1;
                        } else if (imagelayout.getChildCount() == 3) {
                            imageposition = 2;
                        }
                    }
                    if (isDelet) {
                        imagelayout.getChildAt(imageposition).setTag(R.id.tag_first, false);
                    } else {
                        imagelayout.getChildAt(((Integer) currentImaview.getTag(R.id.tag_second) - 1)).setTag(R.id.tag_first, false);
                    }
                    // The path of the shrunk copy is stored, so the upload sends the copy and not
                    // the gallery original.
                    fileStr.add(file.getPath());
                    addImage();

                    delImageView();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == ConstantValue.personLiableSeletedCode && resultCode == ConstantValue.personLiableSeletedCode) {
                // The selection returned from the picker replaces the whole earlier selection. The
                // list and its header are shown only when it is non-empty.
                if (safePersonInBeans_2.size() > 0) {
                    safePersonInBeans_2.clear();
                }
                ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> list = (ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean>) intent.getSerializableExtra("list");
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
    }

    /**
     * Rebuilds one 60x60 delete icon per photo path. Per-index left margins place each icon near
     * its tile; with 326 px tiles the margins are 261, 288 and 283.
     */
    public void delImageView() {
        imageLinDel.removeAllViews();
        if (fileStr != null && fileStr.size() > 0) {
            for (int j = 0; j < fileStr.size(); j++) {
                ImageView imgDelet = new IconWordView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(60, 60);
                layoutParams.topMargin = 20;
                if (j == 0) {
                    layoutParams.leftMargin = widthPiexl - 65;
                } else if (j == 1) {
                    layoutParams.leftMargin = widthPiexl - 38;
                } else if (j == 2) {
                    layoutParams.leftMargin = widthPiexl - 43;
                }

                imgDelet.setLayoutParams(layoutParams);
                imgDelet.setImageResource(com.norsavel.cms.jtc.R.mipmap.img_del);
                imgDelet.setTag(R.id.tag_three, true);
                imgDelet.setTag(R.id.tag_fourth, j);
                imgDelet.setScaleType(ImageView.ScaleType.FIT_XY);
                imageLinDel.addView(imgDelet);
            }
        }
        for (int i = 0; i < imageLinDel.getChildCount(); i++) {
            // Each icon removes the delete icon, the tile and the path at one shared index, so the
            // three lists stay aligned.
            imageLinDel.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int position1 = imageLinDel.indexOfChild(v);
                    isDelet = true;
                    // The icon's current position among the icons is used, so it stays matched to
                    // its photo after earlier deletes. An index equal to the child count would be
                    // shifted down by one to stay in range.
                    if (position1 >= imageLinDel.getChildCount()) {
                        imageLinDel.removeViewAt(position1 - 1);
                        imagelayout.removeViewAt(position1 - 1);
                        fileStr.remove(position1 - 1);
                    } else {
                        imageLinDel.removeViewAt(position1);
                        imagelayout.removeViewAt(position1);
                        fileStr.remove(position1);
                    }
                    // Renumbers the remaining tiles 1..n. Deleting the middle of three photos
                    // leaves tags 1 and 2, and addImage then appends an add tile tagged 3.
                    for (int j = 0; j < imagelayout.getChildCount(); j++) {
                        View imageView = imagelayout.getChildAt(j);
                        imageView.setTag(R.id.tag_second, j + 1);
                    }
                    addImage();
                }
            });
        }

    }

    /**
     * Decodes twice. The first pass only reads the image size into options; the second decodes
     * pixels at the sample size that calculateInSampleSize picks for a 480x800 target.
     */
    private Bitmap compressBmpFromBmp(final String filePath) {//压缩照片的尺寸
        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    /**
     * Returns 1 when the image already fits within the requested width and height; otherwise it
     * returns the smaller of the two rounded size ratios. A 3000x4000 image gives a width ratio of
     * round(6.25)=6 and a height ratio of 5, so 5 is chosen. A 600x1000 image gives ratios of
     * round(1.25)=1 each, so 1 is chosen.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {//计算返回的照片缩放值

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }


    /**
     * Keeps a single add tile at the end of the photo row (tag_first true means add tile,
     * tag_second is the 1-based slot), with at most three tiles in all. It then rebinds every
     * tile's click handler, since tiles may have been added, removed or renumbered.
     */
    private void addImage() {
        //末尾不是添加按钮且不足三张时，在最后追加一个添加按钮
        if (imagelayout.getChildCount() == 0) {
            ImageView imgAdd = new IconWordView(this);
            LinearLayout.LayoutParams paramsAdd = new LinearLayout.LayoutParams(widthPiexl, widthPiexl);
            paramsAdd.topMargin = 10;
            imgAdd.setLayoutParams(paramsAdd);
            imgAdd.setImageResource(com.norsavel.cms.jtc.R.mipmap.add_photo);
            imgAdd.setTag(R.id.tag_first, true);
            imgAdd.setTag(R.id.tag_second, (imagelayout.getChildCount()) + 1);
            imgAdd.setScaleType(ImageView.ScaleType.FIT_XY);
            imagelayout.addView(imgAdd);
        } else {
            int count = imagelayout.getChildCount();
            View imageAdd = imagelayout.getChildAt(count - 1);
            // Nothing is appended while the last child is still an add tile, or once three tiles
            // exist, so a third photo fills the last slot and no fourth tile appears.
            if (!(Boolean) imageAdd.getTag(R.id.tag_first)) {
                if (count < 3) {
                    ImageView imgAdd = new IconWordView(this);
                    LinearLayout.LayoutParams paramsAdd = new LinearLayout.LayoutParams(widthPiexl, widthPiexl);
                    paramsAdd.topMargin = 10;
                    paramsAdd.leftMargin = 20;
                    imgAdd.setLayoutParams(paramsAdd);
                    imgAdd.setImageResource(com.norsavel.cms.jtc.R.mipmap.add_photo);
                    imgAdd.setTag(R.id.tag_first, true);
                    imgAdd.setTag(R.id.tag_second, (count) + 1);
                    imgAdd.setScaleType(ImageView.ScaleType.FIT_XY);
                    imagelayout.addView(imgAdd);
                }
            }
        }
        // Photo tiles open the editor for the path at slot-1 and pass that index, which comes back
        // as "position". Add tiles remember themselves in currentImaview and show the camera or
        // gallery chooser.
        for (int i = 0; i < imagelayout.getChildCount(); i++) {
            View imageView = imagelayout.getChildAt(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!(Boolean) v.getTag(R.id.tag_first)) {
                        int position = (Integer) v.getTag(R.id.tag_second) - 1;
                        String path = fileStr.get(position);
                        //选中图片后跳转到图片编辑界面
                        Intent intent = new Intent(InspectionDetailsActivity.this, ImageEditorActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("imageEditorPic", path);
                        bundle.putInt("position", position);
                        intent.putExtras(bundle);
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
     * Builds a new chooser dialog on every call and closes it after launching either the camera or
     * the gallery picker; the gallery result comes back under selectPhotoFromAlbum.
     */
    public void showPhotoSelectionDialog() {
        PhotoSelectionDialog = new AlertDialog.Builder(this).create();
        View mView = getLayoutInflater().inflate(R.layout.photo_selection_listview, null);
        PhotoSelectionListView = (ListView) mView.findViewById(R.id.lv_photo_selection);
        PhotoSelectionAdapter photoSelectionAdapter = new PhotoSelectionAdapter(strs);
        PhotoSelectionListView.setAdapter(photoSelectionAdapter);
        PhotoSelectionDialog.setView(mView);
        PhotoSelectionDialog.show();

        PhotoSelectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1) {
                    if (position == 0) {
                        takePhoto();
                        PhotoSelectionDialog.dismiss();
                    } else if (position == 1) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");// 相片类型
                        startActivityForResult(intent, ConstantValue.selectPhotoFromAlbum);
                        PhotoSelectionDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Creates the photo folder when needed and names the file by the current time in milliseconds.
     * The URI is stored in captureFileUri before the camera starts, because onActivityResult finds
     * the camera result through that field rather than through request code 1.
     */
    private void takePhoto() {
        File filePath = new File(Config.PHOTO_SRC);// 创建图片存储路径

        if (!filePath.exists()) {// 递归创建不存在的目录
            filePath.mkdirs();
        }

        camera_photo_name = System.currentTimeMillis() + ".jpg";// 使用当前系统时间作为图片名使用
        File file = new File(Config.PHOTO_SRC, camera_photo_name);// 创建图片文件file

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureFileUri = Uri.fromFile(file);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, 1);
    }

    /**
     * Loads the inspection details for checkId with the stored login uid and token. Any local
     * failure is printed, and the progress dialog is closed.
     */
    public void QueryInspectionDetails() {

        showProgressDialog(msg);

        try {
            // A missing or unreadable saved login makes loginBean null; the getUid call then
            // throws, and the catch below closes the dialog without any message.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            InspectionDetailsRequestBean inspectionDetailsRequestBean = new InspectionDetailsRequestBean();
            inspectionDetailsRequestBean.setUid(loginBean.getUid());
            inspectionDetailsRequestBean.setToken(loginBean.getToken());
            inspectionDetailsRequestBean.setCheck_id(checkId);

            String json = GsonUtil.GsonString(inspectionDetailsRequestBean);
            String token = loginBean.getToken();
            // 日志中隐藏 token
            Logger.e("CMSC0503--查询安全检查详情--上传参数",
                    token == null || token.isEmpty() ? json : json.replace(token, "***"));

            OkHttpUtils
                    .postString()
                    .url(NetApi.queryInspecitionDetails)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new QueryInspectionDetailsCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }

    }

    //CMSC0503--查询安全检查详情--返回值
    public class QueryInspectionDetailsCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {

            // The progress dialog is closed before the body is read, so it closes whether or not
            // parsing succeeds.
            dismissProgressDialog();

            String result = response.body().string();
            Logger.e("CMSC0503--查询安全检查详情--返回值", result);
            return GsonUtil.GsonToBean(result, InspectionDetailsResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onResponse(final Object response, int id) {
            InspectionDetailsResultBean result = (InspectionDetailsResultBean) response;
            String json = GsonUtil.GsonString(result);

            try {

                //0 中文  1 英文
                int flag = Utils.GetSystemCurrentVersion();
                if (result != null) {
                    if (result.getErrno() == 0) { //0代表请求成功

                        setDetailsInfo(result.getResult());

                    } else if (result.getErrno() == 2) {//2提示登录
                        Util.showDialogLogin(InspectionDetailsActivity.this);
                    } else if (result.getErrno() == 7) {
                        if (flag == 0) {  //中文提示
                            showToast(result.getErrstr_cn());
                        } else {
                            showToast(result.getErrstr());
                        }
                    } else {  //其他的提示

                        if (flag == 0) {  //中文提示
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
                return;
            }
        }
    }

    /**
     * Fills the labels, picking the Chinese fields or the _en fields with dates converted to
     * English by the language flag. It shows the member list only when it has entries, and sets
     * the reply layout from the reply flag.
     */
    private void setDetailsInfo(InspectionDetailsResultBean.ResultBean result) {

        tvProjcet.setText(projectName);
        blockText.setText(result.getBlock_info());
        safePersonText.setText(result.getApply_user_name());//申请人

        personInChargeText.setText(result.getUser_in_charge_name());
        titleText.setText(result.getTitle());

        if (Utils.GetSystemCurrentVersion() == 0) { //0代表中文
            safetyLevelText.setText(result.getSafety_level());
            typeOfInspection.setText(result.getType_name());
            typeOfFindings.setText(result.getFindings_name());
            applyTimeText.setText(result.getApply_time());

            stipulationTimeText.setText(result.getFixed_time());
        } else {//英语
            safetyLevelText.setText(result.getSafety_level_en());
            typeOfInspection.setText(result.getType_name_en());
            typeOfFindings.setText(result.getFindings_name_en());
            String applyTime = DateFormatUtils.CnStr2EnStr(result.getApply_time());
            String fixedTime = DateFormatUtils.CNStr2ENStrNoTime(result.getFixed_time());
            applyTimeText.setText(applyTime);
            stipulationTimeText.setText(fixedTime);
        }

        if (result.getUser_list() != null && result.getUser_list().size()>0){
            personliable.setVisibility(View.VISIBLE);
            memberlin.setVisibility(View.VISIBLE);
            memberList.setVisibility(View.VISIBLE);
            memberList.setAdapter(new SafeMemberListAdapter(result.getUser_list()));
        }
        // "1" allows replying. The applicant sees the applicant and reply sections with the
        // divider, while anyone else sees the bottom reply bar and the reply section. "0" hides
        // all three. Any other value leaves the layout defaults.
        if (result.getReply().equals("1")) {
            // 1 回复模式
            LoginBean loginBean = null;
            try {
                loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The viewer is treated as the applicant when the uid of the saved login equals
            // apply_user_id.
            if (loginBean.getUid().equals(result.getApply_user_id())) {
                viewBottomDivide.setVisibility(View.VISIBLE);
                llBottomReply.setVisibility(View.GONE);
                llApplicantContent.setVisibility(View.VISIBLE);
                llReplyContent.setVisibility(View.VISIBLE);
            } else {
                llBottomReply.setVisibility(View.VISIBLE);
                llApplicantContent.setVisibility(View.GONE);
                llReplyContent.setVisibility(View.VISIBLE);
            }

        } else if (result.getReply().equals("0")) {
            // 0 查看模式
            llBottomReply.setVisibility(View.GONE);
            llReplyContent.setVisibility(View.GONE);
            llApplicantContent.setVisibility(View.GONE);
        }


        //添加步骤
        safeDetailBeanList = new ArrayList<>();
        // The step adapter receives the whole result and draws the step list from it.
        safeStepAdapter = new SafeStepAdapter(result,this);
        stepListView.setAdapter(safeStepAdapter);

    }

    /**
     * 提交回复
     */
    private void submitReply() {

        showProgressDialog(msg);

        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            InspectionDetailsReplyRequestBean replyRequestBean = new InspectionDetailsReplyRequestBean();
            replyRequestBean.setUid(loginBean.getUid());
            replyRequestBean.setToken(loginBean.getToken());
            replyRequestBean.setCompany_id(userInfoBean.getCompany_id());
            replyRequestBean.setCheck_id(checkId);
            replyRequestBean.setLongitude(longitude + "");
            replyRequestBean.setLatitude(latitude + "");
            replyRequestBean.setRemark(etReplyContent.getText().toString().trim());
            replyRequestBean.setDeal_result(dealResult);
            replyRequestBean.setUser_list(safePersonInBeans_2);
            replyRequestBean.setDescription("");
            // Joins the uploaded URLs with "|" and no trailing separator: ["a","b","c"] becomes
            // "a|b|c", and an empty or reset list becomes "".
            String strPic = "";
            if (picUrl != null) {
                for (int k = 0; k < picUrl.size(); k++) {
                    strPic = strPic + picUrl.get(k);
                    if (k != picUrl.size() - 1) {
                        strPic = strPic + "|";
                    }
                }
            }
            replyRequestBean.setPic(strPic);

            String json = GsonUtil.GsonString(replyRequestBean);
            String token = loginBean.getToken();
            // 日志中隐藏 token
            Logger.e("CMSC0504--提交回复--上传参数",
                    token == null || token.isEmpty() ? json : json.replace(token, "***"));

            OkHttpUtils
                    .postString()
                    .url(NetApi.submitReply)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new submitReplyCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }

    }

    //CMSC0504--提交回复--返回值
    public class submitReplyCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {

            // The dialog is closed before parsing, so it does not stay open if the body is
            // malformed.
            dismissProgressDialog();

            String result = response.body().string();
            return GsonUtil.GsonToBean(result, InspectionDetailReplyResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onResponse(final Object response, int id) {
            InspectionDetailReplyResultBean result = (InspectionDetailReplyResultBean) response;
            String json = GsonUtil.GsonString(result);
            Logger.e("CMSC0504--提交回复--返回值", json);

            try {

                //0 中文  1 英文
                int flag = Utils.GetSystemCurrentVersion();
                if (result != null) {
                    if (result.getErrno() == 0) { //0代表请求成功
                        //直接销毁当前页面
                        InspectionDetailsActivity.this.finish();
                    } else if (result.getErrno() == 2) {//2提示登录
                        Util.showDialogLogin(InspectionDetailsActivity.this);
                    } else if (result.getErrno() == 7) {
                        if (flag == 0) {  //中文提示
                            showToast(result.getErrstr_cn());
                        } else {
                            showToast(result.getErrstr());
                        }
                    } else {  //其他的提示

                        if (flag == 0) {  //中文提示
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
                return;
            }
        }
    }
}
