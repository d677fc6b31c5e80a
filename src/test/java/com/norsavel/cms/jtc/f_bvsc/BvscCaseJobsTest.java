/*
 * Drives the defect-case screens under Robolectric: the case list and its filters, a case's page
 * with its item list, the add and edit item form, and the item details screen where repairs are
 * reported, verified or rejected. Tests open screens through the BvscScreens helpers, act on their
 * views, then read the StubServer's bvsc_cases, bvsc_items and bvsc_item_steps rows to check
 * status codes, dates and the fields that were sent. Signing in as 1001 of C01 or as 1006 of C03
 * changes which buttons a screen shows, so a test signs in again before it opens the next screen
 * as another user. Forms started for a result are answered with receiveResult, after which the
 * case page's item list reloads.
 */
package com.norsavel.cms.jtc.f_bvsc;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.addPhoto;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.chooseInDialog;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.chooseInList;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.clickIn;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.follow;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.awaitFragment;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.intent;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.inDialog;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.photo;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.photos;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.pickPersons;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.start;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.stored;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.storedAll;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.tapDay;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.text;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.texts;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesAddDefectChecklistActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesApplyAndDetailsActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesDefectDetailsActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscCasesListActivity;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscCasesApplyActionFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscCasesApplyMilestonesFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscCasesDetailsActionFragment;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import stubserver.StubServer;

/** B9–B12: the defect cases, their items and the item workflow, against the server stand-in. */
@RunWith(AppTestRunner.class)
public class BvscCaseJobsTest {
    /**
     * The tests read, count, and in one helper rewrite this server's stored rows.
     */
    private StubServer server;

    /**
     * Runs before each test, so every screen opens as user 1001 of C01 unless the test signs in
     * again.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.signIn("1001", "C01");
    }

    /**
     * Only applyId is passed and the screen loads the rest of the case by it, which is why callers
     * wait on loaded text before reading fields.
     */
    private static BvscCasesApplyAndDetailsActivity openCase(String applyId) {
        return start(BvscCasesApplyAndDetailsActivity.class, intent(BvscCasesApplyAndDetailsActivity.class, "applyId", applyId));
    }

    /**
     * Fragment pages keep their list under the shared lib_commons rv_list id, so the lookup is
     * made on the page view that the caller passes in.
     */
    private static RecyclerView items(View page) {
        return page.findViewById(com.norsavel.lib_commons.R.id.rv_list);
    }

    /**
     * Returns the day number that tapDay wants. Tests that need the stored date string call
     * BvscScreens.today() by its full name.
     */
    private static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void casesAreListedAndNarrowedByFlatStatusAndThoseWaitingForMe() throws Exception {
        BvscCasesListActivity cases = start(BvscCasesListActivity.class, intent(BvscCasesListActivity.class));
        RecyclerView list = cases.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        await(() -> texts(list, R.id.tv_no).size() == 26);     // 20, then the second page
        assertEquals("DLP-P001-0001", texts(list, R.id.tv_no).get(0));  // latest reported first
        assertEquals("Mr Chan Tai Man", texts(list, R.id.tv_name).get(0));
        assertEquals(cases.getString(R.string.bvsc_caseslist_status_0), texts(list, R.id.tv_status).get(0));
        assertEquals("Ongoing 2", texts(list, R.id.tv_ongoing).get(0));

        // The block filter offers two choices, and choosing B narrows the list to three cases.
        // Storey 01 and unit 01 then narrow it to the two B-01-01 cases.
        cases.findViewById(R.id.tv_blk).performClick();
        await(() -> texts(inDialog(R.id.rv_dialog_list), R.id.tv_name).size() == 2);
        chooseInDialog("B");
        await(() -> texts(list, R.id.tv_no).size() == 3);
        cases.findViewById(R.id.tv_sty).performClick();
        await(() -> texts(inDialog(R.id.rv_dialog_list), R.id.tv_name).size() == 2);
        chooseInDialog("01");
        cases.findViewById(R.id.tv_units).performClick();
        await(() -> texts(inDialog(R.id.rv_dialog_list), R.id.tv_name).size() == 2);
        chooseInDialog("01");
        await(() -> texts(list, R.id.tv_no).size() == 2);
        assertEquals(List.of("B-01-01", "B-01-01"), texts(list, R.id.tv_location));

        // Refresh brings the list back to all 26 cases before the status filter is tried on its
        // own.
        cases.findViewById(com.norsavel.lib_commons.R.id.refresh_btn).performClick();
        await(() -> texts(list, R.id.tv_no).size() == 26);
        cases.findViewById(R.id.tv_status).performClick();
        chooseInDialog(cases.getString(R.string.bvsc_caseslist_status_2));     // in progress
        await(() -> texts(list, R.id.tv_no).equals(List.of("DLP-P001-0004")));
        assertEquals("Ongoing 1", texts(list, R.id.tv_ongoing).get(0));
        assertEquals("Repaired 2", texts(list, R.id.tv_repaired).get(0));

        cases.findViewById(R.id.tv_aid).performClick();     // the open cases that wait for me
        await(() -> texts(list, R.id.tv_no).size() == 4);
        assertEquals(List.of("DLP-P001-0001", "DLP-P001-0002", "DLP-P001-0005", "DLP-P001-0004"), texts(list, R.id.tv_no));

        // rl_content is the clickable row body in this list, and clicking it must start the case
        // details for applyId 2.
        clickIn(list, R.id.tv_no, "DLP-P001-0002", R.id.rl_content);
        Intent details = shadowOf(cases).getNextStartedActivity();
        assertEquals(BvscCasesApplyAndDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("applyId"));
    }

