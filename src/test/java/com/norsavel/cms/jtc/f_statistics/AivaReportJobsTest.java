/*
 * Checks the AI-VA statistics screens under Robolectric: a picked day's counts on the report, the
 * overall summary of a block's last six months, a month's line and box charts and its list of
 * days, the refusal of a range over thirty days, and the sign-in prompt for a user the AI service
 * does not know. setUp signs in with project P002 (B002 to the AI service) saved as the home
 * project, then moves the seeded alerts by whole months so their last month is the current one,
 * which keeps the expected counts fixed whenever the tests run. Each step starts or taps a screen,
 * waits with awaitAnswers, then reads texts, list rows and the chart models the screens built.
 */
package com.norsavel.cms.jtc.f_statistics;

import static com.norsavel.cms.jtc.f_statistics.AivaReportScreens.PROJECT;
import static com.norsavel.cms.jtc.f_statistics.AivaReportScreens.boxes;
import static com.norsavel.cms.jtc.f_statistics.AivaReportScreens.chart;
import static com.norsavel.cms.jtc.f_statistics.AivaReportScreens.day;
import static com.norsavel.cms.jtc.f_statistics.AivaReportScreens.format;
import static com.norsavel.cms.jtc.f_statistics.AivaReportScreens.latestDialog;
import static com.norsavel.cms.jtc.f_statistics.AivaReportScreens.line;
import static com.norsavel.cms.jtc.f_statistics.AivaReportScreens.lines;
import static com.norsavel.cms.jtc.f_statistics.AivaReportScreens.month;
import static com.norsavel.cms.jtc.f_statistics.AivaReportScreens.pickBlock;
import static com.norsavel.cms.jtc.f_statistics.AivaReportScreens.pickDate;
import static com.norsavel.cms.jtc.f_statistics.AivaReportScreens.rows;
import static com.norsavel.cms.jtc.f_statistics.AivaReportScreens.series;
import static com.norsavel.cms.jtc.f_statistics.AivaReportScreens.shown;
import static com.norsavel.cms.jtc.f_statistics.AivaReportScreens.start;
import static com.norsavel.cms.jtc.f_statistics.AivaReportScreens.tapOpens;
import static com.norsavel.cms.jtc.f_statistics.AivaReportScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel;
import com.norsavel.bes_vision.function.aiva.activity.AIVADayDatasActivity;
import com.norsavel.bes_vision.function.aiva.activity.AIVAMonthDatasActivity;
import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_statistics.activity.AICCTVStatisticsActivity;
import com.norsavel.cms.jtc.f_statistics.activity.StatisticsGuidActivity;
import com.norsavel.cms.jtc.f_statistics_aiva.activity.AIVAOverallSummaryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

