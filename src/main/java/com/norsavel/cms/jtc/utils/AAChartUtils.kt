package com.norsavel.cms.jtc.utils

import android.content.Context
import androidx.core.content.ContextCompat

import com.norsavel.cms.jtc.R
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement

/**
 * Builds the AAChart models of the statistics screens (line, box plot and pie) and fills them.
 * A model is built once per screen; the set* calls replace its labels and data before each redraw
 * with AAChartView.aa_drawChartWithChartModel.
 */
object AAChartUtils {

    /** Colours of the pie slices, in the order of the data. */
    private val pieColors = arrayOf<Any>(
        "#1F77B4", "#FF7F0E", "#2CA02C", "#D62728", "#9467BD",
        "#8C564B", "#E377C2", "#7F7F7F", "#BCBD22", "#17BECF"
    )

    /** A line chart with a legend, no data labels and the page's background colour. */
    fun initLineChartModel(context: Context): AAChartModel {
        return AAChartModel()
            .chartType(AAChartType.Line)
            .title("")
            .subtitle("")
            .yAxisTitle("")
            .backgroundColor(backgroundColor(context))
            .dataLabelsEnabled(false)
            .legendEnabled(true)
            .tooltipEnabled(true)
            .touchEventEnabled(true)
            .yAxisMin(0)
            .yAxisGridLineWidth(0.5f)
            .markerRadius(3)
    }

    /** A box plot: one box (min, lower quartile, median, upper quartile, max) per category. */
    fun initBoxplotChartModel(context: Context): AAChartModel {
        return AAChartModel()
            .chartType(AAChartType.Boxplot)
            .title("")
            .subtitle("")
            .yAxisTitle("")
            .backgroundColor(backgroundColor(context))
            .dataLabelsEnabled(false)
            .legendEnabled(false)
            .tooltipEnabled(true)
            .touchEventEnabled(true)
            .yAxisMin(0)
            .yAxisGridLineWidth(0.5f)
    }

    /** A pie chart showing each slice's value on it. */
    fun initPieChartModel(context: Context): AAChartModel {
        return AAChartModel()
            .chartType(AAChartType.Pie)
            .title("")
            .subtitle("")
            .backgroundColor(backgroundColor(context))
            .dataLabelsEnabled(true)
            .tooltipEnabled(true)
            .touchEventEnabled(true)
    }

    /** Colours of the lines, in the order of the series. */
    fun setLineColor(chartModel: AAChartModel, colors: Array<out Any>) {
        chartModel.colorsTheme(arrayOf(*colors))
    }

    /** Labels of the x axis, one for each point of a series. */
    fun setLineChartName(chartModel: AAChartModel, names: Array<out String?>) {
        chartModel.categories(Array(names.size) { names[it] ?: "" })
    }

    /** The lines to draw. */
    fun setLineChartValue(chartModel: AAChartModel, series: Array<out AASeriesElement>) {
        chartModel.series(arrayOf<Any>(*series))
    }

    /**
     * The boxes to draw, one {min, lower quartile, median, upper quartile, max} array for each
     * category, in the order of the categories.
     */
    fun setBoxplotChartValue(chartModel: AAChartModel, values: Array<out Array<out Number?>>) {
        val element = AASeriesElement()
            .name(chartModel.title)
            .type(AAChartType.Boxplot)
            .data(arrayOf<Any>(*values))
        chartModel.series(arrayOf<Any>(element))
    }

    /** Shows the legend under the pie: one entry for each slice. */
    fun setPieChartLegend(chartModel: AAChartModel) {
        chartModel.legendEnabled(true)
    }

    /** Gives the slices their colours. */
    fun setPieChartcColor(chartModel: AAChartModel) {
        chartModel.colorsTheme(pieColors)
    }

    /** The slices: each value is a {label, value} array. */
    fun setPieChartcValue(chartModel: AAChartModel, values: Array<out Any?>) {
        val element = AASeriesElement()
            .name(chartModel.title)
            .type(AAChartType.Pie)
            .innerSize("20%")
            .colorByPoint(true)
            .data(arrayOf(*values))
        chartModel.series(arrayOf<Any>(element))
    }

    /** The window background of the statistics screens as a "#RRGGBB" string. */
    private fun backgroundColor(context: Context): String {
        return String.format("#%06X", 0xFFFFFF and ContextCompat.getColor(context, R.color.white))
    }
}
