/*
 * Robolectric tests for the checklist screens. They cover the type list, the pending and completed
 * list of one form with paging, filling in and submitting a form, an expired login, and approving
 * or rejecting. Activities are built with Robolectric.buildActivity(...).setup(), driven through
 * their views with the ChecklistScreens helpers, and checked against the StubServer tables
 * checklists, checklist_answers and checklist_steps. Each test signs in as user 1001 of C01,
 * except the approver test, which signs in again as 1003 of C00. openList opens form 201's list,
 * and openDetails opens a row's details and waits for them to load. The tall screen qualifier
 * leaves room to lay out many rows at once.
 */
package com.norsavel.cms.jtc.f_checklist;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_checklist.ChecklistScreens.count;
import static com.norsavel.cms.jtc.f_checklist.ChecklistScreens.pageList;
import static com.norsavel.cms.jtc.f_checklist.ChecklistScreens.row;
import static com.norsavel.cms.jtc.f_checklist.ChecklistScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_checklist.activity.CheckListApplyActivity;
import com.norsavel.cms.jtc.f_checklist.activity.CheckListDetailsActivity;
import com.norsavel.cms.jtc.f_checklist.activity.CheckListListActivity;
import com.norsavel.cms.jtc.f_checklist.activity.CheckListTypeActivity1;
import com.norsavel.cms.jtc.f_checklist.fragment.CheckListListCompletedFragment;
import com.norsavel.cms.jtc.f_checklist.fragment.CheckListListPendingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** C1–C4: the checklist screens as the CLT tile opens them, against the server stand-in. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class ChecklistJobsTest {
    /**
     * Replaced in setUp before each test. The tests read the store through it to set up rows and
     * check what the screens saved.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Signs in after the server is in place. Tests that need another user sign in again
        // themselves.
        TestSupport.signIn("1001", "C01");
    }

    @Test
    public void theFormsShowGroupedByTypeAndOneOpensItsList() throws Exception {
        // Carries the same extras the CLT tile passes: the project id and name.
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), CheckListTypeActivity1.class)
                .putExtra("projectId", "P001").putExtra("projectName", "Tsuen Wan Residential Tower");
        CheckListTypeActivity1 types = Robolectric.buildActivity(CheckListTypeActivity1.class, tile).setup().get();
        ExpandableListView list = types.findViewById(R.id.el_list);
        // Waits for the type list's request to fill both groups before reading them.
        await(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals(List.of("Structural Works: Pre-pour Concrete Check, Rebar Fixing Check",
                "Building Services: Fire Services Installation"), ChecklistScreens.groups(list));

        // Group 0, child 1 is Rebar Fixing Check, the second form under Structural Works. Its
        // intent carries typeId 202 and passes projectId on.
        Intent next = ChecklistScreens.clickChild(types, list, 0, 1);
        assertEquals(CheckListListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("202", next.getStringExtra("typeId"));
        assertEquals("Rebar Fixing Check", next.getStringExtra("typeNameEn"));
        assertEquals("P001", next.getStringExtra("projectId"));
    }

    /** CheckListListActivity as C1 opens it for form 201 (Pre-pour Concrete Check). */
    static CheckListListActivity openList() throws Exception {
        // Carries both the Chinese and English form names, as C1 does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckListListActivity.class)
                .putExtra("projectId", "P001").putExtra("projectName", "Tsuen Wan Residential Tower")
                .putExtra("typeId", "201").putExtra("typeName", "混凝土浇筑前检查").putExtra("typeNameEn", "Pre-pour Concrete Check");
        CheckListListActivity list = Robolectric.buildActivity(CheckListListActivity.class, intent).setup().get();
        // count gives -1 while the pending page has no view or no adapter. This wait therefore
        // ends once the page exists, not once its rows have loaded, so callers still wait for the
        // number they expect.
        await(() -> count(pageList(list, CheckListListPendingFragment.class)) >= 0);
        return list;
    }

    /**
     * Looks the fragment up on every call, because the page is created by the pager. It returns
     * null until the page has a view.
     */
    private static RecyclerView pending(CheckListListActivity list) {
        return pageList(list, CheckListListPendingFragment.class);
    }

    private static RecyclerView completed(CheckListListActivity list) {
        return pageList(list, CheckListListCompletedFragment.class);
    }

    /** A list row as "id company | form | time | status". */
    private static String describe(RecyclerView list, int position) {
        View row = row(list, position);
        return text(row, R.id.tv_company) + " | " + text(row, com.norsavel.lib_commons.R.id.tv_title) + " | "
                + text(row, R.id.tv_time) + " | " + text(row, R.id.tv_status);
    }

    /**
     * Returns every row of table whose field equals value, in store order. Calling equals on value
     * means rows without that field are skipped. The list is empty when nothing matches, so get(0)
     * on it fails the test.
     */
    private List<Map<String, Object>> rows(String table, String field, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : server.store().rows(table)) {
            if (value.equals(row.get(field))) {
                found.add(row);
            }
        }
        return found;
    }

    @Test
    public void theListShowsPendingAndCompletedChecklistsOfTheFormAndARowOpensIt() throws Exception {
        CheckListListActivity list = openList();
        // Waits for data, not just for the page to exist, before reading rows.
        await(() -> count(pending(list)) == 2);
        assertEquals("Tsuen Wan Residential Tower", ((TextView) list.findViewById(R.id.tv_project_name)).getText().toString());
        // The pending rows are ordered newest first: 06 Mar before 04 Mar.
        assertEquals("Kowloon Builders Co. | Pre-pour Concrete Check | 06 Mar 2024 08:30:00 | Under approval", describe(pending(list), 0));
        assertEquals("Swift Steelworks Ltd | Pre-pour Concrete Check | 04 Mar 2024 09:15:00 | Under approval", describe(pending(list), 1));

        TextView pendingTab = list.findViewById(R.id.tv_no_finished_list);
        TextView completedTab = list.findViewById(R.id.tv_finished_list);
        // The completed page loads the first time it is shown.
        completedTab.performClick();              // the completed page loads when it is first shown
        await(() -> count(completed(list)) == 2);
        // The tab moves the pager to page 1 and swaps the tab colours between blue and black.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) list.findViewById(R.id.vp_content)).getCurrentItem());
        assertEquals(list.getColor(R.color.blue_textcolor), completedTab.getCurrentTextColor());
        assertEquals(list.getColor(R.color.black_textcolor), pendingTab.getCurrentTextColor());
        assertEquals("Kowloon Builders Co. | Pre-pour Concrete Check | 25 Feb 2024 14:30:00 | Rejected", describe(completed(list), 0));
        assertEquals("Swift Steelworks Ltd | Pre-pour Concrete Check | 20 Feb 2024 10:00:00 | Completed", describe(completed(list), 1));

        // Completed row 1 is the Swift Steelworks checklist, and its click starts the details with
        // checkId 9002.
        row(completed(list), 1).findViewById(R.id.rl_content).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(CheckListDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("9002", details.getStringExtra("checkId"));
    }

    @Test
    public void thePendingListPagesBy20UntilTheServerHasNoMore() throws Exception {
        // Adds 21 pending rows for form 201 with check_ids 8000 to 8020. Their apply times run
        // from 01 Jan to 21 Jan 2024 (for example, i = 0 gives "2024-01-01 08:00:00"), all older
        // than the two existing March rows. That makes 23 in all.
        for (int i = 0; i < 21; i++) {
            Map<String, String> row = new HashMap<>();
            row.put("check_id", String.valueOf(8000 + i));
            row.put("project_id", "P001");
            row.put("type_id", "201");
            row.put("type_name_en", "Pre-pour Concrete Check");
            row.put("company_id", "C02");
            row.put("apply_time", String.format("2024-01-%02d 08:00:00", i + 1));
            row.put("status", "pending");
            server.store().insertRow("checklists", row);
        }
        CheckListListActivity list = openList();
        // The first page holds 20 rows.
        await(() -> count(pending(list)) == 20);
        RecyclerView pending = pending(list);
        // Position 20 is the load-more footer. Laying it out asks for page 2, which brings the
        // last 3 rows.
        row(pending, 20);                      // the load-more row at the end asks for page 2
        await(() -> count(pending) == 23);
        // Index 22 is the oldest of the 23, the 01 Jan row, which confirms newest-first ordering
        // across pages.
        assertTrue(describe(pending, 22).contains("01 Jan 2024"));
        // Position 23 is the footer again. Page 3 brings nothing, the server's message is shown,
        // and paging stops at 23.
        row(pending, 23);                      // page 3 is past the end: the server says so and paging ends
        await(() -> "No more data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(23, count(pending));
    }

    @Test
    public void fillAFormAndSubmitItThenItShowsAsPending() throws Exception {
        CheckListListActivity list = openList();
        await(() -> count(pending(list)) == 2);
        // The right title-bar button starts the form, and the test builds it from that intent.
        list.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).performClick();
        Intent applyIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(CheckListApplyActivity.class.getName(), applyIntent.getComponent().getClassName());
        CheckListApplyActivity apply = Robolectric.buildActivity(CheckListApplyActivity.class, applyIntent).setup().get();
        RecyclerView groups = apply.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        // The form's two item groups load from the server before any row is read.
        await(() -> groups.getAdapter().getItemCount() == 2);
        assertEquals("General", text(row(groups, 0), R.id.tv_group_name));
        RecyclerView general = row(groups, 0).findViewById(com.norsavel.lib_commons.R.id.rv_list);
        RecyclerView inspection = row(groups, 1).findViewById(com.norsavel.lib_commons.R.id.rv_list);
        assertEquals("Pour location", text(row(general, 0), com.norsavel.lib_commons.R.id.tv_title));
        // Only required items show the tv_required mark.
        assertEquals(View.VISIBLE, row(general, 0).findViewById(R.id.tv_required).getVisibility());
        assertEquals("Notify the consultant 24 hours before pouring.", text(row(inspection, 3), R.id.tv_content));

        ((EditText) apply.findViewById(R.id.et_of_work_completed)).setText("30");
        ((EditText) apply.findViewById(R.id.et_supplier)).setText("Eastern Concrete");
        ((EditText) apply.findViewById(R.id.et_installer)).setText("Swift Steelworks");
        ((EditText) apply.findViewById(R.id.et_remarks)).setText("3/F slab pour");
        row(general, 1).findViewById(R.id.tv_content).performClick();
        // Entry 1 of the choice dialog is C35.
        ChecklistScreens.pickInDialog(1);
        assertEquals("C35", text(row(general, 1), R.id.tv_content));
        ((EditText) row(general, 2).findViewById(R.id.et_content)).setText("75");
        row(inspection, 1).findViewById(R.id.rb_no).performClick();
        ((EditText) row(inspection, 1).findViewById(R.id.et_add_condition)).setText("Spacers missing");

        // the pour location is required: the server says which answer is missing, nothing is kept
        apply.findViewById(R.id.submit_btn).performClick();
        // The server names the missing required answer. The screen stays open and the checklists
        // table keeps its 6 rows.
        await(() -> "Please fill in: Pour location".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());
        assertEquals(6, server.store().rows("checklists").size());

        ((EditText) row(general, 0).findViewById(R.id.et_content)).setText("Block 1 3/F slab");
        apply.findViewById(R.id.submit_btn).performClick();
        // The form finishes itself once the submit is saved.
        await(apply::isFinishing);
        // The remarks field is saved as remark, which makes it a reliable way to find the new row.
        Map<String, Object> added = rows("checklists", "remark", "3/F slab pour").get(0);
        assertEquals("pending", added.get("status"));
        assertEquals("201", added.get("type_id"));
        assertEquals("1001", added.get("user_id"));
        assertEquals("Eastern Concrete", added.get("supplier"));
        Map<String, String> answers = new HashMap<>();
        // Each answer is read as "value/remarks". An answer with no remark therefore ends in a
        // slash, as in "C35/".
        for (Map<String, Object> answer : rows("checklist_answers", "check_id", (String) added.get("check_id"))) {
            answers.put((String) answer.get("item_id"), answer.get("item_value") + "/" + answer.get("remarks"));
        }
        assertEquals("Block 1 3/F slab/", answers.get("2011"));
        assertEquals("C35/", answers.get("2012"));
        assertEquals("75/", answers.get("2013"));
        assertEquals("YES/", answers.get("2014"));
        // Choosing No on an item keeps the condition typed for it as that answer's remarks.
        assertEquals("NO/Spacers missing", answers.get("2015"));

        // The list does not reload by itself, so refresh is what brings the new checklist in as
        // the third pending row.
        list.findViewById(com.norsavel.lib_commons.R.id.refresh_btn).performClick();
        await(() -> count(pending(list)) == 3);
        // The new checklist is the newest, so it heads the pending list.
        assertTrue(describe(pending(list), 0), describe(pending(list), 0).startsWith("Kowloon Builders Co. | Pre-pour Concrete Check"));
    }

    @Test
    public void theFormAsksToLogInAgainWhenTheLoginHasExpired() throws Exception {
        CheckListListActivity list = openList();
        await(() -> count(pending(list)) == 2);
        // Issuing a new token for 1001 ends the login the app holds.
        server.store().issueToken("1001");          // signed in elsewhere: this login is over
        list.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).performClick();
        Robolectric.buildActivity(CheckListApplyActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        // The latest dialog may be some other dialog, so the wait also requires the login-again
        // text inside it.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.login_again_text) != null);
    }

    /**
     * Opens the details for a row and waits until the form type is shown, which means the details
     * request has answered.
     */
    private static CheckListDetailsActivity openDetails(CheckListListActivity list, RecyclerView page, int position) throws Exception {
        row(page, position).findViewById(R.id.rl_content).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        CheckListDetailsActivity details = Robolectric.buildActivity(CheckListDetailsActivity.class, open).setup().get();
        await(() -> !((TextView) details.findViewById(R.id.tv_checklist_type)).getText().toString().isEmpty());
        return details;
    }

    @Test
    public void anApproverApprovesOneRejectsAnotherAndTheTabsFollow() throws Exception {
        // Signs in as 1003, who may approve form 201, before the list is opened.
        TestSupport.signIn("1003", "C00");
        CheckListListActivity list = openList();
        await(() -> count(pending(list)) == 2);

        // Pending row 1 is check 9001 from Swift Steelworks.
        CheckListDetailsActivity details = openDetails(list, pending(list), 1);
        assertEquals("Pre-pour Concrete Check", ((TextView) details.findViewById(R.id.tv_checklist_type)).getText().toString());
        assertEquals("Swift Steelworks Ltd", ((TextView) details.findViewById(R.id.tv_company_name)).getText().toString());
        assertEquals("04 Mar 2024 09:15:00", ((TextView) details.findViewById(R.id.tv_apply_time)).getText().toString());
        assertEquals("Eastern Concrete", ((TextView) details.findViewById(R.id.tv_supplier)).getText().toString());
        assertEquals("40", ((TextView) details.findViewById(R.id.tv_of_work_completed)).getText().toString());
        RecyclerView groups = details.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        RecyclerView inspection = row(groups, 1).findViewById(com.norsavel.lib_commons.R.id.rv_list);
        View cover = row(inspection, 1);
        assertEquals("Rebar cover correct", text(cover, R.id.tv_child_name));
        assertTrue(((android.widget.RadioButton) cover.findViewById(R.id.rb_no)).isChecked());
        // The remark is shown after the "Remarks:" label with two spaces between.
        assertEquals("Remarks:  Cover blocks short at edge", text(cover, R.id.tv_remarks));
        ListView steps = details.findViewById(R.id.checklist_step);
        // Before any decision, the step list holds only the applicant's Applied step.
        assertEquals(1, steps.getAdapter().getCount());
        View applied = steps.getAdapter().getView(0, null, steps);
        assertEquals("David Ho", text(applied, R.id.tv_content));
        assertEquals("Applied", text(applied, R.id.tv_status));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_bottom_content).getVisibility());

        // Approving finishes the screen. The store then shows the checklist as completed, with a
        // second step of deal_type "1" by 1003.
        details.findViewById(R.id.bt_agree).performClick();
        await(details::isFinishing);
        assertEquals("completed", rows("checklists", "check_id", "9001").get(0).get("status"));
        List<Map<String, Object>> handled = rows("checklist_steps", "check_id", "9001");
        assertEquals(2, handled.size());
        assertEquals("1", handled.get(1).get("deal_type"));
        assertEquals("1003", handled.get(1).get("user_id"));

        // The list has not been refreshed, so row 0 is still check 9006.
        CheckListDetailsActivity other = openDetails(list, pending(list), 0);
        other.findViewById(R.id.bt_reject).performClick();
        Dialog reject = ShadowDialog.getLatestDialog();
        // An empty reason is refused with a toast, and 9006 stays pending.
        reject.findViewById(R.id.bt_submit).performClick();          // no reason given
        await(() -> "Please give the reason for rejecting".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pending", rows("checklists", "check_id", "9006").get(0).get("status"));
        other.findViewById(R.id.bt_reject).performClick();
        // Reopening the reject button gives a new dialog, so it is fetched again instead of
        // reusing the first.
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et_remark)).setText("Wrong concrete grade");
        again.findViewById(R.id.bt_submit).performClick();
        await(other::isFinishing);
        assertEquals("rejected", rows("checklists", "check_id", "9006").get(0).get("status"));
        // The rejection reason is stored as the remark of the second step.
        assertEquals("Wrong concrete grade", rows("checklist_steps", "check_id", "9006").get(1).get("remark"));

        list.findViewById(com.norsavel.lib_commons.R.id.refresh_btn).performClick();
        // After refresh, both decided checklists have moved to completed: 2 plus 2 gives 4.
        await(() -> count(pending(list)) == 0 && count(completed(list)) == 4);
        list.findViewById(R.id.tv_finished_list).performClick();
        // Completed is newest first, so the rejected 06 Mar checklist comes before the approved 04
        // Mar one.
        assertTrue(describe(completed(list), 0), describe(completed(list), 0).endsWith("06 Mar 2024 08:30:00 | Rejected"));
        assertTrue(describe(completed(list), 1), describe(completed(list), 1).endsWith("04 Mar 2024 09:15:00 | Completed"));
    }

    @Test
    public void onlyTheFormsApproversMayApproveAndAnUnknownChecklistSaysSo() throws Exception {
        CheckListListActivity list = openList();
        await(() -> count(pending(list)) == 2);
        // Signed in as 1001, who does not approve form 201, so the approve and reject bar stays
        // hidden.
        CheckListDetailsActivity details = openDetails(list, pending(list), 1);      // 1001 does not approve form 201
        assertEquals(View.GONE, details.findViewById(R.id.ll_bottom_content).getVisibility());

        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), CheckListDetailsActivity.class)
                .putExtra("projectId", "P001").putExtra("projectName", "Tsuen Wan Residential Tower").putExtra("checkId", "4242");
        Robolectric.buildActivity(CheckListDetailsActivity.class, unknown).setup();
        // A checkId the server does not know is reported by a toast naming it.
        await(() -> "Unknown checklist: 4242".equals(ShadowToast.getTextOfLatestToast()));
    }
}
