/*
 * Robolectric tests that drive the observation details screen against a stub server and check both
 * what it shows and what it writes. Each test signs in a user and opens ObsDetailsActivity with
 * project, check, apply and list-type extras. It waits until the workflow step list has rows, then
 * reads labels and checks which action buttons are visible for that user. Clicking an action and
 * confirming the dialog finishes the screen. The test then reads the server's obs_items and
 * obs_steps rows for the new status and step. TestSupport.signIn can be called again mid-test, so
 * later screens are seen as another user.
 */
package com.norsavel.cms.jtc.f_observation;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.PROJECT;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.addPhoto;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.badge;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.column;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.confirm;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.listIntent;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.next;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.photo;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.pickPersons;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.row;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.rows;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.shown;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.size;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.start;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.text;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_observation.activity.ObsDetailsActivity;
import com.norsavel.cms.jtc.f_observation.activity.ObsEverydayDatasListActivity;
import com.norsavel.cms.jtc.f_observation.activity.ObsGuideActivity;
import com.norsavel.cms.jtc.f_observation.activity.ObsListActivity1;
import com.norsavel.cms.jtc.home.activity.DataBasePDFDActivity;
import com.norsavel.cms.jtc.utils.NetApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** O6: an observation's details; reading it, its attachment, and the steps of its workflow. */
@RunWith(AppTestRunner.class)
public class ObservationDetailsJobsTest {
    /**
     * Set before each test; item and stepsOf read its tables, which is why they are instance
     * methods while the screen helpers are static.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /** The details of an item as ObsChildRvListAdapter opens them (event 1, safety). */
    private static ObsDetailsActivity details(String checkId) {
        // Project P001 and apply id "1" are fixed here, so callers vary only the check id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ObsDetailsActivity.class)
                .putExtra("projectId", "P001")
                .putExtra("projectName", PROJECT)
                .putExtra("checkId", checkId)
                .putExtra("applyId", "1")
                .putExtra("listType", "A");
        // Returns only once the steps are listed, so callers can read any label at once.
        return loaded(start(ObsDetailsActivity.class, intent));
    }

    /**
     * Treats at least one step row as the sign that the server's answer has arrived. An unknown
     * check id never gets a row, so the test for that case starts the screen without this helper.
     */
    private static ObsDetailsActivity loaded(ObsDetailsActivity details) {
        try {
            await(() -> size(steps(details)) > 0);
        } catch (InterruptedException e) {
            // Wraps the interruption so static helpers need not declare it; an interrupted wait
            // fails the test.
            throw new AssertionError(e);
        }
        return details;
    }

    private static RecyclerView steps(ObsDetailsActivity details) {
        // The step list's id comes from the lib_commons resources, not the app's own R.
        return details.findViewById(com.norsavel.lib_commons.R.id.rv_list);
    }

