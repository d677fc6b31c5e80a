/* Stand-in for the Doodle library (cn.hzw.doodle): a View that shows a Bitmap fitted to the view and draws the finger
 * strokes over it in the chosen colour and size; getResultBitmap() gives the picture with the strokes at full size. */
package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DoodleView extends View {

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(int color, float size) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(color);
            paint.setStrokeWidth(size);
        }
    }

    private final Bitmap bitmap;
    private final List<Stroke> strokes = new ArrayList<>();
    private final Matrix toView = new Matrix();
    private final Matrix toBitmap = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int color = Color.RED;
    private float size;
    private Stroke drawing;

    public DoodleView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        size = defaultSize(bitmap);
    }

    /** The starting stroke width for a picture: one hundredth of its shorter side, at least 4 pixels. */
    public static float defaultSize(Bitmap bitmap) {
        return Math.max(4f, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 100f);
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Stroke width in pixels of the picture. */
    public void setSize(float size) {
        this.size = size;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void clear() {
        strokes.clear();
        invalidate();
    }

    /** A new Bitmap of the picture's size with every stroke drawn on it. */
    public Bitmap getResultBitmap() {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        if (scale <= 0) scale = 1f;
        toView.setScale(scale, scale);
        toView.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        toView.invert(toBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(toView);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] p = {event.getX(), event.getY()};
        toBitmap.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawing = new Stroke(color, size);
                drawing.path.moveTo(p[0], p[1]);
                drawing.path.lineTo(p[0], p[1]);
                strokes.add(drawing);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing != null) drawing.path.lineTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drawing != null) drawing.path.lineTo(p[0], p[1]);
                drawing = null;
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }
}
