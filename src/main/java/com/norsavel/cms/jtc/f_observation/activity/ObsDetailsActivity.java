/*
 * Shows one observation checklist, chosen by the checkId, applyId, projectId, projectName and
 * listType intent extras, and lets the user answer it. initData starts three JSON POSTs through
 * OkHttpUtils: the project's responsible-person groups, the checklist details, and a request that
 * clears its unread mark. The details response decides which of the reply, agree, verify and
 * reject buttons appear. Pressing one opens a confirm dialog; if photos were picked, they are
 * uploaded first and imBack, steered by lastOperate, sends the matching action request with the
 * returned URLs in picUrl; otherwise the request goes out at once. mPhotosList,
 * safePersonInBeans_2 and mDataList are changed in place because their adapters hold the same
 * objects, and a successful action request finishes the activity.
 */
package com.norsavel.cms.jtc.f_observation.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hzw.doodle.DoodleActivity;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_inspection.adapter.PersonInChargeExpandableAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.PersonMyListViewAdapter;
import com.norsavel.cms.jtc.f_inspection.bean.DataSuccessBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyTypeOfInspectionRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionDetailsResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionPersonInChargeResultBean;
import com.norsavel.cms.jtc.f_observation.adapter.ObsStepAdapter;
import com.norsavel.cms.jtc.f_observation.adapter.ObsStepAdapter1;
import com.norsavel.cms.jtc.f_observation.adapter.TrainingMeetingFilesAdapter1;
import com.norsavel.cms.jtc.f_observation.bean.CloseObsListRequestBean;
import com.norsavel.cms.jtc.f_observation.bean.ObsDetailsRequestBean;
import com.norsavel.cms.jtc.f_observation.bean.ObsDetailsResultBean;
import com.norsavel.cms.jtc.f_observation.bean.RetransmissionChecklistRequestBean;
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
import com.norsavel.lib_commons.utils.DateFormatUtils;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

