/*
 * Builds a tile in code: a vertical LinearLayout with a fixed-size frame holding the icon, a
 * pill-shaped count badge pinned to the frame's top end, and the name below. build fills the three
 * protected views and the public setters act on them, so a subclass that overrides build can lay
 * them out differently.
 */
package com.norsavel.cms.jtc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A function tile: an icon with its name under it and a red badge with the count of new messages
 * at the icon's top right corner (hidden until VisibleNum).
 */
public class NumMessageLayout extends LinearLayout {
    /**
     * Assigned in build. Any override of build must set all three, since the setters and the badge
     * methods use them.
     */
    protected ImageView iconView;
    protected TextView nameView;
    protected TextView numView;

    public NumMessageLayout(Context context) {
        this(context, null);
    }

    public NumMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // build runs during the constructor, so a subclass's overriding build runs before that
        // subclass's own field initialisers.
        build(context);
    }

    protected int dp(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    protected void build(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(dp(4), dp(8), dp(4), dp(8));

        FrameLayout iconFrame = new FrameLayout(context);
        iconView = new ImageView(context);
        iconFrame.addView(iconView, new FrameLayout.LayoutParams(dp(44), dp(44), Gravity.CENTER));
        numView = badge(context);
        iconFrame.addView(numView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The 60 x 52 dp frame is larger than the 44 dp icon, which leaves room for the badge at
        // the corner.
        addView(iconFrame, new LayoutParams(dp(60), dp(52)));

        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextColor(Color.parseColor("#303133"));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = dp(4);
        addView(nameView, nameParams);
    }

    /** The red count badge, hidden at first. */
    protected TextView badge(Context context) {
        TextView badge = new TextView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E53935"));
        // A 9 dp radius on an 18 dp minimum height makes a one-digit badge round and a longer
        // count a pill.
        background.setCornerRadius(dp(9));
        badge.setBackground(background);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(18));
        badge.setMinHeight(dp(18));
        badge.setPadding(dp(4), 0, dp(4), 0);
        // GONE rather than INVISIBLE, so a hidden badge takes no space.
        badge.setVisibility(View.GONE);
        return badge;
    }

    /** The icon, a drawable or mipmap resource. */
    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /** The count shown in the badge. */
    public void setMsgNum(String num) {
        // Changes only the text; the badge stays hidden until VisibleNum is called.
        numView.setText(num);
    }

    /** Shows the badge. */
    public void VisibleNum() {
        numView.setVisibility(View.VISIBLE);
    }

    /** Hides the badge. */
    public void InVisibleNum() {
        numView.setVisibility(View.GONE);
    }
}
