/*
 * Drives a project's statistics report menu and each report it opens, using Robolectric activities
 * against a stub HTTP server. The tests assert on started intents, rendered rows, WebView script
 * calls, downloaded files and what reached the BIM renderer shadows. The helpers menu, tap and
 * start chain into open: a menu is built with project extras, a view is clicked, the started
 * intent is read from the shadow, and the activity it names is built from it. Screens load
 * asynchronously, so assertions on lists, files, dialogs and toasts wait behind await.
 */
package com.norsavel.cms.jtc.f_statistics;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.home.HomeScreens.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_statistics.activity.AICCTVStatisticsActivity;
import com.norsavel.cms.jtc.f_statistics.activity.CertificateToRemindWebViewActivity;
import com.norsavel.cms.jtc.f_statistics.activity.MainModelActivity;
import com.norsavel.cms.jtc.f_statistics.activity.RptListActivity;
import com.norsavel.cms.jtc.f_statistics.activity.StatisticsGuidActivity;
import com.norsavel.cms.jtc.f_statistics.activity.SubModelActivity;
import com.norsavel.cms.jtc.f_statistics.activity.SubModelListActivity;
import com.norsavel.cms.jtc.f_statistics.activity.YZModelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.StubServer;

/** R1, R3–R6: the report menu and its reports as the CMS_RPT tile opens them, against the stand-in. */
@RunWith(AppTestRunner.class)
@Config(shadows = {BimRendererCalls.ShadowModelData.class, BimRendererCalls.ShadowModelView.class})
public class ReportJobsTest {
    // Passed as an extra by menu and expected back on each report's title view and on the spinner
    // of both WebView reports.
    private static final String PROJECT_NAME = "Tsuen Wan Residential Tower";

    private StubServer server;
    private String token;
    // Captured when the test instance is built, before any test changes the default, so that
    // restoreLocale can put it back; the inspection report test sets the default to en and then
    // zh.
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        token = TestSupport.signIn("1001", "C01").getToken();
        // The capture lists are static and would carry calls over from an earlier test; the two
        // viewer assertions compare LOADED to exactly one call.
        BimRendererCalls.clear();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** The report menu as the CMS_RPT tile of a project opens it. */
    private static StatisticsGuidActivity menu(String projectId, String besProjectId) {
        // besProjectId travels beside projectId; the menu test checks that each report receives
        // both, and both WebView reports end their page arguments with it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatisticsGuidActivity.class)
                .putExtra("projectId", projectId)
                .putExtra("besProjectId", besProjectId)
                .putExtra("projectName", PROJECT_NAME);
        // setup() runs create, start and resume, so the menu's views and click listeners exist
        // before any tap.
        return Robolectric.buildActivity(StatisticsGuidActivity.class, intent).setup().get();
    }

    /** Taps a view and gives the intent of the screen it started. */
    private static Intent tap(Activity from, View view) {
        view.performClick();
        // getNextStartedActivity takes the oldest unread started intent off the shadow's queue, so
        // a later tap on the same screen reads only its own intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }

    /** Starts the screen that an intent names. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        // The class comes from the intent's component name and the caller's assignment fixes T, so
        // a mismatch only surfaces as a ClassCastException where the result is assigned.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A report of the menu of project P001, opened from the menu. */
    private static <T extends Activity> T open(int entry) throws Exception {
        StatisticsGuidActivity menu = menu("P001", "B001");
        return start(tap(menu, menu.findViewById(entry)));
    }

    /** Opens the first model of the list on its states screen and waits for its download panel. */
    private static SubModelActivity firstModelStates() throws Exception {
        // Row 0 of the three model rows is the one whose file is P001_M003_v1 in the tests that
        // use this helper.
        SubModelListActivity models = open(R.id.tv_analyse_report);
        RecyclerView list = models.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        await(() -> rows(list) == 3);
        SubModelActivity states = start(tap(models, row(list, 0).findViewById(R.id.ll_content)));
        // The download panel shows while the model's files are not yet on storage, so this wait
        // also ensures the states screen has finished loading before a test taps download.
        await(() -> states.findViewById(R.id.rl_download_content).getVisibility() == View.VISIBLE);
        return states;
    }

    private static int rows(RecyclerView list) {
        // Counts the adapter's data rather than laid-out children, so rows that are off screen are
        // counted too.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The model names of a model list, in order. */
    private static List<String> modelNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            names.add(text(row(list, i), R.id.tv_sub_model_name));
        }
        return names;
    }

