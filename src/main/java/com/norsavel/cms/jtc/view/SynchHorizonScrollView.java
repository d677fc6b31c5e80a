package com.norsavel.cms.jtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that scrolls another one along with it (a table's header row and its
 * body), in both directions once each is set as the other's.
 */
public class SynchHorizonScrollView extends HorizontalScrollView {
    private SynchHorizonScrollView anotherView;

    public SynchHorizonScrollView(Context context) {
        super(context);
    }

    public SynchHorizonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SynchHorizonScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The view that follows this one's horizontal scrolling. */
    public void setAnotherView(SynchHorizonScrollView anotherView) {
        this.anotherView = anotherView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The check stops the two views from scrolling each other back and forth.
        if (anotherView != null && anotherView.getScrollX() != l) {
            anotherView.scrollTo(l, anotherView.getScrollY());
        }
    }
}
