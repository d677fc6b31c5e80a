/*
 * Presents a form for creating a new visit record for a project or editing an existing one. The
 * form covers visit type, visit date, compliance and summons choices, free-text remarks and a grid
 * of photos. initData reads the project and visit ids from the launching intent and requests the
 * type list; when a visit id is present it also fetches that visit's details, fills the form and
 * downloads its photos into local files. Submitting checks that a type and date are set, uploads
 * any local photos through UploadApi, joins the returned names with "|" and posts the form as JSON
 * to the create or edit endpoint, chosen by whether visit_id is empty. Form state lives in fields
 * shared by the click handlers, the dialogs and the network callbacks, and a successful save
 * finishes the activity.
 */
package com.norsavel.cms.jtc.f_env.auth_vst.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hzw.doodle.DoodleActivity;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_env.auth_vst.adapter.AuthVstTypeDialogAdapter;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuthVstApplyRequestBean;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuthVstApplyResultBean;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuthVstDetailsRequestBean;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuthVstDetailsResultBean;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuthVstEditResultBean;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuthVstTypeRequestBean;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuthVstTypeResultBean;
import com.norsavel.cms.jtc.home.adapter.AddPhotoAdapter;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.Config;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.PhotoUtils;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.UploadApi;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.bean.AddPhotoBean;
import com.norsavel.lib_commons.utils.ConstantValue;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.PhotoSelectUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.utils.calendarselection.MonthDateView;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
 * The tappable form views and the title bar back button all register this activity as their click
 * listener, so each tap on them is dispatched through the single onClick switch below.
 */
