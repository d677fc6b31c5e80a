package com.norsavel.lib_commons.utils.calendarselection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A one-month calendar: a row of weekday names and the days in a 7-column grid. A tap on a day
 * selects it and calls the DateClick; onLeftClick/onRightClick show the month before/after.
 * The selected date is read with getmSelYear, getmSelMonth (0-based, as Calendar) and getmSelDay.
 * <p>
 * The day a calendar opens on, and the first and last day that may be picked, are preset through
 * the static setCurrentDay and setLimits (Utils.initCalendarDefaultDate) before the dialog holding
 * the calendar is shown; the next calendar that is shown takes them over and clears them.
 * Without a preset it opens on today, with no limit.
 */
public class MonthDateView extends View {
    private static final int NUM_COLUMNS = 7;
    private static final int NUM_ROWS = 7; // the weekday names and up to six weeks
    private static final String[] WEEK_NAMES = {"S", "M", "T", "W", "T", "F", "S"};

    private static int[] pendingDay;
    private static Date pendingMin;
    private static Date pendingMax;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor = Color.parseColor("#303133");
    private final int disabledColor = Color.parseColor("#C0C4CC");
    private final int selectedColor = Color.parseColor("#1E5AA8");
    private final int todayColor = Color.parseColor("#F28C28");

    private int mSelYear, mSelMonth, mSelDay;
    private int mShowYear, mShowMonth;
    private Date minDate, maxDate;
    private float cellWidth, cellHeight;
    private TextView dateText, weekText;
    private DateClick dateClick;
    private float downX, downY;

    public MonthDateView(Context context) {
        this(context, null);
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        setSelected(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    /** Called when a day is tapped; the selected date is then read from the view. */
    public interface DateClick {
        void onClickOnDate();
    }

    /**
     * Presets the day (month 0-based) the next calendar opens on.
     */
    public static void setCurrentDay(int year, int month, int day) {
        pendingDay = new int[]{year, month, day};
    }

    /**
     * Presets the first and last day the next calendar lets pick; null for no limit.
     */
    public static void setLimits(Date min, Date max) {
        pendingMin = min;
        pendingMax = max;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingMin != null || pendingMax != null) {
            minDate = startOfDay(pendingMin);
            maxDate = startOfDay(pendingMax);
        }
        if (pendingDay != null) {
            setSelected(pendingDay[0], pendingDay[1], pendingDay[2]);
        }
        pendingDay = null;
        pendingMin = null;
        pendingMax = null;
        updateTexts();
    }

    /**
     * The TextViews that show the month on display and the weekday of the selected day.
     */
    public void setTextView(TextView dateText, TextView weekText) {
        this.dateText = dateText;
        this.weekText = weekText;
        updateTexts();
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    /** Shows the month before. */
    public void onLeftClick() {
        showMonth(-1);
    }

    /** Shows the month after. */
    public void onRightClick() {
        showMonth(1);
    }

    public int getmSelYear() {
        return mSelYear;
    }

    /** 0-based, as Calendar.MONTH. */
    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }

    private void setSelected(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;
        mShowYear = year;
        mShowMonth = month;
        invalidate();
    }

    private void showMonth(int step) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mShowYear, mShowMonth, 1);
        calendar.add(Calendar.MONTH, step);
        mShowYear = calendar.get(Calendar.YEAR);
        mShowMonth = calendar.get(Calendar.MONTH);
        updateTexts();
        invalidate();
    }

    private void updateTexts() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        if (dateText != null) {
            calendar.set(mShowYear, mShowMonth, 1);
            dateText.setText(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(calendar.getTime()));
        }
        if (weekText != null) {
            calendar.set(mSelYear, mSelMonth, mSelDay);
            weekText.setText(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.getTime()));
        }
    }

    private static Date startOfDay(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** True when the day of the month on display may be picked. */
    private boolean isEnabled(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mShowYear, mShowMonth, day);
        Date date = calendar.getTime();
        return (minDate == null || !date.before(minDate)) && (maxDate == null || !date.after(maxDate));
    }

    private int firstColumn() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mShowYear, mShowMonth, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mShowYear, mShowMonth, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width == 0) {
            width = (int) (320 * getResources().getDisplayMetrics().density);
        }
        int height = (int) (width / (float) NUM_COLUMNS * 0.8f * NUM_ROWS);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        cellWidth = getWidth() / (float) NUM_COLUMNS;
        cellHeight = getHeight() / (float) NUM_ROWS;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(cellWidth, cellHeight) * 0.4f);
        float textOffset = (paint.descent() + paint.ascent()) / 2;

        paint.setColor(disabledColor);
        for (int i = 0; i < NUM_COLUMNS; i++) {
            canvas.drawText(WEEK_NAMES[i], cellWidth * (i + 0.5f), cellHeight * 0.5f - textOffset, paint);
        }

        Calendar today = Calendar.getInstance();
        int first = firstColumn();
        int days = daysInMonth();
        for (int day = 1; day <= days; day++) {
            int index = first + day - 1;
            float cx = cellWidth * (index % NUM_COLUMNS + 0.5f);
            float cy = cellHeight * (index / NUM_COLUMNS + 1.5f);
            boolean selected = mShowYear == mSelYear && mShowMonth == mSelMonth && day == mSelDay;
            if (selected) {
                paint.setColor(selectedColor);
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.42f, paint);
                paint.setColor(Color.WHITE);
            } else if (!isEnabled(day)) {
                paint.setColor(disabledColor);
            } else if (mShowYear == today.get(Calendar.YEAR) && mShowMonth == today.get(Calendar.MONTH)
                    && day == today.get(Calendar.DAY_OF_MONTH)) {
                paint.setColor(todayColor);
            } else {
                paint.setColor(textColor);
            }
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < 20 && Math.abs(event.getY() - downY) < 20) {
                    performClick();
                    onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onTap(float x, float y) {
        if (cellWidth <= 0 || cellHeight <= 0) {
            return;
        }
        int row = (int) (y / cellHeight) - 1;
        int column = (int) (x / cellWidth);
        if (row < 0 || column < 0 || column >= NUM_COLUMNS) {
            return;
        }
        int day = row * NUM_COLUMNS + column - firstColumn() + 1;
        if (day < 1 || day > daysInMonth() || !isEnabled(day)) {
            return;
        }
        mSelYear = mShowYear;
        mSelMonth = mShowMonth;
        mSelDay = day;
        updateTexts();
        invalidate();
        if (dateClick != null) {
            dateClick.onClickOnDate();
        }
    }
}
