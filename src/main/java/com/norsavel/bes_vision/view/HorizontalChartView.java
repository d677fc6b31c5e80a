package com.norsavel.bes_vision.view;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.norsavel.cms.jtc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a horizontal bar chart with one bar per label: the label on the category axis, the count
 * at the end of the bar, and the value axis running from 0 to the total.
 */
public class HorizontalChartView {

    private final Context context;
    private final HorizontalBarChart chart;

    public HorizontalChartView(Context context, HorizontalBarChart chart) {
        this.context = context;
        this.chart = chart;
        initChart();
    }

    private void initChart() {
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setNoDataText(context.getString(R.string.chart_no_data));
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.DKGRAY);

        YAxis left = chart.getAxisLeft();
        left.setAxisMinimum(0f);
        left.setDrawGridLines(true);
        chart.getAxisRight().setEnabled(false);
    }

    /**
     * labels and values are paired by index; each entry's x is the index of its label. totalCount
     * sets the end of the value axis, but never below the largest value.
     */
    public void setHistogramData(List<String> labels, ArrayList<BarEntry> values, int totalCount) {
        if (values == null || values.isEmpty()) {
            chart.clear();
            return;
        }
        float max = totalCount;
        for (BarEntry entry : values) {
            max = Math.max(max, entry.getY());
        }

        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setLabelCount(labels.size());

        YAxis left = chart.getAxisLeft();
        left.setAxisMinimum(0f);
        left.setAxisMaximum(max > 0 ? max : 1f);

        BarDataSet dataSet = new BarDataSet(values, "");
        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        dataSet.setValueTextSize(12f);
        dataSet.setValueTextColor(Color.DKGRAY);
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Counts are whole numbers.
                return String.valueOf(Math.round(value));
            }
        });

        BarData data = new BarData(dataSet);
        data.setBarWidth(0.6f);
        chart.setData(data);
        chart.setFitBars(true);
        chart.animateY(600);
    }
}
