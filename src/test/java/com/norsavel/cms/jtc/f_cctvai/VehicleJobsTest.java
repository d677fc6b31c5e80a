/*
 * Robolectric tests for the vehicle pass screens, run against the StubServer's store. Each test
 * starts activities by hand from the intents the app fires, because Robolectric records a started
 * activity but does not run it. Results are handed back with receiveResult. Outcomes are checked
 * in two places: on the screen through the AivaScreens helpers, and in the store tables vt_passes
 * and vt_snapshots. The pass helper finds one store row by pass_id. The details helper opens the
 * pass details screen and waits until its requests have been answered.
 */
package com.norsavel.cms.jtc.f_cctvai;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.assertPicture;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.choose;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.column;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.intent;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.latestDialog;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.list;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.next;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.pickDate;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.rows;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.start;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_cctvai.activity.AIVehicleTrackingDetailsActivity;
import com.norsavel.cms.jtc.f_cctvai.activity.AIVehicleTrackingFilterActivity;
import com.norsavel.cms.jtc.f_cctvai.activity.AIVehicleTrackingListActivity;
import com.norsavel.cms.jtc.f_cctvai.activity.AIVehicleTrackingPicturesActivity;
import com.norsavel.cms.jtc.f_cctvai.fragment.AIVehicleTrackingCompletedListFragment;
import com.norsavel.cms.jtc.f_cctvai.fragment.AIVehicleTrackingPendingListFragment;
import com.norsavel.cms.jtc.utils.NetApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** V9 and V10: the spoil trucks' passes, their filter, and checking a pass's pictures. */
@RunWith(AppTestRunner.class)
public class VehicleJobsTest {
    /**
     * Set fresh in setUp for each test. The tests and the pass helper read the server's tables
     * through it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is fetched before signing in, so the sign-in and every screen after it go to
        // this server's store.
        server = TestSupport.server();
        AivaScreens.signInWithProject();
    }

    /**
     * Scans vt_passes in store order and returns the first row whose pass_id equals id. Calling
     * equals on id means a row with no pass_id is simply skipped instead of throwing.
     */
    private Map<String, Object> pass(String id) {
        for (Map<String, Object> row : server.store().rows("vt_passes")) {
            if (id.equals(row.get("pass_id"))) {
                return row;
            }
        }
        // Reached only when no row matches. The test fails here with the id named, rather than
        // with a later NullPointerException.
        throw new AssertionError("no pass " + id);
    }

    /**
     * Opens the details of one pass as the home flag opens it, with pass_id and flag "home" as
     * extras.
     */
    private static AIVehicleTrackingDetailsActivity details(String passId) throws InterruptedException {
        AIVehicleTrackingDetailsActivity details = start(AIVehicleTrackingDetailsActivity.class,
                new Intent().putExtra("pass_id", passId).putExtra("flag", "home"));
        // Without this wait, the text fields would still be empty when the caller asserts on them.
        TestSupport.awaitAnswers();
        return details;
    }

