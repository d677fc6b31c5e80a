/*
 * Drives the STO apply screen end to end against a stub server. One test creates a check with a
 * period and two picked attendees, then reopens the draft from its details screen and edits it.
 * Another replaces a month-only period stored on a draft, and a third checks the refusals for a
 * user without the create right and for a non-creator. Each test signs in, starts the apply screen
 * with a "check_id" extra (empty for a new check), and awaits the asynchronous replies. It then
 * compares what the screens show with the rows in the stub server's store.
 */
package com.norsavel.cms.jtc.f_sto;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_sto.StoCheckJobsTest.details;
import static com.norsavel.cms.jtc.f_sto.StoScreens.check;
import static com.norsavel.cms.jtc.f_sto.StoScreens.follow;
import static com.norsavel.cms.jtc.f_sto.StoScreens.intent;
import static com.norsavel.cms.jtc.f_sto.StoScreens.pickDate;
import static com.norsavel.cms.jtc.f_sto.StoScreens.rows;
import static com.norsavel.cms.jtc.f_sto.StoScreens.signedIn;
import static com.norsavel.cms.jtc.f_sto.StoScreens.start;
import static com.norsavel.cms.jtc.f_sto.StoScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_observation.activity.ObsApplyAddPersonActivity;
import com.norsavel.cms.jtc.f_sto.activity.STOApplyActivity;
import com.norsavel.cms.jtc.f_sto.activity.STODetailsActivity;
import com.norsavel.cms.jtc.utils.ConstantValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** S3: a new STO check (company, date, the people who attended), and the change of its draft. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class StoApplyJobsTest {

    /** The attendance list of the apply screen, "name / designation" each. */
    private static List<String> people(STOApplyActivity apply) {
        // Each row is built through the adapter with a null convertView, so every item is read
        // even if the ListView has not laid it out, in adapter order.
        ListView list = apply.findViewById(R.id.listview_person);
        ListAdapter adapter = list.getAdapter();
        List<String> people = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Name and role are joined with " / ", the exact shape the test compares against.
            people.add(text(row, R.id.name) + " / " + text(row, R.id.tv_role_name));
        }
        return people;
    }

    /** Ticks a person in the picker, as a tap on the row does (its company opened first). */
    private static void tick(ObsApplyAddPersonActivity picker, String name) {
        // Builds every child view of every group and compares its tv_user_name text exactly; the
        // first match wins, so with duplicate names only the earliest is ticked.
        ExpandableListView list = picker.findViewById(R.id.person_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, list);
                if (name.equals(((TextView) row.findViewById(R.id.tv_user_name)).getText().toString())) {
                    // The group is expanded first because getFlatListPosition only counts visible
                    // rows; a collapsed group gives the child no flat position.
                    list.expandGroup(g);
                    // Example: child 1 of group 0 has flat position 2, after the group header at 0
                    // and child 0 at 1.
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    // performItemClick goes through the list's own click listener, so the picker's
                    // selection logic runs as it would on a tap.
                    list.performItemClick(row, flat, adapter.getChildId(g, c));
                    return;
                }
            }
        }
        // Fails with the name when no child in any group matches, instead of silently ticking
        // nobody.
        throw new AssertionError(name + " is not offered");
    }

    /**
     * The group count serves as a readiness signal, because groups only appear once the picker's
     * data has loaded.
     */
    private static int groups(ObsApplyAddPersonActivity picker) {
        ExpandableListView list = picker.findViewById(R.id.person_list);
        return list.getExpandableListAdapter().getGroupCount();
    }

    @Test
    public void createACheckWithItsPeopleThenChangeTheDraft() throws Exception {
        // Signs in as user "1002"; the returned server is later queried for stored rows.
        StubServer server = signedIn("1002", "C01");
        // An empty check_id opens the form for a new check.
        STOApplyActivity apply = start(STOApplyActivity.class, intent(STOApplyActivity.class).putExtra("check_id", ""));
        // A non-empty company name shows that the header data has arrived.
        await(() -> !text(apply, R.id.tv_company_name).isEmpty());
        assertEquals(StoScreens.PROJECT_NAME, text(apply, R.id.tv_project_name));
        assertEquals("Kowloon Builders Co.", text(apply, R.id.tv_company_name));
        assertEquals("Meridian Consulting Engineers", text(apply, R.id.tv_consultant_name));

        // no period yet: the server refuses, nothing is kept
        apply.findViewById(R.id.tv_save).performClick();
        // The refusal arrives as a toast, so await polls until the latest toast has this text.
        await(() -> "Please select the period".equals(ShadowToast.getTextOfLatestToast()));
        // The table still holds 8 rows, so the refused save stored nothing; the create raises it
        // to 9 and the later edit leaves it at 9.
        assertEquals(8, server.store().rows("sto_records").size());

        apply.findViewById(R.id.tv_period).performClick();
        // Example: year 2025, month 5, day 6 at 8:30:00 shows as "06 May 2025 08:30:00".
        pickDate(Map.of("year", 2025, "month", 5, "day", 6, "hour", 8, "minute", 30, "second", 0));
        assertEquals("06 May 2025 08:30:00", text(apply, R.id.tv_period));
        ((EditText) apply.findViewById(R.id.et_work_completion_in)).setText("70");

        apply.findViewById(R.id.add_per_btn).performClick();
        // The picker is launched for a result; its intent is taken from the shadow so the test can
        // start it itself and check the project id passed along.
        Intent pickIntent = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(StoScreens.PROJECT, pickIntent.getStringExtra("projectId"));
        ObsApplyAddPersonActivity picker = start(ObsApplyAddPersonActivity.class, pickIntent);
        await(() -> groups(picker) == 4);
        tick(picker, "Bob Lee");
        tick(picker, "David Ho");
        picker.findViewById(R.id.btn_submit).performClick();
        // Submitting sets the result code personLiableSeletedCode, which the apply screen must
        // receive.
        assertEquals(ConstantValue.personLiableSeletedCode, shadowOf(picker).getResultCode());
        // Robolectric does not route results between activities, so the picker's code and intent
        // are delivered back to the apply screen by hand.
        shadowOf(apply).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(List.of("Bob Lee / Safety Officer", "David Ho / Foreman"), people(apply));

        apply.findViewById(R.id.tv_save).performClick();
        // A successful save finishes the apply screen and starts the details screen for the new
        // check.
        await(apply::isFinishing);
        Intent detailsIntent = shadowOf(apply).getNextStartedActivity();
        assertEquals(STODetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());
        // The details intent carries the new check's id, "9", which the store queries below use.
        assertEquals("9", detailsIntent.getStringExtra("check_id"));
        Map<String, Object> created = check(server, "9");
        // The new record holds status "-1" and progress "0", the pair the month-only test seeds
        // for a draft. Its period is stored as yyyy-MM-dd HH:mm:ss, while the screen shows dd MMM
        // yyyy.
        assertEquals(List.of("P001", "1002", "-1", "0", "2025-05-06 08:30:00", "70", "Meridian Consulting Engineers"),
                List.of(created.get("project_id"), created.get("creator_id"), created.get("status"), created.get("progress"),
                        created.get("period"), created.get("work_completion"), created.get("consultants")));
        List<Map<String, Object>> attended = rows(server, "sto_attendance", "chkl_id", "9");
        // There is one attendance row per ticked person, with user ids "1002" and "1004".
        assertEquals(List.of("1002", "1004"), List.of(attended.get(0).get("user_id"), attended.get(1).get("user_id")));

        // the draft's details offer its edit; the form comes back filled in
        STODetailsActivity screen = start(STODetailsActivity.class, detailsIntent);
        // add_btn turns VISIBLE once the details screen has loaded this draft for its creator.
        await(() -> screen.findViewById(R.id.add_btn).getVisibility() == View.VISIBLE);
        assertEquals("06 May 2025 08:30:00", text(screen, R.id.tv_period));
        screen.findViewById(R.id.add_btn).performClick();
        // follow starts the activity that the details screen launched from the edit button.
        STOApplyActivity edit = follow(screen, STOApplyActivity.class);
        // Both the attendees and the completion value come back from the server, so both are
        // awaited before editing.
        await(() -> people(edit).size() == 2 && "70".equals(text(edit, R.id.et_work_completion_in)));
        assertEquals("06 May 2025 08:30:00", text(edit, R.id.tv_period));
        ((EditText) edit.findViewById(R.id.et_work_completion_in)).setText("75");
        edit.findViewById(R.id.tv_save).performClick();
        await(edit::isFinishing);
        // The edit updates check 9 in place: the record count stays at 9 and the attendance stays
        // at 2 rows, so saving an existing check neither adds a record nor repeats its people.
        assertEquals("75", check(server, "9").get("work_completion"));
        assertEquals(9, server.store().rows("sto_records").size());
        assertEquals(2, rows(server, "sto_attendance", "chkl_id", "9").size());
    }

    @Test
    public void aDraftWithAMonthOnlyPeriodGetsANewPeriod() throws Exception {
        StubServer server = signedIn("1002", "C01");
        // Seeds draft "30" directly in the store, with a period of year and month only.
        Map<String, String> draft = new HashMap<>();
        draft.put("chkl_id", "30");
        draft.put("project_id", StoScreens.PROJECT);
        draft.put("creator_id", "1002");
        draft.put("company_name", "Kowloon Builders Co.");
        draft.put("consultants", "Meridian Consulting Engineers");
        draft.put("period", "2025-05");              // a period kept as year and month only
        draft.put("work_completion", "20");
        draft.put("status", "-1");
        draft.put("progress", "0");
        draft.put("responsible_id", "1002");
        draft.put("read_by", "");
        draft.put("create_time", "2025-05-02 08:00:00");
        server.store().insertRow("sto_records", draft);
        STOApplyActivity edit = start(STOApplyActivity.class, intent(STOApplyActivity.class).putExtra("check_id", "30"));
        // A year-month period shows as "May 2025".
        await(() -> "May 2025".equals(text(edit, R.id.tv_period)));
        // Lets pending work run before the period is tapped.
        StoScreens.settle();
        edit.findViewById(R.id.tv_period).performClick();
        pickDate(Map.of("year", 2025, "month", 6, "day", 2, "hour", 9, "minute", 0, "second", 0));
        assertEquals("02 Jun 2025 09:00:00", text(edit, R.id.tv_period));
        edit.findViewById(R.id.tv_save).performClick();
        await(edit::isFinishing);
        // The new full date-time replaces the stored "2025-05".
        assertEquals("2025-06-02 09:00:00", check(server, "30").get("period"));
    }

    @Test
    public void onlyTheCreatorChangesADraftAndOnlyTheCreateRightCreates() throws Exception {
        // User "1004" signs in with "C02".
        signedIn("1004", "C02");                        // David: no create right
        STOApplyActivity apply = start(STOApplyActivity.class, intent(STOApplyActivity.class).putExtra("check_id", ""));
        apply.findViewById(R.id.tv_period).performClick();
        // Only a year and month are picked here.
        pickDate(Map.of("year", 2025, "month", 5));
        apply.findViewById(R.id.tv_save).performClick();
        await(() -> "You may not create STO checks in this project".equals(ShadowToast.getTextOfLatestToast()));
        // The refused save keeps the form open.
        assertFalse(apply.isFinishing());

        // Switches to user "1001"; draft "4" belongs to another creator.
        StoScreens.switchUser("1001", "C01");            // Alice, and Bob's draft
        STODetailsActivity screen = details("4");
        await(() -> "50 %".equals(text(screen, R.id.tv_work_completion_in)));
        // The edit button is INVISIBLE for a viewer who did not create the draft.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.add_btn).getVisibility());
        // The apply screen is opened directly with id "4", past the hidden button, so the refusal
        // on save can be checked.
        STOApplyActivity edit = start(STOApplyActivity.class, intent(STOApplyActivity.class).putExtra("check_id", "4"));
        await(() -> "50".equals(text(edit, R.id.et_work_completion_in)));
        edit.findViewById(R.id.tv_save).performClick();
        await(() -> "Only the creator may change a draft".equals(ShadowToast.getTextOfLatestToast()));
        // This refusal also leaves the form open.
        assertFalse(edit.isFinishing());
    }
}