    @Test
    public void anExpiredTokenOpensTheLoginDialogAndAnUnknownCaseShowsTheServersMessage() throws Exception {
        server.store().issueToken("1001");   // a newer login: the saved token no longer matches
        start(BvscCasesListActivity.class, intent(BvscCasesListActivity.class));
        // Waits until a dialog holds the login_again_text view.
        await(() -> inDialog(R.id.login_again_text) != null);

        // Signing in again before opening a case means only the unknown-case message is expected
        // next.
        TestSupport.signIn("1001", "C01");
        openCase("999");
        // The toast shows the server's message for the unknown id as it is.
        await(() -> "Unknown case: 999".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewCaseGetsItsInspectionDateAndItemsThenTheSubcontractorIsNotified() throws Exception {
        BvscCasesApplyAndDetailsActivity detail = openCase("1");
        // tv_no is filled once case 1 loads, and the other fields are read after that.
        await(() -> text(detail, R.id.tv_no).equals("DLP-P001-0001"));
        assertEquals("Mr Chan Tai Man", text(detail, R.id.tv_owner_name));
        // Case 1 shows BvscCasesApplyActionFragment, while cases 2 to 5 in the tests below show
        // BvscCasesDetailsActionFragment.
        View page = awaitFragment(detail, BvscCasesApplyActionFragment.class).getView();
        await(() -> texts(items(page), R.id.tv_name).size() == 2);
        assertEquals(List.of("Walls", "Doors"), texts(items(page), R.id.tv_name));

        // a new item: component, description, location, a photo and the person responsible
        page.findViewById(R.id.iv_add_checklist).performClick();
        // The form is started for a result. The IntentForResult is kept so the same intent can be
        // answered with receiveResult further on.
        ShadowActivity.IntentForResult add = shadowOf(detail).getNextStartedActivityForResult();
        BvscCasesAddDefectChecklistActivity form = follow(add.intent, BvscCasesAddDefectChecklistActivity.class);
        assertEquals("A-01-01", text(form, com.norsavel.lib_commons.R.id.tv_title));
        // Group, component, description and location are chosen in that order. The next test shows
        // that saving checks the group before the component.
        form.findViewById(R.id.tv_component_group).performClick();
        chooseInList("Floor");
        form.findViewById(R.id.tv_component).performClick();
        chooseInList("Tiles");
        form.findViewById(R.id.tv_description).performClick();
        chooseInList("Crack");
        form.findViewById(R.id.tv_location).performClick();
        chooseInList("Kitchen");
        addPhoto(form, form.findViewById(R.id.rv_photo_view), 1, photo("kitchen_floor.png"));
        form.findViewById(R.id.tv_send_to).performClick();
        // After a person is picked, ll_per_content becomes visible, and the saved row's user_ids
        // is 1004.
        pickPersons(form, "David Ho");
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_per_content).getVisibility());
        ((EditText) form.findViewById(R.id.et_remarks)).setText("Cracked tile by the sink");
        form.findViewById(R.id.tv_save).performClick();
        await(form::isFinishing);
        assertEquals(ConstantValue.BvscCaseAddDefectApplyCode, shadowOf(form).getResultCode());
        Map<String, Object> made = stored(server, "bvsc_items", "remarks", "Cracked tile by the sink");
        assertEquals("Tiles", made.get("component"));
        assertEquals("Kitchen", made.get("location"));
        assertEquals("Crack", made.get("defect_desc"));
        assertEquals("1004", made.get("user_ids"));
        // The photo is stored under a new name in /filedev/ with its extension kept, so only the
        // shape of the path is checked.
        assertTrue(made.get("pic").toString().matches("/filedev/\\w+\\.png"));
        // Returns the form's result to the case page as if the form had closed, and the item list
        // then reloads to three rows.
        shadowOf(detail).receiveResult(add.intent, ConstantValue.BvscCaseAddDefectApplyCode, null);
        await(() -> texts(items(page), R.id.tv_name).size() == 3);

        // the first item is edited: another location
        clickIn(items(page), R.id.tv_name, "Walls", R.id.tv_edit);
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        // The edit intent carries checkId 1, the Walls item.
        assertEquals("1", edit.intent.getStringExtra("checkId"));
        BvscCasesAddDefectChecklistActivity editForm = follow(edit.intent, BvscCasesAddDefectChecklistActivity.class);
        // The form loads the stored item, so the test waits for its location before changing it.
        await(() -> text(editForm, R.id.tv_location).equals("Living room"));
        assertEquals("Plaster", text(editForm, R.id.tv_component));
        editForm.findViewById(R.id.tv_location).performClick();
        chooseInList("Bedroom 2");
        editForm.findViewById(R.id.tv_save).performClick();
        await(editForm::isFinishing);
        // Only the location changed, so the component and user_ids must be stored as before.
        Map<String, Object> edited = stored(server, "bvsc_items", "check_id", "1");
        assertEquals("Bedroom 2", edited.get("location"));
        assertEquals("Plaster", edited.get("component"));
        assertEquals("1004", edited.get("user_ids"));

        // another is deleted
        clickIn(items(page), R.id.tv_name, "Doors", R.id.iv_del);
        // Deleting Doors leaves Walls and the new Floor item, and stored returns null for check 2
        // because its row is gone.
        await(() -> texts(items(page), R.id.tv_name).equals(List.of("Walls", "Floor")));
        assertEquals(null, stored(server, "bvsc_items", "check_id", "2"));

        // the joint-inspection date, then the subcontractor is told
        page.findViewById(R.id.tv_joint_inspection_date).performClick();
        tapDay(today());
        page.findViewById(R.id.tv_notify).performClick();
        await(detail::isFinishing);
        Map<String, Object> notified = stored(server, "bvsc_cases", "apply_id", "1");
        assertEquals("01", notified.get("status"));
        assertEquals(BvscScreens.today(), notified.get("inspection_date"));
    }