    @Test
    public void thePassesListPendingAndVerifiedAndTheFilterNarrowsByPlateCompanyAndDates() throws Exception {
        AIVehicleTrackingListActivity screen = start(AIVehicleTrackingListActivity.class, intent(AIVehicleTrackingListActivity.class));
        RecyclerView pending = list(screen, AIVehicleTrackingPendingListFragment.class);
        RecyclerView completed = list(screen, AIVehicleTrackingCompletedListFragment.class);
        // Both pages load on their own, so the test waits for both counts together: 6 pending and
        // 5 verified.
        await(() -> column(pending, R.id.tv_id).size() == 6 && column(completed, R.id.tv_id).size() == 5);
        assertEquals(AivaScreens.PROJECT, text(screen, R.id.tv_project_name));
        // Each list is newest first, so VT0011 heads the pending list and VT0005 heads the
        // verified list.
        assertEquals(List.of("VT0011", "VT0010", "VT0009", "VT0008", "VT0007", "VT0006"), column(pending, R.id.tv_id));
        assertEquals(List.of("VT0005", "VT0004", "VT0003", "VT0002", "VT0001"), column(completed, R.id.tv_id));
        View first = rows(pending).get(0);
        assertEquals("RT 1177", text(first, R.id.tv_item));
        assertEquals("SKT", text(first, R.id.tv_contactor_name));
        assertEquals("10:05", text(first, R.id.tv_loading_time));
        assertEquals("16 Dec 2026", text(first, R.id.tv_loading_date));
        assertEquals("10:50", text(first, R.id.tv_inspection_time));

        // The right title-bar button starts the filter for a result. The intent is kept as open so
        // the result can be paired with that request later.
        screen.findViewById(R.id.title_bar_right_menu).performClick();
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        AIVehicleTrackingFilterActivity filter = start(AIVehicleTrackingFilterActivity.class, open);
        // Waits for the filter screen's own loading before the company list is opened.
        TestSupport.awaitAnswers();
        filter.findViewById(R.id.tv_license_plate).performClick();
        Dialog plate = latestDialog();
        ((EditText) plate.findViewById(R.id.et_car_no)).setText("lm803");
        // btn_login confirms the plate dialog, and the typed text becomes the filter's plate.
        plate.findViewById(R.id.btn_login).performClick();
        filter.findViewById(R.id.tv_company_name).performClick();
        // The contractor names are offered in alphabetical order.
        assertEquals(List.of("Kwun Tong Haulage Ltd", "Lantau Earthworks Co.", "Sai Kung Transport"),
                column((RecyclerView) latestDialog().findViewById(R.id.rv_list), R.id.tv_name));
        choose("Lantau Earthworks Co.");
        filter.findViewById(R.id.tv_start_date).performClick();
        // Takes an ISO date. The field then shows it formatted, so "2026-12-01" appears as "01 Dec
        // 2026".
        pickDate("2026-12-01");
        // a start without an end is refused
        filter.findViewById(R.id.tv_confirm).performClick();
        // The refusal shows as a toast, and the filter stays open with all its choices kept.
        assertEquals(filter.getString(R.string.please_select_an_end_date), ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());
        filter.findViewById(R.id.tv_end_date).performClick();
        pickDate("2026-12-31");
        // The plate is kept exactly as typed, in lower case and without a space.
        assertEquals("lm803", text(filter, R.id.tv_license_plate));
        assertEquals("Lantau Earthworks Co.", text(filter, R.id.tv_company_name));
        assertEquals("01 Dec 2026", text(filter, R.id.tv_start_date));
        filter.findViewById(R.id.tv_confirm).performClick();
        assertTrue(filter.isFinishing());
        // Hands the filter's result code and data to the list screen as the answer to the open
        // request, which triggers the filtered reload.
        shadowOf(screen).receiveResult(open, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Only VT0009 passes the filter even though "lm803" was typed in lower case without a
        // space. The third test shows VT0009's plate as "LM 803".
        await(() -> column(pending, R.id.tv_id).equals(List.of("VT0009")));
        await(() -> column(completed, R.id.tv_id).equals(List.of("VT0005")));
    }

    @Test
    public void aPassGetsItsPlateEditedItsPicturesChosenAndIsVerified() throws Exception {
        AIVehicleTrackingListActivity screen = start(AIVehicleTrackingListActivity.class, intent(AIVehicleTrackingListActivity.class));
        RecyclerView pending = list(screen, AIVehicleTrackingPendingListFragment.class);
        await(() -> column(pending, R.id.tv_id).size() == 6);
        // Row 3 of the pending list VT0011, VT0010, VT0009, VT0008, … is VT0008.
        rows(pending).get(3).findViewById(R.id.rl_item_content).performClick();
        // next takes the details screen the row started. awaitAnswers then lets its detail request
        // finish.
        AIVehicleTrackingDetailsActivity details = next(screen, AIVehicleTrackingDetailsActivity.class);
        TestSupport.awaitAnswers();
        assertEquals("VT0008", text(details, R.id.tv_id));
        assertEquals("KX 4521", text(details, R.id.tv_license_plate));
        assertEquals("Kwun Tong Haulage Ltd", text(details, R.id.tv_contractor_name));
        assertEquals("Chan Tai Man", text(details, R.id.tv_driver));
        assertEquals("White", text(details, R.id.tv_vehicle_color));
        assertEquals("14 Dec 2026 07:05:12", text(details, R.id.tv_loading_time));
        assertEquals("14 Dec 2026 07:50:30", text(details, R.id.tv_inspection_time));
        assertEquals("Loading gate plate camera", text(details, R.id.tv_c5_content));
        assertEquals("Loading bay camera 1", text(details, R.id.tv_c6_content));
        assertEquals("Disposal gate plate camera", text(details, R.id.tv_c7_content));
        assertEquals("Disposal ground camera 1", text(details, R.id.tv_c8_content));
        // The verify bar is shown because this pass is still pending.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_bottom_content).getVisibility());
        assertPicture(NetApi.IMG_SHOW_URL + "/aiva/vt_0008_vehicle.png");

        // the plate, corrected
        details.findViewById(R.id.iv_edit).performClick();
        Dialog edit = latestDialog();
        EditText plate = edit.findViewById(R.id.et_car_no);
        // The dialog opens prefilled with the current plate.
        assertEquals("KX 4521", plate.getText().toString());
        plate.setText("KX 4527");
        edit.findViewById(R.id.btn_login).performClick();
        // Waits for the store to change first, then awaits the reload. The screen only shows the
        // new plate after the pass is fetched again.
        await(() -> "KX 4527".equals(pass("VT0008").get("license_plate")));
        TestSupport.awaitAnswers();
        assertEquals("KX 4527", text(details, R.id.tv_license_plate));

        // C6 from a snapshot of the loading bay's PTZ camera
        details.findViewById(R.id.iv_c6_take_photo).performClick();
        // Only the PTZ cameras are offered for the C6 snapshot.
        assertEquals(List.of("Loading bay PTZ", "Loading bay rear PTZ"),
                column((RecyclerView) latestDialog().findViewById(R.id.rv_list), R.id.tv_name));
        choose("Loading bay PTZ");
        await(() -> "Loading bay PTZ".equals(text(details, R.id.tv_c6_content)));
        // The snapshot is recorded in vt_snapshots. Its capture_url becomes the C6 picture, and
        // the label becomes the camera's name.
        assertEquals("/aiva/snap_1.png", server.store().rows("vt_snapshots").get(0).get("capture_url"));
        assertPicture(NetApi.IMG_SHOW_URL + "/aiva/snap_1.png");

        // C8 from the pass's own pictures
        details.findViewById(R.id.iv_c8_select).performClick();
        // The pictures screen is started for a result, so the test starts it by hand from the
        // recorded intent.
        Intent choice = shadowOf(details).getNextStartedActivityForResult().intent;
        AIVehicleTrackingPicturesActivity pictures = start(AIVehicleTrackingPicturesActivity.class, choice);
        RecyclerView shown = pictures.findViewById(R.id.rv_list);
        assertEquals(2, rows(shown).size());
        // Row 1 is the second of the pass's two pictures. Tapping it picks the picture and
        // finishes the screen at once.
        rows(shown).get(1).findViewById(R.id.iv_pic).performClick();
        assertTrue(pictures.isFinishing());
        // Passing the result back sets C8 to the picked picture's camera label.
        shadowOf(details).receiveResult(choice, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        assertEquals("Disposal ground camera 2", text(details, R.id.tv_c8_content));

        // then C8 from the album instead, with a note typed for it
        details.findViewById(R.id.iv_c8_album).performClick();
        Intent album = shadowOf(details).getNextStartedActivityForResult().intent;
        // The album reply carries a list of device paths under select_result, the same shape the
        // app reads back.
        ArrayList<String> picked = new ArrayList<>(List.of(AivaScreens.photoOnDevice("tipping.jpg")));
        shadowOf(details).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        EditText note = details.findViewById(R.id.et_c8_content);
        // A picture from the album has no camera name, so the C8 note field appears for a typed
        // label.
        await(() -> note.getVisibility() == View.VISIBLE);
        note.setText("Tipping at bay 3");
        ((EditText) details.findViewById(R.id.et_remarks)).setText("Checked against the ticket");

        // tv_false_alert sends the verification. The test knows the save has landed when the
        // status in the store becomes "1".
        details.findViewById(R.id.tv_false_alert).performClick();
        await(() -> "1".equals(pass("VT0008").get("status")));
        Map<String, Object> row = pass("VT0008");
        // Each stored picture is "url|label". For C6 that is the snapshot's URL with the PTZ
        // camera's name.
        assertEquals("/aiva/snap_1.png|Loading bay PTZ", row.get("confirm_loading_material_img"));
        String c8 = (String) row.get("confirm_inspection_material_img");
        // The album photo is uploaded under /filedev with a 32-hex-digit name, and the typed note
        // is stored as its label.
        assertTrue(c8, c8.matches("/filedev/[0-9a-f]{32}\\.jpg\\|Tipping at bay 3"));
        assertEquals("Checked against the ticket", row.get("remarks"));
        assertEquals("Alice Chan", row.get("complete_user_name"));
        // The part before "|" is the uploaded path. It must be served under IMG_SHOW_URL.
        AivaScreens.assertServed(NetApi.IMG_SHOW_URL + c8.split("\\|")[0]);
        // reloaded: verified, no more editing
        await(() -> details.findViewById(R.id.ll_bottom_content).getVisibility() == View.GONE);
        // After verification the edit icon is INVISIBLE, not GONE, so the layout keeps its place.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.iv_edit).getVisibility());
        // The typed note now shows as the C8 label.
        assertEquals("Tipping at bay 3", text(details, R.id.tv_c8_content));

        // the pass is in the verified list now
        AIVehicleTrackingListActivity again = start(AIVehicleTrackingListActivity.class, intent(AIVehicleTrackingListActivity.class));
        RecyclerView completed = list(again, AIVehicleTrackingCompletedListFragment.class);
        // The new list screen shows 6 verified passes, up from 5. VT0008 is now first, under its
        // corrected plate.
        await(() -> column(completed, R.id.tv_id).size() == 6);
        assertEquals("VT0008", column(completed, R.id.tv_id).get(0));
        assertEquals("KX 4527", text(rows(completed).get(0), R.id.tv_item));
    }

    @Test
    public void aSnapshotFromAnOfflineCameraAnEmptyPlateAndAMissingPictureAreRefused() throws Exception {
        // VT0009 is still pending, so it can be edited.
        AIVehicleTrackingDetailsActivity details = details("VT0009");
        assertEquals("LM 803", text(details, R.id.tv_license_plate));
        details.findViewById(R.id.iv_c6_take_photo).performClick();
        choose("Loading bay rear PTZ");
        // A camera reported offline gives this toast, and nothing is captured.
        await(() -> "The camera is offline".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Loading bay camera 1", text(details, R.id.tv_c6_content));
        // The table is still empty because the first test's snapshot lives in its own run's store.
        assertEquals(0, server.store().rows("vt_snapshots").size());

        details.findViewById(R.id.iv_edit).performClick();
        Dialog edit = latestDialog();
        ((EditText) edit.findViewById(R.id.et_car_no)).setText("");
        edit.findViewById(R.id.btn_login).performClick();
        // The empty plate is sent, and the server's error text is shown as the toast.
        await(() -> "Missing new_license_plate".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("LM 803", pass("VT0009").get("license_plate"));

        // a pass whose disposal ground camera took no picture: nothing is sent
        server.store().insertRow("vt_passes", Map.of("pass_id", "VT0012", "project_id", "P001", "bes_project_id", "B001",
                "license_plate", "PB 2290", "company_id", "VC01", "status", "0",
                "loading_license_time", "2026-12-16 11:05:00", "loading_material_img", "/aiva/vt_0006_c6a.png|Loading bay camera 1",
                "inspection_material_img", ""));
        AIVehicleTrackingDetailsActivity bare = details("VT0012");
        assertEquals("PB 2290", text(bare, R.id.tv_license_plate));
        // Clears earlier toasts, so the assertion below can only match a toast raised by this tap.
        ShadowToast.reset();
        bare.findViewById(R.id.tv_false_alert).performClick();
        // Checked straight after the tap without waiting, so the missing C8 picture is caught
        // before anything is sent.
        assertEquals(bare.getString(R.string.picture_fail), ShadowToast.getTextOfLatestToast());
        // Lets any answer arrive before the status check, so a late save would be noticed.
        TestSupport.awaitAnswers();
        assertEquals("0", pass("VT0012").get("status"));
    }
}
