/*
 * Robolectric tests for building observation events from one or more forms and submitting them to
 * the stub server. addScreen reaches ObsAddListActivity1 through the list's title-bar button, and
 * openForm starts ObsApplyActivity for a row by replaying the for-result intent. fill drives the
 * form's pickers and fields. keep and pickDocument pass the finished activity's result code and
 * intent back to the screen that asked, through receiveResult, because the shadows only record
 * them. Drafts are counted with the app's device database class per list type for project P001.
 * After a submit, tests read obs_events and obs_items rows from the server store. A form must be
 * opened from an add screen with its request saved, so its result returns to that same screen.
 */
package com.norsavel.cms.jtc.f_observation;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.addPhoto;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.choices;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.choose;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.column;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.dialog;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.listIntent;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.next;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.photo;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.pickPersons;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.row;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.rows;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.shown;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.size;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.start;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.tapChild;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.tapDay;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.text;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.db.CSDDataEveryMethod;
import com.norsavel.cms.jtc.f_observation.activity.ObsAddListActivity1;
import com.norsavel.cms.jtc.f_observation.activity.ObsApplyActivity;
import com.norsavel.cms.jtc.f_observation.activity.ObsListActivity1;
import com.norsavel.cms.jtc.f_observation.activity.TrainAndMettingFilePlatformActivity;
import com.norsavel.cms.jtc.home.activity.DataBasePDFDActivity;
import com.norsavel.cms.jtc.utils.NetApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer;

