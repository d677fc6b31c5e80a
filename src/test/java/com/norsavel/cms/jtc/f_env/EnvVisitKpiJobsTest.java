/*
 * End-to-end Robolectric tests of the authorised-visit and KPI-record screens, each signing a user
 * in against a fresh StubServer and walking the screens as a user would. Each list is reached from
 * the environment guide's tiles through the EnvScreens helpers; filter screens are opened for a
 * result, and their answer is handed back to the list. After every step that loads from the
 * server, awaitAnswers is called before the screen is read. Outcomes are checked three ways: as
 * rendered row strings, as toasts, and as rows and files read back from the server's store.
 */
package com.norsavel.cms.jtc.f_env;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.TestSupport.awaitAnswers;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.pickDate;
import static com.norsavel.cms.jtc.f_env.EnvScreens.P001;
import static com.norsavel.cms.jtc.f_env.EnvScreens.chooseAlbum;
import static com.norsavel.cms.jtc.f_env.EnvScreens.fetch;
import static com.norsavel.cms.jtc.f_env.EnvScreens.guide;
import static com.norsavel.cms.jtc.f_env.EnvScreens.next;
import static com.norsavel.cms.jtc.f_env.EnvScreens.photo;
import static com.norsavel.cms.jtc.f_env.EnvScreens.pickFromAlbum;
import static com.norsavel.cms.jtc.f_env.EnvScreens.pickFromList;
import static com.norsavel.cms.jtc.f_env.EnvScreens.pickMonth;
import static com.norsavel.cms.jtc.f_env.EnvScreens.rows;
import static com.norsavel.cms.jtc.f_env.EnvScreens.served;
import static com.norsavel.cms.jtc.f_env.EnvScreens.shown;
import static com.norsavel.cms.jtc.f_env.EnvScreens.start;
import static com.norsavel.cms.jtc.f_env.EnvScreens.startedForResult;
import static com.norsavel.cms.jtc.f_env.EnvScreens.text;
import static com.norsavel.cms.jtc.f_env.EnvScreens.tile;
import static com.norsavel.cms.jtc.f_env.EnvScreens.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_env.auth_vst.activity.AuthVstApplyActivity;
import com.norsavel.cms.jtc.f_env.auth_vst.activity.AuthVstDetailsActivity;
import com.norsavel.cms.jtc.f_env.auth_vst.activity.AuthVstFilterActivity;
import com.norsavel.cms.jtc.f_env.auth_vst.activity.AuthVstListActivity;
import com.norsavel.cms.jtc.f_env.kpi.activity.KPIApplyActivity;
import com.norsavel.cms.jtc.f_env.kpi.activity.KPIDetailsActivity;
import com.norsavel.cms.jtc.f_env.kpi.activity.KPIFilterActivity;
import com.norsavel.cms.jtc.f_env.kpi.activity.KPIListActivity;
import com.norsavel.cms.jtc.utils.ConstantValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** E9–E14: the authorised visits and the KPI records. */
@RunWith(AppTestRunner.class)
public class EnvVisitKpiJobsTest {
    /**
     * A new server for each test, set in setUp, so inserts and submissions made by one test do not
     * reach the next.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /**
     * Opens the guide for P001 and taps tile 2, the visit list. start asserts that the intent
     * names AuthVstListActivity before building it, and awaitAnswers lets the first page land
     * before the caller reads the rows.
     */
    private static AuthVstListActivity visits() throws Exception {
        AuthVstListActivity list = start(tile(guide("P001", P001), 2), AuthVstListActivity.class);
        awaitAnswers();
        return list;
    }

    /**
     * Same path as visits(), but through tile 3, which the start check requires to open
     * KPIListActivity.
     */
    private static KPIListActivity kpis() throws Exception {
        KPIListActivity list = start(tile(guide("P001", P001), 3), KPIListActivity.class);
        awaitAnswers();
        return list;
    }

