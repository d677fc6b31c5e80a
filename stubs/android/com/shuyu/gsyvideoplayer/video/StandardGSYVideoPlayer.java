/* Stand-in for the GSYVideoPlayer library (com.shuyu.gsyvideoplayer): a black FrameLayout with the player's title, back
 * and full-screen controls; it keeps the URL and title it is given and a playing flag, and shows no video. */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Shows no video: controls are plain views built in code with framework icons, not the library's
 * layout, and the playing flag only follows these calls.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private TextView titleTextView;
    private ImageView backButton;
    private ImageView fullscreenButton;
    private VideoAllCallBack videoAllCallBack;
    private String url;
    private String title;
    private boolean playing;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        int button = (int) (40 * context.getResources().getDisplayMetrics().density);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        addView(backButton, new LayoutParams(button, button, Gravity.TOP | Gravity.START));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, button, Gravity.TOP | Gravity.START);
        titleParams.leftMargin = button;
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        addView(titleTextView, titleParams);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(button, button, Gravity.BOTTOM | Gravity.END));
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    /** Keeps the URL and shows the title; returns true. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored, whereas the library uses it to cache the stream while playing.
        this.url = url;
        this.title = title;
        titleTextView.setText(title);
        return true;
    }

    public void startPlayLogic() {
        // The library would start loading the stream here; this only sets the flag.
        playing = url != null && !url.isEmpty();
        if (playing) GSYVideoManager.register(this);
    }

    public void onVideoPause() {
        playing = false;
    }

    public void onVideoResume() {
        playing = url != null && !url.isEmpty();
    }

    /** Called by GSYVideoManager.releaseAllVideos. */
    public void release() {
        playing = false;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isInPlayingState() {
        return playing;
    }
}
