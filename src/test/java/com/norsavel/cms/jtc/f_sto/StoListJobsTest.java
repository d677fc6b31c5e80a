/*
 * Drives the STO guide and list screens. The guide's STO tile passes on the user's create right,
 * which decides whether the list screen shows its add button. Then the four tabs are read back,
 * the drafts are paged, and the filter screen's result narrows the Pending tab. Each list is
 * compared as strings of the form "period / creator / status" built by rows. signedIn seeds the
 * server's tables, and one test inserts 21 more draft rows into the store before the list opens.
 */
package com.norsavel.cms.jtc.f_sto;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_sto.StoScreens.column;
import static com.norsavel.cms.jtc.f_sto.StoScreens.count;
import static com.norsavel.cms.jtc.f_sto.StoScreens.intent;
import static com.norsavel.cms.jtc.f_sto.StoScreens.pick;
import static com.norsavel.cms.jtc.f_sto.StoScreens.pickMonth;
import static com.norsavel.cms.jtc.f_sto.StoScreens.row;
import static com.norsavel.cms.jtc.f_sto.StoScreens.signedIn;
import static com.norsavel.cms.jtc.f_sto.StoScreens.tab;
import static com.norsavel.cms.jtc.f_sto.StoScreens.start;
import static com.norsavel.cms.jtc.f_sto.StoScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_sto.activity.STODashboardHomeActivity;
import com.norsavel.cms.jtc.f_sto.activity.STODetailsActivity;
import com.norsavel.cms.jtc.f_sto.activity.STOFilterActivity;
import com.norsavel.cms.jtc.f_sto.activity.STOGuideActivity;
import com.norsavel.cms.jtc.f_sto.activity.STOListActivity;
import com.norsavel.cms.jtc.f_sto.fragment.STOCompletedListFragment;
import com.norsavel.cms.jtc.f_sto.fragment.STODraftListFragment;
import com.norsavel.cms.jtc.f_sto.fragment.STOMeListFragment;
import com.norsavel.cms.jtc.f_sto.fragment.STOPendingListFragment;
import com.norsavel.cms.jtc.utils.ConstantValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** S1 (the STO tile and its create right) and S2 (the four lists and their filter). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class StoListJobsTest {

    /** Taps the guide's STO tile once its create right came back, and returns the list intent. */
    private static Intent openList(STOGuideActivity guide, String expectedRight) throws InterruptedException {
        RecyclerView tiles = guide.findViewById(R.id.rv_list_view);
        Intent[] list = new Intent[1];
        // The tile's right comes from an answer that may still be in flight, so each poll taps
        // again and takes the newest started intent. Polling repeats until the intent's
        // stoAuthority extra equals the value the test expects.
        await(() -> {
            row(tiles, 0).findViewById(R.id.ll_content).performClick();
            list[0] = shadowOf(guide).getNextStartedActivity();
            return expectedRight.equals(list[0].getStringExtra("stoAuthority"));
        });
        return list[0];
    }

    /** Each row as "period / creator / status". */
    private static List<String> rows(RecyclerView list) {
        // Each column is read separately but in the same row order, so index i refers to the same
        // row in all three lists.
        List<String> periods = column(list, com.norsavel.lib_commons.R.id.tv_title);
        List<String> creators = column(list, R.id.tv_company);
        List<String> states = column(list, R.id.tv_status);
        for (int i = 0; i < periods.size(); i++) {
            // The periods list is rewritten in place and returned as the combined rows.
            periods.set(i, periods.get(i) + " / " + creators.get(i) + " / " + states.get(i));
        }
        return periods;
    }

    @Test
    public void withTheCreateRightTheListHasItsAddButton() throws Exception {
        signedIn("1002", "C01");   // Bob, of the main contractor
        STOGuideActivity guide = start(STOGuideActivity.class, intent(STOGuideActivity.class));
        RecyclerView tiles = guide.findViewById(R.id.rv_list_view);
        // There are two tiles: the STO list at row 0 and the dashboard at row 1, which is tapped
        // at the end of this test.
        assertEquals(2, count(tiles));

        Intent listIntent = openList(guide, "1");
        assertEquals(STOListActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals(StoScreens.PROJECT, listIntent.getStringExtra("projectId"));
        STOListActivity list = start(STOListActivity.class, listIntent);
        assertEquals(StoScreens.PROJECT_NAME, text(list, R.id.tv_project_name));
        assertEquals(View.VISIBLE, list.findViewById(com.norsavel.lib_commons.R.id.refresh_btn).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).getVisibility());
        assertEquals(List.of("Pending", "Me", "Completed", "Draft"), List.of(text(list, R.id.tv_no_finished_list),
                text(list, R.id.tv_me_list), text(list, R.id.tv_finished_list), text(list, R.id.tv_recall)));

        list.findViewById(com.norsavel.lib_commons.R.id.refresh_btn).performClick();
        Intent apply = shadowOf(list).getNextStartedActivity();
        // The apply screen is matched by its class name as a string, and it is opened with an
        // empty check_id.
        assertEquals("com.norsavel.cms.jtc.f_sto.activity.STOApplyActivity", apply.getComponent().getClassName());
        assertEquals("", apply.getStringExtra("check_id"));

        row(tiles, 1).findViewById(R.id.ll_content).performClick();
        assertEquals(STODashboardHomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTheCreateRightThereIsNoAddButton() throws Exception {
        signedIn("1004", "C02");   // David, of a subcontractor
        STOGuideActivity guide = start(STOGuideActivity.class, intent(STOGuideActivity.class));
        TestSupport.awaitAnswers();
        Intent listIntent = openList(guide, "0");
        STOListActivity list = start(STOListActivity.class, listIntent);
        // Without the right, the add button is INVISIBLE, not GONE, yet the Pending tab still
        // loads its four rows.
        assertEquals(View.INVISIBLE, list.findViewById(com.norsavel.lib_commons.R.id.refresh_btn).getVisibility());
        await(() -> count(tab(list, STOPendingListFragment.class)) == 4);
    }

    @Test
    public void theDraftsPageBy20AndPagingEndsWithTheShortLastPage() throws Exception {
        StubServer server = signedIn("1002", "C01");
        // Inserted rows get chkl_id 100 to 120 and periods from 2025-05-01 to 2025-05-21, built
        // through %02d. Status -1 puts every one of them in the Draft tab, as the counts below
        // show.
        for (int i = 0; i < 21; i++) {             // with Bob's seeded draft: 22, a page of 20 and one of 2
            Map<String, String> row = new HashMap<>();
            row.put("chkl_id", String.valueOf(100 + i));
            row.put("project_id", StoScreens.PROJECT);
            row.put("creator_id", "1002");
            row.put("company_name", "Kowloon Builders Co.");
            row.put("consultants", "Meridian Consulting Engineers");
            row.put("period", String.format("2025-05-%02d 09:00:00", i + 1));
            row.put("work_completion", "10");
            row.put("status", "-1");
            row.put("progress", "0");
            row.put("responsible_id", "1002");
            row.put("read_by", "");
            row.put("create_time", String.format("2025-05-%02d 09:05:00", i + 1));
            server.store().insertRow("sto_records", row);
        }
        // The list is opened directly with stoAuthority "1", skipping the guide.
        STOListActivity list = start(STOListActivity.class, intent(STOListActivity.class).putExtra("stoAuthority", "1"));
        RecyclerView drafts = tab(list, STODraftListFragment.class);
        await(() -> count(drafts) == 20);
        // Position 20 is just past the 20 data rows, which is the load-more footer. Laying the
        // footer out makes the adapter request page 2.
        row(drafts, 20);                           // the load-more row at the end asks for page 2
        await(() -> count(drafts) == 22);
        // page 2 was short, so it was the last: the load-more row says so instead of asking again
        await(() -> "No more data".equals(((TextView) row(drafts, 22)).getText().toString()));
        // The count is still 22 once the footer has settled, so no further page added rows.
        assertEquals(22, count(drafts));
    }

    @Test
    public void theFourListsAndTheFilterByCreatorAndStartMonth() throws Exception {
        signedIn("1002", "C01");
        STOListActivity list = start(STOListActivity.class, intent(STOListActivity.class).putExtra("stoAuthority", "1"));
        RecyclerView pending = tab(list, STOPendingListFragment.class);
        RecyclerView me = tab(list, STOMeListFragment.class);
        RecyclerView completed = tab(list, STOCompletedListFragment.class);
        RecyclerView drafts = tab(list, STODraftListFragment.class);
        await(() -> count(pending) == 4 && count(me) == 1 && count(completed) == 1 && count(drafts) == 1);
        // Pending rows are listed with the latest period first. The period is shown as day, short
        // month, year and time.
        assertEquals(List.of("15 Apr 2025 10:00:00 / Alice Chan / Rejected",
                "08 Apr 2025 09:00:00 / Bob Lee / Approved",
                "25 Mar 2025 14:00:00 / Bob Lee / Verified",
                "20 Mar 2025 10:00:00 / Alice Chan / Submitted"), rows(pending));
        assertEquals(List.of("20 Mar 2025 10:00:00 / Alice Chan / Submitted"), rows(me));
        assertEquals(List.of("10 Mar 2025 09:00:00 / Bob Lee / Completed"), rows(completed));
        assertEquals(List.of("28 Mar 2025 08:30:00 / Bob Lee / Draft"), rows(drafts));

        // Tapping the one row on the Me tab opens the details screen with that check's id, "2".
        row(me, 0).findViewById(R.id.rl_content).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(STODetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("check_id"));

        list.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).performClick();
        Intent filterIntent = shadowOf(list).getNextStartedActivity();
        STOFilterActivity filter = start(STOFilterActivity.class, filterIntent);
        assertEquals("Submitted by me", text(filter, R.id.tv_creat_by));
        // Picking "All" and then "Submitted by me" again shows that the dialog's choice updates
        // the label both ways. The filter is left on the user's own checks.
        filter.findViewById(R.id.tv_creat_by).performClick();
        pick(R.id.tv_name, R.id.rl_content, "All");
        assertEquals("All", text(filter, R.id.tv_creat_by));
        filter.findViewById(R.id.tv_creat_by).performClick();
        pick(R.id.tv_name, R.id.rl_content, "Submitted by me");
        filter.findViewById(R.id.tv_start_date).performClick();
        pickMonth(2025, 4);
        assertEquals("April 2025", text(filter, R.id.tv_start_date));
        filter.findViewById(R.id.tv_confirm).performClick();
        // Confirming finishes the filter screen with STOFilterCode as its result code.
        assertTrue(filter.isFinishing());
        assertEquals(ConstantValue.STOFilterCode, shadowOf(filter).getResultCode());

        // The result is not delivered automatically here, so receiveResult passes the filter's
        // code and intent back to the list screen.
        shadowOf(list).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Only Bob's own check from April onward is left: the 08 Apr approved row.
        await(() -> count(pending) == 1);
        assertEquals(List.of("08 Apr 2025 09:00:00 / Bob Lee / Approved"), rows(pending));
    }
}
