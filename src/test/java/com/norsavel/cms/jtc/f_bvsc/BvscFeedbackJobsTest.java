/*
 * Exercises the owners' feedback screens and the statistics pages under Robolectric, against a
 * StubServer that each test gets in setUp along with a signed-in user. Tests open screens through
 * the BvscScreens helpers and use await to wait for the server's answers. They then check both
 * what the views show and the rows the server has stored. Feedback moves from the form to a
 * summary and a confirmation, and then through the reported, responded and deleted lists and the
 * details screen. The statistics tests finish the web view's page load by hand and parse the
 * getData call the screen then makes.
 */
package com.norsavel.cms.jtc.f_bvsc;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.chooseInDialog;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.chooseInList;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.clickIn;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.follow;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.fragment;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.intent;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.inDialog;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.start;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.stored;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.tapDay;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.text;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesStatisticsWebViewActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscFeedbackApplyActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscFeedbackApplyClosedSummaryActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscFeedbackApplySummaryActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscFeedbackDetailsActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscFeedbackListActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscStatisticsActivity;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscCasesStatisticsFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFeedbackDeletedFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFeedbackReportedFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFeedbackRespondedFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFeedbackStatisticsFragment;
import com.norsavel.cms.jtc.utils.NetApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** B13–B17: owners' feedback, its lists and replies, and the statistics pages. */
@RunWith(AppTestRunner.class)
public class BvscFeedbackJobsTest {
    /**
     * Set up again before every test, and read by stored, storedAll and store().rows() to check
     * what each screen sent.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test works against a server whose tables the assertions
        // can read and with a user already signed in.
        server = TestSupport.server();
        TestSupport.signIn("1001", "C01");
    }

    /** The feedback form as the flat's form button opens it. */
    private static Intent applyIntent() {
        // Carries the three extras the form reads, and the form shows the unit name extra as the
        // owner name, as the assertion in fillInAndGoOn checks.
        return intent(BvscFeedbackApplyActivity.class, "unitId", "U001", "unitSn", "A-01-01", "unitName", "Mr Chan Tai Man");
    }

    /**
     * Fills the form in order (source, category, reported date, feedback text), presses Next and
     * returns the summary screen that Next started. Two tests share it, and the second one calls
     * it only after its own refused attempts.
     */
    private static BvscFeedbackApplySummaryActivity fillInAndGoOn() throws Exception {
        BvscFeedbackApplyActivity apply = start(BvscFeedbackApplyActivity.class, applyIntent());
        assertEquals("Mr Chan Tai Man", text(apply, R.id.tv_owner_name));
        apply.findViewById(R.id.tv_select_source).performClick();
        chooseInList("Walk-in");
        apply.findViewById(R.id.tv_category).performClick();
        chooseInList("Noise");
        apply.findViewById(R.id.tv_reported_date).performClick();
        // Taps today's day of the month, so the stored reported_date can later be compared with
        // BvscScreens.today().
        tapDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        ((EditText) apply.findViewById(R.id.et_feedback)).setText("Drilling next door after 10 pm");
        apply.findViewById(R.id.tv_next).performClick();
        // getNextStartedActivity only records the intent, so follow starts that intent as the
        // expected activity class and hands the screen back.
        return follow(shadowOf(apply).getNextStartedActivity(), BvscFeedbackApplySummaryActivity.class);
    }

