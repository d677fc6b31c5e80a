/*
 * Sets up a donut-style PieChart once when constructed, then fills it from parallel lists of
 * counts and names. setData turns the positive counts into slices and sums them into a total for
 * the centre text. It also installs a formatter that labels each slice through share(), as that
 * slice's part of the same total scaled to range, so the labels and the centre always agree. Each
 * call replaces the previous data, and an input with no positive count clears the chart.
 */
package com.norsavel.bes_vision.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.norsavel.cms.jtc.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills a pie chart with one slice per name. Each slice shows its share of the whole, scaled to
 * the given range (100 gives percentages); the legend lists the names and the centre the total.
 */
public class PieChartView {

    private final Context context;
    private final PieChart pieChart;

    public PieChartView(Context context, PieChart pieChart) {
        this.context = context;
        this.pieChart = pieChart;
        initChart();
    }

    private void initChart() {
        pieChart.getDescription().setEnabled(false);
        pieChart.setNoDataText(context.getString(R.string.chart_no_data));
        // The entries hold raw counts and share() does the scaling itself, so the library's own
        // percent mode stays off.
        pieChart.setUsePercentValues(false);
        pieChart.setDrawHoleEnabled(true);
        // The hole (45) sits inside a slightly wider translucent ring (50), both as percentages of
        // the pie's radius.
        pieChart.setHoleRadius(45f);
        pieChart.setTransparentCircleRadius(50f);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setRotationEnabled(false);
        pieChart.setExtraOffsets(5f, 10f, 5f, 5f);

        Legend legend = pieChart.getLegend();
        legend.setEnabled(true);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setWordWrapEnabled(true);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setTextSize(12f);
    }

    /**
     * Takes the first count pairs of values and names. Slices of 0 are left out; with nothing left
     * the chart shows its no-data text.
     */
    public void setData(Activity activity, int count, float range, List<Integer> values, List<String> names) {
        // count caps the lists, and the shorter list caps count: count 5 with 3 values and 4 names
        // uses 3 pairs, and a count of 0 or less uses none.
        int size = Math.min(count, Math.min(values.size(), names.size()));
        ArrayList<PieEntry> entries = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < size; i++) {
            // A null value counts as 0. Like a negative value, it makes no slice and adds nothing
            // to total.
            int value = values.get(i) == null ? 0 : values.get(i);
            if (value > 0) {
                entries.add(new PieEntry(value, names.get(i)));
                total += value;
            }
        }
        if (entries.isEmpty()) {
            pieChart.clear();
            return;
        }

        // total is copied into a final float so the anonymous formatter can read it; the int total
        // stays for the centre text.
        final float sum = total;
        PieDataSet dataSet = new PieDataSet(entries, "");
        List<Integer> colors = new ArrayList<>();
        // Joining the four palettes gives more colours before they repeat; the library cycles
        // through the list when there are more slices than colours.
        for (int c : ColorTemplate.MATERIAL_COLORS) colors.add(c);
        for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
        dataSet.setColors(colors);
        dataSet.setSliceSpace(2f);
        dataSet.setValueTextSize(12f);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getPieLabel(float value, PieEntry pieEntry) {
                return share(value, sum, range);
            }

            @Override
            public String getFormattedValue(float value) {
                return share(value, sum, range);
            }
        });

        // chart_total receives the int total as its format argument.
        pieChart.setCenterText(activity.getString(R.string.chart_total, total));
        pieChart.setData(new PieData(dataSet));
        pieChart.animateY(600);
    }

    /**
     * value / sum scaled to range with one decimal, e.g. 1 of 4 in range 100 gives "25.0%".
     */
    private static String share(float value, float sum, float range) {
        // setData only builds a formatter after it has found a positive total, so this branch
        // guards the division for other inputs.
        if (sum <= 0) {
            return "0";
        }
        // HALF_UP at one decimal place: 2 of 3 in range 100 is 66.666…, which gives 66.7.
        BigDecimal bd = new BigDecimal(value / sum * range).setScale(1, BigDecimal.ROUND_HALF_UP);
        // Only range 100 adds the percent sign. In range 1, 1 of 4 is 0.25, which rounds to "0.3".
        return range == 100f ? bd.toPlainString() + "%" : bd.toPlainString();
    }
}
