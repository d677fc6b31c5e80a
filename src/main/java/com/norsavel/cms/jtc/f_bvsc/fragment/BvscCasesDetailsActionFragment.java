/*
 * Runs the action tab of a case-details screen. It lists the case's defect checklist, lets the
 * user pick an access date and send it for the owner update, and lets the user attach photos and
 * submit the case acknowledgement. The host activity passes checklist data and flags through
 * refreshDefectListData, which decides which controls are visible for the given status. Camera,
 * picker and editor results come back through onActivityResult into mPhotosList, which ends with
 * an add-photo tile. Submitting uploads the real photos through UploadApi first, then posts the
 * returned picture paths with the acknowledgement; both requests finish the host activity when the
 * server returns errno 0.
 */
package com.norsavel.cms.jtc.f_bvsc.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hzw.doodle.DoodleActivity;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesApplyAndDetailsActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesDefectDetailsActivity;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscCasesDefectListAdapter;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscAcknowLedgeRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscAcknowLedgeResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDefectDetailsResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscNotifySubConResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscUpdateOwnerRequestBean;
import com.norsavel.cms.jtc.home.adapter.AddPhotoAdapter;
import com.norsavel.cms.jtc.home.bean.DataSuccessBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.Config;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.PhotoUtils;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.UploadApi;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.cms.jtc.view.ScrollViewAddViewPager;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.bean.AddPhotoBean;
import com.norsavel.lib_commons.utils.Common;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.PhotoSelectUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.utils.calendarselection.MonthDateView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.utils.HttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Takes a pager and a status string; refreshDefectListData compares the status with "01" to choose
 * between the access-date controls and the close-case controls. The three action TextViews share
 * the single onClick below.
 */
public class BvscCasesDetailsActionFragment extends BaseVisibleInitFragment implements View.OnClickListener {

    private List<Integer> list;
    private TextView mTvAccessDate;
    private TextView mTvUpdateOwner;
    /**
     * Empty until a date is picked in the calendar dialog; onClick refuses the owner update while
     * it is empty, and UpdateOwner sends this value as access_date.
     */
    private String mAccessDate = "";
    /**
     * Held so the date-click callback can dismiss the dialog that showDateDialog opened; it is
     * reassigned each time the dialog opens.
     */
    private AlertDialog dialog;
    private ImageView iv_left;
    private MonthDateView monthDateView;
    private ImageView iv_right;
    private TextView tv_date;
    private TextView tv_week;
    private BvscCasesDefectListAdapter rvListAdapter;
    /**
     * Backing list shared with rvListAdapter; refreshDefectListData replaces its contents in place
     * so the adapter keeps the same reference.
     */
    private List<BvscDefectDetailsResultBean.ResultBean.ItemsBean> mDataList;
    /**
     * Photo grid items: type 0 entries hold a picture path, and the type 1 entry added in initData
     * is the add-photo tile. SubmitData uploads only the type 0 entries.
     */
    private List<AddPhotoBean> mPhotosList;
    private AddPhotoAdapter mAddPhotoAdapter;
    private ScrollViewAddViewPager mNsvpContent;
    private LinearLayout mllUpdateOwnerContent;
    /**
     * Compared with "01" in refreshDefectListData; the no-argument constructor sets it to the
     * empty string, which takes the other branch.
     */
    private String status;
    private LinearLayout mllPhotosContent;
    private TextView mTvAcknowledge;
    /**
     * Created on the first submission that has photos and reused afterwards, both to send the
     * upload and to parse its response.
     */
    private UploadApi uploadApi;
    /**
     * Reused across submissions; SubmitData clears it before gathering paths so an earlier
     * attempt's paths are not sent again.
     */
    private List<String> fileStr = new ArrayList<>();
    protected ContentResolver mContentResolver;
    /**
     * Progress dialog text, set in initData and shown by every network call in this class.
     */
    private String msg;
    /**
     * Read from the fragment arguments in initData together with projectId and applyId; all three
     * go to the defect detail screen and into both requests.
     */
    private String projectName;
    private String projectId;
    private String applyId;

    /**
     * Delegates with no pager and an empty status, so initView skips the pager registration.
     */
    public BvscCasesDetailsActionFragment() {
        this(null, "");
    }

    public BvscCasesDetailsActionFragment(ScrollViewAddViewPager mNsvpContent, String status) {
        this.mNsvpContent = mNsvpContent;
        this.status = status;
    }