/** R2 and R11: the AI-VA report, its overall summary and a block's month and day figures, against the stand-in. */
@RunWith(AppTestRunner.class)
public class AivaReportJobsTest {
    /**
     * One month row from left to right: the month label, then three counts that lines joins with
     * spaces.
     */
    private static final int[] MONTH_ROW = {R.id.tv_milestonest, R.id.tv_boundary_crossing, R.id.tv_no_social_distancing,
            R.id.tv_pass_stand_under_suspended_load};
    /**
     * The same three counts without the label, read from the month screen's header after its block
     * changes.
     */
    private static final int[] COUNTS = {R.id.tv_boundary_crossing, R.id.tv_no_social_distancing,
            R.id.tv_pass_stand_under_suspended_load};

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        AivaReportScreens.signInWithProject();
        // Must run before any screen loads, since it rewrites the stored alert times that every
        // expected count depends on.
        AivaReportScreens.seededMonthIsThisMonth(server.store());
    }

    /**
     * Starts the overall summary with an intent carrying no extras, then waits for its answers so
     * its rows are filled before a test reads them.
     */
    private static AIVAOverallSummaryActivity summary() throws Exception {
        AIVAOverallSummaryActivity summary = start(AIVAOverallSummaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AIVAOverallSummaryActivity.class));
        TestSupport.awaitAnswers();
        return summary;
    }

    /** The summary's month rows, from five months ago to this month, each "Month yyyy bc nsd pusl". */
    private static List<String> monthRows(String... counts) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < counts.length; i++) {
            // With six counts, i runs from 0 to 5 and month(i - 5) goes from five months back to
            // month(0), so the sixth row is this month's name and year followed by its counts.
            rows.add(format(month(i - counts.length + 1), "MMMM yyyy") + " " + counts[i]);
        }
        return rows;
    }

    /** A line series of this month: the counts given for its first days, 0 for the others. */
    private static String monthSeries(String name, int days, int... counts) {
        // Pads with 0 after the given counts: monthSeries("X", 4, 2, 1) gives "X: 2 1 0 0",
        // matching how series prints whole numbers.
        StringBuilder line = new StringBuilder(name).append(":");
        for (int i = 0; i < days; i++) {
            line.append(" ").append(i < counts.length ? counts[i] : 0);
        }
        return line.toString();
    }

    private static int daysOfThisMonth() {
        // month(0) is set to the first of this month, so getActualMaximum gives its length, 28 to
        // 31.
        return month(0).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Picks one day as both start and end on the report, in the order that its calendars allow. */
    private static void pickDay(AICCTVStatisticsActivity report, String day, String end) throws Exception {
        // each pick asks for the counts: the first answer is in before the second pick, as a
        // person waits for the loading to end, or the two cross and either may show last
        if (day.compareTo(end) <= 0) {
            // yyyy-MM-dd strings compare in date order. The side moved first is the one whose new
            // value keeps start no later than end: picking the 3rd while the range is the 6th to
            // the 6th moves start first, then end.
            pickDate(report.findViewById(R.id.tv_start_date), day);
            TestSupport.awaitAnswers();
            pickDate(report.findViewById(R.id.tv_end_date), day);
        } else {
            pickDate(report.findViewById(R.id.tv_end_date), day);
            TestSupport.awaitAnswers();
            pickDate(report.findViewById(R.id.tv_start_date), day);
        }
        TestSupport.awaitAnswers();
        // Both dates read back in the dd MMM yyyy form, which shows that both picks took.
        assertEquals(shown(day), text(report, R.id.tv_start_date));
        assertEquals(shown(day), text(report, R.id.tv_end_date));
    }

    private static List<String> typeCounts(AICCTVStatisticsActivity report, int list) {
        return lines(report.findViewById(list), R.id.tv_name, R.id.tv_count);
    }

    @Test
    public void theReportCountsADayThenAnotherAndOpensTheSummaryByBlockAndMonth() throws Exception {
        StatisticsGuidActivity menu = start(StatisticsGuidActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StatisticsGuidActivity.class)
                        .putExtra("projectId", "P002").putExtra("besProjectId", "B002").putExtra("projectName", PROJECT));
        AICCTVStatisticsActivity report = tapOpens(menu, menu.findViewById(R.id.tv_ai_va_report), AICCTVStatisticsActivity.class);
        TestSupport.awaitAnswers();
        // today first
        String today = format(Calendar.getInstance(), "yyyy-MM-dd");
        assertEquals(PROJECT, text(report, R.id.tv_project_name));
        assertEquals(shown(today), text(report, R.id.tv_start_date));
        // Today's total is counted from the store rather than fixed, because the shifted alerts
        // may or may not fall on the day the test runs; it counts B002 rows whose time begins with
        // today's date.
        long todays = server.store().rows("aicctv_events").stream()
                .filter(row -> "B002".equals(row.get("bes_project_id")) && String.valueOf(row.get("time")).startsWith(today))
                .count();
        assertEquals(String.valueOf(todays), text(report, R.id.tv_total_count));

        // a day: four helmet alerts (two verified right, one a false alarm, one pending), an intrusion and a fire pending
        String sixth = day(0, 6);
        pickDay(report, sixth, today);
        assertEquals("6", text(report, R.id.tv_total_count));
        assertEquals("3", text(report, R.id.tv_genuine_alerts_count));
        assertEquals("3 (67%)", text(report, R.id.tv_false_alerts_count));
        assertEquals(Arrays.asList("No safety helmet 1", "Danger zone intrusion 1", "Smoke or fire 1"),
                typeCounts(report, R.id.rv_unverfied_list_view));
        assertEquals(Arrays.asList("No safety helmet 3"), typeCounts(report, R.id.rv_verfied_list_view));

        // another day: all four verified, none pending (the service sends the empty list as {})
        pickDay(report, day(0, 3), sixth);
        // The second pick replaces the first range rather than adding to it, so the totals are the
        // third's alone.
        assertEquals("4", text(report, R.id.tv_total_count));
        assertEquals("0", text(report, R.id.tv_genuine_alerts_count));
        assertEquals("4 (100%)", text(report, R.id.tv_false_alerts_count));
        assertEquals(new ArrayList<String>(), typeCounts(report, R.id.rv_unverfied_list_view));
        assertEquals(Arrays.asList("No safety helmet 3", "Danger zone intrusion 1"), typeCounts(report, R.id.rv_verfied_list_view));

        // the summary: the project's first block, this month and the five before it
        AIVAOverallSummaryActivity summary = tapOpens(report, report.findViewById(R.id.add_btn), AIVAOverallSummaryActivity.class);
        TestSupport.awaitAnswers();
        assertEquals(summary.getString(R.string.ai_va_overall_summary), text(summary, R.id.tv_title));
        assertEquals("Annex Deck", text(summary, R.id.tv_block));
        // Rows run from five months back to this month; only the last two hold the shifted alerts
        // of the block that is shown first.
        assertEquals(monthRows("0 0 0", "0 0 0", "0 0 0", "0 0 0", "0 0 1", "1 1 0"),
                lines(summary.findViewById(R.id.rv_list), MONTH_ROW));
    }

    @Test
    public void aMonthOfABlockShowsItsBoxesAndLinesAndItsDaysList() throws Exception {
        AIVAOverallSummaryActivity summary = summary();
        // pickBlock taps the block label, then the dialog row with this name, and idles the main
        // looper so the new request is under way before awaitAnswers.
        pickBlock(summary, "Annex Podium");
        TestSupport.awaitAnswers();
        RecyclerView months = summary.findViewById(R.id.rv_list);
        assertEquals(monthRows("0 0 0", "0 0 0", "0 0 0", "0 0 0", "1 2 1", "16 8 5"), lines(months, MONTH_ROW));

        // this month's row
        AIVAMonthDatasActivity month = tapOpens(summary, rows(months).get(5).findViewById(R.id.ll_content),
                AIVAMonthDatasActivity.class);
        TestSupport.awaitAnswers();
        int days = daysOfThisMonth();
        assertEquals("Annex Podium", text(month, R.id.tv_block));
        // The month screen's header repeats the summary row: label and three counts.
        assertEquals(format(month(0), "MMMM yyyy") + " 16 8 5", line(month.getWindow().getDecorView(), MONTH_ROW));
        assertEquals(day(0, 1), text(month, R.id.tv_start_date));
        assertEquals(day(0, days), text(month, R.id.tv_end_date));
        AAChartModel lines = chart(month, R.id.aiva_line_chart_view);
        // One category per day of the month, so a series has as many points as the month has days,
        // padded with 0 after the seeded days.
        assertEquals(days, lines.getCategories().length);
        assertEquals(shown(day(0, 1)), lines.getCategories()[0]);
        assertEquals(Arrays.asList(monthSeries("No safety helmet", days, 2, 1, 3, 0, 2, 4, 1, 2, 0, 1),
                monthSeries("Danger zone intrusion", days, 0, 1, 1, 2, 0, 1, 3),
                monthSeries("No reflective vest", days, 1, 0, 0, 1, 1, 0, 0, 2)), series(lines));
        assertNotNull(chart(month, R.id.aiva_boxplot_chart_view));

        // the first eight days: a box per type over the alerts of each day
        pickDate(month.findViewById(R.id.tv_end_date), day(0, 8));
        // Moving the end to the eighth narrows both charts to eight days.
        TestSupport.awaitAnswers();
        assertEquals(shown(day(0, 8)), text(month, R.id.tv_end_date));
        // The first box fits the first line series' eight counts 2 1 3 0 2 4 1 2. Sorted they are
        // 0 1 1 2 2 2 3 4: min 0, max 4, median (2+2)/2 = 2. Reading between sorted positions, q1
        // at 0.25×7 = 1.75 gives 1 and q3 at 5.25 gives 2 + 0.25×(3−2) = 2.25.
        assertEquals(Arrays.asList("Boundary crossing: 0 1 2 2.25 4", "No social distancing: 0 0 1 1.25 3",
                "Passing or standing under a suspended load: 0 0 0.5 1 2"), boxes(chart(month, R.id.aiva_boxplot_chart_view)));
        assertEquals(Arrays.asList(monthSeries("No safety helmet", 8, 2, 1, 3, 0, 2, 4, 1, 2),
                monthSeries("Danger zone intrusion", 8, 0, 1, 1, 2, 0, 1, 3),
                monthSeries("No reflective vest", 8, 1, 0, 0, 1, 1, 0, 0, 2)), series(chart(month, R.id.aiva_line_chart_view)));

        // the days of the month, listed (the block's, though the screen leaves its block label empty)
        AIVADayDatasActivity daysList = tapOpens(month, month.findViewById(R.id.ll_content), AIVADayDatasActivity.class);
        TestSupport.awaitAnswers();
        // One row per day of the month, each the shown date and three counts; only the first ten
        // are checked below.
        List<String> rows = lines(daysList.findViewById(R.id.rv_list), MONTH_ROW);
        assertEquals(days, rows.size());
        // expected[i] holds day i+1's three counts, the same numbers the three line series have on
        // that day: day 1 is 2, 0 and 1.
        int[][] expected = {{2, 0, 1}, {1, 1, 0}, {3, 1, 0}, {0, 2, 1}, {2, 0, 1}, {4, 1, 0}, {1, 3, 0}, {2, 0, 2}, {0, 0, 0}, {1, 0, 0}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(shown(day(0, i + 1)) + " " + expected[i][0] + " " + expected[i][1] + " " + expected[i][2], rows.get(i));
        }
        assertEquals(3, series(chart(daysList, R.id.aiva_type_chart_view)).size());
        assertEquals(monthSeries("No safety helmet", days, 2, 1, 3, 0, 2, 4, 1, 2, 0, 1),
                series(chart(daysList, R.id.aiva_type_chart_view)).get(0));

        // another block on the month screen: its month totals, its lines of the days picked
        pickBlock(month, "Annex Deck");
        TestSupport.awaitAnswers();
        assertEquals("Annex Deck", text(month, R.id.tv_block));
        // The header's counts switch to the other block's month totals.
        assertEquals("1 1 0", line(month.getWindow().getDecorView(), COUNTS));
        // The eight-day range picked earlier stays in place across the block change, so each
        // series keeps eight points.
        assertEquals(Arrays.asList(monthSeries("No safety helmet", 8, 0, 1), monthSeries("Danger zone intrusion", 8, 0, 0, 0, 0, 1),
                monthSeries("No reflective vest", 8)), series(chart(month, R.id.aiva_line_chart_view)));
    }

    @Test
    public void aRangeOfMoreThanThirtyDaysIsRefused() throws Exception {
        AIVAOverallSummaryActivity summary = summary();
        AIVAMonthDatasActivity month = tapOpens(summary, rows(summary.findViewById(R.id.rv_list)).get(5)
                .findViewById(R.id.ll_content), AIVAMonthDatasActivity.class);
        TestSupport.awaitAnswers();
        // A start on the third of last month makes the range longer than thirty days. The screen
        // toasts the refusal, and the line chart keeps this month's days from the first.
        pickDate(month.findViewById(R.id.tv_start_date), day(-1, 3));
        TestSupport.awaitAnswers();
        assertEquals(month.getString(R.string.ai_va_you_can_query_only_the_data_generated_within_days),
                ShadowToast.getTextOfLatestToast());
        AAChartModel lines = chart(month, R.id.aiva_line_chart_view);
        assertEquals(daysOfThisMonth(), lines.getCategories().length);
        assertEquals(shown(day(0, 1)), lines.getCategories()[0]);
    }

    @Test
    public void aUserThatTheAiServiceDoesNotKnowIsAskedToSignInAgain() throws Exception {
        // User 1999 of company C01 is one the AI service does not know, so each screen must show
        // the sign-in-again dialog.
        TestSupport.signIn("1999", "C01");
        List<Class<? extends Activity>> screens = Arrays.asList(AICCTVStatisticsActivity.class, AIVAOverallSummaryActivity.class);
        for (Class<? extends Activity> screen : screens) {
            start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
            TestSupport.awaitAnswers();
            Dialog dialog = latestDialog();
            assertNotNull(screen.getSimpleName(), dialog.findViewById(R.id.login_again_text));
            // Dismissing matters because latestDialog waits for a showing dialog; left open, this
            // one would be returned again for the next screen.
            dialog.dismiss();
        }
    }
}