    private static ObsGuideActivity guide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ObsGuideActivity.class)
                .putExtra("projectId", "P001").putExtra("projectName", PROJECT);
        // Not waited on; each caller awaits the badge it needs before asserting.
        return start(ObsGuideActivity.class, intent);
    }

    private Map<String, Object> item(String checkId) {
        // Qualified with the class so it reads apart from the list-row helper row imported above.
        return ObsScreens.row(server, "obs_items", "check_id", checkId);
    }

    private List<Map<String, Object>> stepsOf(String checkId) {
        // Steps come back in store order, and tests index them by position, so index 2 is the
        // third step.
        return rows(server, "obs_steps", "check_id", checkId);
    }

    @Test
    public void openingAnObservationMarksItReadItsAttachmentOpensAndAgreeingClosesIt() throws Exception {
        TestSupport.signIn("1001", "C01");
        ObsGuideActivity before = guide();
        // A badge on the safety icon before the item is opened means something there is waiting
        // for user 1001.
        await(() -> badge(before.findViewById(R.id.iv_safe_icon)) != null);

        // through the screens: the safety events, event 1, its first item
        ObsListActivity1 list = start(ObsListActivity1.class, listIntent("P001", "A"));
        await(() -> size(list.findViewById(R.id.rv_listview)) == 3);
        row(list.findViewById(R.id.rv_listview), 0).findViewById(R.id.rl_item_content).performClick();
        // The started intent is only recorded, so it is replayed with start to get the next
        // screen.
        ObsEverydayDatasListActivity event = start(ObsEverydayDatasListActivity.class, next(list, ObsEverydayDatasListActivity.class));
        RecyclerView items = event.findViewById(R.id.rv_child_item);
        await(() -> size(items) == 3);
        row(items, 0).findViewById(R.id.ll_child_item).performClick();
        Intent open = next(event, ObsDetailsActivity.class);
        assertEquals("1", open.getStringExtra("checkId"));
        ObsDetailsActivity details = loaded(start(ObsDetailsActivity.class, open));

        assertEquals("Work at Height", text(details, R.id.title_text));
        assertEquals("Block 1,1/F,Flat A,Kitchen,Sink", text(details, R.id.block_text));
        assertEquals("Alice Chan", text(details, R.id.safe_person_text));
        assertEquals("David Ho", text(details, R.id.tv_person_in_charge_list));
        assertEquals("Bob Lee", text(details, R.id.tv_cc_list));
        assertEquals("Medium", text(details, R.id.safety_level_text));
        assertEquals("Work at Height", text(details, R.id.tv_type_of_element));
        assertEquals("Scaffolding", text(details, R.id.typeofInspection));
        assertEquals("Missing guard rail", text(details, R.id.tv_typeof_findings));
        // Left states and right texts are compared in step order; both lists must line up row by
        // row.
        assertEquals(List.of("Ongoing", "Replied"), column(steps(details), R.id.left_states));
        assertEquals(List.of("Guard rail missing at the kitchen window", "Guard rail put back and tied"),
                column(steps(details), R.id.right_text));
        assertTrue(shown(details, R.id.bt_applicant_reply));
        assertTrue(shown(details, R.id.bt_applicant_agreen));
        assertTrue(shown(details, R.id.bt_applicant_reject));
        // For this user, on an item in this state, the verify button is hidden; the
        // main-contractor test shows it for user 1002.
        assertFalse(shown(details, R.id.bt_applicant_verified));

        // opening it marked it read: the safety category no longer waits for Alice
        await(() -> String.valueOf(item("1").get("read_by")).contains("1001"));
        ObsGuideActivity after = guide();
        // Waiting for the environment badge proves the new guide screen has loaded, so the null
        // safety badge below means "nothing waits" rather than "not loaded yet".
        await(() -> badge(after.findViewById(R.id.iv_environment_icon)) != null);
        assertNull(badge(after.findViewById(R.id.iv_safe_icon)));

        // the attached library document opens in the PDF viewer
        ListView docs = details.findViewById(R.id.doc_listview);
        assertTrue(shown(details, R.id.ll_doc_content));
        docs.performItemClick(docs.getAdapter().getView(0, null, docs), 0, 0);
        Intent pdf = next(details, DataBasePDFDActivity.class);
        // The path is the catalog base plus the document's own path; fetching it from the stub
        // server shows the file is really served as a PDF.
        assertEquals(NetApi.PDF_CATALOG_PATH_2 + "/doc_work_at_height.pdf", pdf.getStringExtra("path"));
        HttpURLConnection file = (HttpURLConnection) new URL(pdf.getStringExtra("path")).openConnection();
        assertEquals(200, file.getResponseCode());   // the library serves it
        assertEquals("application/pdf", file.getContentType());
        file.disconnect();

        type(details, R.id.et_reply_content, "Checked on site, closed");
        details.findViewById(R.id.bt_applicant_agreen).performClick();
        confirm();
        // The screen finishes only after the server accepts the action, so finishing is the sign
        // of success.
        await(details::isFinishing);
        assertEquals("closed", item("1").get("status"));
        // The agreement is appended as a third step with deal type "2" and the typed text as its
        // description.
        Map<String, Object> last = stepsOf("1").get(2);
        assertEquals("2", last.get("deal_type"));
        assertEquals("Checked on site, closed", last.get("description"));

        // Reopened fresh so the step list and the hidden action area come from the server's new
        // state.
        ObsDetailsActivity again = details("1");
        assertEquals(List.of("Ongoing", "Replied", "Closed"), column(steps(again), R.id.left_states));
        assertFalse(shown(again, R.id.ll_applicant_content));   // nothing is left to do
    }

    @Test
    public void aPersonInChargeRepliesWithAPhotoAndCopiesSomeoneIn() throws Exception {
        // User 1004 of company C02 may only reply: agree and reject stay hidden.
        TestSupport.signIn("1004", "C02");
        ObsDetailsActivity details = details("2");
        assertTrue(shown(details, R.id.bt_applicant_reply));
        assertFalse(shown(details, R.id.bt_applicant_agreen));
        assertFalse(shown(details, R.id.bt_applicant_reject));

        pickPersons(details, R.id.add_cc_per_btn, "Bob Lee");
        // Picking a copied person makes the persons area appear.
        assertTrue(shown(details, R.id.ll_per_content));
        addPhoto(details, photo("cable.png"));
        type(details, R.id.et_reply_content, "Cable replaced and covered");
        details.findViewById(R.id.bt_applicant_reply).performClick();
        confirm();
        await(details::isFinishing);

        Map<String, Object> item = item("2");
        // A reply moves the status to "rectified" and records the picked person's id in cc_ids.
        assertEquals("rectified", item.get("status"));   // David's answer waits for Alice now
        assertEquals("1002", item.get("cc_ids"));
        // Only the replier is in read_by after the reply.
        assertEquals("1004", item.get("read_by"));
        Map<String, Object> reply = stepsOf("2").get(1);
        assertEquals("1", reply.get("deal_type"));
        assertEquals("Cable replaced and covered", reply.get("description"));
        String pic = (String) reply.get("pic");
        // The step keeps the uploaded file's name in pic; fetching it through the image URL
        // confirms the upload was stored.
        HttpURLConnection photo = (HttpURLConnection) new URL(NetApi.IMG_SHOW_URL + pic).openConnection();
        assertEquals(200, photo.getResponseCode());   // the uploaded photo is kept
        photo.disconnect();

        // Signing back in as user 1001 shows the reply from the other side, with the agree button
        // now offered.
        TestSupport.signIn("1001", "C01");
        ObsDetailsActivity alice = details("2");
        assertEquals(List.of("Ongoing", "Replied"), column(steps(alice), R.id.left_states));
        assertEquals("Bob Lee", text(alice, R.id.tv_cc_list));
        assertTrue(shown(alice, R.id.bt_applicant_agreen));
    }

    @Test
    public void theOneWhoRaisedItRejectsWithAReasonAndTheEventShowsTheRejection() throws Exception {
        TestSupport.signIn("1001", "C01");
        ObsDetailsActivity details = details("3");
        assertEquals(List.of("Ongoing", "Replied", "Rectified by main contractor"), column(steps(details), R.id.left_states));
        assertTrue(shown(details, R.id.bt_applicant_reject));

        details.findViewById(R.id.bt_applicant_reject).performClick();
        // Rejecting with an empty reason is refused by the server, so its message is shown as a
        // toast and the status stays "rectified_mc".
        confirm();   // no reason given: the server refuses, the screen stays
        await(() -> "Give the reason for the rejection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
        assertEquals("rectified_mc", item("3").get("status"));

        type(details, R.id.et_reply_content, "The tag is for another platform");
        details.findViewById(R.id.bt_applicant_reject).performClick();
        confirm();
        await(details::isFinishing);
        assertEquals("rejected", item("3").get("status"));
        // A fresh details screen is opened so the fourth "Rejected" state is read from the server.
        assertEquals(List.of("Ongoing", "Replied", "Rectified by main contractor", "Rejected"),
                column(steps(details("3")), R.id.left_states));

        ObsListActivity1 list = start(ObsListActivity1.class, listIntent("P001", "A"));
        await(() -> size(list.findViewById(R.id.rv_listview)) == 3);
        // In the event list, only the first row, which holds the rejected item, shows the
        // rejection label.
        assertTrue(shown(row(list.findViewById(R.id.rv_listview), 0), R.id.tv_reject_status));
        assertFalse(shown(row(list.findViewById(R.id.rv_listview), 1), R.id.tv_reject_status));
    }

    @Test
    public void aMainContractorsPersonVerifiesTheAnswerOthersMayOnlyReply() throws Exception {
        TestSupport.signIn("1002", "C01");   // Bob: main contractor, copied in on item 1
        ObsDetailsActivity bob = details("1");
        assertTrue(shown(bob, R.id.bt_applicant_verified));
        assertFalse(shown(bob, R.id.bt_applicant_agreen));
        assertTrue(shown(bob, R.id.bt_applicant_reply));
        bob.findViewById(R.id.bt_applicant_verified).performClick();
        confirm();
        await(bob::isFinishing);
        assertEquals("rectified_mc", item("1").get("status"));
        // Verifying sets "rectified_mc" and appends a step with deal type "3".
        assertEquals("3", stepsOf("1").get(2).get("deal_type"));

        TestSupport.signIn("1006", "C03");   // Frank: a member not named in it
        ObsDetailsActivity frank = details("1");
        // A user not named on the item sees no action area at all.
        assertFalse(shown(frank, R.id.ll_applicant_content));
    }

    @Test
    public void anUnknownObservationOrAnExpiredLoginShowTheServersAnswer() throws Exception {
        TestSupport.signIn("1001", "C01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ObsDetailsActivity.class)
                .putExtra("projectId", "P001").putExtra("projectName", PROJECT)
                .putExtra("checkId", "99").putExtra("applyId", "1").putExtra("listType", "A");
        ObsDetailsActivity unknown = start(ObsDetailsActivity.class, intent);
        // The toast is the server's own message for the unknown id, and no steps are listed.
        await(() -> "Unknown observation: 99".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, size(steps(unknown)));

        // Issuing a new token for user 1001 makes the one the app holds stale.
        server.store().issueToken("1001");   // signed in elsewhere: this token no longer works
        ObsListActivity1 list = start(ObsListActivity1.class, listIntent("P001", "A"));
        // Both conditions are checked because another dialog may be the latest one; only the
        // login-again dialog has that view.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.login_again_text) != null);
        assertEquals(0, size(list.findViewById(R.id.rv_listview)));
    }
}