    @Test
    public void feedbackIsRaisedSummedUpWithTheOwnersDetailsAndConfirmed() throws Exception {
        BvscFeedbackApplySummaryActivity summary = fillInAndGoOn();
        // The owner's contact details arrive from the server after the summary opens, so the test
        // waits for the contact number before reading any field.
        await(() -> !text(summary, R.id.tv_contact_no).isEmpty());
        assertEquals("Chan Tai Man", text(summary, R.id.tv_details_flat_owner));
        assertEquals("61234000", text(summary, R.id.tv_contact_no));
        assertEquals("chan.u001@example.com", text(summary, R.id.tv_email));
        assertEquals("A-01-01", text(summary, R.id.tv_address));
        assertEquals("Drilling next door after 10 pm", text(summary, R.id.tv_feedback));

        // Asking for a copy must show the e-mail block, which holds the field typed into next.
        summary.findViewById(R.id.tv_yes).performClick();
        assertEquals(View.VISIBLE, summary.findViewById(R.id.rl_email_content).getVisibility());
        ((EditText) summary.findViewById(R.id.et_email)).setText("Owner.Chan@Example.com");
        // Confirming sends the feedback, and awaitStarted waits for the next screen, which is
        // started only after the server has answered.
        summary.findViewById(R.id.tv_confirm).performClick();
        Intent done = BvscScreens.awaitStarted(summary);
        // The row is found by its feedback text, the one value this test alone typed.
        Map<String, Object> raised = stored(server, "bvsc_feedback", "feedback", "Drilling next door after 10 pm");
        assertEquals("U001", raised.get("unit_id"));
        // The list choices are stored as codes and not as their labels, so these values differ
        // from the "Walk-in" and "Noise" picked on screen.
        assertEquals("S3", raised.get("source"));
        assertEquals("F2", raised.get("category"));
        assertEquals(BvscScreens.today(), raised.get("reported_date"));
        assertEquals("1", raised.get("sendmail"));
        // The address was typed with capitals, and the stored copy is all lower case.
        assertEquals("owner.chan@example.com", raised.get("email"));
        // New feedback is stored with status "0". A later test shows "1" after a response and "9"
        // after a deletion.
        assertEquals("0", raised.get("status"));

        BvscFeedbackApplyClosedSummaryActivity closed = follow(done, BvscFeedbackApplyClosedSummaryActivity.class);
        assertEquals(View.VISIBLE, closed.findViewById(R.id.tv_ok_message).getVisibility());
        // The check is for INVISIBLE rather than GONE, so a layout change to GONE would fail here.
        assertEquals(View.INVISIBLE, closed.findViewById(R.id.tv_no_message).getVisibility());
        closed.findViewById(R.id.tv_close).performClick();
        assertEquals(BvscFeedbackListActivity.class.getName(), shadowOf(closed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackNeedsItsChoicesAndACopyNeedsAValidAddress() throws Exception {
        // The row count is taken first, so the last assertion proves that the refused confirm
        // stored nothing.
        int before = server.store().rows("bvsc_feedback").size();
        BvscFeedbackApplyActivity apply = start(BvscFeedbackApplyActivity.class, applyIntent());
        // With nothing chosen, Next complains about the source first. Only after a source is
        // picked does it complain about the category.
        apply.findViewById(R.id.tv_next).performClick();
        assertEquals(apply.getString(R.string.bvsc_feedback_sourc_hint), ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.tv_select_source).performClick();
        chooseInList("Phone");
        apply.findViewById(R.id.tv_next).performClick();
        assertEquals(apply.getString(R.string.bvsc_feedback_category_hint), ShadowToast.getTextOfLatestToast());
        // Neither refused Next started a screen, so no intent was recorded.
        assertEquals(null, shadowOf(apply).getNextStartedActivity());

        BvscFeedbackApplySummaryActivity summary = fillInAndGoOn();
        summary.findViewById(R.id.tv_yes).performClick();
        ((EditText) summary.findViewById(R.id.et_email)).setText("owner at example");
        summary.findViewById(R.id.tv_confirm).performClick();
        // The toast is awaited rather than read at once, and the unchanged row count afterwards
        // shows that the invalid address stopped the send.
        await(() -> "Give a valid e-mail address for the copy".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.store().rows("bvsc_feedback").size());
    }

    /**
     * Reads the RecyclerView of the tab's fragment through the lib_commons id. This works only
     * once that fragment has a view, which means its tab must have been shown.
     */
    private static RecyclerView list(BvscFeedbackListActivity lists, Class<? extends androidx.fragment.app.Fragment> page) {
        return fragment(lists, page).getView().findViewById(com.norsavel.lib_commons.R.id.rv_list);
    }

    @Test
    public void feedbackIsListedReportedRespondedAndDeletedAndNarrowedByFlat() throws Exception {
        BvscFeedbackListActivity lists = start(BvscFeedbackListActivity.class, intent(BvscFeedbackListActivity.class));
        RecyclerView reported = list(lists, BvscFeedbackReportedFragment.class);
        // Reported feedback is listed with the latest reported first, so the three locations come
        // in that order.
        await(() -> texts(reported, R.id.tv_location).size() == 3);
        assertEquals(List.of("B-01-02", "A-01-04", "A-01-01"), texts(reported, R.id.tv_location));   // latest first
        assertEquals("07 Nov 2024", texts(reported, R.id.tv_reported_date).get(0));

        // Each tab's fragment loads its own list when first shown, so each list is awaited
        // separately.
        lists.findViewById(R.id.tv_responded).performClick();
        RecyclerView responded = list(lists, BvscFeedbackRespondedFragment.class);
        await(() -> texts(responded, R.id.tv_location).equals(List.of("B-02-01", "A-01-02")));
        lists.findViewById(R.id.tv_deleted).performClick();
        RecyclerView deleted = list(lists, BvscFeedbackDeletedFragment.class);
        await(() -> texts(deleted, R.id.tv_location).equals(List.of("A-01-03")));

        // Filtering goes by block, then storey, then unit. Each dialog's entry count (2, 6 and 4)
        // comes from the server's data, and choosing the block alone already narrows the list.
        lists.findViewById(R.id.tv_reported).performClick();
        lists.findViewById(R.id.tv_blk).performClick();
        await(() -> texts(inDialog(R.id.rv_dialog_list), R.id.tv_name).size() == 2);
        chooseInDialog("A");
        await(() -> texts(reported, R.id.tv_location).equals(List.of("A-01-04", "A-01-01")));
        lists.findViewById(R.id.tv_sty).performClick();
        await(() -> texts(inDialog(R.id.rv_dialog_list), R.id.tv_name).size() == 6);
        chooseInDialog("01");
        lists.findViewById(R.id.tv_units).performClick();
        await(() -> texts(inDialog(R.id.rv_dialog_list), R.id.tv_name).size() == 4);
        chooseInDialog("04");
        await(() -> texts(reported, R.id.tv_location).equals(List.of("A-01-04")));

        // clickIn finds the row whose location reads A-01-04 and clicks its rl_content. The
        // details screen then gets applyId "2", the same feedback a later test deletes.
        clickIn(reported, R.id.tv_location, "A-01-04", R.id.rl_content);
        Intent details = shadowOf(lists).getNextStartedActivity();
        assertEquals(BvscFeedbackDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("applyId"));
    }

    @Test
    public void aBlockChosenOnOneListNarrowsTheOtherListsWhenTheirTabsAreChosen() throws Exception {
        BvscFeedbackListActivity lists = start(BvscFeedbackListActivity.class, intent(BvscFeedbackListActivity.class));
        RecyclerView reported = list(lists, BvscFeedbackReportedFragment.class);
        await(() -> texts(reported, R.id.tv_location).size() == 3);
        lists.findViewById(R.id.tv_blk).performClick();
        await(() -> texts(inDialog(R.id.rv_dialog_list), R.id.tv_name).size() == 2);
        chooseInDialog("A");
        await(() -> texts(reported, R.id.tv_location).equals(List.of("A-01-04", "A-01-01")));

        // The responded tab is created now, while block A is already chosen, so its first load is
        // already narrowed to A.
        lists.findViewById(R.id.tv_responded).performClick();     // shown the first time
        // Waits for the outstanding answers and then reads the list once, instead of polling for a
        // condition.
        TestSupport.awaitAnswers();
        assertEquals(List.of("A-01-02"), texts(list(lists, BvscFeedbackRespondedFragment.class), R.id.tv_location));
        lists.findViewById(R.id.tv_blk).performClick();
        await(() -> texts(inDialog(R.id.rv_dialog_list), R.id.tv_name).size() == 2);
        chooseInDialog("B");
        // The reported tab was loaded earlier under block A. Choosing it again must reload it
        // under block B, which was chosen while the responded tab was showing.
        lists.findViewById(R.id.tv_reported).performClick();      // shown before, under block A
        TestSupport.awaitAnswers();
        assertEquals(List.of("B-01-02"), texts(reported, R.id.tv_location));
    }

    /**
     * Opens the details screen directly with the applyId extra that the list row passes.
     */
    private static BvscFeedbackDetailsActivity openFeedback(String applyId) {
        return start(BvscFeedbackDetailsActivity.class, intent(BvscFeedbackDetailsActivity.class, "applyId", applyId));
    }

    @Test
    public void feedbackIsRespondedToOrDeletedAndTheListsFollow() throws Exception {
        BvscFeedbackDetailsActivity first = openFeedback("1");
        await(() -> text(first, R.id.tv_feedback).equals("Water drips from the bathroom ceiling"));
        assertEquals("Mr Chan Tai Man", text(first, R.id.tv_details_flat_owner));
        assertEquals("02 Nov 2024", text(first, R.id.tv_reported_date));
        // The respond button shows only while the feedback is still open (status "0").
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_respond).getVisibility());
        ((EditText) first.findViewById(R.id.et_remarks)).setText("Plumber booked for Monday");
        first.findViewById(R.id.tv_yes).performClick();
        ((EditText) first.findViewById(R.id.et_email)).setText("owner.chan@example.com");
        // The remarks text becomes the stored reply. Pressing yes first asks for a copy, which is
        // stored as reply_sendmail "1" together with the address.
        first.findViewById(R.id.tv_respond).performClick();
        // The screen finishes only after the server accepts the response, so the row is read after
        // that.
        await(first::isFinishing);
        Map<String, Object> answered = stored(server, "bvsc_feedback", "apply_id", "1");
        assertEquals("1", answered.get("status"));
        assertEquals("Plumber booked for Monday", answered.get("reply"));
        assertEquals("1", answered.get("reply_sendmail"));     // a copy of the reply is asked for
        assertEquals("owner.chan@example.com", answered.get("reply_email"));

        BvscFeedbackDetailsActivity second = openFeedback("2");
        // The delete button's visibility depends on the loaded status, so it is awaited before
        // use.
        await(() -> second.findViewById(R.id.tv_delete).getVisibility() == View.VISIBLE);
        ((EditText) second.findViewById(R.id.et_remarks)).setText("Reported twice");
        second.findViewById(R.id.tv_delete).performClick();
        await(second::isFinishing);
        assertEquals("9", stored(server, "bvsc_feedback", "apply_id", "2").get("status"));

        // Once answered, the feedback shows its reply as plain text and hides the whole reply
        // block with the buttons.
        BvscFeedbackDetailsActivity shown = openFeedback("1");     // answered: no more buttons
        await(() -> text(shown, R.id.tv_remarks).equals("Plumber booked for Monday"));
        assertEquals(View.GONE, shown.findViewById(R.id.ll_reply_content).getVisibility());

        BvscFeedbackListActivity lists = start(BvscFeedbackListActivity.class, intent(BvscFeedbackListActivity.class));
        // After one response and one deletion, reported drops to B-01-02, responded grows to three
        // with A-01-01 at the top, and deleted lists A-01-04 before A-01-03.
        await(() -> texts(list(lists, BvscFeedbackReportedFragment.class), R.id.tv_location).equals(List.of("B-01-02")));
        lists.findViewById(R.id.tv_responded).performClick();
        await(() -> texts(list(lists, BvscFeedbackRespondedFragment.class), R.id.tv_location).size() == 3);
        assertEquals("A-01-01", texts(list(lists, BvscFeedbackRespondedFragment.class), R.id.tv_location).get(0));
        lists.findViewById(R.id.tv_deleted).performClick();
        await(() -> texts(list(lists, BvscFeedbackDeletedFragment.class), R.id.tv_location).equals(List.of("A-01-04", "A-01-03")));
    }

    @Test
    public void aResponseNeedsItsWords() throws Exception {
        // Feedback "3" is still open, so respond is shown. Pressing it with no remarks gives a
        // toast, keeps the screen open and leaves the status at "0".
        BvscFeedbackDetailsActivity details = openFeedback("3");
        await(() -> details.findViewById(R.id.tv_respond).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.tv_respond).performClick();
        await(() -> "Write the response".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
        assertEquals("0", stored(server, "bvsc_feedback", "apply_id", "3").get("status"));
    }

    // ----- statistics -----

    /** The page the web view loaded is the stand-in's chart page, which has getData. */
    private void assertChartPage(WebView web) throws Exception {
        // The statistics URL constant must equal the server's chart page. The page is then fetched
        // over HTTP to check that it answers 200 and defines getData(type, json).
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(NetApi.BvscStatistics, url);
        assertEquals(server.baseUrl() + "/webchart/Cms.html", url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("function getData(type, json)"));
        }
    }

    /**
     * Lets the web view finish the page, as it would, and reads back the getData call the screen
     * then makes: [chart type, the figures as labels and counts].
     */
    private static Object[] chartCall(WebView web) throws InterruptedException {
        // The shadow web view does not call the page callbacks by itself, so onPageFinished is
        // called here. That makes the screen load a javascript:getData URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:getData("));
        String call = shadowOf(web).getLastLoadedUrl();
        // For "javascript:getData('4','{...}')" the type is the text between the opening quote and
        // "','" ("4"). The argument runs from after "','" up to the closing "')", which is dropped
        // by length - 2.
        String type = call.substring("javascript:getData('".length(), call.indexOf("','"));
        String argument = call.substring(call.indexOf("','") + 3, call.length() - 2)
                .replace("\\\"", "\"").replace("\\'", "'").replace("\\x25", "%").replace("\\x3C", "<").replace("\\\\", "\\");
        JsonObject data = JsonParser.parseString(argument).getAsJsonObject();
        List<String> figures = new ArrayList<>();
        for (JsonElement point : data.getAsJsonArray("statistics_list")) {
            // Each point becomes "label=count", with the label trimmed, so the lists compared
            // below read like "Floor=7".
            figures.add(point.getAsJsonObject().get("xlist").getAsString().trim() + "=" + point.getAsJsonObject().get("ylist").getAsInt());
        }
        return new Object[]{type, figures};
    }

    @Test
    public void theCaseStatisticsHandTheirFiguresToThePage() throws Exception {
        BvscStatisticsActivity statistics = start(BvscStatisticsActivity.class, intent(BvscStatisticsActivity.class));
        View page = fragment(statistics, BvscCasesStatisticsFragment.class).getView();
        // Each row holds the button to click, the expected chart type, the expected "label=count"
        // figures and the total line. For example, 26 = 2 + 1 + 1 + 6 + 16 and 29 = 7 + 6 + 6 + 5
        // + 5. The two defect charts share figures and differ only in type ("4" and "3").
        Object[][] charts = {
                {R.id.tv_cases_data_statistics, "4", List.of("New - New case/after joint-inspection=2", "Start - After access to unit=1",
                        "In-Progress - Single/all defects repaired=1", "Completed - Consultant Verified all repaired work=6",
                        "Acknowledged - Owners acknowledged=16"), "Total cases: 26"},
                {R.id.tv_cases_ongoing_statistics, "4", List.of("< 7 days=0", "8 - 10 days=0", "11 - 14 days=0", "> 14 days=2"),
                        "No. of ongoing cases: 2"},
                {R.id.tv_cases_defect_statistics, "4", List.of("Floor=7", "Sanitary=6", "Walls=6", "Doors=5", "Windows=5"),
                        "No. of defects: 29"},
                {R.id.tv_cases_defect_statistics1, "3", List.of("Floor=7", "Sanitary=6", "Walls=6", "Doors=5", "Windows=5"),
                        "Breakdown of components: 29"}};
        for (Object[] chart : charts) {
            // Each button starts its own chart screen, which follow then starts for inspection.
            page.findViewById((Integer) chart[0]).performClick();
            BvscCasesStatisticsWebViewActivity screen = follow(shadowOf(statistics).getNextStartedActivity(),
                    BvscCasesStatisticsWebViewActivity.class);
            WebView web = screen.findViewById(R.id.wv_webview);
            assertChartPage(web);
            Object[] call = chartCall(web);
            assertEquals(chart[1], call[0]);
            assertEquals(chart[2], call[1]);
            assertEquals(chart[3], text(screen, R.id.tv_item1));
            // Only the case-status chart shows a second line.
            if (chart[0].equals(R.id.tv_cases_data_statistics)) {
                assertEquals("Yet to acknowledge: 10", text(screen, R.id.tv_item2));
            }
        }
    }

    @Test
    public void theFeedbackStatisticsHandTheirFiguresToThePage() throws Exception {
        BvscStatisticsActivity statistics = start(BvscStatisticsActivity.class, intent(BvscStatisticsActivity.class));
        statistics.findViewById(R.id.tv_feedback).performClick();
        // Feedback statistics draw in a web view inside the fragment itself, not on a separate
        // screen, and its URL is set only after loading starts, hence the wait.
        View page = fragment(statistics, BvscFeedbackStatisticsFragment.class).getView();
        WebView web = page.findViewById(R.id.wv_webview);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertChartPage(web);
        Object[] call = chartCall(web);
        assertEquals("4", call[0]);
        // The three counts add up to the total shown, 3 + 2 + 1 = 6.
        assertEquals(List.of("Reported=3", "Responded=2", "Deleted=1"), call[1]);
        assertEquals("Total feedback: 6", text(page, R.id.tv_item1));
    }
}
