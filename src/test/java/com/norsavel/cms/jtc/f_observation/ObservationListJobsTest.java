/*
 * Drives the observation screens under Robolectric against a test server: the guide's category
 * badges and the list a category opens, paging and refresh of one category's events, the
 * environment guide's tile that opens the same list, an event's items and their filter, and
 * closing an event. Each test starts a screen with an intent and waits with await until the
 * server's answers reach the views. It then taps views and checks either the next started intent
 * or what the views show. Rows put into server.store() before a screen loads or refreshes are what
 * the list then shows.
 */
package com.norsavel.cms.jtc.f_observation;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.PROJECT;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.badge;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.choose;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.chooseChild;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.column;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.confirm;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.listIntent;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.next;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.row;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.shown;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.size;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.start;
import static com.norsavel.cms.jtc.f_observation.ObsScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_env.guide.EnvGuideActivity;
import com.norsavel.cms.jtc.f_observation.activity.ObsEverydayDatasListActivity;
import com.norsavel.cms.jtc.f_observation.activity.ObsGuideActivity;
import com.norsavel.cms.jtc.f_observation.activity.ObsListActivity1;
import com.norsavel.cms.jtc.f_observation.bean.ObsDateListResultBean;
import com.norsavel.cms.jtc.view.NumMessageLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** O1–O3 and E2: the categories, the events of one, an event's items and closing it. */
@RunWith(AppTestRunner.class)
public class ObservationListJobsTest {
    /**
     * Taken in setUp before each test; addEvent writes rows into its store, and the closing test
     * reads a row back from it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be taken before signing in, since signIn talks to it.
        server = TestSupport.server();
        // Signs in as user 1001 of company C01; the badges and dots below count what waits for
        // this user.
        TestSupport.signIn("1001", "C01");
    }

    /**
     * The events list of a list screen; every category the screen is started with uses the same
     * view id.
     */
    private static RecyclerView events(ObsListActivity1 list) {
        return list.findViewById(R.id.rv_listview);
    }

    /**
     * Inserts an open event of project P001 created by user 1003, with an empty deadline and close
     * time. apply_time decides its place in the newest-first list, so callers give later times to
     * higher numbers.
     */
    private void addEvent(String applyId, String type, String title, String time) {
        server.store().insertRow("obs_events", Map.of("apply_id", applyId, "project_id", "P001", "obs_type", type,
                "title", title, "deadline", "", "apply_user_id", "1003", "apply_time", time, "status", "open", "close_time", ""));
    }

