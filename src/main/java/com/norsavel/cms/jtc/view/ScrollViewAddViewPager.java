package com.norsavel.cms.jtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager inside a ScrollView that takes the height of the page on display: each page hands
 * its root view over with setObjectForPosition, and resetHeight(position) (called when the page
 * changes or its content grows) measures that page and resizes the pager to it.
 */
public class ScrollViewAddViewPager extends ViewPager {
    private final Map<Integer, View> pages = new HashMap<>();
    private int currentPosition;

    public ScrollViewAddViewPager(Context context) {
        super(context);
    }

    public ScrollViewAddViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The root view of the page at the position. */
    public void setObjectForPosition(View view, int position) {
        pages.put(position, view);
    }

    /** Resizes the pager to the height of the page at the position. */
    public void resetHeight(int position) {
        currentPosition = position;
        View page = pages.get(position);
        if (page == null) {
            return;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY);
        page.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = page.getMeasuredHeight();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pages.get(currentPosition);
        if (page != null) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = page.getMeasuredHeight();
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
