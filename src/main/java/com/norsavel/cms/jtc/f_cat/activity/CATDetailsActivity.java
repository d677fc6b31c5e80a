/*
 * Shows one CAT record and lets the user act on it: the record's projectName, projectId and
 * checkId come from intent extras, QueryCATDetails posts the checkId to NetApi.CATDetails, and
 * SetUIDetails fills the views and shows or hides each action button from the server's "1" flags.
 * An action button opens a confirm dialog; confirming sends the photo tiles to UploadingPic, which
 * uploads them through UploadApi when there are any and then calls CATDetailsOperate with the
 * returned strings. CATDetailsOperate posts the action to NetApi.CATDetailsOperate, and on success
 * it resets the inputs and queries the details again. Child screens for picking people, replying
 * as a consultant and taking, choosing or editing photos report back through onActivityResult into
 * three shared lists: mCatReplyContentPerBeans, mDataList and mPhotosList. The operate request
 * reads those lists when it is built.
 */
package com.norsavel.cms.jtc.f_cat.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hzw.doodle.DoodleActivity;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cat.adapter.CATDetailsChecklistNoItemAdapter;
import com.norsavel.cms.jtc.f_cat.adapter.CATDetailsStepAdapter;
import com.norsavel.cms.jtc.f_cat.adapter.CATDetailsWorkLocationAdapter;
import com.norsavel.cms.jtc.f_cat.adapter.CATPerMyListViewAdapter;
import com.norsavel.cms.jtc.f_cat.bean.CATConsultantResultBean;
import com.norsavel.cms.jtc.f_cat.bean.CATDeatilsResultBean;
import com.norsavel.cms.jtc.f_cat.bean.CATDetailsOperateResultBean;
import com.norsavel.cms.jtc.f_cat.bean.CATPersonBean;
import com.norsavel.cms.jtc.f_cat.bean.CATRequestBean;
import com.norsavel.cms.jtc.f_cat.bean.ConsultantTempBean;
import com.norsavel.cms.jtc.f_cat.bean.WorkLocationBean;
import com.norsavel.cms.jtc.f_inspection.bean.DataSuccessBean;
import com.norsavel.cms.jtc.home.adapter.AddPhotoAdapter;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

