/*
 * Drives the CT scan screens under Robolectric, from the home tile through the guide, the block
 * and item lists, the item screen and the consultant declaration (CD) screens. Each test starts an
 * activity from an intent, waits with await for its asynchronous loads, clicks its views and then
 * checks both what the views show and the rows the server's store holds afterwards. The server and
 * a signed-in user are set up before every test. A test that switches user calls
 * TestSupport.signIn before starting the next screen, because each screen loads its data as
 * whoever is signed in at that moment.
 */
package com.norsavel.cms.jtc.f_ctscan;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_cat.CatScreens.pickDate;
import static com.norsavel.cms.jtc.f_checklist.ChecklistScreens.count;
import static com.norsavel.cms.jtc.f_checklist.ChecklistScreens.pageList;
import static com.norsavel.cms.jtc.f_checklist.ChecklistScreens.row;
import static com.norsavel.cms.jtc.f_ctscan.CtScanScreens.badge;
import static com.norsavel.cms.jtc.f_ctscan.CtScanScreens.intent;
import static com.norsavel.cms.jtc.f_ctscan.CtScanScreens.name;
import static com.norsavel.cms.jtc.f_ctscan.CtScanScreens.next;
import static com.norsavel.cms.jtc.f_ctscan.CtScanScreens.served;
import static com.norsavel.cms.jtc.f_ctscan.CtScanScreens.start;
import static com.norsavel.cms.jtc.f_ctscan.CtScanScreens.startHome;
import static com.norsavel.cms.jtc.f_ctscan.CtScanScreens.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_ctscan.activity.CTSCanBlockActivity;
import com.norsavel.cms.jtc.f_ctscan.activity.CTSCanCDApplyActivity;
import com.norsavel.cms.jtc.f_ctscan.activity.CTSCanCDDetailsActivity;
import com.norsavel.cms.jtc.f_ctscan.activity.CTSCanCDListActivity;
import com.norsavel.cms.jtc.f_ctscan.activity.CTSCanCDTypeActivity;
import com.norsavel.cms.jtc.f_ctscan.activity.CTSCanDetailsActivity1;
import com.norsavel.cms.jtc.f_ctscan.activity.CTSCanOperateActivity;
import com.norsavel.cms.jtc.f_ctscan.activity.CTSCanSummaryActivity;
import com.norsavel.cms.jtc.f_ctscan.activity.CTScanGuideActivity;
import com.norsavel.cms.jtc.f_ctscan.fragment.CTSCanBlockCompletedFragment;
import com.norsavel.cms.jtc.f_ctscan.fragment.CTSCanBlockPendingFragment;
import com.norsavel.cms.jtc.f_ctscan.fragment.CTSCanCDListCompletedFragment;
import com.norsavel.cms.jtc.f_ctscan.fragment.CTSCanCDListPendingFragment;
import com.norsavel.cms.jtc.f_ctscan.fragment.CTSCanOperateCompletedFragment;
import com.norsavel.cms.jtc.f_ctscan.fragment.CTSCanOperatePendingFragment;
import com.norsavel.cms.jtc.home.activity.DataBasePDFDActivity;
import com.norsavel.cms.jtc.home.activity.MainActivity;
import com.norsavel.cms.jtc.utils.NetApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** T1–T6: the CT scan screens as the CTC tile opens them, against the server stand-in. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class CtScanJobsTest {
    /**
     * Set in setUp, so each test gets its own server from TestSupport.server(); the record and
     * rows helpers read its store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server comes first and the sign-in second; most tests then act as user 1001 of
        // company C01 unless they sign in again.
        server = TestSupport.server();
        TestSupport.signIn("1001", "C01");
    }

    /**
     * Returns the first row of the table whose field equals value, in the store's order, or null
     * when none matches. value is the receiver of equals, so rows with a missing field are skipped
     * rather than failing.
     */
    private Map<String, Object> record(String table, String field, String value) {
        for (Map<String, Object> row : server.store().rows(table)) {
            if (value.equals(row.get(field))) {
                return row;
            }
        }
        return null;
    }

    /**
     * Like record but collects every match in store order. It gives an empty list, never null,
     * when nothing matches.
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

    /**
     * Reads a TextView of a whole activity through CtScanScreens, while the overload below reads
     * one inside a list row.
     */
    private static String text(Activity activity, int id) {
        return CtScanScreens.text(activity, id);
    }

    /**
     * Casts the view to TextView, so an id that names another kind of view fails the test with a
     * ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // ----- T1 -----

    @Test
    public void theCtcTileCountsTheItemsWaitingAndTheGuideOffersTheDeclarationOnlyWithThePower() throws Exception {
        MainActivity home = startHome();
        // The badge is filled in once the counts arrive from the server, so the exact value is
        // only checked after it appears.
        await(() -> badge(tile(home, "CTC")) != null);
        assertEquals("2", badge(tile(home, "CTC")));     // 4001 to submit, 4004 returned to 1001
        tile(home, "CTC").performClick();
        // next returns the intent the click tried to start; the activity is then started by hand
        // from that intent.
        Intent open = next(home);
        assertEquals(CTScanGuideActivity.class.getName(), open.getComponent().getClassName());

        CTScanGuideActivity guide = start(CTScanGuideActivity.class, open);
        RecyclerView tiles = guide.findViewById(R.id.rv_list_view);
        // The guide fills its tiles asynchronously, so the test waits for both before reading
        // them.
        await(() -> count(tiles) == 2);
        assertEquals("CT Scan", name(row(tiles, 0).findViewById(R.id.iv_icon)));
        assertEquals("Consultant declaration", name(row(tiles, 1).findViewById(R.id.iv_icon)));
        row(tiles, 0).findViewById(R.id.ll_content).performClick();
        Intent blocks = next(guide);
        assertEquals(CTSCanBlockActivity.class.getName(), blocks.getComponent().getClassName());
        assertEquals("P001", blocks.getStringExtra("projectId"));
        row(tiles, 1).findViewById(R.id.ll_content).performClick();
        Intent declarations = next(guide);
        assertEquals(CTSCanCDTypeActivity.class.getName(), declarations.getComponent().getClassName());
        assertEquals(CtScanScreens.PROJECT, declarations.getStringExtra("projectName"));
        // Opening either tile leaves the guide open for user 1001, unlike the plain case below.
        assertFalse(guide.isFinishing());

        // without the CTSCAN-CD-APPLY power: straight on to the blocks
        TestSupport.signIn("1002", "C01");
        // The same intent as before is reused, so only the signed-in user differs between the two
        // guides.
        CTScanGuideActivity plain = start(CTScanGuideActivity.class, open);
        // Without the power the guide forwards to the blocks at once and finishes itself; waiting
        // on isFinishing makes sure that forward has happened before next is read.
        await(plain::isFinishing);
        Intent straight = next(plain);
        assertEquals(CTSCanBlockActivity.class.getName(), straight.getComponent().getClassName());
        assertEquals("P001", straight.getStringExtra("projectId"));
        assertEquals(CtScanScreens.PROJECT, straight.getStringExtra("projectName"));
    }

    // ----- T2 -----

    /** A block row as "title | ongoing, submitted, confirmed, returned, N/A". */
    private static String counts(View row) {
        // Joins the five count fields in a fixed order, so a swapped binding between two counts
        // shows up as a wrong string.
        return text(row, com.norsavel.lib_commons.R.id.tv_title) + " | " + text(row, R.id.tv_ongoing) + ", "
                + text(row, R.id.tv_submitted) + ", " + text(row, R.id.tv_confirmed) + ", " + text(row, R.id.tv_returned)
                + ", " + text(row, R.id.tv_na);
    }

    /** A block row of the block list: its counts, then "| status | date". */
    private static String block(View row) {
        // Extends counts with the status and date fields that only the block list rows carry; the
        // summary rows are read with counts alone.
        return counts(row) + " | " + text(row, R.id.tv_status) + " | " + text(row, R.id.tv_date);
    }

    @Test
    public void theBlocksArePagedPendingAndCompletedAndTheSummaryCountsEachBlock() throws Exception {
        CTSCanBlockActivity blocks = start(CTSCanBlockActivity.class, intent(CTSCanBlockActivity.class));
        assertEquals(CtScanScreens.PROJECT, text(blocks, R.id.tv_project_name));
        RecyclerView pending = pageList(blocks, CTSCanBlockPendingFragment.class);
        // The first page holds 20 blocks; the twenty-first position is the load-more row.
        await(() -> count(pending) == 20);
        assertEquals("Block 1 / 12/F | Ongoing: 1, Submitted: 1, Confirmed: 1, Returned: 1, N/A: 1 | Ongoing"
                + " | Created on :20 May 2024 09:00:00", block(row(pending, 0)));
        assertEquals("Block 1 / 11/F | Ongoing: 1, Submitted: 0, Confirmed: 0, Returned: 0, N/A: 0 | Ongoing"
                + " | Created on :29 Apr 2024 09:00:00", block(row(pending, 1)));
        row(pending, 20);                                   // the load-more row asks for page 2
        // Page two adds 2 more blocks, giving 22 in all.
        await(() -> count(pending) == 22);
        assertEquals("Block 2 / 2/F", text(row(pending, 20), com.norsavel.lib_commons.R.id.tv_title));
        assertEquals("Block 2 / 1/F", text(row(pending, 21), com.norsavel.lib_commons.R.id.tv_title));

        blocks.findViewById(R.id.tv_finished_list).performClick();
        RecyclerView completed = pageList(blocks, CTSCanBlockCompletedFragment.class);
        await(() -> count(completed) == 2);
        assertEquals("Block 2 / G/F | Ongoing: 0, Submitted: 0, Confirmed: 1, Returned: 0, N/A: 1 | Confirmed"
                + " | Created on :15 Mar 2024 09:00:00", block(row(completed, 0)));
        assertEquals("Block 1 / G/F", text(row(completed, 1), com.norsavel.lib_commons.R.id.tv_title));

        // The pending list is still reachable after the tab switch, so its first row can be
        // clicked here.
        row(pending, 0).findViewById(R.id.rl_content).performClick();
        Intent operate = next(blocks);
        assertEquals(CTSCanOperateActivity.class.getName(), operate.getComponent().getClassName());
        assertEquals("701", operate.getStringExtra("applyId"));
        assertEquals("P001", operate.getStringExtra("projectId"));

        // the summary, as the block list's (hidden) record button would open it
        CTSCanSummaryActivity summary = start(CTSCanSummaryActivity.class, intent(CTSCanSummaryActivity.class));
        ListView list = summary.findViewById(R.id.lv_summary);
        // The summary lists every block on one page: the 22 pending blocks plus the 2 completed
        // ones give 24 rows. That is why its last row, index 23, is the last completed block.
        await(() -> list.getAdapter().getCount() == 24);
        // getView with a null convertView binds a row for this call, so it can be read without the
        // list being laid out.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Block 1 / 12/F | Ongoing: 1, Submitted: 1, Confirmed: 1, Returned: 1, N/A: 1", counts(first));
        assertEquals("Block 1 / G/F", text(list.getAdapter().getView(23, null, list), com.norsavel.lib_commons.R.id.tv_title));
        // Clicking the first summary row opens the same block, apply id 701, as its row in the
        // block list.
        list.performItemClick(first, 0, 0);
        assertEquals("701", next(summary).getStringExtra("applyId"));
    }

    @Test
    public void afterAPullToRefreshTheBlockListStillLoadsItsNextPage() throws Exception {
        CTSCanBlockActivity blocks = start(CTSCanBlockActivity.class, intent(CTSCanBlockActivity.class));
        RecyclerView pending = pageList(blocks, CTSCanBlockPendingFragment.class);
        await(() -> count(pending) == 20);
        row(pending, 20);
        await(() -> count(pending) == 22);
        // The pending fragment is found among the activity's fragments and its onRefresh is called
        // directly, as a pull-down would.
        for (Fragment page : blocks.getSupportFragmentManager().getFragments()) {
            if (page instanceof CTSCanBlockPendingFragment) {
                ((CTSCanBlockPendingFragment) page).onRefresh();   // pulled down
            }
        }
        // After the refresh the list drops back to page one, 20 rows, before load-more is tried
        // again.
        await(() -> count(pending) == 20);
        row(pending, 20);                                   // the load-more row asks for page 2 again
        // Reaching 22 again shows the refresh restarted paging from page one instead of asking for
        // a page beyond the last.
        await(() -> count(pending) == 22);
    }

    // ----- T3 -----

    /** An item row as "order | title | authority | status". */
    private static String item(RecyclerView list, int position) {
        // Reads the order number, title, authority and status of one item row, so each check
        // covers the whole row.
        View row = row(list, position);
        return text(row, R.id.tv_order_num) + " | " + text(row, com.norsavel.lib_commons.R.id.tv_title) + " | "
                + text(row, R.id.tv_name) + " | " + text(row, R.id.tv_status);
    }

    private static CTSCanOperateActivity openBlock() throws InterruptedException {
        // Block 701 is opened directly, without going through the block list.
        CTSCanOperateActivity operate = start(CTSCanOperateActivity.class, intent(CTSCanOperateActivity.class).putExtra("applyId", "701"));
        // Block 701 holds five items, one per status, so the helper returns only once all of them
        // are bound.
        await(() -> count(pageList(operate, CTSCanOperatePendingFragment.class)) == 5);
        return operate;
    }

    /** The item screen as its row in the block's list opens it, once its details are shown. */
    private static CTSCanDetailsActivity1 openItem(String uid, String companyId, String checkId) throws Exception {
        // Signs in before starting so the item screen loads as this user, which decides the
        // buttons it shows.
        TestSupport.signIn(uid, companyId);
        CTSCanDetailsActivity1 details = start(CTSCanDetailsActivity1.class, intent(CTSCanDetailsActivity1.class)
                .putExtra("applyId", "701").putExtra("checkId", checkId));
        // An empty description means the details have not arrived yet.
        await(() -> !text(details, R.id.tv_item_description).isEmpty());
        return details;
    }

    private static List<String> buttons(Activity details) {
        List<String> shown = new ArrayList<>();
        // ids and names are parallel arrays, so the returned list is always in the order submit,
        // confirm, return, limited to the visible buttons.
        int[] ids = {R.id.bt_submit, R.id.bt_confirm, R.id.bt_return};
        String[] names = {"submit", "confirm", "return"};
        for (int i = 0; i < ids.length; i++) {
            if (details.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                shown.add(names[i]);
            }
        }
        return shown;
    }

    /** A step row as "state name | description". */
    private static String step(Activity details, int position) {
        ListView steps = details.findViewById(R.id.step_list);
        View row = steps.getAdapter().getView(position, null, steps);
        // The state and the name are joined with a single space; any further spaces come from the
        // bound name text itself.
        return text(row, R.id.left_states) + " " + text(row, R.id.left_name) + " | " + text(row, R.id.right_text);
    }

    @Test
    public void anItemIsSubmittedWithItsDocumentsAndTheConsultantConfirmsOneAndReturnsAnother() throws Exception {
        CTSCanOperateActivity operate = openBlock();
        RecyclerView items = pageList(operate, CTSCanOperatePendingFragment.class);
        // The five rows cover Ongoing, Submitted, Confirmed, Returned and N/A in order-number
        // order.
        assertEquals("1 | Rebar cover to slab soffit | BD | Ongoing", item(items, 0));
        assertEquals("2 | Cast-in conduits before concreting | EMSD | Submitted", item(items, 1));
        assertEquals("3 | Waterproofing membrane at roof | BD | Confirmed", item(items, 2));
        assertEquals("4 | Fire stopping at service openings | FSD | Returned", item(items, 3));
        assertEquals("5 | Gas pipe sleeves | GU | N/A", item(items, 4));
        // the filter drawer: submitted ones only, then all again
        operate.findViewById(R.id.tv_filter).performClick();
        // Picks the Submitted filter in the drawer; the drawer's own submit button applies it.
        operate.findViewById(R.id.tv_submitted).performClick();
        operate.findViewById(R.id.bt_submit).performClick();
        await(() -> count(items) == 1);
        assertEquals("2 | Cast-in conduits before concreting | EMSD | Submitted", item(items, 0));
        operate.findViewById(R.id.tv_filter).performClick();
        // Reset clears the filter, and applying it brings back all five items.
        operate.findViewById(R.id.bt_reset).performClick();
        operate.findViewById(R.id.bt_submit).performClick();
        await(() -> count(items) == 5);
        row(items, 0).findViewById(R.id.rl_content).performClick();
        Intent open = next(operate);
        assertEquals(CTSCanDetailsActivity1.class.getName(), open.getComponent().getClassName());
        assertEquals("4001", open.getStringExtra("checkId"));
        assertEquals("701", open.getStringExtra("applyId"));

        // the person dealing with it: its details and documents, then a submit
        CTSCanDetailsActivity1 details = start(CTSCanDetailsActivity1.class, open);
        await(() -> "Rebar cover to slab soffit".equals(text(details, R.id.tv_item_description)));
        assertEquals("Ongoing", text(details, R.id.tv_status));
        assertEquals("BD", text(details, R.id.tv_authority));
        assertEquals("Alice Chan", text(details, R.id.tv_deal_user_name));
        assertEquals("10 Jun 2024", text(details, R.id.tv_fixed_date));
        // While the item is Ongoing, user 1001 sees only submit.
        assertEquals(List.of("submit"), buttons(details));
        RecyclerView documents = details.findViewById(R.id.rv_document);
        assertEquals(2, count(documents));
        assertEquals("Cover scan report.pdf", text(row(documents, 0), R.id.tv_doc));
        assertEquals("Set start date", text(row(documents, 0), R.id.tv_start_date));
        row(documents, 0).findViewById(R.id.tv_to_pdf).performClick();
        Intent pdf = next(details);
        assertEquals(DataBasePDFDActivity.class.getName(), pdf.getComponent().getClassName());
        // The viewer path is NetApi.PDF_CATALOG_PATH_2 followed by the document's stored url, here
        // /filedev/ctscan/4001_cover_scan.pdf.
        assertEquals(NetApi.PDF_CATALOG_PATH_2 + "/filedev/ctscan/4001_cover_scan.pdf", pdf.getStringExtra("path"));
        assertEquals("0", pdf.getStringExtra("flag"));
        // ISO_8859_1 turns every byte into exactly one char, so the PDF's binary bytes survive
        // decoding and its text markers can be searched.
        String served = new String(served(pdf.getStringExtra("path"), "application/pdf"), StandardCharsets.ISO_8859_1);
        assertTrue(served.startsWith("%PDF-") && served.contains("(Cover scan report.pdf) Tj"));
        // Deleting the second document changes only the screen's list at this point; the store
        // keeps one document only after the submit sends it.
        row(documents, 1).findViewById(R.id.iv_pdf_del).performClick();
        assertEquals(1, count(documents));
        // The month argument counts from zero: 2024, 5, 3 shows as 03 Jun 2024 and is stored as
        // 2024-06-03.
        pickDate(row(documents, 0).findViewById(R.id.tv_start_date), 2024, 5, 3);
        assertEquals("03 Jun 2024", text(row(documents, 0), R.id.tv_start_date));
        ((EditText) details.findViewById(R.id.et_remark)).setText("Cover 30 mm all round.");
        details.findViewById(R.id.bt_submit).performClick();
        // The screen finishes once the server accepts the submit, so the store can be read right
        // after.
        await(details::isFinishing);
        // The submit moves item 4001 from status "-1", as the refused submit in a later test
        // leaves it, to "0". It also hands the item to user 1006, the consultant who confirms it
        // next.
        Map<String, Object> submitted = record("ctscan_records", "check_id", "4001");
        assertEquals("0", submitted.get("status"));
        assertEquals("Cover 30 mm all round.", submitted.get("description"));
        assertEquals("1006", submitted.get("responsible_ids"));
        List<Map<String, Object>> kept = rows("ctscan_documents", "check_id", "4001");
        assertEquals(1, kept.size());
        assertEquals("/filedev/ctscan/4001_cover_scan.pdf", kept.get(0).get("url"));
        assertEquals("2024-06-03", kept.get(0).get("date"));

        // the consultant confirms it
        CTSCanDetailsActivity1 check = openItem("1006", "C03", "4001");
        assertEquals("Submitted", text(check, R.id.tv_status));
        assertEquals(List.of("confirm", "return"), buttons(check));
        assertEquals("Submitted Alice Chan  Project Manager | Cover 30 mm all round.", step(check, 0));
        check.findViewById(R.id.bt_confirm).performClick();
        await(check::isFinishing);
        // Confirming moves the status from "0" to "1".
        assertEquals("1", record("ctscan_records", "check_id", "4001").get("status"));

        // and returns another with the reason
        CTSCanDetailsActivity1 other = openItem("1006", "C03", "4002");
        ((EditText) other.findViewById(R.id.et_remark)).setText("Conduit at grid 3 is missing.");
        other.findViewById(R.id.bt_return).performClick();
        await(other::isFinishing);
        Map<String, Object> returned = record("ctscan_records", "check_id", "4002");
        // A return sets status "2" and hands the item back to user 1001.
        assertEquals("2", returned.get("status"));
        assertEquals("1001", returned.get("responsible_ids"));
        CTSCanDetailsActivity1 back = openItem("1001", "C01", "4002");
        assertEquals("Returned", text(back, R.id.tv_status));
        assertEquals(List.of("submit"), buttons(back));
        // Step 1 is the return, after the submit at step 0, and it carries the reason typed above.
        assertEquals("Returned Frank Ng  Consultant | Conduit at grid 3 is missing.", step(back, 1));

        // the block's list follows
        operate.findViewById(com.norsavel.lib_commons.R.id.refresh_btn).performClick();
        await(() -> item(items, 0).endsWith("Confirmed"));
        // Item 2 was Submitted in the first load and shows Returned after the consultant's return.
        assertEquals("2 | Cast-in conduits before concreting | EMSD | Returned", item(items, 1));
    }

    @Test
    public void theFinishedTabOfABlockListsItsConfirmedItems() throws Exception {
        CTSCanOperateActivity operate = openBlock();
        operate.findViewById(R.id.tv_finished_list).performClick();
        // Of the five items only the Confirmed one is in the finished tab.
        await(() -> count(pageList(operate, CTSCanOperateCompletedFragment.class)) == 1);
        assertEquals("3 | Waterproofing membrane at roof | BD | Confirmed",
                item(pageList(operate, CTSCanOperateCompletedFragment.class), 0));
    }

    @Test
    public void theItemScreenShowsWhyTheServerRefusesAnAction() throws Exception {
        // a submit needs the start date of each document
        CTSCanDetailsActivity1 details = openItem("1001", "C01", "4001");
        details.findViewById(R.id.bt_submit).performClick();
        // No start date has been set on the documents, and the server's refusal is shown as a
        // toast while the screen stays open.
        await(() -> "Please set the start date of every document".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
        // The refused submit leaves item 4001 at status "-1".
        assertEquals("-1", record("ctscan_records", "check_id", "4001").get("status"));

        // a return needs the reason
        CTSCanDetailsActivity1 check = openItem("1006", "C03", "4002");
        check.findViewById(R.id.bt_return).performClick();
        await(() -> "Please enter the reason for returning it".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(check.isFinishing());
        assertEquals("0", record("ctscan_records", "check_id", "4002").get("status"));

        // an item that is not there
        TestSupport.signIn("1001", "C01");
        // Check id 4999 matches no item, and the server's message is shown as a toast.
        start(CTSCanDetailsActivity1.class, intent(CTSCanDetailsActivity1.class).putExtra("applyId", "701").putExtra("checkId", "4999"));
        await(() -> "Unknown scan item: 4999".equals(ShadowToast.getTextOfLatestToast()));

        // a login elsewhere: the saved token no longer holds
        server.store().issueToken("1001");
        start(CTSCanDetailsActivity1.class, intent(CTSCanDetailsActivity1.class).putExtra("applyId", "701").putExtra("checkId", "4001"));
        // Both conditions are needed: the latest dialog must exist and be the login-again dialog
        // rather than any other one.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.login_again_text) != null);
    }

    // ----- T4 -----

    /** A CD row as "type | company | time | status". */
    private static String cd(RecyclerView list, int position) {
        View row = row(list, position);
        // Reads type, company, time and status of one CD row.
        return text(row, com.norsavel.lib_commons.R.id.tv_title) + " | " + text(row, R.id.tv_company) + " | "
                + text(row, R.id.tv_time) + " | " + text(row, R.id.tv_status);
    }

    private static CTSCanCDListActivity openDeclarations() throws InterruptedException {
        CTSCanCDListActivity list = start(CTSCanCDListActivity.class, intent(CTSCanCDListActivity.class)
                .putExtra("typeId", "1").putExtra("typeName", "结构工程").putExtra("typeNameEn", "Structural works"));
        // Returns as soon as count can read the pending list; each caller then waits for the exact
        // count it expects.
        await(() -> count(pageList(list, CTSCanCDListPendingFragment.class)) >= 0);
        return list;
    }

    @Test
    public void aCdTypeListsItsPendingAndCompletedDeclarations() throws Exception {
        CTSCanCDTypeActivity types = start(CTSCanCDTypeActivity.class, intent(CTSCanCDTypeActivity.class));
        RecyclerView typeList = types.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        // Two CD types are offered, each opening its own list.
        await(() -> count(typeList) == 2);
        assertEquals("Structural works", text(row(typeList, 0), R.id.tv_type));
        assertEquals("Building services", text(row(typeList, 1), R.id.tv_type));
        row(typeList, 0).findViewById(R.id.rl_content).performClick();
        Intent open = next(types);
        assertEquals(CTSCanCDListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("typeId"));
        assertEquals("Structural works", open.getStringExtra("typeNameEn"));

        CTSCanCDListActivity list = start(CTSCanCDListActivity.class, open);
        RecyclerView pending = pageList(list, CTSCanCDListPendingFragment.class);
        await(() -> count(pending) == 2);
        // Pending rows are newest first: 02 May before 28 Apr.
        assertEquals("Structural works | Kowloon Builders Co. | 02 May 2024 09:30:00 | Under approval", cd(pending, 0));
        assertEquals("Structural works | Kowloon Builders Co. | 28 Apr 2024 15:00:00 | Under approval", cd(pending, 1));
        list.findViewById(R.id.tv_finished_list).performClick();
        RecyclerView completed = pageList(list, CTSCanCDListCompletedFragment.class);
        await(() -> count(completed) == 2);
        assertEquals("Structural works | Kowloon Builders Co. | 12 Mar 2024 10:00:00 | Completed", cd(completed, 0));
        assertEquals("Structural works | Kowloon Builders Co. | 05 Mar 2024 08:45:00 | Rejected", cd(completed, 1));

        row(pending, 0).findViewById(R.id.rl_content).performClick();
        Intent details = next(list);
        assertEquals(CTSCanCDDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("8001", details.getStringExtra("checkId"));
        // The title bar's right menu opens a new application for the same type, carrying its id
        // and names on.
        list.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).performClick();
        Intent apply = next(list);
        assertEquals(CTSCanCDApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("1", apply.getStringExtra("typeId"));
        assertEquals("Structural works", apply.getStringExtra("typeNameEn"));
    }

    // ----- T5 -----

    private static CTSCanCDApplyActivity openApplication() throws InterruptedException {
        CTSCanCDApplyActivity apply = start(CTSCanCDApplyActivity.class, intent(CTSCanCDApplyActivity.class)
                .putExtra("typeId", "1").putExtra("typeName", "结构工程").putExtra("typeNameEn", "Structural works"));
        ExpandableListView conditions = apply.findViewById(R.id.el_condition_list);
        // The two condition groups arriving is the sign that the application screen has loaded.
        await(() -> conditions.getExpandableListAdapter().getGroupCount() == 2);
        TestSupport.awaitAnswers();     // the blocks, which the block list offers once they are in
        return apply;
    }

    /** A condition row of the application, bound as the list shows it. */
    private static View condition(CTSCanCDApplyActivity apply, int group, int child) {
        ExpandableListView conditions = apply.findViewById(R.id.el_condition_list);
        // Each call asks the adapter to bind with a null convertView; the caller keeps the
        // returned view when several actions must hit the same row.
        return conditions.getExpandableListAdapter().getChildView(group, child, false, null, conditions);
    }

    /** Types a condition's remark; the row keeps it when the field loses focus. */
    private static void remark(View condition, String text) {
        // The remark field belongs to the given row, so several conditions can each hold their own
        // remark.
        EditText remark = condition.findViewById(R.id.et_add_condition);
        remark.setText(text);
        // setText alone does not move focus under Robolectric, so the focus listener is called
        // directly with hasFocus false.
        remark.getOnFocusChangeListener().onFocusChange(remark, false);
    }

    private static void pickBlock(CTSCanCDApplyActivity apply, String block) {
        apply.findViewById(R.id.tv_block).performClick();
        // The block picker opens as a dialog, and the latest dialog is taken as that picker.
        ListView blocks = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        ListAdapter adapter = blocks.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared through String.valueOf, so the dialog must show the same text as
            // the name passed in.
            if (block.equals(String.valueOf(adapter.getItem(i)))) {
                // The view is passed as null; the click is matched by position alone.
                blocks.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test when the block is not offered, instead of leaving the application without
        // a block.
        throw new AssertionError(block + " is not offered");
    }

    @Test
    public void aCdIsAppliedForWithItsConditionsBlockAndInspectionAndShowsAsPending() throws Exception {
        CTSCanCDApplyActivity apply = openApplication();
        ExpandableListAdapter conditions = ((ExpandableListView) apply.findViewById(R.id.el_condition_list)).getExpandableListAdapter();
        ExpandableListView view = apply.findViewById(R.id.el_condition_list);
        assertEquals("工地情况", text(conditions.getGroupView(0, true, null, view), R.id.tv_group_name));   // in English too
        assertEquals("Materials are on site", text(condition(apply, 0, 1), R.id.tv_child_name));
        // Each condition starts answered yes before the test changes it.
        assertTrue(((RadioButton) condition(apply, 0, 1).findViewById(R.id.rb_yes)).isChecked());
        // One bound view is kept so the no answer, the remark and the date all go to the same row.
        View late = condition(apply, 0, 1);
        late.findViewById(R.id.rb_no).performClick();
        remark(late, "Rebar delivery is late");
        // Month 6 counts from zero, so the date is sent as 2024-07-15.
        pickDate(late.findViewById(R.id.tv_select_date), 2024, 6, 15);
        condition(apply, 1, 0).findViewById(R.id.rb_na).performClick();
        pickBlock(apply, "Block 2");
        assertEquals("Block 2", text(apply, R.id.tv_block));
        // This choice is what makes inspection_times "2" in the record.
        apply.findViewById(R.id.tv_seconed).performClick();
        ((EditText) apply.findViewById(R.id.et_remarks)).setText("Rebar supplier on strike.");
        // The declaration switch has to be turned on, or the submit sends nothing, as the next
        // test shows.
        apply.findViewById(R.id.tv_switch_flag).performClick();
        apply.findViewById(R.id.submit_btn).performClick();
        await(apply::isFinishing);

        // The new CD is looked up by check id 8007, the id the test expects the store to give it.
        Map<String, Object> added = record("ctscan_cds", "check_id", "8007");
        assertEquals("P001", added.get("project_id"));
        assertEquals("1", added.get("type_id"));
        assertEquals("1001", added.get("user_id"));
        assertEquals("C01", added.get("company_id"));
        assertEquals("Block 2", added.get("block_info"));
        assertEquals("2", added.get("inspection_times"));
        assertEquals("Rebar supplier on strike.", added.get("remark"));
        assertEquals("0", added.get("status"));
        String answers = (String) added.get("condition_list");
        // The answers are sent as one JSON string; each condition is matched as a substring, so
        // the order of the three in it does not matter.
        assertTrue(answers, answers.contains("{\"condition_id\":\"11\",\"remarks\":\"\",\"flatStatus\":\"0\",\"date\":\"\"}"));
        // The row answered no carries its remark, flatStatus "2" and the date picked above.
        assertTrue(answers, answers.contains("{\"condition_id\":\"12\",\"remarks\":\"Rebar delivery is late\",\"flatStatus\":\"2\",\"date\":\"2024-07-15\"}"));
        assertTrue(answers, answers.contains("{\"condition_id\":\"13\",\"remarks\":\"\",\"flatStatus\":\"1\",\"date\":\"\"}"));

        CTSCanCDListActivity list = openDeclarations();
        RecyclerView pending = pageList(list, CTSCanCDListPendingFragment.class);
        // The new CD joins the two pending ones, giving three, at the top.
        await(() -> count(pending) == 3);
        assertTrue(cd(pending, 0), cd(pending, 0).startsWith("Structural works | Kowloon Builders Co. | "));
        assertTrue(cd(pending, 0), cd(pending, 0).endsWith(" | Under approval"));
        row(pending, 0).findViewById(R.id.rl_content).performClick();
        assertEquals("8007", next(list).getStringExtra("checkId"));
    }

    @Test
    public void aCdApplicationNeedsTheDeclarationABlockAndTheDateOfEachUnmetCondition() throws Exception {
        CTSCanCDApplyActivity apply = openApplication();
        // not declared: nothing is sent
        apply.findViewById(R.id.submit_btn).performClick();
        // Nothing is expected to happen, so there is nothing to await; a short pause and an idle
        // of the main looper let any reply land before checking that no toast appeared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.tv_switch_flag).performClick();
        apply.findViewById(R.id.submit_btn).performClick();
        // With the declaration on but no block chosen, the screen asks for the block.
        await(() -> "Please choose the block".equals(ShadowToast.getTextOfLatestToast()));

        pickBlock(apply, "Block 1");
        // A no answer without a date blocks the submit.
        condition(apply, 0, 0).findViewById(R.id.rb_no).performClick();
        apply.findViewById(R.id.submit_btn).performClick();
        await(() -> "Please set the expected completion date of each condition not met".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());
        // None of the refused submits created CD 8007.
        assertNull(record("ctscan_cds", "check_id", "8007"));

        // someone without the power in the project
        TestSupport.signIn("1002", "C01");
        // User 1002 can fill in the form, but the server refuses the application and no CD is
        // added.
        CTSCanCDApplyActivity other = openApplication();
        pickBlock(other, "Block 1");
        other.findViewById(R.id.tv_switch_flag).performClick();
        other.findViewById(R.id.submit_btn).performClick();
        await(() -> "You cannot apply for a consultant declaration in this project".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(record("ctscan_cds", "check_id", "8007"));
    }

    // ----- T6 -----

    private static CTSCanCDDetailsActivity openDeclaration(String uid, String companyId, String checkId) throws Exception {
        TestSupport.signIn(uid, companyId);
        // Signs in first, since who is signed in decides whether the agree and reject buttons
        // show.
        CTSCanCDDetailsActivity details = start(CTSCanCDDetailsActivity.class, intent(CTSCanCDDetailsActivity.class).putExtra("checkId", checkId));
        // The step list filling in is the sign that the details have loaded.
        await(() -> ((ListView) details.findViewById(R.id.checklist_step)).getAdapter().getCount() > 0);
        return details;
    }

    @Test
    public void theConsultantAgreesToOneCdAndRejectsAnotherWithTheReason() throws Exception {
        CTSCanCDDetailsActivity own = openDeclaration("1001", "C01", "8001");
        assertEquals(CtScanScreens.PROJECT, text(own, R.id.tv_project_name));
        assertEquals("Structural works", text(own, R.id.tv_checklist_type));
        assertEquals("Kowloon Builders Co.", text(own, R.id.tv_company_name));
        assertEquals("02 May 2024 09:30:00", text(own, R.id.tv_apply_time));
        assertEquals("Block 1", text(own, R.id.tv_block));
        assertEquals("1st inspection", text(own, R.id.tv_inspection));
        assertEquals("Hoist out of service for two days.", text(own, R.id.tv_remark));
        ExpandableListView conditions = own.findViewById(R.id.checklist_conditon_list);
        // Child 1 of group 0 is the unmet condition; its result, date and remark are shown only on
        // such a row.
        View unmet = conditions.getExpandableListAdapter().getChildView(0, 1, false, null, conditions);
        assertEquals("Materials are on site | NO | 10 May 2024 | Rebar delivery late", text(unmet, R.id.tv_condition) + " | "
                + text(unmet, R.id.tv_result) + " | " + text(unmet, R.id.tv_date) + " | " + text(unmet, R.id.tv_add_remark));
        // The applicant, user 1001, does not get the agree and reject buttons.
        assertEquals(View.GONE, own.findViewById(R.id.ll_bottom_content).getVisibility());

        CTSCanCDDetailsActivity agree = openDeclaration("1006", "C03", "8001");
        assertEquals(View.VISIBLE, agree.findViewById(R.id.ll_bottom_content).getVisibility());
        agree.findViewById(R.id.bt_agree).performClick();
        await(agree::isFinishing);
        // Agreeing moves CD 8001 from pending to status "1".
        assertEquals("1", record("ctscan_cds", "check_id", "8001").get("status"));

        // a rejection needs its reason
        CTSCanCDDetailsActivity second = openDeclaration("1006", "C03", "8002");
        // An empty reason is refused and CD 8002 stays at status "0" until a reason is given.
        reject(second, "");
        await(() -> "Please enter the reason for rejecting it".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
        assertEquals("0", record("ctscan_cds", "check_id", "8002").get("status"));
        reject(second, "A second inspection after rain is not needed.");
        await(second::isFinishing);
        assertEquals("2", record("ctscan_cds", "check_id", "8002").get("status"));

        CTSCanCDDetailsActivity done = openDeclaration("1001", "C01", "8002");
        ListView steps = done.findViewById(R.id.checklist_step);
        // Step 1 is the consultant's decision, after the application at step 0.
        View decision = steps.getAdapter().getView(1, null, steps);
        assertEquals("Frank Ng | Rejected | A second inspection after rain is not needed.", text(decision, R.id.tv_content) + " | "
                + text(decision, R.id.tv_status) + " | " + text(decision, R.id.tv_rejectreason));

        // the lists follow
        CTSCanCDListActivity list = openDeclarations();
        list.findViewById(R.id.tv_finished_list).performClick();
        RecyclerView completed = pageList(list, CTSCanCDListCompletedFragment.class);
        // Completed now holds its two earlier CDs plus 8001 and 8002, giving four, and pending is
        // left empty.
        await(() -> count(completed) == 4);
        assertEquals("Structural works | Kowloon Builders Co. | 02 May 2024 09:30:00 | Completed", cd(completed, 0));
        assertEquals("Structural works | Kowloon Builders Co. | 28 Apr 2024 15:00:00 | Rejected", cd(completed, 1));
        assertEquals(0, count(pageList(list, CTSCanCDListPendingFragment.class)));
    }

    /** Rejects a CD through its reject dialog, with that reason. */
    private static void reject(CTSCanCDDetailsActivity details, String reason) {
        // The latest dialog after the click is taken as the reject dialog.
        details.findViewById(R.id.bt_reject).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_remark)).setText(reason);
        // Its submit sends the reason even when empty, so the server's refusal can be checked.
        dialog.findViewById(R.id.bt_submit).performClick();
    }
}