    @Test
    public void theSubcontractorIsOnlyNotifiedWithAnInspectionDateAndItemsNeedTheirChoices() throws Exception {
        BvscCasesApplyAndDetailsActivity detail = openCase("1");
        View page = awaitFragment(detail, BvscCasesApplyActionFragment.class).getView();
        await(() -> texts(items(page), R.id.tv_name).size() == 2);
        // Notify without an inspection date fails on the date hint before anything about items is
        // checked.
        page.findViewById(R.id.tv_notify).performClick();
        assertEquals(detail.getString(R.string.bvsc_defect_inspection_date_hint), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.iv_add_checklist).performClick();
        BvscCasesAddDefectChecklistActivity form = follow(shadowOf(detail).getNextStartedActivityForResult().intent,
                BvscCasesAddDefectChecklistActivity.class);
        // Saving an empty item stops at the component-group hint, and after a group is chosen it
        // stops at the component hint. In both cases the form stays open.
        form.findViewById(R.id.tv_save).performClick();
        assertEquals(form.getString(R.string.bvscp_defect_component_group_hint), ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_component_group).performClick();
        chooseInList("Floor");
        form.findViewById(R.id.tv_save).performClick();
        assertEquals(form.getString(R.string.bvscp_defect_component_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // without items the subcontractor has nothing to do
        clickIn(items(page), R.id.tv_name, "Walls", R.id.iv_del);
        await(() -> texts(items(page), R.id.tv_name).size() == 1);
        clickIn(items(page), R.id.tv_name, "Doors", R.id.iv_del);
        await(() -> texts(items(page), R.id.tv_name).isEmpty());
        page.findViewById(R.id.tv_joint_inspection_date).performClick();
        tapDay(today());
        page.findViewById(R.id.tv_notify).performClick();
        // With a date but no items, notify is refused and case 1 keeps status 0.
        await(() -> "Add at least one defect item first".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", stored(server, "bvsc_cases", "apply_id", "1").get("status"));
    }

    @Test
    public void theConsultantSeesANewCaseButCannotChangeIt() throws Exception {
        // As 1006 of C03, the new-case page still lists the items but hides the add, notify and
        // inspection-date controls.
        TestSupport.signIn("1006", "C03");
        BvscCasesApplyAndDetailsActivity detail = openCase("1");
        View page = awaitFragment(detail, BvscCasesApplyActionFragment.class).getView();
        await(() -> texts(items(page), R.id.tv_name).size() == 2);
        assertEquals(View.GONE, page.findViewById(R.id.iv_add_checklist).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_notify).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_joint_inspection_date).getVisibility());
    }

    @Test
    public void theOwnerIsToldTheAccessDateAndACompletedCaseIsClosedWithAPhoto() throws Exception {
        BvscCasesApplyAndDetailsActivity waiting = openCase("2");
        View page = awaitFragment(waiting, BvscCasesDetailsActionFragment.class).getView();
        await(() -> texts(items(page), R.id.tv_name).size() == 1);
        // Case 2 shows the access-date control and hides acknowledge.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_access_date).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_acknowledge).getVisibility());
        // Update owner without an access date gives the hint. After today is picked, the case
        // moves to status 1 with today as access_date.
        page.findViewById(R.id.tv_update_owner).performClick();
        assertEquals(waiting.getString(R.string.bvsc_defect_access_date_hint), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.tv_access_date).performClick();
        tapDay(today());
        page.findViewById(R.id.tv_update_owner).performClick();
        await(waiting::isFinishing);
        Map<String, Object> started = stored(server, "bvsc_cases", "apply_id", "2");
        assertEquals("1", started.get("status"));
        assertEquals(BvscScreens.today(), started.get("access_date"));

        // Case 3 shows acknowledge in place of update owner.
        BvscCasesApplyAndDetailsActivity completed = openCase("3");
        View closing = awaitFragment(completed, BvscCasesDetailsActionFragment.class).getView();
        await(() -> closing.findViewById(R.id.tv_acknowledge).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, closing.findViewById(R.id.tv_update_owner).getVisibility());
        closing.findViewById(R.id.tv_acknowledge).performClick();      // no photo yet
        await(() -> "Add a photo of the owner's acknowledgement".equals(ShadowToast.getTextOfLatestToast()));
        addPhoto(completed, closing.findViewById(R.id.rv_photo_list_view), 0, photo("acknowledged.jpg"));
        closing.findViewById(R.id.tv_acknowledge).performClick();
        await(completed::isFinishing);
        Map<String, Object> closed = stored(server, "bvsc_cases", "apply_id", "3");
        // Once the photo is added, closing gives status 4, today as acknowledged_date, and a
        // stored jpg path in close_pic.
        assertEquals("4", closed.get("status"));
        assertEquals(BvscScreens.today(), closed.get("acknowledged_date"));
        assertTrue(closed.get("close_pic").toString().matches("/filedev/\\w+\\.jpg"));
    }

    /** The steps of an item as the details screen lists them: the state each names. */
    private static List<String> steps(BvscCasesDefectDetailsActivity item) {
        // getView is called with no convertView, so each row is built and its left_states text
        // read. A null adapter gives an empty list.
        ListView list = item.findViewById(R.id.rv_correspondences_list_view);
        ListAdapter adapter = list.getAdapter();
        List<String> steps = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            steps.add(text(adapter.getView(i, null, list), R.id.left_states));
        }
        return steps;
    }