    /** Each statistics row as "title value / title value". */
    private static List<String> statistics(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            View row = row(list, i);
            // Joins four text views so one string checks title, total, ratio title and ratio at
            // once, e.g. "Not started total 2 / Not started ratio 20%".
            shown.add(text(row, R.id.tv_total_count_title) + " " + text(row, R.id.tv_total_count) + " / "
                    + text(row, R.id.tv_percent_count_title) + " " + text(row, R.id.tv_percent_count));
        }
        return shown;
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // getInputStream throws an IOException on an error status, so a missing file fails
            // before this line; the assertion names the url for any other status that is not 200.
            assertEquals(url, 200, connection.getResponseCode());
            return in.readAllBytes();
        } finally {
            connection.disconnect();
        }
    }

    /** The page a WebView screen loaded: served by the stand-in, with the JS function the app calls. */
    private String loadedPage(WebView page, String path) throws Exception {
        // Returns the url after checking that it is the server base plus path and that the body
        // served there defines module(args), the function the screen's script later calls.
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(server.baseUrl() + path, url);
        assertTrue(new String(fetch(url), StandardCharsets.UTF_8).contains("function module(args)"));
        return url;
    }

    private static String yesterday() {
        // Uses the local calendar with English month names, e.g. "05 Mar 2025" when run on 6
        // March; the inspection page gets this date among its arguments.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(calendar.getTime());
    }

    @Test
    public void theMenuOpensEachReportWithTheCurrentProject() {
        // Every entry must carry the same three extras; the AI video report is checked separately
        // because only projectId and projectName are asserted for it.
        StatisticsGuidActivity menu = menu("P001", "B001");
        assertEquals(PROJECT_NAME, ((TextView) menu.findViewById(R.id.tv_project_name)).getText().toString());
        Object[][] entries = {
                {R.id.tv_quality_safety, RptListActivity.class},
                {R.id.tv_analyse_report, SubModelListActivity.class},
                {R.id.tv_project_report, MainModelActivity.class},
                {R.id.tv_certificate_to_remind, CertificateToRemindWebViewActivity.class},
        };
        for (Object[] entry : entries) {
            Intent intent = tap(menu, menu.findViewById((Integer) entry[0]));
            String screen = ((Class<?>) entry[1]).getName();
            assertEquals(screen, intent.getComponent().getClassName());
            assertEquals(screen, "P001", intent.getStringExtra("projectId"));
            assertEquals(screen, "B001", intent.getStringExtra("besProjectId"));
            assertEquals(screen, PROJECT_NAME, intent.getStringExtra("projectName"));
        }
        Intent aiva = tap(menu, menu.findViewById(R.id.tv_ai_va_report));
        assertEquals(AICCTVStatisticsActivity.class.getName(), aiva.getComponent().getClassName());
        assertEquals("P001", aiva.getStringExtra("projectId"));
        assertEquals(PROJECT_NAME, aiva.getStringExtra("projectName"));
    }

    @Test
    public void pickOneModelThenTwoSeeTheirMaterialsDownloadTheModelFilesAndViewThem() throws Exception {
        // Mounts storage and grants write permission, without which download stops at a toast, as
        // downloadWithoutStoragePermissionFetchesNothing shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SubModelListActivity models = open(R.id.tv_analyse_report);
        RecyclerView list = models.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        await(() -> rows(list) == 3);
        // The row picks below rely on this order: row 2 is the structure model, and picking rows 1
        // and 2 of the Edit list gives M002 then M001.
        assertEquals(Arrays.asList("Podium - MEP", "Tower A - Facade", "Tower A - Structure"), modelNames(list));

        // one model: its row
        SubModelActivity one = start(tap(models, row(list, 2).findViewById(R.id.ll_content)));
        RecyclerView oneStates = one.findViewById(R.id.rv_sub_model);
        await(() -> rows(oneStates) == 4);
        assertEquals(PROJECT_NAME, ((TextView) one.findViewById(R.id.tv_project_name)).getText().toString());
        // Each ratio is its total over the sum of the four totals: 2+3+1+4 is 10, so 2 gives 20%
        // and 4 gives 40%.
        assertEquals(Arrays.asList("Not started total 2 / Not started ratio 20%", "In production total 3 / In production ratio 30%",
                "Delivered total 1 / Delivered ratio 10%", "Installed total 4 / Installed ratio 40%"), statistics(oneStates));

        // two models: Edit, pick them, Next
        models.findViewById(R.id.function_text).performClick();
        // Edit (function_text) fills a second list of selectable rows and shows the bottom bar
        // holding Next.
        RecyclerView more = models.findViewById(R.id.rv_list_more);
        await(() -> rows(more) == 3);
        assertEquals(View.VISIBLE, models.findViewById(R.id.ll_bottom_content).getVisibility());
        row(more, 1).findViewById(R.id.tv_sub_model_name).performClick();
        row(more, 2).findViewById(R.id.tv_sub_model_name).performClick();
        Intent next = tap(models, models.findViewById(R.id.bt_submit));
        // modelId follows the order in which rows were picked, not the list order.
        assertEquals(Arrays.asList("M002", "M001"), next.getSerializableExtra("modelId"));
        SubModelActivity two = start(next);
        RecyclerView states = two.findViewById(R.id.rv_sub_model);
        await(() -> rows(states) == 4);
        // The two models' totals add up per state to 16, so 2 gives 12.5%, 5 gives 31.25% and 4
        // gives 25%.
        assertEquals(Arrays.asList("Not started total 2 / Not started ratio 12.5%", "In production total 5 / In production ratio 31.25%",
                "Delivered total 4 / Delivered ratio 25%", "Installed total 5 / Installed ratio 31.25%"), statistics(states));

        // the files are not here yet: pick two states, download all
        View download = two.findViewById(R.id.rl_download_content);
        assertEquals(View.VISIBLE, download.getVisibility());
        // Picks state rows 2 and 3, which become batches S3 and S4 in the viewer below.
        row(states, 2).findViewById(R.id.tv_button).performClick();
        row(states, 3).findViewById(R.id.tv_button).performClick();
        two.findViewById(R.id.bt_download).performClick();
        // Each name joins the project id, the model id and v1; the unzipped model.yz is expected
        // under ModelFile/<name> and the zip under CSD/Model.
        String[] files = {"P001_M002_v1", "P001_M001_v1"};
        List<String> paths = new ArrayList<>();
        for (String file : files) {
            paths.add(com.norsavel.cms.jtc.utils.Config.SDStorage + "/CSD/ModelFile/" + file + "/model.yz");
        }
        // Download is done once both model.yz files exist and a dialog has been shown and closed;
        // checking only the files could pass while the progress dialog is still open.
        await(() -> paths.stream().allMatch(path -> new File(path).exists()) && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, two.findViewById(R.id.rl_locate_content).getVisibility());
        assertEquals(View.GONE, download.getVisibility());
        for (int i = 0; i < files.length; i++) {
            File zip = new File(Environment.getExternalStorageDirectory(), "CSD/Model/" + files[i] + ".zip");
            // The kept zip must equal the server's bytes exactly, and its model.yz must start with
            // the model id, e.g. substring(5, 9) of P001_M002_v1 is M002.
            assertArrayEquals(files[i], fetch(server.baseUrl() + "/rpt/models/" + files[i]), Files.readAllBytes(zip.toPath()));
            String yz = new String(Files.readAllBytes(new File(paths.get(i)).toPath()), StandardCharsets.UTF_8);
            assertTrue(yz, yz.startsWith("model_id=" + files[i].substring(5, 9) + "\n"));
        }

        // view the model: the files are loaded, the picked states' components coloured
        YZModelActivity model = start(tap(two, two.findViewById(R.id.bt_submit)));
        assertEquals(model.getString(R.string.statistics_view_model),
                ((TextView) model.findViewById(com.norsavel.lib_commons.R.id.tv_title)).getText().toString());
        // One nativeLoadModelList call carries four strings per model in pick order: path, name,
        // id and version, where name and id are both the file name.
        assertEquals(List.of(Arrays.asList(paths.get(0), "P001_M002_v1", "P001_M002_v1", "1",
                paths.get(1), "P001_M001_v1", "P001_M001_v1", "1")), BimRendererCalls.LOADED);
        // Batches are keyed by the picked states in click order, and each lists component ids from
        // both models in the order the assertions fix.
        assertEquals(Arrays.asList("S3", "S4"), new ArrayList<>(BimRendererCalls.BATCHES.keySet()));
        assertEquals(Arrays.asList("M001-C06", "M002-C03", "M002-C04", "M002-C05"), BimRendererCalls.BATCHES.get("S3"));
        assertEquals(Arrays.asList("M001-C07", "M001-C08", "M001-C09", "M001-C10", "M002-C06"), BimRendererCalls.BATCHES.get("S4"));
        // Compares the stored int with what Color.parseColor gives for each expected hex.
        assertEquals(Integer.valueOf(Color.parseColor("#1E88E5")), BimRendererCalls.COLOURS.get("S3"));
        assertEquals(Integer.valueOf(Color.parseColor("#43A047")), BimRendererCalls.COLOURS.get("S4"));
    }

    @Test
    public void theInspectionReportPagesGetTheLoginAndProject() throws Exception {
        // The default locale picks the page: zh loads show_ch.html and en loads show_en.html;
        // restoreLocale resets the default after the test.
        for (String language : new String[]{"en", "zh"}) {
            Locale.setDefault(new Locale(language));
            RptListActivity report = open(R.id.tv_quality_safety);
            WebView page = report.findViewById(R.id.wv_webview);
            String url = loadedPage(page, "/csd/htmlapi/show_" + ("zh".equals(language) ? "ch" : "en") + ".html");
            assertEquals(PROJECT_NAME, ((TextView) report.findViewById(R.id.choiceSpinner)).getText().toString());
            // The shadow fires no page callbacks, so onPageFinished is called by hand with the
            // loaded url; only then does the screen inject its arguments.
            shadowOf(page).getWebViewClient().onPageFinished(page, url);
            // User id, project id, yesterday's date, the sign-in token, project name and
            // besProjectId, loaded as a javascript: url rather than evaluated.
            assertEquals("javascript:module('[1001, P001, " + yesterday() + ", " + token + ", " + PROJECT_NAME + ", B001]')",
                    shadowOf(page).getLastLoadedUrl());
        }
    }

    @Test
    public void aPageOfAnotherHostGetsNoLogin() throws Exception {
        RptListActivity report = open(R.id.tv_quality_safety);
        WebView page = report.findViewById(R.id.wv_webview);
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://elsewhere.example/page.html");
        // Finishing another host's page must load nothing, so the last url is still the report
        // page and not a javascript: url carrying the token.
        assertEquals(server.baseUrl() + "/csd/htmlapi/show_en.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theProjectStatisticsList() throws Exception {
        MainModelActivity statistics = open(R.id.tv_project_report);
        RecyclerView list = statistics.findViewById(R.id.rv_main_model);
        await(() -> rows(list) == 4);
        assertEquals(PROJECT_NAME, ((TextView) statistics.findViewById(R.id.tv_project_name)).getText().toString());
        // The totals sum to 21: 5/21 is shown as 23.81%, 4/21 as 19.05% and 7/21 as 33.33%, to two
        // decimals.
        assertEquals(Arrays.asList("Not started total 5 / Not started ratio 23.81%", "In production total 5 / In production ratio 23.81%",
                "Delivered total 4 / Delivered ratio 19.05%", "Installed total 7 / Installed ratio 33.33%"), statistics(list));
    }

    @Test
    public void theCertificateReminderPageGetsTheProject() throws Exception {
        CertificateToRemindWebViewActivity reminder = open(R.id.tv_certificate_to_remind);
        WebView page = reminder.findViewById(R.id.wv_webview);
        String url = loadedPage(page, "/csd/htmlapi/certificate.html");
        assertEquals(PROJECT_NAME, ((TextView) reminder.findViewById(R.id.choiceSpinner)).getText().toString());
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        // Unlike the inspection report, this screen passes project id, token and besProjectId
        // through evaluateJavascript, inside double quotes.
        assertEquals("module(\"[P001, " + token + ", B001]\")", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void theCertificateReminderOpensOtherHostsLinksElsewhereAndGivesThemNoLogin() throws Exception {
        CertificateToRemindWebViewActivity reminder = open(R.id.tv_certificate_to_remind);
        WebView page = reminder.findViewById(R.id.wv_webview);
        String outside = "https://elsewhere.example/page.html";
        // Returning true keeps the WebView on its page, while the link is handed to an ACTION_VIEW
        // intent.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, outside));
        assertEquals(server.baseUrl() + "/csd/htmlapi/certificate.html", shadowOf(page).getLastLoadedUrl());
        Intent handed = shadowOf(reminder).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handed.getAction());
        assertEquals(outside, handed.getDataString());
        shadowOf(page).getWebViewClient().onPageFinished(page, outside);
        // Null means nothing was ever evaluated, so the token did not reach the outside page.
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
        // a link of the report's own host still opens in the page
        String own = server.baseUrl() + "/csd/htmlapi/certificate.html?page=2";
        // The return value is not checked: what matters is that an own-host link loads into the
        // same WebView.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, own);
        assertEquals(own, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aProjectWithoutModelsShowsTheServersMessage() throws Exception {
        StatisticsGuidActivity menu = menu("P002", "B002");
        SubModelListActivity models = start(tap(menu, menu.findViewById(R.id.tv_analyse_report)));
        // P002 has no models; the toast text is the server's answer.
        await(() -> "No models".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(models.findViewById(com.norsavel.lib_commons.R.id.rv_list)));
        // Clears toasts so the next wait sees only the statistics screen's message.
        ShadowToast.reset();
        MainModelActivity statistics = start(tap(menu, menu.findViewById(R.id.tv_project_report)));
        await(() -> "No model statistics in this project".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(statistics.findViewById(R.id.rv_main_model)));
    }

    @Test
    public void nextWithNoModelPickedShowsTheServersMessage() throws Exception {
        SubModelListActivity models = open(R.id.tv_analyse_report);
        await(() -> rows(models.findViewById(com.norsavel.lib_commons.R.id.rv_list)) == 3);
        models.findViewById(R.id.function_text).performClick();
        RecyclerView more = models.findViewById(R.id.rv_list_more);
        await(() -> rows(more) == 3);
        // Next with nothing picked still starts the states screen; the refusal arrives from the
        // server as a toast, and the list stays empty.
        SubModelActivity states = start(tap(models, models.findViewById(R.id.bt_submit)));
        await(() -> "Choose at least one model".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(states.findViewById(R.id.rv_sub_model)));
    }

    @Test
    public void downloadWithoutStoragePermissionFetchesNothing() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SubModelActivity states = firstModelStates();
        states.findViewById(R.id.bt_download).performClick();
        // The permission toast is already shown when the click returns, before any looper idling.
        assertEquals(states.getString(R.string.permission_failed), ShadowToast.getTextOfLatestToast());
        // Runs pending main-thread work, so a download queued despite the refusal would have
        // written its zip before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(Environment.getExternalStorageDirectory(), "CSD/Model/P001_M003_v1.zip").exists());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aModelFileTheServerDoesNotHaveIsNotKeptAsDownloaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SubModelActivity states = firstModelStates();

        // The row is removed after the states screen has loaded, so the screen still asks for the
        // file but the server no longer serves it; the raw Predicate matches on each row's string
        // form.
        server.store().removeIf("rpt_models", (Predicate) row -> String.valueOf(row).contains("P001_M003_v1"));
        states.findViewById(R.id.bt_download).performClick();
        // The progress dialog opened by the click; waiting for it to close means the download has
        // ended, whatever its outcome.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "CSD/Model/P001_M003_v1.zip").exists());
    }

    @Test
    public void aModelFileInAServerFolderIsViewedFromWhereItWasUnzipped() throws Exception {
        // Changes the server row before any screen loads: model_file gains a folder prefix, yet
        // the local path and the renderer arguments use only its last segment.
        server.store().removeIf("rpt_models", (Predicate) row -> String.valueOf(row).contains("P001_M003_v1"));
        server.store().insertRow("rpt_models", Map.of("project_id", "P001", "model_id", "M003",
                "model_name", "Podium - MEP", "model_file", "podium/P001_M003_v1"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SubModelActivity states = firstModelStates();

        row(states.findViewById(R.id.rv_sub_model), 0).findViewById(R.id.tv_button).performClick();
        states.findViewById(R.id.bt_download).performClick();
        String path = com.norsavel.cms.jtc.utils.Config.SDStorage + "/CSD/ModelFile/P001_M003_v1/model.yz";
        await(() -> states.findViewById(R.id.rl_locate_content).getVisibility() == View.VISIBLE);
        assertTrue(new File(path).exists());
        start(tap(states, states.findViewById(R.id.bt_submit)));
        assertEquals(List.of(Arrays.asList(path, "P001_M003_v1", "P001_M003_v1", "1")), BimRendererCalls.LOADED);
    }

    @Test
    public void expiredTokenOpensTheLoginDialog() throws Exception {
        server.store().issueToken("1001");   // a newer login: the saved token no longer matches
        open(R.id.tv_project_report);
        // A stale token brings up the login dialog, recognised by its login_again_text view,
        // instead of the statistics rows.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.login_again_text) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
