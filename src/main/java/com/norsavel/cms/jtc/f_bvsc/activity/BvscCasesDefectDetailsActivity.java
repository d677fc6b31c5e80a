/*
 * Shows one defect checklist entry of a project and lets the user act on it. initData reads the
 * project, apply and check ids from the launching intent and sends two JSON POSTs. One loads
 * persons in charge. The other loads the defect details, which setUIDetails renders and uses to
 * decide which action buttons appear. An action button calls SubmitData with a type code; it
 * uploads any picked photos through UploadApi, then DealDefectChecklist posts the reply text,
 * chosen persons and uploaded photo names to that type's endpoint and finishes with a result code
 * on success. Photos and persons return through onActivityResult, which updates mPhotosList and
 * safePersonInBeans_2 in place.
 */
package com.norsavel.cms.jtc.f_bvsc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hzw.doodle.DoodleActivity;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscDefectChecklistDetailsStepAdapter;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDealDefectChecklistRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDealDefectChecklistResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryDefectChecklistEventRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryDefectChecklistEventResultBean;
import com.norsavel.cms.jtc.f_inspection.adapter.PersonInChargeExpandableAdapter;
import com.norsavel.cms.jtc.f_inspection.adapter.PersonMyListViewAdapter;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyTypeOfInspectionRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionPersonInChargeResultBean;
import com.norsavel.cms.jtc.f_observation.activity.ObsApplyAddPersonActivity;
import com.norsavel.cms.jtc.home.adapter.AddPhotoAdapter;
import com.norsavel.cms.jtc.home.bean.DataSuccessBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.PhotoUtils;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.UploadApi;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.R;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

