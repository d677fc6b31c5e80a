/* Stand-in for the MPAndroidChart library (com.github.mikephil.charting): ready-made colour lists (this stand-in's own palettes) and a hex parser. */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int COLOR_NONE = 0x00112233;
    public static final int COLOR_SKIP = 0x00112234;

    public static final int[] MATERIAL_COLORS = {
            rgb("#1F77B4"), rgb("#FF7F0E"), rgb("#2CA02C"), rgb("#D62728")};
    public static final int[] VORDIPLOM_COLORS = {
            rgb("#C0FF8C"), rgb("#FFF78C"), rgb("#FFD08C"), rgb("#8CEAFF"), rgb("#FF8C9D")};
    public static final int[] JOYFUL_COLORS = {
            rgb("#D9508A"), rgb("#FE9507"), rgb("#FEF778"), rgb("#6ABD88"), rgb("#35A8DA")};
    public static final int[] COLORFUL_COLORS = {
            rgb("#C12E34"), rgb("#E6B600"), rgb("#0098D9"), rgb("#2B821D"), rgb("#005EAA")};
    public static final int[] LIBERTY_COLORS = {
            rgb("#CFF8F6"), rgb("#94D4D4"), rgb("#88B4BB"), rgb("#76AEAF"), rgb("#2A6D82")};
    public static final int[] PASTEL_COLORS = {
            rgb("#40598C"), rgb("#7A8BA8"), rgb("#A8B3C8"), rgb("#CBD2DE"), rgb("#E9ECF1")};

    /** "#RRGGBB" to an opaque colour int. */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        return Color.rgb((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
    }

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
