/* Stand-in for the MPAndroidChart library (com.github.mikephil.charting): what every data set offers. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Declares only a small part of MPAndroidChart's IDataSet methods; the library's interface has
 * many more.
 */
public interface IDataSet<T extends Entry> {
    String getLabel();

    void setLabel(String label);

    int getEntryCount();

    T getEntryForIndex(int index);

    List<Integer> getColors();

    int getColor(int index);

    void setValueFormatter(ValueFormatter formatter);

    ValueFormatter getValueFormatter();

    void setValueTextSize(float size);

    float getValueTextSize();

    void setValueTextColor(int color);

    int getValueTextColor();

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    void setHighlightEnabled(boolean enabled);

    boolean isHighlightEnabled();

    void setVisible(boolean visible);

    boolean isVisible();
}
