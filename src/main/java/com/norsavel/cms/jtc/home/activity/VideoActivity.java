/*
 * Plays the video whose address comes from the launching intent's video extra, in a VideoView with
 * standard MediaController controls. initData looks up the views, shows a progress dialog, starts
 * playback and then attaches the listeners. The fl_screen cover and the dialog stay up until the
 * player reports it is prepared or has an error, and a toast marks the end of playback.
 */
package com.norsavel.cms.jtc.home.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.lib_commons.utils.Utils;

public class VideoActivity extends BaseActivity {
    private VideoView videoView;
    private FrameLayout flScreen;
    private String msg;

    @Override
    public void initData() {
        // 获取传递过来的url
        String url = getIntent().getStringExtra("video");
        initView();
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        showProgressDialog(msg);
        // 绑定数据
        initVideoView(url);
        // 设置准备完成和资源播放完成的事件监听
        initVideoListener();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video;
    }

    @Override
    public void initView() {
        flScreen = (FrameLayout) findViewById(R.id.fl_screen);
        videoView = (VideoView) findViewById(R.id.videoView);
    }

    public void initVideoView(String url) {
        // 将路径转换成uri
        Uri uri = Uri.parse(url);
        // 创建MediaController对象
        MediaController controller = new MediaController(this);
        // VideoView与MediaController建立关联
        videoView.setMediaController(controller);
        videoView.setVideoURI(uri);
        videoView.start();
    }

    // 准备完成和播放完成的监听
    public void initVideoListener() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer arg0) {
                flScreen.setVisibility(View.GONE);
                dismissProgressDialog();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                flScreen.setVisibility(View.GONE);
                dismissProgressDialog();
                return false;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                Toast.makeText(VideoActivity.this, R.string.video_play_completion, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
