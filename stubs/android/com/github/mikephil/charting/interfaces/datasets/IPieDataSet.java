/* Stand-in for the MPAndroidChart library (com.github.mikephil.charting): a data set of pie slices. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
}