    /**
     * Opens an item directly by case and check id. No result goes back to a case page, so callers
     * check the stored row instead.
     */
    private static BvscCasesDefectDetailsActivity openItem(String applyId, String checkId) {
        return start(BvscCasesDefectDetailsActivity.class,
                intent(BvscCasesDefectDetailsActivity.class, "applyId", applyId, "checkId", checkId));
    }

    @Test
    public void theContractorRepairsTheConsultantApprovesOneAndRejectsAnotherARenewalAndTheStepsFollow() throws Exception {
        // Case 4 has three items. Windows is opened from the page so that its result can be handed
        // back to that page.
        BvscCasesApplyAndDetailsActivity detail = openCase("4");
        View page = awaitFragment(detail, BvscCasesDetailsActionFragment.class).getView();
        await(() -> texts(items(page), R.id.tv_name).size() == 3);
        clickIn(items(page), R.id.tv_name, "Windows", R.id.main);
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        BvscCasesDefectDetailsActivity item = follow(open.intent, BvscCasesDefectDetailsActivity.class);
        await(() -> text(item, R.id.tv_component).equals("Window frame"));
        assertEquals("Ms Lau Chi Keung", text(item, R.id.tv_details_flat_owner));
        // As 1001 of C01, the repaired button shows and verified is hidden.
        assertEquals(View.VISIBLE, item.findViewById(R.id.btn_repaired).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.btn_verified).getVisibility());
        ((EditText) item.findViewById(R.id.et_reply_content)).setText("Frame refixed");
        addPhoto(item, item.findViewById(R.id.rv_photo_list_view), 1, photo("window_frame.png"));
        item.findViewById(R.id.tv_add_per_btn).performClick();
        // After Frank Ng is picked, the saved user_ids is the bar-joined 1004|1006.
        pickPersons(item, "Frank Ng");
        item.findViewById(R.id.btn_repaired).performClick();
        await(item::isFinishing);
        assertEquals(ConstantValue.BvscCaseDealDefectChecklistCode, shadowOf(item).getResultCode());
        Map<String, Object> repaired = stored(server, "bvsc_items", "check_id", "5");
        assertEquals("1", repaired.get("status"));
        assertEquals("1004|1006", repaired.get("user_ids"));
        // After the result, all three items read status 1, so the other two must already be at
        // that status in the seeded data.
        shadowOf(detail).receiveResult(open.intent, ConstantValue.BvscCaseDealDefectChecklistCode, null);
        await(() -> texts(items(page), R.id.tv_status).equals(List.of(
                detail.getString(R.string.bvsc_defectlist_status_1), detail.getString(R.string.bvsc_defectlist_status_1),
                detail.getString(R.string.bvsc_defectlist_status_1))));

