/*
 * Shows the details of one alert and lets the user step to the previous or next alert. initData
 * reads the project from preferences and the alert id and filters from the intent extras, then
 * calls QueryAICCTVDetails. That call posts JSON with OkHttpUtils and passes a successful result
 * to setUIDetails. setUIDetails fills the views, keeps the values that the click handlers reuse
 * (image, video, alert id), and calls QueryLabelLists when the alert has verify labels. Returning
 * from the action screen with the matching code reloads the current alert.
 */
package com.norsavel.cms.jtc.f_cctvai.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bm.library.PhotoView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.adapter.DetailsPhotoAdapter;
import com.norsavel.cms.jtc.f_cctvai.adapter.AIVALabelListsAdapter;
import com.norsavel.cms.jtc.f_cctvai.bean.CCTVAIDetailsRequestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.CCTVAIDetailsResultBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryLabelListsRequestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryLabelListsResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.ProjectInfoBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class CCTVAIDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Text shown in the progress dialog while a request runs.
     */
    private String msg = "";
    private TextView tv_projcet, tv_block, tv_camera_no, tv_type, tv_time,
            tv_video_url,tv_verified_by, tv_description, tv_id,tv_tips_content;
    private ImageView iv_video_image,iv_video_image1,iv_warn,iv_start;
    /**
     * Sent as project_id with both requests; stays empty if the project info in preferences cannot
     * be read.
     */
    private String projectId = "";
    /**
     * Image address from the latest response, opened in the zoom dialog by the three image views.
     */
    private String image_ba = "";
    private String video_url = "";
    private String AICCTVUrl = "";
    private String date = "";
    private String time = "";
    /**
     * Either "list" or "map" from the intent; only "list" fills the filter fields below.
     */
    private String details_flag = "";
    /**
     * type_id to false_flag are sent with every details request, so previous/next steps use the
     * same filters; in "map" mode they stay empty strings.
     */
    private String type_id = "";
    private String camera_ip = "";
    private String start_date = "";
    private String end_date = "";
    private String false_flag = "";
    /**
     * Starts as the id from the intent and is overwritten with the id of each loaded alert, so the
     * next previous/next step starts from the alert on screen.
     */
    private String alert_id = "";
    /**
     * Empty for a plain load, "1" for the previous button, "2" for the next button; it also
     * selects which endpoint QueryAICCTVDetails calls.
     */
    private String next_flag = "";
    private String camera_name = "";
    /**
     * These three and video_url are forwarded to CCTVAIVideoActivity when the playback text is
     * tapped.
     */
    private String camera_index_code = "";
    private String alert_time = "";
    private String mChannel = "";
    /**
     * Comma-separated label ids from the latest alert, used to mark which labels are selected
     * after QueryLabelLists returns.
     */
    private String mVerify_labels = "";
    /**
     * Rating buttons that initView disables so they only display a value.
     */
    private RadioGroup rg_rating;
    private LinearLayout ll_bottom_content,ll_false_alert_description_content;
    private AlertDialog dialog;
    /**
     * Binds the title-bar buttons and detail views, and creates the photo and label lists with
     * their adapters. Both lists are handed to the adapters here and later changed in place, so
     * they must not be reassigned.
     */
    @Override
    public void initView() {
        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.cctv_ai_title);
        Button bt_menu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        bt_menu.setVisibility(View.VISIBLE);
        bt_menu.setOnClickListener(this);

        // The refresh button in the shared title bar is reused as the "previous alert" button by
        // giving it a different icon.
        ImageView refresh_btn = (ImageView) findViewById(com.norsavel.lib_commons.R.id.refresh_btn);
        refresh_btn.setVisibility(View.VISIBLE);
        refresh_btn.setImageResource(R.mipmap.ai_va_previous);
        refresh_btn.setScaleType(ImageView.ScaleType.CENTER);
        refresh_btn.setOnClickListener(this);

        // add_btn is reused as the "next alert" button.
        ImageView iv_next = (ImageView) findViewById(R.id.add_btn);
        iv_next.setVisibility(View.VISIBLE);
        iv_next.setImageResource(R.mipmap.ai_va_next);
        iv_next.setOnClickListener(this);

        tv_projcet = (TextView) findViewById(R.id.tv_projcet);
        tv_block = (TextView) findViewById(R.id.tv_block);
        tv_camera_no = (TextView) findViewById(R.id.tv_camera_no);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_video_image = (ImageView) findViewById(R.id.iv_video_image);
        iv_video_image1 = (ImageView)findViewById(R.id.detail_player);
        iv_start = (ImageView)findViewById(R.id.iv_start);
        // All three image views open the same zoom dialog for image_ba.
        iv_video_image.setOnClickListener(this);
        iv_video_image1.setOnClickListener(this);
        iv_start.setOnClickListener(this);
        tv_video_url = (TextView) findViewById(R.id.tv_video_url);
        tv_video_url.setOnClickListener(this);
        tv_verified_by=(TextView)findViewById(R.id.tv_verified_by);
        iv_warn=(ImageView)findViewById(R.id.iv_warn);
        ll_bottom_content = (LinearLayout)findViewById(R.id.ll_bottom_content);
        ll_false_alert_description_content = (LinearLayout)findViewById(R.id.ll_false_alert_description_content);
        TextView tv_false_alert = (TextView) findViewById(R.id.tv_false_alert);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_false_alert.setOnClickListener(this);
        tv_id = (TextView) findViewById(R.id.tv_id);
        rg_rating = (RadioGroup) findViewById(R.id.rg_rating);
        tv_tips_content= (TextView) findViewById(R.id.tv_tips_content);
        //设置图片列表的recycleView
        mPhotosList = new ArrayList<>();
        // Verify photos are shown in a grid of three columns.
        RecyclerView photosRecycleView = (RecyclerView) findViewById(R.id.rv_photo_view);
        photosRecycleView.setLayoutManager(new GridLayoutManager(mContext, 3));//网格显示样式，每行3个
        mDetailsPhotoAdapter = new DetailsPhotoAdapter(R.layout.details_photo_item1, mPhotosList,this);
        photosRecycleView.setAdapter(mDetailsPhotoAdapter);

        // Runs after rg_rating is bound, so every rating button is disabled before any data
        // arrives.
        disEnableRadioGroup(rg_rating);

        // Label list in a vertical list; entries are marked selected from mVerify_labels.
        RecyclerView rvLabelListView = (RecyclerView) findViewById(R.id.rv_label_list_view);
        rvLabelListView.setLayoutManager(new LinearLayoutManager(mContext));//垂直线性排列
        mLabelLits = new ArrayList<>();
        mAivaLabelListsAdapter = new AIVALabelListsAdapter(R.layout.layout_aiva_label_lists_item, mLabelLits);
        rvLabelListView.setAdapter(mAivaLabelListsAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cctvaidetails;
    }

    /**
     * Photo addresses split from verify_photos; cleared and refilled on each load.
     */
    private List<String> mPhotosList;
    private DetailsPhotoAdapter mDetailsPhotoAdapter;

    private AIVALabelListsAdapter mAivaLabelListsAdapter;
    /**
     * Labels from QueryLabelLists, each with an is_select flag that the adapter reads.
     */
    private List<QueryLabelListsResultBean.ResultBean> mLabelLits;

    /**
     * Reads the project and intent extras, then starts the first load with next_flag still empty.
     */
    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        try {
            // Any failure here is only printed, so the page still loads with an empty projectId
            // and no project name.
            ProjectInfoBean projectInfoBean = (ProjectInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("project_info"));
            projectId = projectInfoBean.getBes_project_id();
            String mprojectName = projectInfoBean.getProject_name();
            tv_projcet.setText(mprojectName);
            Logger.e("projectId", projectId + "");
        } catch (Exception e) {
            e.printStackTrace();

        }

        // alert_id and details_flag are read in every mode; the filter extras only in "list" mode.
        Bundle bundle = getIntent().getExtras();
        alert_id = bundle.getString("alert_id");
        details_flag = bundle.getString("details_flag");
        switch (details_flag){
            case "list":
                type_id = bundle.getString("type_id");
                camera_ip = bundle.getString("camera_ip");
                start_date = bundle.getString("start_date");
                end_date = bundle.getString("end_date");
                false_flag = bundle.getString("false_flag");
                break;
            case "map":
                break;
        }
        // With next_flag empty this loads the alert given by alert_id.
        QueryAICCTVDetails();
    }

    /**
     * Dispatches clicks by view id: close, playback, image zoom, false alert action, previous and
     * next.
     */
    @Override
    public void onClick(View v) {
        Intent mIntent;
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            // Opens playback with the camera code, alert time, channel and video address stored by
            // the last setUIDetails.
            case R.id.tv_video_url:
                mIntent = new Intent(this, CCTVAIVideoActivity.class);
                mIntent.putExtra("camera_index_code",camera_index_code);
                mIntent.putExtra("alert_time", alert_time);
                mIntent.putExtra("channel",mChannel);
                mIntent.putExtra("video_url",video_url);
                startActivity(mIntent);
                break;
            case R.id.iv_video_image:
                showImg(image_ba);
                break;
            case R.id.detail_player:
                showImg(image_ba);
                break;
            case R.id.iv_start:
                showImg(image_ba);
                break;
            // Opens the action screen for the current alert; onActivityResult reloads this alert
            // when that screen returns with AIVAActionCode.
            case R.id.tv_false_alert:
                mIntent = new Intent(this, AICCTVActionActivity.class);
                mIntent.putExtra("alert_id",alert_id);
                startActivityForResult(mIntent, ConstantValue.AIVAActionCode);
                break;
            // Previous alert: sets next_flag to "1", so the request goes to QueryAICCTVDetails1
            // with the current alert_id.
            case com.norsavel.lib_commons.R.id.refresh_btn:
                next_flag = "1";
                QueryAICCTVDetails();
                break;
            // Next alert: same as previous but with next_flag "2". For example, if alert 42 is
            // shown, the request carries alert_id "42" and next_flag "2", and the returned alert's
            // id then replaces alert_id.
            case R.id.add_btn:
                next_flag = "2";
                QueryAICCTVDetails();
                break;
            default:
                break;
        }
    }

    //禁用RadioGroup的所有子项
    public void disEnableRadioGroup(RadioGroup rg) {
        // Only direct children are disabled, which covers radio buttons placed straight inside the
        // group.
        for (int i = 0; i < rg.getChildCount(); i++) {
            rg.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * Opens a dialog with a transparent background that shows the image in a PhotoView; touching
     * outside the dialog closes it.
     */
    private void showImg(String imgUrl) {
        Logger.e("图片地址",imgUrl);
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(CCTVAIDetailsActivity.this)
                .create();
        View view = LayoutInflater.from(CCTVAIDetailsActivity.this).inflate(
                R.layout.alert_img, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.img);
        Window alertWindow = dialog.getWindow();
        alertWindow
                .setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The view is placed on the window after show(), because AlertDialog installs its own
        // layout when it is first shown, and that layout would replace a view set earlier.
        alertWindow.setContentView(view);
        GlideUtils.load(this, photoView, imgUrl);
        // Turns on the PhotoView's gesture handling so the image can be zoomed.
        photoView.enable();
    }

    /**
     * 提交拒绝理由的window
     */
    private void showSubmitWarnDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_reject, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        EditText et_remark = view.findViewById(R.id.et_remark);
        String hint = getResources().getString(R.string.sto_pls_insert_remarks_here);
        et_remark.setHint(hint);

        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        Button bt_submit = (Button) view.findViewById(R.id.bt_submit);

        dialog = builder.show();
        bt_cancle.setOnClickListener(view1 -> dialog.dismiss());
        bt_submit.setOnClickListener(view12 -> dialog.dismiss());
    }


    //CMSC0017--查询alert详情
    private void QueryAICCTVDetails() {
        // Shows the progress dialog, builds the request from the stored login bean and the current
        // fields, and posts it. If the login bean cannot be read or cast, the outer catch closes
        // the dialog and no request is sent.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            CCTVAIDetailsRequestBean condition = new CCTVAIDetailsRequestBean();
            condition.setUid(loginBean.getUid());
            condition.setToken(Utils.getYYMMDDEEE());
            condition.setProject_id(projectId);
            condition.setAlert_id(alert_id);
            condition.setCamera_ip(camera_ip);
            condition.setType_id(type_id);
            condition.setStart_date(start_date);
            condition.setEnd_date(end_date);
            // next_flag and false_flag (as verify_flag) are sent as they stand; both can be empty
            // strings.
            condition.setNext_flag(next_flag);
            condition.setVerify_flag(false_flag);
            String params = GsonUtil.GsonString(condition);
            String url;
            // Empty next_flag means a direct load by alert_id; "1" or "2" goes to the stepping
            // endpoint.
            if (next_flag.isEmpty()) {
                url = NetApi.QueryAICCTVDetails;
                Logger.e("CMSC0017--查询alert详情--上传参数",params);
            } else {
                url = NetApi.QueryAICCTVDetails1;
                Logger.e("CMSC0022--查询alert详情--上传参数",params);
            }

            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(params).build().execute(new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // The dialog is closed before the body is read, so it closes even when parsing
                    // then fails.
                    dismissProgressDialog();
                    String responseStr = response.body().string();
                    if (next_flag.isEmpty()){
                        MyLog.loger("CMSC0017--查询alert详情--返回值",responseStr);
                    }else {
                        MyLog.loger("CMSC0022--查询alert详情--返回值",responseStr);
                    }
                    // The Gson result is handed to onResponse as an Object and cast back there.
                    return GsonUtil.GsonToBean(responseStr, CCTVAIDetailsResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a network error the dialog is closed and the error is only logged; the
                    // screen keeps its last content.
                    dismissProgressDialog();
                    e.printStackTrace();
                    Logger.e("Exception", e.toString());
                }

                @Override
                public void onResponse(Object response, int id) {
                    // errno 0 with a result fills the page; errno 2 shows the login dialog; any
                    // other errno shows the server message. That message is errstr_cn when
                    // GetSystemCurrentVersion() returns 0 and errstr otherwise. errno 0 with a
                    // null result changes nothing.
                    CCTVAIDetailsResultBean resultBean = (CCTVAIDetailsResultBean) response;
                    try {
                        int is_select_language = Utils.GetSystemCurrentVersion();
                        if (resultBean != null) {
                            if (resultBean.getErrno() == 0) {
                                if (resultBean.getResult() != null) {
                                    CCTVAIDetailsResultBean.ResultBean resultBeans = resultBean.getResult();
                                    setUIDetails(resultBeans);
                                }
                            } else if (resultBean.getErrno() == 2) {
                                Logger.e("resultBean.getErrno()==2", "" + resultBean.getErrno());
                                Util.showDialogLogin(CCTVAIDetailsActivity.this);
                            }else if (resultBean.getErrno() == 7) {
                                if (is_select_language == 0) {
                                    showToast(resultBean.getErrstr_cn());
                                } else {
                                    showToast(resultBean.getErrstr());
                                }
                            } else {
                                if (is_select_language == 0) {
                                    showToast(resultBean.getErrstr_cn());
                                } else {
                                    showToast(resultBean.getErrstr());
                                }
                            }
                        } else {
                            // A body that parsed to null gives a "NO DATA" toast.
                            showToast("NO DATA");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while applying the result, such as a missing field read in
                        // setUIDetails, ends in this toast and leaves the page partly updated.
                        showToast("UnFinished-Unknown Error");
                    }
                }
            });
        } catch (Exception e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Copies one alert into the views and into the fields that later clicks and requests read. It
     * then either loads labels or clears them, and rebuilds the photo list.
     */
    private void setUIDetails(CCTVAIDetailsResultBean.ResultBean resultBeans) {
        tv_id.setText(resultBeans.getId() + "");
        // Updating alert_id here makes the action screen and the next previous/next step use the
        // alert now shown.
        alert_id = resultBeans.getId()+"";
        image_ba = resultBeans.getImg_ba();
        video_url = resultBeans.getVideo_url();
        tv_block.setText(resultBeans.getBlock());
        tv_camera_no.setText(resultBeans.getCamera_no());
        tv_type.setText(resultBeans.getType_name());
        tv_block = (TextView) findViewById(R.id.tv_block);
        camera_name=resultBeans.getBlock()+"-"+resultBeans.getCamera_no();
        camera_index_code=resultBeans.getCamera_index_code();
        alert_time=resultBeans.getTime();
        mChannel = resultBeans.getChannel();
        // When GetSystemCurrentVersion() returns 0 the time is shown as received; otherwise it is
        // converted with CnStr2EnStr first.
        if (Utils.GetSystemCurrentVersion() == 0) {
            tv_time.setText(resultBeans.getTime());
        } else {
            String dateTime = DateFormatUtils.CnStr2EnStr(resultBeans.getTime());
            tv_time.setText(dateTime);
        }
        // date and time are split out of the same alert time string.
        date = DateFormatUtils.getYYMMDD(resultBeans.getTime());
        time = DateFormatUtils.getHHMMSS(resultBeans.getTime());

        AICCTVUrl=NetApi.AICCTVWebUrl+resultBeans.getBlock()+"-"+resultBeans.getCamera_no()+"&date="+date+"&time="+time;

        GlideUtils.load(this, iv_video_image1, resultBeans.getImg_ba());
        tv_video_url.setText(getResources().getString(R.string.cctv_playback));
        // The bottom panel is shown only when verify_btn is exactly "1"; any other value hides it.
        if (resultBeans.getVerify_btn().equals("1")){
            ll_bottom_content.setVisibility(View.VISIBLE);
        }else {
            ll_bottom_content.setVisibility(View.GONE);
        }

        // The description block is shown only when verify_flag is "1".
        if (resultBeans.getVerify_flag().equals("1")){
            ll_false_alert_description_content.setVisibility(View.VISIBLE);
        }else {
            ll_false_alert_description_content.setVisibility(View.GONE);
        }
        tv_verified_by.setText(resultBeans.getVerify_user_name());
        mVerify_labels = resultBeans.getVerify_labels();
        // Non-empty labels trigger a second request that marks the matching labels. Empty labels
        // clear the list at once, so labels from the previous alert do not remain.
        if (mVerify_labels.length()>0){
            QueryLabelLists();
        } else {
            mLabelLits.clear();
            mAivaLabelListsAdapter.notifyDataSetChanged();
        }

        tv_description.setText(resultBeans.getVerify_remark());

        // Clearing first stops photos of the previous alert from staying when stepping.
        if (mPhotosList.size()>0){
            mPhotosList.clear();
        }
        // Strings of five characters or fewer add no photos. Longer ones are split on "|", so
        // "a.jpg|b.jpg" gives two entries.
        if (resultBeans.getVerify_photos().length()>5){//当字符串长度大于5才开始分割
            String[] split = resultBeans.getVerify_photos().split("\\|");
            Collections.addAll(mPhotosList, split);
        }

        // Called on every load, so the grid also updates when the list has just been emptied.
        mDetailsPhotoAdapter.notifyDataSetChanged();
    }

    //显示评价星级
    private void showRatings(String ratings){
        int RatingLevel = Integer.parseInt(ratings);
        if (RatingLevel==1){
            ((RadioButton)rg_rating.getChildAt(0)).setChecked(true);
        } else if (RatingLevel==2){
            ((RadioButton)rg_rating.getChildAt(1)).setChecked(true);
        }else if (RatingLevel==3){
            ((RadioButton)rg_rating.getChildAt(2)).setChecked(true);
        }else if (RatingLevel==4){
            ((RadioButton)rg_rating.getChildAt(3)).setChecked(true);
        }else if (RatingLevel==5){
            ((RadioButton)rg_rating.getChildAt(4)).setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must equal AIVAActionCode; any other return
        // leaves the page as it is.
        if (requestCode == ConstantValue.AIVAActionCode && resultCode == ConstantValue.AIVAActionCode) {
            // Resetting next_flag makes the reload fetch the same alert by alert_id instead of
            // stepping again.
            next_flag = "";
            QueryAICCTVDetails();
        }
    }

    //CMSC0045--查询Label列表
    private void QueryLabelLists() {
        // Fetches every label of the project and marks those whose id appears in mVerify_labels.
        // The progress handling and error branches follow the same rules as QueryAICCTVDetails.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QueryLabelListsRequestBean condition = new QueryLabelListsRequestBean();
            condition.setUid(loginBean.getUid());
            condition.setToken(Utils.getYYMMDDEEE());
            condition.setProject_id(projectId);
            String params = GsonUtil.GsonString(condition);
            Logger.e("CMSC0045--查询Label列表--上传参数", params);
            OkHttpUtils.postString().url("" + NetApi.QueryLabelLists)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(params).build().execute(new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    dismissProgressDialog();
                    String responseStr = response.body().string();
                    MyLog.loger("CMSC0045--查询Label列表--返回值", responseStr);
                    return GsonUtil.GsonToBean(responseStr, QueryLabelListsResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissProgressDialog();
                    e.printStackTrace();
                    Logger.e("Exception", e.toString());
                }

                @Override
                public void onResponse(Object response, int id) {
                    QueryLabelListsResultBean resultBean = (QueryLabelListsResultBean) response;
                    try {
                        int is_select_language = Utils.GetSystemCurrentVersion();
                        if (resultBean != null) {
                            if (resultBean.getErrno() == 0) {
                                // The list is refilled in place because the adapter holds this
                                // same list object.
                                if (mLabelLits.size() > 0) {
                                    mLabelLits.clear();
                                }
                                mLabelLits.addAll(resultBean.getResult());
                                // Every label is reset to unselected first, so only ids in the
                                // current mVerify_labels end up selected.
                                for (int k = 0; k < mLabelLits.size(); k++) {
                                    mLabelLits.get(k).setIs_select(false);
                                }
                                //根据verify_labels 选中需要展示高亮的label
                                String[] split = mVerify_labels.split(",");
                                // Each id from mVerify_labels is compared with each label's id as
                                // a string. With "3,7", labels 3 and 7 are selected, ids with no
                                // matching label are ignored, and a repeated id just sets the same
                                // flag again.
                                for (String s : split) {
                                    for (int i = 0; i < mLabelLits.size(); i++) {
                                        if (s.equals(mLabelLits.get(i).getLabel_id().toString())) {
                                            mLabelLits.get(i).setIs_select(true);
                                        }
                                    }
                                }
                                Logger.e("mLabelLits.toString()==", mLabelLits.toString());
                                // One refresh after all flags are set redraws the whole list.
                                mAivaLabelListsAdapter.notifyDataSetChanged();
                            } else if (resultBean.getErrno() == 2) {
                                // errno 2 shows the login dialog, as for the details request.
                                Util.showDialogLogin(CCTVAIDetailsActivity.this);
                            } else if (resultBean.getErrno() == 7) {
                                if (is_select_language == 0) {
                                    showToast(resultBean.getErrstr_cn());
                                } else {
                                    showToast(resultBean.getErrstr());
                                }
                            } else {
                                if (is_select_language == 0) {
                                    showToast(resultBean.getErrstr_cn());
                                } else {
                                    showToast(resultBean.getErrstr());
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
            // Reached when the login bean cannot be read or the request cannot be built; only the
            // dialog is closed.
            dismissProgressDialog();
            e.printStackTrace();
        }
    }
}
