package com.norsavel.cms.jtc.utils;

import android.content.Context;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel;
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType;
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement;

/**
 * Builds the line and box-plot chart models of the AI analytics screens and fills them. Kotlin
 * callers use the static methods; Java callers reach the same methods through INSTANCE.
 */
public class AAChartUtils {
    public static final AAChartUtils INSTANCE = new AAChartUtils();

    private AAChartUtils() {
    }

    /**
     * A line chart with a legend, no titles, and values shown only in the tooltip.
     */
    public static AAChartModel initLineChartModel(Context context) {
        return new AAChartModel()
                .chartType(AAChartType.Line)
                .title("")
                .subtitle("")
                .yAxisTitle("")
                .backgroundColor("#FFFFFF")
                .legendEnabled(true)
                .dataLabelsEnabled(false)
                .tooltipEnabled(true)
                .touchEventEnabled(true)
                .yAxisMin(0)
                .yAxisGridLineWidth(0.5f)
                .markerRadius(3);
    }

    /**
     * A box plot (min, lower quartile, median, upper quartile, max per category), no legend.
     */
    public static AAChartModel initBoxplotChartModel(Context context) {
        return new AAChartModel()
                .chartType(AAChartType.Boxplot)
                .title("")
                .subtitle("")
                .yAxisTitle("")
                .backgroundColor("#FFFFFF")
                .legendEnabled(false)
                .dataLabelsEnabled(false)
                .tooltipEnabled(true)
                .touchEventEnabled(true)
                .yAxisMin(0)
                .yAxisGridLineWidth(0.5f);
    }

    /**
     * Line colours, given to the series in order ("#RRGGBB" strings).
     */
    public static void setLineColor(AAChartModel chartModel, Object[] colors) {
        chartModel.colorsTheme(colors);
    }

    /**
     * The x-axis categories (for example the dates).
     */
    public static void setLineChartName(AAChartModel chartModel, String[] names) {
        chartModel.categories(names);
    }

    /**
     * The lines, one series each.
     */
    public static void setLineChartValue(AAChartModel chartModel, AASeriesElement[] series) {
        chartModel.series(series);
    }

    /**
     * One box-plot series whose points are the given five-number rows, one row per category.
     */
    public static void setBoxplotChartValue(AAChartModel chartModel, Object[][] rows) {
        AASeriesElement element = new AASeriesElement()
                .type(AAChartType.Boxplot)
                .data(rows);
        chartModel.series(new AASeriesElement[]{element});
    }
}