public class AuthVstApplyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_project_name;
    private TextView tv_type;
    private TextView tv_date_of_vist;
    private TextView tv_compliance_yes;
    private TextView tv_compliance_no;
    private TextView tv_summon_yes;
    private TextView tv_summon_no;
    private TextView tv_remark_count;
    private EditText et_remarks;
    private TextView tv_submit_btn;

    /**
     * Text for the progress dialog shown around each network call and upload; it is set at the top
     * of initData, before the first request starts.
     */
    private String msg;
    /**
     * Chosen visit date as a zero-padded year-month-day string joined by hyphens; it is empty
     * until the date dialog or the loaded details set it, and submit refuses to proceed while it
     * is empty.
     */
    private String mInspectionDate="";
    /**
     * Compliance answer sent to the server: "" until chosen, "1" for the yes option and "2" for
     * the no option, as set by setOption.
     */
    private String compliance_flag="";
    /**
     * Summons answer with the same encoding as compliance_flag: "" until chosen, "1" for yes, "2"
     * for no.
     */
    private String issued_flag="";

    private String projectId;
    /**
     * Server id of the selected visit type, set from the type dialog or from loaded details; while
     * it is empty, submit stops with a toast.
     */
    private String typeId="";
    /**
     * Holds the date picker dialog returned by builder.show(), so the date click callback can
     * dismiss it; the type dialog uses its own local variable instead.
     */
    private AlertDialog dialog;
    private ImageView iv_left;
    private ImageView iv_right;
    private MonthDateView monthDateView;
    private TextView tv_date;
    private TextView tv_week;

    /**
     * Created on the first submit that has photos and then kept, so imBack calls
     * uploadApi.response on the same instance that sent the upload.
     */
    private UploadApi uploadApi;

    /**
     * Backing list of the photo grid, shared with AddPhotoAdapter and PhotoUtils; items of type 0
     * are photos holding a local file path, and an item of type 1 is the empty add slot.
     */
    private List<AddPhotoBean> mPhotosList;
    private AddPhotoAdapter mAddPhotoAdapter;

    /**
     * Visit types filled by QueryType; the type dialog's adapter reads this same list, so the
     * dialog shows no rows if it is opened before the response has arrived.
     */
    private List<AuthVstTypeResultBean.ResultBean> typeList;
    /**
     * Id of the visit being edited, read from the intent; an empty string selects the create path
     * in initData, on submit and after upload.
     */
    private String visit_id="";
    /**
     * Server photo names of the loaded visit, split by DealPic; its length is the total that
     * addPhotoSlotWhenAllDownloaded waits for.
     */
    private String [] picArr;
    /**
     * Number of photo downloads that failed for the loaded visit; DealPic resets it to zero before
     * any download starts.
     */
    private int picFailCount;

    @Override
    protected int getLayoutResId() {
        // Layout that holds every view looked up by id in initView.
        return R.layout.activity_auth_vst_apply;
    }

    @Override
    public void initView() {
        // The title text and back button come from the shared lib_commons title bar, so their ids
        // use that module's R class.
        TextView tv_title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tv_title.setText(R.string.authvst_title);
        Button title_bar_left_menu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        title_bar_left_menu.setVisibility(View.VISIBLE);
        title_bar_left_menu.setOnClickListener(this);

        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_date_of_vist = (TextView) findViewById(R.id.tv_date_of_vist);
        tv_compliance_yes = (TextView) findViewById(R.id.tv_compliance_yes);//合规
        tv_compliance_no = (TextView) findViewById(R.id.tv_compliance_no);//不合标规
        tv_summon_yes = (TextView) findViewById(R.id.tv_summon_yes);//传票 - 是
        tv_summon_no = (TextView) findViewById(R.id.tv_summon_no);//传票 - 否
        tv_submit_btn = (TextView) findViewById(R.id.tv_submit_btn);

        tv_type.setOnClickListener(this);
        tv_date_of_vist.setOnClickListener(this);
        tv_compliance_yes.setOnClickListener(this);
        tv_compliance_no.setOnClickListener(this);
        tv_summon_yes.setOnClickListener(this);
        tv_summon_no.setOnClickListener(this);
        tv_submit_btn.setOnClickListener(this);

        tv_remark_count = (TextView) findViewById(R.id.tv_remark_count);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        initEditTextListener();

        // Three-column grid of photos; the list starts empty and gets its add slot later, from
        // initData on the create path or from the download callbacks on the edit path.
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_photo_view);
        mPhotosList = new ArrayList<>();
        //设置布局管理器
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Limit of nine passed to the adapter; addPhotoSlotWhenAllDownloaded also leaves out the
        // add slot once nine photos are present.
        int picCount = 9;
        mAddPhotoAdapter = new AddPhotoAdapter(mPhotosList, this, picCount);
        mRecyclerView.setAdapter(mAddPhotoAdapter);
        // Child clicks in the grid are told apart by view id: the delete icon, the add slot's
        // icon, or a photo itself.
        mAddPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_del_photo:
                        Logger.e("删除照片", "删除照片");
                        // Removes by adapter position and refreshes the whole grid, so the
                        // positions used by later clicks match the list again.
                        mPhotosList.remove(position);
                        mAddPhotoAdapter.notifyDataSetChanged();
                        break;
                    case R.id.iv_add_photo:
                        Logger.e("添加照片","添加照片");
                        // Opens the camera-or-gallery chooser; the chosen image comes back through
                        // onActivityResult.
                        PhotoSelectUtils.showPhotoSelectionDialog(AuthVstApplyActivity.this,0);
                        break;
                    case R.id.iv_photo:
                        Logger.e("图片编辑","图片编辑");
                        // Sends the photo's local path and its position to the image editor; the
                        // position returns with the result so the edited file goes to the matching
                        // item.
                        String path = mPhotosList.get(position).getPic();
                        PhotoSelectUtils.ImageEditor(AuthVstApplyActivity.this, path, position);
                        break;

                }
            }
        });
        // Turns off the grid's own nested scrolling so it scrolls together with its parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        // Created here, before initData runs, so showDialog's adapter always gets a non-null list
        // even when no types have loaded.
        typeList=new ArrayList<>();

    }



    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg =getString(R.string.processing);
        }else{
            msg =getString(R.string.processing);
        }

        // Reads the projectName, projectId, visit_id and apply_flag extras from the launching
        // intent.
        Bundle bundle = getIntent().getExtras();
        String projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        visit_id = bundle.getString("visit_id");
        String apply_flag = bundle.getString("apply_flag");
        // apply_flag "0" labels the button for creating and "1" for submitting; any other value
        // keeps the label set by the layout.
        if(apply_flag.equals("0")){
            tv_submit_btn.setText(getResources().getString(R.string.authvst_create));

        }else if(apply_flag.equals("1")){
            tv_submit_btn.setText(getResources().getString(R.string.authvst_submit));
        }


        tv_project_name.setText(projectName);

        // The type list is requested on every start, for new and existing visits alike, since the
        // type dialog is reachable in both.
        QueryType();

        // A visit id means editing, so QueryDetails fills the form and DealPic later builds the
        // grid; without one, a new visit starts with just the add slot.
        if (!visit_id.isEmpty()){
            QueryDetails();
        }else{
            // Item type 1 marks the add slot, which submit skips when it gathers photo paths.
            AddPhotoBean photoBean = new AddPhotoBean();
            photoBean.setItemType(1);
            photoBean.setPhotoTitle("");
            photoBean.setPic("");
            mPhotosList.add(photoBean);
            mAddPhotoAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onClick(View view) {

        // Dispatches the back button, the two dialog openers, the four yes/no options and submit.
        switch (view.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.tv_type:
                showDialog();
                break;
            case R.id.tv_date_of_vist:
                showDateDialog();
                break;
            // Each of the four option views maps to a setOption call: the first argument picks
            // compliance ("0") or summons ("1") and the second picks yes (0) or no (1).
            case R.id.tv_compliance_yes:
                setOption("0",0);
                break;
            case R.id.tv_compliance_no:
                setOption("0",1);
                break;
            case R.id.tv_summon_yes:
                setOption("1",0);
                break;
            case R.id.tv_summon_no:
                setOption("1",1);
                break;
            case R.id.tv_submit_btn:
                 // Only type and date are checked before sending; compliance, summons and remarks
                 // may go out empty.
                 if(typeId.isEmpty()){
                    //暂无类型
                     showToast(getResources().getString(R.string.kpi_pls_select_type));
                     return;
                 }

                if(mInspectionDate.isEmpty()){
                    //暂无日期
                    showToast(getResources().getString(R.string.kpi_pls_select_date));
                    return;
                }

                // Gathers the local paths of real photos in grid order, skipping the add slot.
                List<String> imgList = new ArrayList<>();
                for (int i = 0; i < mPhotosList.size(); i++) {
                    if (mPhotosList.get(i).getItemType() == 0) {
                        imgList.add(mPhotosList.get(i).getPic());
                    }
                }

                // With photos, saving waits for the upload: imBack receives the stored names and
                // then calls SubmitData or SubmitEditData itself.
                if (imgList.size() > 0) {
                    // The progress dialog is shown for every upload. The uploader is created once
                    // and reused by later submits.
                    showProgressDialog(msg);
                    if (uploadApi == null) {
                        uploadApi = new UploadApi();
                    }
                    //有照片 上传照片
                    uploadApi.request(imgList, imBack);

                } else {
                    // Without photos the request goes out at once with a null list, which becomes
                    // an empty photos string; an empty visit_id means create, otherwise edit.
                    if (visit_id.isEmpty()) {
                        SubmitData(null);
                    }else{
                        SubmitEditData(null);
                    }
                }

                break;
            default:
                break;

        }

    }

    /**
     * Keeps the counter under the remarks box in step with the text and switches the box and
     * counter to a red style once the text gets long.
     */
    private void initEditTextListener() {
        et_remarks.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length over 2000; for example, 12 characters show
                // as 12/2000.
                tv_remark_count.setText(s.length() + "/2000");

                // Up to 149 characters keep the white border and normal counter colour; from 150
                // characters on, both switch to the red style.
                if (s.length() <= 149) {
                    et_remarks.setBackground(getResources().getDrawable(R.drawable.et_radius_border_white));
                    tv_remark_count.setTextColor(getResources().getColor(R.color.edittext_textcolor));
                } else {
                    et_remarks.setBackground(getResources().getDrawable(R.drawable.et_radius_border_red));
                    tv_remark_count.setTextColor(getResources().getColor(R.color.red_backgroundcolor_FC7373));
                }

            }
        });
    }


    /**
     * Opens a list dialog of visit types built from typeList; tapping a row's content view stores
     * that type's id and name and closes the dialog.
     */
    private void showDialog() {

        // Local and final so the click handler can dismiss this dialog; it shadows the dialog
        // field, which is left for the date picker.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View mview = this.getLayoutInflater().inflate(R.layout.list_dialog_rv, null);
        TextView mTitle = (TextView) mview.findViewById(com.norsavel.lib_commons.R.id.tv_title);
        RecyclerView mRecyclerView = (RecyclerView) mview.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mTitle.setText(R.string.authvst_type);
        // The adapter reads typeList directly, so the rows reflect whatever QueryType has added by
        // the moment the dialog opens.
        AuthVstTypeDialogAdapter mListDialogAdapter = new AuthVstTypeDialogAdapter(R.layout.dialog_rv_list_item, typeList);
        mRecyclerView.setAdapter(mListDialogAdapter);
        mListDialogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_content:
                        // typeId is the value submit checks and sends; the label only shows the
                        // chosen name.
                        typeId= typeList.get(position).getType_id();
                        tv_type.setText(typeList.get(position).getType_name());
                        dialog.dismiss();
                        break;
                }

            }
        });
        // 将布局设置给Dialog
        dialog.setView(mview);
        dialog.show();
    }

    /**
     * Builds the calendar dialog anew on each open, rebinds the picker fields to its views, then
     * wires the month arrows and the date tap.
     */
    private void showDateDialog() {
        AlertDialog.Builder builder;
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.date_select, null);
        builder = new AlertDialog.Builder(this);
        builder.setView(dialog_view);

        // These fields are overwritten on each open, so the arrow listeners and the date callback
        // act on the calendar currently shown.
        iv_left = (ImageView) dialog_view.findViewById(R.id.iv_left);
        iv_right = (ImageView) dialog_view.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) dialog_view.findViewById(R.id.monthDateView);
        tv_date = (TextView) dialog_view.findViewById(R.id.date_text);
        tv_week = (TextView) dialog_view.findViewById(R.id.week_text);

        // Hands the header text views to the calendar so it can show the selected date and weekday
        // itself.
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                Logger.e("日期", "" + monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());

                // The calendar's month is zero-based, hence the plus one; day and month are padded
                // to two digits, so day 5 becomes "05" and month index 8 becomes "09".
                String day = monthDateView.getmSelDay() < 10 ? "0" + monthDateView.getmSelDay() : "" + monthDateView.getmSelDay();
                String month = (monthDateView.getmSelMonth() + 1) < 10 ? "0" + (monthDateView.getmSelMonth() + 1) : "" + (monthDateView.getmSelMonth() + 1);
                // This padded form is what submit sends, whatever the label displays.
                mInspectionDate = monthDateView.getmSelYear() + "-" +  month  + "-" + day;

                // When GetSystemCurrentVersion returns 0 the stored string is shown as is, and
                // when it returns 1 it is converted by DateFormatUtils; any other value leaves the
                // label unchanged even though the date was stored.
                if (Utils.GetSystemCurrentVersion() == 0) {
                    tv_date_of_vist.setText(mInspectionDate);
                }else if (Utils.GetSystemCurrentVersion() == 1) {
                    String str = DateFormatUtils.CNStr2ENStrNoTime(mInspectionDate);
                    tv_date_of_vist.setText(str);
                }

                // Refers to the dialog field, which holds this picker because it is assigned when
                // the dialog is shown below, before any date can be tapped.
                dialog.dismiss();
            }
        });
        // Must come after the lookups above, since it reads iv_left, iv_right and monthDateView
        // from the fields they just set.
        setOnlistener();

        // builder.show() both displays the dialog and returns it, so the field is set as soon as
        // the picker appears.
        dialog = builder.show();
    }
    /**
     * The month arrows call onLeftClick and onRightClick on the calendar; this is only valid after
     * showDateDialog has set the fields.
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
     * key "0" targets compliance and "1" targets summons; value 0 sets the flag to "1" and
     * highlights yes, and value 1 sets it to "2" and highlights no. Any other key or value changes
     * nothing.
     */
    private void setOption(String key, int value){
        if(key.equals("0")){
            if(value==0){
                compliance_flag="1";
                tv_compliance_yes.setBackgroundResource(R.drawable.ctscan_cd_yes);
                tv_compliance_no.setBackgroundResource(R.drawable.ctscan_cd_no);
            }else if (value==1){
                compliance_flag="2";
                tv_compliance_yes.setBackgroundResource(R.drawable.ctscan_cd_no);
                tv_compliance_no.setBackgroundResource(R.drawable.ctscan_cd_yes);
            }
        }else if(key.equals("1")){
            if(value==0){
                issued_flag="1";
                tv_summon_yes.setBackgroundResource(R.drawable.ctscan_cd_yes);
                tv_summon_no.setBackgroundResource(R.drawable.ctscan_cd_no);
            }else if (value==1){
                issued_flag="2";
                tv_summon_yes.setBackgroundResource(R.drawable.ctscan_cd_no);
                tv_summon_no.setBackgroundResource(R.drawable.ctscan_cd_yes);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handles three request codes: camera capture, gallery selection and the image editor;
        // other results get no handling beyond the call to super.
        super.onActivityResult(requestCode, resultCode, intent);
        //相机返回调用
        if (requestCode == ConstantValue.takePhotoCode && resultCode == ConstantValue.takePhotoCode) {
            // The camera branch also needs the result code to equal takePhotoCode, and it reads
            // the saved file's path from the image_path extra.
            String path = intent.getStringExtra("image_path");
            Logger.e("拍照的回调==", path);
            // The taken photo passes through both DealTakePhoto helpers before compression, with
            // the bitmap from the first handed to the second along with the same path.
            Bitmap degre = Utils.DealTakePhoto(mContentResolver, path);
            PhotoSelectUtils.DealTakePhoto(degre, path);
            Logger.e("path==" + path);
            ArrayList<String> images = new ArrayList<>();
            images.add(path);
            // Compression goes through PhotoUtils, which is given the grid list and adapter
            // directly rather than returning paths here.
            PhotoUtils.ImageLubanCompression(this, images, mPhotosList, mAddPhotoAdapter);
        }
        //相册照片
        else if (requestCode == ConstantValue.CopyWeChatImageSelector && intent != null) {
            try {
                //选取选择器返回的数据
                ArrayList<String> images = intent.getStringArrayListExtra("select_result");
                // The gallery branch runs only when intent is non-null; its selected paths come in
                // the select_result extra, and any failure while reading or compressing them is
                // caught and only printed.
                Logger.e("images", images.toString());
                PhotoUtils.ImageLubanCompression(this, images, mPhotosList, mAddPhotoAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        //图片编辑返回调用
        else if (requestCode == ConstantValue.ImageEditorCode) {
            // 相册图片编辑返回结果
            if (resultCode == Activity.RESULT_OK) {
                //获取图片保存地址
                String path = intent.getStringExtra("key_image_path");
                // position is the grid index sent with the editor request, or -1 if the extra is
                // absent; PhotoUtils.ImageShow receives it with the edited file's path.
                int position = intent.getIntExtra("position", -1);
                PhotoUtils.ImageShow(path, mPhotosList, mAddPhotoAdapter, position);
            } else if (resultCode == DoodleActivity.RESULT_ERROR) {
                // An editor error result only shows a short toast and leaves the grid as it was.
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }

        }
    }

    //上传图片回调
    private UploadApi.IMAGEResultBack imBack = new UploadApi.IMAGEResultBack() {
        // A failed upload closes the progress dialog and shows a toast; no visit request is sent.
        @Override
        public void OnFail(String errno, String errstr) {
            dismissProgressDialog();
            showToast(getResources().getString(R.string.picture_fail));
        }

        @Override
        public void onSuccess(final JSONObject response) {
            // Posted to the UI thread, where the dialog, the toasts and the form field reads in
            // the submit methods below run.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    List<String> list = new ArrayList<>();

                    try {
                        // uploadApi.response turns the upload reply into the stored names; a
                        // result that is not a List is dropped without a message.
                        Object mImObj = uploadApi.response(response);
                        if (mImObj instanceof List) {
                            list.addAll((List<String>) mImObj);

                            // An empty name list sends nothing, and since the dialog has already
                            // closed, the tap ends without feedback.
                            if (list.size() > 0){
                                if (visit_id.isEmpty()) {
                                    SubmitData(list);
                                }else{
                                    SubmitEditData(list);
                                }

                            }

                        }

                    } catch (Exception e) {
                        // Any exception while reading the upload reply shows the upload failure
                        // toast.
                        dismissProgressDialog();
                        e.printStackTrace();
                        showToast(getResources().getString(R.string.picture_fail));
                    }

                }
            });
        }
    };

    /**
     * Sends a new visit; list holds the uploaded photo names, or is null when there are none.
     */
    private void SubmitData(List<String> list) {
        // Opens its own progress dialog, separate from the one the upload path closed before
        // calling here.
        showProgressDialog(msg);
        try {
            // The login bean comes from preferences. If reading it or building the request throws,
            // the outer catch prints the error and closes the progress dialog shown above.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            AuthVstApplyRequestBean requestBean = new AuthVstApplyRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setType_id(typeId);
            requestBean.setDate(mInspectionDate);
            requestBean.setCompliance(compliance_flag);
            requestBean.setSummon(issued_flag);
            requestBean.setDescription(et_remarks.getText().toString().trim());
            // Joins names with "|" and no trailing separator, so a, b and c give "a|b|c"; a null
            // or empty list gives "". DealPic splits the stored string on the same separator.
            String imgString="";
            if(list!=null){
                for (int i = 0; i < list.size(); i++) {
                    if (i == list.size() - 1) {
                        imgString += list.get(i);
                    } else {
                        imgString += list.get(i) + "|";
                    }
                }
            }
            requestBean.setPhotos(imgString);
            // The bean is serialized with Gson and posted as a JSON string body.
            String sendString = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString()
                    .url(NetApi.SubmitAuthVstData)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(sendString)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog closes as soon as the reply arrives, before the body is
                            // parsed.
                            dismissProgressDialog();
                            String result = response.body().string();
                            MyLog.loger("CMSC1122--发起新的visit--返回值", result);
                            // Gson maps the JSON body into the result bean that onResponse
                            // receives.
                            return GsonUtil.GsonToBean(result, AuthVstApplyResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed request is only logged after the dialog closes; the form
                            // stays open for another try.
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // errno 0 with a non-null result finishes the activity; 2 opens the
                            // login dialog; 7 and every other code show the server message,
                            // getErrstr_cn when GetSystemCurrentVersion returns 0 and getErrstr
                            // otherwise.
                            AuthVstApplyResultBean resultBean = (AuthVstApplyResultBean) response;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null){
                                            finish();
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", "" + resultBean.getErrno());
                                        Util.showDialogLogin(AuthVstApplyActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        }else{
                                            showToast(resultBean.getErrstr());
                                        }

                                    } else {
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        }else{
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                }else {
                                    // A null bean shows a fixed message.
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
     * Works like SubmitData, but also sends visit_id and posts to the edit endpoint.
     */
    private void SubmitEditData(List<String> list) {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            AuthVstApplyRequestBean requestBean = new AuthVstApplyRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setType_id(typeId);
            requestBean.setDate(mInspectionDate);
            requestBean.setCompliance(compliance_flag);
            requestBean.setSummon(issued_flag);
            requestBean.setDescription(et_remarks.getText().toString().trim());
            // visit_id tells the server which visit to update.
            requestBean.setVisit_id(visit_id);
            String imgString="";
            if(list!=null){
                for (int i = 0; i < list.size(); i++) {
                    if (i == list.size() - 1) {
                        imgString += list.get(i);
                    } else {
                        imgString += list.get(i) + "|";
                    }
                }
            }
            requestBean.setPhotos(imgString);
            String sendString = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString()
                    .url(NetApi.SubmitEditAuthVstData)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(sendString)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String result = response.body().string();
                            MyLog.loger("CMSC1128--编辑visit--返回值", result);
                            return GsonUtil.GsonToBean(result, AuthVstEditResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                            // Unlike the create path, a failed edit request also shows a toast.
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            AuthVstEditResultBean resultBean = (AuthVstEditResultBean) response;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        // For an edit, errno 0 alone finishes the activity; the
                                        // result body is not checked.
                                        finish();
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", "" + resultBean.getErrno());
                                        Util.showDialogLogin(AuthVstApplyActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        }else{
                                            showToast(resultBean.getErrstr());
                                        }

                                    } else {
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        }else{
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                }else {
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
     * Loads the visit types for the project into typeList for the type dialog, with the same errno
     * handling as the submit methods.
     */
    private void QueryType() {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            AuthVstTypeRequestBean requestBean = new AuthVstTypeRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            String sendString = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString()
                    .url(NetApi.QueryAuthVstType)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(sendString)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String result = response.body().string();
                            MyLog.loger("CMSC1107--查询visit类型列表--返回值", result);
                            return GsonUtil.GsonToBean(result, AuthVstTypeResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            AuthVstTypeResultBean resultBean = (AuthVstTypeResultBean) response;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            // Appends rather than replaces, so typeList collects
                                            // the result of each QueryType call; initData issues
                                            // one per start.
                                            typeList.addAll(resultBean.getResult());
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", "" + resultBean.getErrno());
                                        Util.showDialogLogin(AuthVstApplyActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        }else{
                                            showToast(resultBean.getErrstr());
                                        }

                                    } else {
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        }else{
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                }else {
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
     * Fetches the existing visit by project and visit id and hands a non-null result to
     * setUIDetails.
     */
    private void QueryDetails() {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            AuthVstDetailsRequestBean requestBean = new AuthVstDetailsRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setVisit_id(visit_id);
            String sendString = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString()
                    .url(NetApi.QueryAuthVstDetails)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(sendString)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String result = response.body().string();
                            Logger.e("CMSC1104--查询visit详情--返回值", result);
                            // The detail response may carry an empty object for result. Only the
                            // exact text "result": {} with one space after the colon is rewritten
                            // to null before Gson parses it, so other spacing passes
                            // through unchanged.
                            return GsonUtil.GsonToBean(result.replace("\"result\": {}","\"result\":null"), AuthVstDetailsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed detail request closes the dialog with a toast. The form stays
                            // empty, with no add slot.
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            AuthVstDetailsResultBean resultBean = (AuthVstDetailsResultBean) response;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null ) {
                                            // A null result, including one rewritten from an empty
                                            // object above, leaves the form untouched.
                                            setUIDetails(resultBean.getResult());
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Util.showDialogLogin(AuthVstApplyActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        }else{
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        }else{
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                }else {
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
     * Fills every form field from the loaded visit and then starts the photo downloads.
     */
    private void setUIDetails(AuthVstDetailsResultBean.ResultBean result) {
        // Appending "" turns the server's type id into the string form that typeId holds and
        // submit sends.
        typeId = result.getType_id()+"";
        tv_type.setText(result.getType());

        // The date is stored exactly as the server sent it, and the label follows the same
        // GetSystemCurrentVersion rule as the date picker.
        mInspectionDate = result.getVisit_date();
        if (Utils.GetSystemCurrentVersion() == 0) {
            tv_date_of_vist.setText(mInspectionDate);
        }else if (Utils.GetSystemCurrentVersion() == 1) {
            String str = DateFormatUtils.CNStr2ENStrNoTime(mInspectionDate);
            tv_date_of_vist.setText(str);
        }

        String Compliance = result.getCompliance();
        // "1" selects yes; any other value, an empty one included, selects no. setOption also sets
        // the flag, so the field ends as "1" or "2".
        if(Compliance.equals("1")){
            compliance_flag = "1";
            setOption("0",0);
        }else{
            compliance_flag = "2";
            setOption("0",1);
        }

        String Summon = result.getSummon();
        // Summons uses the same rule: "1" is yes and anything else is no.
        if(Summon.equals("1")){
            issued_flag = "1";
            setOption("1",0);
        }else{
            issued_flag = "2";
            setOption("1",1);
        }

        // Setting the remarks text fires the watcher, so the counter and border colour update for
        // the loaded text.
        et_remarks.setText(result.getDescription());

        String pic = result.getPhoto();
        // The photo field holds server names joined by "|", which DealPic splits and downloads.
        DealPic(pic);
    }

    /**
     * Downloads one photo into Config.PHOTO_SRC under a name made from the current time in
     * milliseconds plus .jpg, then adds it to the grid as a photo item.
     */
    private void DownLoadPic(String imgUrl) {

        OkHttpUtils.get()
                .url(imgUrl)
                .build()
                .execute(new FileCallBack(Config.PHOTO_SRC, System.currentTimeMillis() + ".jpg") {
                    // Only logs the download progress value.
                    public void inProgress(float progress) {
                        Logger.e("inProgress==", "" + progress);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("onError==", e.getMessage());
                        // A failed download still counts toward the total, so the add slot appears
                        // once every download has ended, whether it succeeded or not.
                        picFailCount++;
                        addPhotoSlotWhenAllDownloaded();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Logger.e("onResponse==", response.getAbsolutePath());

                        AddPhotoBean photoBean = new AddPhotoBean();
                        photoBean.setItemType(0);
                        photoBean.setPhotoTitle("");
                        photoBean.setPic(response.getAbsolutePath());
                        // Downloaded files join the grid as type 0 photos, so a later submit
                        // uploads them along with any new ones.
                        mPhotosList.add(photoBean);
                        addPhotoSlotWhenAllDownloaded();
                    }
                });

    }

    /**
     * Photos are appended in the order downloads finish, not in the order of picArr. The trailing
     * add slot and the refresh happen only when the count plus failed downloads (counted in
     * onError) reaches picArr.length, whichever download completes last. This relies on
     * mPhotosList being empty when DealPic starts, which is why initData adds no add slot on the
     * edit path.
     */
    private void addPhotoSlotWhenAllDownloaded() {
        if (mPhotosList.size() + picFailCount == picArr.length) {
            // Nine photos leave no room, so the grid is only refreshed; fewer get a trailing add
            // slot. For example, three names with one failed download give two photos plus one
            // failure, which equals three, so an add slot is appended and the grid shows three
            // items.
            if(mPhotosList.size() < 9 ){
                AddPhotoBean photoBean2 = new AddPhotoBean();
                photoBean2.setItemType(1);
                photoBean2.setPhotoTitle("");
                photoBean2.setPic("");
                mPhotosList.add(photoBean2);
                mAddPhotoAdapter.notifyDataSetChanged();
            }else{
                mAddPhotoAdapter.notifyDataSetChanged();
            }

            Logger.e("mPdfPhotosList.size()====", mPhotosList.size() + "");
        }
    }

    /**
     * Splits the stored photo string and starts one download per name; a short or empty string
     * only shows the add slot.
     */
    private void DealPic(String pic) {
        Logger.e("pic====", pic);
        // Strings of four characters or fewer count as no photos; for example, "" goes to the else
        // branch.
        if (pic.length() > 4) {
            // split takes a regex, so the bar is escaped; "x|y" gives two names.
            picArr = pic.split("\\|");
            // Reset before any download starts, since the callbacks for this batch count failures
            // against picArr.length.
            picFailCount = 0;
            Logger.e("picArr====", picArr.length + "");
            for(int i=0;i<picArr.length;i++){
                Logger.e("图片的地址+i==", NetApi.IMG_SHOW_URL+picArr[i]);
                // Each name is appended to NetApi.IMG_SHOW_URL to form its download address.
                DownLoadPic(NetApi.IMG_SHOW_URL+picArr[i]);
                try {
                    // Pauses 10 ms on the calling thread between starts, so successive DownLoadPic
                    // calls read different millisecond timestamps for their file names.
                    Thread.sleep(10);
                } catch (InterruptedException  e) {
                    e.printStackTrace();
                }
            }
        }else{
            // The loaded visit has no photos, so the grid gets only the add slot.
            AddPhotoBean photoBean = new AddPhotoBean();
            photoBean.setItemType(1);
            photoBean.setPhotoTitle("");
            photoBean.setPic("");
            mPhotosList.add(photoBean);
            mAddPhotoAdapter.notifyDataSetChanged();
        }

    }
}