/** O4 and O5: an event with its forms (drafts kept on the device), one form, its library document and its own submit. */
@RunWith(AppTestRunner.class)
public class ObservationFormJobsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Every test here acts as user 1001 of company C01 unless it signs in again.
        server = TestSupport.server();
        TestSupport.signIn("1001", "C01");
    }

    /** The add-forms screen as the list's add button opens it. */
    private static ObsAddListActivity1 addScreen(String listType) throws InterruptedException {
        ObsListActivity1 list = start(ObsListActivity1.class, listIntent("P001", listType));
        // The add button is only clicked once it shows, which happens after the list screen has
        // loaded.
        await(() -> shown(list, com.norsavel.lib_commons.R.id.title_bar_right_menu));
        list.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).performClick();
        Intent intent = next(list, ObsAddListActivity1.class);
        assertEquals(listType, intent.getStringExtra("listType"));
        // The add button always opens the add screen with position "-1" and the list's own type.
        assertEquals("-1", intent.getStringExtra("position"));
        return start(ObsAddListActivity1.class, intent);
    }

    private static RecyclerView forms(ObsAddListActivity1 add) {
        return add.findViewById(com.norsavel.lib_commons.R.id.rv_list);
    }

    /** Drafts of a type kept on the device. */
    private static int drafts(String listType) {
        // Reads the device store through a new instance on each call, so the count reflects
        // whatever the screens have saved so far.
        return new CSDDataEveryMethod(RuntimeEnvironment.getApplication()).getCSDDataCount(listType, "P001");
    }

    /** Taps a form of the add screen; returns the form screen and its request. */
    private static ObsApplyActivity openForm(ObsAddListActivity1 add, int position, Intent[] request) {
        // The request is written into the caller's one-element array so that keep can later return
        // the form's result against that exact intent.
        row(forms(add), position).findViewById(R.id.rl_content).performClick();
        request[0] = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(ObsApplyActivity.class.getName(), request[0].getComponent().getClassName());
        return start(ObsApplyActivity.class, request[0]);
    }

    /** Opens a list field of the form and picks the entry once the server's choices are in. */
    private static void pick(Activity form, int field, String entry) throws InterruptedException {
        // The choices arrive from the server later, so each attempt clicks the field and checks
        // the dialog. It dismisses the dialog and retries when the entry is missing; dismissing
        // stops dialogs from stacking. The dialog of the successful attempt is left open for
        // choose.
        await(() -> {
            form.findViewById(field).performClick();
            if (choices().contains(entry)) {
                return true;
            }
            dialog().dismiss();
            return false;
        });
        choose(entry);
    }

    /** Picks a type (group, then the type in it) from the form's type dialog. */
    private static void pickType(Activity form, String type) throws InterruptedException {
        form.findViewById(R.id.type_of_inspection).performClick();
        ExpandableListView types = dialog().findViewById(R.id.expand_list);
        // Types come grouped, and tapChild is only reliable once the adapter has groups; it finds
        // the type by its unitText label.
        await(() -> types.getExpandableListAdapter().getGroupCount() > 0);
        tapChild(types, type, R.id.unitText);
    }

    /**
     * Opens the document library from the form, ticks the document of that name on whichever page
     * lists it, and hands the library's answer back to the form.
     */
    private static void pickDocument(ObsApplyActivity form, String name) throws InterruptedException {
        form.findViewById(R.id.doc_choiceSpinner).performClick();
        // The library is started for a result and must receive the form's project id.
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(TrainAndMettingFilePlatformActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("P001", request.getStringExtra("projectId"));
        TrainAndMettingFilePlatformActivity library = start(TrainAndMettingFilePlatformActivity.class, request);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the pages' delayed first load
        // A one-element array is used because the lambda cannot assign a local variable.
        View[] found = new View[1];
        await(() -> {
            for (Fragment page : library.getSupportFragmentManager().getFragments()) {
                // Pages whose view is not yet created are skipped and looked at again on the next
                // poll.
                RecyclerView docs = page.getView() == null ? null : page.getView().findViewById(R.id.content_recyclerview);
                for (int i = 0; docs != null && i < docs.getAdapter().getItemCount(); i++) {
                    if (name.equals(text(row(docs, i), R.id.catalog_name))) {
                        found[0] = row(docs, i);
                        return true;
                    }
                }
            }
            return false;
        });
        found[0].findViewById(R.id.checkbox).performClick();
        // The confirm text finishes the library; its result is handed to the form against the same
        // request, as the framework would do.
        library.findViewById(R.id.function_text).performClick();
        assertTrue(library.isFinishing());
        shadowOf(form).receiveResult(request, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
    }

    private static void submitShows(Activity form, String message) {
        form.findViewById(R.id.submit_btn).performClick();
        // The toast is checked right after the click, so these messages must come from the form's
        // own checks before any server call.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Fills a whole form: type, findings, level, location, persons, description, maybe a photo. */
    private static void fill(ObsApplyActivity form, String type, String finding, String level, String[] location,
                             String inCharge, String copied, String description, String photo) throws Exception {
        pickType(form, type);
        pick(form, R.id.type_of_findings, finding);
        pick(form, R.id.safe_level_spinner, level);
        // Location entries fill these fields in order, so a two-entry array sets only block and
        // second level; more than five entries would run past the array.
        int[] fields = {R.id.block_spinner, R.id.tv_location2, R.id.tv_location3, R.id.tv_location4, R.id.tv_location5};
        for (int i = 0; i < location.length; i++) {
            pick(form, fields[i], location[i]);
        }
        pickPersons(form, R.id.add_per_btn, inCharge);
        // A null copied person or photo skips that step, which lets tests fill forms without them.
        if (copied != null) {
            pickPersons(form, R.id.add_cc_per_btn, copied);
        }
        type(form, R.id.et_content, description);
        if (photo != null) {
            addPhoto(form, photo(photo));
        }
    }

    /** Keeps the form in the add screen's list (the form's "save to list"). */
    private static void keep(ObsAddListActivity1 add, ObsApplyActivity form, Intent request) {
        form.findViewById(R.id.tv_add_list).performClick();
        // Keeping finishes the form; its result is fed to the add screen, which then updates the
        // row.
        assertTrue(form.isFinishing());
        shadowOf(add).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void anEventWithTwoFormsKeptAsDraftsThenSubmittedTogether() throws Exception {
        ObsAddListActivity1 add = addScreen("A");
        assertEquals(List.of("Form 1"), column(forms(add), R.id.bt_text));
        // The add screen saves its blank first form as a draft at once, so one draft exists before
        // anything is typed.
        assertEquals(1, drafts("A"));   // the blank form is kept at once

        Intent[] request = new Intent[1];
        ObsApplyActivity first = openForm(add, 0, request);
        fill(first, "Temporary Electricity", "Damaged cable", "Medium",
                new String[]{"Block 2", "G/F", "Common", "Lobby", "Main Entrance"},
                "David Ho", "Bob Lee", "Cable reel left across the lobby", "reel.png");
        keep(add, first, request[0]);
        // Once kept, the row is labelled by the picked type and marked completed.
        assertEquals(List.of("Electrical Safety"), column(forms(add), R.id.bt_text));
        assertTrue(shown(row(forms(add), 0), R.id.iv_completed));

        add.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).performClick();   // a second form
        assertEquals(List.of("Electrical Safety", "Form 2"), column(forms(add), R.id.bt_text));
        ObsApplyActivity second = openForm(add, 1, request);
        fill(second, "Scaffolding", "Missing toe board", "Low", new String[]{"Block 1", "2/F"},
                "David Ho", null, "Toe boards missing along the 2/F scaffold", null);
        type(second, R.id.et_title, "2/F toe boards");
        keep(add, second, request[0]);
        assertEquals(2, drafts("A"));

        add.findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu).performClick();   // leave
        assertTrue(add.isFinishing());
        ObsAddListActivity1 back = addScreen("A");   // and come back: the drafts are still there
        // A row shows the form's title when one was typed and the type name otherwise.
        assertEquals(List.of("Electrical Safety", "2/F toe boards"), column(forms(back), R.id.bt_text));   // untitled: the type
        assertTrue(shown(row(forms(back), 1), R.id.iv_completed));
        assertEquals("2/F toe boards", text(openForm(back, 1, request), R.id.et_title));

        type(back, R.id.et_title, "Block 2 lobby walk");
        back.findViewById(R.id.tv_dead_line).performClick();
        // The expected deadline is the 15th of next month. Calendar.add clamps the day first: from
        // the 31st before a 30-day month it lands on the 30th, and setting the 15th then keeps it
        // in that next month.
        tapDay(dialog().findViewById(R.id.monthDateView), true, 15);
        Calendar deadline = Calendar.getInstance();
        deadline.add(Calendar.MONTH, 1);
        deadline.set(Calendar.DAY_OF_MONTH, 15);
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(deadline.getTime()), text(back, R.id.tv_dead_line));
        back.findViewById(R.id.submit_btn).performClick();
        await(back::isFinishing);

        Map<String, Object> event = ObsScreens.row(server, "obs_events", "title", "Block 2 lobby walk");
        // The server keeps the same day in year-month-day form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(deadline.getTime()), event.get("deadline"));
        assertEquals("A", event.get("obs_type"));
        assertEquals("1001", event.get("apply_user_id"));
        // The event's items are found by its apply id and come back in form order: the cable form
        // first.
        List<Map<String, Object>> items = rows(server, "obs_items", "apply_id", (String) event.get("apply_id"));
        assertEquals(2, items.size());
        Map<String, Object> cable = items.get(0);
        assertEquals("13", cable.get("type_id"));
        assertEquals("Damaged cable", cable.get("findings_name_en"));
        assertEquals("4", cable.get("level_id"));
        assertEquals("Block 2,G/F,Common,Lobby,Main Entrance", cable.get("secondary_region"));
        // The person in charge and the copied person are stored as their user ids, 1004 and 1002.
        assertEquals("1004", cable.get("responsible_ids"));
        assertEquals("1002", cable.get("cc_ids"));
        assertFalse(((String) cable.get("pic")).isEmpty());   // its photo was uploaded first
        Map<String, Object> toeBoard = items.get(1);
        assertEquals("11", toeBoard.get("type_id"));
        assertEquals("Block 1,2/F", toeBoard.get("secondary_region"));
        // block always has five comma-separated parts, padded with empty ones: two picked values
        // give "Block 1,2/F,,,". secondary_region holds only the picked parts.
        assertEquals("Block 1,2/F,,,", toeBoard.get("block"));
        // Submitting removes the drafts of every form sent.
        assertEquals(0, drafts("A"));   // each submitted form's draft is gone

        ObsListActivity1 list = start(ObsListActivity1.class, listIntent("P001", "A"));
        // Three events were listed before; the new one makes four and is listed first.
        await(() -> size(list.findViewById(R.id.rv_listview)) == 4);
        assertEquals("Block 2 lobby walk", column(list.findViewById(R.id.rv_listview), R.id.tv_item).get(0));
    }

    @Test
    public void anEventNeedsATitleAndEveryFormComplete() throws Exception {
        ObsAddListActivity1 add = addScreen("A");
        int events = server.store().rows("obs_events").size();
        add.findViewById(R.id.submit_btn).performClick();
        // The title is checked before any form, then each form's completeness.
        assertEquals("Please enter the event title", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_title, "Quick walk");
        add.findViewById(R.id.submit_btn).performClick();
        assertEquals("Form 1 is not complete", ShadowToast.getTextOfLatestToast());
        // Cleared so the assertion below sees only the toast from the add-button clicks.
        ShadowToast.reset();
        for (int i = 0; i < 4; i++) {
            add.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).performClick();
        }
        // One form plus four clicks would make five; the fourth click is refused with a toast.
        assertEquals(4, size(forms(add)));   // four forms at most
        assertEquals("No more than four forms", ShadowToast.getTextOfLatestToast());
        // Neither refused submit reached the server.
        assertEquals(events, server.store().rows("obs_events").size());   // nothing was sent
    }

    @Test
    public void aLongPressDeletesADraftAndTheListKeepsToItsOwnCategory() throws Exception {
        // Leaves a type-B draft behind so the deletion below can be shown not to touch it.
        addScreen("B");   // an environment draft stays on the device
        ObsAddListActivity1 add = addScreen("A");
        add.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).performClick();
        assertEquals(List.of("Form 1", "Form 2"), column(forms(add), R.id.bt_text));
        assertEquals(2, drafts("A"));

        row(forms(add), 1).findViewById(R.id.rl_content).performLongClick();
        // The dialog's title view serves as its delete action.
        dialog().findViewById(R.id.tv_dialog_title).performClick();   // "delete"
        assertEquals(List.of("Form 1"), column(forms(add), R.id.bt_text));
        assertEquals(1, drafts("A"));
        assertEquals(1, drafts("B"));
    }

    @Test
    public void aNewListsFirstFormKeepsItsOwnKeySoDeletingItLeavesAnotherListsDraft() throws Exception {
        ObsAddListActivity1 environment = addScreen("B");
        environment.findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu).performClick();   // left, its draft kept
        ObsAddListActivity1 add = addScreen("A");
        assertEquals(1, drafts("A"));
        row(forms(add), 0).findViewById(R.id.rl_content).performLongClick();
        dialog().findViewById(R.id.tv_dialog_title).performClick();   // "delete"
        // Deleting the only type-A draft leaves the type-B draft counted separately.
        assertEquals(0, drafts("A"));
        assertEquals(1, drafts("B"));
    }

    @Test
    public void aFormWithAPhotoButNoSafetyLevelSaysSoAndSendsNothing() throws Exception {
        ObsAddListActivity1 add = addScreen("B");
        ObsApplyActivity form = openForm(add, 0, new Intent[1]);
        int items = server.store().rows("obs_items").size();
        pickType(form, "Dust");
        pick(form, R.id.block_spinner, "Block 2");
        type(form, R.id.et_title, "Dust at the main entrance");
        type(form, R.id.et_content, "No water spraying while breaking the lobby floor");
        addPhoto(form, photo("dust.png"));
        submitShows(form, "Safety level is required");
        // Waits for any outstanding server calls, such as the photo upload, so a late item insert
        // would show in the count.
        TestSupport.awaitAnswers();
        assertEquals(items, server.store().rows("obs_items").size());
    }

    @Test
    public void oneFormSubmittedOnItsOwnWithEverythingItAsksFor() throws Exception {
        ObsAddListActivity1 add = addScreen("B");
        Intent[] request = new Intent[1];
        ObsApplyActivity form = openForm(add, 0, request);
        assertEquals("Environment", text(form, com.norsavel.lib_commons.R.id.tv_title));
        // With only one form on the add screen, the form offers its own submit button.
        assertTrue(shown(form, R.id.submit_btn));   // the only form may be sent by itself
        int items = server.store().rows("obs_items").size();

        // Each missing field gives its own message in turn: type, location, title, description,
        // then photo, and none of these sends anything.
        submitShows(form, "Please select the type");
        pickType(form, "Dust");
        // Picking a type also fills the first-type label with the form's category.
        assertEquals("Environment", text(form, R.id.tv_first_type));
        submitShows(form, "Please select the work location");
        pick(form, R.id.block_spinner, "Block 2");
        pick(form, R.id.tv_location2, "G/F");
        submitShows(form, "Please enter the title");
        type(form, R.id.et_title, "Dust at the main entrance");
        submitShows(form, "Please enter the description");
        type(form, R.id.et_content, "No water spraying while breaking the lobby floor");
        submitShows(form, "Photo is required");
        assertEquals(items, server.store().rows("obs_items").size());   // nothing was sent

        pick(form, R.id.type_of_findings, "No water spraying");
        pick(form, R.id.safe_level_spinner, "Low");
        pickPersons(form, R.id.add_per_btn, "David Ho");
        // Two copied persons picked in order are stored as "1006|1003", ids joined by a bar in
        // that same order.
        pickPersons(form, R.id.add_cc_per_btn, "Frank Ng", "Carol Wong");
        pickDocument(form, "Site plan.pdf");
        assertTrue(shown(form, R.id.ll_doc_content));
        ListView docs = form.findViewById(R.id.doc_listview);
        assertEquals(1, docs.getAdapter().getCount());
        // The document list shows the name without its extension, and tapping it opens the viewer
        // on the catalog path.
        assertEquals("Site plan", text(docs.getAdapter().getView(0, null, docs), R.id.tv_doc));
        docs.performItemClick(docs.getAdapter().getView(0, null, docs), 0, 0);   // the chosen document opens
        assertEquals(NetApi.PDF_CATALOG_PATH_2 + "/doc_site_plan_p001.pdf",
                next(form, DataBasePDFDActivity.class).getStringExtra("path"));
        addPhoto(form, photo("dust.png"));
        form.findViewById(R.id.submit_btn).performClick();
        await(form::isFinishing);

        Map<String, Object> item = ObsScreens.row(server, "obs_items", "title", "Dust at the main entrance");
        assertEquals("B", item.get("obs_type"));
        assertEquals("16", item.get("type_id"));
        assertEquals("107", item.get("findings_id"));
        assertEquals("2", item.get("level_id"));
        assertEquals("Block 2,G/F", item.get("secondary_region"));
        assertEquals("1004", item.get("responsible_ids"));
        // Copied persons keep their picking order in the stored ids.
        assertEquals("1006|1003", item.get("cc_ids"));
        assertFalse(((String) item.get("pic")).isEmpty());
        assertEquals(List.of(Map.of("doc_id", "1", "doc_name", "Site plan", "doc_path", "/doc_site_plan_p001.pdf", "doc_type", "pdf")),
                item.get("doc_list"));
        Map<String, Object> event = ObsScreens.row(server, "obs_events", "apply_id", (String) item.get("apply_id"));
        // A form sent on its own creates its own event, titled with the form's title.
        assertEquals("Dust at the main entrance", event.get("title"));   // a form sent alone is an event of its own

        ObsListActivity1 list = start(ObsListActivity1.class, listIntent("P001", "B"));
        // Type B had one event before; the new one is listed first of two.
        await(() -> size(list.findViewById(R.id.rv_listview)) == 2);
        assertEquals("Dust at the main entrance", column(list.findViewById(R.id.rv_listview), R.id.tv_item).get(0));
    }
}
