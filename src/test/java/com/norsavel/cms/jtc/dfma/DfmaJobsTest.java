/*
 * Drives the DFMA screens end to end under Robolectric against a stub server, signed in as user
 * 1001 of company C01. dfmaIntent builds the Reports screen for P001 and captures the intent its
 * DFMA entry starts. openDashboard starts the dashboard with that intent and waits until the table
 * is filled and pending answers are in. pie and stageRow then read what reached the chart model
 * and the table rows, and choose works the pick-one dialogs the labels open. The model tests go
 * through pickAndLoad and downloadModels and check the cache on disk; the BIM tests read what the
 * NativeBim shadows recorded.
 */
package com.norsavel.cms.jtc.dfma;

import static com.norsavel.cms.jtc.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel;
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement;
import com.norsavel.bes_vision.function.dfma.activity.DFMABlockChartActivity;
import com.norsavel.bes_vision.function.dfma.activity.DFMAHomeActivity;
import com.norsavel.bes_vision.function.dfma.activity.DFMAModelListsActivity;
import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_statistics.activity.DFMABIMActivity;
import com.norsavel.cms.jtc.f_statistics.activity.StatisticsGuidActivity;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.StubServer;

/** R7–R10: the DFMA dashboard, block chart, model download and BIM view from the Reports tile. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp", shadows = {NativeBim.Data.class, NativeBim.View.class})
public class DfmaJobsTest {
    // Sent as projectName on the Reports intent and expected back as the block chart page's title.
    private static final String P001_NAME = "Tsuen Wan Residential Tower";
    // Cache root the downloads land in: the zip goes under Model and the unpacked model under
    // ModelFile/<folder>/model.yz, as modelFile and the failed-key test read them.
    private static final File CACHE = new File(com.norsavel.cms.jtc.utils.Config.SDStorageCache);

    // Taken fresh in each setUp; tests change its store before a screen asks and read it
    // afterwards.
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Signs in before any screen is built, since the dashboard's requests carry this user; the
        // re-login test signs in again over it.
        TestSupport.signIn("1001", "C01");
        // Both cache folders are cleared so that a file left by an earlier test cannot pass an
        // existence check or make a download look finished.
        deleteTree(new File(CACHE, "Model"));
        deleteTree(new File(CACHE, "ModelFile"));
    }

    /** The Reports screen as the CMS_RPT tile opens it for P001, then its DFMA entry. */
    private static Intent dfmaIntent() {
        // These are the same extras the CMS_RPT tile passes; the dashboard test later checks that
        // P001 and B001 are still on the intent.
        Intent reports = new Intent(RuntimeEnvironment.getApplication(), StatisticsGuidActivity.class)
                .putExtra("projectId", "P001")
                .putExtra("besProjectId", "B001")
                .putExtra("projectName", P001_NAME);
        StatisticsGuidActivity guide = Robolectric.buildActivity(StatisticsGuidActivity.class, reports).setup().get();
        // A click does not start a screen under Robolectric; it only records the intent, which
        // getNextStartedActivity then pops so the caller can build that screen itself.
        guide.findViewById(R.id.tv_dfma_statistics).performClick();
        return shadowOf(guide).getNextStartedActivity();
    }

    private static DFMAHomeActivity openDashboard() throws Exception {
        DFMAHomeActivity home = Robolectric.buildActivity(DFMAHomeActivity.class, dfmaIntent()).setup().get();
        // Polls until the table has at least one laid-out row, which means the dashboard's answer
        // has been bound; an empty list keeps the wait going.
        await(() -> !rows(home.findViewById(R.id.rv_list)).isEmpty());
        // The blocks answer shows nothing on screen until its dialog opens, so waiting on rows
        // alone could leave it pending when a test taps the block label.
        TestSupport.awaitAnswers();     // the blocks too, which show only in their dialog
        return home;
    }

    /** The milestone slices that reached the chart stand-in: "name total" each. */
    private static List<String> pie(DFMAHomeActivity home) {
        // Throws a NullPointerException while no chart model is set, which is why callers await
        // the first slice instead of reading it straight after a tap.
        AAChartModel model = ((AAChartView) home.findViewById(R.id.dfma_type_chart_view)).getChartModel();
        List<String> slices = new ArrayList<>();
        for (Object slice : ((AASeriesElement) model.getSeries()[0]).getData()) {
            // Each data point is a name and total pair, so {"Design approved", 3} becomes "Design
            // approved 3".
            Object[] pair = (Object[]) slice;
            slices.add(pair[0] + " " + pair[1]);
        }
        return slices;
    }

    /** One stage row of the table: name, total, then this month and the five before it. */
    private static String stageRow(DFMAHomeActivity home, int position) {
        // The position counts laid-out rows, not adapter positions, because rows skips any
        // position that has no holder.
        View row = rows(home.findViewById(R.id.rv_list)).get(position);
        // Gives, for example, "Design approved | 3 | 0 0 1 0 0 1", with the six month cells read
        // in the order M0 to M5.
        StringBuilder text = new StringBuilder(text(row, R.id.tv_milestonest)).append(" | ").append(text(row, R.id.tv_total)).append(" |");
        for (int id : new int[]{R.id.tv_M0, R.id.tv_M1, R.id.tv_M2, R.id.tv_M3, R.id.tv_M4, R.id.tv_M5}) {
            text.append(' ').append(text(row, id));
        }
        return text.toString();
    }

    private static String text(View parent, int id) {
        // Fails with a ClassCastException if the id is not a TextView, and with a
        // NullPointerException if the id is not in that view.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The laid-out rows of a list. */
    private static List<View> rows(RecyclerView list) {
        // Idling the main looper first runs any posted adapter updates, so the list is measured on
        // its latest data.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The width is fixed at 1000 px and the height is capped at 4000 px; rows that fall below
        // that cap get no holder and are left out of the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        // A list with no adapter yet gives an empty result, which openDashboard's await reads as
        // not loaded.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                rows.add(holder.itemView);
            }
        }
        return rows;
    }

    /**
     * Taps the choice that shows this name in the pick-one dialog that is open, then waits for
     * the answers it asks for: the next dialog's choices (the levels of a block) come in an
     * answer that shows nothing until that dialog opens.
     */
    private static void choose(String name) throws InterruptedException {
        // Works only while a pick-one dialog holding rv_list is the latest dialog; otherwise the
        // lookups fail with a NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (View row : rows(dialog.findViewById(R.id.rv_list))) {
            if (name.equals(text(row, R.id.tv_name))) {
                row.findViewById(R.id.rl_content).performClick();
                // Without this wait, the next choose would read a dialog whose choices have not
                // arrived yet.
                TestSupport.awaitAnswers();
                return;
            }
        }
        // Failing here names the missing choice, instead of letting a later await time out.
        throw new AssertionError(name + " is not offered");
    }

    // Walks the filters one at a time: template, then block, then level. Each pick is expected to
    // narrow the totals, for example Design approved goes from 10 to 4 for Tower B and then to 2
    // for L2.
    @Test
    public void dashboardShowsTheCurrentProjectAndFollowsTemplateBlockAndLevel() throws Exception {
        DFMAHomeActivity home = openDashboard();
        assertEquals("P001", home.getIntent().getStringExtra("projectId"));
        assertEquals("B001", home.getIntent().getStringExtra("besProjectId"));

        // The first template, all blocks: the months run from this one back.
        assertEquals("geometry", ((TextView) home.findViewById(R.id.tv_pbu_type)).getText().toString());
        // tv_month1 is expected to show the current month as Utils formats it, zero months back.
        assertEquals(Utils.getsTheYYMMSeveralMonthsBefore(0), ((TextView) home.findViewById(R.id.tv_month1)).getText().toString());
        assertEquals(List.of("Design approved 3", "Manufactured 2", "Delivered to site 1", "Installed 1"), pie(home));
        assertEquals("Design approved | 3 | 0 0 1 0 0 1", stageRow(home, 0));
        assertEquals("Manufactured | 2 | 0 0 0 1 0 1", stageRow(home, 1));

        home.findViewById(R.id.tv_pbu_type).performClick();
        choose("PBU bathroom units");
        // The new totals come in an asynchronous answer, so the test waits for the first slice to
        // change before it compares the whole pie.
        await(() -> pie(home).get(0).equals("Design approved 10"));
        assertEquals(List.of("Design approved 10", "Manufactured 8", "Delivered to site 5", "Installed 2"), pie(home));
        assertEquals("Design approved | 10 | 1 1 1 2 3 2", stageRow(home, 0));
        assertEquals("Installed | 2 | 1 1 0 0 0 0", stageRow(home, 3));

        home.findViewById(R.id.tv_block).performClick();
        choose("Tower B");
        await(() -> pie(home).get(0).equals("Design approved 4"));
        assertEquals(List.of("Design approved 4", "Manufactured 3", "Delivered to site 1", "Installed 0"), pie(home));

        home.findViewById(R.id.tv_level).performClick();
        choose("L2");
        await(() -> pie(home).get(0).equals("Design approved 2"));
        assertEquals(List.of("Design approved 2", "Manufactured 1", "Delivered to site 0", "Installed 0"), pie(home));
        assertEquals("Design approved | 2 | 1 1 0 0 0 0", stageRow(home, 0));

        // Another block clears the level, and another template the block and level, on screen too.
        home.findViewById(R.id.tv_block).performClick();
        // Switching from Tower B to Tower A after L2 was picked must leave the level label empty;
        // the template switch below must also empty the block label.
        choose("Tower A");
        assertEquals("", ((TextView) home.findViewById(R.id.tv_level)).getText().toString());
        home.findViewById(R.id.tv_level).performClick();
        choose("L1");
        home.findViewById(R.id.tv_pbu_type).performClick();
        choose("geometry");
        assertEquals("", ((TextView) home.findViewById(R.id.tv_block)).getText().toString());
        assertEquals("", ((TextView) home.findViewById(R.id.tv_level)).getText().toString());
    }

    // The refresh button opens the block chart screen, which loads a web page from the stub
    // server; the page is then fetched directly over HTTP to check what it serves.
    @Test
    public void blockChartPageLoadsFromTheStandIn() throws Exception {
        DFMAHomeActivity home = openDashboard();
        home.findViewById(R.id.refresh_btn).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DFMABlockChartActivity.class.getName(), intent.getComponent().getClassName());

        DFMABlockChartActivity chart = Robolectric.buildActivity(DFMABlockChartActivity.class, intent).setup().get();
        assertEquals(P001_NAME, ((TextView) chart.findViewById(R.id.choiceSpinner)).getText().toString());
        String url = shadowOf((WebView) chart.findViewById(R.id.wv_webview)).getLastLoadedUrl();
        // The expected URL is the server base, then the fixed /blchart path, then the project id
        // in the hash fragment.
        assertEquals(server.baseUrl() + "/blchart/index.html#/?proj_id=P001", url);

        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        // The page must point at the data endpoint with a proj_id query; only that prefix is
        // checked, not the id that follows it.
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("/blchart/data?proj_id="));
    }

    /** Opens the model list from the dashboard, picks these models and taps load. */
    private static DFMAModelListsActivity pickAndLoad(String... names) throws Exception {
        DFMAHomeActivity home = openDashboard();
        home.findViewById(R.id.title_bar_right_menu).performClick();
        Intent listIntent = shadowOf(home).getNextStartedActivity();
        DFMAModelListsActivity list = Robolectric.buildActivity(DFMAModelListsActivity.class, listIntent).setup().get();
        RecyclerView models = list.findViewById(R.id.rv_list);
        // Expects exactly three models in the list, so a change to the model count in the stub
        // store makes this wait time out.
        await(() -> rows(models).size() == 3);
        for (View row : rows(models)) {
            // A row whose name is not listed stays unpicked, and a listed name that matches no row
            // is passed over without error.
            if (List.of(names).contains(text(row, R.id.tv_sub_model_name))) {
                row.findViewById(R.id.tv_sub_model_name).performClick();
            }
        }
        // Returns as soon as load is tapped; the download and unpacking run on after this, so
        // callers have to wait.
        list.findViewById(R.id.submit_btn).performClick();
        return list;
    }

    /** The screen that the model list opens once the picked models are loaded. */
    private static Intent downloadModels(String... names) throws Exception {
        DFMAModelListsActivity list = pickAndLoad(names);
        Intent[] next = new Intent[1];
        // A one-element array is used because the lambda cannot assign a local variable;
        // getNextStartedActivity pops the intent, so it is kept here rather than fetched a second
        // time.
        await(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null);
        return next[0];
    }

    private static File modelFile(String folder) {
        return new File(CACHE, "ModelFile/" + folder + "/model.yz");
    }

    // Two of the three models are picked, so the third, rvt-podium_3, must not be on disk; Tower
    // A's file text must name its model id and one of its guids.
    @Test
    public void pickTwoModelsThenTheyAreDownloadedAndUnzipped() throws Exception {
        Intent bim = downloadModels("Tower A structure", "Tower B structure");

        assertEquals(DFMABIMActivity.class.getName(), bim.getComponent().getClassName());
        assertEquals("P001", bim.getStringExtra("projectId"));
        // The picked list travels to the BIM screen as a Serializable extra with one entry per
        // picked model.
        assertEquals(2, ((List<?>) bim.getSerializableExtra("tempSelectModellists")).size());
        String towerA = new String(Files.readAllBytes(modelFile("rvt-tower-a_2").toPath()), StandardCharsets.UTF_8);
        assertTrue(towerA, towerA.contains("model_id=rvt-tower-a") && towerA.contains("pbu-a-l1-01"));
        assertTrue(modelFile("rvt-tower-b_1").isFile());
        assertFalse(modelFile("rvt-podium_3").exists());
    }

    @Test
    public void loadingWithoutAPickAsksForAModel() throws Exception {
        DFMAHomeActivity home = openDashboard();
        home.findViewById(R.id.title_bar_right_menu).performClick();
        DFMAModelListsActivity list = Robolectric.buildActivity(DFMAModelListsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        await(() -> rows(list.findViewById(R.id.rv_list)).size() == 3);

        list.findViewById(R.id.submit_btn).performClick();
        assertEquals(list.getString(R.string.please_select_the_model), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    // With the portal's app table emptied, the key lookup finds nothing. Neither the zip nor the
    // unpacked file may appear, and the BIM screen must not start.
    @Test
    public void aKeyThePortalDoesNotKnowGetsNoModel() throws Exception {
        server.store().table("bim_portal_apps").clear();

        DFMAModelListsActivity list = pickAndLoad("Tower A structure");
        // Taken right after load is tapped, so this is the dialog that load opened; waiting for it
        // to close means the attempt has ended.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        assertFalse(new File(CACHE, "Model/rvt-tower-a_2.zip").exists());
        assertFalse(modelFile("rvt-tower-a_2").exists());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    // The PBU template gives four batches, each coloured and listed across both models in load
    // order. The transparency toggle switches between 0.6 and 1.0, and a switch to geometry leaves
    // two batches and hides the toggle.
    @Test
    public void bimViewColoursTheBatchesByStatusAndTurnsTransparent() throws Exception {
        Intent intent = downloadModels("Tower A structure", "Tower B structure");
        DFMABIMActivity bim = Robolectric.buildActivity(DFMABIMActivity.class, intent).setup().get();
        // NativeBim fills colours only after the matching batch is set, so a count of four means
        // all four batches are coloured.
        await(() -> NativeBim.colours.size() == 4);

        assertEquals(List.of(modelFile("rvt-tower-a_2").getPath(), modelFile("rvt-tower-b_1").getPath()), NativeBim.loaded);
        assertEquals("PBU bathroom units", ((TextView) bim.findViewById(R.id.tv_pbu_type)).getText().toString());
        assertEquals(Map.of(
                "0", List.of("pbu-a-l3-02", "pbu-b-l2-02"),
                "1", List.of("pbu-a-l3-01", "pbu-b-l1-02", "pbu-b-l2-01"),
                "2", List.of("pbu-a-l2-01", "pbu-a-l2-02", "pbu-b-l1-01"),
                "3", List.of("pbu-a-l1-01", "pbu-a-l1-02")), NativeBim.batches);
        assertEquals(Map.of("0", Color.parseColor("#FFC27A"), "1", Color.parseColor("#FCAB88"),
                "2", Color.parseColor("#C12A9C"), "3", Color.parseColor("#95D108")), NativeBim.colours);

        View alpha = bim.findViewById(R.id.title_bar_right_menu);
        assertEquals(View.VISIBLE, alpha.getVisibility());
        alpha.performClick();
        assertEquals(0.6f, NativeBim.transparency, 0f);
        assertTrue(NativeBim.transparent);
        alpha.performClick();
        assertEquals(1.0f, NativeBim.transparency, 0f);
        assertFalse(NativeBim.transparent);

        bim.findViewById(R.id.tv_pbu_type).performClick();
        choose("geometry");
        // The shadow removes entries only when all models close or on reset, so two entries here
        // can only follow nativeCloseAllModel clearing the four PBU entries.
        await(() -> NativeBim.colours.size() == 2);
        assertEquals(Map.of("0", List.of("geo-b-core"), "1", List.of("geo-a-core")), NativeBim.batches);
        assertEquals(Map.of("0", Color.parseColor("#FCAB88"), "1", Color.parseColor("#95D108")), NativeBim.colours);
        assertEquals(View.INVISIBLE, alpha.getVisibility());
        assertEquals(1.0f, NativeBim.transparency, 0f);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aProjectWithOneTemplateHasItChosenOnTheBimView() throws Exception {
        Intent intent = downloadModels("Tower A structure", "Tower B structure");
        // The PBU template rows are removed after the download but before the BIM screen starts,
        // so that screen sees geometry as the only template. The raw Predicate cast is why the
        // method suppresses unchecked and rawtypes warnings.
        server.store().removeIf("dfma_templates", (Predicate) row -> String.valueOf(row).contains("PBU bathroom units"));
        DFMABIMActivity bim = Robolectric.buildActivity(DFMABIMActivity.class, intent).setup().get();
        TextView template = bim.findViewById(R.id.tv_pbu_type);
        await(() -> "geometry".equals(template.getText().toString()));
        // The label can change before the batches reach the renderer, so the test also waits for
        // pending answers.
        TestSupport.awaitAnswers();

        assertEquals(Map.of("0", List.of("geo-b-core"), "1", List.of("geo-a-core")), NativeBim.batches);
        assertEquals(Map.of("0", Color.parseColor("#FCAB88"), "1", Color.parseColor("#95D108")), NativeBim.colours);
    }

    @Test
    public void aUserTheServicesDoNotKnowIsAskedToLogInAgain() throws Exception {
        // Signs in again over setUp's user 1001 with an id the services do not know.
        TestSupport.signIn("1099", "C01");
        DFMAHomeActivity home = Robolectric.buildActivity(DFMAHomeActivity.class, dfmaIntent()).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.login_again_text) != null);
        // No chart model is set, so the dashboard drew nothing for this user.
        assertNull(((AAChartView) home.findViewById(R.id.dfma_type_chart_view)).getChartModel());
    }

    private static void deleteTree(File file) {
        // listFiles returns null for a plain file or a missing path, so recursion stops there;
        // delete's result is ignored, which lets a missing tree pass.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