public class BvscCasesDefectDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle, mTvProjectName, mTvDetailsFlatOwner, mTvComponentGroup, mTvComponent, mTvDescription, mTvLocation;
    private MyListView rvCorrespondencesListView;
    private LinearLayout mllReplyContent, mllBtnContent, mllPerContent;
    private EditText mEtReplyContent;
    private Button mBtnReply, mBtnRepaired, mBtnVerified, mBtnReject;
    /**
     * Progress dialog text, set once in initData and shared by every request; both branches there
     * load the same string resource.
     */
    private String msg;

    /**
     * Only unitId starts as ""; it is filled when the details load, so opening the flat info
     * screen before then passes "".
     */
    private String projectName, projectId, applyId, checkId, unitId = "";

    //责任人列表
    private List<InspectionPersonInChargeResultBean.ResultBean> personInChargeBeanList;
    //责任人ExpandableAdapter
    private PersonInChargeExpandableAdapter personInChargeExpandableAdapter;

    private MyListView mlistviewPerson;
    /**
     * Current person selection, shown by mlistviewPerson, handed to ObsApplyAddPersonActivity as
     * the starting selection and sent as user_list on submit. The same list object stays bound to
     * personMyListViewAdapter, so it is only ever cleared and refilled, never reassigned.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans_2;
    private PersonMyListViewAdapter personMyListViewAdapter;

    //照片
    private List<AddPhotoBean> mPhotosList;
    private AddPhotoAdapter mAddPhotoAdapter;

    private UploadApi uploadApi;
    /**
     * Rebuilt from mPhotosList on every submit and handed to UploadApi as the list of local paths
     * to upload.
     */
    private List<String> fileStr = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return com.norsavel.cms.jtc.R.layout.activity_bvsc_cases_defect_details;
    }

    @Override
    public void initView() {
        // Title bar views come from the lib_commons R class while the screen's own views use the
        // app's R class, so the two id sets must not be mixed up. initData relies on the lists and
        // adapters created in this method.
        tvTitle = findViewById(R.id.tv_title);
        Button mBtntitleLeft = findViewById(R.id.title_bar_left_menu);
        mBtntitleLeft.setVisibility(View.VISIBLE);
        mBtntitleLeft.setOnClickListener(this);

        mTvProjectName = findViewById(com.norsavel.cms.jtc.R.id.tv_project_name);
        mTvDetailsFlatOwner = findViewById(com.norsavel.cms.jtc.R.id.tv_details_flat_owner);
        ImageView mIvOwner = findViewById(com.norsavel.cms.jtc.R.id.iv_owner);
        mIvOwner.setOnClickListener(this);
        mTvComponentGroup = findViewById(com.norsavel.cms.jtc.R.id.tv_component_group);
        mTvComponent = findViewById(com.norsavel.cms.jtc.R.id.tv_component);
        mTvDescription = findViewById(com.norsavel.cms.jtc.R.id.tv_description);
        mTvLocation = findViewById(com.norsavel.cms.jtc.R.id.tv_location);

        LinearLayout mLlFlatOwnerContent = findViewById(com.norsavel.cms.jtc.R.id.ll_flat_owner_content);
        mLlFlatOwnerContent.setOnClickListener(this);

        rvCorrespondencesListView = findViewById(com.norsavel.cms.jtc.R.id.rv_correspondences_list_view);
        mllReplyContent = findViewById(com.norsavel.cms.jtc.R.id.ll_reply_content);
        TextView mTvAddPerBtn = findViewById(com.norsavel.cms.jtc.R.id.tv_add_per_btn);
        mTvAddPerBtn.setOnClickListener(this);
        mEtReplyContent = findViewById(com.norsavel.cms.jtc.R.id.et_reply_content);
        mllPerContent = findViewById(com.norsavel.cms.jtc.R.id.ll_per_content);
        mlistviewPerson = findViewById(com.norsavel.cms.jtc.R.id.listview_person);
        mllBtnContent = findViewById(com.norsavel.cms.jtc.R.id.ll_btn_content);
        mBtnReply = findViewById(com.norsavel.cms.jtc.R.id.btn_reply);
        mBtnReply.setOnClickListener(this);
        mBtnRepaired = findViewById(com.norsavel.cms.jtc.R.id.btn_repaired);
        mBtnRepaired.setOnClickListener(this);
        mBtnReject = findViewById(com.norsavel.cms.jtc.R.id.btn_reject);
        mBtnReject.setOnClickListener(this);
        mBtnVerified = findViewById(com.norsavel.cms.jtc.R.id.btn_verified);
        mBtnVerified.setOnClickListener(this);

        // personInChargeBeanList is wrapped by the expandable adapter and filled by
        // queryPersonInCharge, while safePersonInBeans_2 backs the visible person list.
        personInChargeBeanList = new ArrayList<>();
        personInChargeExpandableAdapter = new PersonInChargeExpandableAdapter(personInChargeBeanList, this);
        safePersonInBeans_2 = new ArrayList<>();
        personMyListViewAdapter = new PersonMyListViewAdapter(safePersonInBeans_2);
        mlistviewPerson.setAdapter(personMyListViewAdapter);

        RecyclerView mRvPhotoListView = findViewById(com.norsavel.cms.jtc.R.id.rv_photo_list_view);
        mPhotosList = new ArrayList<>();
        // Photos are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRvPhotoListView.setLayoutManager(gridLayoutManager);
        mAddPhotoAdapter = new AddPhotoAdapter(mPhotosList, this, 9);
        mRvPhotoListView.setAdapter(mAddPhotoAdapter);
        mAddPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks use the adapter position directly as an index into mPhotosList, so
                // the list and the adapter must stay in the same order.
                switch (view.getId()) {
                    case com.norsavel.cms.jtc.R.id.iv_photo://图片编辑
                        Logger.e("图片编辑", "图片编辑");
                        String pic = mPhotosList.get(position).getPic();
                        // The position travels to the editor and returns in the ImageEditorCode
                        // result, so the edited image replaces the same entry.
                        PhotoSelectUtils.ImageEditor(BvscCasesDefectDetailsActivity.this, pic, position);
                        break;
                    case com.norsavel.cms.jtc.R.id.iv_add_photo://添加照片
                        Logger.e("添加照片", "添加照片");
                        PhotoSelectUtils.showPhotoSelectionDialog(BvscCasesDefectDetailsActivity.this, 0);
                        break;
                    case com.norsavel.cms.jtc.R.id.iv_del_photo://删除照片
                        Logger.e("删除照片", "删除照片");
                        // Removes by index and redraws the whole grid.
                        mPhotosList.remove(position);
                        mAddPhotoAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
        // Nested scrolling is turned off so the grid scrolls with its parent rather than on its
        // own.
        mRvPhotoListView.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        } else {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        }
        // All four extras are read as strings. A missing one becomes null and is sent as-is in the
        // requests.
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        applyId = bundle.getString("applyId");
        checkId = bundle.getString("checkId");
        mTvProjectName.setText(projectName);
        // Both requests start at once. Each shows and later dismisses the same progress dialog,
        // and they can complete in either order.
        queryPersonInCharge();
        QueryDefectChecklistEvent();

        // Appends an item of type 1 with an empty pic. SubmitData collects only items of type 0,
        // so this item is never uploaded.
        AddPhotoBean itemAddPhoto = new AddPhotoBean();
        itemAddPhoto.setItemType(1);
        itemAddPhoto.setPhotoTitle("");
        itemAddPhoto.setPic("");
        mPhotosList.add(itemAddPhoto);
        mAddPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Intent intent11;
        switch (v.getId()) {
            case com.norsavel.cms.jtc.R.id.btn_reply://回复
                // Each action button maps to a type code: reply 43, repaired 40, verified 41,
                // reject 42. DealDefectChecklist turns the code into an endpoint, and these four
                // calls are the only callers of SubmitData.
                SubmitData("43");
                break;
            case com.norsavel.cms.jtc.R.id.btn_repaired://已修复
                SubmitData("40");
                break;
            case com.norsavel.cms.jtc.R.id.btn_verified://销项完毕
                SubmitData("41");
                break;
            case com.norsavel.cms.jtc.R.id.btn_reject://打回
                SubmitData("42");
                break;
            case R.id.title_bar_left_menu:
                finish();
                break;
            // The owner icon and the owner row both open the flat info screen, passing the unitId
            // saved by setUIDetails.
            case com.norsavel.cms.jtc.R.id.iv_owner:
            case com.norsavel.cms.jtc.R.id.ll_flat_owner_content:
                //点击房屋信息
                intent11 = new Intent(this, BvscFlatInfoDetailsActivity.class);
                intent11.putExtra("projectName", projectName);
                intent11.putExtra("projectId", projectId);
                intent11.putExtra("unitId", unitId);
                startActivity(intent11);
                break;
            case com.norsavel.cms.jtc.R.id.tv_add_per_btn://添加责任人
                intent11 = new Intent(this, ObsApplyAddPersonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("projectId", projectId);
                // The current selection is passed so the picker can start from it. Its result
                // comes back under personLiableSeletedCode.
                bundle.putSerializable("list", safePersonInBeans_2);
                intent11.putExtras(bundle);
                startActivityForResult(intent11, ConstantValue.personLiableSeletedCode);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera branch runs only when both the request code and the result code equal
        // takePhotoCode. The path is decoded, processed and then compressed, and PhotoUtils adds
        // the result to mPhotosList.
        if ((requestCode == com.norsavel.lib_commons.utils.ConstantValue.takePhotoCode) && (resultCode == com.norsavel.lib_commons.utils.ConstantValue.takePhotoCode)) {
            //拍完照片的回调
            String img_path = data.getStringExtra("image_path");//获取相片路径

            Logger.e("拍照的回调==", img_path);
            Bitmap s1 = Utils.DealTakePhoto(mContentResolver, img_path);
            PhotoSelectUtils.DealTakePhoto(s1, img_path);
            Logger.e("path==" + img_path);
            ArrayList<String> images = new ArrayList<>();
            images.add(img_path);
            PhotoUtils.ImageLubanCompression(this, images, mPhotosList, mAddPhotoAdapter);
        } else if ((requestCode == com.norsavel.lib_commons.utils.ConstantValue.CopyWeChatImageSelector) && (data != null)) {
            try {
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                Logger.e("images", images.toString());
                PhotoUtils.ImageLubanCompression(this, images, mPhotosList, mAddPhotoAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.ImageEditorCode) {
            if (resultCode == RESULT_OK) {
                String img_path = data.getStringExtra("key_image_path");//获取编辑后的相片路径
                // Position defaults to -1 when the editor returns none.
                int position = data.getIntExtra("position", -1);
                PhotoUtils.ImageShow(img_path, mPhotosList, mAddPhotoAdapter, position);
            } else if (resultCode == DoodleActivity.RESULT_ERROR) {
                Toast.makeText(getApplicationContext(), "error",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == ConstantValue.personLiableSeletedCode && resultCode == ConstantValue.personLiableSeletedCode) {
            //人员管理
            if (safePersonInBeans_2.size() > 0) {
                // The returned list replaces the selection rather than merging with it. For
                // example, a selection of [A, B] and a returned [B, C] leaves [B, C]. Clearing and
                // refilling the same list lets notifyDataSetChanged redraw it.
                safePersonInBeans_2.clear();
            }
            ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans = (ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean>) data.getSerializableExtra("list");
            safePersonInBeans_2.addAll(safePersonInBeans);
            // The person section is shown only while at least one person is selected.
            if (safePersonInBeans_2.size() > 0) {
                mlistviewPerson.setVisibility(View.VISIBLE);
                mllPerContent.setVisibility(View.VISIBLE);
            } else {
                mlistviewPerson.setVisibility(View.GONE);
                mllPerContent.setVisibility(View.GONE);
            }
            personMyListViewAdapter.notifyDataSetChanged();
        }
    }

    private void setUIDetails(BvscQueryDefectChecklistEventResultBean.ResultBean body) {
        // The unit_sn value becomes the screen title, and unit_id is kept for the flat info
        // screen.
        tvTitle.setText(body.getUnit_sn());
        unitId = body.getUnit_id();//房屋ID
        mTvDetailsFlatOwner.setText(body.getOwner_name());
        mTvComponentGroup.setText(body.getComponent_group());
        mTvComponent.setText(body.getComponent());
        mTvDescription.setText(body.getDefect_desc());
        mTvLocation.setText(body.getLocation());
        //记录列表
        BvscDefectChecklistDetailsStepAdapter mStepAdapter = new BvscDefectChecklistDetailsStepAdapter(body, this);
        rvCorrespondencesListView.setAdapter(mStepAdapter);
        //按钮
        if (body.getAction().getReply().equals("1")
                || body.getAction().getReject_btn().equals("1")
                || body.getAction().getRepair_btn().equals("1")
                || body.getAction().getVerify_btn().equals("1")) {
            // The reply area and the button row appear if any one of the four action flags equals
            // "1". For example, reply "1" with the other three "0" shows both areas with only the
            // reply button.
            mllBtnContent.setVisibility(View.VISIBLE);
            mllReplyContent.setVisibility(View.VISIBLE);
        } else {
            mllBtnContent.setVisibility(View.GONE);
            mllReplyContent.setVisibility(View.GONE);
        }
        if (body.getAction().getReply().equals("1")) {
            // Each button is gated by its own flag, compared with the literal "1". Any other
            // value, including "0" or "", hides it.
            mBtnReply.setVisibility(View.VISIBLE);
        } else {
            mBtnReply.setVisibility(View.GONE);
        }
        if (body.getAction().getRepair_btn().equals("1")) {
            mBtnRepaired.setVisibility(View.VISIBLE);
        } else {
            mBtnRepaired.setVisibility(View.GONE);
        }
        if (body.getAction().getVerify_btn().equals("1")) {
            mBtnVerified.setVisibility(View.VISIBLE);
        } else {
            mBtnVerified.setVisibility(View.GONE);
        }
        if (body.getAction().getReject_btn().equals("1")) {
            mBtnReject.setVisibility(View.VISIBLE);
        } else {
            mBtnReject.setVisibility(View.GONE);
        }
    }

    private void SubmitData(String type) {
        //提交数据
        fileStr.clear();
        // Only type-0 items count as photos. For example, [add item (type 1), p1 (type 0), p2
        // (type 0)] gives fileStr [p1, p2].
        for (int i = 0; i < mPhotosList.size(); i++) {
            if (mPhotosList.get(i).getItemType() == 0) {
                fileStr.add(mPhotosList.get(i).getPic());
            }
        }
        Logger.e("fileStr.toString()", fileStr.toString());
        if (fileStr.size() > 0) {
            // One UploadApi is created lazily and reused for every later submit. The progress
            // dialog is shown on every submit that uploads photos.
            showProgressDialog(msg);
            if (uploadApi == null) {
                uploadApi = new UploadApi();
            }
            uploadApi.request(fileStr, new UploadApi.IMAGEResultBack() {
                @Override
                public void onSuccess(final JSONObject resultJson) {
                    // The result is handled on the UI thread because it dismisses the dialog,
                    // shows toasts and may start the submit request.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            List<String> fileNames = new ArrayList<>();
                            try {
                                //拿到上传成功之后返回的对应照片的地址
                                Object object = uploadApi.response(resultJson);
                                if (object instanceof List) {//上传成功验证
                                    Logger.e("if", "if");
                                    fileNames.addAll((List<String>) object);
                                    DealDefectChecklist(type, fileNames);
                                } else if (object instanceof DataSuccessBean) {
                                    Logger.e("else if", "else if");
                                    Common.showToast(BvscCasesDefectDetailsActivity.this, getString(com.norsavel.cms.jtc.R.string.picture_fail));
                                }
                            } catch (Exception e) {
                                // A parse failure also stops the flow before anything is
                                // submitted.
                                dismissProgressDialog();
                                Logger.e("Exception", "Exception");

                                e.printStackTrace();
                                Logger.e("error", "异常：" + e.getMessage());
                                Common.showToast(BvscCasesDefectDetailsActivity.this, getString(com.norsavel.cms.jtc.R.string.picture_fail));
                            }
                        }
                    });
                }

                @Override
                public void OnFail(String errorMsg, String error) {
                    // When the upload fails, nothing is submitted and the entered reply, photos
                    // and persons stay on screen.
                    dismissProgressDialog();
                    Common.showToast(BvscCasesDefectDetailsActivity.this, getString(com.norsavel.cms.jtc.R.string.picture_fail));
                }
            });
        } else {
            // With no photos, the action is posted directly with null names, which
            // DealDefectChecklist turns into an empty pic field.
            DealDefectChecklist(type, null);
        }
    }

    //查询小事件子表单详情
    private void QueryDefectChecklistEvent() {
        // uid and token come from the login bean stored as a string in preferences. If
        // deserialising it throws, the outer catch closes the dialog and no request is sent.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscQueryDefectChecklistEventRequestBean requestBean = new BvscQueryDefectChecklistEventRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setApply_id(applyId);
            requestBean.setCheck_id(checkId);
            String s = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC1039--[小事件]查询子表单详情--上传参数", s);
            OkHttpUtils.postString()
                    .url(NetApi.QueryDefectChecklistEvent)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(s)
                    .build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // The dialog is dismissed before the body is read, so a later parse failure
                    // cannot leave it open.
                    dismissProgressDialog();
                    String string = response.body().string();
                    Logger.e("CMSC1039--[小事件]查询子表单详情--返回值", string);
                    // An empty object for user_list is rewritten to an empty array before Gson
                    // binds it, for example "user_list":{} becomes "user_list":[]. Only that exact
                    // text, without spaces, is matched.
                    string = string.replace("\"user_list\":{}", "\"user_list\":[]");
                    return GsonUtil.GsonToBean(string, BvscQueryDefectChecklistEventResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissProgressDialog();
                }

                @Override
                public void onResponse(Object response, int id) {
                    // errno 0 with a non-null result renders the details. errno 2 opens the login
                    // dialog. errno 7 and any other code show the server message: errstr_cn when
                    // GetSystemCurrentVersion returns 0, errstr otherwise.
                    BvscQueryDefectChecklistEventResultBean resultBeanBVSC = (BvscQueryDefectChecklistEventResultBean) response;
                    try {
                        int systemVersion = Utils.GetSystemCurrentVersion();
                        if (resultBeanBVSC != null) {
                            if (resultBeanBVSC.getErrno() == 0) {
                                if (resultBeanBVSC.getResult() != null) {
                                    setUIDetails(resultBeanBVSC.getResult());
                                }
                            } else if (resultBeanBVSC.getErrno() == 2) {
                                Util.showDialogLogin(BvscCasesDefectDetailsActivity.this);
                            } else if (resultBeanBVSC.getErrno() == 7) {
                                if (systemVersion == 0) {
                                    showToast(resultBeanBVSC.getErrstr_cn());
                                } else {
                                    showToast(resultBeanBVSC.getErrstr());
                                }
                            } else {
                                if (systemVersion == 0) {
                                    showToast(resultBeanBVSC.getErrstr_cn());
                                } else {
                                    showToast(resultBeanBVSC.getErrstr());
                                }
                            }
                        } else {
                            showToast("NO DATA");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Exceptions thrown while rendering, for example by setUIDetails, are
                        // caught here and shown as a generic toast.
                        showToast("UnFinished-Unknown Error");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }


    //查询责任人
    private void queryPersonInCharge() {
        // Follows the same login and request pattern as QueryDefectChecklistEvent, but sends only
        // the project id.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean requestBean = new InspectionApplyTypeOfInspectionRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            String s = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0104--查询责任人--上传参数", s);
            OkHttpUtils.postString()
                    .url(NetApi.queryResponsiblePerson)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(s)
                    .build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    dismissProgressDialog();
                    String string = response.body().string();
                    MyLog.loger("CMSC0104--查询责任人--返回值", string);
                    // Applies the same empty user_list rewrite before Gson parsing.
                    string = string.replace("\"user_list\":{}", "\"user_list\":[]");
                    return GsonUtil.GsonToBean(string, InspectionPersonInChargeResultBean.class);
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
                        int systemVersion = Utils.GetSystemCurrentVersion();
                        if (resultBean != null) {
                            if (resultBean.getErrno() == 0) {
                                if (resultBean.getResult() != null) {
                                    // Results are appended without clearing first, so each call
                                    // adds to what earlier calls loaded.
                                    personInChargeBeanList.addAll(resultBean.getResult());
                                    personInChargeExpandableAdapter.notifyDataSetChanged();
                                }
                            } else if (resultBean.getErrno() == 2) {
                                Util.showDialogLogin(BvscCasesDefectDetailsActivity.this);
                            } else if (resultBean.getErrno() == 7) {
                                if (systemVersion == 0) {
                                    showToast(resultBean.getErrstr_cn());
                                } else {
                                    showToast(resultBean.getErrstr());
                                }
                            } else {
                                if (systemVersion == 0) {
                                    showToast(resultBean.getErrstr_cn());
                                } else {
                                    showToast(resultBean.getErrstr());
                                }
                            }
                        } else {
                            showToast("NO DATA");
                        }
                    } catch (Exception e) {
                        // Unlike the other handlers, this one shows a toast but prints no stack
                        // trace.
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
     * Posts the chosen action for this checklist entry. type selects the endpoint, and fileNames
     * holds the uploaded photo names, or null when none were picked.
     */
    private void DealDefectChecklist(String type, List<String> fileNames) {
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscDealDefectChecklistRequestBean requestBean = new BvscDealDefectChecklistRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setApply_id(applyId);
            requestBean.setCheck_id(checkId);
            // The trimmed reply text is sent even when it is empty.
            requestBean.setRemarks(mEtReplyContent.getText().toString().trim());
            // The live selection list is serialised as-is, so the request carries whatever is
            // selected at the moment of submit.
            requestBean.setUser_list(safePersonInBeans_2);
            // Names are joined with "|" and no trailing separator. For example, ["a.jpg", "b.jpg"]
            // gives "a.jpg|b.jpg", and null or an empty list gives "".
            String pic = "";
            if (fileNames != null) {
                for (int i = 0; i < fileNames.size(); i++) {
                    pic += fileNames.get(i);
                    if (i != fileNames.size() - 1) {
                        pic += "|";
                    }
                }
            }
            requestBean.setPic(pic);
            String s = GsonUtil.GsonString(requestBean);

            String url = "";
            // Only the four codes sent from onClick reach this switch: 40 repaired, 41 consultant
            // approval, 42 consultant rejection, 43 session reply.
            switch (type) {
                case "40"://总包修复
                    url = NetApi.MainRepairedEvent;
                    Logger.e("CMSC1040--[小事件]总包修复--上传参数", s);
                    break;
                case "41"://顾问审批通过
                    url = NetApi.ConsultantApproval;
                    Logger.e("CMSC1041--[小事件]顾问审批通过--上传参数", s);
                    break;
                case "42"://顾问拒绝
                    url = NetApi.ConsultantRejected;
                    Logger.e("CMSC1042--[小事件]顾问拒绝--上传参数", s);
                    break;
                case "43"://会话
                    url = NetApi.TheSession;
                    Logger.e("CMSC1043--[小事件]会话--上传参数", s);
                    break;
            }

            OkHttpUtils.postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(s)
                    .build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    dismissProgressDialog();
                    String string = response.body().string();
                    // The response is logged under the same label as the request, then parsed.
                    switch (type) {
                        case "40"://总包修复
                            Logger.e("CMSC1040--[小事件]总包修复--返回值", string);
                            break;
                        case "41"://顾问审批通过
                            Logger.e("CMSC1041--[小事件]顾问审批通过--返回值", string);
                            break;
                        case "42"://顾问拒绝
                            Logger.e("CMSC1042--[小事件]顾问拒绝--返回值", string);
                            break;
                        case "43"://会话
                            Logger.e("CMSC1043--[小事件]会话--返回值", string);
                            break;
                    }
                    return GsonUtil.GsonToBean(string, BvscDealDefectChecklistResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissProgressDialog();
                    e.printStackTrace();
                    // Network failures show a generic toast, and the screen stays open with its
                    // inputs intact.
                    showToast("UnFinished-Unknown Error");
                }

                @Override
                public void onResponse(Object response, int id) {
                    BvscDealDefectChecklistResultBean resultBeanBVSC = (BvscDealDefectChecklistResultBean) response;
                    try {
                        int systemVersion = Utils.GetSystemCurrentVersion();
                        if (resultBeanBVSC != null) {
                            if (resultBeanBVSC.getErrno() == 0) {
                                if (resultBeanBVSC.getResult() != null) {
                                    // The screen closes only when errno is 0 and result is
                                    // non-null. It returns BvscCaseDealDefectChecklistCode as the
                                    // result code to the activity that started it. Otherwise it
                                    // stays open so the action can be retried.
                                    setResult(ConstantValue.BvscCaseDealDefectChecklistCode);
                                    finish();
                                }
                            } else if (resultBeanBVSC.getErrno() == 2) {
                                Util.showDialogLogin(BvscCasesDefectDetailsActivity.this);
                            } else if (resultBeanBVSC.getErrno() == 7) {
                                if (systemVersion == 0) {
                                    showToast(resultBeanBVSC.getErrstr_cn());
                                } else {
                                    showToast(resultBeanBVSC.getErrstr());
                                }
                            } else {
                                if (systemVersion == 0) {
                                    showToast(resultBeanBVSC.getErrstr_cn());
                                } else {
                                    showToast(resultBeanBVSC.getErrstr());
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
}
