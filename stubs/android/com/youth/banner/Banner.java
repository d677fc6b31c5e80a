/* Stand-in for the Banner library 1.4 (com.youth.banner): a FrameLayout with one ImageView per image, filled through the
 * app's ImageLoader; it shows one image at a time and, while attached and auto-playing, moves to the next on a Handler. */
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's Banner, which pages its images in a ViewPager with indicators, this stub
 * stacks one ImageView per image and switches their visibility, so there is no swiping or slide
 * animation.
 */
public class Banner extends FrameLayout {

    private static final int DELAY_TIME = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    /**
     * This is fixed at true here, whereas the library lets isAutoPlay(false) turn cycling off.
     */
    private final boolean autoPlay = true;
    private ImageLoader imageLoader;
    private boolean started;
    private int current;

    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                showItem((current + 1) % getChildCount());
                handler.postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) images.addAll(imageUrls);
        return this;
    }

    /** Builds one ImageView per image through the loader, shows the first and starts cycling. */
    public Banner start() {
        stopAutoPlay();
        removeAllViews();
        current = 0;
        Context context = getContext();
        for (Object path : images) {
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(context) : new ImageView(context);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (imageLoader != null) imageLoader.displayImage(context, path, imageView);
        }
        showItem(0);
        started = true;
        startAutoPlay();
        return this;
    }

    private void showItem(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    private void startAutoPlay() {
        handler.removeCallbacks(nextTask);
        if (started && autoPlay && isAttachedToWindow() && getChildCount() > 1) {
            handler.postDelayed(nextTask, DELAY_TIME);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(nextTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