        // the consultant approves the floor and rejects the walls
        TestSupport.signIn("1006", "C03");
        // As 1006 of C03, item 6 shows verified and hides repaired. Verifying it stores status 2.
        BvscCasesDefectDetailsActivity floor = openItem("4", "6");
        await(() -> floor.findViewById(R.id.btn_verified).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, floor.findViewById(R.id.btn_repaired).getVisibility());
        ((EditText) floor.findViewById(R.id.et_reply_content)).setText("Tile is level");
        floor.findViewById(R.id.btn_verified).performClick();
        await(floor::isFinishing);
        assertEquals("2", stored(server, "bvsc_items", "check_id", "6").get("status"));

        // Rejecting item 7 with a reason sets its status back to 0.
        BvscCasesDefectDetailsActivity walls = openItem("4", "7");
        await(() -> walls.findViewById(R.id.btn_reject).getVisibility() == View.VISIBLE);
        ((EditText) walls.findViewById(R.id.et_reply_content)).setText("Colour does not match");
        walls.findViewById(R.id.btn_reject).performClick();
        await(walls::isFinishing);
        assertEquals("0", stored(server, "bvsc_items", "check_id", "7").get("status"));

        // a renewal gives the rework another week
        TestSupport.signIn("1001", "C01");
        // Back as 1001, the reply on the rejected item is the renewal, and the case's
        // est_compl_date moves to the value asserted below.
        BvscCasesDefectDetailsActivity again = openItem("4", "7");
        await(() -> again.findViewById(R.id.btn_reply).getVisibility() == View.VISIBLE);
        ((EditText) again.findViewById(R.id.et_reply_content)).setText("Paint on order");
        again.findViewById(R.id.btn_reply).performClick();
        await(again::isFinishing);
        assertEquals("2024-10-01", stored(server, "bvsc_cases", "apply_id", "4").get("est_compl_date"));

