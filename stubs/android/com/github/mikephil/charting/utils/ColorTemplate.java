/* Stand-in for the MPAndroidChart library (com.github.mikephil.charting): ready-made colour lists (this stand-in's own palettes) and a hex parser. */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * getHoloBlue, like the palettes, gives a colour other than the library's own holo blue.
 */
public class ColorTemplate {

    public static final int[] MATERIAL_COLORS = {rgb("#3366CC"), rgb("#DC3912"), rgb("#FF9900"), rgb("#109618")};
    public static final int[] VORDIPLOM_COLORS = {rgb("#990099"), rgb("#0099C6"), rgb("#DD4477"), rgb("#66AA00"), rgb("#B82E2E")};
    public static final int[] JOYFUL_COLORS = {rgb("#316395"), rgb("#994499"), rgb("#22AA99"), rgb("#AAAA11"), rgb("#6633CC")};
    public static final int[] COLORFUL_COLORS = {rgb("#E67300"), rgb("#8B0707"), rgb("#651067"), rgb("#329262"), rgb("#5574A6")};
    public static final int[] LIBERTY_COLORS = {rgb("#3B3EAC"), rgb("#B77322"), rgb("#16D620"), rgb("#B91383"), rgb("#F4359E")};
    public static final int[] PASTEL_COLORS = {rgb("#9C5935"), rgb("#A9C413"), rgb("#2A778D"), rgb("#668D1C"), rgb("#BEA413")};

    /** "#RRGGBB" to an opaque colour int. */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        return Color.rgb((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
    }

    public static int getHoloBlue() {
        return rgb("#3399DD");
    }
}
