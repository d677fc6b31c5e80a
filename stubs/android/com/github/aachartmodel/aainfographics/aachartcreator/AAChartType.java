/* Stand-in for the AAChartCore library (com.github.aachartmodel): the chart types; the model only keeps the choice. */
package com.github.aachartmodel.aainfographics.aachartcreator;

public enum AAChartType {
    Column("column"), Bar("bar"), Area("area"), Areaspline("areaspline"), Line("line"), Spline("spline"),
    Scatter("scatter"), Pie("pie"), Boxplot("boxplot"), Funnel("funnel"), Pyramid("pyramid");

    public final String value;

    AAChartType(String value) {
        this.value = value;
    }
}
