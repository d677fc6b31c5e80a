package com.norsavel.cms.jtc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * IconWordView for the image buttons that the code casts to ImageButton: shows the word of its
 * current image over it.
 */
public class IconWordButton extends AppCompatImageButton {
    private String word;

    public IconWordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        word = IconWordView.wordOf(this, IconWordView.source(attrs));
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        word = IconWordView.wordOf(this, resId);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        word = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        IconWordView.drawWord(this, canvas, word);
    }
}
