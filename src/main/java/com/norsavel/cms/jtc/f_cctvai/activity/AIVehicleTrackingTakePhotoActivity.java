/*
 * Plays a camera's live RTSP stream and returns a picture of it to the calling screen, taken
 * either by the server or as a device screen capture. initData reads the camera extras and posts
 * camera_index_code to NetApi.QueryAIVAVideoUrl; a "200" reply hands its rtsp_url to the player.
 * The take-photo button posts uid, token, project and camera id to NetApi.TakePhotoGetPic, and on
 * errno 0 it finishes with code AIVehicleTrackingTakePhoto. The screenshot button captures the
 * screen through MediaProjectionHelper, saves and uploads the bitmap, and finishes with code
 * AIVehicleTrackingScreenshot. Both results carry capture_time, capture_url, capture_url_all and
 * camera_name.
 */
package com.norsavel.cms.jtc.f_cctvai.activity;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cctvai.bean.CCTVAITypeRequestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAICCTVRTSPURLRequestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAICCTVRTSPURLResultBean;
import com.norsavel.cms.jtc.f_cctvai.bean.TakePhotoGetPicResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.NotificationHelper;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.UploadApi_BES;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.mask.mediaprojection.interfaces.ScreenCaptureCallback;
import com.mask.mediaprojection.utils.MediaProjectionHelper;
import com.mask.photo.interfaces.SaveBitmapCallback;
import com.mask.photo.utils.BitmapUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AIVehicleTrackingTakePhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Progress dialog text for the stream URL query, set in initData from R.string.processing
     * before the query that shows it.
     */
    private String msg = "";
    /**
     * Camera and project values taken from the launching intent in initData; getStringExtra leaves
     * them null when an extra is absent. camera_name is also appended to capture URLs to form
     * capture_url_all.
     */
    private String camera_index_code = "";
    private String camera_id = "";
    private String camera_name = "";
    private String projectId = "";

    /**
     * Filled by setUIDetails from a successful URL query just before playback starts.
     */
    private String rtsp_url = "";
    StandardGSYVideoPlayer videoPlayer;
    /**
     * Created in initView for the fullscreen button, and released in onDestroy only when it is not
     * null.
     */
    OrientationUtils orientationUtils;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_aivehicle_tracking_take_photo;
    }

    @Override
    public void initView() {
        videoPlayer = findViewById(R.id.detail_player);
        ImageView ivScreenShot = findViewById(R.id.iv_screenshot);
        ImageView ivTakePhoto = findViewById(R.id.iv_take_photo);

        ivScreenShot.setOnClickListener(this);
        ivTakePhoto.setOnClickListener(this);

        // Runs before the option list below, which starts from these options, so where both set an
        // option the initView value is applied last. Both lists ask for TCP transport, so TCP holds
        // either way.
        setRTSP();

        // Starts from a copy of the list that setRTSP has just installed, so its entries such as
        // rtsp_flags and timeout stay in the list set below. Options named in both lists appear
        // twice, for example probesize (10240 there, 200 here).
        List<VideoOptionModel> list = new ArrayList<>(GSYVideoManager.instance().getOptionModelList());
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 200));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 0));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 30));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer"));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp"));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100));
        GSYVideoManager.instance().setOptionModelList(list);

        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.setBottom(0);
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // The fullscreen button rotates through orientationUtils, and the player's own back button
        // goes through onBackPressed so that the callback detaching there applies to it too.
        videoPlayer.getFullscreenButton().setOnClickListener(v -> orientationUtils.resolveByClick());
        videoPlayer.getBackButton().setOnClickListener(v -> onBackPressed());

        // Registers a factory for an ongoing system notification with MediaProjectionHelper before
        // its service is started at the end of initView.
        MediaProjectionHelper.getInstance().setNotificationEngine(() -> {
            final String description = "启动媒体投影服务";
            return NotificationHelper.getInstance().createSystem()
                    .setOngoing(true)
                    .setTicker(description)
                    .setContentText(description)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .build();
        });
        // Environment.isExternalStorageLegacy exists only from Android Q (API 29), hence the
        // version check; the value is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Logger.e("Environment.isExternalStorageLegacy: " + Environment.isExternalStorageLegacy());
        }
        // The service started here is stopped in onDestroy.
        MediaProjectionHelper.getInstance().startService(AIVehicleTrackingTakePhotoActivity.this);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        camera_index_code = getIntent().getStringExtra("camera_index_code");
        camera_name = getIntent().getStringExtra("camera_name");
        camera_id = getIntent().getStringExtra("camera_id");
        projectId = getIntent().getStringExtra("projectId");
        // Runs after the extras are read because the request body needs camera_index_code.
        QueryAICCTVRTSPURL();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_screenshot) {
            setScreenShot();
        } else if (v.getId() == R.id.iv_take_photo) {
            TakePhotoGetPic();
        }
    }

    /**
     * Builds its option list from empty rather than from the manager's current options, and
     * installs it on the shared GSYVideoManager; initView copies and extends it right after. The
     * timeout is given as 20 * 1000, that is 20000.
     */
    private void setRTSP() {
        VideoOptionModel videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
        List<VideoOptionModel> list = new ArrayList<>();

        list.add(videoOptionModel);
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp"));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "allowed_media_types", "video"));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 20 * 1000));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "buffer_size", 1316));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 1));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0));
        GSYVideoManager.instance().setOptionModelList(list);
    }

    /**
     * Asks MediaProjectionHelper for one capture. A bitmap goes to saveBitmapToFile under the name
     * "ScreenCapture", while a failure is only logged and the screen stays open.
     */
    private void setScreenShot() {
        // Named in full: inside an Activity the short name means Activity.ScreenCaptureCallback (API 34).
        MediaProjectionHelper.getInstance().capture(new com.mask.mediaprojection.interfaces.ScreenCaptureCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                super.onSuccess(bitmap);
                Logger.e("ScreenCapture onSuccess");
                saveBitmapToFile(bitmap, "ScreenCapture");
            }

            @Override
            public void onFail() {
                super.onFail();
                Logger.e("ScreenCapture onFail");
            }
        });
    }

    /**
     * Second step of the screenshot path. The saved file's absolute path is kept in localAddress
     * so that imBack can return it later, and then that one path is uploaded with imBack as the
     * callback. uploadApi is created on first use and reused, and imBack reads it again to parse
     * the reply.
     */
    private void saveBitmapToFile(Bitmap bitmap, String fileName) {
        BitmapUtils.saveBitmapToFile(this, bitmap, fileName, new SaveBitmapCallback() {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                Logger.e("Save onSuccess: " + file.getAbsolutePath());

                localAddress = file.getAbsolutePath();

                List<String> imageList = new ArrayList<>();
                imageList.add(localAddress);
                if (uploadApi == null) {
                    uploadApi = new UploadApi_BES();
                }
                uploadApi.request(imageList, imBack);
            }

            // A save failure only logs; nothing is uploaded and no result is set.
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                Logger.e("Save onError");
                e.printStackTrace();
            }
        });
    }

    /**
     * Every activity result, whatever its request code, is forwarded to
     * MediaProjectionHelper.createVirtualDisplay along with its data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MediaProjectionHelper.getInstance().createVirtualDisplay(requestCode, resultCode, data, true, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused when the screen leaves the foreground; onResume does not restart it.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Tears down what initView set up: it stops the projection service, releases every GSY
        // player, and releases the orientation listener when one was created.
        super.onDestroy();
        MediaProjectionHelper.getInstance().stopService(AIVehicleTrackingTakePhotoActivity.this);
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        // Detaches the player's video callbacks before the normal back handling finishes the
        // activity.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    /**
     * Called only for a "200" reply. The player is set up with the RTSP URL and an empty title,
     * and startPlayLogic starts it with the options installed in initView.
     */
    private void setUIDetails(QueryAICCTVRTSPURLResultBean.DataBean data) {
        rtsp_url = data.getRtsp_url();
        String videoUrl = rtsp_url;
        videoPlayer.setUp(videoUrl, true, "");
        videoPlayer.startPlayLogic();
    }

    private void QueryAICCTVRTSPURL() {
        // The dialog shown here is dismissed as soon as the reply arrives, before parsing, or in
        // onError; onResponse then only reads the parsed bean.
        showProgressDialog(msg);

        try {
            QueryAICCTVRTSPURLRequestBean getCameraRequestBean = new QueryAICCTVRTSPURLRequestBean();
            getCameraRequestBean.setCamera_index_code(camera_index_code);

            // The JSON body is the request bean carrying camera_index_code.
            String bodyParam = GsonUtil.GsonString(getCameraRequestBean);
            Logger.e("getCameraInfo--" +
                    "查询camera信息" + "getCameraInfo--" +
                    "上传参数", bodyParam);

            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryAIVAVideoUrl)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(bodyParam)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public QueryAICCTVRTSPURLResultBean parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String responseString = response.body().string();
                            MyLog.loger("getCameraInfo--" +
                                    "查询camera信息" + "getCameraInfo--" +
                                    "返回值", responseString);
                            // The parsed bean is what onResponse later receives as its Object
                            // argument, hence the cast there.
                            return GsonUtil.GsonToBean(responseString, QueryAICCTVRTSPURLResultBean.class);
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
                            QueryAICCTVRTSPURLResultBean getCameraResultBean = (QueryAICCTVRTSPURLResultBean) response;

                            try {
                                // A null bean or code "2" shows "NO DATA". Any other code that is
                                // not "200" shows nothing, and the player is never set up.
                                if (getCameraResultBean != null) {
                                    if (getCameraResultBean.getCode().equals("200")) {
                                        setUIDetails(getCameraResultBean.getData());
                                    } else if (getCameraResultBean.getCode().equals("2")) {
                                        showToast("NO DATA");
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
        }
    }

    private void TakePhotoGetPic() {
        try {
            // The stored login bean supplies the uid. If the bean is null, getUid throws, the
            // outer catch only prints the exception, and no request is sent.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            CCTVAITypeRequestBean cctvAITypeRequestBean = new CCTVAITypeRequestBean();
            cctvAITypeRequestBean.setUid(loginBean.getUid());
            cctvAITypeRequestBean.setToken(Utils.getYYMMDDEEE());

            cctvAITypeRequestBean.setProject_id(projectId);
            cctvAITypeRequestBean.setCamera_id(camera_id);

            String bodyParam = GsonUtil.GsonString(cctvAITypeRequestBean);
            Logger.e("APP0069--" +
                    "手动抓拍" + "APP0069--" +
                    "上传参数", bodyParam);

            OkHttpUtils
                    .postString()
                    .url("" + NetApi.TakePhotoGetPic)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(bodyParam)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public TakePhotoGetPicResultBean parseNetworkResponse(Response response, int id) throws Exception {
                            String responseString = response.body().string();
                            MyLog.loger("APP0069--" +
                                    "手动抓拍" + "APP0069--" +
                                    "返回值", responseString);
                            return GsonUtil.GsonToBean(responseString, TakePhotoGetPicResultBean.class);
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
                                // versionFlag picks which error text is shown: 0 selects
                                // getErrstr_cn, and any other value selects getErrstr.
                                int versionFlag = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    // errno 0 with a result returns the capture, while errno 0
                                    // without one does nothing. errno 2 opens the login dialog
                                    // through Util.showDialogLogin, and errno 7 and every other
                                    // code toast the server's error text.
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            TakePhotoGetPicResultBean.ResultBean result = resultBean.getResult();

                                            String capture_time = result.getCapture_time();
                                            // capture_url_all joins the capture URL and the camera
                                            // name with a pipe: URL "p.jpg" and camera "Gate 1"
                                            // give "p.jpg|Gate 1", while capture_url keeps the
                                            // bare URL.
                                            String capture_url = result.getCapture_url() + "|" + camera_name;
                                            String picAddress = result.getCapture_url();

                                            Intent intent = new Intent();
                                            intent.putExtra("capture_time", capture_time);
                                            intent.putExtra("capture_url", picAddress);
                                            intent.putExtra("capture_url_all", capture_url);
                                            intent.putExtra("camera_name", camera_name);

                                            // Result code AIVehicleTrackingTakePhoto differs from
                                            // the screenshot path's AIVehicleTrackingScreenshot,
                                            // so the caller can tell which path produced the
                                            // picture.
                                            setResult(ConstantValue.AIVehicleTrackingTakePhoto, intent);
                                            finish();
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");

                                        Util.showDialogLogin(AIVehicleTrackingTakePhotoActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (versionFlag == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // Any exception while reading the reply ends in this generic
                                // toast, with nothing printed.
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Screenshot state: localAddress holds the saved file's path and uploadApi holds the uploader.
     * Both are set in saveBitmapToFile before the upload that leads to imBack.
     */
    private String localAddress = "";
    private UploadApi_BES uploadApi;
    /**
     * Final step of the screenshot path: turns a successful upload reply into the activity's
     * result.
     */
    private UploadApi_BES.IMAGEResultBack imBack = new UploadApi_BES.IMAGEResultBack() {
        @Override
        public void onSuccess(JSONObject jb) {
            // The reply is handled inside runOnUiThread, so the toast, setResult and finish run on
            // the main thread whichever thread delivers onSuccess.
            runOnUiThread(() -> {
                List<String> picPaths = new ArrayList<>();
                try {
                    // uploadApi.response parses the reply. Only a non-empty List is used, and its
                    // first entry becomes the URL; any other outcome leaves the screen open
                    // without a message unless parsing throws.
                    Object resultData = uploadApi.response(jb);
                    if (resultData instanceof List) {
                        picPaths.addAll((List<String>) resultData);
                        if (picPaths.size() > 0) {
                            // capture_time comes from Utils.getCurrentDate at upload time, not
                            // from the server as in the take-photo path.
                            String capture_time = Utils.getCurrentDate();
                            String capture_url = picPaths.get(0) + "|" + camera_name;
                            String picAddress = picPaths.get(0);

                            Intent intent = new Intent();
                            intent.putExtra("capture_time", capture_time);
                            intent.putExtra("capture_url", picAddress);
                            intent.putExtra("capture_url_all", capture_url);
                            intent.putExtra("camera_name", camera_name);
                            // Only the screenshot result carries localAddress, the path of the
                            // saved file on the device.
                            intent.putExtra("localAddress", localAddress);

                            setResult(ConstantValue.AIVehicleTrackingScreenshot, intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.picture_fail));
                }
            });
        }

        // An upload failure shows the picture_fail message and leaves the screen open with no
        // result set.
        @Override
        public void OnFail(String code, String strmsg) {
            showToast(getResources().getString(R.string.picture_fail));
        }
    };
}
