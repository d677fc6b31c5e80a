/*
 * Checks the home screen against the stub server on a 411 by 1400 dp screen. The checks cover the
 * profile and chosen project written to preferences, the project drawer and switching projects,
 * the function grid with its badge counts and target activities, the "my" page, the two-press
 * exit, and the return to login when the saved token is replaced. Before each test, setUp takes a
 * fresh stub and signs in user 1001 of company C01. Tests seed stub rows before startHome because
 * the grid reads its counts when it loads; later steps read what the app saved in preferences.
 */
package com.norsavel.cms.jtc.home;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.home.HomeScreens.badge;
import static com.norsavel.cms.jtc.home.HomeScreens.drawer;
import static com.norsavel.cms.jtc.home.HomeScreens.drawerNames;
import static com.norsavel.cms.jtc.home.HomeScreens.projectInfo;
import static com.norsavel.cms.jtc.home.HomeScreens.row;
import static com.norsavel.cms.jtc.home.HomeScreens.savedLogin;
import static com.norsavel.cms.jtc.home.HomeScreens.startHome;
import static com.norsavel.cms.jtc.home.HomeScreens.text;
import static com.norsavel.cms.jtc.home.HomeScreens.tileName;
import static com.norsavel.cms.jtc.home.HomeScreens.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_attendance.activity.AttendanceGuidActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscGuideActivity;
import com.norsavel.cms.jtc.f_cat.activity.CATListActivity;
import com.norsavel.cms.jtc.f_cctvai.activity.AIServerActivity;
import com.norsavel.cms.jtc.f_cctvai.activity.AIVAHomeActivity;
import com.norsavel.cms.jtc.f_cctvai.activity.AIVehicleTrackingListActivity;
import com.norsavel.cms.jtc.f_checklist.activity.CheckListTypeActivity1;
import com.norsavel.cms.jtc.f_ctscan.activity.CTScanGuideActivity;
import com.norsavel.cms.jtc.f_env.guide.EnvGuideActivity;
import com.norsavel.cms.jtc.f_inspection.activity.InspectionGuideActivity;
import com.norsavel.cms.jtc.f_member.activity.MemberActivity;
import com.norsavel.cms.jtc.f_observation.activity.ObsGuideActivity;
import com.norsavel.cms.jtc.f_statistics.activity.StatisticsGuidActivity;
import com.norsavel.cms.jtc.f_sto.activity.STOGuideActivity;
import com.norsavel.cms.jtc.home.activity.Fileplatform;
import com.norsavel.cms.jtc.home.activity.LoginActivity;
import com.norsavel.cms.jtc.home.activity.MainActivity;
import com.norsavel.cms.jtc.home.bean.ProjectInfoBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.home.fragment.ProjectFragment;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.view.NumMessageLayout;
import com.norsavel.lib_commons.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer;

