/*
 * Robolectric tests drive the inspection screens of the app end to end against a StubServer, then
 * check both the views and the rows that the server's store recorded. setUp signs in a default
 * user before each test. Each test starts a screen through intent and start, waits for its
 * asynchronous answers with await, and then reads views or seeds and inspects store rows directly.
 * The helpers describe and step turn a list row or a detail step into one pipe-separated string,
 * so a single assertEquals checks several fields at once. Screens a click would open are not
 * launched by Robolectric; next reads the recorded intent, and start builds the target activity
 * from it.
 */
package com.norsavel.cms.jtc.f_inspection;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_cat.CatScreens.pickDate;
import static com.norsavel.cms.jtc.f_checklist.ChecklistScreens.all;
import static com.norsavel.cms.jtc.f_checklist.ChecklistScreens.count;
import static com.norsavel.cms.jtc.f_checklist.ChecklistScreens.row;
import static com.norsavel.cms.jtc.f_inspection.InspectionScreens.addPhoto;
import static com.norsavel.cms.jtc.f_inspection.InspectionScreens.pageList;
import static com.norsavel.cms.jtc.f_inspection.InspectionScreens.pick;
import static com.norsavel.cms.jtc.f_inspection.InspectionScreens.pickCompanies;
import static com.norsavel.cms.jtc.f_inspection.InspectionScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_inspection.activity.InspectionApplyActivity1;
import com.norsavel.cms.jtc.f_inspection.activity.InspectionDetailsActivity;
import com.norsavel.cms.jtc.f_inspection.activity.InspectionGuideActivity;
import com.norsavel.cms.jtc.f_inspection.activity.InspectionListActivity;
import com.norsavel.cms.jtc.f_inspection.fragment.InspectionFinishedListFragment;
import com.norsavel.cms.jtc.f_inspection.fragment.InspectionNoFinishedListFragment;
import com.norsavel.cms.jtc.utils.NetApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** I1–I4: the inspection screens as the INS tile opens them, against the server stand-in. */
@RunWith(AppTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1400dp")
public class InspectionJobsTest {
    /**
     * Sent as the projectName extra by intent; the apply form is expected to show it in its
     * project field.
     */
    private static final String PROJECT = "Tsuen Wan Residential Tower";
    /**
     * Assigned in setUp before each test; tests read and seed its tables through store().
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be in place before signIn, which the screens then rely on for the
        // current user.
        server = TestSupport.server();
        // The default user is 1001 of company C01; tests that need someone else call signIn again
        // before starting a screen.
        TestSupport.signIn("1001", "C01");
    }

    private static Intent intent(Class<? extends Activity> screen) {
        // Every screen gets the same project id P001 and name; callers chain listType or checkId
        // onto the returned intent.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("projectId", "P001").putExtra("projectName", PROJECT);
    }

    private static <A extends Activity> A start(Class<A> screen, Intent intent) {
        // setup() runs the activity through create, start, postCreate, resume and visible, so its
        // views exist and its first requests have gone out when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Robolectric removes the intent it returns from its queue, so each click's intent can be
        // read only once; a call with nothing queued returns null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int visibility(Activity activity, int id) {
        // Throws if the id is not in the activity's view tree, which fails the test.
        return activity.findViewById(id).getVisibility();
    }

    private List<Map<String, Object>> rows(String table, String field, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        // A plain scan of every row in the table; the matching rows keep their store order.
        for (Map<String, Object> row : server.store().rows(table)) {
            // Calling equals on value means a row with no such field never matches, but value
            // itself must not be null.
            if (value.equals(row.get(field))) {
                found.add(row);
            }
        }
        return found;
    }

    private Map<String, Object> inspection(String field, String value) {
        // Takes the first match; with no match get(0) throws, so a missing row fails the test
        // instead of returning null.
        return rows("inspections", field, value).get(0);
    }

    /** The count a category tile's badge shows, "" while it is hidden. */
    private static String badge(Activity guide, int tile) {
        // Joins every visible all-digit TextView under the tile, so a tile whose badge reads 3
        // gives "3" and a hidden badge gives "".
        StringBuilder shown = new StringBuilder();
        for (TextView view : all(guide.findViewById(tile), TextView.class,
                v -> v.getVisibility() == View.VISIBLE && v.getText().toString().matches("\\d+"))) {
            shown.append(view.getText());
        }
        return shown.toString();
    }

    /** A list row as "title | time | level | status". */
    private static String describe(RecyclerView list, int position) {
        // row brings the item at position into view, so the text is read from a laid-out holder
        // rather than from the adapter's data.
        View row = row(list, position);
        return text(row, com.norsavel.lib_commons.R.id.tv_title) + " | " + text(row, R.id.tv_time) + " | "
                + text(row, R.id.level) + " | " + text(row, R.id.tv_status);
    }

    /** InspectionListActivity of a category, once its pending page has rows. */
    private static InspectionListActivity openList(String category) throws InterruptedException {
        // listType picks the category, for example "A" for the safety tile's list.
        InspectionListActivity list = start(InspectionListActivity.class, intent(InspectionListActivity.class).putExtra("listType", category));
        // Returns only once the pending page has at least one row, so a category with nothing
        // pending would never get past this wait.
        await(() -> count(pageList(list, InspectionNoFinishedListFragment.class)) > 0);
        return list;
    }

    /** InspectionDetailsActivity of an inspection, opened as that user, once its steps are shown. */
    private static InspectionDetailsActivity details(String uid, String companyId, String checkId) throws Exception {
        // Signing in first matters because the screen decides from the current user which reply
        // panels to show.
        TestSupport.signIn(uid, companyId);
        InspectionDetailsActivity details = start(InspectionDetailsActivity.class, intent(InspectionDetailsActivity.class).putExtra("checkId", checkId));
        // Steps arrive asynchronously; waiting on them also means the header fields have been
        // filled.
        await(() -> steps(details) > 0);
        return details;
    }

    private static int steps(InspectionDetailsActivity details) {
        ListView steps = details.findViewById(R.id.stepList);
        // Reports 0 while the adapter is still unset, so await can poll before the server has
        // answered.
        return steps.getAdapter() == null ? 0 : steps.getAdapter().getCount();
    }

    /** A step as "name | text | photos": the applicant's on the left, the person in charge's on the right. */
    private static String step(InspectionDetailsActivity details, int position) {
        ListView steps = details.findViewById(R.id.stepList);
        // A null convertView makes the adapter inflate a fresh row, so nothing is left over from
        // another position.
        View row = steps.getAdapter().getView(position, null, steps);
        // A visible top_lin marks the applicant's step; the name and the photo box then come from
        // the left side and the text from the right, and a reply uses the mirrored fields.
        boolean applicant = row.findViewById(R.id.top_lin).getVisibility() == View.VISIBLE;
        ViewGroup photos = row.findViewById(applicant ? R.id.left_img : R.id.right_img);
        // The last part is the photo count, so "name | text | 1" means the step carries one photo.
        return applicant ? text(row, R.id.left_name) + " | " + text(row, R.id.right_text) + " | " + photos.getChildCount()
                : text(row, R.id.right_name) + " | " + text(row, R.id.left_text) + " | " + photos.getChildCount();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void theGuideCountsWhatWaitsOnTheUserInEachCategory() throws Exception {
        // The guide opens as the default user, so the badges count what waits on that user.
        InspectionGuideActivity guide = start(InspectionGuideActivity.class, intent(InspectionGuideActivity.class));
        // The counts come from a server answer; the safety badge being non-empty signals that it
        // has arrived.
        await(() -> !badge(guide, R.id.iv_safe_icon).isEmpty());
        assertEquals("3", badge(guide, R.id.iv_safe_icon));          // in charge of two, one replied to the user
        assertEquals("1", badge(guide, R.id.iv_environment_icon));
        // The quality and defect tiles have nothing waiting, so their badges stay hidden and badge
        // returns "".
        assertEquals("", badge(guide, R.id.iv_quality_icon));
        assertEquals("", badge(guide, R.id.iv_defect_icon));

        // Clicking the environment tile only records an intent; the assertions check its target
        // and its extras.
        guide.findViewById(R.id.rl_environment_content).performClick();
        Intent opened = next(guide);
        assertEquals(InspectionListActivity.class.getName(), opened.getComponent().getClassName());
        // The environment category is sent as listType "B", and the project id travels on with it.
        assertEquals("B", opened.getStringExtra("listType"));
        assertEquals("P001", opened.getStringExtra("projectId"));
    }

    @Test
    public void theListShowsPendingAndCompletedPagedAndAMemberMayAdd() throws Exception {
        InspectionListActivity list = openList("A");
        RecyclerView pending = pageList(list, InspectionNoFinishedListFragment.class);
        // The default data holds four pending safety inspections, listed newest application first.
        assertEquals(4, count(pending));
        assertEquals("Missing guard rail at 1/F scaffold | Application time:08 Mar 2024 09:15:00 | High | Under approval", describe(pending, 0));
        assertEquals("Damaged cable at the lift lobby | Application time:05 Mar 2024 14:30:00 | Serious | Replied", describe(pending, 1));
        assertEquals("Missing toe boards at 1/F | Application time:26 Feb 2024 16:10:00 | Low | Overdue", describe(pending, 3));
        // The add button appears only once membership has been confirmed from an answer, so it is
        // awaited rather than checked straight away.
        await(() -> visibility(list, com.norsavel.lib_commons.R.id.title_bar_right_menu) == View.VISIBLE);

        // Switches to the completed tab, which loads its own first page.
        list.findViewById(R.id.tv_finished_list).performClick();
        // The completed page is a separate fragment with its own RecyclerView.
        RecyclerView completed = pageList(list, InspectionFinishedListFragment.class);
        await(() -> count(completed) == 1);
        TestSupport.awaitAnswers();                          // a second page-1 answer would list it twice
        assertEquals(1, count(completed));
        assertEquals("ELCB not working at the site office | Application time:20 Feb 2024 08:45:00 | Critical | Completed", describe(completed, 0));

        // Clicking a row opens the details screen with that row's check id; the top row here is
        // 9001.
        row(pending, 0).findViewById(R.id.rl_content).performClick();
        Intent opened = next(list);
        assertEquals(InspectionDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9001", opened.getStringExtra("checkId"));
        // The add button opens the apply form and passes on the current category.
        list.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).performClick();
        Intent add = next(list);
        assertEquals(InspectionApplyActivity1.class.getName(), add.getComponent().getClassName());
        assertEquals("A", add.getStringExtra("listType"));

        // Adds 19 pending safety rows dated 1 to 19 January, all older than the four existing
        // ones, which makes 23 in total.
        for (int i = 0; i < 19; i++) {
            Map<String, String> row = new HashMap<>();
            row.put("check_id", String.valueOf(7000 + i));
            row.put("project_id", "P001");
            row.put("ins_type", "A");
            row.put("title", "Finding " + i);
            row.put("apply_time", String.format("2024-01-%02d 09:00:00", i + 1));
            // A safety_level of "1" is expected to show as "Advisory".
            row.put("safety_level", "1");
            row.put("status", "0");
            server.store().insertRow("inspections", row);
        }
        // Refresh reloads from page 1, so the 19 new rows are picked up.
        list.findViewById(com.norsavel.lib_commons.R.id.refresh_btn).performClick();
        // A page holds 20 rows: the four existing ones plus the 16 newest of the new rows.
        await(() -> count(pending) == 20);
        row(pending, 20);                                   // the load-more row asks for page 2
        // Page 2 adds the remaining three rows, bringing the total to 4 + 19 = 23.
        await(() -> count(pending) == 23);
        // Position 22 is the oldest row, Finding 0 from 1 January, because the list runs newest
        // first.
        assertEquals("Finding 0 | Application time:01 Jan 2024 09:00:00 | Advisory | Under approval", describe(pending, 22));
    }

    @Test
    public void someoneOutsideTheProjectGetsNoAddButton() throws Exception {
        // User 1005 of C02 does not belong to project P001.
        TestSupport.signIn("1005", "C02");
        // start is used instead of openList, because openList would wait for pending rows that
        // never come for a non-member.
        InspectionListActivity list = start(InspectionListActivity.class, intent(InspectionListActivity.class).putExtra("listType", "A"));
        // The refusal arrives as a toast from the server answer, so it is awaited.
        await(() -> "You are not a member of project P001".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, visibility(list, com.norsavel.lib_commons.R.id.title_bar_right_menu));
        // A non-member gets neither the add button nor any pending rows.
        assertEquals(0, count(pageList(list, InspectionNoFinishedListFragment.class)));
    }

    @Test
    public void raiseAnInspectionWithTypesPlaceLevelPersonsAndAPhotoThenSeeIt() throws Exception {
        InspectionListActivity list = openList("A");
        // The add button is only clickable once membership is confirmed.
        await(() -> visibility(list, com.norsavel.lib_commons.R.id.title_bar_right_menu) == View.VISIBLE);
        list.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).performClick();
        // The form is built from the intent the add button recorded, so it carries listType "A"
        // and the project extras.
        InspectionApplyActivity1 apply = start(InspectionApplyActivity1.class, next(list));
        assertEquals(PROJECT, text(apply.getWindow().getDecorView(), R.id.progrom_spinner));

        pick(apply.findViewById(R.id.type_of_inspection), "Scaffolding");
        pick(apply.findViewById(R.id.type_of_findings), "Missing toe board");
        pick(apply.findViewById(R.id.block_spinner), "Block 1 - 2/F");
        pick(apply.findViewById(R.id.charge_person_spinner), "David Ho (Foreman)");
        pick(apply.findViewById(R.id.safe_level_spinner), "High");
        // The month passed here is 2, and the stored deadline comes out as 2024-03-20, so the
        // picker takes its month counted from zero.
        pickDate(apply.findViewById(R.id.tv_dead_line), 2024, 2, 20);
        type(apply, R.id.et_title, "Toe boards missing at 2/F");
        type(apply, R.id.et_content, "Two bays without toe boards on the north side");
        // Opens the company chooser; the chosen company becomes the one in charge and is listed in
        // listview_person.
        apply.findViewById(R.id.add_per_btn).performClick();
        pickCompanies(apply, "Swift Steelworks Ltd");
        ListView chosen = apply.findViewById(R.id.listview_person);
        assertEquals(1, chosen.getAdapter().getCount());
        assertEquals("Swift Steelworks Ltd", text(chosen.getAdapter().getView(0, null, chosen), R.id.name));
        addPhoto(apply, 0);                                  // the camera
        assertEquals(2, ((ViewGroup) apply.findViewById(R.id.image_lin)).getChildCount());
        apply.findViewById(R.id.iv_cms_button).performClick();  // and an SMS to the person in charge
        // Submitting uploads the photo and the form; the screen closes only after it succeeds,
        // which is why the test waits on isFinishing.
        apply.findViewById(R.id.submit_btn).performClick();
        await(apply::isFinishing);

        // The new row is found by its unique title.
        Map<String, Object> raised = inspection("title", "Toe boards missing at 2/F");
        assertEquals("A", raised.get("ins_type"));
        assertEquals("11", raised.get("type_id"));
        assertEquals("Work at Height-Scaffolding", raised.get("type_name_en"));
        assertEquals("102", raised.get("findings_id"));
        assertEquals("Block 1 - 2/F", raised.get("block_info"));
        // The level picked as "High" is stored as safety_level "4".
        assertEquals("4", raised.get("safety_level"));
        assertEquals("2024-03-20", raised.get("fixed_time"));
        assertEquals("1004", raised.get("user_in_charge_id"));
        // The single chosen company's id is stored both as the company in charge and in
        // company_ids.
        assertEquals("C02", raised.get("comp_in_charge_id"));
        assertEquals("C02", raised.get("company_ids"));
        // The applicant is the signed-in default user 1001, and a new inspection starts with
        // status "0".
        assertEquals("1001", raised.get("apply_user_id"));
        assertEquals("0", raised.get("status"));
        // The stored pic value is a path relative to IMG_SHOW_URL; fetching it shows the uploaded
        // photo is served back.
        HttpURLConnection get = (HttpURLConnection) new URL(NetApi.IMG_SHOW_URL + raised.get("pic")).openConnection();
        assertEquals(200, get.getResponseCode());         // the photo went up to the server
        get.disconnect();
        // The SMS row may be written after the form closes, so the test waits for it before
        // reading it.
        await(() -> server.store().rows("sms_messages").size() == 1);
        Map<String, Object> sms = server.store().rows("sms_messages").get(0);
        assertEquals("+6591001004", sms.get("mobile"));
        // The text names the chosen company in a fixed template, and the number belongs to the
        // person in charge.
        assertEquals("【CMS】INSPECTION: You have received a new notification from Swift Steelworks Ltd. Please check on CMS SHELL.", sms.get("text"));

        // The list behind the form is still open; refresh makes it load the new row.
        list.findViewById(com.norsavel.lib_commons.R.id.refresh_btn).performClick();
        RecyclerView pending = pageList(list, InspectionNoFinishedListFragment.class);
        // The four earlier pending rows plus the new one make five, with the newest at the top.
        await(() -> count(pending) == 5);
        assertTrue(describe(pending, 0).startsWith("Toe boards missing at 2/F | "));
        row(pending, 0).findViewById(R.id.rl_content).performClick();
        Intent open = next(list);
        // The details screen is built from the intent the row click recorded, so it gets the new
        // check id.
        InspectionDetailsActivity details = start(InspectionDetailsActivity.class, open);
        // A fresh inspection has a single step: the application itself.
        await(() -> steps(details) == 1);
        View screen = details.getWindow().getDecorView();
        assertEquals("Toe boards missing at 2/F", text(screen, R.id.title_text));
        assertEquals("Block 1 - 2/F", text(screen, R.id.block_text));
        assertEquals("Work at Height-Scaffolding", text(screen, R.id.typeofInspection));
        assertEquals("Missing toe board", text(screen, R.id.tv_typeof_findings));
        assertEquals("High", text(screen, R.id.safety_level_text));
        assertEquals("Alice Chan", text(screen, R.id.safe_person_text));
        assertEquals("David Ho", text(screen, R.id.person_in_charge_text));
        // The stored 2024-03-20 is shown in the same day-month-year form as the list's times.
        assertEquals("20 Mar 2024", text(screen, R.id.stipulation_time_text));
        ListView companies = details.findViewById(R.id.member_list);
        assertEquals("Swift Steelworks Ltd", text(companies.getAdapter().getView(0, null, companies), R.id.name));
        // The step shows the applicant's name, the content and the one photo added on the form.
        assertEquals("Alice Chan | Two bays without toe boards on the north side | 1", step(details, 0));
        assertEquals(View.GONE, visibility(details, R.id.ll_reply_content));   // it waits on David, not Alice
    }

    @Test
    public void theFormSaysWhatIsMissingAndSendsNothing() throws Exception {
        // The row count before the test lets the last assertion show that nothing was written.
        int before = server.store().rows("inspections").size();
        InspectionApplyActivity1 apply = start(InspectionApplyActivity1.class, intent(InspectionApplyActivity1.class).putExtra("listType", "A"));
        // The checks run in a fixed order, and the inspection type comes first.
        apply.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please select the type of inspection", ShadowToast.getTextOfLatestToast());
        // The findings picker refuses to open until a type is chosen.
        apply.findViewById(R.id.type_of_findings).performClick();
        assertEquals("Please select the type of inspection first", ShadowToast.getTextOfLatestToast());

        // "Others" has no findings, so the picker is swapped for a free text field and findings
        // stop being required.
        pick(apply.findViewById(R.id.type_of_inspection), "Others");     // a type without findings
        await(() -> visibility(apply, R.id.et_of_findings) == View.VISIBLE);
        assertEquals(View.GONE, visibility(apply, R.id.type_of_findings));
        apply.findViewById(R.id.submit_btn).performClick();
        // The next missing item is the work location.
        assertEquals("Please select the work location", ShadowToast.getTextOfLatestToast());
        pick(apply.findViewById(R.id.block_spinner), "Block 2 - G/F");
        // The person in charge and the level are picked before submitting again, so their messages
        // are never shown in this test.
        pick(apply.findViewById(R.id.charge_person_spinner), "Bob Lee (Safety Officer)");
        pick(apply.findViewById(R.id.safe_level_spinner), "Low");
        apply.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please enter the title", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.et_title, "Blocked exit");
        apply.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please enter the content", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.et_content, "Boxes in front of the exit");
        apply.findViewById(R.id.submit_btn).performClick();
        // A photo is the last requirement checked.
        assertEquals("Photo is required", ShadowToast.getTextOfLatestToast());
        // Every failed check leaves the form open and sends nothing, which the unchanged row count
        // confirms.
        assertFalse(apply.isFinishing());
        assertEquals(before, server.store().rows("inspections").size());
    }

    @Test
    public void thePersonInChargeRepliesWithAPhotoAndTheApplicantAgrees() throws Exception {
        // User 1001 is in charge of 9001, so the reply panel shows and the applicant's panel does
        // not.
        InspectionDetailsActivity inCharge = details("1001", "C01", "9001");
        assertEquals(View.VISIBLE, visibility(inCharge, R.id.ll_bottom_reply));
        assertEquals(View.GONE, visibility(inCharge, R.id.ll_applicant_content));
        // The send button starts out disabled; it is pressed below only after text and a photo
        // have been added.
        assertFalse(inCharge.findViewById(R.id.safe_bottom).isEnabled());
        type(inCharge, R.id.et_reply_content, "Guard rail fixed");
        // Index 1 of addPhoto takes the picture from the album.
        addPhoto(inCharge, 1);                               // from the album
        inCharge.findViewById(R.id.add_per_btn).performClick();
        pickCompanies(inCharge, "Meridian Consulting Engineers");
        ListView chosen = inCharge.findViewById(R.id.listview_person);
        assertEquals("Meridian Consulting Engineers", text(chosen.getAdapter().getView(0, null, chosen), R.id.name));
        inCharge.findViewById(R.id.safe_bottom).performClick();
        await(inCharge::isFinishing);
        Map<String, Object> replied = inspection("check_id", "9001");
        // A reply moves the inspection to status "3".
        assertEquals("3", replied.get("status"));
        // company_ids holds its ids joined with "|", and after the reply it holds two of them.
        assertEquals("C02|C03", replied.get("company_ids"));

        // The applicant, 1002, now sees two steps: the application and the reply.
        InspectionDetailsActivity applicant = details("1002", "C01", "9001");
        assertEquals(2, steps(applicant));
        assertEquals("Bob Lee | Guard rail missing along the east edge of the scaffold | 1", step(applicant, 0));
        assertEquals("Alice Chan | Guard rail fixed | 1", step(applicant, 1));
        assertEquals(View.VISIBLE, visibility(applicant, R.id.ll_applicant_content));
        assertEquals(View.GONE, visibility(applicant, R.id.ll_bottom_reply));
        type(applicant, R.id.et_reply_content, "Checked on site");
        // Agreeing closes the inspection with status "1".
        applicant.findViewById(R.id.bt_applicant_agreen).performClick();
        await(applicant::isFinishing);
        assertEquals("1", inspection("check_id", "9001").get("status"));

        // The list opens as the applicant, since details() last signed in 1002.
        InspectionListActivity list = openList("A");
        list.findViewById(R.id.tv_finished_list).performClick();
        RecyclerView completed = pageList(list, InspectionFinishedListFragment.class);
        // 9001 joins the one earlier completed inspection, making two, and it is listed first.
        await(() -> count(completed) == 2);
        assertTrue(describe(completed, 0).startsWith("Missing guard rail at 1/F scaffold | "));
        // Pending drops from four to three.
        assertEquals(3, count(pageList(list, InspectionNoFinishedListFragment.class)));
    }

    @Test
    public void theApplicantRejectsAReplyAndItWaitsOnThePersonInChargeAgain() throws Exception {
        InspectionDetailsActivity applicant = details("1001", "C01", "9003");
        // User 1001 is the applicant on 9003; rejecting with a note sends it back to status "0".
        type(applicant, R.id.et_reply_content, "The tag is for another platform");
        applicant.findViewById(R.id.bt_applicant_reject).performClick();
        await(applicant::isFinishing);
        assertEquals("0", inspection("check_id", "9003").get("status"));

        // The person in charge of 9003 is 1004 of C02.
        InspectionDetailsActivity inCharge = details("1004", "C02", "9003");
        assertEquals(3, steps(inCharge));
        // The rejection is added as a third step by the applicant, with no photo, and the reply
        // panel shows again.
        assertEquals("Alice Chan | The tag is for another platform | 0", step(inCharge, 2));
        assertEquals(View.VISIBLE, visibility(inCharge, R.id.ll_bottom_reply));
    }

    @Test
    public void aPhotoPickedFromTheAlbumIsLeftAsItWas() throws Exception {
        byte[] stored;
        // The album is expected to return this bundled test image, so its bytes are the reference.
        try (InputStream in = getClass().getResourceAsStream("/stubserver/files/ins_9001_guard_rail.png")) {
            stored = in.readAllBytes();
        }
        InspectionDetailsActivity inCharge = details("1001", "C01", "9001");
        // addPhoto returns the file the screen kept; it must be a byte-for-byte copy of the picked
        // image, with nothing resized or re-encoded.
        assertArrayEquals(stored, Files.readAllBytes(addPhoto(inCharge, 1).toPath()));

        InspectionApplyActivity1 apply = start(InspectionApplyActivity1.class, intent(InspectionApplyActivity1.class).putExtra("listType", "A"));
        // The apply form must keep the picked photo unchanged just as the details screen does.
        assertArrayEquals(stored, Files.readAllBytes(addPhoto(apply, 1).toPath()));
    }

    @Test
    public void aDeleteIconRemovesItsOwnPhotoAfterAnEarlierDelete() throws Exception {
        InspectionDetailsActivity inCharge = details("1001", "C01", "9001");
        // image_lin holds the photos and image_lin_del their delete icons, each at the same index
        // as its photo.
        ViewGroup photos = inCharge.findViewById(R.id.image_lin);
        ViewGroup deletes = inCharge.findViewById(R.id.image_lin_del);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            addPhoto(inCharge, 1);
            Thread.sleep(5);                                // copies are named by the millisecond
        }
        for (int i = 0; i < 3; i++) {
            // Each click records the editor intent, so the path stored for each position can be
            // read back.
            photos.getChildAt(i).performClick();           // a photo opens in the editor
            paths.add(next(inCharge).getStringExtra("imageEditorPic"));
        }
        // The first delete removes the first photo, and what was the second photo moves to index
        // 0.
        deletes.getChildAt(0).performClick();
        deletes.getChildAt(0).performClick();              // the second photo, first since the delete
        // Two deletes leave only the third photo.
        assertEquals(1, deletes.getChildCount());
        photos.getChildAt(0).performClick();
        // The remaining photo must still open the third file, so each delete icon acts on its own
        // photo after positions have shifted.
        assertEquals(paths.get(2), next(inCharge).getStringExtra("imageEditorPic"));
    }

    @Test
    public void aRecycledStepRowShowsOnlyItsOwnPhotos() throws Exception {
        // User 1003 of C00 rejects 9002, which gives it three steps: the application, a reply and
        // the rejection.
        InspectionDetailsActivity applicant = details("1003", "C00", "9002");
        type(applicant, R.id.et_reply_content, "The socket is still loose");
        applicant.findViewById(R.id.bt_applicant_reject).performClick();
        await(applicant::isFinishing);

        InspectionDetailsActivity inCharge = details("1004", "C02", "9002");
        assertEquals(3, steps(inCharge));
        ListView steps = inCharge.findViewById(R.id.stepList);
        // A fresh view for the reply step, passed back as convertView just below.
        View reply = steps.getAdapter().getView(1, null, steps);
        // Binding a row onto itself must not add its photos a second time; the reply keeps exactly
        // one.
        assertEquals(1, ((ViewGroup) steps.getAdapter().getView(1, reply, steps).findViewById(R.id.right_img)).getChildCount());
        View first = steps.getAdapter().getView(0, null, steps);
        // The rejection step has no photos, so its row must hide left_img even though the recycled
        // row came from a step that had one.
        View rejected = steps.getAdapter().getView(2, first, steps);   // the first step's row, handed back
        assertEquals(View.GONE, rejected.findViewById(R.id.left_img).getVisibility());
    }

    @Test
    public void aCompletedInspectionIsOnlyShownAndAnUnknownOneIsRefused() throws Exception {
        // 9004 is already completed, so its three steps are shown and every reply panel is hidden.
        InspectionDetailsActivity closed = details("1001", "C01", "9004");
        assertEquals(3, steps(closed));
        assertEquals(View.GONE, visibility(closed, R.id.ll_reply_content));
        assertEquals(View.GONE, visibility(closed, R.id.ll_bottom_reply));
        assertEquals(View.GONE, visibility(closed, R.id.ll_applicant_content));

        // A check id the server does not know is refused with a toast, which is awaited because it
        // comes from the server's answer.
        start(InspectionDetailsActivity.class, intent(InspectionDetailsActivity.class).putExtra("checkId", "9999"));
        await(() -> "Unknown inspection: 9999".equals(ShadowToast.getTextOfLatestToast()));
    }
}