//Obs详情页面
public class ObsDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The four action buttons are shown or hidden in setDetailsInfo from the reply, rectify_btn,
     * verify_btn and reject_btn flags of the details response. Every click goes to onClick, which
     * maps reply to confirm type 1, reject to type 3, and both agree and verify to type 2.
     */
    private Button btApplicantReply;
    private Button btApplicantReject;
    private Button btApplicantAgreen;
    private Button btApplicantVerified;
    /**
     * llApplicantContent and llReplyContent share one visibility rule. setDetailsInfo shows both
     * when at least one of the four action flags equals "1" and hides both otherwise, so the reply
     * text box and the photo grid only appear when some action is allowed.
     */
    private LinearLayout llApplicantContent;
    private LinearLayout llReplyContent;

    /**
     * Read-only detail fields, all written by setDetailsInfo. tvProjcet takes projectName from the
     * launching intent rather than from the response, and the two list fields show the
     * person_in_charge and person_cc strings exactly as the server sends them.
     */
    private TextView tvProjcet,//项目
    blockText,//区块
    titleText,//标题
    contentText,//内容
    safetyLevelText,//安全等级
    safePersonText,//安全员
    personInChargeText,//负责人
    applyTimeText,//申请时间
    stipulationTimeText,//规定时间
    typeOfInspection,
    tvTypeOfElement,
    typeOfFindings,
    tv_person_in_charge_list,//负责人
    tv_cc_list;//抄送人

    private TextView title;
    private NestedScrollView nestedScrollView ;
    private MyListView memberList;
    private MyListView deviceNameList;

    /**
     * projectId and projectName are replaced by intent extras in initData before any request
     * starts. projectId feeds the responsible-person query, the cc-person picker and the forward
     * request.
     */
    private String projectId="";
    private String projectName="";
    private String msg = "";

    /**
     * checkId keys the detail request, the unread-clearing request and every action request;
     * applyId is sent only with the action requests.
     */
    private String checkId = "";
    private String applyId = "";
    /**
     * Server-side URLs of the photos uploaded for the current action. Each action path first puts
     * a new list here, either the upload result or an empty list when no photo was picked, and the
     * request builders join it with "|".
     */
    private List<String> picUrl = new ArrayList<String>();

    /**
     * Created on the first action that has photos and reused for later uploads; if no photo is
     * ever picked, it is never built.
     */
    private UploadApi uploadApi;
    /**
     * Written by the confirm dialog just before an upload, so that imBack, which runs later, knows
     * which request to send: type 1 stores 0, type 2 stores 1, and type 3 stores 2.
     */
    private int lastOperate;//0.回复，1.确认，2.驳回
    /**
     * Upload result handler shared by all three actions. It is the second step of an action that
     * has photos: showConfirmDialog starts the upload, and this callback sends the action request
     * only when the upload yields a non-empty URL list.
     */
    private UploadApi.IMAGEResultBack imBack = new UploadApi.IMAGEResultBack() {
        @Override
        public void onSuccess(final JSONObject jsonObject) {
            // The work moves to the UI thread because it dismisses the progress dialog and shows
            // toasts, and because the action methods read etReplyContent.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //关闭进度条
                    dismissProgressDialog();
                    // picUrl is replaced before the response is parsed, so URLs from an earlier
                    // attempt are not sent along with this one.
                    picUrl = new ArrayList<String>();
                    try {
                        Object o = uploadApi.response(jsonObject);
                        // The type returned by uploadApi.response decides the outcome. A List
                        // carries the uploaded URLs; a DataSuccessBean is treated as a failed
                        // upload.
                        if (o instanceof List) {
                            List list = (List) o;
                            // An empty list sends nothing and shows no toast. The progress dialog
                            // is already closed, so the user stays on the screen and can press the
                            // button again.
                            if (list.size() > 0) {
                                Logger.e("图片地址>0", "图片地址>0");
                                picUrl.addAll(list);
                                // Example: pressing reject sets lastOperate to 2 in the dialog.
                                // After two photos upload and come back as two URLs, RejectObsList
                                // runs with picUrl holding both.
                                if (lastOperate==0) {
                                    retransmissionObsList();
                                } else if (lastOperate==1) {
                                    RectifyObsList();
                                }else if (lastOperate==2) {
                                    RejectObsList();
                                }
                            }
                        } else if (o instanceof DataSuccessBean) {
                            DataSuccessBean bean = (DataSuccessBean) o;
                            showToast(getString(R.string.picture_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.picture_fail));
                    }
                }
            });
        }

        // Upload failure clears picUrl, shows the failure toast on the UI thread and logs the
        // code; no action request follows.
        @Override
        public void OnFail(String code, String msg) {
            dismissProgressDialog();
            picUrl = new ArrayList<String>();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(getString(R.string.picture_fail));
                }
            });
            Logger.e("error", "图片上传失败（网络超时或未知原因）：" + code);
        }
    };


    /**
     * Supplies the layout whose views initView looks up by id.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_obs_details;
    }



    private List<InspectionDetailsResultBean.ResultBean.DetailBean> safeDetailBeanList;
    private ObsStepAdapter safeStepAdapter;
    /**
     * Filled by queryPersonInChargeCallback and shared with personInChargeExpandableAdapter. The
     * list object is created once in initData and only appended to, so the adapter keeps seeing
     * the same instance.
     */
    private List<InspectionPersonInChargeResultBean.ResultBean> personInChargeBeanList;
    private PersonInChargeExpandableAdapter personInChargeExpandableAdapter;
    private int personInChargeNameGroupPosition;
    private int personInChargeNameChildPosition;
    private TextView addPersonBtn;

    private AlertDialog dialog;
    private int spinnerFlag = -1;//spinner标志 2负责人
    /**
     * Sent in the forward request as text. Appending 0 to an empty string produces "0.0".
     */
    private double longitude = 0;
    private double latitude = 0;
    private MyListView docListview;
    private LinearLayout llDocContent;
    /**
     * Built in setDetailsInfo only when at least one attachment exists; otherwise docListview gets
     * no adapter.
     */
    private TrainingMeetingFilesAdapter1 trainMeetingFilesAdapter;
    /**
     * Backed by safePersonInBeans_2 itself, so the cc list must be changed in place and followed
     * by notifyDataSetChanged.
     */
    private PersonMyListViewAdapter personMyListViewAdapter;
    private MyListView personMyList;
    private EditText etReplyContent;
    private LinearLayout llPerContent;
    private View viewBottomDivide;


    /**
     * Looks up every view and builds the adapters and their backing lists. initData uses
     * mPhotosList, mAddPhotoAdapter and title from here, so this must run before it.
     */
    @Override
    public void initView() {
        Button btnLeftMenu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnLeftMenu.setVisibility(View.VISIBLE);
        btnLeftMenu.setOnClickListener(this);
        title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvProjcet = findViewById(R.id.tv_projcet);
        blockText=findViewById(R.id.block_text);
        titleText=findViewById(R.id.title_text);
        contentText=findViewById(R.id.content_text);
        safetyLevelText=findViewById(R.id.safety_level_text);
        safePersonText=findViewById(R.id.safe_person_text);
        personInChargeText=findViewById(R.id.person_in_charge_text);
        applyTimeText=findViewById(R.id.apply_time_text);
        stipulationTimeText=findViewById(R.id.stipulation_time_text);
        tv_person_in_charge_list=findViewById(R.id.tv_person_in_charge_list);
        tv_cc_list=findViewById(R.id.tv_cc_list);

        typeOfInspection=findViewById(R.id.typeofInspection);
        tvTypeOfElement=findViewById(R.id.tv_type_of_element);
        typeOfFindings=findViewById(R.id.tv_typeof_findings);
        btApplicantReply=findViewById(R.id.bt_applicant_reply);
        btApplicantReply.setOnClickListener(this);
        btApplicantReject=findViewById(R.id.bt_applicant_reject);
        btApplicantReject.setOnClickListener(this);
        btApplicantAgreen=findViewById(R.id.bt_applicant_agreen);
        btApplicantAgreen.setOnClickListener(this);
        btApplicantVerified=findViewById(R.id.bt_applicant_verified);
        btApplicantVerified.setOnClickListener(this);

        memberList=findViewById(R.id.member_list);
        deviceNameList=findViewById(R.id.devicenameList);
        docListview=findViewById(R.id.doc_listview);

        LinearLayout memberLin=findViewById(R.id.member_lin);
        LinearLayout equipmentLin=findViewById(R.id.equipment_lin);

        llReplyContent=findViewById(R.id.ll_reply_content);
        llApplicantContent =findViewById(R.id.ll_applicant_content);
        llDocContent=findViewById(R.id.ll_doc_content);
        viewBottomDivide=findViewById(R.id.view_bottom_divide);
        nestedScrollView = findViewById(R.id.sc_content);
        // Starts the scroll view at the top.
        nestedScrollView.smoothScrollTo(0,0);

        etReplyContent=findViewById(R.id.et_reply_content);
        addPersonBtn = findViewById(R.id.add_cc_per_btn);
        addPersonBtn.setOnClickListener(this);
        personMyList=findViewById(R.id.listview_person);
        llPerContent=findViewById(R.id.ll_per_content);
        // A single list instance holds the cc persons. The list adapter, the cc picker intent and
        // the action request beans all read this object, and onActivityResult refills it in place.
        safePersonInBeans_2 = new ArrayList<>();
        personMyListViewAdapter=new PersonMyListViewAdapter(safePersonInBeans_2);
        personMyList.setAdapter(personMyListViewAdapter);




        View dialogView = getLayoutInflater().inflate(R.layout.list_dialog, null);

        // The step list uses an id from lib_commons and is found in the activity layout.
        RecyclerView rvList = findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager rvListLayoutManager = new LinearLayoutManager(this);
        rvListLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(rvListLayoutManager);
        // mDataList is handed to ObsStepAdapter1, and setDetailsInfo clears and refills this same
        // object. Assigning a new list would leave the adapter showing the old one.
        mDataList=new ArrayList<ObsDetailsResultBean.ResultBean.DetailBean>();
        rvListAdapter=new ObsStepAdapter1(R.layout.obs_detail_step_item1,mDataList,this);
        rvList.setAdapter(rvListAdapter);
        // With nested scrolling turned off, the list scrolls together with the outer
        // NestedScrollView instead of on its own.
        rvList.setNestedScrollingEnabled(false);

        //repair图片上传的view
        RecyclerView rvPhotoView=findViewById(R.id.rv_photo_view);
        // Holds the picked photos followed by the placeholder item that initData adds. PhotoUtils
        // and the delete action edit this list, and only entries with item type 0 are uploaded.
        mPhotosList=new ArrayList<AddPhotoBean>();
        // Photos are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvPhotoView.setLayoutManager(gridLayoutManager);
        mAddPhotoAdapter=new AddPhotoAdapter(mPhotosList,this,9);
        rvPhotoView.setAdapter(mAddPhotoAdapter);
        //Item点击监听
        mAddPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_add_photo:{
                        Logger.e("添加照片","添加照片");
                        PhotoSelectUtils.showPhotoSelectionDialog(ObsDetailsActivity.this,0);
                    }
                    break;
                    case R.id.iv_photo:{
                        Logger.e("图片编辑","图片编辑");
                        String imgPath=mPhotosList.get(position).getPic();
                        // The position is passed along with the editor call. The ImageEditorCode
                        // branch of onActivityResult reads a "position" extra and hands it to
                        // PhotoUtils.ImageShow, so the edited image can replace the entry at that
                        // index.
                        PhotoSelectUtils.ImageEditor(ObsDetailsActivity.this,imgPath,position);
                    }
                    break;
                    case R.id.iv_del_photo:{
                        Logger.e("删除照片","删除照片");
                        // Removing an entry shifts every later entry down by one, so the whole
                        // grid is refreshed rather than relying on old positions.
                        mPhotosList.remove(position);
                        mAddPhotoAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        });
        rvPhotoView.setNestedScrollingEnabled(false);
    }

    /**
     * Reads the intent extras, sets the title, prepares the responsible-person adapter, fires the
     * three requests, then adds the photo placeholder. projectId and checkId must be set first
     * because the request builders read them.
     */
    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion()==0) {
            msg = getString(R.string.processing);
        }else {
            msg = getString(R.string.processing);
        }
        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");
        projectName = intent.getStringExtra("projectName");
        checkId = intent.getStringExtra("checkId");
        applyId = intent.getStringExtra("applyId");
        // listType is dereferenced right away, so the intent must carry it.
        String title_ANI = intent.getStringExtra("listType");

        // A, B, C and D each select a title string; any other value leaves the title text as the
        // layout has it.
        if (title_ANI.equals("A")) {
            title.setText( getResources().getString(R.string.ins_guide_safe));
        } else if (title_ANI.equals("B")) {
            title.setText( getResources().getString(R.string.ins_guide_environment));
        } else if (title_ANI.equals("C")) {
            title.setText( getResources().getString(R.string.ins_guide_quality));
        } else if (title_ANI.equals("D")) {
            title.setText( getResources().getString(R.string.ins_guide_defect));
        }

        //初始化spnner
        personInChargeBeanList = new ArrayList<>();
        personInChargeExpandableAdapter = new PersonInChargeExpandableAdapter(personInChargeBeanList, this);

        // Three requests go out back to back, and each opens the progress dialog. Their responses
        // can arrive in any order, and each parse or error step closes the dialog.
        queryPersonInCharge();
        QueryObsDetails();
        //Obs的详情页显示后，消除后台未读消息
        DisappearUnreadMessage();

        // The placeholder tile: item type 1 marks an entry without a photo, per the existing note.
        // The upload loops in showConfirmDialog skip it, so an action on a fresh screen uploads
        // nothing.
        AddPhotoBean photoBean1 = new AddPhotoBean();
        photoBean1.setItemType(1);//0:有数据 1：无数据
        photoBean1.setPhotoTitle("");
        photoBean1.setPic("");
        mPhotosList.add(photoBean1);
        mAddPhotoAdapter.notifyDataSetChanged();
    }




    /**
     * Routes clicks: back closes the screen, the add button opens the cc picker, and the four
     * action buttons open the confirm dialog with a type code.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                //返回
                finish();
                break;
            case R.id.add_cc_per_btn:
                // The current selection goes out as the "list" extra so the picker can start from
                // it, together with projectId. The result comes back under
                // personLiableSeletedCode.
                Intent intent = new Intent(this, ObsApplyAddPersonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("projectId", projectId);
                bundle.putSerializable("list", safePersonInBeans_2);
                intent.putExtras(bundle);
                startActivityForResult(intent, ConstantValue.personLiableSeletedCode);
                break;
            case R.id.bt_applicant_reply:
                showConfirmDialog(1);
                break;
            case R.id.bt_applicant_reject:
                showConfirmDialog(3);
                break;
            case R.id.bt_applicant_agreen:
                showConfirmDialog(2);
                break;
            // Verify shares type 2 with agree, so it also ends in RectifyObsList.
            case R.id.bt_applicant_verified:
                showConfirmDialog(2);
                break;
        }

    }

    private String dealResult="0";
    //1回复 2确认 3驳回
    public void showConfirmDialog(final int type) {
        // Builds a cancel/confirm dialog from obs_confirm_dialog. On confirm, type 1 ends in
        // retransmissionObsList, type 2 in RectifyObsList and type 3 in RejectObsList, each going
        // first through the photo upload when photos are present. Cancel only closes the dialog.
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.obs_confirm_dialog, null);//加载自定义的布局
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final TextView tvDialogCancle = dialogView.findViewById(R.id.tv_dialog_cancle);//取消
        final TextView tvDialogConfirm = dialogView.findViewById(R.id.tv_dialog_confirm);//确认

        // builder.show() both displays the dialog and returns it. It is kept in the field so that
        // both click listeners can dismiss it.
        dialog = builder.show();
        tvDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type==1) {
                    lastOperate=0;
                    dealResult="0";
                    //回复 1.有图片上传图片  2.无图片执行接口
                    List<String> seletPic = new ArrayList<String>();
                    // Picks the real photos out of mPhotosList. Example: entries [a (type 0), b
                    // (type 0), placeholder (type 1)] give seletPic = [a, b].
                    for (int i = 0; i < mPhotosList.size(); i++) {
                        if (mPhotosList.get(i).getItemType()==0) {
                            seletPic.add(mPhotosList.get(i).getPic());
                        }
                    }

                    // With photos, the action request waits for the upload and is sent by imBack,
                    // which reads the lastOperate value set above.
                    if (seletPic.size() > 0) {
                        //显示进度条
                        showProgressDialog(msg);
                        if (uploadApi == null) {
                            uploadApi = new UploadApi();
                        }
                        uploadApi.request(seletPic, imBack);
                    } else {
                        // With no photos, picUrl is emptied so the request carries an empty pic
                        // field, and the forward request goes out directly.
                        picUrl = new ArrayList<String>();
                        retransmissionObsList();
                    }
                }else if (type==2) {
                    // Type 2 comes from both agree and verify. It follows the same photo path as
                    // type 1 but ends in RectifyObsList, through lastOperate 1 when photos are
                    // uploaded.
                    lastOperate=1;
                    dealResult="0";
                    //关闭小检查单或者快速关闭小检查单  1.有图片上传图片  2.无图片执行接口
                    List<String> seletPic = new ArrayList<String>();
                    for (int i = 0; i < mPhotosList.size(); i++) {
                        if (mPhotosList.get(i).getItemType()==0) {
                            seletPic.add(mPhotosList.get(i).getPic());
                        }
                    }

                    if (seletPic.size() > 0) {
                        //显示进度条
                        showProgressDialog(msg);
                        if (uploadApi == null) {
                            uploadApi = new UploadApi();
                        }
                        uploadApi.request(seletPic, imBack);
                    } else {
                        picUrl = new ArrayList<String>();
                        RectifyObsList();
                    }
                }else if (type==3) {
                    // Type 3 mirrors the other branches and ends in RejectObsList, through
                    // lastOperate 2 when photos are uploaded.
                    lastOperate=2;
                    dealResult="1";
                    //驳回回复 1.有图片上传图片  2.无图片执行接口
                    List<String> seletPic = new ArrayList<String>();
                    for (int i = 0; i < mPhotosList.size(); i++) {
                        if (mPhotosList.get(i).getItemType()==0) {
                            seletPic.add(mPhotosList.get(i).getPic());
                        }
                    }

                    if (seletPic.size() > 0) {
                        //显示进度条
                        showProgressDialog(msg);
                        if (uploadApi == null) {
                            uploadApi = new UploadApi();
                        }
                        uploadApi.request(seletPic, imBack);
                    } else {
                        picUrl = new ArrayList<String>();
                        RejectObsList();
                    }
                }
                // The dialog closes right after the upload or the request has started; the
                // progress dialog then takes over.
                dialog.dismiss();
            }
        });
    }


    private void showDialog(View view) {
        dialog = new AlertDialog.Builder(this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.list_dialog, null);

        TextView title = dialogView.findViewById(R.id.title);
        ListView dialogList = dialogView.findViewById(R.id.dialog_list);
        ExpandableListView expandList = dialogView.findViewById(R.id.expand_list);

        if (spinnerFlag == 2) {
            dialogList.setVisibility(View.GONE);
            expandList.setVisibility(View.VISIBLE);
            title.setText( getResources().getString(R.string.person_in_charge));
            expandList.setAdapter(personInChargeExpandableAdapter);
            expandList.setGroupIndicator(null);
            expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (personInChargeBeanList.size() > 0) {

                        choosePersonInChargeSpinnerItemOperation(i, i1);
                    }
                    return true;
                }
            });
        }

        dialog.setView(dialogView);
        dialog.show();
    }

    private void choosePersonInChargeSpinnerItemOperation(int personInChargeNameGroupPosition, int personInChargeNameChildPosition) {
        if (personInChargeBeanList.size() > 0 && personInChargeBeanList.get(personInChargeNameGroupPosition).getUser_list().size() > 0) {
            this.personInChargeNameGroupPosition = personInChargeNameGroupPosition;
            this.personInChargeNameChildPosition = personInChargeNameChildPosition;
            addPersonBtn.setText(personInChargeBeanList.get(personInChargeNameGroupPosition).getUser_list().get(personInChargeNameChildPosition).getUser_name());
            personInChargeId = personInChargeBeanList.get(this.personInChargeNameGroupPosition).getUser_list().get(this.personInChargeNameChildPosition).getUser_id();
            personInChargeCompany = personInChargeBeanList.get(this.personInChargeNameGroupPosition).getCompany_id();
        } else {
            addPersonBtn.setText("");
        }
    }


    //页面带回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles four results: camera photo, gallery pick, image editor and cc picker. The camera
        // and cc branches require resultCode to equal the request code; the gallery branch only
        // requires data to be present.
        super.onActivityResult(requestCode, resultCode, data);

        // Camera photo: the image is corrected for rotation, saved back to the same path, then
        // compressed and added to mPhotosList by PhotoUtils, which refreshes mAddPhotoAdapter.
        if(requestCode == com.norsavel.lib_commons.utils.ConstantValue.takePhotoCode&& resultCode == com.norsavel.lib_commons.utils.ConstantValue.takePhotoCode){
            //拍照的返回值
            String photoPath=data.getStringExtra("image_path");
            Logger.e("拍照的回调==",photoPath);
            //处理拍照图片的旋转角度
            Bitmap bitmap= Utils.DealTakePhoto(mContentResolver,photoPath);
            //保存
            PhotoSelectUtils.DealTakePhoto(bitmap,photoPath);

            //压缩后加入图片列表
            Logger.e("path=="+photoPath);
            ArrayList<String> imagePaths =new ArrayList<String>();
            imagePaths.add(photoPath);
            PhotoUtils.ImageLubanCompression(ObsDetailsActivity.this,imagePaths,mPhotosList,mAddPhotoAdapter);
        }else if(requestCode == com.norsavel.lib_commons.utils.ConstantValue.CopyWeChatImageSelector&&data!=null){
            //相册选择的返回值
            try{
                // Gallery pick: the selected paths arrive under "select_result". Any exception
                // while reading or compressing them is caught and printed.
                ArrayList<String> imagePaths = data.getStringArrayListExtra("select_result");
                Logger.e("images",imagePaths.toString());
                PhotoUtils.ImageLubanCompression(ObsDetailsActivity.this,imagePaths,mPhotosList,mAddPhotoAdapter);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(requestCode == com.norsavel.lib_commons.utils.ConstantValue.ImageEditorCode){
            //拍照编辑返回值
            if(resultCode==RESULT_OK){
                // On RESULT_OK, the edited path and the original position go to
                // PhotoUtils.ImageShow. The position defaults to -1 if the extra is absent.
                String photoPaths=data.getStringExtra("key_image_path");
                int position=data.getIntExtra("position",-1);
                PhotoUtils.ImageShow(photoPaths,mPhotosList,mAddPhotoAdapter,position);
            }else if(resultCode==DoodleActivity.RESULT_ERROR){
                // An editor error only shows a short toast and leaves the photo list unchanged.
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode == ConstantValue.personLiableSeletedCode&& resultCode == ConstantValue.personLiableSeletedCode){
            //添加抄送人返回值
            if (safePersonInBeans_2.size() > 0) {
                // The list is cleared and refilled rather than replaced because the adapter and
                // later requests hold this exact object.
                safePersonInBeans_2.clear();
            }
            ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> selPersons= (ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean>) data.getSerializableExtra("list");
            safePersonInBeans_2.addAll(selPersons);
            // Example: picking two persons shows personMyList and llPerContent; coming back with
            // an empty list hides both.
            if (safePersonInBeans_2.size()>0) {
                personMyList.setVisibility(View.VISIBLE);
                llPerContent.setVisibility(View.VISIBLE);
            }else {
                personMyList.setVisibility(View.GONE);
                llPerContent.setVisibility(View.GONE);
            }
            personMyListViewAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Decode and sample down a bitmap from a file to about 480x800.
     *
     * @param filePath   The filepath of the image
     * @return A bitmap sampled down from the original
     */
    private Bitmap compressBmpFromBmp(String filePath) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 480, 800);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

    // 计算 inSampleSize
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Keeps 1 when the image fits within both limits; otherwise uses the smaller of the
        // rounded height and width ratios. Example with reqWidth 480 and reqHeight 800: an image
        // 1000 wide and 3000 high gives round(3.75)=4 and round(2.08)=2, so the result is 2.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Taking the smaller ratio keeps the decoded image at least about the requested size
            // on one side. A result of 0, for example 100 wide and 850 high giving round(0.21)=0,
            // is treated by BitmapFactory the same as 1.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }


    //------------------------------------查询OBS详情---------------------------------
    public void QueryObsDetails() {
        //显示进度条
        showProgressDialog(msg);
        // Posts uid, token and check_id as JSON to NetApi.queryObsDetails, and
        // QueryObsDetailsCallback handles the answer. If reading the stored login or building the
        // request throws, the progress dialog closes and nothing is sent.
        try {
            // The login bean is read back from stored preferences. Its uid and token are needed by
            // every request on this screen.
            LoginBean lb = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean ui = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            ObsDetailsRequestBean requestBean = new ObsDetailsRequestBean();
            requestBean.setUid(lb.getUid());
            requestBean.setToken(lb.getToken());
            requestBean.setCheck_id(checkId);
            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0603--查询OBS详情--上传参数", json);
            OkHttpUtils
                    .postString()
                    .url(NetApi.queryObsDetails)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new ObsDetailsActivity.QueryObsDetailsCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Parses the detail response into ObsDetailsResultBean and, on errno 0, fills the screen
     * through setDetailsInfo.
     */
    public class QueryObsDetailsCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            //关闭进度条
            dismissProgressDialog();

            // A response body can be read only once, so it is kept in a string for both logging
            // and parsing.
            String string = response.body().string();
            MyLog.loger("CMSC0603--查询OBS详情--返回值",string);
            ObsDetailsResultBean resultBean = GsonUtil.GsonToBean(string, ObsDetailsResultBean.class);

            return resultBean;
        }

        /**
         * A network failure only closes the progress dialog, and the screen keeps its empty
         * fields.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            //关闭进度条
            dismissProgressDialog();
        }
        private ObsDetailsResultBean resultBean;
        /**
         * Errno 0 fills the screen; 2 opens the login dialog; 7 and every other code toast the
         * server message, using errstr_cn when GetSystemCurrentVersion returns 0 and errstr
         * otherwise. A null bean toasts "NO DATA", and any exception thrown in setDetailsInfo
         * surfaces as "Unknown Error".
         */
        @Override
        public void onResponse(Object response, int id) {
            resultBean = (ObsDetailsResultBean) response;
            try {
                int systemVersion = Utils.GetSystemCurrentVersion();
                if (resultBean != null) {
                    if (resultBean.getErrno() == 0) {
                        setDetailsInfo(resultBean.getResult());
                    } else if (resultBean.getErrno() == 2) {
                        //弹出提示框
                        Util.showDialogLogin(ObsDetailsActivity.this);
                    }else if (resultBean.getErrno() == 7) {
                        if (systemVersion==0) {
                            showToast(resultBean.getErrstr_cn());
                        }else {
                            showToast(resultBean.getErrstr());
                        }
                    } else {
                        if (systemVersion==0) {
                            showToast(resultBean.getErrstr_cn());
                        }else {
                            showToast(resultBean.getErrstr());
                        }
                    }
                } else {
                    showToast( "NO DATA");
                }
            } catch (Exception e) {
                showToast( "Unknown Error");
            }
        }

    }

    /**
     * Copies the result into the views, sets each action button from its flag, loads the
     * attachments and refreshes the step list. The flags are compared with "1", so only that exact
     * string shows a button.
     */
    private void setDetailsInfo(ObsDetailsResultBean.ResultBean result) {
        tvProjcet.setText(projectName);
        blockText.setText(result.getBlock_info());
        safePersonText.setText(result.getApply_user_name());
        titleText.setText(result.getTitle());
        tv_person_in_charge_list.setText(result.getPerson_in_charge());//负责人
        tv_cc_list.setText(result.getPerson_cc());//抄送人
        // When GetSystemCurrentVersion returns 0, the plain fields are shown. Any other value
        // shows the _en fields and passes apply_time through DateFormatUtils.CnStr2EnStr.
        if (Utils.GetSystemCurrentVersion()==0) {
            safetyLevelText.setText(result.getSafety_level());//安全等级
            tvTypeOfElement.setText(result.getGroup_name());//要素类型
            typeOfInspection.setText(result.getType_name());//类型
            typeOfFindings.setText(result.getFindings_name());//发现物
            applyTimeText.setText(result.getApply_time());//受理日期
        }else {
            safetyLevelText.setText(result.getSafety_level_en());//安全等级
            tvTypeOfElement.setText(result.getGroup_name_en());//要素类型
            typeOfInspection.setText(result.getType_name_en());//类型
            typeOfFindings.setText(result.getFindings_name_en());//发现物
            String applyTimeStr = DateFormatUtils.CnStr2EnStr(result.getApply_time());
            applyTimeText.setText(applyTimeStr);//受理日期
        }
        Logger.e("判断","reply=="+result.getReply()+";\n"+
                "close_btn=="+result.getClose_btn()+";\n"+
                "rectify_btn=="+result.getRectify_btn()+";\n"+
                "reject_btn=="+result.getReject_btn()+";\n"+
                "verify_btn=="+result.getVerify_btn());
        // close_btn is only logged; the two sections depend on reply, rectify_btn, reject_btn and
        // verify_btn. Example: reply "0", rectify_btn "1" and the rest "0" show both sections with
        // only the agree button visible.
        if (result.getReply().equals("1")
                ||result.getRectify_btn().equals("1")
                ||result.getReject_btn().equals("1")
                ||result.getVerify_btn().equals("1")) {
            llApplicantContent.setVisibility(View.VISIBLE);
            llReplyContent.setVisibility(View.VISIBLE);
        }else {
            llApplicantContent.setVisibility(View.GONE);
            llReplyContent.setVisibility(View.GONE);
        }
        //回复显示
        if (result.getReply().equals("1")) {
            btApplicantReply.setVisibility(View.VISIBLE);
        }else {
            btApplicantReply.setVisibility(View.GONE);
        }
        //确认
        if (result.getRectify_btn().equals("1")) {
            btApplicantAgreen.setVisibility(View.VISIBLE);
        }else {
            btApplicantAgreen.setVisibility(View.GONE);
        }
        //确认
        if (result.getVerify_btn().equals("1")) {
            btApplicantVerified.setVisibility(View.VISIBLE);
        }else {
            btApplicantVerified.setVisibility(View.GONE);
        }
        //驳回回复
        if (result.getReject_btn().equals("1")) {
            btApplicantReject.setVisibility(View.VISIBLE);
        }else {
            btApplicantReject.setVisibility(View.GONE);
        }

        //处理附件信息
        if (result.getDoc_list()!=null) {
            docFiles.addAll(result.getDoc_list());
        }
        if (docFiles.size()>0) {
            llDocContent.setVisibility(View.VISIBLE);
            //附件
            trainMeetingFilesAdapter=new TrainingMeetingFilesAdapter1(docFiles);
            docListview.setAdapter(trainMeetingFilesAdapter);
        }else {
            llDocContent.setVisibility(View.GONE);
        }

        // Opens an attachment by type: "pdf" in exactly that case goes to the PDF viewer, a type
        // listed in Config.img goes to the image viewer, and anything else does nothing.
        docListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DocBean docBean=docFiles.get(position);
                String docName=docBean.getDocType();
                String docPath=docBean.getDocPath();
                //打开文档
                if (docName.equals("pdf")) {
                    Intent intent = new Intent(ObsDetailsActivity.this, DataBasePDFDActivity.class);
                    Bundle bundle = new Bundle();
                    // The PDF path is the base path followed directly by docPath, while the image
                    // path below inserts a "/" between them.
                    bundle.putString("path", NetApi.PDF_CATALOG_PATH_2+docPath);
                    bundle.putString("flag", "0");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    if (judgeColor(docName)) {
                        Intent intent4 = new Intent(ObsDetailsActivity.this, DatabaseImgActivity.class);
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("img", NetApi.PDF_CATALOG_PATH_2 + "/"+docPath);
                        intent4.putExtras(bundle4);
                        startActivity(intent4);
                    }
                }
            }
        });

        //步骤展示
        if (mDataList.size()>0) {
            mDataList.clear();
        }
        mDataList.addAll(result.getDetail());
        rvListAdapter.notifyDataSetChanged();

    }

    //获取文件类型，是否为图片显示
    private boolean judgeColor(String type) {
        // Matches the type against Config.img ignoring case, so "JPG" and "jpg" are treated alike;
        // it returns false when the array is empty.
        for (int i = 0; i < Config.img.length; i++) {
            if (type.equalsIgnoreCase(Config.img[i])) {
                return true;
            }
        }
        return false;
    }


    //------------------------------------查询负责人---------------------------------
    public void queryPersonInCharge() {
        //显示进度条
        showProgressDialog(msg);
        // Posts uid, token and project_id to NetApi.queryMember. The groups it returns are
        // appended to personInChargeBeanList, and errors are handled like the detail query.
        try {
            LoginBean lb = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean requestBean = new InspectionApplyTypeOfInspectionRequestBean();
            requestBean.setUid(lb.getUid());
            requestBean.setToken(lb.getToken());
            requestBean.setProject_id(projectId);
            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0104--查询负责人--上传参数", json);
            OkHttpUtils
                    .postString()
                    .url(NetApi.queryMember)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new ObsDetailsActivity.queryPersonInChargeCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }


    public class queryPersonInChargeCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            //关闭进度条
            dismissProgressDialog();
            String string = response.body().string();
            // A user_list sent as {} is rewritten to [] before parsing so it maps to a list. Only
            // that exact text, without spaces, is matched.
            return GsonUtil.GsonToBean(string.replace("\"user_list\":{}","\"user_list\":[]"), InspectionPersonInChargeResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            //关闭进度条
            dismissProgressDialog();
            e.printStackTrace();
        }

        private InspectionPersonInChargeResultBean resultBean;

        @Override
        public void onResponse(Object response, int id) {
            resultBean = (InspectionPersonInChargeResultBean) response;
            Logger.e("CMSC0104--查询负责人--返回值", GsonUtil.GsonString(resultBean));
            try {
                int systemVersion = Utils.GetSystemCurrentVersion();
                if (resultBean != null) {
                    if (resultBean.getErrno() == 0) {
                        List<InspectionPersonInChargeResultBean.ResultBean> result = resultBean.getResult();
                        if (result != null) {
                            // Results are appended, not replaced, so the adapter built in initData
                            // keeps its list; a null result leaves the list untouched.
                            personInChargeBeanList.addAll(result);
                            personInChargeExpandableAdapter.notifyDataSetChanged();
                        }

                    } else if (resultBean.getErrno() == 2) {
                        //弹出提示框
                        Util.showDialogLogin(ObsDetailsActivity.this);
                    }else if (resultBean.getErrno() == 7) {
                        if (systemVersion==0) {
                            showToast( resultBean.getErrstr_cn());
                        }else {
                            showToast( resultBean.getErrstr());
                        }
                    } else {
                        if (systemVersion==0) {
                            showToast( resultBean.getErrstr_cn());
                        }else {
                            showToast( resultBean.getErrstr());
                        }
                    }
                } else {
                    showToast( "NO DATA");
                }
            } catch (Exception e) {
                showToast( "Unknown Error");
            }
        }

    }

    //------------------------------------转发检查单---------------------------------
    public void retransmissionObsList() {
        //显示进度条
        showProgressDialog(msg);
        // Builds the forward request from the ids, location, trimmed reply text, the current
        // user's company_id, the joined photo URLs and the cc list, then posts it to
        // NetApi.retransmissionObsList. It runs either directly from the confirm dialog or from
        // imBack after an upload.
        try {
            LoginBean lb = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean ui = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            RetransmissionChecklistRequestBean requestBean = new RetransmissionChecklistRequestBean();
            requestBean.setUid(lb.getUid());
            requestBean.setToken(lb.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setCheck_id(checkId);
            requestBean.setApply_id(applyId);
            requestBean.setLongitude(longitude+"");
            requestBean.setLatitude(latitude+"");
            requestBean.setDescription(etReplyContent.getText().toString().trim());
            requestBean.setCompany_id(ui.getCompany_id());//当前用户公司id
            // Joins picUrl with "|" between entries: ["u1", "u2", "u3"] gives "u1|u2|u3", a single
            // entry gives "u1", and an empty or null list gives "".
            String pics="";
            if (picUrl!=null) {
                for (int i = 0; i < picUrl.size(); i++) {
                    pics = pics + picUrl.get(i);
                    if (i != (picUrl.size() - 1)) {
                        pics = pics + "|";
                    }
                }
            }
            requestBean.setPic(pics);
            // The cc persons picked on this screen are sent as user_list.
            requestBean.setUser_list(safePersonInBeans_2);
            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0604--转发检查单--上传参数", json);
            OkHttpUtils
                    .postString()
                    .url(NetApi.retransmissionObsList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new ObsDetailsActivity.retransmissionObsListCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }


    /**
     * Only errno and the error strings of the parsed bean are read, so any reply shape carrying
     * those fields is enough.
     */
    public class retransmissionObsListCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            //关闭进度条
            dismissProgressDialog();
            String string = response.body().string();
            return GsonUtil.GsonToBean(string, InspectionPersonInChargeResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            //关闭进度条
            dismissProgressDialog();
            e.printStackTrace();
        }

        private InspectionPersonInChargeResultBean resultBean;

        @Override
        public void onResponse(Object response, int id) {
            resultBean = (InspectionPersonInChargeResultBean) response;
            Logger.e("CMSC0604--转发检查单--返回值", GsonUtil.GsonString(resultBean));
            try {
                int systemVersion = Utils.GetSystemCurrentVersion();

                // Success leaves the screen; errno 2 asks for login, and other codes toast the
                // server text while the user stays on the screen.
                if (resultBean.getErrno() == 0) {
                    //关闭当前界面
                    finish();
                } else if (resultBean.getErrno() == 2) {
                    //弹出提示框
                    Util.showDialogLogin(ObsDetailsActivity.this);
                }else if (resultBean.getErrno() == 7) {
                    if (systemVersion==0) {
                        showToast( resultBean.getErrstr_cn());
                    }else {
                        showToast( resultBean.getErrstr());
                    }
                } else {
                    if (systemVersion==0) {
                        showToast( resultBean.getErrstr_cn());
                    }else {
                        showToast( resultBean.getErrstr());
                    }
                }
            } catch (Exception e) {
                showToast( "Unknown Error");
            }
        }

    }

    //---------------------------------------关闭检查单----------------------------
    public void CloseObsList() {
        //显示进度条
        showProgressDialog(msg);
        // Sends the same fields as RectifyObsList, with deal_result "0", but to
        // NetApi.closeObsList, and CloseObsListCallback handles the reply.
        try {
            LoginBean lb = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean ui = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            CloseObsListRequestBean requestBean = new CloseObsListRequestBean();
            requestBean.setUid(lb.getUid());
            requestBean.setToken(lb.getToken());
            requestBean.setApply_id(applyId);
            requestBean.setCheck_id(checkId);
            requestBean.setUser_list(safePersonInBeans_2);
            requestBean.setDescription(etReplyContent.getText().toString().trim());
            requestBean.setCompany_id(ui.getCompany_id());//当前用户公司id

            String pics="";
            if (picUrl!=null) {
                for (int i = 0; i < picUrl.size(); i++) {
                    pics = pics + picUrl.get(i);
                    if (i != (picUrl.size() - 1)) {
                        pics = pics + "|";
                    }
                }
            }
            requestBean.setPic(pics);
            // deal_result is fixed to "0" in this request.
            requestBean.setDeal_result("0");
            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0605--关闭检查单--上传参数", json);
            OkHttpUtils
                    .postString()
                    .url(NetApi.closeObsList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new ObsDetailsActivity.CloseObsListCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }


    /**
     * Finishes the activity on errno 0; other outcomes follow the same errno rules as the other
     * action callbacks.
     */
    public class CloseObsListCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            //关闭进度条
            dismissProgressDialog();
            String string = response.body().string();
            Logger.e("CMSC0605--关闭检查单--返回值",string);
            return GsonUtil.GsonToBean(string, InspectionPersonInChargeResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            //关闭进度条
            dismissProgressDialog();
            e.printStackTrace();
        }

        private InspectionPersonInChargeResultBean resultBean;

        @Override
        public void onResponse(Object response, int id) {
            resultBean = (InspectionPersonInChargeResultBean) response;
            try {
                int systemVersion = Utils.GetSystemCurrentVersion();
                if (resultBean != null) {
                    if (resultBean.getErrno() == 0) {
                        //关闭当前界面
                        finish();
                    } else if (resultBean.getErrno() == 2) {
                        //弹出提示框
                        Util.showDialogLogin(ObsDetailsActivity.this);
                    }else if (resultBean.getErrno() == 7) {
                        if (systemVersion==0) {
                            showToast( resultBean.getErrstr_cn());
                        }else {
                            showToast( resultBean.getErrstr());
                        }
                    } else {
                        if (systemVersion==0) {
                            showToast( resultBean.getErrstr_cn());
                        }else {
                            showToast( resultBean.getErrstr());
                        }
                    }
                } else {
                    showToast( "NO DATA");
                }
            } catch (Exception e) {
                showToast( "Unknown Error");
            }
        }

    }


    //---------------------------------------消除未读消息---------------------------
    public void DisappearUnreadMessage() {
        //显示进度条
        showProgressDialog(msg);
        // Posts uid, token and check_id to NetApi.ObsDisappearUnreadMessage when the details
        // screen opens. The reply only changes the screen when it reports an error.
        try {
            LoginBean lb = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            ObsDetailsRequestBean requestBean = new ObsDetailsRequestBean();
            requestBean.setUid(lb.getUid());
            requestBean.setToken(lb.getToken());
            requestBean.setCheck_id(checkId);
            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0608--消除未读消息--上传参数", json);
            OkHttpUtils
                    .postString()
                    .url(NetApi.ObsDisappearUnreadMessage)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new ObsDetailsActivity.DisappearUnreadMessageCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }


    public class DisappearUnreadMessageCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            //关闭进度条
            dismissProgressDialog();
            String string = response.body().string();
            Logger.e("CMSC0608--消除未读消息--返回值",string);
            return GsonUtil.GsonToBean(string, InspectionPersonInChargeResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            //关闭进度条
            dismissProgressDialog();
            e.printStackTrace();
        }

        private InspectionPersonInChargeResultBean resultBean;

        @Override
        public void onResponse(Object response, int id) {
            resultBean = (InspectionPersonInChargeResultBean) response;
            try {
                int systemVersion = Utils.GetSystemCurrentVersion();
                if (resultBean != null) {
                    // Success needs no screen change; errors still toast or ask for login, as in
                    // the detail query.
                    if (resultBean.getErrno() == 0) {
                        //成功时无需处理
                    } else if (resultBean.getErrno() == 2) {
                        //弹出提示框
                        Util.showDialogLogin(ObsDetailsActivity.this);
                    }else if (resultBean.getErrno() == 7) {
                        if (systemVersion==0) {
                            showToast( resultBean.getErrstr_cn());
                        }else {
                            showToast( resultBean.getErrstr());
                        }
                    } else {
                        if (systemVersion==0) {
                            showToast( resultBean.getErrstr_cn());
                        }else {
                            showToast( resultBean.getErrstr());
                        }
                    }
                } else {
                    showToast( "NO DATA");
                }
            } catch (Exception e) {
                showToast( "Unknown Error");
            }
        }

    }



    //---------------------------------------确认小检查单（确认、快速关闭小检查单）----------------------------
    public void RectifyObsList() {
        //显示进度条
        showProgressDialog(msg);
        // Sends the agree or verify action to NetApi.RectifyList, with the same fields as the
        // close request and deal_result "0". It is reached from type 2 in the confirm dialog,
        // either directly or through imBack with lastOperate 1.
        try {
            LoginBean lb = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean ui = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            CloseObsListRequestBean requestBean = new CloseObsListRequestBean();
            requestBean.setUid(lb.getUid());
            requestBean.setToken(lb.getToken());
            requestBean.setApply_id(applyId);
            requestBean.setCheck_id(checkId);
            requestBean.setUser_list(safePersonInBeans_2);
            requestBean.setDescription(etReplyContent.getText().toString().trim());
            requestBean.setCompany_id(ui.getCompany_id());//当前用户公司id
            String pics="";
            if (picUrl!=null) {
                for (int i = 0; i < picUrl.size(); i++) {
                    pics = pics + picUrl.get(i);
                    if (i != (picUrl.size() - 1)) {
                        pics = pics + "|";
                    }
                }
            }
            requestBean.setPic(pics);
            requestBean.setDeal_result("0");
            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0614--确认小检查单Rectify（总包确认、顾问公司确认)--上传参数", json);
            OkHttpUtils
                    .postString()
                    .url(NetApi.RectifyList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new ObsDetailsActivity.RectifyObsListCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }


    /**
     * Errno 0 finishes the activity so the user returns to the previous screen; other codes keep
     * it open with a toast or the login dialog.
     */
    public class RectifyObsListCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            //关闭进度条
            dismissProgressDialog();
            String string = response.body().string();
            Logger.e("CMSC0614--确认小检查单Rectify（总包确认、顾问公司确认)--返回值",string);
            return GsonUtil.GsonToBean(string, InspectionPersonInChargeResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            //关闭进度条
            dismissProgressDialog();
            e.printStackTrace();
        }

        private InspectionPersonInChargeResultBean resultBean;

        @Override
        public void onResponse(Object response, int id) {
            resultBean = (InspectionPersonInChargeResultBean) response;
            try {
                int systemVersion = Utils.GetSystemCurrentVersion();
                if (resultBean != null) {
                    if (resultBean.getErrno() == 0) {
                        //关闭当前界面
                        finish();
                    } else if (resultBean.getErrno() == 2) {
                        //弹出提示框
                        Util.showDialogLogin(ObsDetailsActivity.this);
                    }else if (resultBean.getErrno() == 7) {
                        if (systemVersion==0) {
                            showToast( resultBean.getErrstr_cn());
                        }else {
                            showToast( resultBean.getErrstr());
                        }
                    }  else {
                        if (systemVersion==0) {
                            showToast( resultBean.getErrstr_cn());
                        }else {
                            showToast( resultBean.getErrstr());
                        }
                    }
                } else {
                    showToast( "NO DATA");
                }
            } catch (Exception e) {
                showToast( "Unknown Error");
            }
        }

    }



    //---------------------------------------驳回小检查单----------------------------
    public void RejectObsList() {
        //显示进度条
        showProgressDialog(msg);
        // Sends the reject action to NetApi.RejectList. It uses CloseObsListRequestBean with the
        // same fields as RectifyObsList and differs only in URL and callback. It is reached from
        // type 3, either directly or through imBack with lastOperate 2.
        try {
            LoginBean lb = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean ui = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            CloseObsListRequestBean requestBean = new CloseObsListRequestBean();
            requestBean.setUid(lb.getUid());
            requestBean.setToken(lb.getToken());
            requestBean.setApply_id(applyId);
            requestBean.setCheck_id(checkId);
            requestBean.setUser_list(safePersonInBeans_2);
            requestBean.setDescription(etReplyContent.getText().toString().trim());
            requestBean.setCompany_id(ui.getCompany_id());//当前用户公司id

            String pics="";
            if (picUrl!=null) {
                for (int i = 0; i < picUrl.size(); i++) {
                    pics = pics + picUrl.get(i);
                    if (i != (picUrl.size() - 1)) {
                        pics = pics + "|";
                    }
                }
            }
            requestBean.setPic(pics);
            requestBean.setDeal_result("0");
            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0615--驳回小检查单Reject(顾问公司驳回、发展商驳回)--上传参数", json);
            OkHttpUtils
                    .postString()
                    .url(NetApi.RejectList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new ObsDetailsActivity.RejectObsListCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }


    /**
     * Same errno handling as RectifyObsListCallback; errno 0 closes the screen.
     */
    public class RejectObsListCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            //关闭进度条
            dismissProgressDialog();
            String string = response.body().string();
            Logger.e("CMSC0615--驳回小检查单Reject(顾问公司驳回、发展商驳回)--返回值",string);
            return GsonUtil.GsonToBean(string, InspectionPersonInChargeResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            //关闭进度条
            dismissProgressDialog();
            e.printStackTrace();
        }

        private InspectionPersonInChargeResultBean resultBean;

        @Override
        public void onResponse(Object response, int id) {
            resultBean = (InspectionPersonInChargeResultBean) response;
            try {
                int systemVersion = Utils.GetSystemCurrentVersion();
                if (resultBean != null) {
                    if (resultBean.getErrno() == 0) {
                        //关闭当前界面
                        finish();
                    } else if (resultBean.getErrno() == 2) {
                        //弹出提示框
                        Util.showDialogLogin(ObsDetailsActivity.this);
                    }else if (resultBean.getErrno() == 7) {
                        if (systemVersion==0) {
                            showToast( resultBean.getErrstr_cn());
                        }else {
                            showToast( resultBean.getErrstr());
                        }
                    } else {
                        if (systemVersion==0) {
                            showToast( resultBean.getErrstr_cn());
                        }else {
                            showToast( resultBean.getErrstr());
                        }
                    }
                } else {
                    showToast( "NO DATA");
                }
            } catch (Exception e) {
                showToast( "Unknown Error");
            }
        }

    }



    /**
     * The photo grid adapter and its list. PhotoUtils adds compressed images to the list and
     * refreshes the adapter, and the delete tile removes entries.
     */
    private  AddPhotoAdapter mAddPhotoAdapter;
    private List<AddPhotoBean> mPhotosList;
    /**
     * The step list shared with rvListAdapter and changed in place by setDetailsInfo.
     */
    private List<ObsDetailsResultBean.ResultBean.DetailBean> mDataList;
    private ObsStepAdapter1 rvListAdapter;
    private String personInChargeId = "";
    private String personInChargeCompany = "";

    /**
     * Created in initView; holds the cc persons returned by ObsApplyAddPersonActivity and is sent
     * as user_list by every action request.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans_2;

    /**
     * Attachments from the detail response; docListview row positions index into this list.
     */
    private ArrayList<DocBean> docFiles = new ArrayList<>();


}
