/*
 * Tests that drive the BVSC overview, flats list and flat-details screens under Robolectric
 * against a StubServer, signed in before each test as user 1001 in C01. Screens are started
 * through BvscScreens with projectId P001 and the project name, then read only after an await sees
 * the server's answer on screen, since views stay empty until it arrives. Navigation is checked
 * from the intent each click starts, taken from the activity's shadow, not by opening the next
 * screen. Two tests sign in again as other users to show what stays hidden without a power.
 */
package com.norsavel.cms.jtc.f_bvsc;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.chooseInDialog;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.fragment;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.intent;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.inDialog;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.row;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.start;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.text;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscApptListActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesListActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscDefectApplyActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscFeedbackApplyActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscFeedbackListActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscFlatInfoDetailsActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscFlatsListActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscGuideActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscStatisticsActivity;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFlatInfoDocumentdetailsFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFlatInfoInfodetailsFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFlatInfoauthorisationdetailsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** B1–B3: the BVSC overview, the flats and a flat's details, against the server stand-in. */
@RunWith(AppTestRunner.class)
public class BvscFlatJobsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each starts as 1001/C01; a test needing other powers signs in
        // again on top of this.
        server = TestSupport.server();
        TestSupport.signIn("1001", "C01");
    }

    @Test
    public void overviewShowsTheCountsAndOpensEachPart() throws Exception {
        BvscGuideActivity guide = start(BvscGuideActivity.class, intent(BvscGuideActivity.class));
        // The counts are empty text until the answer is shown, so asserting earlier would read ""
        // (as the hidden case at the end of the next test does).
        await(() -> !text(guide, R.id.tv_du_no).isEmpty());

        // With the overview power the placeholder block is gone; the next test expects it VISIBLE
        // when the power is missing.
        assertEquals(View.GONE, guide.findViewById(R.id.ll_before_content).getVisibility());
        assertEquals("Kowloon Builders Co.", text(guide, R.id.tv_company_name));
        assertEquals("28", text(guide, R.id.tv_du_no));
        assertEquals("20", text(guide, R.id.tv_issued));
        // The expected case counts agree with each other: 16 acknowledged plus 10 not acknowledged
        // make the 26 cases.
        assertEquals("26", text(guide, R.id.tv_cases_total));
        assertEquals("2", text(guide, R.id.tv_new_num));        // new and awaiting access
        assertEquals("1", text(guide, R.id.tv_start_num));
        assertEquals("1", text(guide, R.id.tv_in_progerss_num));
        assertEquals("6", text(guide, R.id.tv_completed_num));
        assertEquals("16", text(guide, R.id.tv_ack_num));
        assertEquals("10", text(guide, R.id.tv_cases_not_ack));
        // Likewise 3 reported, 2 responded and 1 deleted make the 6 feedback.
        assertEquals("6", text(guide, R.id.tv_feedback_total));
        assertEquals("3", text(guide, R.id.tv_reported_num));
        assertEquals("2", text(guide, R.id.tv_responded_num));
        assertEquals("1", text(guide, R.id.tv_deleted_num));

        // Each pair is a clickable part and the screen it must start; the loop also checks that
        // projectId and projectName are passed on to every one.
        Object[][] parts = {
                {R.id.tv_flats, BvscFlatsListActivity.class}, {R.id.tv_appt, BvscApptListActivity.class},
                {R.id.tv_cases, BvscCasesListActivity.class}, {R.id.tv_feedback, BvscFeedbackListActivity.class},
                {R.id.tv_statistics, BvscStatisticsActivity.class}};
        for (Object[] part : parts) {
            guide.findViewById((Integer) part[0]).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so each pass sees
            // only the screen started by its own click.
            Intent next = shadowOf(guide).getNextStartedActivity();
            assertEquals(((Class<?>) part[1]).getName(), next.getComponent().getClassName());
            assertEquals("P001", next.getStringExtra("projectId"));
            assertEquals(BvscScreens.PROJECT_NAME, next.getStringExtra("projectName"));
        }
    }

    @Test
    public void withoutTheOverviewPowerTheCountsStayHidden() throws Exception {
        TestSupport.signIn("1004", "C02");   // David Ho has no DLP-AUTH in P001
        BvscGuideActivity guide = start(BvscGuideActivity.class, intent(BvscGuideActivity.class));
        // The texts never fill in here, so waiting for them would not end; awaitAnswered instead
        // waits until the loading dialogs have closed and their answers are on screen.
        BvscScreens.awaitAnswered();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ll_before_content).getVisibility());
        assertEquals("", text(guide, R.id.tv_du_no));
    }

    @Test
    public void flatsAreListedTwentyAPageAndNarrowedByBlockStoreyAndFlat() throws Exception {
        BvscFlatsListActivity flats = start(BvscFlatsListActivity.class, intent(BvscFlatsListActivity.class));
        RecyclerView list = flats.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        // texts lays the list out tall enough for every row, so the load-more row shows and asks
        // for page 2: 20 rows from page 1 plus 8 from page 2 make 28.
        await(() -> texts(list, R.id.tv_to_view_flat_info).size() == 28);   // page 2 follows as the list ends
        List<String> all = texts(list, R.id.tv_to_view_flat_info);
        assertEquals("A-01-01", all.get(0));
        // Position 27 is the last of the 28 rows.
        assertEquals("B-02-02", all.get(27));

        flats.findViewById(R.id.tv_blk).performClick();
        // Each picker's dialog is filled from an answer, so its two choices are awaited before one
        // is chosen. Each choice narrows the list in turn: block B leaves 4 flats, storey 02
        // leaves 2, flat 01 leaves only B-02-01.
        await(() -> texts(inDialog(R.id.rv_dialog_list), R.id.tv_name).size() == 2);
        chooseInDialog("B");
        await(() -> texts(list, R.id.tv_to_view_flat_info).size() == 4);
        flats.findViewById(R.id.tv_sty).performClick();
        await(() -> texts(inDialog(R.id.rv_dialog_list), R.id.tv_name).size() == 2);
        chooseInDialog("02");
        await(() -> texts(list, R.id.tv_to_view_flat_info).size() == 2);
        flats.findViewById(R.id.tv_units).performClick();
        await(() -> texts(inDialog(R.id.rv_dialog_list), R.id.tv_name).size() == 2);
        chooseInDialog("01");
        await(() -> texts(list, R.id.tv_to_view_flat_info).equals(List.of("B-02-01")));
        // The block button now shows the chosen block in place of its label.
        assertEquals("B", text(flats, R.id.tv_blk));

        // Row 0 is the one flat left, so its click must start the details screen for U027.
        row(list, 0).findViewById(R.id.ll_content).performClick();
        Intent details = shadowOf(flats).getNextStartedActivity();
        assertEquals(BvscFlatInfoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("U027", details.getStringExtra("unitId"));
    }

    @Test
    public void aFlatShowsItsResidentAuthorisedPersonsAndDocumentsAndLeadsOnToTheForms() throws Exception {
        BvscFlatInfoDetailsActivity flat = start(BvscFlatInfoDetailsActivity.class,
                intent(BvscFlatInfoDetailsActivity.class, "unitId", "U001"));
        // The info fragment is the one shown first; the other tabs' fragments are looked up only
        // after their tab is clicked.
        View info = fragment(flat, BvscFlatInfoInfodetailsFragment.class).getView();
        await(() -> !text(info, R.id.tv_name).isEmpty());
        assertEquals("Mr Chan Tai Man", text(info, R.id.tv_name));
        assertEquals("A", text(info, R.id.tv_block));
        assertEquals("#01", text(info, R.id.tv_units));
        assertEquals("61234000", text(info, R.id.tv_phone));
        // The lock type is compared with the app's own string resource, so the test follows
        // whatever that resource holds.
        assertEquals(flat.getString(R.string.bvsc_flat_info_number_lock), text(info, R.id.tv_lock_type));
        assertEquals("1000", text(info, R.id.tv_lock_pwd));

        // The authorised persons load after the tab click, so the two rows are awaited before
        // their names are compared in order.
        flat.findViewById(R.id.tv_authorisation).performClick();
        RecyclerView persons = fragment(flat, BvscFlatInfoauthorisationdetailsFragment.class).getView().findViewById(R.id.rv_recycler_view);
        await(() -> texts(persons, R.id.tv_name).size() == 2);
        assertEquals(List.of("Ms Chan Mei Yee", "Mr Chan Ka Lok"), texts(persons, R.id.tv_name));

        flat.findViewById(R.id.tv_document).performClick();
        RecyclerView docs = fragment(flat, BvscFlatInfoDocumentdetailsFragment.class).getView().findViewById(R.id.rv_recycler_view);
        await(() -> texts(docs, R.id.tv_name).size() == 2);
        assertEquals(List.of("Floor plan", "Key handover form"), texts(docs, R.id.tv_name));

        // DLP-CREATE: the form button shows and offers the defect appointment and the feedback
        await(() -> flat.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).getVisibility() == View.VISIBLE);
        // The menu opens a list dialog whose item 0 leads to the defect appointment and item 1 to
        // the feedback form.
        flat.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).performClick();
        android.widget.ListView forms = inDialog(R.id.lv_photo_selection);
        forms.performItemClick(forms.getChildAt(0), 0, 0);
        Intent apply = shadowOf(flat).getNextStartedActivity();
        assertEquals(BvscDefectApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("U001", apply.getStringExtra("unitId"));
        assertEquals("A-01-01", apply.getStringExtra("unitSn"));
        // An empty applyId marks a new application rather than one being reopened.
        assertEquals("", apply.getStringExtra("applyId"));
        // The menu is opened again to reach the second choice, and inDialog is read afresh so it
        // finds the dialog showing now.
        flat.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).performClick();
        forms = inDialog(R.id.lv_photo_selection);
        forms.performItemClick(forms.getChildAt(1), 1, 1);
        Intent feedback = shadowOf(flat).getNextStartedActivity();
        assertEquals(BvscFeedbackApplyActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("Mr Chan Tai Man", feedback.getStringExtra("unitName"));
    }

    @Test
    public void withoutTheCreatePowerTheFormButtonStaysHidden() throws Exception {
        TestSupport.signIn("1006", "C03");   // Frank Ng has DLP-AUTH but not DLP-CREATE
        BvscFlatInfoDetailsActivity flat = start(BvscFlatInfoDetailsActivity.class,
                intent(BvscFlatInfoDetailsActivity.class, "unitId", "U001"));
        View info = fragment(flat, BvscFlatInfoInfodetailsFragment.class).getView();
        await(() -> !text(info, R.id.tv_name).isEmpty());
        // Waiting for the name alone is not enough: awaitAnswered makes sure every answer is in,
        // so GONE is the screen's final state, not just how it looks before the power is known.
        BvscScreens.awaitAnswered();
        assertEquals(View.GONE, flat.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).getVisibility());
    }

    @Test
    public void anUnknownFlatShowsTheServersMessage() throws Exception {
        start(BvscFlatInfoDetailsActivity.class, intent(BvscFlatInfoDetailsActivity.class, "unitId", "U999"));
        // The server's message reaches the screen only as a toast after the answer, so the latest
        // toast is polled until it matches.
        await(() -> "Unknown flat: U999".equals(ShadowToast.getTextOfLatestToast()));
    }
}
