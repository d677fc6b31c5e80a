/*
 * Plays the video for one CCTV AI alert in a player that can rotate to landscape. initView sets
 * RTSP-oriented options on the shared video manager, wires the fullscreen and back buttons, and
 * creates the orientation helper. initData then picks the source from the channel extra. Channel 1
 * posts the camera code and a time window around the alert to the server and plays the RTSP
 * address it returns; channels 2 and 3 join a base URL with the video_url extra and play it
 * directly. Pause, resume and destroy are passed on to the player, and back leaves landscape
 * before it closes the screen.
 */
package com.norsavel.cms.jtc.f_cctvai.activity;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAICCTVRTSPURLRequestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAICCTVRTSPURLResultBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class CCTVAIVideoActivity extends BaseActivity {
    StandardGSYVideoPlayer videoPlayer;
    OrientationUtils orientationUtils;
    private String msg = "";
    /**
     * Intent extras read in initData; camera_index_code and alert_time only matter for channel 1.
     */
    private String camera_index_code = "";
    private String alert_time = "";
    /**
     * The address last handed to the player, whichever channel supplied it.
     */
    private String rtsp_url = "";
    private String mChannel = "";
    private String video_url = "";
    /**
     * ISO 8601 bounds of the clip requested from the server; fixed fallback values stay in place
     * if the alert time cannot be parsed.
     */
    private String mBeginTime = "";
    private String mEndTime = "";

    @Override
    public void initView() {
        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.detail_player);
        // The RTSP options in setRTSP go to the shared manager first; the list built below starts
        // with them, so where both set an option the value below is applied last.
        setRTSP();
        // Several keys here, such as probesize, infbuf and analyzemaxduration, also appear in
        // setRTSP, and probesize has a different value there.
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(new VideoOptionModel(4, "fast", 1));
        list.add(new VideoOptionModel(1, "probesize", 200));
        list.add(new VideoOptionModel(1, "flush_packets", 1));
        list.add(new VideoOptionModel(4, "packet-buffering", 0));
        list.add(new VideoOptionModel(4, "framedrop", 1));
        list.add(new VideoOptionModel(4, "start-on-prepared", 1));
        list.add(new VideoOptionModel(2, "skip_loop_filter", 48));
        list.add(new VideoOptionModel(4, "max-buffer-size", 0));
        list.add(new VideoOptionModel(4, "min-frames", 2));
        list.add(new VideoOptionModel(4, "max_cached_duration", 30));
        list.add(new VideoOptionModel(4, "infbuf", 1));
        list.add(new VideoOptionModel(1, "fflags", "nobuffer"));
        list.add(new VideoOptionModel(1, "rtsp_transport", "tcp"));
        list.add(new VideoOptionModel(1, "analyzemaxduration", 100));
        // Puts the list the manager already holds at the front, which at this point is the list
        // setRTSP stored, then stores the merged list back.
        list.addAll(0, GSYVideoManager.instance().getOptionModelList());
        GSYVideoManager.instance().setOptionModelList(list);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.setBottom(0);
        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resolveByClick switches the orientation; onBackPressed uses the same button to
                // come back from landscape.
                orientationUtils.resolveByClick();
            }
        });
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // No URL has been set yet at this point; playback of the chosen source is started again in
        // initData or setUIDetails.
        videoPlayer.startPlayLogic();
    }

    @Override
    public void initData() {
        // msg feeds the progress dialog of the channel 1 query.
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // The channel extra must be present, because mChannel.equals runs outside the try below
        // and a null value would throw there.
        camera_index_code = getIntent().getStringExtra("camera_index_code");
        alert_time = getIntent().getStringExtra("alert_time");
        mChannel = getIntent().getStringExtra("channel");
        video_url = getIntent().getStringExtra("video_url");

        mBeginTime = "2023-01-04T16:05:14+08:00";
        mEndTime = "2023-01-04T16:05:34+08:00";

        // Builds a 15-second window from 5 s before the alert to 10 s after it. The first 19
        // characters of alert_time are parsed by DateFormatUtils.CN2Date. For an alert at 12:00:00
        // the bounds become 11:59:55 and 12:00:10 in yyyy-MM-dd HH:mm:ss form, and both are then
        // converted to ISO 8601. A null, short or unparsable alert_time ends in the catch, and the
        // fallback bounds stay.
        try {
            String standardTimeCN = alert_time.substring(0, 19);
            Logger.e("standardTimeCN=" + standardTimeCN);
            Date mDBeginTime = DateFormatUtils.CN2Date(standardTimeCN);
            long lBeginTime = mDBeginTime.getTime();
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String standardBeginTime = mSimpleDateFormat.format(lBeginTime - 5000);
            String standardEndTime = mSimpleDateFormat.format(lBeginTime + 10000);
            Logger.e("standardBeginTime=" + standardBeginTime);
            Logger.e("standardEndTime=" + standardEndTime);
            mBeginTime = DateFormatUtils.getISO8601Timestamp(standardBeginTime);
            mEndTime = DateFormatUtils.getISO8601Timestamp(standardEndTime);
            Logger.e("mBeginTime==" + mBeginTime);
            Logger.e("mEndTime==" + mEndTime);
        } catch (Exception mE) {
            mE.printStackTrace();
        }
        // Channel 1 asks the server for a playback address for the time window; 2 and 3 build the
        // address from a base URL plus video_url; any other value plays nothing.
        if (mChannel.equals("1")) {
            QueryAICCTVRTSPURL();
        } else if (mChannel.equals("2")) {
            rtsp_url = NetApi.XHOSSUrl + video_url;
            videoPlayer.setUp(rtsp_url, true, "");
            videoPlayer.startPlayLogic();
        } else if (mChannel.equals("3")) {
            rtsp_url = NetApi.IMG_SHOW_URL + video_url;
            videoPlayer.setUp(rtsp_url, true, "");
            videoPlayer.startPlayLogic();
        }
    }

    /**
     * Replaces the manager's option list with RTSP settings: TCP transport preferred, video
     * streams only, a timeout of 20 * 1000, and small probe and buffer sizes. initView reads this
     * list back and adds its own options after it, so setRTSP must run first.
     */
    private void setRTSP() {
        //external tcp
        VideoOptionModel mVideoOptionModel = new VideoOptionModel(1, "rtsp_transport", "tcp");
        List<VideoOptionModel> list = new ArrayList<VideoOptionModel>();
        list.add(mVideoOptionModel);
        list.add(new VideoOptionModel(1, "rtsp_flags", "prefer_tcp"));
        list.add(new VideoOptionModel(1, "allowed_media_types", "video"));
        list.add(new VideoOptionModel(1, "timeout", 20 * 1000));
        list.add(new VideoOptionModel(1, "buffer_size", 1316));
        list.add(new VideoOptionModel(1, "infbuf", 1));
        list.add(new VideoOptionModel(1, "analyzemaxduration", 100));
        list.add(new VideoOptionModel(1, "probesize", 10240));
        list.add(new VideoOptionModel(1, "flush_packets", 1));
        list.add(new VideoOptionModel(4, "packet-buffering", 0));
        GSYVideoManager.instance().setOptionModelList(list);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded so that playback stops while the screen is hidden.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared manager's videos, then the orientation listener if initView created
        // it.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    /**
     * In landscape, back only clicks the fullscreen button, which rotates the screen back through
     * orientationUtils, and the screen stays open; otherwise it clears the player callbacks and
     * closes.
     */
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    /**
     * Plays the RTSP address from the channel 1 response; a null data bean throws, and onResponse
     * catches it as a generic error.
     */
    private void setUIDetails(QueryAICCTVRTSPURLResultBean.DataBean mData) {
        rtsp_url = mData.getRtsp_url();
        videoPlayer.setUp(rtsp_url, true, "");
        videoPlayer.startPlayLogic();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cctvaivideo;
    }

    /**
     * 查询告警视频的RTSP地址
     */
    private void QueryAICCTVRTSPURL() {
        // The dialog closes in parseNetworkResponse or in onError.
        showProgressDialog(msg);
        try {
            // Sends the camera code and the ISO 8601 window from initData, so the time step in
            // initData must run before this call.
            QueryAICCTVRTSPURLRequestBean cctvRTSPUrlRequestBean = new QueryAICCTVRTSPURLRequestBean();
            cctvRTSPUrlRequestBean.setCamera_index_code(camera_index_code);
            cctvRTSPUrlRequestBean.setBegin_time(mBeginTime);
            cctvRTSPUrlRequestBean.setEnd_time(mEndTime);
            String hql = GsonUtil.GsonString(cctvRTSPUrlRequestBean);
            Logger.e("getCameraInfo--查询camera信息getCameraInfo--上传参数", hql);
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryAIVAVideoUrl)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(hql)
                    .build()
                    .execute(new Callback() {
                                 @Override
                                 public Object parseNetworkResponse(Response response, int id) throws Exception {
                                     dismissProgressDialog();
                                     String responseJson = response.body().string();
                                     MyLog.loger("getCameraInfo--查询camera信息getCameraInfo--返回值", responseJson);
                                     return GsonUtil.GsonToBean(responseJson, QueryAICCTVRTSPURLResultBean.class);
                                 }

                                 @Override
                                 public void onError(Call call, Exception e, int id) {
                                     dismissProgressDialog();
                                     e.printStackTrace();
                                     Logger.e("Exception", e.toString());
                                     // Unlike the accuracy query in the list screen, a failed
                                     // request here also tells the user with a toast.
                                     showToast("UnFinished-Unknown Error");
                                 }

                                 @Override
                                 public void onResponse(Object response, int id) {
                                     // Code 200 plays the returned address; code 2 or a null bean
                                     // toasts NO DATA; other codes show nothing; a null code or
                                     // any other exception toasts a generic error.
                                     QueryAICCTVRTSPURLResultBean inforesult = (QueryAICCTVRTSPURLResultBean) response;
                                     try {
                                         Utils.GetSystemCurrentVersion();
                                         if (inforesult != null) {
                                             if (inforesult.getCode().equals("200")) {
                                                 setUIDetails(inforesult.getData());
                                             } else {
                                                 if (inforesult.getCode().equals("2")) {
                                                     showToast("NO DATA");
                                                 }
                                             }
                                         } else {
                                             showToast("NO DATA");
                                         }
                                     } catch (Exception mE) {
                                         mE.printStackTrace();
                                         showToast("UnFinished-Unknown Error");
                                     }
                                 }
                             }
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
