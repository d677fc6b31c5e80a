/* Stand-in for the AAChartCore library (com.github.aachartmodel): the description of one chart (type, titles, categories,
 * series, colours, switches); it only keeps what it is given, for AAChartView and for reading back. */
package com.github.aachartmodel.aainfographics.aachartcreator;

/**
 * Each chained method stores its value and returns this, so calls can be strung together, and a
 * few values come back through getters and setters. Fields that are never set stay null, except
 * the chart type, which starts as Line, and the three titles, which start empty. Arrays are kept
 * as passed, so later changes to them show through the getters.
 */
public class AAChartModel {

    private AAChartType chartType = AAChartType.Line;
    private String title = "";
    private String subtitle = "";
    private String yAxisTitle = "";
    private Object backgroundColor;
    private Object[] colorsTheme;
    private String[] categories;
    private Object[] series;
    private Boolean dataLabelsEnabled;
    private Boolean legendEnabled;
    private Boolean tooltipEnabled;
    private Boolean touchEventEnabled;
    private Boolean xAxisLabelsEnabled;
    private Boolean yAxisLabelsEnabled;
    private Number yAxisGridLineWidth;
    private Number yAxisMin;
    private Number yAxisMax;
    private Number markerRadius;
    private Number animationDuration;
    private AAChartSymbolType markerSymbol;
    private String tooltipValueSuffix;

    public AAChartModel chartType(AAChartType chartType) {
        this.chartType = chartType;
        return this;
    }

    public AAChartModel title(String title) {
        this.title = title;
        return this;
    }

    public AAChartModel subtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public AAChartModel yAxisTitle(String yAxisTitle) {
        this.yAxisTitle = yAxisTitle;
        return this;
    }

    /** A colour string such as "#FFFFFF". */
    public AAChartModel backgroundColor(Object backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /** Colour strings, used by the series in order. */
    public AAChartModel colorsTheme(Object[] colorsTheme) {
        this.colorsTheme = colorsTheme;
        return this;
    }

    /** Labels of the x axis. */
    public AAChartModel categories(String[] categories) {
        this.categories = categories;
        return this;
    }

    /** The data: AASeriesElement objects. */
    public AAChartModel series(Object[] series) {
        this.series = series;
        return this;
    }

    public AAChartModel dataLabelsEnabled(Boolean dataLabelsEnabled) {
        this.dataLabelsEnabled = dataLabelsEnabled;
        return this;
    }

    public AAChartModel legendEnabled(Boolean legendEnabled) {
        this.legendEnabled = legendEnabled;
        return this;
    }

    public AAChartModel tooltipEnabled(Boolean tooltipEnabled) {
        this.tooltipEnabled = tooltipEnabled;
        return this;
    }

    public AAChartModel tooltipValueSuffix(String tooltipValueSuffix) {
        this.tooltipValueSuffix = tooltipValueSuffix;
        return this;
    }

    public AAChartModel touchEventEnabled(Boolean touchEventEnabled) {
        this.touchEventEnabled = touchEventEnabled;
        return this;
    }

    public AAChartModel xAxisLabelsEnabled(Boolean xAxisLabelsEnabled) {
        this.xAxisLabelsEnabled = xAxisLabelsEnabled;
        return this;
    }

    public AAChartModel yAxisLabelsEnabled(Boolean yAxisLabelsEnabled) {
        this.yAxisLabelsEnabled = yAxisLabelsEnabled;
        return this;
    }

    public AAChartModel yAxisGridLineWidth(Number yAxisGridLineWidth) {
        this.yAxisGridLineWidth = yAxisGridLineWidth;
        return this;
    }

    public AAChartModel yAxisMin(Number yAxisMin) {
        this.yAxisMin = yAxisMin;
        return this;
    }

    public AAChartModel yAxisMax(Number yAxisMax) {
        this.yAxisMax = yAxisMax;
        return this;
    }

    public AAChartModel markerSymbol(AAChartSymbolType markerSymbol) {
        this.markerSymbol = markerSymbol;
        return this;
    }

    public AAChartModel markerRadius(Number markerRadius) {
        this.markerRadius = markerRadius;
        return this;
    }

    public AAChartModel animationDuration(Number animationDuration) {
        this.animationDuration = animationDuration;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getLegendEnabled() {
        return legendEnabled;
    }

    public void setLegendEnabled(Boolean legendEnabled) {
        this.legendEnabled = legendEnabled;
    }

    public Boolean getDataLabelsEnabled() {
        return dataLabelsEnabled;
    }

    public void setDataLabelsEnabled(Boolean dataLabelsEnabled) {
        this.dataLabelsEnabled = dataLabelsEnabled;
    }

    public AAChartType getChartType() {
        return chartType;
    }

    public String[] getCategories() {
        return categories;
    }

    public Object[] getSeries() {
        return series;
    }

    public Object[] getColorsTheme() {
        return colorsTheme;
    }

    public AAChartSymbolType getMarkerSymbol() {
        return markerSymbol;
    }
}
