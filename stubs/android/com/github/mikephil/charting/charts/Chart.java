/* Stand-in for the MPAndroidChart library (com.github.mikephil.charting): the base chart view; it keeps its data and settings
 * and draws no chart, only a light frame once it has data. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Keeps the data, axes and selection; setData and clear also drop any selection.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    private final Paint framePaint = new Paint();
    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private OnChartValueSelectedListener selectionListener;
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private Highlight[] highlighted;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.mData = data;
        this.highlighted = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        highlighted = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    /**
     * Only repaints here; MPAndroidChart's bar and line charts also recompute axis ranges, the
     * legend and offsets from the data.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setNoDataTextColor(int color) {
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDrawMarkers(boolean enabled) {
    }

    public void setLogEnabled(boolean enabled) {
    }

    /** No animation: the chart is drawn at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** Selects the entry h points to (null clears the selection) and tells the listener, as a tap on it would. */
    public void highlightValue(Highlight h, boolean callListener) {
        // MPAndroidChart matches both x and y and treats an unmatched highlight as no selection;
        // this stub takes the first entry with the same x and, if there is none, keeps the
        // highlight and passes a null entry.
        if (h == null || mData == null || mData.getDataSetByIndex(h.getDataSetIndex()) == null) {
            highlighted = null;
            if (callListener && selectionListener != null) selectionListener.onNothingSelected();
        } else {
            highlighted = new Highlight[]{h};
            if (callListener && selectionListener != null) {
                IDataSet<?> set = mData.getDataSetByIndex(h.getDataSetIndex());
                Entry entry = null;
                for (int i = 0; i < set.getEntryCount(); i++) {
                    if (set.getEntryForIndex(i).getX() == h.getX()) {
                        entry = set.getEntryForIndex(i);
                        break;
                    }
                }
                selectionListener.onValueSelected(entry, h);
            }
        }
        invalidate();
    }

    public void highlightValues(Highlight[] highs) {
        this.highlighted = highs;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data MPAndroidChart draws the no-data text; this stub draws nothing, so
        // noDataText is only stored.
        if (mData == null) return;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.LTGRAY);
        framePaint.setStrokeWidth(2f);
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, framePaint);
    }
}
