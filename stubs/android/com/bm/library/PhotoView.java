/* Stand-in for the PhotoView library (com.bm.library.PhotoView): an ImageView that, once enable() is called,
 * zooms with a two-finger pinch by scaling the view; taps still reach its click listener. */
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Pinch-zooms by scaling the whole view, from 1x up to 4x. The library's PhotoView zooms the image
 * inside the view, and it also pans and zooms on double-tap. This stub does neither.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private boolean enabled;
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Turns the zoom gesture on. */
    public void enable() {
        enabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            if (scaleDetector == null) {
                scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                        setScaleX(scale);
                        setScaleY(scale);
                        return true;
                    }
                });
            }
            scaleDetector.onTouchEvent(event);
            if (event.getPointerCount() > 1) {
                return true;
            }
            super.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
