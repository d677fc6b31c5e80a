/*
 * Shows one vehicle passage record, picked by the "pass_id" intent extra, and, while its status is
 * "0", lets the user replace the C6 and C8 material pictures, edit the plate and confirm the
 * record. initData reads the project from preferences and starts three requests: the record
 * details, which setUIDetails spreads into views and picture fields, and the camera lists for
 * locations "1" and "2". A slot's picture can come from a camera capture request (TakePhotoGetPic
 * then showCapturePic), from an album pick that is compressed, uploaded and finished in imBack, or
 * from another activity's result in onActivityResult. Every source writes the same per-slot fields
 * (c6PicStr, c6PicTime, c6LocalPic and their C8 twins), which VerfiedVehiclePlate reads when
 * tv_false_alert is tapped before reloading the details. The top section expands and collapses
 * with a height animation guarded by isAnimating.
 */
package com.norsavel.cms.jtc.f_cctvai.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bm.library.PhotoView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cctvai.adapter.AIVehicleCameraListsDialogAdapter;
import com.norsavel.cms.jtc.f_cctvai.bean.CCTVAITypeRequestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.EditVehiclePlateRequestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.EditVehiclePlateResultBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIVehicleTrackingDetailsRequestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIVehicleTrackingDetailsResultBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryVehicleCameraListResultBean;
import com.norsavel.cms.jtc.f_cctvai.bean.TakePhotoGetPicResultBean;
import com.norsavel.cms.jtc.f_cctvai.bean.VerfiedVehiclePlateRequestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.VerfiedVehiclePlateResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.ProjectInfoBean;
import com.norsavel.cms.jtc.utils.Config;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.UploadApi_BES;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.PhotoSelectUtils;
import com.norsavel.lib_commons.utils.Utils;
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
 * One activity handles every click itself through onClick, which branches on the view id, so a new
 * clickable view needs both a listener registration in initView and a branch in onClick.
 */
public class AIVehicleTrackingDetailsActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_edit, iv_expand;

    private TextView tv_license_plate, tv_driver,
            tv_contractor_name, tv_vehicle_color, tv_id, tv_loading_time,
            tv_inspection_time, tv_c5_content, tv_c6_content, tv_c7_content, tv_c8_content, tv_false_alert, tv_c8_pic;
    private EditText et_remarks, et_c6_content, et_c8_content;

    private ImageView iv_vehicle_img, iv_c5, iv_c6, iv_c7, iv_c8, iv_c6_take_photo, iv_c6_album, iv_c6_select,
            iv_c8_take_photo, iv_c8_album, iv_c8_select;

    /**
     * Progress dialog text, set in initData and passed to showProgressDialog by the three requests
     * that show one.
     */
    private String msg = "";
    private String projectId = "";
    private String projectName = "";
    /**
     * Plate of the loaded record; it pre-fills the edit dialog, is overwritten with the typed
     * value on submit and is then sent by EditVehiclePlate.
     */
    private String carPlateNo = "";
    /**
     * Record id taken from the intent in initData and sent with the details, plate edit and
     * confirm requests; it stays "" if reading the project info throws first.
     */
    private String pass_id = "";


    /**
     * Picture strings use the form "path|label". c5PicStr and c7PicStr hold the raw server value,
     * c6PicStr and c8PicStr hold the one entry that confirm will send, and the *AllStr fields hold
     * the comma-separated list handed to the picture chooser. The *PicTime fields are sent as the
     * confirm times.
     */
    private String vehicle_img = "", c5PicStr = "", c6PicStr = "", c6PicAllStr = "", c6PicTime = "", c7PicTime = "", c7PicStr = "", c8PicTime = "", c8PicStr = "", c8PicAllStr = "";

    /**
     * ll_top_expand_content is the section that animateOpen and animateClose resize; its GONE
     * state is what onClick reads to decide the direction.
     */
    private LinearLayout ll_top_expand_content, ll_car_pic_content, ll_bottom_content, ll_remark_content;
    /**
     * Flipped on each showIbtn call; the value before the flip picks the arrow icon.
     */
    private boolean isFold = false;
    /**
     * Set in onClick before an animation starts and cleared in onAnimationEnd, so a second tap
     * during an animation is ignored instead of starting a competing one.
     */
    boolean isAnimating = false;
    /**
     * Natural height of the collapsible section, measured once in initView; animateOpen grows the
     * section up to this value.
     */
    private int ll_top_expand_contentMeasureHeight;
    private float mDensity;


    /**
     * Created on the first compressed upload and reused after; imBack also calls
     * uploadApi.response, which works because a request must have gone out before any callback
     * arrives.
     */
    private UploadApi_BES uploadApi;
    /**
     * selectFromAlbumFlag is "C6" or "C8" and tells the album result and imBack which slot to
     * fill; capture results set it too. albumPickedPic is the first original album path, shown as
     * the preview once its upload succeeds. c6LocalPic and c8LocalPic hold a local file path; a
     * non-empty one makes a thumbnail tap open the local file and changes how VerfiedVehiclePlate
     * builds the image string.
     */
    private String selectFromAlbumFlag = "",
            c6LocalPic = "", c8LocalPic = "", albumPickedPic = "";
    /**
     * Filled by QueryCameraList for locations "1" (C6) and "2" (C8) and read by showCameraDialog;
     * results are appended and the lists are never cleared.
     */
    private ArrayList<QueryVehicleCameraListResultBean.ResultBean> c6CameraLists, c8CameraLists;
    /**
     * True after a screenshot result and false after an album upload; when a local path is
     * present, true makes VerfiedVehiclePlate send c6PicStr or c8PicStr unchanged instead of
     * appending the typed label.
     */
    private boolean c6_isScreenShortOrAlbum = false, c8_isScreenShortOrAlbum = false;
    private String recordStatus = "";

    /**
     * Binds the views and registers this activity as the click listener, then sets the initial
     * arrow icon and measures the collapsible section. The camera lists are created here so they
     * exist before the camera-list requests started in initData can append to them.
     */
    @Override
    public void initView() {
        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.home_vt);
        Button back = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        iv_edit = findViewById(R.id.iv_edit);
        iv_expand = findViewById(R.id.iv_expand);
        RelativeLayout rlContent = findViewById(R.id.rl_pick_up_content);
        iv_edit.setOnClickListener(this);
        iv_expand.setOnClickListener(this);
        rlContent.setOnClickListener(this);

        tv_license_plate = findViewById(R.id.tv_license_plate);
        tv_driver = findViewById(R.id.tv_driver);
        tv_contractor_name = findViewById(R.id.tv_contractor_name);
        tv_vehicle_color = findViewById(R.id.tv_vehicle_color);
        tv_id = findViewById(R.id.tv_id);
        ll_car_pic_content = findViewById(R.id.ll_car_pic_content);
        tv_c8_pic = findViewById(R.id.tv_c8_pic);
        tv_c8_pic.setOnClickListener(this);

        ll_top_expand_content = findViewById(R.id.ll_top_expand_content);
        tv_loading_time = findViewById(R.id.tv_loading_time);
        tv_inspection_time = findViewById(R.id.tv_inspection_time);

        iv_vehicle_img = findViewById(R.id.iv_vehicle_img);
        iv_c5 = findViewById(R.id.iv_c5);
        iv_c6 = findViewById(R.id.iv_c6);
        iv_c7 = findViewById(R.id.iv_c7);
        iv_c8 = findViewById(R.id.iv_c8);
        iv_vehicle_img.setOnClickListener(this);
        iv_c5.setOnClickListener(this);
        iv_c6.setOnClickListener(this);
        iv_c7.setOnClickListener(this);
        iv_c8.setOnClickListener(this);
        tv_c5_content = findViewById(R.id.tv_c5_content);
        tv_c6_content = findViewById(R.id.tv_c6_content);
        tv_c7_content = findViewById(R.id.tv_c7_content);
        tv_c8_content = findViewById(R.id.tv_c8_content);
        et_c6_content = findViewById(R.id.et_c6_content);
        et_c8_content = findViewById(R.id.et_c8_content);


        iv_c6_take_photo = findViewById(R.id.iv_c6_take_photo);
        iv_c6_album = findViewById(R.id.iv_c6_album);
        iv_c6_select = findViewById(R.id.iv_c6_select);
        iv_c8_take_photo = findViewById(R.id.iv_c8_take_photo);
        iv_c8_album = findViewById(R.id.iv_c8_album);
        iv_c8_select = findViewById(R.id.iv_c8_select);

        iv_c6_take_photo.setOnClickListener(this);
        iv_c6_album.setOnClickListener(this);
        iv_c6_select.setOnClickListener(this);
        iv_c8_album.setOnClickListener(this);
        iv_c8_select.setOnClickListener(this);
        iv_c8_take_photo.setOnClickListener(this);


        ll_remark_content = findViewById(R.id.ll_remark_content);
        et_remarks = findViewById(R.id.et_remarks);
        ll_bottom_content = findViewById(R.id.ll_bottom_content);
        tv_false_alert = findViewById(R.id.tv_false_alert);
        tv_false_alert.setOnClickListener(this);


        // This first call runs with isFold false, so it sets arrow_top and leaves isFold true.
        showIbtn();
        DisplayMetrics m = this.getResources().getDisplayMetrics();
        mDensity = m.density;
        // UNSPECIFIED specs let the section report its full content height even before layout, so
        // measureHeight can read a usable value for the open animation.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ll_top_expand_content.measure(width, height);

        measureHeight();
        Logger.e("mDensity=" + mDensity);
        Logger.e("ll_top_expand_contentMeasureHeight=" + ll_top_expand_contentMeasureHeight);


        // Created empty here; QueryCameraList appends to them when its responses arrive.
        c6CameraLists = new ArrayList<>();
        c8CameraLists = new ArrayList<>();

    }

    /**
     * Sets the progress text, loads the project id and name and the pass id, then starts the
     * details request and both camera-list requests at once. Their completion order is not fixed;
     * the camera lists are only needed once a camera dialog is opened.
     */
    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // If the stored project info cannot be turned back into an object, the exception is
        // printed and projectId and pass_id stay "", yet the requests below still go out with
        // those values.
        try {
            ProjectInfoBean projectInfoBean = (ProjectInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("project_info"));
            projectId = projectInfoBean.getBes_project_id();
            projectName = projectInfoBean.getProject_name();
            Logger.e("projectId", projectId + "");
            pass_id = getIntent().getStringExtra("pass_id");


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Location "1" feeds the C6 camera dialog and "2" the C8 one.
        QueryAIVehicleTrackingDetails();
        QueryCameraList("1");
        QueryCameraList("2");


    }

    /**
     * Dispatches every click by view id: back, plate edit, expand or collapse, full-size picture
     * previews, capture dialogs, album picks, the picture chooser and the confirm action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        } else if (v.getId() == R.id.iv_edit) {
            showDialog();
        } else if (v.getId() == R.id.iv_expand) {
            // A tap during a running animation is dropped; isAnimating is cleared only by the
            // animator's end listener.
            if (isAnimating) {
                return;
            }
            isAnimating = true;

            // GONE means collapsed, so the section opens; any other state closes it.
            if (ll_top_expand_content.getVisibility() == View.GONE) {
                animateOpen(ll_top_expand_content);
            } else {
                animateClose(ll_top_expand_content);
            }
        } else if (v.getId() == R.id.tv_c8_pic) {
            // no action for this view
        } else if (v.getId() == R.id.rl_take_photo_content) {
            showToast("开发中......");
        } else if (v.getId() == R.id.iv_vehicle_img) {
            showVehicleImg(vehicle_img);
        } else if (v.getId() == R.id.iv_c5) {
            showImg(c5PicStr);
        } else if (v.getId() == R.id.iv_c6) {
            // A picture picked locally is shown from its file; otherwise the server entry string
            // is passed to showImg, which strips the label.
            if (TextUtils.isEmpty(c6LocalPic)) {
                showImg(c6PicStr);
            } else {
                showImg(c6LocalPic);
            }
        } else if (v.getId() == R.id.iv_c7) {
            showImg(c7PicStr);
        } else if (v.getId() == R.id.iv_c8) {
            if (TextUtils.isEmpty(c8LocalPic)) {
                showImg(c8PicStr);
            } else {
                showImg(c8LocalPic);
            }
        } else if (v.getId() == R.id.rl_pick_up_content) {
            // Tapping the content area shows the expand arrow and collapses the section, but only
            // when it is open and no animation is running.
            iv_expand.setVisibility(View.VISIBLE);

            if (isAnimating || ll_top_expand_content.getVisibility() == View.GONE) {
                return;
            }
            isAnimating = true;

            animateClose(ll_top_expand_content);
        } else if (v.getId() == R.id.tv_false_alert) {

            // Confirm requires a picture in both slots; with either string empty only a toast
            // appears and no request is sent.
            if (TextUtils.isEmpty(c6PicStr) || TextUtils.isEmpty(c8PicStr)) {
                showToast(getResources().getString(R.string.picture_fail));
            } else {
                VerfiedVehiclePlate();
            }
        } else if (v.getId() == R.id.iv_c6_take_photo) {
            // "1" selects the C6 camera list in showCameraDialog and is passed on to
            // TakePhotoGetPic so the capture lands in C6.
            showCameraDialog("1");
        } else if (v.getId() == R.id.iv_c6_album) {
            // The flag is set before the album opens so the later album result and imBack know
            // which slot to fill.
            selectFromAlbumFlag = "C6";
            ArrayList<String> selectList = new ArrayList<>();
            PhotoSelectUtils.SelectMultipleFromAlbum(this, 1);
        } else if (v.getId() == R.id.iv_c6_select) {
            // Like the other picture checks in this class, a string of four characters or fewer
            // counts as no picture, so the chooser opens only when the server supplied a list; its
            // answer returns under AIVehicleTrackingPic_C6.
            if (c6PicAllStr.length() > 4) {
                Intent intent = new Intent(this, AIVehicleTrackingPicturesActivity.class);
                intent.putExtra("picStr", c6PicAllStr);

                startActivityForResult(intent, ConstantValue.AIVehicleTrackingPic_C6);
            }


        } else if (v.getId() == R.id.iv_c8_album) {
            // Same as the C6 album pick, with the flag set to "C8".
            selectFromAlbumFlag = "C8";
            ArrayList<String> selectList = new ArrayList<>();
            PhotoSelectUtils.SelectMultipleFromAlbum(this, 1);
        } else if (v.getId() == R.id.iv_c8_select) {
            // Opens the chooser on the C8 list; the answer returns under AIVehicleTrackingPic_C8.
            if (c8PicAllStr.length() > 4) {
                Intent intent = new Intent(this, AIVehicleTrackingPicturesActivity.class);
                intent.putExtra("picStr", c8PicAllStr);
                startActivityForResult(intent, ConstantValue.AIVehicleTrackingPic_C8);
            }

        } else if (v.getId() == R.id.iv_c8_take_photo) {
            // "2" selects the C8 camera list and makes the capture fill the C8 slot.
            showCameraDialog("2");
        }
    }

    /**
     * Builds a list dialog of the cameras for one slot: id "1" uses c6CameraLists and anything
     * else c8CameraLists. The entries are copied into a new list when the dialog opens, so cameras
     * that arrive later appear only the next time. Tapping a row's rl_content asks that camera for
     * a capture and closes the dialog.
     */
    private void showCameraDialog(String id) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View layout = getLayoutInflater().inflate(R.layout.list_dialog_rv, null);
        TextView tv_title = layout.findViewById(com.norsavel.lib_commons.R.id.tv_title);
        RecyclerView rv_list = layout.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        tv_title.setText(R.string.cctv_ai_camera_type);

        ArrayList<QueryVehicleCameraListResultBean.ResultBean> resultBeans = new ArrayList<>();
        if (id.equals("1")) {
            resultBeans.addAll(c6CameraLists);
        } else {
            resultBeans.addAll(c8CameraLists);
        }

        AIVehicleCameraListsDialogAdapter adapter = new AIVehicleCameraListsDialogAdapter(R.layout.dialog_vehicle_camera_list_item, resultBeans);
        rv_list.setAdapter(adapter);
        // The click position indexes the copied list, which is the same list the adapter was built
        // from.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.rl_content) {
                if (id.equals("1")) {
                    TakePhotoGetPic(id, resultBeans.get(position).getCamera_id(), resultBeans.get(position).getCamera_name());

                } else {
                    TakePhotoGetPic(id, resultBeans.get(position).getCamera_id(), resultBeans.get(position).getCamera_name());

                }
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(layout);
        alertDialog.show();
        Utils.setAlertDialogConner(alertDialog);
        Utils.setAlertDialogSize(this, alertDialog, 0);
    }


    /**
     * Valid only after ll_top_expand_content.measure has run, as initView ensures; before that
     * getMeasuredHeight would give 0.
     */
    private void measureHeight() {
        ll_top_expand_contentMeasureHeight = (ll_top_expand_content.getMeasuredHeight()) * 1;
    }


    /**
     * Sets the arrow from the current isFold value and then flips it. It runs once in initView and
     * once for each animation through createDropAnimator, so the icon alternates with every open
     * and close.
     */
    private void showIbtn() {
        if (isFold) {
            iv_expand.setImageResource(R.mipmap.arrow_bottom);
        } else {
            iv_expand.setImageResource(R.mipmap.arrow_top);
        }
        isFold = !isFold;
    }


    /**
     * The section is made visible before the animator starts so its growth from height 0 to the
     * measured height can be seen; isAnimating is cleared when it ends.
     */
    private void animateOpen(LinearLayout view) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(view, 0, ll_top_expand_contentMeasureHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }
        });
        animator.start();
    }

    /**
     * Shrinks from the current on-screen height to 0, then sets GONE at the end so the next
     * onClick picks animateOpen. The layout height is left at 0, which suits animateOpen because
     * it starts from 0 anyway.
     */
    private void animateClose(LinearLayout view) {
        int origHeight = view.getHeight();
        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                isAnimating = false;
            }
        });
        animator.start();
    }

    /**
     * Flips the arrow icon, then returns an int animator whose every frame writes the animated
     * value into the view's layout height. It has no duration set, so ValueAnimator's default
     * applies; the caller adds listeners and starts it.
     */
    private ValueAnimator createDropAnimator(View view, int start, int end) {
        //展开缩起来图标状态的切换
        showIbtn();
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }


    /**
     * Plate edit dialog pre-filled with carPlateNo. Submit copies the typed text into carPlateNo
     * before calling EditVehiclePlate, so the field changes even if the request later fails, while
     * the on-screen plate is updated only on success.
     */
    private void showDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View layout = getLayoutInflater().inflate(R.layout.dialog_ai_edit_car_no, null);
        TextView tv_title = layout.findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tv_title.setText(R.string.home_vt);
        EditText et_car_no = layout.findViewById(R.id.et_car_no);
        Button btn_submit = layout.findViewById(R.id.btn_login);
        et_car_no.setText(carPlateNo);

        // The dialog is dismissed right after the request is queued; the outcome is shown by
        // EditVehiclePlate's callbacks.
        btn_submit.setOnClickListener(v -> {
            carPlateNo = et_car_no.getText().toString();
            EditVehiclePlate();
            alertDialog.dismiss();
        });
        alertDialog.setView(layout);
        alertDialog.show();
        Utils.setAlertDialogConner(alertDialog);
        Utils.setAlertDialogSize(this, alertDialog, 0.96);
    }


    /**
     * Full-screen preview of the vehicle picture: the stored path is appended to
     * NetApi.IMG_SHOW_URL as is, with no label splitting, and the transparent window background
     * leaves only the image visible.
     */
    private void showVehicleImg(String img) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View layout = LayoutInflater.from(this).inflate(R.layout.alert_img, null);
        PhotoView imageView = (PhotoView) layout.findViewById(R.id.img);
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before setContentView so the inflated layout replaces the window
        // content the dialog created.
        alertDialog.show();
        window.setContentView(layout);

        Logger.e("img=" + img);
        GlideUtils.load(this, imageView, NetApi.IMG_SHOW_URL + img);

        imageView.enable();
    }

    /**
     * Full-screen preview for the slot pictures. Strings of four characters or fewer show an empty
     * dialog; paths starting with "/storage" load as local files; anything else is treated as
     * "path|label" and only the part before the first "|" goes after IMG_SHOW_URL. Example:
     * "a/b.jpg|North" loads IMG_SHOW_URL + "a/b.jpg".
     */
    private void showImg(String img) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View layout = LayoutInflater.from(this).inflate(R.layout.alert_img, null);
        PhotoView imageView = (PhotoView) layout.findViewById(R.id.img);
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        window.setContentView(layout);

        Logger.e("img=" + img);
        if (img.length() > 4) {
            if (img.startsWith("/storage")) {
                GlideUtils.load(this, imageView, img);
            } else {
                // split returns the whole string when there is no "|", so a bare server path also
                // works here.
                String[] split = img.split("\\|");
                GlideUtils.load(this, imageView, NetApi.IMG_SHOW_URL + split[0]);
            }

        }


        imageView.enable();
    }

    /**
     * Handles five kinds of results, each for C6 or C8: album picks, picture chooser answers,
     * screenshots and manual captures, matched on request code and result code together. A result
     * code that matches none of these pairs changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result for whichever slot selectFromAlbumFlag names. The first selected image
        // becomes the local preview once its upload succeeds. A compressed copy is uploaded, and its URL arrives
        // in imBack.
        if (requestCode == ConstantValue.CopyWeChatImageSelector&&data!=null) {
            // Any exception in the album branch, such as a missing "select_result" list, is
            // printed and the slot is left unchanged.
            try {

                if (selectFromAlbumFlag.equals("C6")) {
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    Logger.e("images", images.toString());

                    // The first pick is kept before compression because the preview in imBack
                    // shows this original file, not the compressed copy.
                    albumPickedPic = images.get(0);
                    try {
                        // Luban skips files under 40 KB, and the filter drops empty paths and
                        // GIFs; every compressed file reaches onSuccess and is uploaded on its own
                        // request.
                        Luban.with(this)
                                .load(images)                                  // 传人要压缩的图片列表
                                .ignoreBy(40)
                                .setTargetDir(new File(Config.PHOTO_SRC).getAbsolutePath())                        // 设置压缩后文件存储位置
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));

                                    }
                                })
                                .setCompressListener(new OnCompressListener() { //设置回调

                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        String pathNew = file.getAbsolutePath().toString();
                                        Logger.e("onSuccess", pathNew);

                                        Logger.e("图片路径=", pathNew);

                                        List<String> data = new ArrayList<>();
                                        data.add(pathNew);
                                        // uploadApi is created on first use and reused; imBack
                                        // needs the same instance to parse the response.
                                        if (uploadApi == null) {
                                            uploadApi = new UploadApi_BES();
                                        }
                                        uploadApi.request(data, imBack);

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Compression failure only shows a toast, so the slot
                                        // keeps whatever picture it had.
                                        e.printStackTrace();
                                        showToast("Image compression failed");
                                    }
                                }).launch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (selectFromAlbumFlag.equals("C8")) {
                    // Same pipeline as C6; the slot is decided later in imBack from
                    // selectFromAlbumFlag.
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    Logger.e("images", images.toString());
                    albumPickedPic = images.get(0);
                    try {
                        Luban.with(this)
                                .load(images)                                   // 传人要压缩的图片列表
                                .ignoreBy(40)
                                .setTargetDir(new File(Config.PHOTO_SRC).getAbsolutePath())                        // 设置压缩后文件存储位置
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));

                                    }
                                })
                                .setCompressListener(new OnCompressListener() { //设置回调

                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        String pathNew = file.getAbsolutePath().toString();
                                        Logger.e("onSuccess", pathNew);

                                        Logger.e("图片路径=", pathNew);

                                        List<String> data = new ArrayList<>();
                                        data.add(pathNew);
                                        if (uploadApi == null) {
                                            uploadApi = new UploadApi_BES();
                                        }
                                        uploadApi.request(data, imBack);

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        showToast("Image compression failed");
                                    }
                                }).launch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == ConstantValue.AIVehicleTrackingPic_C6 && resultCode == ConstantValue.AIVehicleTrackingPic) {
            // A chooser answer is a server picture, so the local path is cleared; thumbnail taps
            // and confirm then use c6PicStr, which takes pic_all_path, while the preview loads
            // pic_path.
            c6LocalPic = "";
            setTextViewAndEditTextViewShow("C6", true);
            String pic_all_path = data.getStringExtra("pic_all_path");
            String pic_path = data.getStringExtra("pic_path");
            String pic_type = data.getStringExtra("pic_type");
            tv_c6_content.setText(pic_type);
            c6PicStr = pic_all_path;
            GlideUtils.load(mContext, iv_c6, NetApi.IMG_SHOW_URL + pic_path);
        } else if (requestCode == ConstantValue.AIVehicleTrackingPic_C8 && resultCode == ConstantValue.AIVehicleTrackingPic) {
            // Same as the C6 chooser branch, writing the C8 fields and view.
            c8LocalPic = "";
            setTextViewAndEditTextViewShow("C8", true);
            String pic_all_path = data.getStringExtra("pic_all_path");
            String pic_path = data.getStringExtra("pic_path");
            String pic_type = data.getStringExtra("pic_type");
            tv_c8_content.setText(pic_type);
            c8PicStr = pic_all_path;
            GlideUtils.load(mContext, iv_c8, NetApi.IMG_SHOW_URL + pic_path);
        } else if (requestCode == ConstantValue.AIVehicleTrackingGetPic_C6 && resultCode == ConstantValue.AIVehicleTrackingScreenshot) {
            Logger.e("截图获取");

            // Screenshot results keep a local file for the preview, and the flag makes
            // VerfiedVehiclePlate send capture_url_all unchanged instead of adding the typed
            // label.
            c6_isScreenShortOrAlbum = true;

            String capture_time = data.getStringExtra("capture_time");
            String capture_url = data.getStringExtra("capture_url");
            String capture_url_all = data.getStringExtra("capture_url_all");
            String camera_name = data.getStringExtra("camera_name");
            // The local file drives both the thumbnail below and the full-size preview on tap.
            c6LocalPic = data.getStringExtra("localAddress");
            selectFromAlbumFlag = "C6";
            setTextViewAndEditTextViewShow("C6", true);

            c6PicTime = capture_time;
            c6PicStr = capture_url_all;
            tv_c6_content.setText(camera_name);
            GlideUtils.load(mContext, iv_c6, c6LocalPic);

        } else if (requestCode == ConstantValue.AIVehicleTrackingGetPic_C8 && resultCode == ConstantValue.AIVehicleTrackingScreenshot) {
            Logger.e("截图获取");
            // C8 version of the screenshot branch, with the same effect on confirm.
            c8_isScreenShortOrAlbum = true;

            String capture_time = data.getStringExtra("capture_time");
            String capture_url = data.getStringExtra("capture_url");
            String capture_url_all = data.getStringExtra("capture_url_all");
            String camera_name = data.getStringExtra("camera_name");
            c8LocalPic = data.getStringExtra("localAddress");
            selectFromAlbumFlag = "C8";
            setTextViewAndEditTextViewShow("C8", true);
            c8PicTime = capture_time;
            c8PicStr = capture_url_all;
            tv_c8_content.setText(camera_name);
            GlideUtils.load(mContext, iv_c8, c8LocalPic);
        } else if (requestCode == ConstantValue.AIVehicleTrackingGetPic_C6 && resultCode == ConstantValue.AIVehicleTrackingTakePhoto) {
            Logger.e("手动抓拍");
            String capture_time = data.getStringExtra("capture_time");
            String capture_url = data.getStringExtra("capture_url");
            String capture_url_all = data.getStringExtra("capture_url_all");
            String camera_name = data.getStringExtra("camera_name");
            // A manual capture lives on the server, so the local path is cleared and the preview
            // loads capture_url through IMG_SHOW_URL.
            c6LocalPic = "";
            selectFromAlbumFlag = "C6";
            setTextViewAndEditTextViewShow("C6", true);
            c6PicTime = capture_time;
            c6PicStr = capture_url_all;
            tv_c6_content.setText(camera_name);
            GlideUtils.load(mContext, iv_c6, NetApi.IMG_SHOW_URL + capture_url);
        } else if (requestCode == ConstantValue.AIVehicleTrackingGetPic_C8 && resultCode == ConstantValue.AIVehicleTrackingTakePhoto) {
            Logger.e("手动抓拍");
            String capture_time = data.getStringExtra("capture_time");
            String capture_url = data.getStringExtra("capture_url");
            String capture_url_all = data.getStringExtra("capture_url_all");
            String camera_name = data.getStringExtra("camera_name");
            // C8 version of the manual capture branch.
            c8LocalPic = "";
            selectFromAlbumFlag = "C8";
            setTextViewAndEditTextViewShow("C8", true);
            c8PicTime = capture_time;
            c8PicStr = capture_url_all;
            tv_c8_content.setText(camera_name);
            GlideUtils.load(mContext, iv_c8, NetApi.IMG_SHOW_URL + capture_url);
        }
    }

    /**
     * Chooses which label a slot shows: true shows the read-only text view and false the edit box.
     * Album uploads pass false so the user can type the label that VerfiedVehiclePlate appends;
     * every other source passes true.
     */
    private void setTextViewAndEditTextViewShow(String flag, boolean isTextView) {
        if (flag.equals("C6")) {
            if (isTextView) {
                tv_c6_content.setVisibility(View.VISIBLE);
                et_c6_content.setVisibility(View.GONE);
            } else {
                tv_c6_content.setVisibility(View.GONE);
                et_c6_content.setVisibility(View.VISIBLE);
            }
        } else if (flag.equals("C8")) {
            if (isTextView) {
                tv_c8_content.setVisibility(View.VISIBLE);
                et_c8_content.setVisibility(View.GONE);
            } else {
                tv_c8_content.setVisibility(View.GONE);
                et_c8_content.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts uid, token, project id and pass id as JSON and hands a non-null result to
     * setUIDetails. Errno 0 is success, 2 opens the login dialog, and any other code shows
     * errstr_cn when GetSystemCurrentVersion returns 0 and errstr otherwise. It runs from initData
     * and again after a successful confirm.
     */
    private void QueryAIVehicleTrackingDetails() {

        showProgressDialog(msg);

        try {
            // The logged-in user's bean is read back from preferences; if that fails the catch
            // below closes the progress dialog and no request is sent.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QueryAIVehicleTrackingDetailsRequestBean bean = new QueryAIVehicleTrackingDetailsRequestBean();
            bean.setUid(loginBean.getUid());
            bean.setToken(Utils.getYYMMDDEEE());
            bean.setProject_id(projectId);
            bean.setPass_id(pass_id);

            String jsonBean = GsonUtil.GsonString(bean);
            Logger.e("APP0063--查询车辆通行详情--上传参数", jsonBean);


            OkHttpUtils.postString()
                    .url(NetApi.QueryVehicleTrafficDetails)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonBean)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The progress dialog is closed in the parse step, before the body is
                            // read, so it closes even when parsing fails; onError covers transport
                            // failures.
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("APP0063--查询车辆通行详情--返回值", string);
                            return GsonUtil.GsonToBean(string, QueryAIVehicleTrackingDetailsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            QueryAIVehicleTrackingDetailsResultBean resultBean = (QueryAIVehicleTrackingDetailsResultBean) response;
                            try {
                                int language = Utils.GetSystemCurrentVersion();
                                // A null bean reaches here when the parse step produced nothing;
                                // the user then sees "NO DATA".
                                if (null != resultBean) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            setUIDetails(resultBean.getResult());
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");
                                        Util.showDialogLogin(AIVehicleTrackingDetailsActivity.this);

                                    } else if (resultBean.getErrno() == 7) {
                                        if (language == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (language == 0) {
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
            // Only exceptions thrown while building the request land here; network and parse
            // failures go to onError.
            dismissProgressDialog();
            e.printStackTrace();
        }

    }

    /**
     * Copies one record into the views and the picture fields, then sets edit rights from the
     * status. carPlateNo is stored first so the edit dialog shows the server plate. Pictures of
     * four characters or fewer are skipped; C5 is split on "|" into path and label, so
     * "lic.jpg|Gate" shows lic.jpg labelled "Gate".
     */
    private void setUIDetails(QueryAIVehicleTrackingDetailsResultBean.ResultBean result) {
        carPlateNo = result.getLicense_plate();

        tv_license_plate.setText(result.getLicense_plate());
        tv_contractor_name.setText(result.getCompany_name());
        tv_driver.setText(result.getDriver());
        tv_vehicle_color.setText(result.getVehicle_color());
        tv_id.setText(result.getId());

        // vehicle_img is updated only for a usable path, so a short value keeps the previous one.
        if (result.getVehicle_img().length() > 4) {
            GlideUtils.load(mContext, iv_vehicle_img, NetApi.IMG_SHOW_URL + result.getVehicle_img());
            vehicle_img = result.getVehicle_img();

        }
        if (result.getLoading_license_img().length() > 4) {
            String[] split = result.getLoading_license_img().split("\\|");
            GlideUtils.load(mContext, iv_c5, NetApi.IMG_SHOW_URL + split[0]);
            tv_c5_content.setText(split[1]);

        }
        setC6Data(result);

        // Dates are turned into English form by DateFormatUtils before display.
        String enStr = DateFormatUtils.CNStr2ENStr(result.getLoading_license_time());
        tv_loading_time.setText(enStr);

        // c5PicStr keeps the raw "path|label" string, even when it is short; showImg strips the
        // label when it is tapped.
        c5PicStr = result.getLoading_license_img();

        setC7Data(result);
        setC8Data(result);

        // Status "0" shows the inspection material time and status "1" the confirmed time; any
        // other status leaves the label as it was.
        if (result.getStatus().equals("0")) {
            String inspectionEnStr = DateFormatUtils.CNStr2ENStr(result.getInspection_material_time());
            tv_inspection_time.setText(inspectionEnStr);
        } else if (result.getStatus().equals("1")) {
            String inspectionEnStr = DateFormatUtils.CNStr2ENStr(result.getConfirm_inspection_material_time());
            tv_inspection_time.setText(inspectionEnStr);
        }

        // These lists open the picture chooser from the select buttons, which check their length
        // before use.
        c6PicAllStr = result.getLoading_material_img();
        c8PicAllStr = result.getInspection_material_img();


        et_remarks.setText(result.getRemarks());

        recordStatus = result.getStatus();
        // only status "0" keeps the record editable
        if (result.getStatus().equals("0")) {
            // Editable records show the confirm area and all picture and edit buttons.
            ll_bottom_content.setVisibility(View.VISIBLE);
            iv_edit.setVisibility(View.VISIBLE);
            iv_c6_take_photo.setVisibility(View.VISIBLE);
            iv_c6_select.setVisibility(View.VISIBLE);
            iv_c6_album.setVisibility(View.VISIBLE);
            iv_c8_take_photo.setVisibility(View.VISIBLE);
            iv_c8_album.setVisibility(View.VISIBLE);
            iv_c8_select.setVisibility(View.VISIBLE);

        } else {
            // Other statuses hide the confirm area, make the buttons invisible so the layout keeps
            // its shape, and disable the remarks and label boxes; nothing here enables them again.
            ll_bottom_content.setVisibility(View.GONE);
            iv_edit.setVisibility(View.INVISIBLE);
            iv_c6_take_photo.setVisibility(View.INVISIBLE);
            iv_c6_select.setVisibility(View.INVISIBLE);
            iv_c6_album.setVisibility(View.INVISIBLE);
            iv_c8_take_photo.setVisibility(View.INVISIBLE);
            iv_c8_album.setVisibility(View.INVISIBLE);
            iv_c8_select.setVisibility(View.INVISIBLE);
            et_remarks.setEnabled(false);
            et_c6_content.setEnabled(false);
            et_c8_content.setEnabled(false);
        }

    }

    /**
     * In status "0" the loading list is a comma list of "path|label" entries and the first entry
     * fills the slot, keeping its label in c6PicStr. Example: "p1.jpg|Gate,p2.jpg|Yard" shows
     * p1.jpg labelled "Gate", with c6PicStr "p1.jpg|Gate". Otherwise the single confirmed
     * "path|label" is shown and c6PicStr keeps only the path; c6PicTime is set only in status "0".
     */
    private void setC6Data(QueryAIVehicleTrackingDetailsResultBean.ResultBean result) {
        if (result.getStatus().equals("0")) {
            if (result.getLoading_material_img().length() > 4) {
                String[] split = result.getLoading_material_img().split(",");
                if (split.length > 0) {
                    // The first entry's own "|" separates its path from its camera label.
                    String[] split2 = split[0].split("\\|");
                    GlideUtils.load(mContext, iv_c6, NetApi.IMG_SHOW_URL + split2[0]);
                    tv_c6_content.setText(split2[1]);
                    c6PicStr = split[0];
                    c6PicTime = result.getLoading_material_time();
                }
            }
        } else if (result.getConfirm_loading_material_img().length() > 4) {
            String[] split = result.getConfirm_loading_material_img().split("\\|");
            GlideUtils.load(mContext, iv_c6, NetApi.IMG_SHOW_URL + split[0]);
            tv_c6_content.setText(split[1]);
            // Only the path is kept here, without the label, unlike the status "0" branch.
            c6PicStr = split[0];
        }

    }

    /**
     * Shows the inspection licence picture with its label when one follows the "|", and stores the
     * raw string and time for previews.
     */
    private void setC7Data(QueryAIVehicleTrackingDetailsResultBean.ResultBean result) {
        if (result.getInspection_license_img().length() > 4) {
            String[] split = result.getInspection_license_img().split("\\|");
            GlideUtils.load(mContext, iv_c7, NetApi.IMG_SHOW_URL + split[0]);
            if (split.length > 1) {
                tv_c7_content.setText(split[1]);
            }

        }
        c7PicTime = result.getInspection_license_time();
        c7PicStr = result.getInspection_license_img();
    }

    /**
     * Same rules as setC6Data for the inspection material pictures; the confirmed branch sets the
     * label only when one is present after "|".
     */
    private void setC8Data(QueryAIVehicleTrackingDetailsResultBean.ResultBean result) {

        if (result.getStatus().equals("0")) {
            if (result.getInspection_material_img().length() > 4) {
                String[] split = result.getInspection_material_img().split(",");
                if (split.length > 0) {
                    String[] split3 = split[0].split("\\|");
                    GlideUtils.load(mContext, iv_c8, NetApi.IMG_SHOW_URL + split3[0]);
                    tv_c8_content.setText(split3[1]);
                    c8PicStr = split[0];
                    c8PicTime = result.getInspection_material_time();
                    Logger.e("c8PicStr=" + c8PicStr);
                    Logger.e("c8PicTime=" + c8PicTime);
                }
            }
        } else if (result.getConfirm_inspection_material_img().length() > 4) {
            String[] split = result.getConfirm_inspection_material_img().split("\\|");
            GlideUtils.load(mContext, iv_c8, NetApi.IMG_SHOW_URL + split[0]);
            if (split.length > 1) {
                tv_c8_content.setText(split[1]);
            }
            c8PicStr = split[0];
        }

    }

    /**
     * Fills the slot chosen by flag ("1" for C6, "2" for C8) from a capture answer. The stored
     * string gets the "path|label" form so confirm sends it like a server entry, while the preview
     * uses the bare path: capture_url "x.jpg" from camera "North" gives c6PicStr "x.jpg|North" and
     * loads IMG_SHOW_URL + "x.jpg".
     */
    private void showCapturePic(String flag, String camera_name, TakePhotoGetPicResultBean.ResultBean result) {
        if (flag.equals("1")) {
            Logger.e("手动抓拍");

            String capture_url = result.getCapture_url() + "|" + camera_name;
            String capture_time = result.getCapture_time();
            String capture_url_all = result.getCapture_url();
            // Clearing the local path makes VerfiedVehiclePlate send c6PicStr as is, with no typed
            // label added.
            c6LocalPic = "";
            selectFromAlbumFlag = "C6";

            setTextViewAndEditTextViewShow("C6", true);
            c6PicTime = capture_time;
            c6PicStr = capture_url;
            tv_c6_content.setText(camera_name);
            GlideUtils.load(mContext, iv_c6, NetApi.IMG_SHOW_URL + capture_url_all);
        } else if (flag.equals("2")) {
            Logger.e("手动抓拍");
            String capture_url = result.getCapture_url() + "|" + camera_name;
            String capture_time = result.getCapture_time();
            String capture_url_all = result.getCapture_url();
            // Same handling for the C8 slot.
            c8LocalPic = "";
            selectFromAlbumFlag = "C8";
            setTextViewAndEditTextViewShow("C8", true);
            c8PicTime = capture_time;
            c8PicStr = capture_url;
            tv_c8_content.setText(camera_name);
            GlideUtils.load(mContext, iv_c8, NetApi.IMG_SHOW_URL + capture_url_all);
        }
    }


    /**
     * Sends carPlateNo as the new plate for this pass id. On errno 0 only the plate text view is
     * updated, and the record is not reloaded; error codes are handled as in
     * QueryAIVehicleTrackingDetails.
     */
    private void EditVehiclePlate() {

        showProgressDialog(msg);

        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            EditVehiclePlateRequestBean bean = new EditVehiclePlateRequestBean();
            bean.setUid(loginBean.getUid());
            bean.setToken(Utils.getYYMMDDEEE());
            bean.setProject_id(projectId);
            bean.setPass_id(pass_id);
            bean.setNew_license_plate(carPlateNo);

            String jsonBean = GsonUtil.GsonString(bean);
            Logger.e("APP0065--更新通行记录的车牌号--上传参数", jsonBean);


            OkHttpUtils.postString()
                    .url(NetApi.EditVehiclePlate)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonBean)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("APP0065--更新通行记录的车牌号--返回值", string);
                            return GsonUtil.GsonToBean(string, EditVehiclePlateResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            EditVehiclePlateResultBean resultBean = (EditVehiclePlateResultBean) response;
                            try {
                                int language = Utils.GetSystemCurrentVersion();
                                if (null != resultBean) {
                                    if (resultBean.getErrno() == 0) {
                                        // carPlateNo already holds the submitted value, set in
                                        // showDialog before this request.
                                        tv_license_plate.setText(carPlateNo);
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");
                                        Util.showDialogLogin(AIVehicleTrackingDetailsActivity.this);

                                    } else if (resultBean.getErrno() == 7) {
                                        if (language == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (language == 0) {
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
            dismissProgressDialog();
            e.printStackTrace();
        }
    }


    /**
     * Confirms the record with both slots' pictures, times and the remarks, then reloads the
     * details on success. Each slot's image string depends on where its picture came from; see the
     * branches below.
     */
    private void VerfiedVehiclePlate() {

        showProgressDialog(msg);

        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            VerfiedVehiclePlateRequestBean bean = new VerfiedVehiclePlateRequestBean();
            bean.setUid(loginBean.getUid());
            bean.setToken(Utils.getYYMMDDEEE());
            bean.setProject_id(projectId);
            bean.setPass_id(pass_id);
            // No local path means a server or capture picture, and the stored string already has
            // its final form, so it is sent unchanged.
            if (TextUtils.isEmpty(c6LocalPic)) {
                bean.setConfirm_loading_material_img(c6PicStr);
                bean.setConfirm_loading_material_time(c6PicTime);
            } else {
                // A screenshot already carries its full string, so it is sent as is.
                if (c6_isScreenShortOrAlbum) {
                    bean.setConfirm_loading_material_img(c6PicStr);
                } else {
                    // An album upload stored only the uploaded URL, so the typed label is
                    // appended: "u/1.jpg" with "Dock" typed is sent as "u/1.jpg|Dock".
                    bean.setConfirm_loading_material_img(c6PicStr + "|" + et_c6_content.getText().toString());
                }
                bean.setConfirm_loading_material_time(c6PicTime);
            }
            // The C8 slot follows the same three cases as C6.
            if (TextUtils.isEmpty(c8LocalPic)) {
                bean.setConfirm_inspection_material_img(c8PicStr);
                bean.setConfirm_inspection_material_time(c8PicTime);
            } else {
                if (c8_isScreenShortOrAlbum) {
                    bean.setConfirm_inspection_material_img(c8PicStr);
                } else {
                    bean.setConfirm_inspection_material_img(c8PicStr + "|" + et_c8_content.getText().toString());
                }
                bean.setConfirm_inspection_material_time(c8PicTime);
            }

            // The remarks box is read at send time, so edits up to the tap are included.
            bean.setRemarks(et_remarks.getText().toString());

            String jsonBean = GsonUtil.GsonString(bean);
            Logger.e("APP0066--更新通行记录的车牌号--上传参数", jsonBean);


            OkHttpUtils.postString()
                    .url(NetApi.VerfiedVehiclePlate)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonBean)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("APP0066--更新通行记录的车牌号--返回值", string);
                            return GsonUtil.GsonToBean(string, VerfiedVehiclePlateResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            VerfiedVehiclePlateResultBean resultBean = (VerfiedVehiclePlateResultBean) response;
                            try {
                                int language = Utils.GetSystemCurrentVersion();
                                if (null != resultBean) {
                                    // Local paths are cleared before reloading so thumbnail taps
                                    // and the next confirm use the fresh server strings that
                                    // setUIDetails writes.
                                    if (resultBean.getErrno() == 0) {
                                        c6LocalPic = "";
                                        c8LocalPic = "";
                                        QueryAIVehicleTrackingDetails();
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");
                                        Util.showDialogLogin(AIVehicleTrackingDetailsActivity.this);

                                    } else if (resultBean.getErrno() == 7) {
                                        if (language == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (language == 0) {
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
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Loads the PTZ cameras for one location ("1" or "2") without a progress dialog and appends
     * them to the matching list. Only errno 2 is acted on.
     */
    private void QueryCameraList(String type) {
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            CCTVAITypeRequestBean bean = new CCTVAITypeRequestBean();
            bean.setUid(loginBean.getUid());
            bean.setToken(Utils.getYYMMDDEEE());
            bean.setProject_id(projectId);
            // The location value also decides which list the answer fills below, so the two calls
            // from initData fill separate lists.
            bean.setLocation(type);
            bean.setPtz_only("1");
            String jsonBean = GsonUtil.GsonString(bean);

            Logger.e("APP0071--查询camera列表--上传参数", jsonBean);
            OkHttpUtils.postString()
                    .url(NetApi.QueryVehicleCameraLists + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonBean)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            String string = response.body().string();
                            MyLog.loger("APP0071--查询camera列表--返回值", string);
                            return GsonUtil.GsonToBean(string, QueryVehicleCameraListResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            QueryVehicleCameraListResultBean resultBean = (QueryVehicleCameraListResultBean) response;
                            try {
                                Utils.GetSystemCurrentVersion();
                                if (null != resultBean) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            // Other types than "1" and "2" are requested but their
                                            // answers are dropped.
                                            if (type.equals("1")) {
                                                c6CameraLists.addAll(resultBean.getResult());
                                            } else if (type.equals("2")) {
                                                c8CameraLists.addAll(resultBean.getResult());
                                            }
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");
                                        Util.showDialogLogin(AIVehicleTrackingDetailsActivity.this);

                                    }
                                    // other error codes are not reported to the user
                                }
                            } catch (Exception e) {
                                // camera list failures are silent
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the given camera for a capture without a progress dialog. type ("1" or "2") and
     * camera_name are kept in the callback and passed to showCapturePic, which picks the slot and
     * builds the label; error codes are handled as in QueryAIVehicleTrackingDetails.
     */
    private void TakePhotoGetPic(String type, String cameraId, String camera_name) {
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            CCTVAITypeRequestBean bean = new CCTVAITypeRequestBean();
            bean.setUid(loginBean.getUid());
            bean.setToken(Utils.getYYMMDDEEE());
            bean.setProject_id(projectId);
            bean.setCamera_id(cameraId);

            String jsonBean = GsonUtil.GsonString(bean);

            Logger.e("APP0069--手动抓拍APP0069--上传参数", jsonBean);
            OkHttpUtils.postString()
                    .url(NetApi.TakePhotoGetPic + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonBean)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            String string = response.body().string();
                            MyLog.loger("APP0069--手动抓拍APP0069--返回值", string);
                            return GsonUtil.GsonToBean(string, TakePhotoGetPicResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            TakePhotoGetPicResultBean resultBean = (TakePhotoGetPicResultBean) response;
                            try {
                                int language = Utils.GetSystemCurrentVersion();
                                if (null != resultBean) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {

                                            // A success with a null result changes nothing and
                                            // shows no message.
                                            showCapturePic(type, camera_name, resultBean.getResult());
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");
                                        Util.showDialogLogin(AIVehicleTrackingDetailsActivity.this);

                                    } else if (resultBean.getErrno() == 7) {
                                        if (language == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (language == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }

                                } else {

                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_aivehicle_tracking_details;
    }



    /*
     * 图片上传响应
     * */
    private UploadApi_BES.IMAGEResultBack imBack = new UploadApi_BES.IMAGEResultBack() {

        // Finishes an album upload. The URL list comes from uploadApi.response, and views are only
        // touched inside runOnUiThread. The first URL becomes the slot's string, the original
        // album file becomes its preview, the time becomes the current date and the label switches
        // to the edit box.
        @Override
        public void onSuccess(JSONObject response) {
            runOnUiThread(() -> {

                List<String> datas = new ArrayList<>();
                try {
                    //--服务器返回 图片URL--
                    Object picUrls = uploadApi.response(response);
                    // An answer that is not a list, or an empty list, leaves the slot unchanged
                    // and shows no message.
                    if (picUrls instanceof List) {
                        datas.addAll((List<String>) picUrls);
                        if (datas.size() > 0) {
                            // An album picture has no capture time, so the upload time from
                            // Utils.getCurrentDate is sent as the picture time.
                            String currentDate = Utils.getCurrentDate();
                            if (selectFromAlbumFlag.equals("C6")) {
                                // Setting the local path changes what confirm sends: the URL plus
                                // the typed label, because the screenshot flag is cleared here.
                                c6LocalPic = albumPickedPic;
                                c6_isScreenShortOrAlbum = false;
                                GlideUtils.load(mContext, iv_c6, c6LocalPic);
                                c6PicStr = datas.get(0);
                                c6PicTime = currentDate;
                                // The edit box appears so the user can type the label for this
                                // picture.
                                setTextViewAndEditTextViewShow("C6", false);
                            } else if (selectFromAlbumFlag.equals("C8")) {
                                c8LocalPic = albumPickedPic;
                                c8_isScreenShortOrAlbum = false;
                                GlideUtils.load(mContext, iv_c8, c8LocalPic);
                                c8PicStr = datas.get(0);
                                c8PicTime = currentDate;
                                setTextViewAndEditTextViewShow("C8", false);
                            }


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.picture_fail));
                }
            });
        }

        // On failure only a toast appears; the slot keeps its previous picture and strings.
        @Override
        public void OnFail(String url, String response) {
            //--上传失败--
            showToast(getResources().getString(R.string.picture_fail));
        }
    };
}
