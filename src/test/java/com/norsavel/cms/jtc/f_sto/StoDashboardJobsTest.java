/*
 * Drives the STO dashboard screens against the seeded test server. It covers the home screen's
 * five figures, the details screen's bar and pie charts, the submitted and not-submitted report
 * lists with one PDF download, and the attendance list. Most tests go through fromDashboard, which
 * opens the home screen, sets March 2025 as both ends of the period, waits for March's figures and
 * taps one tile, so the intent under test carries the extras the dashboard itself built. The
 * read-back helpers turn widgets into plain strings or lists, and await polls until the
 * asynchronous answers have been drawn.
 */
package com.norsavel.cms.jtc.f_sto;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_sto.StoScreens.column;
import static com.norsavel.cms.jtc.f_sto.StoScreens.count;
import static com.norsavel.cms.jtc.f_sto.StoScreens.fetch;
import static com.norsavel.cms.jtc.f_sto.StoScreens.intent;
import static com.norsavel.cms.jtc.f_sto.StoScreens.pickMonth;
import static com.norsavel.cms.jtc.f_sto.StoScreens.row;
import static com.norsavel.cms.jtc.f_sto.StoScreens.signedIn;
import static com.norsavel.cms.jtc.f_sto.StoScreens.start;
import static com.norsavel.cms.jtc.f_sto.StoScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.activity.STOAttendanceListActivity;
import com.norsavel.cms.jtc.f_sto.activity.STODashboardDetailsActivity;
import com.norsavel.cms.jtc.f_sto.activity.STODashboardHomeActivity;
import com.norsavel.cms.jtc.f_sto.activity.STODashboardSubmittedDetailsActivity;
import com.norsavel.cms.jtc.f_sto.fragment.STODashboardFocusAreaFragment;
import com.norsavel.cms.jtc.f_sto.fragment.STODashboardSafetyCategoryFragment;
import com.norsavel.cms.jtc.home.activity.DataBasePDFDActivity;
import com.norsavel.cms.jtc.utils.NetApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** S8 (the month's figures), S9 (the charts), S10 (the reports and their PDF) and S11 (attendance). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class StoDashboardJobsTest {

    /** The dashboard's five figures: submitted, not submitted, total, positive, negative. */
    private static List<String> figures(STODashboardHomeActivity home) {
        // The order here is the order of every expected list below. For example, March's
        // "3","1","4","4","2" reads as 3 submitted plus 1 not submitted making 4 in total, with 4
        // positive and 2 negative.
        return List.of(text(home, R.id.tv_submitted_count), text(home, R.id.tv_not_submitted_count),
                text(home, R.id.tv_total_sites_count), text(home, R.id.tv_positive_count), text(home, R.id.tv_negative_count));
    }

    /**
     * Picks the month as the start, then as the end, of the period. Each pick asks for the
     * figures: as a person waits for the loading to end, the answers before a pick are in, or
     * two that cross may show the first last.
     */
    private static void months(View start, View end, int year, int month) throws InterruptedException {
        StoScreens.settle();
        start.performClick();
        pickMonth(year, month);
        // A second wait between the two picks keeps the start pick's answer from landing after the
        // end pick's answer and overwriting it.
        StoScreens.settle();
        end.performClick();
        pickMonth(year, month);
    }

    /** A dashboard tile's screen for March 2025, as the dashboard opens it. */
    private static Intent fromDashboard(int tile) throws InterruptedException {
        STODashboardHomeActivity home = start(STODashboardHomeActivity.class, intent(STODashboardHomeActivity.class));
        months(home.findViewById(R.id.tv_period), home.findViewById(R.id.tv_end_period), 2025, 3);
        // The tile is tapped only once March's figures are shown, so its extras describe March and
        // not the initial month's zeros.
        await(() -> figures(home).equals(List.of("3", "1", "4", "4", "2")));
        home.findViewById(tile).performClick();
        // This returns the intent the tile asked for without launching it, and callers start it
        // themselves with start.
        return shadowOf(home).getNextStartedActivity();
    }

    /** The chart stand-in's bars as "label=value" and the pie's slices the same way. */
    private static List<String> bars(View page) {
        HorizontalBarChart chart = page.findViewById(R.id.chart);
        // Until the fragment's answer is drawn the chart has no data, so an empty list lets await
        // keep polling instead of failing.
        if (chart.getData() == null) {
            return List.of();
        }
        // Each entry's x is an index into the x axis labels and is rounded because it is a float.
        // For example, x=0 with y=3 gives "Working at height=3".
        String[] labels = ((IndexAxisValueFormatter) chart.getXAxis().getValueFormatter()).getValues();
        List<String> bars = new ArrayList<>();
        for (BarEntry entry : ((BarDataSet) chart.getData().getDataSetByIndex(0)).getEntries()) {
            bars.add(labels[Math.round(entry.getX())] + "=" + Math.round(entry.getY()));
        }
        return bars;
    }

    private static List<String> slices(View page) {
        PieChart pie = page.findViewById(R.id.pie_chart);
        List<String> slices = new ArrayList<>();
        // The pie's data is read without a null check, so this is only called after bars has
        // already returned data for the same page.
        for (PieEntry entry : ((PieDataSet) pie.getData().getDataSet()).getEntries()) {
            slices.add(entry.getLabel() + "=" + Math.round(entry.getValue()));
        }
        return slices;
    }

    private static View page(STODashboardDetailsActivity screen, Class<? extends Fragment> page) {
        // Both chart pages are fragments of the one details activity, so the page is found by
        // class. requireView needs the fragment's view to exist already.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError(page.getSimpleName() + " is not there");
    }

    @Test
    public void aMonthsFiguresAreCountedFromItsChecksAndAnotherMonthHasOthers() throws Exception {
        signedIn("1002", "C01");
        STODashboardHomeActivity home = start(STODashboardHomeActivity.class, intent(STODashboardHomeActivity.class));
        assertEquals(StoScreens.PROJECT_NAME, text(home, R.id.tv_project_name));
        await(() -> figures(home).equals(List.of("0", "0", "0", "0", "0")));   // nothing this month

        months(home.findViewById(R.id.tv_period), home.findViewById(R.id.tv_end_period), 2025, 3);
        await(() -> figures(home).equals(List.of("3", "1", "4", "4", "2")));
        assertEquals("March 2025", text(home, R.id.tv_period));
        // Picking April for both ends makes the period April alone, so the totals follow: 2
        // submitted plus 1 not submitted gives 3.
        months(home.findViewById(R.id.tv_period), home.findViewById(R.id.tv_end_period), 2025, 4);
        await(() -> figures(home).equals(List.of("2", "1", "3", "1", "2")));
        assertEquals("April 2025", text(home, R.id.tv_end_period));

        home.findViewById(R.id.ll_not_submitted_content).performClick();
        Intent notSubmitted = shadowOf(home).getNextStartedActivity();
        assertEquals(STODashboardSubmittedDetailsActivity.class.getName(), notSubmitted.getComponent().getClassName());
        // Both period extras carry the chosen months as year-month. total_count is the figure
        // shown on the tapped tile, "1" here, and activity_flag names the list the details screen
        // should show.
        assertEquals(List.of("2025-04", "2025-04", "1", "not_submitted"), List.of(notSubmitted.getStringExtra("period"),
                notSubmitted.getStringExtra("period1"), notSubmitted.getStringExtra("total_count"), notSubmitted.getStringExtra("activity_flag")));
        home.findViewById(R.id.ll_attendance_statistics_content).performClick();
        // Only the target class is checked here; the attendance list itself is checked in
        // attendanceOverARangeOfMonths.
        assertEquals(STOAttendanceListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFocusAreaAndSafetyCategoryFiguresGoToTheCharts() throws Exception {
        signedIn("1002", "C01");
        Intent focus = fromDashboard(R.id.ll_focus_area_statistics_content);
        assertEquals("focus_area", focus.getStringExtra("activity_flag"));
        STODashboardDetailsActivity screen = start(STODashboardDetailsActivity.class, focus);
        View areas = page(screen, STODashboardFocusAreaFragment.class);
        View categories = page(screen, STODashboardSafetyCategoryFragment.class);
        // The two fragments load on their own, so the wait lasts until both have drawn bars.
        await(() -> !bars(areas).isEmpty() && !bars(categories).isEmpty());
        assertEquals(List.of("Working at height=3", "Electrical safety=1", "Housekeeping=1", "Lifting operations=1"), bars(areas));
        assertEquals(6f, ((HorizontalBarChart) areas.findViewById(R.id.chart)).getAxisLeft().getAxisMaximum(), 0f);
        // The pie holds the same labels and values, in the same order, as the bar chart on that
        // page.
        assertEquals(bars(areas), slices(areas));
        assertEquals(List.of("Safe access=2", "Tools and equipment=2", "Personal protective equipment=1", "Site tidiness=1"), bars(categories));

        // the pie instead of the bars
        assertEquals(View.VISIBLE, areas.findViewById(R.id.chart).getVisibility());
        // Tapping the pie icon hides the bar chart and shows the pie in its place, and the checks
        // on either side confirm the swap.
        areas.findViewById(R.id.iv_pie).performClick();
        assertEquals(View.GONE, areas.findViewById(R.id.chart).getVisibility());
        assertEquals(View.VISIBLE, areas.findViewById(R.id.pie_chart).getVisibility());

        // another month: both tabs follow
        screen.findViewById(R.id.tv_period).performClick();
        // The details screen has its own period picker, and one pick reloads both fragments, so
        // each chart is polled separately.
        pickMonth(2025, 4);
        await(() -> bars(areas).equals(List.of("Electrical safety=2", "Housekeeping=1")));
        await(() -> bars(categories).equals(List.of("Personal protective equipment=1", "Safe access=1", "Site tidiness=1")));
    }

    @Test
    public void theSubmittedReportsAndOneOfTheirPdfs() throws Exception {
        signedIn("1002", "C01");
        Intent submittedIntent = fromDashboard(R.id.ll_submitted_content);
        STODashboardSubmittedDetailsActivity submitted = start(STODashboardSubmittedDetailsActivity.class, submittedIntent);
        RecyclerView reports = submitted.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        // Three rows match the "3" submitted figure March showed on the dashboard.
        await(() -> count(reports) == 3);
        assertEquals("STO submitted", text(submitted, com.norsavel.lib_commons.R.id.tv_title));
        assertEquals("3", text(submitted, R.id.tv_total_sites_count));
        assertEquals(List.of("Alice Chan", "Bob Lee", "Alice Chan"), column(reports, R.id.tv_pm_name));
        // Blank names still count as rows, because column skips only views that are not TextViews.
        // The position of each blank ties it to its report.
        assertEquals(List.of("Frank Ng", "", "Frank Ng"), column(reports, R.id.tv_consultant_name));
        assertEquals(List.of("Carol Wong", "", ""), column(reports, R.id.tv_hdb_name));
        assertEquals(StoScreens.PROJECT_NAME, text(row(reports, 0), R.id.tv_project_name));
        assertEquals("Kowloon Builders Co.", text(row(reports, 0), R.id.tv_main_con_name));

        row(reports, 0).findViewById(R.id.iv_pdf).performClick();
        // A one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes the intent from the queue, so it cannot be asked for twice.
        Intent[] viewer = new Intent[1];
        // The PDF tap starts the viewer only after an asynchronous step, so the intent is polled
        // for.
        await(() -> (viewer[0] = shadowOf(submitted).getNextStartedActivity()) != null);
        assertEquals(DataBasePDFDActivity.class.getName(), viewer[0].getComponent().getClassName());
        String url = NetApi.STOBaseUrl + "/test/csd/upload/sto/STO_1.pdf";
        assertEquals(url, viewer[0].getStringExtra("path"));
        assertEquals("0", viewer[0].getStringExtra("flag"));

        // External storage is marked as mounted before the viewer starts, because the viewer keeps
        // its download in the databasePDF folder checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // a phone with its storage
        Robolectric.buildActivity(DataBasePDFDActivity.class, viewer[0]).setup();
        // The same URL is read directly so that its bytes can be compared with the file the viewer
        // saved.
        byte[] served = fetch(url);
        // ISO_8859_1 maps each byte to one char, so the PDF's raw text drawing operator can be
        // searched as a string.
        assertTrue(new String(served, StandardCharsets.ISO_8859_1).contains("(STO report 1: " + StoScreens.PROJECT_NAME + ") Tj"));
        File kept = new File(new File(Environment.getExternalStorageDirectory(), "databasePDF"), "STO_1.pdf");
        // The "file" log line carrying the saved path is awaited before the bytes are compared, so
        // the comparison reads the finished file.
        await(() -> ShadowLog.getLogsForTag("file").stream().anyMatch(log -> log.msg.equals(kept.toString())));
        assertArrayEquals(served, Files.readAllBytes(kept.toPath()));
        // handed to the PDF view, whose renderer (native pdfium) does not run here
        await(() -> ShadowLog.getLogsForTag("PDFView").stream().anyMatch(log -> "load pdf error".equals(log.msg)
                && log.throwable instanceof UnsatisfiedLinkError));
    }

    @Test
    public void theNotSubmittedReportsHaveNoPdfAndADraftHasNoReport() throws Exception {
        signedIn("1002", "C01");
        Intent notSubmittedIntent = fromDashboard(R.id.ll_not_submitted_content);
        STODashboardSubmittedDetailsActivity notSubmitted = start(STODashboardSubmittedDetailsActivity.class, notSubmittedIntent);
        RecyclerView reports = notSubmitted.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        // One row matches the "1" not-submitted figure March showed on the dashboard.
        await(() -> count(reports) == 1);
        assertEquals("STO not yet submitted", text(notSubmitted, com.norsavel.lib_commons.R.id.tv_title));
        assertEquals(View.GONE, row(reports, 0).findViewById(R.id.rl_pdf_content).getVisibility());
        assertEquals(List.of(""), column(reports, R.id.tv_pm_name));

        // the web host has no report for a draft: nothing opens
        row(reports, 0).findViewById(R.id.iv_pdf).performClick();
        // This waits for the answers and the loading dialog, sleeps to give any later work time to
        // post, and drains the main looper, so the null check below is not passing early.
        StoScreens.settle();
        Thread.sleep(300);
        StoScreens.idle();
        assertNull(shadowOf(notSubmitted).getNextStartedActivity());
    }

    @Test
    public void attendanceOverARangeOfMonths() throws Exception {
        signedIn("1002", "C01");
        Intent attendanceIntent = fromDashboard(R.id.ll_attendance_statistics_content);
        STOAttendanceListActivity attendance = start(STOAttendanceListActivity.class, attendanceIntent);
        RecyclerView people = attendance.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        await(() -> count(people) == 4);
        assertEquals("March 2025", text(attendance, R.id.tv_period));
        assertEquals(List.of("Bob Lee", "Alice Chan", "David Ho", "Frank Ng"), column(people, R.id.name));
        // March's counts are Bob 3, Alice 2, David 2 and Frank 1, in the same order as the names
        // above.
        assertEquals(List.of("3", "2", "2", "1"), column(people, R.id.tv_count));
        assertEquals(List.of("Safety Officer", "Project Manager", "Foreman", "Consultant"), column(people, R.id.tv_role_name));

        attendance.findViewById(R.id.tv_end_period).performClick();
        // Only the end month moves, so the range becomes March to April. Alice goes from 2 to 4
        // and Bob from 3 to 4, while David and Frank stay the same.
        pickMonth(2025, 4);
        await(() -> column(people, R.id.tv_count).equals(List.of("4", "4", "2", "1")));
        assertEquals(List.of("Alice Chan", "Bob Lee", "David Ho", "Frank Ng"), column(people, R.id.name));
    }
}