    /**
     * Both the visit list and the KPI list put their rows under the lib_commons rv_list id, so one
     * lookup serves both screens.
     */
    private static RecyclerView list(Activity screen) {
        return screen.findViewById(com.norsavel.lib_commons.R.id.rv_list);
    }

    /** Each row of a visit or KPI list as "title | date | status", "+ edit" where it offers that. */
    private static List<String> listed(Activity screen) {
        // The status part is left out when tv_status is empty, as it is on visit rows, which gives
        // "title | date". "+ edit" is added only when ll_right_content is visible; in these tests
        // that happens on rows the signed-in user created.
        List<String> shown = new ArrayList<>();
        // rows lays the list out on the 1080×12000 screen, so every data row is bound and read.
        for (View row : rows(list(screen))) {
            shown.add(text(row, com.norsavel.lib_commons.R.id.tv_title) + " | " + text(row, R.id.tv_time)
                    + (text(row, R.id.tv_status).isEmpty() ? "" : " | " + text(row, R.id.tv_status))
                    + (shown(row.findViewById(R.id.ll_right_content)) ? " + edit" : ""));
        }
        return shown;
    }

    /** Opens a list's filter (its title-bar button) for a result. */
    private static ShadowActivity.IntentForResult filter(Activity list) {
        // The right-hand title-bar button opens the filter; the intent and request code are read
        // back from the shadow's queue.
        list.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).performClick();
        ShadowActivity.IntentForResult request = startedForResult(list);
        // Both the visit filter and the KPI filter are checked against AuthVstFilterCode, so the
        // KPI list must use that same code too.
        assertEquals(ConstantValue.AuthVstFilterCode, request.requestCode);
        return request;
    }

    /** Confirms a filter and hands its answer to the list, which loads again. */
    private static void confirm(Activity filter, Activity list, ShadowActivity.IntentForResult request) throws Exception {
        // Tapping confirm must finish the filter with its result set. That result is read from the
        // filter's shadow only after this check.
        filter.findViewById(R.id.tv_confirm).performClick();
        assertTrue(filter.isFinishing());
        // Robolectric passes the filter's result code and intent to the list's onActivityResult
        // with the original request, just as a real return would. The list then reloads, and
        // awaitAnswers covers that.
        shadowOf(list).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        awaitAnswers();
    }

    @Test
    public void theVisitFilterNarrowsTheListByTypeAndDates() throws Exception {
        TestSupport.signIn("1001", "C01");
        AuthVstListActivity list = visits();
        // Visits are listed with the newest date first. Only the 21 Oct row, created by user 1001,
        // offers the edit control.
        assertEquals(List.of("Drainage Services Department | Date of visit: 05 Nov 2026",
                "EPD site inspection | Date of visit: 21 Oct 2026 + edit",
                "Water Supplies Department | Date of visit: 08 Oct 2026",
                "EPD site inspection | Date of visit: 15 Sep 2026"), listed(list));

        ShadowActivity.IntentForResult request = filter(list);
        AuthVstFilterActivity filter = start(request.intent, AuthVstFilterActivity.class);
        awaitAnswers();
        // The type is picked from the open list dialog and the dates from date pickers. The three
        // fields show dates in the "01 Oct 2026" form.
        filter.findViewById(R.id.tv_type).performClick();
        pickFromList("EPD site inspection");
        filter.findViewById(R.id.tv_start_date).performClick();
        pickDate("2026-10-01");
        filter.findViewById(R.id.tv_end_date).performClick();
        pickDate("2026-10-31");
        assertEquals(List.of("EPD site inspection", "01 Oct 2026", "31 Oct 2026"), List.of(text(filter, R.id.tv_type),
                text(filter, R.id.tv_start_date), text(filter, R.id.tv_end_date)));
        confirm(filter, list, request);
        // EPD site inspection between 01 and 31 Oct leaves one visit: 21 Oct is kept, 15 Sep is
        // dropped.
        assertEquals(List.of("EPD site inspection | Date of visit: 21 Oct 2026 + edit"), listed(list));

        // the filter opens with the list's choice; another type within the same dates has no visit
        request = filter(list);
        filter = start(request.intent, AuthVstFilterActivity.class);
        awaitAnswers();
        // The reopened filter shows the start date chosen last time, so the list hands its current
        // choice back to the filter.
        assertEquals("01 Oct 2026", text(filter, R.id.tv_start_date));
        filter.findViewById(R.id.tv_type).performClick();
        pickFromList("Drainage Services Department");
        confirm(filter, list, request);
        assertEquals(List.of(), listed(list));
        // An empty result clears the rows and is announced with a "No visits" toast.
        assertEquals("No visits", ShadowToast.getTextOfLatestToast());
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void aVisitIsCreatedWithTwoPhotosThenEditedWithItsPicturesLoadedFromTheServer() throws Exception {
        TestSupport.signIn("1001", "C01");
        AuthVstListActivity list = visits();
        // The list's refresh_btn starts a new AuthVstApplyActivity, which next reads from the
        // started-activity queue.
        tap(list, com.norsavel.lib_commons.R.id.refresh_btn);
        AuthVstApplyActivity apply = next(list, AuthVstApplyActivity.class);
        awaitAnswers();
        // A new visit's submit button carries the create label; the edit form shows "Submit"
        // instead.
        assertEquals(apply.getString(R.string.authvst_create), text(apply, R.id.tv_submit_btn));

        // the type and the date are needed
        tap(apply, R.id.tv_submit_btn);
        // Validation checks the type first, then the date, and each missing field shows its own
        // toast.
        assertEquals(apply.getString(R.string.kpi_pls_select_type), ShadowToast.getTextOfLatestToast());
        tap(apply, R.id.tv_type);
        pickFromList("Water Supplies Department");
        tap(apply, R.id.tv_submit_btn);
        assertEquals(apply.getString(R.string.kpi_pls_select_date), ShadowToast.getTextOfLatestToast());
        // Five stored visits, with four listed for P001, means neither refused submit wrote a row.
        assertEquals(5, server.store().rows("visits").size());

        tap(apply, R.id.tv_date_of_vist);
        pickDate("2026-12-03");
        assertEquals("03 Dec 2026", text(apply, R.id.tv_date_of_vist));
        // The answers map to stored values: compliance "no" is stored as "2" and summons "yes" as
        // "1".
        tap(apply, R.id.tv_compliance_no);
        tap(apply, R.id.tv_summon_yes);
        ((EditText) apply.findViewById(R.id.et_remarks)).setText("Water meter seal broken");
        // The counter gives the remark length over 2000. "Water meter seal broken" is 23
        // characters.
        assertEquals("23/2000", text(apply, R.id.tv_remark_count));
        RecyclerView grid = apply.findViewById(R.id.rv_photo_view);
        // Grid slot 0 is the add-photo slot while no photo is chosen. Tapping it opens the
        // camera-or-album dialog, and chooseAlbum picks its second entry.
        rows(grid).get(0).findViewById(R.id.iv_add_photo).performClick();
        chooseAlbum();
        // pickFromAlbum takes the album intent from the for-result queue and returns the two new
        // JPEG paths as the album's result.
        pickFromAlbum(apply, photo("meter.jpg", Color.CYAN), photo("seal.jpg", Color.MAGENTA));
        // Two photos plus the add slot make three grid items. The photos may load late, so the
        // count is awaited rather than read at once.
        await(() -> grid.getAdapter().getItemCount() == 3);
        tap(apply, R.id.tv_submit_btn);
        await(apply::isFinishing);

        // The new visit gets visit_id "6", the next after the five already stored.
        Map<String, Object> visit = where(server, "visits", "visit_id", "6").get(0);
        assertEquals(List.of("P001", "2", "2026-12-03", "2", "1", "Water meter seal broken", "1001"),
                Arrays.asList(visit.get("project_id"), visit.get("type_id"), visit.get("visit_date"), visit.get("compliance"),
                        visit.get("summon"), visit.get("description"), visit.get("creator_id")));
        // Photo names are stored in one field joined by "|". Each one must be served back at
        // /getfile, which shows both uploads arrived.
        String[] photos = ((String) visit.get("photo")).split("\\|");
        assertEquals(2, photos.length);
        List<byte[]> pictures = new ArrayList<>();
        for (String name : photos) {
            // The served bytes are kept so the photo that survives the edit can be matched against
            // them.
            pictures.add(served(name));
            assertNotNull(name, pictures.get(pictures.size() - 1));
        }

        // its creator edits it from the list: the form comes filled in, its pictures fetched again
        list = visits();
        // The new visit heads the list because 03 Dec 2026 is the latest date, and its creator
        // sees the edit control.
        assertEquals("Water Supplies Department | Date of visit: 03 Dec 2026 + edit", listed(list).get(0));
        rows(list(list)).get(0).findViewById(R.id.tv_edit).performClick();
        AuthVstApplyActivity edit = next(list, AuthVstApplyActivity.class);
        RecyclerView editGrid = edit.findViewById(R.id.rv_photo_view);
        // The edit form fetches its pictures from the server again. The grid reaches three items
        // only after both arrive.
        await(() -> editGrid.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Water Supplies Department", "03 Dec 2026", "Water meter seal broken", "Submit"),
                List.of(text(edit, R.id.tv_type), text(edit, R.id.tv_date_of_vist), text(edit, R.id.et_remarks), text(edit, R.id.tv_submit_btn)));
        ((EditText) edit.findViewById(R.id.et_remarks)).setText("Seal replaced the same day");
        // Deleting the first photo leaves one photo plus the add slot.
        rows(editGrid).get(0).findViewById(R.id.iv_del_photo).performClick();
        assertEquals(2, editGrid.getAdapter().getItemCount());
        tap(edit, R.id.tv_submit_btn);
        await(edit::isFinishing);

        visit = where(server, "visits", "visit_id", "6").get(0);
        assertEquals("Seal replaced the same day", visit.get("description"));
        // Still six rows, so the edit updated visit 6 in place and did not add a row.
        assertEquals(6, server.store().rows("visits").size());
        String kept = (String) visit.get("photo");
        // One name is left, with no separator, and it must serve bytes equal to one of the two
        // uploads. Which one is not checked.
        assertFalse(kept, kept.contains("|"));
        byte[] picture = served(kept);
        assertTrue(Arrays.equals(picture, pictures.get(0)) || Arrays.equals(picture, pictures.get(1)));
    }

    @Test
    public void aVisitsDetailsShowAndItsPageOpensFromTheStandIn() throws Exception {
        TestSupport.signIn("1004", "C02");
        AuthVstListActivity list = visits();
        assertEquals("EPD site inspection | Date of visit: 21 Oct 2026", listed(list).get(1));   // not 1004's to edit
        // Tapping a row's main area opens the details screen, even for a visit the user cannot
        // edit.
        rows(list(list)).get(1).findViewById(R.id.main).performClick();
        AuthVstDetailsActivity details = next(list, AuthVstDetailsActivity.class);
        awaitAnswers();
        // "46/2000" is the length of the 46-character remark over the 2000 limit.
        assertEquals(List.of(P001, "EPD site inspection", "Alice Chan", "21 Oct 2026", "21 Oct 2026 22:10:00",
                "Noise above the limit at night; summons issued", "46/2000"), List.of(text(details, R.id.tv_projcet),
                text(details, R.id.tv_type), text(details, R.id.tv_initiator), text(details, R.id.tv_date_of_visit),
                text(details, R.id.tv_apply_create_time), text(details, R.id.tv_remarks), text(details, R.id.tv_remark_count)));
        // The details grid holds only the two stored photos, with no add slot.
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.rv_photo_view)).getAdapter().getItemCount());

        tap(details, com.norsavel.lib_commons.R.id.title_bar_right_menu);
        ENVWebViewActivity page = next(details, ENVWebViewActivity.class);
        assertEquals("Authorised visit", text(page, com.norsavel.lib_commons.R.id.tv_title));
        String url = shadowOf((WebView) page.findViewById(R.id.wv_webview)).getLastLoadedUrl();
        // The details page loads the server's PDF route for this visit, which is then fetched
        // directly to check what it renders.
        assertEquals(server.baseUrl() + "/test/csd/index.php?r=env/visit/downloadpdf&check_id=3", url);
        String html = new String(fetch(url), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<p>Type: EPD site inspection</p>"));
        assertTrue(html, html.contains("<p>Summons issued: Yes</p>"));
        // The page embeds the stored photo by its /getfile path.
        assertTrue(html, html.contains("<img src=\"/getfile/env_visit_noise.png\">"));

        // a visit of another project is unknown here
        details = start(new android.content.Intent(details.getIntent()).putExtra("visitId", "5"), AuthVstDetailsActivity.class);
        awaitAnswers();
        assertEquals("Unknown visit: 5", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kpiRecordsAreSortedAndNarrowedByTypeAndMonth() throws Exception {
        TestSupport.signIn("1001", "C01");
        KPIListActivity list = kpis();
        // Records are grouped by type, with months newest first within each type.
        assertEquals(List.of("Timber wastage | Period: October 2026 | Above target",
                "Timber wastage | Period: September 2026 | Below target",
                "Water use | Period: November 2026 | Above target",
                "Water use | Period: October 2026 | Below target"), listed(list));
        // The sort control reverses the order of the type groups but keeps each group's months
        // newest first.
        tap(list, R.id.ll_sort_content);
        awaitAnswers();
        assertEquals(List.of("Water use | Period: November 2026 | Above target",
                "Water use | Period: October 2026 | Below target",
                "Timber wastage | Period: October 2026 | Above target",
                "Timber wastage | Period: September 2026 | Below target"), listed(list));

        ShadowActivity.IntentForResult request = filter(list);
        KPIFilterActivity filter = start(request.intent, KPIFilterActivity.class);
        awaitAnswers();
        tap(filter, R.id.tv_type);
        pickFromList("Water use");
        tap(filter, R.id.tv_period);
        // pickMonth sets the year and month wheels and confirms the dialog. Month 11 shows as
        // "November 2026".
        pickMonth(2026, 11);
        assertEquals(List.of("Water use", "November 2026"), List.of(text(filter, R.id.tv_type), text(filter, R.id.tv_period)));
        confirm(filter, list, request);
        assertEquals(List.of("Water use | Period: November 2026 | Above target"), listed(list));

        // the timber KPI has no record of that month
        request = filter(list);
        filter = start(request.intent, KPIFilterActivity.class);
        awaitAnswers();
        // The reopened KPI filter keeps the last period chosen, just as the visit filter keeps its
        // dates.
        assertEquals("November 2026", text(filter, R.id.tv_period));
        tap(filter, R.id.tv_type);
        pickFromList("Timber wastage");
        confirm(filter, list, request);
        assertEquals(List.of(), listed(list));
        // An empty KPI result shows "No KPI records".
        assertEquals("No KPI records", ShadowToast.getTextOfLatestToast());
    }

    /** A list's rows once it has been scrolled to its end until it asks for no further page. */
    private static List<String> scrolledToTheEnd(Activity screen) throws Exception {
        // Each listed() call lays the list out on the tall screen, so its last row is bound, and
        // awaitAnswers lets any requested page land. Three rounds cover the two extra pages needed
        // here, with one to spare.
        for (int i = 0; i < 3; i++) {
            listed(screen);
            awaitAnswers();
        }
        return listed(screen);
    }

    @Test
    public void longVisitAndKpiListsLoadTheirNextPageAtTheEndAndShowEachRowOnce() throws Exception {
        TestSupport.signIn("1001", "C01");
        for (int i = 1; i <= 21; i++) {     // with the seeded four: a page of 20 and one of 5
            // visit_date runs from 2025-01-01 to 2025-01-21, all earlier than the seeded visits,
            // so these rows sort to the end of the list.
            server.store().insertRow("visits", Map.of("visit_id", "" + (100 + i), "project_id", "P001", "type_id", "2",
                    "visit_date", String.format("2025-01-%02d", i), "compliance", "1", "summon", "2", "description", "",
                    "photo", "", "creator_id", "1003", "create_time", "2025-01-01 09:00:00"));
            // period = 2024 + (i-1)/12 and month (i-1)%12+1. For example, i=1 gives 2024-01, i=13
            // gives 2025-01 and i=21 gives 2025-09, so no two added records share a month.
            server.store().insertRow("kpi_records", Map.of("kpi_id", "" + (100 + i), "project_id", "P001", "type_group", "2",
                    "period", String.format("%d-%02d", 2024 + (i - 1) / 12, (i - 1) % 12 + 1), "type_1_value", "1",
                    "type_2_value", "1", "monthly_status", "2", "creator_id", "1001", "create_time", "2025-01-01 09:00:00"));
        }
        List<String> visits = scrolledToTheEnd(visits());
        assertEquals(25, visits.size());
        // The set has as many entries as the list, so no row was shown twice across page
        // boundaries.
        assertEquals(25, new HashSet<>(visits).size());
        assertEquals("Water Supplies Department | Date of visit: 01 Jan 2025", visits.get(24));   // the earliest last

        List<String> kpis = scrolledToTheEnd(kpis());
        assertEquals(25, kpis.size());
        assertEquals(25, new HashSet<>(kpis).size());
    }

    /** A new KPI record's form, opened from the list's add button by user 1001. */
    private static KPIApplyActivity newKpiForm() throws Exception {
        // Shared by the KPI form tests: user 1001 opens the form through the list's refresh_btn.
        TestSupport.signIn("1001", "C01");
        KPIListActivity list = kpis();
        tap(list, com.norsavel.lib_commons.R.id.refresh_btn);
        KPIApplyActivity apply = next(list, KPIApplyActivity.class);
        awaitAnswers();
        return apply;
    }

    private static String overall(KPIApplyActivity apply) {
        // et_value4 holds the overall KPI, computed over the project's records for the type
        // together with the figures being entered.
        return text(apply, R.id.et_value4);
    }

    private static int overallColour(KPIApplyActivity apply) {
        return ((TextView) apply.findViewById(R.id.et_value4)).getCurrentTextColor();
    }

    private static void enter(KPIApplyActivity apply, String value1, String value2) {
        ((EditText) apply.findViewById(R.id.et_value1)).setText(value1);
        ((EditText) apply.findViewById(R.id.et_value2)).setText(value2);
    }

    @Test
    public void aKpiRecordShowsItsRatiosAgainstTheTargetAndIsListedOnceSubmitted() throws Exception {
        KPIApplyActivity apply = newKpiForm();
        tap(apply, R.id.tv_submit_btn);
        assertEquals(apply.getString(R.string.kpi_pls_select_type), ShadowToast.getTextOfLatestToast());

        tap(apply, R.id.tv_type);
        pickFromList("Timber wastage");
        assertTrue(shown(apply.findViewById(R.id.ll_table_content)));
        assertEquals(List.of("Timber wasted (t)", "Timber used (t)", "Monthly KPI (%)", "Overall KPI (%)", "Not above 5%"),
                List.of(text(apply, R.id.tv_title1), text(apply, R.id.tv_title2), text(apply, R.id.tv_title3),
                        text(apply, R.id.tv_title4), text(apply, R.id.tv_value5)));
        // With no figures entered, the overall is 9/180 = 5%.
        assertEquals("5%", overall(apply));   // the records so far: 9 t of 180 t
        tap(apply, R.id.tv_submit_btn);
        assertEquals(apply.getString(R.string.kpi_pls_select_date), ShadowToast.getTextOfLatestToast());
        tap(apply, R.id.tv_period);
        pickMonth(2026, 11);
        assertEquals("November 2026", text(apply, R.id.tv_period));
        tap(apply, R.id.tv_submit_btn);
        // With no figures, submit toasts the first value's title.
        assertEquals("Timber wasted (t)", ShadowToast.getTextOfLatestToast());

        int green = apply.getColor(R.color.green_status_textcolor);
        int red = apply.getColor(R.color.red_status_textcolor);
        // Monthly is 4/100 = 4%. Overall is (9+4)/(180+100) = 13/280 = 4.642…%, shown to two
        // places as 4.64%.
        enter(apply, "4", "100");
        assertEquals("4%", text(apply, R.id.et_value3));
        assertEquals("4.64%", overall(apply));   // 13 t of 280 t
        // 4.64% is within the "Not above 5%" target, so the overall is shown in the green status
        // colour.
        assertEquals(green, overallColour(apply));
        enter(apply, "8", "100");
        assertEquals("8%", text(apply, R.id.et_value3));
        // 17/280 = 6.071…% is shown as 6.07%. It is above the 5% target, so the colour turns red.
        assertEquals("6.07%", overall(apply));   // 17 t of 280 t
        assertEquals(red, overallColour(apply));
        ((EditText) apply.findViewById(R.id.et_remarks)).setText("Formwork damaged in the rain");
        tap(apply, R.id.tv_submit_btn);
        awaitAnswers();
        assertTrue(apply.isFinishing());

        Map<String, Object> record = where(server, "kpi_records", "kpi_id", "6").get(0);
        // type_group "1" is the timber group. Both statuses are "1", matching the list's "Above
        // target", since monthly 8% and overall 6.07% are both above 5%.
        assertEquals(List.of("P001", "1", "2026-11", "8", "100", "8%", "6.07%", "1", "1", "Formwork damaged in the rain", "1001"),
                Arrays.asList(record.get("project_id"), record.get("type_group"), record.get("period"), record.get("type_1_value"),
                        record.get("type_2_value"), record.get("monthly_kpi"), record.get("overall_kpi"),
                        record.get("monthly_status"), record.get("overall_status"), record.get("remark"), record.get("creator_id")));
        assertEquals("Timber wastage | Period: November 2026 | Above target", listed(kpis()).get(0));

        // the month has its timber record now: a second one is refused
        apply = start(apply.getIntent(), KPIApplyActivity.class);
        awaitAnswers();
        tap(apply, R.id.tv_type);
        pickFromList("Timber wastage");
        // Before any value is entered, the stored November record already counts: 17/280 = 6.07%.
        assertEquals("6.07%", overall(apply));   // the totals count the new record
        tap(apply, R.id.tv_period);
        pickMonth(2026, 11);
        enter(apply, "1", "50");
        tap(apply, R.id.tv_submit_btn);
        awaitAnswers();
        // A second timber record for the same month is refused with a toast. The form stays open
        // and the table keeps its six rows.
        assertEquals("This KPI of 2026-11 has been entered already", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
        assertEquals(6, server.store().rows("kpi_records").size());
    }

    @Test
    public void aKpiRecordsDetailsShowWhatWasEntered() throws Exception {
        TestSupport.signIn("1003", "C00");
        KPIListActivity list = kpis();
        // User 1003 opens the first row, the October timber record, through its rl_content area.
        rows(list(list)).get(0).findViewById(R.id.rl_content).performClick();
        KPIDetailsActivity details = next(list, KPIDetailsActivity.class);
        awaitAnswers();
        // The details screen shows the stored figures: 6/80 = 7.5% monthly, with a 5% overall
        // against the "Not above 5%" target.
        assertEquals(List.of(P001, "Alice Chan", "Timber wastage", "October 2026", "03 Nov 2026 09:00:00",
                "Timber wasted (t)", "6", "Timber used (t)", "80", "Monthly KPI (%)", "7.5%", "Overall KPI (%)", "5%",
                "Not above 5%", "Offcuts from the formwork change"),
                List.of(text(details, R.id.tv_projcet), text(details, R.id.tv_initiator), text(details, R.id.tv_type),
                        text(details, R.id.tv_date_of_visit), text(details, R.id.tv_apply_create_time),
                        text(details, R.id.tv_title1), text(details, R.id.et_value1), text(details, R.id.tv_title2),
                        text(details, R.id.et_value2), text(details, R.id.tv_title3), text(details, R.id.et_value3),
                        text(details, R.id.tv_title4), text(details, R.id.et_value4), text(details, R.id.et_value5),
                        text(details, R.id.tv_remarks)));

        // a record of another project is unknown here
        start(new android.content.Intent(details.getIntent()).putExtra("kpiId", "5"), KPIDetailsActivity.class);
        awaitAnswers();
        assertEquals("Unknown KPI record: 5", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changingTheKpiTypeAfterTheValuesRecomputesTheMonthlyAndOverallKpi() throws Exception {
        KPIApplyActivity apply = newKpiForm();
        tap(apply, R.id.tv_type);
        pickFromList("Timber wastage");
        enter(apply, "8", "100");
        assertEquals("8%", text(apply, R.id.et_value3));
        // the same figures, now for the water KPI (320 of 210 so far)
        tap(apply, R.id.tv_type);
        pickFromList("Water use");
        // Water figures are shown as bare ratios without "%": 8/100 = 0.08.
        assertEquals("0.08", text(apply, R.id.et_value3));
        // The overall is (320+8)/(210+100) = 328/310 = 1.058…, which rounds to 1.06.
        assertEquals("1.06", overall(apply));   // 328 of 310
    }

    @Test
    public void aValueBegunWithADecimalPointShowsNoKpiYet() throws Exception {
        KPIApplyActivity apply = newKpiForm();
        tap(apply, R.id.tv_type);
        pickFromList("Timber wastage");
        enter(apply, "4", ".");
        // A lone "." as the second value gives a monthly of 0%, and the overall stays at the
        // stored 5%.
        assertEquals("0%", text(apply, R.id.et_value3));
        assertEquals("5%", overall(apply));
        enter(apply, "4", ".5");
        // ".5" is read as 0.5, so 4/0.5 = 8 is shown as 800%.
        assertEquals("800%", text(apply, R.id.et_value3));
    }

    @Test
    public void aVisitWhoseStoredPhotoIsGoneIsEditedWithTheOtherPhotoAndTheAddSlot() throws Exception {
        TestSupport.signIn("1001", "C01");
        // Visit 6 is stored with two photo names; only the first is served at /getfile, the second
        // is not.
        server.store().insertRow("visits", Map.of("visit_id", "6", "project_id", "P001", "type_id", "2",
                "visit_date", "2026-12-03", "compliance", "1", "summon", "1", "description", "Meter checked",
                "photo", "/env_visit_noise.png|/env_visit_gone.png", "creator_id", "1001", "create_time", "2026-12-03 10:00:00"));
        AuthVstListActivity list = visits();
        // Visit 6 has the latest date, so it is row 0, and its creator 1001 gets the edit control.
        rows(list(list)).get(0).findViewById(R.id.tv_edit).performClick();
        AuthVstApplyActivity edit = next(list, AuthVstApplyActivity.class);
        awaitAnswers();
        RecyclerView grid = edit.findViewById(R.id.rv_photo_view);
        List<View> shown = rows(grid);
        // The photo the server cannot supply is left out. The grid holds the served photo in slot
        // 0 and the add slot in slot 1.
        assertEquals(2, shown.size());
        assertTrue(shown(shown.get(1).findViewById(R.id.iv_add_photo)));
    }
}
