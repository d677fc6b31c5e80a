/*
 * Builds a month chooser entirely in code: a year row with two arrow buttons above four rows of
 * three month cells, one TextView per month kept in monthViews. Two pieces of state drive it:
 * shownYear is the year on screen, and selectedYear with selectedMonth is the choice. The arrows
 * change only shownYear, while a tap on a cell copies shownYear into the choice. Every change goes
 * through showYear, which repaints all twelve cells so that exactly one is highlighted when the
 * shown year is the chosen one and none otherwise. The listener hears only taps on cells, never
 * the arrows.
 */
package com.norsavel.cms.jtc.utils.monthpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * A month chooser: a year row with previous/next arrows over a 3 x 4 grid of months. It opens on
 * the current month; tapping a month reports the shown year ("2024") and the month as two digits
 * ("03").
 */
public class MonthPicker extends LinearLayout {

    /**
     * The screens implement one of the two names; by default the picker's call on
     * onMonthSelected hands on to onMonthSelect.
     */
    public interface OnMonthSelectEventListener {
        /**
         * Called by pick. Without an override it forwards to onMonthSelect, so a listener needs to
         * override only one of the two.
         */
        default void onMonthSelected(String year, String month) {
            onMonthSelect(year, month);
        }

        /**
         * Empty by default, so a listener that overrides neither method receives taps and does
         * nothing with them.
         */
        default void onMonthSelect(String year, String month) {
        }
    }

    private static final int COLOR_TEXT = Color.parseColor("#303133");
    private static final int COLOR_SELECTED = Color.parseColor("#1E5AA8");

    private final TextView tvYear;
    private final TextView[] monthViews = new TextView[12];
    /**
     * The year whose months are on screen; the arrows move it with no lower or upper limit.
     */
    private int shownYear;
    private int selectedYear;
    /**
     * Runs from 1 to 12, unlike Calendar.MONTH, which counts from 0; together with selectedYear it
     * marks the highlighted cell.
     */
    private int selectedMonth;
    private OnMonthSelectEventListener listener;

    public MonthPicker(Context context) {
        this(context, null);
    }

    public MonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);

        Calendar now = Calendar.getInstance();
        shownYear = selectedYear = now.get(Calendar.YEAR);
        // Calendar.MONTH is 0 for January, so the +1 keeps selectedMonth in the 1..12 range that
        // pick and showYear use.
        selectedMonth = now.get(Calendar.MONTH) + 1;

        LinearLayout yearRow = new LinearLayout(context);
        yearRow.setOrientation(HORIZONTAL);
        yearRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = arrow(context, "\u2039");
        TextView next = arrow(context, "\u203A");
        tvYear = new TextView(context);
        tvYear.setGravity(Gravity.CENTER);
        tvYear.setTextColor(COLOR_TEXT);
        tvYear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvYear.setTypeface(Typeface.DEFAULT_BOLD);
        yearRow.addView(prev, new LayoutParams(dp(48), dp(48)));
        yearRow.addView(tvYear, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        yearRow.addView(next, new LayoutParams(dp(48), dp(48)));
        addView(yearRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The arrows only page through years and leave the selection alone, so its cell is
        // highlighted again when its year comes back.
        prev.setOnClickListener(v -> showYear(shownYear - 1));
        next.setOnClickListener(v -> showYear(shownYear + 1));

        // Short month names in the device language; only indexes 0 to 11 are read.
        String[] names = DateFormatSymbols.getInstance(Locale.getDefault()).getShortMonths();
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < 3; col++) {
                // Numbers the cells row by row from 1: row 2, column 1 gives 2 * 3 + 1 + 1 = 8,
                // which is index 7 of names and of monthViews.
                final int month = row * 3 + col + 1;
                TextView tv = new TextView(context);
                tv.setText(names[month - 1]);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setOnClickListener(v -> pick(month));
                monthViews[month - 1] = tv;
                line.addView(tv, new LayoutParams(0, dp(48), 1f));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Must come after tvYear and all twelve monthViews exist, since showYear writes to each of
        // them.
        showYear(shownYear);
    }

    public void setOnMonthSelectEventListener(OnMonthSelectEventListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses the month in the year on screen, repaints the grid, then reports the choice.
     */
    private void pick(int month) {
        selectedYear = shownYear;
        selectedMonth = month;
        showYear(shownYear);
        if (listener != null) {
            // Pads the month to two digits (3 gives "03", 11 gives "11"); the year is plain
            // decimal. Nothing is sent when no listener is set.
            listener.onMonthSelected(String.valueOf(selectedYear), month < 10 ? "0" + month : String.valueOf(month));
        }
    }

    /**
     * Shows the months of a year, the chosen month marked in the accent colour.
     */
    private void showYear(int year) {
        shownYear = year;
        tvYear.setText(String.valueOf(year));
        for (int i = 0; i < 12; i++) {
            boolean selected = year == selectedYear && i + 1 == selectedMonth;
            monthViews[i].setTextColor(selected ? Color.WHITE : COLOR_TEXT);
            monthViews[i].setBackgroundColor(selected ? COLOR_SELECTED : Color.TRANSPARENT);
        }
    }

    private TextView arrow(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(COLOR_SELECTED);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        return tv;
    }

    private int dp(int value) {
        // Converts density-independent pixels to pixels and rounds the result: at a density of
        // 2.0, dp(12) gives 24.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