        // The item is reopened so its steps reload: four of them, in the order of action strings
        // 2, 3, 5 and 6.
        BvscCasesDefectDetailsActivity history = openItem("4", "7");
        await(() -> steps(history).size() == 4);
        assertEquals(List.of(history.getString(R.string.bvsc_defect_details_action_2), history.getString(R.string.bvsc_defect_details_action_3),
                history.getString(R.string.bvsc_defect_details_action_5), history.getString(R.string.bvsc_defect_details_action_6)),
                steps(history));
        assertEquals("2", stored(server, "bvsc_cases", "apply_id", "4").get("status"));   // still in progress
    }

    @Test
    public void theLastVerifiedItemCompletesTheCaseAndARejectionNeedsItsReason() throws Exception {
        // Case 5 has the single item 8, and reporting it repaired moves the case to status 2.
        BvscCasesDefectDetailsActivity skirting = openItem("5", "8");
        await(() -> skirting.findViewById(R.id.btn_repaired).getVisibility() == View.VISIBLE);
        skirting.findViewById(R.id.btn_repaired).performClick();
        await(skirting::isFinishing);
        assertEquals("2", stored(server, "bvsc_cases", "apply_id", "5").get("status"));

        TestSupport.signIn("1006", "C03");
        BvscCasesDefectDetailsActivity check = openItem("5", "8");
        await(() -> check.findViewById(R.id.btn_reject).getVisibility() == View.VISIBLE);
        // A rejection with no reply text is refused with a toast, and the screen stays open.
        check.findViewById(R.id.btn_reject).performClick();
        await(() -> "Give the reason for the rejection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(check.isFinishing());
        // Verifying the only item completes the case: status 3 with today as verification_date.
        check.findViewById(R.id.btn_verified).performClick();
        await(check::isFinishing);
        Map<String, Object> done = stored(server, "bvsc_cases", "apply_id", "5");
        assertEquals("3", done.get("status"));
        assertEquals(BvscScreens.today(), done.get("verification_date"));

        BvscCasesApplyAndDetailsActivity detail = openCase("5");
        // The milestones page shows the verification date once it has loaded, while the
        // acknowledgment date still reads N/A.
        View milestones = awaitFragment(detail, BvscCasesApplyMilestonesFragment.class).getView();
        await(() -> !text(milestones, R.id.tv_verification_date).equals("N/A") && !text(milestones, R.id.tv_verification_date).isEmpty());
        assertEquals("N/A", text(milestones, R.id.tv_acknowledgment_date));
        assertTrue(storedAll(server, "bvsc_item_steps", "check_id", "8").size() == 3);
    }

    /** A fingerprint (length and hash) of the file that the stand-in serves under a stored name. */
    private static String served(String name) throws Exception {
        // Comparing content rather than names lets the test pass when saving stores a photo under
        // a new name. For example, a 2048-byte file gives "2048:" followed by its Arrays.hashCode.
        try (InputStream in = new URL(NetApi.IMG_SHOW_URL + name).openStream()) {
            byte[] bytes = in.readAllBytes();
            return bytes.length + ":" + Arrays.hashCode(bytes);
        }
    }

    /** Opens the edit form of item 1 (Walls) of case 1, whose stored photos are pic. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private BvscCasesAddDefectChecklistActivity editWallsWithPhotos(String pic) throws Exception {
        Map<String, String> walls = new HashMap<>();
        // The stored Walls row is copied as strings, with only pic replaced, so the form loads the
        // chosen photo names.
        stored(server, "bvsc_items", "check_id", "1").forEach((field, value) -> walls.put(field, String.valueOf(value)));
        walls.put("pic", pic);
        // Rows are matched through their toString, which must contain the check_id pair for item
        // 1. The raw Predicate cast is why the method suppresses unchecked warnings.
        Predicate<Object> isWalls = row -> row.toString().contains("\"check_id\":\"1\"");
        server.store().removeIf("bvsc_items", (Predicate) isWalls);
        // The old row is removed first, so the inserted copy is the only row with check_id 1.
        server.store().insertRow("bvsc_items", walls);
        BvscCasesApplyAndDetailsActivity detail = openCase("1");
        View page = awaitFragment(detail, BvscCasesApplyActionFragment.class).getView();
        await(() -> texts(items(page), R.id.tv_name).size() == 2);
        clickIn(items(page), R.id.tv_name, "Walls", R.id.tv_edit);
        BvscCasesAddDefectChecklistActivity form = follow(shadowOf(detail).getNextStartedActivityForResult().intent,
                BvscCasesAddDefectChecklistActivity.class);
        await(() -> text(form, R.id.tv_location).equals("Living room"));
        return form;
    }

    @Test
    public void anEditedItemKeepsEachOfItsStoredPhotos() throws Exception {
        List<String> names = List.of("/filedev/bvsc_doc_plan.png", "/filedev/bvsc_doc_handover.png", "/filedev/company_c00.png",
                "/filedev/company_c01.png", "/filedev/company_c02.png", "/filedev/company_c03.png");
        // The six names are joined with "|", the format the pic field uses and the one the saved
        // field is split on below.
        BvscCasesAddDefectChecklistActivity form = editWallsWithPhotos(String.join("|", names));
        RecyclerView grid = form.findViewById(R.id.rv_photo_view);
        // All six photos must show in the grid before saving, or the save could drop those not yet
        // loaded.
        await(() -> photos(grid) == 6);
        form.findViewById(R.id.tv_save).performClick();
        await(form::isFinishing);
        Set<String> photos = new HashSet<>();
        // Each saved name is fetched and fingerprinted. The sets are compared, so order and names
        // may change, but every photo's content must remain.
        for (String name : stored(server, "bvsc_items", "check_id", "1").get("pic").toString().split("\\|")) {
            photos.add(served(name));
        }
        Set<String> before = new HashSet<>();
        for (String name : names) {
            before.add(served(name));
        }
        assertEquals(before, photos);
    }

    @Test
    public void aPhotoCanBeAddedWhenAStoredPhotoOfTheEditedItemIsGone() throws Exception {
        // One of the two names has no file, so only one photo loads into the grid.
        BvscCasesAddDefectChecklistActivity form = editWallsWithPhotos("/filedev/bvsc_doc_plan.png|/filedev/gone.png");
        RecyclerView grid = form.findViewById(R.id.rv_photo_view);
        await(() -> photos(grid) == 1);
        addPhoto(form, grid, 1, photo("wall_crack.png"));
        form.findViewById(R.id.tv_save).performClick();
        await(form::isFinishing);
        // Two names are saved: the photo that loaded and the one added.
        assertEquals(2, stored(server, "bvsc_items", "check_id", "1").get("pic").toString().split("\\|").length);
    }

    @Test
    public void aNewCaseStaysOpenWhenItsScreenIsRecreated() throws Exception {
        // setup takes the activity through create, start and resume. recreate then rebuilds it as
        // a configuration change would.
        ActivityController<BvscCasesApplyAndDetailsActivity> screen = Robolectric.buildActivity(BvscCasesApplyAndDetailsActivity.class,
                intent(BvscCasesApplyAndDetailsActivity.class, "applyId", "1")).setup();
        awaitFragment(screen.get(), BvscCasesApplyMilestonesFragment.class);
        screen.recreate();     // e.g. the device is turned
        // The rebuilt screen must load case 1 again and must not finish.
        await(() -> text(screen.get(), R.id.tv_no).equals("DLP-P001-0001"));
        assertFalse(screen.get().isFinishing());
    }
}
