package com.norsavel.cms.jtc.f_statistics;

import static com.norsavel.cms.jtc.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel;
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cctvai.AivaScreens;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.home.bean.ProjectInfoBean;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.Store;

/** The AI-VA report screens as the tests drive them: the project chosen on home, rows, dialogs, dates, charts. */
final class AivaReportScreens {
    static final String PROJECT = "Kai Tak Sports Hub Annex";
    /** The month that the seeded alerts of the last month fall in. */
    private static final Calendar SEEDED_MONTH = new Calendar.Builder().setDate(2026, Calendar.DECEMBER, 1).build();

    private AivaReportScreens() {}

    /** Signs in as Alice (1001) with P002 (B002 for the AI service) chosen on home, as MainActivity saves it. */
    static void signInWithProject() throws Exception {
        TestSupport.signIn("1001", "C01");
        ProjectInfoBean project = new ProjectInfoBean();
        project.setProject_id("P002");
        project.setProject_name(PROJECT);
        project.setCompany_id("C01");
        project.setComp_type("01");
        project.setBes_project_id("B002");
        Preference.saveSysparamsToSp("project_info", Utils.objectToString(project));
    }

    /**
     * The summary covers the six months up to today, and the seeded alerts lie in November and
     * December 2026: the alerts are moved by whole months so that December 2026 is this month.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void seededMonthIsThisMonth(Store store) throws Exception {
        Calendar now = Calendar.getInstance();
        int months = (now.get(Calendar.YEAR) - SEEDED_MONTH.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - SEEDED_MONTH.get(Calendar.MONTH);
        if (months == 0) {
            return;
        }
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        List<Map<String, Object>> rows = store.rows("aicctv_events");
        Predicate<Object> every = row -> true;
        store.removeIf("aicctv_events", (Predicate) every);
        for (Map<String, Object> row : rows) {
            Map<String, String> moved = new HashMap<>();
            for (Map.Entry<String, Object> field : row.entrySet()) {
                String value = String.valueOf(field.getValue());
                if ((field.getKey().equals("time") || field.getKey().equals("verify_time")) && !value.isEmpty()) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(time.parse(value));
                    calendar.add(Calendar.MONTH, months);
                    value = time.format(calendar.getTime());
                }
                moved.put(field.getKey(), value);
            }
            store.insertRow("aicctv_events", moved);
        }
    }

    /** This month (0) or one before it (-1, ...), as a Calendar on its first day. */
    static Calendar month(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, offset);
        return calendar;
    }

    /** A day of this month (0) or of one before it, "yyyy-MM-dd". */
    static String day(int monthOffset, int day) {
        Calendar calendar = month(monthOffset);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return format(calendar, "yyyy-MM-dd");
    }

    static String format(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }

    /** "yyyy-MM-dd" as the screens show it, "dd MMM yyyy". */
    static String shown(String date) throws Exception {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(
                new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a view and starts the screen it started, with that intent. */
    static <T extends Activity> T tapOpens(Activity from, View view, Class<T> screen) {
        view.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** The laid-out item views of a list, in adapter order. */
    static List<View> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** Each row's texts, joined by spaces. */
    static List<String> lines(RecyclerView list, int... ids) {
        List<String> lines = new ArrayList<>();
        for (View row : rows(list)) {
            lines.add(line(row, ids));
        }
        return lines;
    }

    static String line(View parent, int... ids) {
        StringBuilder line = new StringBuilder();
        for (int id : ids) {
            line.append(line.length() == 0 ? "" : " ").append(text(parent, id));
        }
        return line.toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The dialog shown last, once it is there. */
    static Dialog latestDialog() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a block in the block dialog that a tap on the screen's block opened. */
    static void pickBlock(Activity screen, String block) throws Exception {
        screen.findViewById(R.id.tv_block).performClick();
        Dialog dialog = latestDialog();
        for (View row : rows(dialog.findViewById(com.norsavel.lib_commons.R.id.rv_list))) {
            if (block.equals(text(row, R.id.tv_name))) {
                row.findViewById(R.id.rl_content).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no block " + block);
    }

    /** Taps a day ("yyyy-MM-dd") on the calendar of the date dialog that a tap on the view opened. */
    static void pickDate(View dateView, String date) throws Exception {
        dateView.performClick();
        AivaScreens.pickDate(date);
    }

    /** The model that a chart view was last asked to draw (the chart stand-in keeps it). */
    static AAChartModel chart(Activity screen, int id) {
        AAChartView view = screen.findViewById(id);
        return view.getChartModel();
    }

    /** Each series of a chart as "name: v1 v2 ...". */
    static List<String> series(AAChartModel model) {
        List<String> series = new ArrayList<>();
        for (Object element : model.getSeries()) {
            AASeriesElement line = (AASeriesElement) element;
            series.add(line.getName() + ": " + values(line.getData()));
        }
        return series;
    }

    /** Each box of a box plot as "category: min q1 median q3 max". */
    static List<String> boxes(AAChartModel model) {
        List<String> boxes = new ArrayList<>();
        Object[] data = ((AASeriesElement) model.getSeries()[0]).getData();
        for (int i = 0; i < data.length; i++) {
            boxes.add(model.getCategories()[i] + ": " + values((Object[]) data[i]));
        }
        return boxes;
    }

    /** Numbers joined by spaces, whole ones without a fraction. */
    private static String values(Object[] numbers) {
        StringBuilder text = new StringBuilder();
        for (Object number : numbers) {
            double value = ((Number) number).doubleValue();
            text.append(text.length() == 0 ? "" : " ")
                    .append(value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value));
        }
        return text.toString();
    }
}