    @Override
    public int getContentViewLayoutId() {
        list = new ArrayList<>();
        list.add(10);
        list.add(12);
        list.add(15);
        list.add(15);
        list.add(16);
        return R.layout.fragment_bvsc_cases_details_action;
    }

    @Override
    public void initView(View view) {
        // Kept for Utils.DealTakePhoto when a camera result arrives.
        mContentResolver = getActivity().getContentResolver();
        // Registers this page's view at pager position 0; skipped when no pager was given.
        if (mNsvpContent != null) {
            mNsvpContent.setObjectForPosition(view, 0);
        }
        mTvAccessDate = (TextView) view.findViewById(R.id.tv_access_date);
        mTvAccessDate.setOnClickListener(this);
        mTvUpdateOwner = (TextView) view.findViewById(R.id.tv_update_owner);
        mTvUpdateOwner.setOnClickListener(this);
        mTvAcknowledge = (TextView) view.findViewById(R.id.tv_acknowledge);
        mTvAcknowledge.setOnClickListener(this);
        mllUpdateOwnerContent = (LinearLayout) view.findViewById(R.id.ll_update_owner_content);

        RecyclerView mRvList = (RecyclerView) view.findViewById(com.norsavel.lib_commons.R.id.rv_list);//获取id
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(linearLayoutManager);
        mDataList = new ArrayList<>();
        rvListAdapter = new BvscCasesDefectListAdapter(R.layout.adapter_add_defect_item, mDataList);
        mRvList.setAdapter(rvListAdapter);
        rvListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.main:
                        Intent intent = new Intent(getActivity(), BvscCasesDefectDetailsActivity.class);
                        intent.putExtra("projectName", projectName);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("applyId", applyId);
                        // The tapped row's check_id identifies the defect for the detail screen.
                        intent.putExtra("checkId", mDataList.get(position).getCheck_id());
                        // The result comes back to onActivityResult under
                        // BvscCaseDealDefectChecklistCode, where a matching result code refreshes
                        // the host activity.
                        startActivityForResult(intent, ConstantValue.BvscCaseDealDefectChecklistCode);
                        break;
                }
            }
        });

        mllPhotosContent = (LinearLayout) view.findViewById(R.id.ll_photos_content);
        RecyclerView mRvPhotoList = (RecyclerView) view.findViewById(R.id.rv_photo_list_view);//获取idRecycleView
        mPhotosList = new ArrayList<>();
        mRvPhotoList.setLayoutManager(new GridLayoutManager(getActivity(), 3));//创建并设置Adapter
        mAddPhotoAdapter = new AddPhotoAdapter(mPhotosList, getActivity(), 9);
        mRvPhotoList.setAdapter(mAddPhotoAdapter);
        mAddPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_add_photo://添加照片
                        Logger.e("添加照片", "添加照片");
                        // Opens the source chooser with index 0; camera and picker results return
                        // through onActivityResult.
                        PhotoSelectUtils.showPhotoSelectionDialog((AppCompatActivity) getActivity(), 0);

                        break;
                    case R.id.iv_photo://照片编辑
                        Logger.e("图片编辑", "图片编辑");
                        String pic = mPhotosList.get(position).getPic();
                        // Passes the grid position along so the editor's result can replace the
                        // same item in onActivityResult.
                        PhotoSelectUtils.ImageEditor(getActivity(), pic, position);
                        break;
                    case R.id.iv_del_photo://删除照片
                        Logger.e("删除照片", "删除照片");
                        // Removes by grid position and redraws the whole grid.
                        mPhotosList.remove(position);
                        mAddPhotoAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        // Lets the outer scroll view handle scrolling of the grid.
        mRvPhotoList.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // getArguments must be non-null here, because the three keys are read without a check; a
        // missing key leaves its field null.
        Bundle arguments = getArguments();
        projectName = arguments.getString("projectName");
        projectId = arguments.getString("projectId");
        applyId = arguments.getString("applyId");

        //初始化照片布局
        AddPhotoBean addPhotoBean = new AddPhotoBean();
        // Seeds the grid with the single add-photo tile (type 1, empty path); later photos are
        // inserted before it.
        addPhotoBean.setItemType(1);
        addPhotoBean.setPhotoTitle("");
        addPhotoBean.setPic("");
        mPhotosList.add(addPhotoBean);
        mAddPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_access_date:
                showDateDialog();
                break;
            case R.id.tv_update_owner:
                // The owner notification needs a date, so without one only the hint toast is
                // shown.
                if (mAccessDate.isEmpty()) {
                    showToast(getResources().getString(R.string.bvsc_defect_access_date_hint));
                    return;
                } else {
                    UpdateOwner();
                }
                break;
            case R.id.tv_acknowledge:
                // Acknowledge goes through SubmitData so that attached photos are uploaded first.
                SubmitData();
                break;
        }
    }

    /**
     * 初始化日历选择dialog
     */
    private void showDateDialog() {
        // Inflates a fresh calendar on each call; the fields below are rebound to this instance,
        // so setOnlistener must run after they are assigned.
        View dateSelectView = LayoutInflater.from(getActivity()).inflate(R.layout.date_select, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dateSelectView);
        iv_left = (ImageView) dateSelectView.findViewById(R.id.iv_left);
        iv_right = (ImageView) dateSelectView.findViewById(R.id.iv_right);

        monthDateView = (MonthDateView) dateSelectView.findViewById(R.id.monthDateView);

        tv_date = (TextView) dateSelectView.findViewById(R.id.date_text);

        tv_week = (TextView) dateSelectView.findViewById(R.id.week_text);

        monthDateView.setTextView(tv_date, tv_week);

        monthDateView.setDateClick(new MonthDateView.DateClick() {@Override
        public void onClickOnDate() {
                Logger.e("日期",monthDateView.getmSelYear() + "-" +
                        (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());

                // Zero-pads day and month to two digits: day 7 becomes "07", and month index 2
                // becomes "03" because getmSelMonth counts from 0.
                int day = monthDateView.getmSelDay();
                String dayStr = "";
                if (day < 10) {
                    dayStr = "0" + day;
                } else {
                    dayStr = day + "";
                }

                int month = monthDateView.getmSelMonth() + 1;
                String monthStr = "";
                if (month < 10) {
                    monthStr = "0" + month;
                } else {
                    monthStr = month + "";
                }

                // Builds year-month-day joined by dashes, the form stored for the request.
                String dateStr = monthDateView.getmSelYear()
                        + "-"
                        + monthStr
                        + "-"
                        + dayStr;
                mAccessDate = dateStr;//传递给服务器
                int version = Utils.GetSystemCurrentVersion();

                // Version 0 shows the stored string as is and version 1 shows it converted by
                // DateFormatUtils; any other value leaves the label unchanged, although
                // mAccessDate is still updated.
                if (version == 0) {
                    mTvAccessDate.setText(dateStr);//显示界面
                } else if (version == 1) {
                    String str = DateFormatUtils.CNStr2ENStrNoTime(dateStr);
                    mTvAccessDate.setText(str);
                }

                // dialog is assigned by builder.show() before any date can be clicked, so it is
                // set by the time this runs.
                dialog.dismiss();
            }

        });
        setOnlistener();
        // Kept in the field so the date callback can close it.
        dialog = builder.show();
    }

    /**
     * The arrow buttons page the calendar backward and forward, using the views bound by the
     * latest showDateDialog call.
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
     * Subactivity刷新数据，调用此函数实现UI刷新
     * @param bean
     * @param mList
     */
    public void refreshDefectListData(BvscDefectDetailsResultBean.ResultBean.ActionBean bean, List<BvscDefectDetailsResultBean.ResultBean.ItemsBean> mList) {
        // Replaces the rows in place; mList must be non-null because addAll reads it.
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        mDataList.addAll(mList);
        rvListAdapter.notifyDataSetChanged();
        // Status "01": only access_date_edit "1" shows the access date and owner-update controls.
        // Any other status: only case_close "1" shows the acknowledge button and photo section,
        // with the owner content block visible but its date and update button hidden. Every other
        // combination hides all five views, and bean and its flags must be non-null because equals
        // is called on them.
        if (status.equals("01")) {
            if (bean.getAccess_date_edit().equals("1")) {
                mTvAccessDate.setVisibility(View.VISIBLE);
                mllUpdateOwnerContent.setVisibility(View.VISIBLE);
                mTvUpdateOwner.setVisibility(View.VISIBLE);
                mTvAcknowledge.setVisibility(View.GONE);
                mllPhotosContent.setVisibility(View.GONE);
            } else {
                mTvAccessDate.setVisibility(View.GONE);
                mllUpdateOwnerContent.setVisibility(View.GONE);
                mTvUpdateOwner.setVisibility(View.GONE);
                mTvAcknowledge.setVisibility(View.GONE);
                mllPhotosContent.setVisibility(View.GONE);
            }
        } else {
            if (bean.getCase_close().equals("1")) {
                mTvAccessDate.setVisibility(View.GONE);
                mTvUpdateOwner.setVisibility(View.GONE);
                mllUpdateOwnerContent.setVisibility(View.VISIBLE);
                mTvAcknowledge.setVisibility(View.VISIBLE);
                mllPhotosContent.setVisibility(View.VISIBLE);
            } else {
                mTvAccessDate.setVisibility(View.GONE);
                mllUpdateOwnerContent.setVisibility(View.GONE);
                mTvUpdateOwner.setVisibility(View.GONE);
                mTvAcknowledge.setVisibility(View.GONE);
                mllPhotosContent.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.e("fragment-->requestCode==", requestCode + "");
        Logger.e("fragment-->resultCode==", resultCode + "");
        // A camera result counts only when both codes equal takePhotoCode; data must then carry
        // image_path.
        if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.takePhotoCode && resultCode == com.norsavel.lib_commons.utils.ConstantValue.takePhotoCode) {
            String path = data.getStringExtra("image_path");
            Logger.e("拍照的回调==", path);
            // The bitmap from Utils.DealTakePhoto goes to PhotoSelectUtils.DealTakePhoto with the
            // same path, and then that single path is compressed into the grid.
            Bitmap str = Utils.DealTakePhoto(mContentResolver, path);
            PhotoSelectUtils.DealTakePhoto(str, path);

            Logger.e("path==" + path);

            ArrayList<String> images = new ArrayList<>();
            images.add(path);
            PhotoUtils.ImageLubanCompression(getActivity(), images, mPhotosList, mAddPhotoAdapter);
        } else if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.CopyWeChatImageSelector && data != null) {
            try {
                //返回已选择的图片数据
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                Logger.e("images", images.toString());
                PhotoUtils.ImageLubanCompression(getActivity(), images, mPhotosList, mAddPhotoAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == com.norsavel.lib_commons.utils.ConstantValue.ImageEditorCode) {
            // Editor results carry the new path and the grid position sent with the iv_photo
            // click; position defaults to -1 when missing and is passed on as is.
            if (resultCode == Activity.RESULT_OK) {
                //数据
                String editorPath = data.getStringExtra("key_image_path");
                int position = data.getIntExtra("position", -1);
                PhotoUtils.ImageShow(editorPath, mPhotosList, mAddPhotoAdapter, position);
            } else if (resultCode == DoodleActivity.RESULT_ERROR) {
                Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT).show();

            }

        }else if (requestCode == ConstantValue.BvscCaseDealDefectChecklistCode && resultCode == ConstantValue.BvscCaseDealDefectChecklistCode) {
            Logger.e("BvscCaseDealDefectChecklistCode","BvscCaseDealDefectChecklistCode");
            // The cast requires the host to be BvscCasesApplyAndDetailsActivity.
            BvscCasesApplyAndDetailsActivity activity = (BvscCasesApplyAndDetailsActivity) getActivity();
            activity.refreshUI();
        }


    }

    /**
     * Compresses a single image path with Luban into Config.PHOTO_SRC and inserts the result into
     * the grid before the add-photo tile.
     */
    public void selectedPhotoFromAblum(String images) {
        Logger.e("selectedPhotoFromAblum", "selectedPhotoFromAblum");
        try {
            //返回已选择的图片数据
            Logger.e("images", images.toString());

            String image = images.toString();
            //压缩照片 luban
            // 1. 本地文件路径
            String path = image;

            // 创建文件
            File dir = new File(Config.PHOTO_SRC);
            // Creates the target directory first so Luban has a place to write.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 2. 开启Luban
            Luban.with(getActivity())
                    // 传人要压缩的图片路径
                    .load(path)
                    .ignoreBy(40)//最小是40K直接忽略
                    // 设置压缩文件存储路径
                    .setTargetDir(dir.getAbsolutePath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Returns false for empty paths and .gif files, so those are not
                            // compressed.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            String new_path1 = file.getAbsolutePath().toString();
                            Logger.e("onSuccess", new_path1);


                            Logger.e("图片路径=", new_path1);
                            AddPhotoBean photo = new AddPhotoBean();
                            photo.setItemType(0);
                            photo.setPhotoTitle("");
                            photo.setPic(new_path1);

                            // Inserting at size()-1 keeps the add-photo tile last: [photo, tile]
                            // gets the new photo at index 1, giving [photo, new, tile]. With an
                            // empty list the index would be -1 and add would throw, so the tile
                            // from initData must be present.
                            mPhotosList.add(mPhotosList.size() - 1, photo);//加到数据的倒数第2位。
                            mAddPhotoAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed compression adds nothing to the grid and says so.
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Image compression failed", Toast.LENGTH_SHORT).show();
                        }
                    }).launch();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //提交数据
    private void SubmitData() {
        // Only type 0 items are real photos, so the type 1 add-photo tile is skipped. With no
        // photos the acknowledgement is sent straight away with an empty picture string.
        fileStr.clear();
        for (int i = 0; i < mPhotosList.size(); i++) {
            if (mPhotosList.get(i).getItemType() == 0) {
                fileStr.add(mPhotosList.get(i).getPic());
            }
        }
        Logger.e("fileStr.toString()", fileStr.toString());
        if (fileStr.size() > 0) {
            showProgressDialog(msg);
            if (uploadApi == null) {
                uploadApi = new UploadApi();
            }
            uploadApi.request(fileStr, new UploadApi.IMAGEResultBack() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // Switches to the UI thread before touching dialogs and toasts.
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            List<String> picList = new ArrayList<>();

                            try {

                                // uploadApi.response decides the outcome: a List holds the
                                // uploaded picture paths and goes on to ACKNOWLEDGE, a
                                // DataSuccessBean only toasts failure, and any other result type
                                // does nothing further.
                                Object result = uploadApi.response(jsonObject);
                                if (result instanceof List) {
                                    Logger.e("if", "if");
                                    List<String> str = (List<String>) result;
                                    picList.addAll(str);
                                    ACKNOWLEDGE(picList);

                                } else if (result instanceof DataSuccessBean) {
                                    Logger.e("else if", "else if");
                                    String msg =   getString(R.string.picture_fail);
                                    Common.showToast(getActivity(), msg);
                                }
                            } catch (Exception e) {
                                // Parsing errors end the same way as a failed upload, with the
                                // dialog closed and the failure toast shown.
                                dismissProgressDialog();
                                Logger.e("Exception", "Exception");
                                e.printStackTrace();
                                Logger.e("error", "异常：" + e.getMessage());
                                String msg =   getString(R.string.picture_fail);
                                Common.showToast(getActivity(), msg);
                            }

                        }
                    });
                }

                @Override
                public void OnFail(String code, String exception) {
                    // An upload failure stops here, and the acknowledgement is not sent.
                    dismissProgressDialog();
                    String msg =   getString(R.string.picture_fail);
                    Common.showToast(getActivity(), msg);
                }
            });
        } else {
            ACKNOWLEDGE(null);
        }
    }

    //CMSC1036--[大事件]总包进场,电邮通知屋主接口
    private void UpdateOwner() {
        // The progress dialog opens before the try so that both the request callbacks and the
        // catch below can close it.
        showProgressDialog(msg);
        try {
            String s1 = Preference.getSysparamFromSp("login_bean");
            // uid and token come from the login bean saved in preferences; a null result makes
            // bean.getUid() throw into the catch below.
            LoginBean bean = (LoginBean) Utils.stringToObject(s1);

            BvscUpdateOwnerRequestBean map = new BvscUpdateOwnerRequestBean();
            map.setUid(bean.getUid());
            map.setToken(bean.getToken());
            map.setProject_id(projectId);
            map.setApply_id(applyId);
            // Sends the dashed year-month-day string, not the localized label shown on screen.
            map.setAccess_date(mAccessDate);

            String str = GsonUtil.GsonString(map);//bean类转为String
            //okhttp 适用于字符串的请求
            OkHttpUtils.postString()//okhttp是string请求
                    .url(NetApi.UpdateOwner)//地址
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))//请求类型
                    .content(str)//传递的参数
                    .build()//创建
                    .execute(new Callback() {
                        @Override//response是个动态的，所以设置Object
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();//返回值
                            Logger.e("CMSC1036--[大事件]总包进场,电邮通知屋主--返回值", string);

                            return GsonUtil.GsonToBean(string, BvscNotifySubConResultBean.class);

                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {//请求失败

                            dismissProgressDialog();
                            e.printStackTrace();//打印这一行的错误信息，详细一些
                        }

                        @Override
                        public void onResponse(Object response, int id) {//成功的回调
                            BvscNotifySubConResultBean result = (BvscNotifySubConResultBean) response;
                            try {
                                int sysVersion = Utils.GetSystemCurrentVersion();//0代表中文，1代表英文
                                if (result != null) {
                                    // errno 0 finishes the host activity and errno 2 goes to
                                    // Util.showDialogLogin. Every other errno toasts the server
                                    // message, Chinese for version 0 and errstr otherwise, so the
                                    // errno 7 branch acts like the final else.
                                    if (result.getErrno() == 0) {
                                        getActivity().finish();
                                    } else if (result.getErrno() == 2) {
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (result.getErrno() == 7) {
                                        if (sysVersion == 0) {
                                            showToast(result.getErrstr_cn());
                                        } else {
                                            showToast(result.getErrstr());
                                        }
                                    } else {
                                        if (sysVersion == 0) {
                                            showToast(result.getErrstr_cn());
                                        } else {
                                            showToast(result.getErrstr());
                                        }
                                    }
                                } else {
                                    // A null parsed result toasts NO DATA; any exception in this
                                    // handler, such as a detached fragment with no activity,
                                    // toasts Unknown Error.
                                    showToast("NO DATA");
                                }
                            } catch (Exception e){
                                showToast("Unknown Error");
                            }

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    //CMSC1037--[大事件]发起人可以关闭整体事件事件接口
    private void ACKNOWLEDGE(List<String> imageList) {
        // Stays empty when imageList is null, which SubmitData passes when no photos were
        // attached.
        String pic = "";
        showProgressDialog(msg);
        try {
            String s1 = Preference.getSysparamFromSp("login_bean");
            LoginBean bean = (LoginBean) Utils.stringToObject(s1);

            BvscAcknowLedgeRequestBean map = new BvscAcknowLedgeRequestBean();
            map.setUid(bean.getUid());
            map.setToken(bean.getToken());
            map.setProject_id(projectId);
            map.setApply_id(applyId);
            // Remarks are sent as an empty string.
            map.setRemarks("");
            // Joins paths with | and no trailing separator: [a, b, c] becomes "a|b|c", a single
            // path stays as is, and an empty list gives an empty string.
            if (imageList != null) {
                //图片路径以|分隔
                for (int i = 0; i < imageList.size(); i++) {
                    pic = pic + imageList.get(i);
                    if (i != (imageList.size() - 1)) {
                        pic = pic + "|";
                    }
                }
            }
            map.setPic(pic);

            String str = GsonUtil.GsonString(map);//bean类转为String
            //okhttp 适用于字符串的请求
            OkHttpUtils.postString()//okhttp是string请求
                    .url(NetApi.ACKNOWLEDGE)//地址
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))//请求类型
                    .content(str)//传递的参数
                    .build()//创建
                    .execute(new Callback() {
                        @Override//response是个动态的，所以设置Object
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Parses the reply as BvscAcknowLedgeResultBean for onResponse.
                            dismissProgressDialog();
                            String string = response.body().string();//返回值
                            Logger.e("CMSC1037--[大事件]发起人可以关闭整体事件--返回值", string);

                            return GsonUtil.GsonToBean(string, BvscAcknowLedgeResultBean.class);

                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {//请求失败

                            dismissProgressDialog();
                            e.printStackTrace();//打印这一行的错误信息，详细一些
                        }

                        @Override
                        public void onResponse(Object response, int id) {//成功的回调
                            BvscAcknowLedgeResultBean result = (BvscAcknowLedgeResultBean) response;
                            try {
                                int sysVersion = Utils.GetSystemCurrentVersion();//0代表中文，1代表英文
                                if (result != null) {
                                    // Handles errno the same way as UpdateOwner: 0 finishes the
                                    // host activity, 2 calls Util.showDialogLogin, and the others
                                    // toast the localized message.
                                    if (result.getErrno() == 0) {
                                        getActivity().finish();
                                    } else if (result.getErrno() == 2) {
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (result.getErrno() == 7) {
                                        if (sysVersion == 0) {
                                            showToast(result.getErrstr_cn());
                                        } else {
                                            showToast(result.getErrstr());
                                        }
                                    } else {
                                        if (sysVersion == 0) {
                                            showToast(result.getErrstr_cn());
                                        } else {
                                            showToast(result.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e){
                                showToast("Unknown Error");
                            }

                        }
                    });

        } catch (Exception e) {
            // Failures while building the request close the dialog opened above.
            e.printStackTrace();
            dismissProgressDialog();
        }
    }
}
