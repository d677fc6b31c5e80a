/*
 * Drives the CAT screens under Robolectric against a StubServer, whose in-memory store both seeds
 * what the screens load and records what they send. Each test signs in a user through TestSupport
 * and builds an activity from an intent carrying the project extras. It then clicks views or uses
 * the CatScreens and ChecklistScreens helpers, and waits with await for asynchronous loads before
 * asserting. When a screen starts another, the test reads the started Intent, builds the target
 * activity from it, and hands that activity's result back with receiveResult, because Robolectric
 * only records started activities and never runs them. Assertions cover both what views show and
 * the rows written to cat_records, cat_forms, cat_steps and cat_consultant.
 */
package com.norsavel.cms.jtc.f_cat;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_cat.CatScreens.act;
import static com.norsavel.cms.jtc.f_cat.CatScreens.addPhotoFromAlbum;
import static com.norsavel.cms.jtc.f_cat.CatScreens.pickDate;
import static com.norsavel.cms.jtc.f_cat.CatScreens.pickFromList;
import static com.norsavel.cms.jtc.f_cat.CatScreens.pickPersons;
import static com.norsavel.cms.jtc.f_checklist.ChecklistScreens.count;
import static com.norsavel.cms.jtc.f_checklist.ChecklistScreens.pageList;
import static com.norsavel.cms.jtc.f_checklist.ChecklistScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_cat.activity.CATAddChecklistActivity;
import com.norsavel.cms.jtc.f_cat.activity.CATAddFormActivity1;
import com.norsavel.cms.jtc.f_cat.activity.CATAddFormActivity2;
import com.norsavel.cms.jtc.f_cat.activity.CATApplyActivity;
import com.norsavel.cms.jtc.f_cat.activity.CATChecklistNoItemDeatilsActivity;
import com.norsavel.cms.jtc.f_cat.activity.CATConsultantDetailsActivity;
import com.norsavel.cms.jtc.f_cat.activity.CATDetailsActivity;
import com.norsavel.cms.jtc.f_cat.activity.CATListActivity;
import com.norsavel.cms.jtc.f_cat.activity.ConsultantActivity;
import com.norsavel.cms.jtc.f_cat.bean.CATAddChecklistSaveBean;
import com.norsavel.cms.jtc.f_cat.bean.CATPersonBean;
import com.norsavel.cms.jtc.f_cat.fragment.CATListCompletedFragment;
import com.norsavel.cms.jtc.f_cat.fragment.CATListPendingFragment;
import com.norsavel.cms.jtc.f_checklist.activity.CheckListDetailsActivity;
import com.norsavel.cms.jtc.utils.Config;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** K1–K5: the CAT screens as the CAT tile opens them, against the server stand-in. */
@RunWith(AppTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1400dp")
public class CatJobsTest {
    /**
     * Project name sent as the projectName extra alongside projectId "P001" on every intent that
     * intent() builds.
     */
    private static final String PROJECT = "Tsuen Wan Residential Tower";
    /**
     * Replaced before each test by setUp. Its store() reads rows by table name and inserts new
     * ones, so tests can seed data and check what the screens sent.
     */
    private StubServer server;

    /**
     * Every test starts as user 1001 of company C01. Tests that need another role call signIn
     * again, directly or through details().
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.signIn("1001", "C01");
    }

    /**
     * Explicit intent to the given screen with the project extras. putExtra returns the same
     * Intent, so callers can chain checkId or OpreateType onto the result.
     */
    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("projectId", "P001").putExtra("projectName", PROJECT);
    }

    /**
     * setup() drives the activity through create, start, resume and visible, so views exist and
     * accept clicks when this returns. The class's tall screen qualifier gives lists room to lay
     * out their rows.
     */
    private static <A extends Activity> A start(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Pops the oldest intent the activity asked to start from the shadow's queue. A second call
     * returns the following one, or null when none is left.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The view is cast to TextView, so passing the id of a non-text view throws ClassCastException
     * instead of failing an assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Delegates to the checklist helper so that rows of both feature areas are read the same way.
     */
    private static String text(View row, int id) {
        return com.norsavel.cms.jtc.f_checklist.ChecklistScreens.text(row, id);
    }

    /**
     * Gives the view's own VISIBLE, INVISIBLE or GONE flag, ignoring its parents. isShown, used in
     * other tests, also checks the ancestors.
     */
    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Linear scan of one store table that keeps every row whose field equals value, in store
     * order. value.equals means a row lacking the field never matches and value must not be null.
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
     * First cat_records row for the check id. When no row exists, get(0) throws
     * IndexOutOfBoundsException and fails the test.
     */
    private Map<String, Object> record(String checkId) {
        return rows("cat_records", "check_id", checkId).get(0);
    }

    /** A list row as "title | time | status". */
    private static String describe(RecyclerView list, int position) {
        // The title id comes from the shared library's R, while time and status come from the
        // app's R. Swapping them would find no view.
        View row = row(list, position);
        return text(row, com.norsavel.lib_commons.R.id.tv_title) + " | " + text(row, R.id.tv_time) + " | " + text(row, R.id.tv_status);
    }

    /**
     * Returns only once the pending page holds at least one row, so callers can read the first
     * page straight away.
     */
    private static CATListActivity openList() throws InterruptedException {
        CATListActivity list = start(CATListActivity.class, intent(CATListActivity.class));
        await(() -> count(pageList(list, CATListPendingFragment.class)) > 0);
        return list;
    }

    /** CATDetailsActivity of a record, opened as that user, once its steps are shown. */
    private static CATDetailsActivity details(String uid, String companyId, String checkId) throws Exception {
        // Signs in before starting the screen, so the record loads as this user and the action
        // buttons match that user's role on the record.
        TestSupport.signIn(uid, companyId);
        CATDetailsActivity details = start(CATDetailsActivity.class, intent(CATDetailsActivity.class).putExtra("checkId", checkId));
        await(() -> steps(details) > 0);
        return details;
    }

    private static int steps(CATDetailsActivity details) {
        // Reports 0 while no adapter is set yet, so await can poll before the load finishes
        // without a NullPointerException.
        ListView steps = details.findViewById(R.id.stepList);
        return steps.getAdapter() == null ? 0 : steps.getAdapter().getCount();
    }

    /** A step row as "state name | description". */
    private static String step(CATDetailsActivity details, int position) {
        ListView steps = details.findViewById(R.id.stepList);
        // Calling getView with a null convertView inflates a fresh row for any position, whether
        // or not the ListView has laid that row out.
        View row = steps.getAdapter().getView(position, null, steps);
        // For example "Raised", a space, the actor's name and role, then " | " and the step's
        // text.
        return text(row, R.id.left_states) + " " + text(row, R.id.left_name) + " | " + text(row, R.id.right_text);
    }

    /** The action buttons shown, by their labels' ids. */
    private static List<String> buttons(CATDetailsActivity details) {
        List<String> shown = new ArrayList<>();
        // ids and names are parallel arrays, and their order fixes the order of the returned list.
        // That is why tests assert List.of("send", "return") and not the reverse. A new button
        // must go into both arrays at the same index.
        int[] ids = {R.id.btn_edit, R.id.btn_reply, R.id.btn_send, R.id.btn_close, R.id.btn_rectify, R.id.btn_verify, R.id.btn_return};
        String[] names = {"edit", "reply", "send", "close", "rectify", "verify", "return"};
        for (int i = 0; i < ids.length; i++) {
            if (details.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                shown.add(names[i]);
            }
        }
        return shown;
    }

    @Test
    public void theListShowsOpenAndClosedCatsPagedAndAMemberMayAdd() throws Exception {
        // The seed data has two open records (5001 and one older) and one closed record.
        CATListActivity list = openList();
        RecyclerView open = pageList(list, CATListPendingFragment.class);
        assertEquals(2, count(open));
        assertEquals("Short rebar laps at grid C | 05 Mar 2024 10:20:00 | Raised", describe(open, 0));
        assertEquals("Loose sleeves in roof slab | 21 Feb 2024 09:00:00 | Rectified", describe(open, 1));
        // The add menu appears only after the asynchronous project-membership check succeeds, so
        // its visibility is awaited rather than asserted.
        await(() -> visibility(list, com.norsavel.lib_commons.R.id.title_bar_right_menu) == View.VISIBLE);

        // Switching to the finished tab makes the completed fragment load its own page.
        list.findViewById(R.id.tv_finished_list).performClick();
        RecyclerView closed = pageList(list, CATListCompletedFragment.class);
        await(() -> count(closed) == 1);
        assertEquals("Hose reel blocked at lobby | 15 Jan 2024 15:40:00 | Verified", describe(closed, 0));

        // The click target is the row's content area, which opens details with that record's
        // checkId, here 5001.
        row(open, 0).findViewById(R.id.rl_content).performClick();
        Intent opened = next(list);
        assertEquals(CATDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5001", opened.getStringExtra("checkId"));
        // The add menu opens the apply screen with OpreateType "0", the new-record mode. The edit
        // button passes "1" instead.
        list.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).performClick();
        Intent add = next(list);
        assertEquals(CATApplyActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("0", add.getStringExtra("OpreateType"));

        // Seeds 19 more raised records with ids 7000 to 7018 and apply times older than both
        // seeds, with "Finding 0" the oldest.
        for (int i = 0; i < 19; i++) {
            Map<String, String> row = new HashMap<>();
            row.put("check_id", String.valueOf(7000 + i));
            row.put("project_id", "P001");
            row.put("title", "Finding " + i);
            row.put("apply_time", String.format("2023-12-%02d 09:00:00", i + 1));
            row.put("status", "raised");
            row.put("deal_type", "1");
            server.store().insertRow("cat_records", row);
        }
        list.findViewById(com.norsavel.lib_commons.R.id.refresh_btn).performClick();
        // 2 seeded plus 19 seeded here make 21 open records, yet only 20 appear after the refresh,
        // so the first page holds 20 rows.
        await(() -> count(open) == 20);
        row(open, 20);                                   // the load-more row asks for page 2
        await(() -> count(open) == 21);
        // Rows come newest first, so the oldest record, "Finding 0", is the only row of page 2 and
        // lands at position 20.
        assertEquals("Finding 0 | 01 Dec 2023 09:00:00 | Raised", describe(open, 20));
    }

    @Test
    public void someoneOutsideTheProjectGetsNoAddButton() throws Exception {
        // User 1005 of company C02 is not on project P001, so the membership check fails with a
        // toast and the add menu stays GONE.
        TestSupport.signIn("1005", "C02");
        CATListActivity list = start(CATListActivity.class, intent(CATListActivity.class));
        await(() -> "You are not a member of project P001".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, visibility(list, com.norsavel.lib_commons.R.id.title_bar_right_menu));
    }

    /** Picks a checklist type (form) in an add-form screen's type dialog. */
    private static void pickType(Activity form, String formName) throws InterruptedException {
        // The type picker opens as a dialog, so its list is read from the latest dialog, not from
        // the activity.
        form.findViewById(R.id.tv_checklist_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ExpandableListView types = dialog.findViewById(R.id.expand_list);
        // The groups load asynchronously after the dialog opens, so the adapter is polled until it
        // has any group.
        await(() -> types.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = types.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Children of a collapsed group have no flat-list position, so each group is expanded
            // before its children are looked up.
            types.expandGroup(g);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View child = adapter.getChildView(g, c, false, null, types);
                if (formName.equals(((TextView) child.findViewById(R.id.unitText)).getText().toString())) {
                    // Clicks the matching child at its flat position, which runs the list's
                    // child-click handling as a tap would, and stops at the first match.
                    types.performItemClick(child, types.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                    return;
                }
            }
        }
        // Reached only when no child of any group has that name, so the test fails naming the
        // missing form.
        throw new AssertionError(formName + " is not offered");
    }

    /** Links the form's checklist through CATAddChecklistActivity: the row at that position. */
    private static CATAddChecklistActivity linkChecklist(Activity form, int expected, int position) throws InterruptedException {
        // The checklist-name field starts the chooser screen. Its intent is kept, because
        // receiveResult must be given the same intent to match the request.
        form.findViewById(R.id.tv_checklist_name).performClick();
        Intent choose = next(form);
        CATAddChecklistActivity chooser = start(CATAddChecklistActivity.class, choose);
        RecyclerView list = chooser.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        // Waits for exactly the expected number of linkable rows. A different count keeps polling
        // rather than ticking the wrong row.
        await(() -> count(list) == expected);
        row(list, position).findViewById(R.id.chcekbox_item).performClick();
        // The chooser's function button confirms the ticked checklist and sets the result that is
        // handed back to the form on the next line, under the CATAddChecklist request code.
        chooser.findViewById(R.id.function_text).performClick();
        shadowOf(form).receiveResult(choose, ConstantValue.CATAddChecklist, shadowOf(chooser).getResultIntent());
        return chooser;
    }

    private static CATAddChecklistSaveBean savedForm(String key) throws Exception {
        // Forms keep their state as a serialized string in preferences under a per-slot key.
        // stringToObject turns it back into the bean. After a submit the key holds an empty
        // string.
        return (CATAddChecklistSaveBean) Utils.stringToObject(Preference.getSysparamFromSp(key));
    }

    @Test
    public void aFormSlotTakesAChecklistsNoItemsTickedARemarkAndAPhoto() throws Exception {
        CATApplyActivity apply = start(CATApplyActivity.class, intent(CATApplyActivity.class).putExtra("OpreateType", "0"));
        // The first tap on the add button shows slot 1 and the second shows slot 2. The test then
        // opens slot 2, which uses CATAddFormActivity2.
        apply.findViewById(R.id.iv_add1).performClick();
        apply.findViewById(R.id.iv_add1).performClick();
        apply.findViewById(R.id.rl_content2).performClick();
        Intent open = next(apply);
        assertEquals(CATAddFormActivity2.class.getName(), open.getComponent().getClassName());
        CATAddFormActivity2 form = start(CATAddFormActivity2.class, open);

        pickType(form, "Pre-pour Concrete Check");
        assertEquals("Pre-pour Concrete Check", text(form, R.id.tv_checklist_type));
        form.findViewById(R.id.tv_checklist_name).performClick();
        Intent choose = next(form);
        // The chooser request carries the picked type's id, so only checklists of that form are
        // offered.
        assertEquals("201", choose.getStringExtra("typeId"));
        CATAddChecklistActivity chooser = start(CATAddChecklistActivity.class, choose);
        RecyclerView checklists = chooser.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        await(() -> count(checklists) == 2);               // the form's completed and rejected ones
        assertEquals("Swift Steelworks Ltd", text(row(checklists, 1), R.id.tv_company));
        // Tapping the row body opens the checklist read-only and does not tick it. Ticking is done
        // through the checkbox.
        row(checklists, 1).findViewById(R.id.rl_content).performClick();      // view it first
        Intent view = next(chooser);
        assertEquals(CheckListDetailsActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("9002", view.getStringExtra("checkId"));
        row(checklists, 1).findViewById(R.id.chcekbox_item).performClick();
        // The second tick is refused with a toast, so 9002 stays the only linked checklist. The
        // saved bean confirms this later.
        row(checklists, 0).findViewById(R.id.chcekbox_item).performClick();   // only one may be linked
        assertEquals("Select at most one checklist", ShadowToast.getTextOfLatestToast());
        chooser.findViewById(R.id.function_text).performClick();
        shadowOf(form).receiveResult(choose, ConstantValue.CATAddChecklist, shadowOf(chooser).getResultIntent());

        ExpandableListView checks = form.findViewById(R.id.el_condition_list);
        // One group per linked checklist, holding only the items that checklist answered "no".
        await(() -> checks.getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListAdapter adapter = checks.getExpandableListAdapter();
        assertEquals(2, adapter.getChildrenCount(0));      // the checklist's two "no" items
        View cover = adapter.getChildView(0, 0, false, null, checks);
        assertEquals("Rebar cover correct", ((TextView) cover.findViewById(R.id.tv_child_name)).getText().toString());
        assertTrue(((RadioButton) cover.findViewById(R.id.rb_no)).isChecked());
        // Flipping the first item to yes is saved as item_value "YES", as the assertion on the
        // saved bean shows.
        cover.findViewById(R.id.rb_yes).performClick();
        View sleeves = adapter.getChildView(0, 1, false, null, checks);
        EditText remark = sleeves.findViewById(R.id.et_add_condition);
        remark.setText("Re-tied, to be checked");
        remark.getOnFocusChangeListener().onFocusChange(remark, false);      // leaving the field keeps it
        ((EditText) form.findViewById(R.id.et_remark)).setText("Roof slab rechecked");
        RecyclerView photos = form.findViewById(R.id.rv_photo_view);
        addPhotoFromAlbum(form, row(photos, 0).findViewById(R.id.iv_add_photo));
        // The count rises from 1 to 2: the add tile at position 0 plus the one picked photo.
        await(() -> photos.getAdapter().getItemCount() == 2);

        // Submit uploads the photo, saves the bean under slot 2's key and finishes with the slot-2
        // result code. All three are checked below.
        form.findViewById(R.id.submit_btn).performClick();
        await(form::isFinishing);
        assertEquals(ConstantValue.CATAddForm2Chkeclist, shadowOf(form).getResultCode());
        CATAddChecklistSaveBean saved = savedForm(Config.CATAddChecklist2);
        assertEquals("9002", saved.getCat_add_checklist_datas().get(0).getCheck_id());
        assertEquals("Roof slab rechecked", saved.getRemarks());
        assertEquals("YES", saved.getCat_checklist_conditons_list().get(0).getForm_list().get(0).getItem_value());
        assertEquals("Re-tied, to be checked", saved.getCat_checklist_conditons_list().get(0).getForm_list().get(1).getRemarks());
        String uploaded = saved.getPic_list().get(0).getPic();
        // Fetches the uploaded path under the server's image URL. A 200 shows the file was stored,
        // not just named in the bean.
        HttpURLConnection get = (HttpURLConnection) new URL(NetApi.IMG_SHOW_URL + uploaded).openConnection();
        assertEquals(200, get.getResponseCode());       // the photo went up to the server
        get.disconnect();

        // The result goes back with no data Intent, yet slot 2 then shows the form name and its
        // completed mark.
        shadowOf(apply).receiveResult(open, ConstantValue.CATAddForm2Chkeclist, null);
        assertEquals("Pre-pour Concrete Check", text(apply, R.id.bt_text2));
        assertEquals(View.VISIBLE, visibility(apply, R.id.iv_completed2));
    }

    @Test
    public void raiseACatWithLocationDatesPersonsAndAFormThenEditIt() throws Exception {
        CATListActivity list = openList();
        await(() -> visibility(list, com.norsavel.lib_commons.R.id.title_bar_right_menu) == View.VISIBLE);
        list.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).performClick();
        CATApplyActivity apply = start(CATApplyActivity.class, next(list));

        // Each submit checks the fields in turn and toasts the first that is missing: location
        // first, then title.
        apply.findViewById(R.id.tv_next).performClick();
        assertEquals("Please add a work location", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.tv_location1).performClick();
        RecyclerView places = apply.findViewById(R.id.worklocation_listview);
        // Block, storey and unit are picked in that order on the same location row, which is row 0
        // after tv_location1 added it.
        pickFromList(row(places, 0).findViewById(R.id.tv_block), "Block 1");
        pickFromList(row(places, 0).findViewById(R.id.tv_storey), "2/F");
        pickFromList(row(places, 0).findViewById(R.id.tv_units), "Flat A");
        assertEquals("Block 1", text(row(places, 0), R.id.tv_block));
        apply.findViewById(R.id.tv_next).performClick();
        assertEquals("Please enter the title", ShadowToast.getTextOfLatestToast());
        // Still the three seeded records: the failed validations sent nothing to the server.
        assertEquals(3, server.store().rows("cat_records").size());

        ((EditText) apply.findViewById(R.id.et_title)).setText("Beam laps short at grid D");
        ((EditText) apply.findViewById(R.id.et_content)).setText("Laps of the grid D beams are 80 mm short.");
        // The month argument is zero-based, like Calendar's: 2 is shown as March. The server later
        // stores the ISO year-month-day form.
        pickDate(apply.findViewById(R.id.tv_audit_date), 2024, 2, 12);
        pickDate(apply.findViewById(R.id.tv_dead_line), 2024, 2, 29);
        assertEquals("12 Mar 2024", text(apply, R.id.tv_audit_date));
        assertEquals("29 Mar 2024", text(apply, R.id.tv_dead_line));
        apply.findViewById(R.id.tv_add_per_btn).performClick();
        pickPersons(apply, "David Ho");
        ListView persons = apply.findViewById(R.id.listview_person);
        // The person adapter's items are UserListBean, so the picked user is read from the adapter
        // instead of from the row views.
        assertEquals("David Ho", ((CATPersonBean.ResultBean.UserListBean) persons.getAdapter().getItem(0)).getUser_name());

        apply.findViewById(R.id.iv_add1).performClick();
        apply.findViewById(R.id.rl_content1).performClick();
        Intent openForm = next(apply);
        assertEquals(CATAddFormActivity1.class.getName(), openForm.getComponent().getClassName());
        CATAddFormActivity1 form = start(CATAddFormActivity1.class, openForm);
        pickType(form, "Rebar Fixing Check");
        // The only linkable checklist for this type is 9004, which the stored form row confirms
        // later.
        linkChecklist(form, 1, 0);
        ExpandableListView checks = form.findViewById(R.id.el_condition_list);
        await(() -> checks.getExpandableListAdapter().getGroupCount() == 1);
        form.findViewById(R.id.submit_btn).performClick();
        await(form::isFinishing);
        // As with slot 2, no data is passed back, and slot 1's label still shows the form name.
        shadowOf(apply).receiveResult(openForm, ConstantValue.CATAddForm1Chkeclist, null);
        assertEquals("Rebar Fixing Check", text(apply, R.id.bt_text1));

        // A valid submit sends the record, finishes the apply screen and starts details for the
        // new checkId.
        apply.findViewById(R.id.tv_next).performClick();
        await(apply::isFinishing);
        Intent shown = next(apply);
        assertEquals(CATDetailsActivity.class.getName(), shown.getComponent().getClassName());
        String checkId = shown.getStringExtra("checkId");
        Map<String, Object> raised = record(checkId);
        assertEquals("Beam laps short at grid D", raised.get("title"));
        assertEquals("raised", raised.get("status"));
        // responsible_ids holds the user id of the one person picked (1004).
        assertEquals("1004", raised.get("responsible_ids"));
        assertEquals("2024-03-12", raised.get("audit_date"));
        assertEquals("2024-03-29", raised.get("deadline"));
        // The work location is stored as JSON text, so the test only looks for the storey pair
        // inside it.
        assertTrue((String) raised.get("position"), ((String) raised.get("position")).contains("\"storey\":\"2/F\""));
        Map<String, Object> form1 = rows("cat_forms", "check_id", checkId).get(0);
        assertEquals("9004", form1.get("checklist_id"));
        assertTrue((String) form1.get("item_list"), ((String) form1.get("item_list")).contains("\"item_id\":\"2023\""));
        assertEquals("", Preference.getSysparamFromSp(Config.CATAddChecklist1));     // the saved form is cleared

        CATDetailsActivity details = start(CATDetailsActivity.class, shown);
        // A new record has exactly one step, the raising step, whose text is the record's content.
        await(() -> steps(details) == 1);
        assertEquals("Beam laps short at grid D", text(details, R.id.tv_details_title));
        assertEquals("12 Mar 2024", text(details, R.id.tv_audit_date));
        assertEquals("Raised Alice Chan  Project Manager | Laps of the grid D beams are 80 mm short.", step(details, 0));
        // Before anyone replies, the raiser can only edit.
        assertEquals(List.of("edit"), buttons(details));

        details.findViewById(R.id.btn_edit).performClick();
        Intent editIntent = next(details);
        // Edit mode is OpreateType "1" together with the record's checkId. This is the same apply
        // screen used for new records.
        assertEquals("1", editIntent.getStringExtra("OpreateType"));
        assertEquals(checkId, editIntent.getStringExtra("checkId"));
        CATApplyActivity edit = start(CATApplyActivity.class, editIntent);
        // Waits for both the loaded title and slot 1's form saved back into preferences.
        // Submitting before the form is restored could drop it.
        await(() -> "Beam laps short at grid D".equals(text(edit, R.id.et_title)) && !Preference.getSysparamFromSp(Config.CATAddChecklist1).isEmpty());
        assertEquals("Rebar Fixing Check", text(edit, R.id.bt_text1));
        assertEquals("2/F", text(row(edit.findViewById(R.id.worklocation_listview), 0), R.id.tv_storey));
        assertEquals("12 Mar 2024", text(edit, R.id.tv_audit_date));
        ((EditText) edit.findViewById(R.id.et_title)).setText("Beam laps short at grids D and E");
        edit.findViewById(R.id.tv_next).performClick();
        await(edit::isFinishing);
        assertEquals(checkId, next(edit).getStringExtra("checkId"));
        Map<String, Object> edited = record(checkId);
        assertEquals("Beam laps short at grids D and E", edited.get("title"));
        assertEquals("1004", edited.get("responsible_ids"));
        assertEquals("2024-03-12", edited.get("audit_date"));
        // Editing updates in place: the record keeps one form row and one step, and no edit step
        // is added.
        assertEquals(1, rows("cat_forms", "check_id", checkId).size());
        assertEquals(1, rows("cat_steps", "check_id", checkId).size());
    }

    /** A new check with its location, title, content and person filled in, and no form yet. */
    private static CATApplyActivity filledNewCheck() throws InterruptedException {
        CATApplyActivity apply = start(CATApplyActivity.class, intent(CATApplyActivity.class).putExtra("OpreateType", "0"));
        apply.findViewById(R.id.tv_location1).performClick();
        ((EditText) apply.findViewById(R.id.et_title)).setText("Title");
        ((EditText) apply.findViewById(R.id.et_content)).setText("Content");
        apply.findViewById(R.id.tv_add_per_btn).performClick();
        pickPersons(apply, "David Ho");
        return apply;
    }

    /** Submitting shows this message, and nothing is sent. */
    private void assertSubmitStops(CATApplyActivity apply, String message) {
        // Asserts three things: the expected toast, no showing dialog (a sending request would
        // show one), and the seeded record count unchanged.
        apply.findViewById(R.id.tv_next).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        Dialog latest = ShadowDialog.getLatestDialog();
        // latest is null when no dialog was ever shown in the test, and that also counts as
        // nothing being sent.
        assertFalse("nothing is being sent", latest != null && latest.isShowing());
        assertEquals(3, server.store().rows("cat_records").size());
    }

    @Test
    public void aShownFormSlotWithoutItsFormStopsTheSubmit() throws Exception {
        CATApplyActivity apply = filledNewCheck();
        apply.findViewById(R.id.iv_add1).performClick();
        apply.findViewById(R.id.iv_add1).performClick();       // slot 2 shows too
        // A long press offers removal of slot 1, and tapping the dialog's title confirms it.
        apply.findViewById(R.id.rl_content1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title).performClick();   // slot 1 removed
        assertFalse(apply.findViewById(R.id.rl_content1).isShown());
        assertTrue(apply.findViewById(R.id.rl_content2).isShown());

        // Slots keep their own numbers, so with slot 1 gone the empty slot is still reported as
        // Form 2.
        assertSubmitStops(apply, "Form 2 is not complete");
    }

    @Test
    public void aShownFirstFormSlotWithoutItsFormStopsTheSubmit() throws Exception {
        CATApplyActivity apply = filledNewCheck();
        apply.findViewById(R.id.iv_add1).performClick();        // slot 1 shows, its form never opened

        assertSubmitStops(apply, "Form 1 is not complete");
    }

    @Test
    public void backingOutOfAFormKeepsItsChecklist() throws Exception {
        CATApplyActivity apply = start(CATApplyActivity.class, intent(CATApplyActivity.class).putExtra("OpreateType", "0"));
        apply.findViewById(R.id.iv_add1).performClick();
        apply.findViewById(R.id.rl_content1).performClick();
        Intent openForm = next(apply);
        CATAddFormActivity1 form = start(CATAddFormActivity1.class, openForm);
        pickType(form, "Rebar Fixing Check");
        linkChecklist(form, 1, 0);
        ExpandableListView checks = form.findViewById(R.id.el_condition_list);
        await(() -> checks.getExpandableListAdapter().getGroupCount() == 1);

        // Backing out through the title bar still finishes with the slot-1 result code and saves
        // the bean, so the linked checklist is not lost.
        form.findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu).performClick();
        assertTrue(form.isFinishing());
        assertEquals(ConstantValue.CATAddForm1Chkeclist, shadowOf(form).getResultCode());
        assertEquals("9004", savedForm(Config.CATAddChecklist1).getCat_add_checklist_datas().get(0).getCheck_id());
        shadowOf(apply).receiveResult(openForm, ConstantValue.CATAddForm1Chkeclist, null);
        assertEquals("Rebar Fixing Check", text(apply, R.id.bt_text1));
    }

    @Test
    public void aRemarkTypedJustBeforeSubmitIsKept() throws Exception {
        CATApplyActivity apply = start(CATApplyActivity.class, intent(CATApplyActivity.class).putExtra("OpreateType", "0"));
        apply.findViewById(R.id.iv_add1).performClick();
        apply.findViewById(R.id.rl_content1).performClick();
        CATAddFormActivity1 form = start(CATAddFormActivity1.class, next(apply));
        pickType(form, "Rebar Fixing Check");
        linkChecklist(form, 1, 0);
        ExpandableListView checks = form.findViewById(R.id.el_condition_list);
        await(() -> checks.getExpandableListAdapter().getGroupCount() == 1);
        View item = checks.getExpandableListAdapter().getChildView(0, 0, false, null, checks);
        ((EditText) item.findViewById(R.id.et_add_condition)).setText("Laps re-measured");   // focus stays in the field

        form.findViewById(R.id.submit_btn).performClick();
        await(form::isFinishing);
        assertEquals("Laps re-measured", savedForm(Config.CATAddChecklist1).getCat_checklist_conditons_list().get(0).getForm_list().get(0).getRemarks());
    }

    @Test
    public void replySendRectifyVerifyAndCloseEachByItsUser() throws Exception {
        // The seeded record 5001 names user 1004 of C02 as responsible, so that user sees only
        // reply and also sees the linked checklist section.
        CATDetailsActivity responsible = details("1004", "C02", "5001");
        assertEquals(List.of("reply"), buttons(responsible));
        assertEquals(View.VISIBLE, visibility(responsible, R.id.ll_checklist_content));
        // An empty reply is refused with a toast, and the status stays raised.
        act(responsible, R.id.btn_reply);                                  // no reply text
        await(() -> "Please enter the reason".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("raised", record("5001").get("status"));
        ((EditText) responsible.findViewById(R.id.et_reply_content)).setText("Laps will be extended");
        act(responsible, R.id.btn_reply);
        await(() -> steps(responsible) == 2);
        assertEquals("Replied David Ho  Foreman | Laps will be extended", step(responsible, 1));
        // After replying, the responsible user has no action left until the raiser acts.
        assertEquals(List.of(), buttons(responsible));

        // User 1003 of C00 raised 5001, so after a reply that user can send it on or return it.
        CATDetailsActivity raiser = details("1003", "C00", "5001");
        assertEquals(List.of("send", "return"), buttons(raiser));
        raiser.findViewById(R.id.add_per_btn).performClick();
        pickPersons(raiser, "Bob Lee");
        ((EditText) raiser.findViewById(R.id.et_reply_content)).setText("Bob, please rectify");
        act(raiser, R.id.btn_send);
        await(() -> steps(raiser) == 3);
        // Sending replaces responsible_ids with the newly picked person (1002), who then sees only
        // rectify.
        assertEquals("1002", record("5001").get("responsible_ids"));

        CATDetailsActivity rectifier = details("1002", "C01", "5001");
        assertEquals(List.of("rectify"), buttons(rectifier));
        RecyclerView photos = rectifier.findViewById(R.id.rv_photo_view);
        addPhotoFromAlbum(rectifier, row(photos, 0).findViewById(R.id.iv_add_photo));
        await(() -> photos.getAdapter().getItemCount() == 2);
        ((EditText) rectifier.findViewById(R.id.et_reply_content)).setText("Laps extended");
        act(rectifier, R.id.btn_rectify);
        await(() -> steps(rectifier) == 4);
        // Index 3 is the fourth step row stored for 5001, the rectify step, whose pic field holds
        // the uploaded file's server path.
        String pic = (String) rows("cat_steps", "check_id", "5001").get(3).get("pic");
        assertTrue(pic, pic.startsWith("/filedev/") && pic.endsWith(".png"));

        // User 1006 of C03 is the consultant. After a rectify, this user can verify or return and
        // sees the consultant reply section.
        CATDetailsActivity consultant = details("1006", "C03", "5001");
        assertEquals(List.of("verify", "return"), buttons(consultant));
        assertEquals(View.VISIBLE, visibility(consultant, R.id.ll_con_reply_content));
        act(consultant, R.id.btn_verify);
        await(() -> steps(consultant) == 5);

        // Once verified, the raiser can only close. Closing shows the closed-time section.
        CATDetailsActivity closer = details("1003", "C00", "5001");
        assertEquals(List.of("close"), buttons(closer));
        act(closer, R.id.btn_close);
        await(() -> steps(closer) == 6);
        assertEquals(View.VISIBLE, visibility(closer, R.id.ll_closed_time_content));
        assertEquals(List.of("Raised", "Replied", "Sent", "Rectified", "Verified", "Closed"), states(closer));
        assertEquals("closed", record("5001").get("status"));

        CATListActivity list = openList();
        // 5001 leaves the pending page, which drops from 2 rows to 1, and tops the completed page,
        // which grows to 2.
        assertEquals(1, count(pageList(list, CATListPendingFragment.class)));
        list.findViewById(R.id.tv_finished_list).performClick();
        RecyclerView closed = pageList(list, CATListCompletedFragment.class);
        await(() -> count(closed) == 2);
        assertTrue(describe(closed, 0), describe(closed, 0).startsWith("Short rebar laps at grid C"));
    }

    @Test
    public void aReturnedReplyGoesBackToTheResponsiblePersonAndTheListSaysReturned() throws Exception {
        CATDetailsActivity responsible = details("1004", "C02", "5001");
        ((EditText) responsible.findViewById(R.id.et_reply_content)).setText("Laps will be extended");
        act(responsible, R.id.btn_reply);
        await(() -> steps(responsible) == 2);

        CATDetailsActivity raiser = details("1003", "C00", "5001");
        ((EditText) raiser.findViewById(R.id.et_reply_content)).setText("Say by when");
        // Returning needs the raiser's text, which becomes the returned step's description.
        act(raiser, R.id.btn_return);
        await(() -> steps(raiser) == 3);
        assertEquals("Returned Carol Wong  Engineer | Say by when", step(raiser, 2));
        // After a return, the raiser is back to edit only and the responsible user gets reply
        // again.
        assertEquals(List.of("edit"), buttons(raiser));
        assertEquals(List.of("reply"), buttons(details("1004", "C02", "5001")));

        CATListActivity list = openList();
        // The list row shows "Returned" while the record stays on the pending page.
        assertEquals("Short rebar laps at grid C | 05 Mar 2024 10:20:00 | Returned", describe(pageList(list, CATListPendingFragment.class), 0));
    }

    /**
     * Reads each step's state label through fresh getView calls, so every step is covered whether
     * or not it is laid out.
     */
    private static List<String> states(CATDetailsActivity details) {
        List<String> states = new ArrayList<>();
        ListView steps = details.findViewById(R.id.stepList);
        for (int i = 0; i < steps.getAdapter().getCount(); i++) {
            states.add(text(steps.getAdapter().getView(i, null, steps), R.id.left_states));
        }
        return states;
    }

    @Test
    public void anUnknownCatSaysSo() throws Exception {
        // The checkId does not exist in the seed data, so the screen reports it in a toast and no
        // steps ever load.
        start(CATDetailsActivity.class, intent(CATDetailsActivity.class).putExtra("checkId", "4242"));
        await(() -> "Unknown CAT: 4242".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theConsultantReviewsTheNoItemsOnVerifyAndTheStepShowsTheReview() throws Exception {
        // Record 5002 is at the rectified stage in the seed data, so the consultant can verify it.
        CATDetailsActivity consultant = details("1006", "C03", "5002");
        assertEquals(View.VISIBLE, visibility(consultant, R.id.ll_con_reply_content));
        consultant.findViewById(R.id.tv_con_reply).performClick();
        Intent openReview = next(consultant);
        assertEquals(ConsultantActivity.class.getName(), openReview.getComponent().getClassName());
        // An empty step means a new review that is not yet tied to a step. The shown review below
        // is opened with step "5".
        assertEquals("", openReview.getStringExtra("step"));
        ConsultantActivity review = start(ConsultantActivity.class, openReview);
        RecyclerView forms = review.findViewById(R.id.rv_list_view);
        await(() -> forms.getAdapter().getItemCount() == 1);
        assertEquals("Pre-pour Concrete Check", text(row(forms, 0), R.id.tv_group_name));
        // Three nested lists: forms, then groups inside a form, then items inside a group. Each
        // level is a RecyclerView reached through the row above it.
        RecyclerView groups = row(forms, 0).findViewById(R.id.rv_child_view);
        RecyclerView items = row(groups, 0).findViewById(R.id.rv_child_view);
        assertEquals(1, items.getAdapter().getItemCount());                 // the item still "NO"
        View item = row(items, 0);
        assertEquals("Cast-in items fixed", text(item, R.id.tv_child_name));
        assertEquals("NO", text(item, R.id.tv_result));
        ((EditText) item.findViewById(R.id.et_content)).setText("Roof slab sleeves");
        ((EditText) item.findViewById(R.id.et_root_cause)).setText("Sleeves not tied");
        ((EditText) item.findViewById(R.id.et_corrective_action)).setText("Sleeves tied to rebar");
        ((EditText) item.findViewById(R.id.et_preventive_measures)).setText("Tie check before pours");
        review.findViewById(R.id.tv_submit_btn).performClick();
        assertTrue(review.isFinishing());
        // The review comes back in the result intent under CATConsultantReplyConde, so the verify
        // below can send it.
        shadowOf(consultant).receiveResult(openReview, ConstantValue.CATConsultantReplyConde, shadowOf(review).getResultIntent());

        ((EditText) consultant.findViewById(R.id.et_reply_content)).setText("Verified on site");
        act(consultant, R.id.btn_verify);
        await(() -> steps(consultant) == 5);
        List<Map<String, Object>> kept = rows("cat_consultant", "check_id", "5002");
        assertEquals(1, kept.size());
        // The review is stored with step "5", the verify step, which is the fifth step of 5002
        // after this action.
        assertEquals("5", kept.get(0).get("step"));
        assertEquals("2016", kept.get(0).get("condition_id"));
        assertEquals("Sleeves not tied", kept.get(0).get("root_cause"));

        ListView steps = consultant.findViewById(R.id.stepList);
        // Position 4 is that fifth step. Its consultant-response link is visible because a review
        // was stored for it.
        View verified = steps.getAdapter().getView(4, null, steps);
        assertEquals(View.VISIBLE, verified.findViewById(R.id.tv_consultant_response).getVisibility());
        verified.findViewById(R.id.tv_consultant_response).performClick();
        Intent openShown = next(consultant);
        assertEquals(CATConsultantDetailsActivity.class.getName(), openShown.getComponent().getClassName());
        assertEquals("5", openShown.getStringExtra("step"));
        CATConsultantDetailsActivity shown = start(CATConsultantDetailsActivity.class, openShown);
        RecyclerView shownForms = shown.findViewById(R.id.rv_list_view);
        await(() -> shownForms.getAdapter().getItemCount() == 1);
        View shownItem = row(row(row(shownForms, 0).findViewById(R.id.rv_child_view), 0).findViewById(R.id.rv_child_view), 0);
        assertEquals("Roof slab sleeves", text(shownItem, R.id.et_content));
        assertEquals("Sleeves tied to rebar", text(shownItem, R.id.et_corrective_action));
        assertEquals("Tie check before pours", text(shownItem, R.id.et_preventive_measures));

        ListView docs = consultant.findViewById(R.id.checklist_listview);
        assertEquals("Pre-pour Concrete Check", text(docs.getAdapter().getView(0, null, docs), R.id.tv_doc));
        // The adapter's click listener is called with a null view, which it must tolerate.
        // Position 0 opens the no-item details of checklist 9002.
        docs.performItemClick(null, 0, 0);
        Intent openForm = next(consultant);
        assertEquals(CATChecklistNoItemDeatilsActivity.class.getName(), openForm.getComponent().getClassName());
        assertEquals("9002", openForm.getStringExtra("checklistId"));
        CATChecklistNoItemDeatilsActivity form = start(CATChecklistNoItemDeatilsActivity.class, openForm);
        // The remark arrives with the asynchronous load, so the test waits on it before reading
        // the item list.
        await(() -> "Roof slab pour".equals(text(form, R.id.tv_remark)));
        ExpandableListView checks = form.findViewById(R.id.checklist_conditon_list);
        ExpandableListAdapter adapter = checks.getExpandableListAdapter();
        assertEquals(2, adapter.getChildrenCount(0));
        View sleeves = adapter.getChildView(0, 1, false, null, checks);
        // Child 1 is the item that stayed "NO". Its remark is shown with a "Remarks:" prefix.
        assertEquals("Cast-in items fixed", text(sleeves, R.id.tv_condition));
        assertEquals("NO", text(sleeves, R.id.tv_result));
        assertEquals("Remarks:Sleeves loose", text(sleeves, R.id.tv_add_remark));
        RecyclerView photos = form.findViewById(R.id.rv_photo_view);
        // Only one photo tile: no add tile appears here, unlike the editable galleries above,
        // which counted 2 after one photo.
        assertEquals(1, photos.getAdapter().getItemCount());
    }
}
