/* Stand-in for the MPAndroidChart library (com.github.mikephil.charting): a data set of bars. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private float barBorderWidth;
    private int barShadowColor = 0xFFD7D7D7;
    private int highLightColor = 0xFF000000;
    private String[] stackLabels = {"Stack"};

    /**
     * Unlike MPAndroidChart, whose constructor also works out the stack size and counts the
     * stacked entries, this stub constructor only keeps the entries and label.
     */
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setBarBorderWidth(float width) {
        this.barBorderWidth = width;
    }

    public float getBarBorderWidth() {
        return barBorderWidth;
    }

    public void setBarShadowColor(int color) {
        this.barShadowColor = color;
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
    }

    public void setStackLabels(String[] labels) {
        this.stackLabels = labels;
    }

    public String[] getStackLabels() {
        return stackLabels;
    }
}