    @Test
    public void theGuideShowsWhichCategoriesWaitForTheUserAndOpensTheirLists() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ObsGuideActivity.class)
                .putExtra("projectId", "P001").putExtra("projectName", PROJECT);
        ObsGuideActivity guide = start(ObsGuideActivity.class, intent);
        NumMessageLayout safety = guide.findViewById(R.id.iv_safe_icon);
        // The counts arrive with a server answer after setup, so this waits until the badge has a
        // value; a null badge means no count is shown.
        await(() -> badge(safety) != null);
        assertEquals("1", badge(safety));   // one item of each waits for Alice
        assertEquals("1", badge(guide.findViewById(R.id.iv_environment_icon)));
        assertNull(badge(guide.findViewById(R.id.iv_quality_icon)));   // nothing of quality waits for Alice
        assertNull(badge(guide.findViewById(R.id.iv_defect_icon)));

        // The tap only records the started intent, and next returns it; the list is then started
        // by hand with that intent, so it sees the list type C and project id the guide put in.
        guide.findViewById(R.id.rl_quality_content).performClick();
        Intent quality = next(guide, ObsListActivity1.class);
        assertEquals("C", quality.getStringExtra("listType"));
        assertEquals("P001", quality.getStringExtra("projectId"));
        ObsListActivity1 list = start(ObsListActivity1.class, quality);
        // size counts adapter rows. The single quality event shows its title, its creator's name,
        // and N/A for its deadline.
        await(() -> size(events(list)) == 1);
        assertEquals("Quality", text(list, com.norsavel.lib_commons.R.id.tv_title));
        assertEquals(List.of("3/F slab pour"), column(events(list), R.id.tv_item));
        assertEquals(List.of("Carol Wong"), column(events(list), R.id.tv_apply_user_id));
        assertEquals(List.of("Deadline: N/A"), column(events(list), R.id.tv_deadline));
    }

    /** The titles of the events the list holds, read from its data (no layout, so no paging). */
    private static List<String> titles(RecyclerView rows) {
        List<String> titles = new ArrayList<>();
        // The cast holds because the list's adapter is a BaseQuickAdapter over
        // ObsDateListResultBean.ResultBean; reading getData also counts rows that were never bound
        // to a view.
        for (Object event : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
            titles.add(((ObsDateListResultBean.ResultBean) event).getTitle());
        }
        return titles;
    }

    @Test
    public void eventsComeTenAPageNewestFirstAndRefreshBringsNewOnes() throws Exception {
        // Twelve defect events with apply ids 101 to 112, each one later than the one before, so
        // walk 12 is newest. At ten a page, page 1 holds walks 12 down to 3 and page 2 holds walks
        // 2 and 1.
        for (int i = 1; i <= 12; i++) {
            addEvent(String.valueOf(100 + i), "D", "Defect walk " + i, String.format("2026-12-%02d 08:00:00", i));
        }
        ObsListActivity1 list = start(ObsListActivity1.class, listIntent("P001", "D"));
        RecyclerView rows = events(list);
        await(() -> titles(rows).size() == 10);
        TestSupport.awaitAnswers();   // the user's powers come in their own answer
        assertTrue(shown(list, com.norsavel.lib_commons.R.id.title_bar_right_menu));   // a member may add
        assertEquals("Defect walk 12", titles(rows).get(0));
        assertEquals("Defect walk 3", titles(rows).get(9));

        View first = row(rows, 0);
        // Walk 12's apply_time comes back reformatted behind a Created prefix, and an open event
        // shows as Ongoing.
        assertEquals("Created: 12 Dec 2026 08:00:00", text(first, R.id.tv_time));
        assertEquals("Ongoing", text(first, R.id.tv_status));
        row(rows, 10);   // scrolled to the bottom: the loading row shows and asks for page 2
        // Page 2 is appended, not swapped in: 10 + 2 = 12 titles, with walk 1 last.
        await(() -> titles(rows).size() == 12);
        assertEquals("Defect walk 1", titles(rows).get(11));
        row(rows, 12);   // page 3 is past the end: the server says so and the list stops asking
        await(() -> "No more observations".equals(ShadowToast.getTextOfLatestToast()));

        // A newer event is added after the list has loaded; the refresh button reloads page 1, so
        // walk 13 comes first and walks 2 and 1 drop out.
        addEvent("200", "D", "Defect walk 13", "2026-12-13 08:00:00");
        list.findViewById(com.norsavel.lib_commons.R.id.refresh_btn).performClick();
        await(() -> "Defect walk 13".equals(titles(rows).get(0)));
        assertEquals(10, titles(rows).size());   // page 1 again, in place of the old rows

        addEvent("201", "D", "Defect walk 14", "2026-12-14 08:00:00");
        list.onRefresh();   // pulled down
        // The isEmpty check keeps get(0) from failing if the rows are cleared while the page
        // reloads.
        await(() -> !titles(rows).isEmpty() && "Defect walk 14".equals(titles(rows).get(0)));
        assertEquals(10, titles(rows).size());
    }

    @Test
    public void theNcrTileOfTheEnvironmentGuideListsTheEnvironmentObservations() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnvGuideActivity.class)
                .putExtra("projectId", "P001").putExtra("projectName", PROJECT);
        EnvGuideActivity env = start(EnvGuideActivity.class, intent);
        RecyclerView tiles = env.findViewById(R.id.rv_list_view);
        // Waits for both the four tiles and the first tile's badge value, so the badge check below
        // never reads an unset badge.
        await(() -> tiles.getAdapter().getItemCount() == 4 && badge(row(tiles, 0).findViewById(R.id.iv_icon)) != null);
        assertEquals("1", badge(row(tiles, 0).findViewById(R.id.iv_icon)));   // Alice is in charge of one

        row(tiles, 0).findViewById(R.id.ll_content).performClick();
        Intent ncr = next(env, ObsListActivity1.class);
        // The first tile opens the same list screen as the observation guide, with list type B,
        // which the list titles Environment.
        assertEquals("B", ncr.getStringExtra("listType"));
        ObsListActivity1 list = start(ObsListActivity1.class, ncr);
        await(() -> size(events(list)) == 1);
        assertEquals("Environment", text(list, com.norsavel.lib_commons.R.id.tv_title));
        assertEquals(List.of("Lobby works dust and noise"), column(events(list), R.id.tv_item));
        assertEquals(List.of("Bob Lee"), column(events(list), R.id.tv_apply_user_id));
        assertTrue(shown(row(events(list), 0), R.id.iv_dot));   // it waits for Alice
    }

    @Test
    public void anEventsItemsFilteredByTypeAndWorkLocation() throws Exception {
        // listIntent builds the list intent for project P001 and type A; three type A events exist
        // in the seeded data.
        ObsListActivity1 list = start(ObsListActivity1.class, listIntent("P001", "A"));
        await(() -> size(events(list)) == 3);
        assertEquals(List.of("Block 1 and 2 safety walk", "Temporary power check", "Weekly safety walk, week 46"),
                column(events(list), R.id.tv_item));
        // Tapping a row's content passes the event's applyId with closeBtn 0, so the close button
        // stays hidden below; the cb_show tap in the last test passes 1 instead.
        row(events(list), 0).findViewById(R.id.rl_item_content).performClick();
        Intent open = next(list, ObsEverydayDatasListActivity.class);
        assertEquals("1", open.getStringExtra("applyId"));
        assertEquals("0", open.getStringExtra("closeBtn"));

        ObsEverydayDatasListActivity event = start(ObsEverydayDatasListActivity.class, open);
        RecyclerView items = event.findViewById(R.id.rv_child_item);
        await(() -> size(items) == 3);
        TestSupport.awaitAnswers();   // the filter's types and work locations come in their own answers
        assertEquals("Block 1 and 2 safety walk", text(event, R.id.tv_event_title));
        assertFalse(shown(event, R.id.tv_close));
        assertEquals(List.of("Rectified", "Ongoing", "Rectified by main contractor"), column(items, R.id.tv_status));
        // The secondary region joins the item's location levels with commas, from block down to
        // fitting.
        assertEquals("Block 1,1/F,Flat A,Kitchen,Sink", text(row(items, 0), R.id.tv_secondary_region));
        assertTrue(shown(row(items, 0), R.id.iv_dot1));    // David answered: it waits for Alice
        assertFalse(shown(row(items, 1), R.id.iv_dot1));   // it waits for David

        // tv_filter opens the filter panel. The chosen type of element shows in the panel, and
        // bt_submit reloads the items with that type, leaving one.
        event.findViewById(R.id.tv_filter).performClick();
        event.findViewById(R.id.tv_type_of_element).performClick();
        chooseChild("Temporary Electricity", R.id.unitText);
        assertEquals("Temporary Electricity", text(event, R.id.tv_type_of_element));
        event.findViewById(R.id.bt_submit).performClick();
        await(() -> size(items) == 1);
        assertEquals(List.of("Electrical Safety"), column(items, R.id.tv_child_item));

        // bt_reset clears the type first, so the counts after it depend on location alone: Block 1
        // leaves two items, and Block 1 with 2/F leaves one.
        event.findViewById(R.id.bt_reset).performClick();
        event.findViewById(R.id.tv_worklocation).performClick();
        assertEquals(List.of("Block 1", "Block 2"), ObsScreens.choices());
        choose("Block 1");
        event.findViewById(R.id.bt_submit).performClick();
        await(() -> size(items) == 2);
        event.findViewById(R.id.tv_location2).performClick();
        choose("2/F");
        event.findViewById(R.id.bt_submit).performClick();
        await(() -> size(items) == 1);
        assertEquals(List.of("Block 1,2/F,Flat A,Kitchen,Sink"), column(items, R.id.tv_secondary_region));

        event.findViewById(R.id.tv_location2).performClick();
        choose("G/F");   // Block 1 has no G/F: nothing matches, the server says so
        event.findViewById(R.id.bt_submit).performClick();
        await(() -> "No observations found".equals(ShadowToast.getTextOfLatestToast()));
        // The empty answer clears the earlier row instead of keeping it.
        assertEquals(0, size(items));
    }

    @Test
    public void theOneWhoCreatedAnEventClosesItOnceEveryItemIsClosed() throws Exception {
        ObsListActivity1 list = start(ObsListActivity1.class, listIntent("P001", "A"));
        await(() -> size(events(list)) == 3);
        assertEquals(List.of("Ongoing", "Ongoing", "Rectified"), column(events(list), R.id.tv_status));

        row(events(list), 1).findViewById(R.id.rl_item_content).performClick();   // Bob's, still open
        Intent open4 = next(list, ObsEverydayDatasListActivity.class);
        assertEquals("0", open4.getStringExtra("closeBtn"));
        ObsEverydayDatasListActivity late = start(ObsEverydayDatasListActivity.class, open4);
        await(() -> size(late.findViewById(R.id.rv_child_item)) == 1);
        assertEquals(List.of("Overdue"), column(late.findViewById(R.id.rv_child_item), R.id.tv_status));   // its deadline has passed
        assertFalse(shown(late, R.id.tv_close));

        // The cb_show control, unlike a tap on the row content, opens the event with closeBtn 1;
        // with every item closed, the close button then shows.
        row(events(list), 2).findViewById(R.id.cb_show).performClick();
        Intent open = next(list, ObsEverydayDatasListActivity.class);
        assertEquals("1", open.getStringExtra("closeBtn"));
        ObsEverydayDatasListActivity event = start(ObsEverydayDatasListActivity.class, open);
        await(() -> size(event.findViewById(R.id.rv_child_item)) == 1);
        assertEquals(List.of("Closed"), column(event.findViewById(R.id.rv_child_item), R.id.tv_status));
        assertTrue(shown(event, R.id.tv_close));
        // confirm accepts the dialog that the close tap raises. The screen finishes once the close
        // is done, and the store row for apply id 3 then reads closed.
        event.findViewById(R.id.tv_close).performClick();
        confirm();
        await(event::isFinishing);
        assertEquals("closed", ObsScreens.row(server, "obs_events", "apply_id", "3").get("status"));

        // After the close, the refresh button reloads the list, and only the third event's status
        // changes, to Closed.
        list.findViewById(com.norsavel.lib_commons.R.id.refresh_btn).performClick();
        await(() -> column(events(list), R.id.tv_status).equals(List.of("Ongoing", "Ongoing", "Closed")));
    }
}
