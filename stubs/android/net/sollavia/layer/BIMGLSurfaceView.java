/* Stand-in for BIMGLSurfaceView of the native BIM renderer (libsollavia, net.sollavia.layer), which is not
 * in the source: the OpenGL view that shows a BIMView. This one is a plain view that draws nothing; it keeps
 * the BIMView bound to it, answers its size and runs the frame requests and end-of-frame events on the UI
 * thread. */
package net.sollavia.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.ref.WeakReference;

public class BIMGLSurfaceView extends View {

    private WeakReference<BIMView> bimViewRef = new WeakReference<>(null);

    public BIMGLSurfaceView(Context context) {
        super(context);
    }

    public BIMGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The BIMView shown here; a reference to null unbinds it. */
    public void bindBIMView(WeakReference<BIMView> bimView) {
        bimViewRef = bimView == null ? new WeakReference<BIMView>(null) : bimView;
        postInvalidate();
    }

    /** The size of the drawing surface: the view's size once laid out, the display's before. */
    public Point getDisplaySize() {
        if (getWidth() > 0 && getHeight() > 0) {
            return new Point(getWidth(), getHeight());
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** Runs the event after the frames asked for so far, on the UI thread. */
    public void queueEndEvent(Runnable event) {
        post(event);
    }

    /** Asks for a new frame; callable from any thread. */
    public void requestRender() {
        postInvalidate();
    }

    /** A frame: the bound view renders one frame of its model (the stand-in has no surface to show it). */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BIMView bimView = bimViewRef.get();
        if (bimView != null && bimView.getModelView().renderEnabled()) {
            bimView.getModelView().renderOneFrame();
        }
    }
}
