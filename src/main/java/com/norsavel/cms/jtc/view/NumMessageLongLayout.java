package com.norsavel.cms.jtc.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A wide function row of the guide screens: the icon, its name, and the red badge with the count
 * of new messages at the end of the row (hidden until VisibleNum).
 */
public class NumMessageLongLayout extends NumMessageLayout {
    public NumMessageLongLayout(Context context) {
        super(context);
    }

    public NumMessageLongLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void build(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(12), dp(10), dp(12), dp(10));

        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(dp(40), dp(40)));

        nameView = new TextView(context);
        nameView.setTextColor(Color.parseColor("#303133"));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams nameParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        nameParams.leftMargin = dp(12);
        addView(nameView, nameParams);

        numView = badge(context);
        addView(numView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
