package com.norsavel.cms.jtc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that shows the word of its current image: the string "icon_" + the image's
 * resource name (res/values/strings_icons.xml), drawn over it, so that a plain placeholder shape
 * tells what the button does. The word follows setImageResource; a photo or any other drawable
 * shows without one.
 */
public class IconWordView extends AppCompatImageView {
    private static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String word;

    public IconWordView(Context context) {
        this(context, null);
    }

    public IconWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        word = wordOf(this, source(attrs));
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        word = wordOf(this, resId);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        word = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, canvas, word);
    }

    /** The image that the layout's android:src names, or 0. */
    static int source(AttributeSet attrs) {
        return attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
    }

    /** The word of the image, or null when the image has none. */
    static String wordOf(View view, int resId) {
        if (resId == 0) {
            return null;
        }
        String name = "icon_" + view.getResources().getResourceEntryName(resId);
        int wordId = view.getResources().getIdentifier(name, "string", view.getContext().getPackageName());
        return wordId == 0 ? null : view.getResources().getString(wordId);
    }

    /** Writes the word across the view's middle, white with a dark edge so it reads on any colour. */
    static void drawWord(View view, Canvas canvas, String word) {
        if (word == null) {
            return;
        }
        float size = Math.min(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, view.getResources().getDisplayMetrics()),
                view.getHeight() * 0.45f);
        PAINT.setTextSize(size);
        float width = PAINT.measureText(word);
        if (width > view.getWidth() - 2) {
            PAINT.setTextSize(size * (view.getWidth() - 2) / width);
        }
        PAINT.setTextAlign(Paint.Align.CENTER);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f - (PAINT.ascent() + PAINT.descent()) / 2;
        PAINT.setStyle(Paint.Style.STROKE);
        PAINT.setStrokeWidth(PAINT.getTextSize() / 5);
        PAINT.setColor(Color.rgb(33, 33, 33));
        canvas.drawText(word, x, y, PAINT);
        PAINT.setStyle(Paint.Style.FILL);
        PAINT.setColor(Color.WHITE);
        canvas.drawText(word, x, y, PAINT);
    }
}
