/*
 * Signs in with a saved project before each test, builds the AI-VA home and the screens it opens
 * through the AivaScreens helpers, and checks what they show once the server has answered. Each
 * test waits with await on one figure or row count that arrives with the answer, then compares the
 * other texts, the chart's categories and series, toasts, and the extras of the intents that taps
 * start. In the home test, the dates are picked in order: a start date, then an end date, then a
 * second end date. Each check depends on the range that the earlier steps left.
 */
package com.norsavel.cms.jtc.f_cctvai;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.column;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.intent;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.next;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.pickDate;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.rows;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.start;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_cctvai.activity.AIServerActivity;
import com.norsavel.cms.jtc.f_cctvai.activity.AIVADeviceActivity;
import com.norsavel.cms.jtc.f_cctvai.activity.AIVAHomeActivity;
import com.norsavel.cms.jtc.f_cctvai.activity.AIVALocationsTypeListsActivity;
import com.norsavel.cms.jtc.f_cctvai.activity.CCTVAIListActivity;
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel;
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** V1–V3 and V8: the AI-VA home with its figures and chart, the devices, a location's types, the model servers. */
@RunWith(AppTestRunner.class)
public class AivaHomeJobsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Obtained before signing in and before any screen is built, so the server is in place
        // before the first activity's setup().
        server = TestSupport.server();
        // Runs before every test, so each screen built afterwards finds the signed-in user and the
        // saved project record.
        AivaScreens.signInWithProject();
    }

    /**
     * Null until the home has given its chart a model, which is why the first await also checks
     * it.
     */
    private static AAChartModel chart(AIVAHomeActivity home) {
        return ((AAChartView) home.findViewById(R.id.aiva_line_chart_view)).getChartModel();
    }

    /** The chart's series as "name: n, n, n". */
    private static List<String> series(AAChartModel model) {
        // Builds one line per AASeriesElement: its name, a colon, then each data point's toString
        // after a space, e.g. data [1, 0, 1] gives "Smoke or fire: 1 0 1". An Integer point prints
        // "1" while a Double would print "1.0", so the expected strings depend on the point type.
        List<String> lines = new ArrayList<>();
        for (Object element : model.getSeries()) {
            AASeriesElement series = (AASeriesElement) element;
            StringBuilder line = new StringBuilder(series.getName() + ":");
            for (Object point : series.getData()) {
                line.append(' ').append(point);
            }
            lines.add(line.toString());
        }
        return lines;
    }

    @Test
    public void homeShowsTheFiguresAndTheChartForAllDatesThenForAPickedRange() throws Exception {
        AIVAHomeActivity home = start(AIVAHomeActivity.class, intent(AIVAHomeActivity.class));
        RecyclerView types = home.findViewById(R.id.rv_type_list_view);
        RecyclerView locations = home.findViewById(R.id.rv_bottom_list_view);
        // Waiting for the total alert figure and a non-null chart shows that both answers have
        // landed. The figures asserted next are read without a further wait.
        await(() -> "22".equals(text(home, R.id.tv_ai_alert3)) && chart(home) != null);
        assertEquals(AivaScreens.PROJECT, text(home, R.id.tv_project_name));
        assertEquals("10", text(home, R.id.tv_ai_alert1));
        assertEquals("11", text(home, R.id.tv_device_count));
        assertEquals(List.of("No safety helmet", "No reflective vest", "Danger zone intrusion", "Smoke or fire",
                "Work at height without harness"), column(types, R.id.tv_type));
        // The per-type counts add up to the total: 7+4+5+3+3 = 22.
        assertEquals(List.of("7", "4", "5", "3", "3"), column(types, R.id.tv_count));
        assertEquals(List.of("Location", "Block A", "Block B"), column(locations, R.id.tv_name));
        // The first row is the header. The blocks give 13+9 = 22 alerts and 6+4 = 10 verified,
        // which matches the total and the verified figure above.
        assertEquals(List.of("Verified / alerts", "6/13", "4/9"), column(locations, R.id.tv_count));
        // no range yet: a point for every day from the first alert (3 Nov) to the last (16 Dec)
        AAChartModel model = chart(home);
        // With no range, there is one category per day, first and last day included, so indexes 0
        // and 43 are the two ends of the span.
        assertEquals(44, model.getCategories().length);
        assertEquals("03 Nov 2026", model.getCategories()[0]);
        assertEquals("16 Dec 2026", model.getCategories()[43]);
        // One series per alert type, five in all, matching the type rows.
        assertEquals(5, model.getSeries().length);

        // a start date alone asks for an end date and sends nothing
        home.findViewById(R.id.tv_start_date).performClick();
        // The tap above opens the date dialog, and pickDate waits for it before tapping the day.
        pickDate("2026-12-14");
        assertEquals("14 Dec 2026", text(home, R.id.tv_start_date));
        assertEquals(home.getString(R.string.ai_va_please_select_an_end_date), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.tv_end_date).performClick();
        pickDate("2026-12-16");
        // The range is fetched asynchronously, so this waits on the new total. It agrees with the
        // rows: 2+1+2+1+1 = 7 and 4+3 = 7.
        await(() -> "7".equals(text(home, R.id.tv_ai_alert3)));
        assertEquals("0", text(home, R.id.tv_ai_alert1));
        assertEquals(List.of("2", "1", "2", "1", "1"), column(types, R.id.tv_count));
        assertEquals(List.of("Verified / alerts", "0/4", "0/3"), column(locations, R.id.tv_count));
        // The chart is waited on separately from the figures, because its categories can change
        // after the figures do.
        await(() -> chart(home).getCategories().length == 3);
        assertArrayEquals(new String[]{"14 Dec 2026", "15 Dec 2026", "16 Dec 2026"}, chart(home).getCategories());
        // Each series adds up to its type's count above. For example, helmet 1+0+1 = 2 and danger
        // zone 1+0+1 = 2.
        assertEquals(List.of("No safety helmet: 1 0 1", "No reflective vest: 0 1 0", "Danger zone intrusion: 1 0 1",
                "Smoke or fire: 0 0 1", "Work at height without harness: 0 1 0"), series(chart(home)));

        // a type opens its alert list with the range; the alerts figure opens all types
        rows(types).get(2).findViewById(R.id.rl_content).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(CCTVAIListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2", list.getStringExtra("type_id"));
        assertEquals("2026-12-14", list.getStringExtra("start_date"));
        assertEquals("2026-12-16", list.getStringExtra("end_date"));
        home.findViewById(R.id.rl_ai_alert_content).performClick();
        // The alert figure sends an empty type_id rather than leaving the extra out.
        assertEquals("", shadowOf(home).getNextStartedActivity().getStringExtra("type_id"));

        // a range over the turn of the year is refused: the figures stay
        home.findViewById(R.id.tv_end_date).performClick();
        pickDate("2027-01-05");
        assertEquals(home.getString(R.string.ai_va_please_select_the_same_year), ShadowToast.getTextOfLatestToast());
        // Lets any request the refused pick might have sent finish, so the unchanged total really
        // shows nothing was reloaded.
        TestSupport.awaitAnswers();
        assertEquals("7", text(home, R.id.tv_ai_alert3));
    }

    @Test
    public void aLocationShowsItsAlertsByType() throws Exception {
        AIVAHomeActivity home = start(AIVAHomeActivity.class, intent(AIVAHomeActivity.class));
        RecyclerView locations = home.findViewById(R.id.rv_bottom_list_view);
        // Three rows: the header row plus two blocks. Index 2 is the second block.
        await(() -> rows(locations).size() == 3);
        rows(locations).get(2).findViewById(R.id.ll_content).performClick();
        AIVALocationsTypeListsActivity block = next(home, AIVALocationsTypeListsActivity.class);
        RecyclerView list = block.findViewById(R.id.rv_list);
        // Six items: the header row plus one row per alert type.
        await(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(List.of("Alert type", "No safety helmet", "No reflective vest", "Danger zone intrusion",
                "Smoke or fire", "Work at height without harness"), column(list, R.id.tv_name));
        // Block B: 9 alerts, 4 of them verified
        assertEquals(List.of("Verified / alerts", "0/2", "0/0", "2/3", "2/2", "0/2"), column(list, R.id.tv_count));
    }

    @Test
    public void theDevicesShowCamerasAndServersWithTheirState() throws Exception {
        AIVAHomeActivity home = start(AIVAHomeActivity.class, intent(AIVAHomeActivity.class));
        await(() -> "11".equals(text(home, R.id.tv_device_count)));
        home.findViewById(R.id.rl_device_content).performClick();
        AIVADeviceActivity devices = next(home, AIVADeviceActivity.class);
        ViewPager pager = devices.findViewById(R.id.vp_content);
        RecyclerView cameras = pager.getChildAt(0).findViewById(R.id.rv_list);
        // Nine items: a header row and eight cameras.
        await(() -> cameras.getAdapter().getItemCount() == 9);
        assertEquals(List.of("Camera", "Block A main gate", "Block A level 5 slab", "Block B hoist", "Block B roof",
                "Loading bay PTZ", "Disposal ground PTZ", "Disposal gate fixed", "Loading bay rear PTZ"),
                column(cameras, R.id.tv_name));
        assertEquals(List.of("Status", "Online", "Online", "Offline", "Unknown", "Online", "Online", "Online", "Offline"),
                column(cameras, R.id.tv_count));
        // The servers are read without an await, so their page's list must already be loaded when
        // the tab is tapped. rows() only idles the main looper.
        devices.findViewById(R.id.tv_finished_list).performClick();
        RecyclerView servers = pager.getChildAt(1).findViewById(R.id.rv_list);
        assertEquals(List.of("Server", "Model server 1 (PPE)", "Model server 2 (zones)", "Model server 3 (fire and smoke)"),
                column(servers, R.id.tv_name));
        assertEquals(List.of("Status", "Online", "Offline", "Online"), column(servers, R.id.tv_count));
    }

    @Test
    public void theAiServersTileListsTheProjectsModelServers() throws Exception {
        AIServerActivity screen = start(AIServerActivity.class, intent(AIServerActivity.class));
        RecyclerView list = screen.findViewById(R.id.rv_listview);
        // Unlike the other lists, this one has no header row, so three items means three servers.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(AivaScreens.PROJECT, text(screen, R.id.tv_project_name));
        assertEquals(List.of("Model server 1 (PPE)", "Model server 2 (zones)", "Model server 3 (fire and smoke)"),
                column(list, R.id.tv_name));
        assertEquals(List.of("Online", "Offline", "Online"), column(list, R.id.tv_status));

        // the other project's servers
        Intent other = intent(AIServerActivity.class).putExtra("projectId", "B002");
        RecyclerView list2 = start(AIServerActivity.class, other).findViewById(R.id.rv_listview);
        await(() -> list2.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Model server K1"), column(list2, R.id.tv_name));
    }
}
