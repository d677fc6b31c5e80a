/* Stand-in for the MPAndroidChart library (com.github.mikephil.charting): a bar chart view that keeps its BarData and draws no bars. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

/**
 * Only stores the bar flags; setHighlightFullBarEnabled is empty here, whereas MPAndroidChart uses
 * it to select whole stacked bars.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawValueAboveBar = true;
    private boolean drawBarShadow;
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return drawValueAboveBar;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setFitBars(boolean enabled) {
        this.fitBars = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }
}
