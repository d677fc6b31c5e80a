/* Stand-in for the AAChartCore library (com.github.aachartmodel): one data series of a chart model (name, values, look); it only keeps what it is given. */
package com.github.aachartmodel.aainfographics.aachartcreator;

public class AASeriesElement {

    private String name;
    private AAChartType type;
    private Object[] data;
    private Object color;
    private Number lineWidth;
    private String innerSize;
    private Boolean colorByPoint;

    public AASeriesElement name(String name) {
        this.name = name;
        return this;
    }

    public AASeriesElement type(AAChartType type) {
        this.type = type;
        return this;
    }

    /** Values: numbers, or arrays such as {label, value} for a pie and {min, q1, median, q3, max} for a box plot. */
    public AASeriesElement data(Object[] data) {
        this.data = data;
        return this;
    }

    /** A colour string such as "#1F77B4". */
    public AASeriesElement color(Object color) {
        this.color = color;
        return this;
    }

    public AASeriesElement lineWidth(Number lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public AASeriesElement innerSize(String innerSize) {
        this.innerSize = innerSize;
        return this;
    }

    public AASeriesElement colorByPoint(Boolean colorByPoint) {
        this.colorByPoint = colorByPoint;
        return this;
    }

    public String getName() {
        return name;
    }

    public AAChartType getType() {
        return type;
    }

    public Object[] getData() {
        return data;
    }

    public Object getColor() {
        return color;
    }

    public Number getLineWidth() {
        return lineWidth;
    }

    public String getInnerSize() {
        return innerSize;
    }

    public Boolean getColorByPoint() {
        return colorByPoint;
    }
}
