/*
 * Drives the defect-appointment screens under Robolectric and checks what reaches the StubServer.
 * Each test first gets the server from TestSupport and signs in as user 1001 of C01. The form
 * tests fill BvscDefectApplyActivity through its date and time pickers, submit it, and read back
 * the bvsc_cases rows to see the status, date, times and remarks that were sent. The list tests
 * read the RecyclerViews of the upcoming and history fragments of BvscApptListActivity and check
 * row order, paging and which activity a click starts. The expected counts come from the seeded
 * cases: three upcoming and 23 past, plus one more upcoming once the first test has made its case.
 */
package com.norsavel.cms.jtc.f_bvsc;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.awaitStarted;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.clickIn;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.follow;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.fragment;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.intent;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.inDialog;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.start;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.stored;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.storedAll;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.tapDay;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.text;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.texts;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscApptListActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesApplyAndDetailsActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesListActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscDefectApplyActivity;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscApptHistoryFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscApptUpcomingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** B7–B8: defect appointments, made and changed on BvscDefectApplyActivity and listed. */
@RunWith(AppTestRunner.class)
public class BvscApptJobsTest {
    /**
     * The tests read and count this server's stored rows to check what the screens sent.
     */
    private StubServer server;

    /**
     * Runs before each test, so every screen opens with user 1001 of C01 signed in and with server
     * set to the StubServer that TestSupport returns.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.signIn("1001", "C01");
    }

    /** Sets a time in the time picker that the view opens. */
    private static void pickTime(BvscDefectApplyActivity apply, int viewId, int hour, int minute) {
        apply.findViewById(viewId).performClick();
        // showing returns the time picker that the click opened. The positive button is what
        // commits the time to the view: for example, 9 and 30 show as 09:30, as the first test
        // asserts.
        TimePickerDialog picker = BvscScreens.showing(TimePickerDialog.class);
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the day of the month from the device clock, for example 17. tapDay needs this number
     * to pick today in the date picker, while the stored rows are compared against
     * BvscScreens.today().
     */
    private static int todayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** The create form as the flat's form button opens it for U004. */
    private static Intent createIntent() {
        // The empty applyId sets this intent apart from the edit intent, which carries the stored
        // apply_id, as the first test checks.
        return intent(BvscDefectApplyActivity.class, "unitId", "U004", "applyId", "", "unitSn", "A-01-04",
                "unitName", "Mr Cheung Wing Sze");
    }

    @Test
    public void anAppointmentIsMadeOnAFlatThenChangedFromTheUpcomingList() throws Exception {
        BvscDefectApplyActivity apply = start(BvscDefectApplyActivity.class, createIntent());
        assertEquals("A-01-04", text(apply, com.norsavel.lib_commons.R.id.tv_title));
        assertEquals("Mr Cheung Wing Sze", text(apply, R.id.tv_owner_name));
        // Both the reported date and the appointment date are set to today by opening each date
        // view's picker and tapping today's day.
        apply.findViewById(R.id.tv_reported_date).performClick();
        tapDay(todayOfMonth());
        apply.findViewById(R.id.tv_appointment_date).performClick();
        tapDay(todayOfMonth());
        // The slot runs from 9:30 to 11:00, so the end is after the start, and both times are
        // stored as HH:mm strings.
        pickTime(apply, R.id.tv_start_time, 9, 30);
        pickTime(apply, R.id.tv_end_time, 11, 0);
        assertEquals("09:30", text(apply, R.id.tv_start_time));
        ((EditText) apply.findViewById(R.id.et_remarks)).setText("Owner reports a loose skirting");
        apply.findViewById(R.id.tv_create).performClick();
        // Creating finishes the form and starts the cases list, so the next started activity is
        // read only after isFinishing holds.
        await(apply::isFinishing);
        Intent cases = shadowOf(apply).getNextStartedActivity();
        assertEquals(BvscCasesListActivity.class.getName(), cases.getComponent().getClassName());
        // get(0) is the new case only while no seeded bvsc_cases row has unit_id U004.
        Map<String, Object> made = storedAll(server, "bvsc_cases", "unit_id", "U004").get(0);
        assertEquals("0", made.get("status"));
        assertEquals(today(), made.get("appt_date"));
        assertEquals("09:30", made.get("appt_start_time"));
        assertEquals("11:00", made.get("appt_end_time"));
        assertEquals("Owner reports a loose skirting", made.get("remarks"));
        // The apply_id is kept so it can be matched against the edit intent and used to find the
        // same row after the change.
        String applyId = (String) made.get("apply_id");

        // today's appointment is the first upcoming one; its edit button reopens the form
        BvscApptListActivity appts = start(BvscApptListActivity.class, intent(BvscApptListActivity.class));
        RecyclerView upcoming = fragment(appts, BvscApptUpcomingFragment.class).getView().findViewById(com.norsavel.lib_commons.R.id.rv_list);
        // There are four rows: the three seeded upcoming appointments plus this one. Being
        // today's, this one sorts first.
        await(() -> texts(upcoming, R.id.tv_location).size() == 4);
        assertEquals("A-01-04", texts(upcoming, R.id.tv_location).get(0));
        assertEquals("09:30 - 11:00", texts(upcoming, R.id.tv_time).get(0));
        // clickIn finds the row whose tv_location reads A-01-04 and clicks that row's tv_edit
        // view.
        clickIn(upcoming, R.id.tv_location, "A-01-04", R.id.tv_edit);
        Intent editIntent = awaitStarted(appts);
        assertEquals(applyId, editIntent.getStringExtra("applyId"));
        BvscDefectApplyActivity edit = follow(editIntent, BvscDefectApplyActivity.class);
        // The edit form loads the stored case, so the test waits for the start time to show before
        // reading the other fields.
        await(() -> text(edit, R.id.tv_start_time).equals("09:30"));
        assertEquals("Mr Cheung Wing Sze", text(edit, R.id.tv_owner_name));
        assertEquals("Owner reports a loose skirting", text(edit, R.id.et_remarks));
        // Only the end time and the remarks change. Afterwards the row found by the same apply_id
        // must carry 12:15 and the new text.
        pickTime(edit, R.id.tv_end_time, 12, 15);
        ((EditText) edit.findViewById(R.id.et_remarks)).setText("Skirting and door stop");
        // The save goes through tv_edit rather than tv_create.
        edit.findViewById(R.id.tv_edit).performClick();
        await(edit::isFinishing);
        Map<String, Object> changed = stored(server, "bvsc_cases", "apply_id", applyId);
        assertEquals("12:15", changed.get("appt_end_time"));
        assertEquals("Skirting and door stop", changed.get("remarks"));
    }

    @Test
    public void anAppointmentNeedsItsDatesAndMustEndAfterItStarts() throws Exception {
        // This row count is taken before any attempt, so the last assert shows that none of the
        // refused creates stored a case.
        int before = server.store().rows("bvsc_cases").size();
        BvscDefectApplyActivity apply = start(BvscDefectApplyActivity.class, createIntent());
        // With nothing filled in, the reported-date hint is the first check that fails.
        apply.findViewById(R.id.tv_create).performClick();
        assertEquals(apply.getString(R.string.bvsc_defect_apply_repored_date_hint), ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.tv_reported_date).performClick();
        tapDay(todayOfMonth());
        apply.findViewById(R.id.tv_appointment_date).performClick();
        tapDay(todayOfMonth());
        // A start time is set but no end time, so the end-time hint follows.
        pickTime(apply, R.id.tv_start_time, 14, 0);
        apply.findViewById(R.id.tv_create).performClick();
        assertEquals(apply.getString(R.string.bvsc_defect_apply_end_time_hint), ShadowToast.getTextOfLatestToast());

        // 13:00 is before the 14:00 start. The two hints above are asserted right after the click,
        // but this message is awaited, so it can show up later.
        pickTime(apply, R.id.tv_end_time, 13, 0);
        apply.findViewById(R.id.tv_create).performClick();
        await(() -> "The appointment must end after it starts".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());
        assertEquals(before, server.store().rows("bvsc_cases").size());
    }

    @Test
    public void upcomingAndPastAppointmentsAreListedAndPagedAndOpenTheirCase() throws Exception {
        BvscApptListActivity appts = start(BvscApptListActivity.class, intent(BvscApptListActivity.class));
        RecyclerView upcoming = fragment(appts, BvscApptUpcomingFragment.class).getView().findViewById(com.norsavel.lib_commons.R.id.rv_list);
        // Only the three seeded upcoming cases are listed, soonest first.
        await(() -> texts(upcoming, R.id.tv_location).size() == 3);
        assertEquals(List.of("A-01-03", "A-01-02", "A-01-01"), texts(upcoming, R.id.tv_location));   // soonest first
        assertEquals(List.of("DLP-P001-0003", "DLP-P001-0002", "DLP-P001-0001"), texts(upcoming, R.id.tv_no));

        // tv_history switches to the past tab, and the history fragment is looked up only after
        // this click.
        appts.findViewById(R.id.tv_history).performClick();
        RecyclerView history = fragment(appts, BvscApptHistoryFragment.class).getView().findViewById(com.norsavel.lib_commons.R.id.rv_list);
        await(() -> texts(history, R.id.tv_location).size() == 23);     // page 2 follows page 1's twenty
        assertEquals("A-02-02", texts(history, R.id.tv_location).get(0)); // the latest first
        // Index 22 is the last of the 23 rows, so DLP-P001-0006 ends the second page.
        assertEquals("DLP-P001-0006", texts(history, R.id.tv_no).get(22));

        // Clicking the row body (R.id.main) starts the case details with applyId 4.
        clickIn(history, R.id.tv_no, "DLP-P001-0004", R.id.main);
        Intent details = shadowOf(appts).getNextStartedActivity();
        assertEquals(BvscCasesApplyAndDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("4", details.getStringExtra("applyId"));
        // a case whose repairs started is no longer edited: its edit button opens the case
        clickIn(history, R.id.tv_no, "DLP-P001-0004", R.id.tv_edit);
        Intent opened = awaitStarted(appts);
        assertEquals(BvscCasesApplyAndDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The opened intent carries no unitSn extra, unlike the form intent that createIntent
        // builds.
        assertNull(opened.getStringExtra("unitSn"));
    }
}