/** H2 (profile and projects, the drawer), H3 (the function grid), H5 (the "my" page) and their rules. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class HomeJobsTest {
    /**
     * Tile codes of P001 in grid order: 15 codes. The lists are compared with the grid's keys as
     * lists, so order counts.
     */
    private static final List<String> P001_TILES = List.of("MEM", "AI_SERVER", "CMS_RPT", "DOC",
            "INS", "OBS", "CTC", "CLT", "CAT", "CATTD", "BVSC", "ENV", "AICCTV", "STO", "VT");
    /**
     * The 9 codes that P002 enables, in grid order.
     */
    private static final List<String> P002_TILES = List.of("MEM", "AI_SERVER", "CMS_RPT", "DOC",
            "INS", "OBS", "CLT", "ENV", "STO");

    /**
     * Fresh for every test, so rows inserted by waiting never carry over.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.signIn("1001", "C01");
    }

    @Test
    public void homeLoadsTheProfileAndProjectsAndTheDrawerSwitchesTheProject() throws Exception {
        MainActivity home = startHome();
        // The profile is read back from the "userInfo" preference, not from the screen.
        UserInfoBean user = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
        assertEquals("Alice Chan", user.getUser_name());
        assertEquals("Kowloon Builders Co.", user.getCompany_name());
        assertEquals("Project Manager", user.getRole_name_en());

        // the user's projects; with none chosen before, the first one
        assertEquals(List.of("Tsuen Wan Residential Tower", "Kai Tak Sports Hub Annex"), drawerNames(home));
        assertEquals("P001", projectInfo().getProject_id());
        assertEquals("Tsuen Wan Residential Tower", text(home, R.id.tv_project_name));
        assertEquals("Kowloon Builders Co.", text(home, R.id.tv_develop_name));
        assertEquals(P001_TILES, new ArrayList<>(tiles(home).keySet()));
        // the banner: the company's picture at first, served by /getfile
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.banner)).getChildCount());
        assertServed(NetApi.IMG_SHOW_URL + "/company_c01.png");

        // another project chosen in the drawer
        home.openDrawerToggle();
        // Clicking the second drawer row switches to P002; the project info, title and grid all
        // follow.
        row(drawer(home), 1).findViewById(R.id.rl_content).performClick();
        await(() -> "Kai Tak Sports Hub Annex".equals(text(home, R.id.tv_project_name)));
        ProjectInfoBean info = projectInfo();
        assertEquals("P002", info.getProject_id());
        assertEquals("Kai Tak Sports Hub Annex", info.getProject_name());
        assertEquals("C01", info.getCompany_id());
        assertEquals("01", info.getComp_type());
        assertEquals("B002", info.getBes_project_id());
        await(() -> P002_TILES.equals(new ArrayList<>(tiles(home).keySet())));
        TextView chosen = row(drawer(home), 1).findViewById(R.id.tv_name);
        // The chosen drawer row is drawn in blue_textcolor.
        assertEquals(home.getResources().getColor(R.color.blue_textcolor), chosen.getCurrentTextColor());

        // the next start keeps it
        MainActivity again = startHome();
        assertEquals("Kai Tak Sports Hub Annex", text(again, R.id.tv_project_name));
        assertEquals(P002_TILES, new ArrayList<>(tiles(again).keySet()));
        assertServed(NetApi.IMG_SHOW_URL + "/banner_p002.png");
    }

    @Test
    public void theBannerIsSizedWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale locale = Locale.getDefault();
        // Locale.GERMANY writes decimals with a comma. The default locale is JVM-wide, so the
        // finally block restores it for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            MainActivity home = startHome();
            ViewGroup.LayoutParams banner = home.findViewById(R.id.banner).getLayoutParams();
            // The height must be nine sixteenths of the width, within 1 px. For example, a width
            // of 1080 gives 9720 / 16 = 607 by integer division; the tolerance allows either
            // rounding.
            assertEquals(banner.width * 9 / 16, banner.height, 1);
            assertEquals(1, ((ViewGroup) home.findViewById(R.id.banner)).getChildCount());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The stand-in answers the picture's address with a PNG. */
    private static void assertServed(String url) throws Exception {
        // Makes a real HTTP request to the stub, with the URL as the message when the status is
        // not 200.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            assertEquals(url, 200, connection.getResponseCode());
            assertEquals("image/png", connection.getContentType());
        } finally {
            // Disconnects even when an assertion fails.
            connection.disconnect();
        }
    }

    /** A module's item in a project, waiting for uid (unless closed). */
    private static void waiting(StubServer server, String table, String projectId, String uid, String status) {
        // The responsible_ids hold "1006|" plus uid, so uid is the second of two ids. An empty
        // read_by means nobody has read the item yet.
        server.store().insertRow(table, Map.of("project_id", projectId, "responsible_ids", "1006|" + uid,
                "status", status, "read_by", ""));
    }

    @Test
    public void theGridShowsTheEnabledFunctionsWithTheirCountsAndEachTileOpensItsModule() throws Exception {
        // CAT in P001 gets two pending items for 1001, one closed one, and one pending item for
        // 1002. Only the first two count toward 1001's badge, which gives 2.
        waiting(server, "cat_records", "P001", "1001", "pending");
        waiting(server, "cat_records", "P001", "1001", "pending");
        waiting(server, "cat_records", "P001", "1001", "closed");
        waiting(server, "cat_records", "P001", "1002", "pending");
        waiting(server, "obs_items", "P001", "1001", "pending");
        waiting(server, "sto_records", "P002", "1001", "pending");
        MainActivity home = startHome();
        // Waiting for any CAT badge means the counts have arrived before the others are read.
        await(() -> badge(tiles(home).get("CAT")) != null);
        Map<String, NumMessageLayout> tiles = tiles(home);
        assertEquals(P001_TILES, new ArrayList<>(tiles.keySet()));
        assertEquals("Members", tileName(tiles.get("MEM")));
        assertEquals("Spoil Disposal", tileName(tiles.get("VT")));
        assertEquals("2", badge(tiles.get("CAT")));
        assertEquals("999", badge(tiles.get("OBS")));   // the grid shows OBS's count as 999
        assertNull(badge(tiles.get("STO")));             // its item is in the other project
        assertNull(badge(tiles.get("MEM")));

        // Each row holds a tile code, the activity it must start, and the expected projectId
        // extra. AI_SERVER, AICCTV and VT pass the BES project id B001 instead of P001.
        Object[][] opens = {
                {"MEM", MemberActivity.class, "P001"},
                {"AI_SERVER", AIServerActivity.class, "B001"},
                {"CMS_RPT", StatisticsGuidActivity.class, "P001"},
                {"DOC", Fileplatform.class, "P001"},
                {"INS", InspectionGuideActivity.class, "P001"},
                {"OBS", ObsGuideActivity.class, "P001"},
                {"CTC", CTScanGuideActivity.class, "P001"},
                {"CLT", CheckListTypeActivity1.class, "P001"},
                {"CAT", CATListActivity.class, "P001"},
                {"CATTD", AttendanceGuidActivity.class, "P001"},
                {"BVSC", BvscGuideActivity.class, "P001"},
                {"ENV", EnvGuideActivity.class, "P001"},
                {"AICCTV", AIVAHomeActivity.class, "B001"},
                {"STO", STOGuideActivity.class, "P001"},
                {"VT", AIVehicleTrackingListActivity.class, "B001"},
        };
        for (Object[] open : opens) {
            String code = (String) open[0];
            tiles.get(code).performClick();
            // Each click is followed by reading the next started intent, so every tile's intent is
            // checked on its own.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(code, ((Class<?>) open[1]).getName(), intent.getComponent().getClassName());
            assertEquals(code, open[2], intent.getStringExtra("projectId"));
            // DOC is left out of the projectName check; the other tiles must pass the project's
            // name.
            if (!code.equals("DOC")) {
                assertEquals(code, "Tsuen Wan Residential Tower", intent.getStringExtra("projectName"));
            }
        }
        // pulled down, the grid asks for the counts again
        waiting(server, "cat_records", "P001", "1001", "pending");
        ProjectFragment grid = null;
        // Takes the ProjectFragment among the home screen's fragments; the last match wins, and
        // grid stays null when there is none.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof ProjectFragment) {
                grid = (ProjectFragment) page;
            }
        }
        // Calls the pull-down handler directly instead of performing a swipe.
        grid.onRefresh();
        await(() -> "3".equals(badge(tiles(home).get("CAT"))));

        tiles.get("CATTD").performClick();
        // CATTD also passes the company type, "01" for C01's projects.
        assertEquals("01", shadowOf(home).getNextStartedActivity().getStringExtra("company_type"));
        tiles.get("CMS_RPT").performClick();
        assertEquals("B001", shadowOf(home).getNextStartedActivity().getStringExtra("besProjectId"));
    }

    @Test
    public void theMyPageShowsTheUsersNameCompanyAndRole() throws Exception {
        MainActivity home = startHome();
        home.findViewById(R.id.rb_my).performClick();
        // Runs the main looper so the "my" page is attached and filled before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alice Chan", text(home, R.id.tv_name));
        assertEquals("Kowloon Builders Co.", text(home, R.id.tv_company));
        assertEquals("Project Manager", text(home, R.id.tv_role_name));
    }

    @Test
    public void theFirstBackPressOnlyWarnsTheSecondSoonAfterCloses() throws Exception {
        MainActivity home = startHome();
        home.onBackPressed();
        // The first press only shows the exit warning and leaves the screen open.
        assertEquals(home.getString(R.string.press_exit_program), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Sleeping 2100 ms puts the next press past the window, so that press counts as a first
        // one again.
        Thread.sleep(2100);   // the screen reads the wall clock
        // Clearing toasts makes the next assertion see a new warning, not the old one.
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals("too late: warned again", home.getString(R.string.press_exit_program), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A press right after a warning closes the screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void anExpiredTokenAsksForTheLoginAgain() throws Exception {
        // The saved token no longer holds once the stub issues a new one for 1001.
        server.store().issueToken("1001");   // a login elsewhere: the saved token no longer holds
        // Built directly instead of through startHome, so the stale token stays in place.
        MainActivity home = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the dialog that has the login-again text, not just any dialog.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.login_again_text) != null);
        // The drawer stays empty because the project request was refused.
        assertEquals(0, drawer(home).getAdapter().getItemCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.login_again_text).performClick();
        // Confirming clears the saved login's success flag, closes the home screen and opens
        // LoginActivity.
        assertFalse(savedLogin().isSuccess());
        assertTrue(home.isFinishing());
        Intent next = shadowOf((Activity) home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