//CAT详情
public class CATDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Progress dialog text, set in initData and shown by QueryCATDetails and UploadingPic.
     */
    private String msg;
    /**
     * Created on the first upload, and also read inside the upload callback to decode the upload
     * result.
     */
    private UploadApi uploadApi;
    /**
     * Taken from the launching intent; sent in operate requests and handed to the person picker
     * and the edit screen.
     */
    private String projectId;
    private String projectName;
    /**
     * checkId comes from the intent and keys both the detail query and the operate request.
     * DetailsCheckId is copied from each loaded result and stays null until the first successful
     * load; it goes to the consultant reply screen, the edit screen and the step adapter.
     */
    private String checkId,DetailsCheckId;

    private TextView tvProjectName, tvPosition;

    private TextView tvDetailsTitle, tvApplyTime, tvClosedTime, tvAuditDate;
    private LinearLayout llClosedTimeContent;

    /**
     * Backing list held by mCatDetailsWorkLocationAdapter, so SetUIDetails clears and refills this
     * same instance instead of replacing it.
     */
    private List<WorkLocationBean> mWorkLocaitonDatas;
    private LinearLayout mllWorkLocationContent;
    private CATDetailsWorkLocationAdapter mCatDetailsWorkLocationAdapter;
    private LinearLayout llChecklistContent;
    private MyListView checklistListview;
    private MyListView stepListview;

    //回复
    private LinearLayout llReplyContent;
    private EditText mEtReplyContent;
    //按钮布局
    private LinearLayout mllBtnContent;

    //咨询公司回复
    private TextView tvDeadLine;
    private LinearLayout mllConsultantReplyContent;
    private TextView tvAffectedUnit, tvRootCause, tvCorrectiveAction, tvPreventiveMeasures;
    private LinearLayout mllConReplyContent;

    //按钮
    private Button mBtnEdit, mBtnReply, mBtnSend, mBtnClose, mBtnRectify, mBtnVerify, mBtnReturn;

    //责任人
    private CATPerMyListViewAdapter mPerMyListViewAdapter;
    /**
     * Currently selected responsible persons. The picker receives this list and returns a
     * replacement for it, the operate request sends it as user_list, and a successful operation
     * clears it.
     */
    private ArrayList<CATPersonBean.ResultBean.UserListBean> mCatReplyContentPerBeans;
    private MyListView mPerListView;
    private LinearLayout llPerContent;

    //图片
    private AddPhotoAdapter mAddPhotoAdapter;
    /**
     * Photo grid model. Entries with itemType 0 are photos whose getPic value is uploaded on
     * confirm; the itemType 1 entry is the trailing "+" tile, which is never uploaded.
     */
    private List<AddPhotoBean> mPhotosList;

    /**
     * Holds the most recently shown confirm dialog so its Cancel and Confirm listeners can dismiss
     * it.
     */
    private AlertDialog dialog;

    /**
     * Passed to the consultant reply screen and taken back from it; it becomes true when the
     * returned intent lacks the extra.
     */
    private boolean isSave = false;
    /**
     * Consultant reply data as returned by ConsultantActivity. CATDetailsOperate flattens it, but
     * only deal type 5 actually sends it.
     */
    private List<CATConsultantResultBean.ResultBean> mDataList = new ArrayList<>();

    /**
     * Binds every view and listener and builds each adapter on an empty list that later code
     * mutates in place. Later code must keep those list instances, or the adapters stop seeing
     * changes.
     */
    @Override
    public void initView() {
        // 设置标题
        ((TextView) this.findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(this.getResources().getString(R.string.cat_title));
        // 返回
        Button leftMenuBtn = (Button) this.findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftMenuBtn.setVisibility(View.VISIBLE);
        leftMenuBtn.setOnClickListener(this);

        tvProjectName = findViewById(R.id.tv_project_name);
        tvPosition = findViewById(R.id.tv_position);

        tvDetailsTitle = findViewById(R.id.tv_details_title);
        tvApplyTime = findViewById(R.id.tv_apply_time);
        tvClosedTime = findViewById(R.id.tv_closed_time);
        tvAuditDate = findViewById(R.id.tv_audit_date);
        llClosedTimeContent = findViewById(R.id.ll_closed_time_content);

        mWorkLocaitonDatas = new ArrayList<>();
        mllWorkLocationContent = findViewById(R.id.ll_worklocation_content);
        RecyclerView worklocationMyListView = (RecyclerView) findViewById(R.id.worklocation_listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        worklocationMyListView.setLayoutManager(linearLayoutManager);
        // The adapter keeps a reference to mWorkLocaitonDatas and renders one row per
        // WorkLocationBean parsed from the record's position JSON.
        mCatDetailsWorkLocationAdapter = new CATDetailsWorkLocationAdapter(R.layout.adapter_cat_details_worklocation_item, mWorkLocaitonDatas);
        worklocationMyListView.setAdapter(mCatDetailsWorkLocationAdapter);

        llChecklistContent = findViewById(R.id.ll_checklist_content);
        checklistListview = findViewById(R.id.checklist_listview);
        stepListview = findViewById(R.id.stepList);

        llReplyContent = findViewById(R.id.ll_reply_content);
        mEtReplyContent = findViewById(R.id.et_reply_content);

        mllBtnContent = findViewById(R.id.ll_btn_content);
        tvDeadLine = findViewById(R.id.tv_dead_line);
        mllConsultantReplyContent = findViewById(R.id.ll_consultant_reply_content);
        tvAffectedUnit = findViewById(R.id.tv_affected_unit);
        tvRootCause = findViewById(R.id.tv_root_cause);
        tvCorrectiveAction = findViewById(R.id.tv_corrective_action);
        tvPreventiveMeasures = findViewById(R.id.tv_preventive_measures);
        mllConReplyContent = findViewById(R.id.ll_con_reply_content);
        TextView tvConReply = findViewById(R.id.tv_con_reply);
        tvConReply.setOnClickListener(this);

        mBtnEdit = findViewById(R.id.btn_edit);
        mBtnEdit.setOnClickListener(this);
        mBtnReply = findViewById(R.id.btn_reply);
        mBtnReply.setOnClickListener(this);
        mBtnSend = findViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(this);
        mBtnClose = findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(this);
        mBtnRectify = findViewById(R.id.btn_rectify);
        mBtnRectify.setOnClickListener(this);
        mBtnVerify = findViewById(R.id.btn_verify);
        mBtnVerify.setOnClickListener(this);
        mBtnReturn = findViewById(R.id.btn_return);
        mBtnReturn.setOnClickListener(this);

        //责任人
        TextView mBtnAddPer = findViewById(R.id.add_per_btn);
        mBtnAddPer.setOnClickListener(this);
        mPerListView = (MyListView) findViewById(R.id.listview_person);
        llPerContent=findViewById(R.id.ll_per_content);
        mCatReplyContentPerBeans = new ArrayList<>();
        // The adapter reads mCatReplyContentPerBeans directly, so onActivityResult and the success
        // path only need notifyDataSetChanged after they change it.
        mPerMyListViewAdapter = new CATPerMyListViewAdapter(mCatReplyContentPerBeans);
        mPerListView.setAdapter(mPerMyListViewAdapter);

        //图片
        RecyclerView mRvPhotoView = (RecyclerView) findViewById(R.id.rv_photo_view);
        mPhotosList = new ArrayList<>();
        mRvPhotoView.setLayoutManager(new GridLayoutManager(this, 3));
        mAddPhotoAdapter = new AddPhotoAdapter(mPhotosList, this, 9);
        mRvPhotoView.setAdapter(mAddPhotoAdapter);
        // One listener handles all three child views of a photo tile, and position is used
        // directly as an index into mPhotosList.
        mAddPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_add_photo:  //添加图片
                        Logger.e("添加照片", "添加照片");
                        PhotoSelectUtils.showPhotoSelectionDialog(CATDetailsActivity.this, 3);
                        break;
                    case R.id.iv_del_photo: //删除图片
                        Logger.e("删除照片", "删除照片");
                        // Removing a photo shifts the later entries, including the "+" tile, down
                        // by one; notifyDataSetChanged then redraws the whole grid.
                        mPhotosList.remove(position);
                        mAddPhotoAdapter.notifyDataSetChanged();
                        break;
                    case R.id.iv_photo: //图片编辑
                        Logger.e("图片编辑", "图片编辑");
                        String path = mPhotosList.get(position).getPic();
                        // The position travels to the editor and comes back under ImageEditorCode,
                        // so PhotoUtils.ImageShow knows which tile to update.
                        PhotoSelectUtils.ImageEditor(CATDetailsActivity.this, path, position);
                        break;
                }
            }
        });

        mRvPhotoView.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // The launching intent must carry extras. Otherwise bundle is null and the getString calls
        // below throw before anything loads.
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        checkId = bundle.getString("checkId");
        tvProjectName.setText(projectName);

        Logger.e("projectId", projectId + "");
        Logger.e("projectName", projectName + "");
        Logger.e("checkId", checkId + "");
        //查询详情
        QueryCATDetails();

        //加上+图标
        AddPhotoBean addPhotoBean = new AddPhotoBean();
        addPhotoBean.setItemType(1);//最后一个item
        addPhotoBean.setPhotoTitle("");
        addPhotoBean.setPic("");
        mPhotosList.add(addPhotoBean);
        mAddPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.add_per_btn:
                //责任人
                Intent intentAddPer = new Intent(this, CATApplyAddPersonActivity.class);
                Bundle bundleAddPer = new Bundle();
                bundleAddPer.putString("projectId", projectId);
                // Sends the current selection to CATApplyAddPersonActivity; the list it returns
                // under personLiableSeletedCode replaces this one in onActivityResult.
                bundleAddPer.putSerializable("list", mCatReplyContentPerBeans);
                intentAddPer.putExtras(bundleAddPer);
                startActivityForResult(intentAddPer, ConstantValue.personLiableSeletedCode);
                break;
            case R.id.tv_con_reply:
                //咨询公司回复
                Intent intentConsultantReply = new Intent(this, ConsultantActivity.class);
                Bundle bundleConsultantReply = new Bundle();
                // DetailsCheckId is used here, so the consultant screen receives null if the
                // details have not loaded yet.
                bundleConsultantReply.putString("check_id", DetailsCheckId);
                bundleConsultantReply.putString("step", "");
                bundleConsultantReply.putBoolean("isSave", isSave);
                // mDataList is an ArrayList, so the cast to Serializable holds. Passing both
                // isSave and the data lets the reply screen start from what it returned last time.
                bundleConsultantReply.putSerializable("datas", (Serializable) mDataList);
                intentConsultantReply.putExtras(bundleConsultantReply);
                startActivityForResult(intentConsultantReply, ConstantValue.CATConsultantReplyConde);
                break;
            case R.id.btn_edit://编辑
                // Opens CATApplyActivity in edit mode ("1") for the loaded record and finishes
                // this screen, so the details are not refreshed here after editing.
                Intent intentEdit = new Intent(mContext, CATApplyActivity.class);
                intentEdit.putExtra("projectId", projectId);
                intentEdit.putExtra("projectName", projectName);
                //1-编辑
                intentEdit.putExtra("OpreateType", "1");
                intentEdit.putExtra("checkId", DetailsCheckId);
                startActivity(intentEdit);
                finish();
                break;
            case R.id.btn_reply://回复
                showConfirmDialog(0);
                break;
            case R.id.btn_send://发送
                showConfirmDialog(2);
                break;
            case R.id.btn_close://关闭
                showConfirmDialog(6);
                break;
            case R.id.btn_rectify://整改
                showConfirmDialog(4);
                break;
            case R.id.btn_verify://验证
                showConfirmDialog(5);
                break;
            case R.id.btn_return://返回
                showConfirmDialog(3);
                break;
        }
    }

    /**
     * Only the codes 0, 2, 3, 4, 5 and 6 reach UploadingPic when Confirm is tapped. Any other code
     * just closes the dialog.
     */
    public void showConfirmDialog(final int btnOperate) {
        final View view = LayoutInflater.from(this).inflate(R.layout.obs_confirm_dialog, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        TextView mTvDialogCancle = (TextView) view.findViewById(R.id.tv_dialog_cancle);
        TextView mTvDialogConfirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        // builder.show() both displays the dialog and returns it. Storing the result in the field
        // lets the listeners attached after this line dismiss it.
        dialog = builder.show();
        mTvDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mTvDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取选择的图片路径
                List<String> PathsBase64 = new ArrayList<>();
                for (int i = 0; i < mPhotosList.size(); i++) {
                    if (mPhotosList.get(i).getItemType() == 0) {
                        PathsBase64.add(mPhotosList.get(i).getPic());
                    }
                }
                if (btnOperate == 0) {
                    UploadingPic(0, PathsBase64);
                } else if (btnOperate == 2) {
                    UploadingPic(2, PathsBase64);
                } else if (btnOperate == 3) {
                    UploadingPic(3, PathsBase64);
                } else if (btnOperate == 4) {
                    UploadingPic(4, PathsBase64);
                } else if (btnOperate == 5) {
                    UploadingPic(5, PathsBase64);
                } else if (btnOperate == 6) {
                    UploadingPic(6, PathsBase64);
                }
                // UploadingPic only starts asynchronous work, so the dialog closes right away
                // while the upload or request continues with its own progress handling.
                dialog.dismiss();
            }
        });
    }

    /**
     * 拍照、选图、编辑图片、选择责任人及咨询公司回复之后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch matches a request code. Camera, person and consultant results also require
        // the result code to equal the request code; the gallery branch checks only that data is
        // non-null.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.takePhotoCode
                && resultCode == com.norsavel.lib_commons.utils.ConstantValue.takePhotoCode) {
            // 返回拍照之后的照片路
            String path = data.getStringExtra("image_path");
            Logger.e("拍照的回调==", path);
            PhotoSelectUtils.DealTakePhoto(Utils.DealTakePhoto(mContentResolver, path), path);
            Logger.e("path==" + path);
            // The camera path is wrapped in a one-element list so it goes through the same
            // compression call as gallery picks, with mPhotosList and its adapter.
            ArrayList<String> images = new ArrayList<>();
            images.add(path);
            PhotoUtils.ImageLubanCompression(CATDetailsActivity.this, images, mPhotosList, mAddPhotoAdapter);
        } else if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.CopyWeChatImageSelector && data != null) {
            // If select_result is missing, images.toString() throws NullPointerException; the
            // catch prints it and the grid stays unchanged.
            try {
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                Logger.e("images", images.toString());
                PhotoUtils.ImageLubanCompression(CATDetailsActivity.this, images, mPhotosList, mAddPhotoAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.ImageEditorCode) {
            if (resultCode == RESULT_OK) {
                String newPhotoPath = data.getStringExtra("key_image_path");
                // Defaults to -1 when the editor result carries no position.
                int position = data.getIntExtra("position", -1);
                PhotoUtils.ImageShow(newPhotoPath, mPhotosList, mAddPhotoAdapter, position);
            } else if (resultCode == DoodleActivity.RESULT_ERROR) {
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == ConstantValue.personLiableSeletedCode && resultCode == ConstantValue.personLiableSeletedCode) {
            //责任人
            if (mCatReplyContentPerBeans.size() > 0) {
                mCatReplyContentPerBeans.clear();
            }
            ArrayList<CATPersonBean.ResultBean.UserListBean> array = (ArrayList<CATPersonBean.ResultBean.UserListBean>) data.getSerializableExtra("list");
            mCatReplyContentPerBeans.addAll(array);
            if (mCatReplyContentPerBeans.size() > 0) {
                mPerListView.setVisibility(View.VISIBLE);
                llPerContent.setVisibility(View.VISIBLE);
            } else {
                mPerListView.setVisibility(View.GONE);
                llPerContent.setVisibility(View.GONE);
            }
            mPerMyListViewAdapter.notifyDataSetChanged();
        } else if (requestCode == ConstantValue.CATConsultantReplyConde && resultCode == ConstantValue.CATConsultantReplyConde) {
            //咨询公司回复
            if (mDataList.size() > 0) {
                mDataList.clear();
            }
            isSave = data.getBooleanExtra("isSave", true);
            mDataList.addAll((Collection<? extends CATConsultantResultBean.ResultBean>) data.getSerializableExtra("datas"));
        }
    }

    /**
     * Runs on each successful detail response, after the first load and after every successful
     * operation. It rebuilds the checklist and step adapters each time but reuses the
     * work-location list.
     */
    private void SetUIDetails(final CATDeatilsResultBean.ResultBean resultBean) {
        // Set first because the step adapter created further down in this method receives it.
        DetailsCheckId=resultBean.getCheck_id();
        tvDetailsTitle.setText(resultBean.getTitle());

        // The close time row appears only when the server sends a non-empty close time. Any string
        // flag or field read in this method that is null throws, and onResponse's catch turns that
        // into the unknown-error toast.
        if (!resultBean.getClose_time().isEmpty()) {
            llClosedTimeContent.setVisibility(View.VISIBLE);
        } else {
            llClosedTimeContent.setVisibility(View.GONE);
        }

        String applyTime;
        String closeTime;
        String deadLine;
        String auditDate;
        // With version 0 the server date strings are shown unchanged. Otherwise apply and close
        // times go through CNStr2ENStr, while deadline and audit date go through
        // CNStr2ENStrNoTime.
        if (Utils.GetSystemCurrentVersion() == 0) {
            tvApplyTime.setText(resultBean.getApply_time());
            tvClosedTime.setText(resultBean.getClose_time());
            tvDeadLine.setText(resultBean.getDeadline());
            tvAuditDate.setText(resultBean.getAudit_date());
        } else {
            applyTime = DateFormatUtils.CNStr2ENStr(resultBean.getApply_time());
            tvApplyTime.setText(applyTime);
            closeTime = DateFormatUtils.CNStr2ENStr(resultBean.getClose_time());
            tvClosedTime.setText(closeTime);
            deadLine = DateFormatUtils.CNStr2ENStrNoTime(resultBean.getDeadline());
            tvDeadLine.setText(deadLine);
            auditDate = DateFormatUtils.CNStr2ENStrNoTime(resultBean.getAudit_date());
            tvAuditDate.setText(auditDate);
        }
        // position is a JSON array string. An empty string skips this block entirely, so the
        // section keeps whatever visibility and rows it had before.
        if (!resultBean.getPosition().isEmpty()) {
            List<WorkLocationBean> list = GsonUtil.parseString2List(resultBean.getPosition(), WorkLocationBean.class);
            if (list.size() > 0) {
                mllWorkLocationContent.setVisibility(View.VISIBLE);
                mWorkLocaitonDatas.clear();
                mWorkLocaitonDatas.addAll(list);
                mCatDetailsWorkLocationAdapter.notifyDataSetChanged();
            } else {
                mllWorkLocationContent.setVisibility(View.GONE);
            }
        }

        // The consultant reply entry row shows only when consultant_input_flag is exactly "1".
        if (resultBean.getConsultant_input_flag().equals("1")) {
            mllConReplyContent.setVisibility(View.VISIBLE);
        } else {
            mllConReplyContent.setVisibility(View.GONE);
        }

        final List<CATDeatilsResultBean.ResultBean.DocListBean> checklistlist = resultBean.getDoc_list();
        // With an empty doc list the old adapter stays attached but the section is hidden. The
        // click listener below is set either way and reads the list captured here.
        if (checklistlist.size() > 0) {
            llChecklistContent.setVisibility(View.VISIBLE);
            CATDetailsChecklistNoItemAdapter adapter = new CATDetailsChecklistNoItemAdapter(checklistlist);
            checklistListview.setAdapter(adapter);
        } else {
            llChecklistContent.setVisibility(View.GONE);
        }
        //checklist  item点击事件
        checklistListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the check_id and checklist_id from this response, so each click opens the
                // item the row was built from.
                Intent intent = new Intent(CATDetailsActivity.this, CATChecklistNoItemDeatilsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("checkId", resultBean.getCheck_id());
                bundle.putString("checklistId", checklistlist.get(position).getChecklist_id());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        CATDetailsStepAdapter adapter = new CATDetailsStepAdapter(resultBean, this, DetailsCheckId);
        stepListview.setAdapter(adapter);

        // The reply area shows when any of the six action flags is "1"; the edit flag alone does
        // not show it.
        if (resultBean.getReply().equals("1") || resultBean.getForward_btn().equals("1") || resultBean.getClose_btn().equals("1") || resultBean.getRectify_btn().equals("1") ||
                resultBean.getVerify_btn().equals("1") || resultBean.getReturn_btn().equals("1")) {
            llReplyContent.setVisibility(View.VISIBLE);
            mllBtnContent.setVisibility(View.VISIBLE);
        } else {
            llReplyContent.setVisibility(View.GONE);
            mllBtnContent.setVisibility(View.VISIBLE);
        }

        //编辑
        if (resultBean.getEdit_btn().equals("1")) {
            mBtnEdit.setVisibility(View.VISIBLE);
        } else {
            mBtnEdit.setVisibility(View.GONE);
        }
        //回复
        if (resultBean.getReply().equals("1")) {
            mBtnReply.setVisibility(View.VISIBLE);
        } else {
            mBtnReply.setVisibility(View.GONE);
        }
        //发送
        if (resultBean.getForward_btn().equals("1")) {
            mBtnSend.setVisibility(View.VISIBLE);
        } else {
            mBtnSend.setVisibility(View.GONE);
        }
        //关闭
        if (resultBean.getClose_btn().equals("1")) {
            mBtnClose.setVisibility(View.VISIBLE);
        } else {
            mBtnClose.setVisibility(View.GONE);
        }
        //整改
        if (resultBean.getRectify_btn().equals("1")) {
            mBtnRectify.setVisibility(View.VISIBLE);
        } else {
            mBtnRectify.setVisibility(View.GONE);
        }
        //验证
        if (resultBean.getVerify_btn().equals("1")) {
            mBtnVerify.setVisibility(View.VISIBLE);
        } else {
            mBtnVerify.setVisibility(View.GONE);
        }
        //返回
        if (resultBean.getReturn_btn().equals("1")) {
            mBtnReturn.setVisibility(View.VISIBLE);
        } else {
            mBtnReturn.setVisibility(View.GONE);
        }
    }

    //查询CAT详情
    private void QueryCATDetails() {
        // Paired with dismissProgressDialog in parseNetworkResponse, onError or the outer catch.
        // That is why the success path in CATDetailsOperate can leave dismissing to this query.
        showProgressDialog(msg);
        try {
            // The login bean is a serialized string kept in preferences. If it fails to
            // deserialize, or is null, control goes to the outer catch, which dismisses the
            // progress dialog and shows a toast.
            LoginBean mLoginbean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            CATRequestBean mCATRequest = new CATRequestBean();
            mCATRequest.setUid(mLoginbean.getUid());
            mCATRequest.setToken(mLoginbean.getToken());
            mCATRequest.setCheck_id(checkId);
            String jsonInfo = GsonUtil.GsonString(mCATRequest);
            // 日志中隐去token
            String token = mLoginbean.getToken();
            // Every occurrence of the token is masked before logging. The empty-token guard
            // matters because String.replace with an empty target would insert "***" between every
            // character.
            String logInfo = (token == null || token.isEmpty()) ? jsonInfo : jsonInfo.replace(token, "***");
            Logger.e("CMSC0303--查询CAT详情--上传参数", logInfo);
            OkHttpUtils.postString()//
                    .url(NetApi.CATDetails)//
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))//
                    .content(jsonInfo)//
                    .build()
                    .execute(new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("CMSC0303--查询CAT详情--返回值", string);
                            // The result is handed to onResponse as Object and cast back there. A
                            // body that fails to parse ends up in onError.
                            return GsonUtil.GsonToBean(string, CATDeatilsResultBean.class);
                        }
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            CATDeatilsResultBean ResultInfo = (CATDeatilsResultBean) response;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (ResultInfo != null) {
                                    // 0代表正常
                                    if (ResultInfo.getErrno() == 0) {
                                        CATDeatilsResultBean.ResultBean result = ResultInfo.getResult();
                                        SetUIDetails(result);

                                        // 2代表token过期
                                    } else if (ResultInfo.getErrno() == 2) {
                                        Util.showDialogLogin(CATDetailsActivity.this);
                                    } else if (ResultInfo.getErrno() == 7) {
                                        if (version == 0) {
                                            showToast(ResultInfo.getErrstr_cn());
                                        } else {
                                            showToast(ResultInfo.getErrstr());
                                        }
                                    } else {
                                        if (version == 0) {
                                            showToast(ResultInfo.getErrstr_cn());
                                        } else {
                                            showToast(ResultInfo.getErrstr());
                                        }
                                    }
                                } else {
                                    // A null parse result shows "NO DATA" and leaves the views
                                    // unchanged.
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception exception) {
            exception.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }
    }

    private void UploadingPic(final int btnOperate, final List<String> pathsBase64s) {
        // With at least one photo, the upload runs first and the operation uses the strings it
        // returns. With none, the operation is sent at once with null, which CATDetailsOperate
        // turns into an empty pic field.
        if (pathsBase64s.size() > 0) {
            // The UploadApi instance is created once and reused for later uploads. The progress
            // dialog is shown for every upload.
            showProgressDialog(msg);
            if (uploadApi == null) {
                uploadApi = new UploadApi();
            }
            uploadApi.request(pathsBase64s, new UploadApi.IMAGEResultBack() {
                @Override
                public void onSuccess(final JSONObject jsonObject) {
                    // UI work from the upload callback is posted to the main thread, because the
                    // callback thread is not assumed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                // uploadApi.response yields either a List of strings, which is
                                // passed on as the pic list, or a DataSuccessBean, which counts as
                                // a failed upload.
                                Object response = uploadApi.response(jsonObject);
                                if (response instanceof List) {
                                    List<String> data = (List<String>) response;
                                    // An empty returned list dismisses the progress dialog and
                                    // sends no operation.
                                    if (data.size() > 0) {
                                        if (btnOperate == 0) {
                                            CATDetailsOperate(0, data);
                                        } else if (btnOperate == 2) {
                                            CATDetailsOperate(2, data);
                                        } else if (btnOperate == 3) {
                                            CATDetailsOperate(3, data);
                                        } else if (btnOperate == 4) {
                                            CATDetailsOperate(4, data);
                                        } else if (btnOperate == 5) {
                                            CATDetailsOperate(5, data);
                                        } else if (btnOperate == 6) {
                                            CATDetailsOperate(6, data);
                                        }
                                    } else {
                                        dismissProgressDialog();
                                    }
                                } else if (response instanceof DataSuccessBean) {
                                    dismissProgressDialog();
                                    showToast(getString(R.string.picture_fail));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                showToast(getString(R.string.picture_fail));
                            }
                        }
                    });
                }

                @Override
                public void OnFail(String errorCode, final String errorMessage) {
                    // The progress dialog is dismissed before the failure toast is posted. No
                    // operation is sent, so the user's inputs stay for a retry.
                    dismissProgressDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.picture_fail));
                        }
                    });
                    Logger.e("error", "图片上传失败（网络超时或未知原因）：" + errorCode);
                }
            });

        } else {
            // The same code mapping as in showConfirmDialog, but with no photos to upload.
            if (btnOperate == 0) {
                CATDetailsOperate(0, null);
            } else if (btnOperate == 2) {
                CATDetailsOperate(2, null);
            } else if (btnOperate == 3) {
                CATDetailsOperate(3, null);
            } else if (btnOperate == 4) {
                CATDetailsOperate(4, null);
            } else if (btnOperate == 5) {
                CATDetailsOperate(5, null);
            } else if (btnOperate == 6) {
                CATDetailsOperate(6, null);
            }
        }
    }

    /**
     * Builds and posts one operate request for dealType. It combines the stored login and user
     * info, the reply text, the selected persons, the consultant input (deal type 5 only) and the
     * "|"-joined upload results. A successful response resets the inputs and reloads the record.
     */
    private void CATDetailsOperate(final int dealType, List<String> data) {
        //操作期间先屏蔽按钮，若失败了，再打开
        setReplyButtonEnabled(false);

        try {
            LoginBean mLoginbean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean mUserInfobean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            CATRequestBean mCATRequest = new CATRequestBean();
            mCATRequest.setUid(mLoginbean.getUid());
            mCATRequest.setToken(mLoginbean.getToken());
            mCATRequest.setCompany_id(mUserInfobean.getCompany_id());
            mCATRequest.setProject_id(projectId);
            // The intent's checkId is sent here rather than DetailsCheckId, which comes from the
            // loaded record.
            mCATRequest.setCheck_id(checkId);
            mCATRequest.setDescription(mEtReplyContent.getText().toString());
            mCATRequest.setUser_list(mCatReplyContentPerBeans);
            // Sent as a string. Example: 5 becomes "5".
            mCATRequest.setDeal_type(dealType + "");

            // Flattens mDataList's three levels into one list of forms. Example: two results, each
            // with one item holding two forms, give four entries in order.
            final List<CATConsultantResultBean.ResultBean.ItemListBean.FormListBean> mTempDatas = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                for (int j = 0; j < mDataList.get(i).getItem_list().size(); j++) {
                    for (int k = 0; k < mDataList.get(i).getItem_list().get(j).getForm_list().size(); k++) {
                        mTempDatas.add(mDataList.get(i).getItem_list().get(j).getForm_list().get(k));
                    }
                }
            }
            Logger.e("mTempDatas.size()==", mTempDatas.size() + "");
            Logger.e("mTempDatas.toString()==", mTempDatas.toString() + "");

            Logger.e("修改后-----", "----------修改后------------");
            List<ConsultantTempBean> mTempDatas1 = new ArrayList<>();
            for (int i = 0; i < mTempDatas.size(); i++) {
                ConsultantTempBean mConsultantTempBean = new ConsultantTempBean();
                mConsultantTempBean.setChecklist_id(mTempDatas.get(i).getChecklist_id());
                // item_id is sent as condition_id, and concatenating with "" turns it into a
                // string.
                mConsultantTempBean.setCondition_id(mTempDatas.get(i).getItem_id() + "");
                mConsultantTempBean.setAffected_unit(mTempDatas.get(i).getAffected_unit());
                mConsultantTempBean.setRoot_cause(mTempDatas.get(i).getRoot_cause());
                mConsultantTempBean.setCorrective_action(mTempDatas.get(i).getCorrective_action());
                mConsultantTempBean.setPreventive_measures(mTempDatas.get(i).getPreventive_measures());
                mTempDatas1.add(mConsultantTempBean);
            }
            Logger.e("mTempDatas1.toString()==", mTempDatas1.toString() + "");

            //dealType 5-验证
            mCATRequest.setConsultant_input(dealType == 5 ? GsonUtil.GsonString(mTempDatas1) : "");
            // Joins the upload results with "|" and no trailing separator. Example: ["a","b","c"]
            // gives "a|b|c", one entry gives "a", and null gives "".
            String mImagePath = "";
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    mImagePath = mImagePath + data.get(i);
                    if (i != (data.size() - 1)) {
                        mImagePath = mImagePath + "|";
                    }
                }
            }
            mCATRequest.setPic(mImagePath);
            // Location fields are always sent empty from this screen.
            mCATRequest.setLongitude("");
            mCATRequest.setLatitude("");
            mCATRequest.setAddress("");
            String jsonInfo = GsonUtil.GsonString(mCATRequest);
            // 日志中隐去token
            String token = mLoginbean.getToken();
            // The token is masked the same way as in QueryCATDetails.
            String logInfo = (token == null || token.isEmpty()) ? jsonInfo : jsonInfo.replace(token, "***");
            Logger.e("CMSC0304--CAT操作--上传参数", logInfo);
            OkHttpUtils.postString()//
                    .url(NetApi.CATDetailsOperate)//
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))//
                    .content(jsonInfo)//
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Unlike the detail query, this does not dismiss the progress dialog.
                            // On success, the follow-up QueryCATDetails shows it and dismisses it
                            // again.
                            String string = response.body().string();
                            MyLog.loger("CMSC0304--CAT操作--返回值", string);
                            return GsonUtil.GsonToBean(string, CATDetailsOperateResultBean.class);
                        }
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            setReplyButtonEnabled(true);
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // The buttons are enabled again before the response is checked, so
                            // every outcome leaves them usable. The repeated calls in the branches
                            // below have no further effect.
                            setReplyButtonEnabled(true);
                            CATDetailsOperateResultBean ResultInfo = (CATDetailsOperateResultBean) response;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (ResultInfo != null) {
                                    // 0代表正常
                                    if (ResultInfo.getErrno() == 0) {
                                        //清空输入的数据
                                        mCatReplyContentPerBeans.clear();
                                        mPerMyListViewAdapter.notifyDataSetChanged();
                                        llPerContent.setVisibility(View.GONE);
                                        mEtReplyContent.setText("");

                                        if (mPhotosList.size() > 0) {
                                            mPhotosList.clear();
                                        }
                                        AddPhotoBean addPhotoBean = new AddPhotoBean();
                                        addPhotoBean.setItemType(1);//最后一个item
                                        addPhotoBean.setPhotoTitle("");
                                        addPhotoBean.setPic("");
                                        mPhotosList.add(addPhotoBean);
                                        mAddPhotoAdapter.notifyDataSetChanged();

                                        QueryCATDetails();
                                        // 2代表token过期
                                    } else if (ResultInfo.getErrno() == 2) {
                                        setReplyButtonEnabled(true);
                                        Util.showDialogLogin(CATDetailsActivity.this);
                                    } else if (ResultInfo.getErrno() == 7) {
                                        setReplyButtonEnabled(true);
                                        if (version == 0) {
                                            showToast(ResultInfo.getErrstr_cn());
                                        } else {
                                            showToast(ResultInfo.getErrstr());
                                        }
                                    } else {
                                        setReplyButtonEnabled(true);
                                        if (version == 0) {
                                            showToast(ResultInfo.getErrstr_cn());
                                        } else {
                                            showToast(ResultInfo.getErrstr());
                                        }
                                    }
                                } else {
                                    setReplyButtonEnabled(true);
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                setReplyButtonEnabled(true);
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception exception) {
            // Errors while building the request, such as missing stored login or user info, only
            // enable the buttons again and print the trace; no toast is shown.
            setReplyButtonEnabled(true);
            exception.printStackTrace();
        }
    }

    /**
     * Covers the six action buttons that lead to CATDetailsOperate. The edit button and the
     * add-person button are not affected.
     */
    private void setReplyButtonEnabled(boolean enabled) {
        mBtnReply.setEnabled(enabled);
        mBtnSend.setEnabled(enabled);
        mBtnClose.setEnabled(enabled);
        mBtnRectify.setEnabled(enabled);
        mBtnVerify.setEnabled(enabled);
        mBtnReturn.setEnabled(enabled);
    }

    /**
     * 布局id
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_catdetails;
    }
}
