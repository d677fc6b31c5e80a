/* Stand-in for the AAChartCore library (com.github.aachartmodel): the point marker shapes; the model only keeps the choice. */
package com.github.aachartmodel.aainfographics.aachartcreator;

public enum AAChartSymbolType {
    Circle("circle"), Square("square"), Diamond("diamond"), Triangle("triangle"), TriangleDown("triangle-down");

    public final String value;

    AAChartSymbolType(String value) {
        this.value = value;
    }
}
