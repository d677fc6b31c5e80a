/*
 * Robolectric tests that drive the alert list, filter, details, clip player and verification
 * screens against a stub server, then check both the screens and the server's stored alert rows.
 * Each test starts with a signed-in user and a project, opens one activity, and waits on its
 * asynchronous loads with await. Screens that answer with a result have it handed back by hand
 * through the shadow's receiveResult, because the tests start each activity themselves. The stub
 * store is shared state: verifications write to the aicctv_events rows, so later screens within
 * the same test see the changes, such as the counts and today's accuracy.
 */
package com.norsavel.cms.jtc.f_cctvai;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.assertPicture;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.choose;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.column;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.intent;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.latestDialog;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.list;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.next;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.rows;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.start;
import static com.norsavel.cms.jtc.f_cctvai.AivaScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_cctvai.activity.AICCTVActionActivity;
import com.norsavel.cms.jtc.f_cctvai.activity.CCTVAIDetailsActivity;
import com.norsavel.cms.jtc.f_cctvai.activity.CCTVAIFilterActivity;
import com.norsavel.cms.jtc.f_cctvai.activity.CCTVAIListActivity;
import com.norsavel.cms.jtc.f_cctvai.activity.CCTVAIVideoActivity;
import com.norsavel.cms.jtc.f_cctvai.fragment.CCTVAICompletedListFragment;
import com.norsavel.cms.jtc.f_cctvai.fragment.CCTVAIPendingListFragment;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.activity.SelectAlbumActivity;
import com.norsavel.lib_commons.utils.Utils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** V4–V7: the alert lists and their filter, an alert's details and its clip, verifying an alert. */
@RunWith(AppTestRunner.class)
public class AlertJobsTest {
    /**
     * Pending alert numbers in the order the list shows them, newest first: twelve rows, so paging
     * at ten a page loads a second page of two. Together with COMPLETED they cover #0001 to #0022
     * with no number in both lists.
     */
    private static final List<String> PENDING = List.of("#0022", "#0021", "#0020", "#0019", "#0018", "#0017",
            "#0016", "#0015", "#0014", "#0012", "#0011", "#0009");
    /**
     * Verified alert numbers, newest first: ten rows, filling exactly one page.
     */
    private static final List<String> COMPLETED = List.of("#0013", "#0010", "#0008", "#0007", "#0006", "#0005",
            "#0004", "#0003", "#0002", "#0001");

    /**
     * Stub server for the current test, read by alert() and by the path checks on pictures and
     * clips.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is taken before sign-in, so signing in and every later screen talk to this
        // test's stub.
        server = TestSupport.server();
        AivaScreens.signInWithProject();
    }

    /** The list as the home screen opens it from its alert figure: every type, no dates. */
    private static Intent listIntent() {
        // All four extras are present but empty, so the list applies no type or date narrowing.
        return intent(CCTVAIListActivity.class).putExtra("type_id", "").putExtra("type_name", "")
                .putExtra("start_date", "").putExtra("end_date", "");
    }

    /**
     * Linear search of the stored alert rows by id; a missing id throws an AssertionError and
     * fails the test with the id in the message rather than returning null.
     */
    private Map<String, Object> alert(String id) {
        for (Map<String, Object> row : server.store().rows("aicctv_events")) {
            if (id.equals(row.get("id"))) {
                return row;
            }
        }
        throw new AssertionError("no alert " + id);
    }

    /** Opens the details of a list row, as a tap on it does. */
    private static CCTVAIDetailsActivity openRow(CCTVAIListActivity list, RecyclerView rows, int position) {
        // Clicking the row's content view is what the adapter listens on; next then picks up the
        // details activity that click started.
        rows(rows).get(position).findViewById(R.id.rl_item_content).performClick();
        return next(list, CCTVAIDetailsActivity.class);
    }

    /** Taps the labels of a label list that show these names. */
    private static void tapLabels(RecyclerView labels, String... names) {
        // Names are handled in the order given, and every shown row whose button text matches is
        // clicked, so a name with no row clicks nothing and a repeated name toggles again.
        for (String name : names) {
            for (View row : rows(labels)) {
                if (name.equals(text(row, R.id.tv_action_btn))) {
                    row.findViewById(R.id.tv_action_btn).performClick();
                }
            }
        }
    }

    /** Runs the filter screen that the list opened and hands its answer back. */
    private static CCTVAIFilterActivity openFilter(CCTVAIListActivity list) throws InterruptedException {
        // The title bar's right menu starts the filter for a result; its intent is taken from the
        // shadow and the filter is started with it, so it sees exactly the extras the list sent.
        list.findViewById(R.id.title_bar_right_menu).performClick();
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        CCTVAIFilterActivity filter = start(CCTVAIFilterActivity.class, intent);
        // Waiting for pending answers lets the filter's option lists load before the caller taps
        // them.
        TestSupport.awaitAnswers();
        return filter;
    }

    /**
     * Confirms the filter, checks it finished, and delivers its result code and intent to the
     * list, which then reloads both tabs with the new criteria.
     */
    private static void confirm(CCTVAIListActivity list, CCTVAIFilterActivity filter) {
        filter.findViewById(R.id.tv_confirm).performClick();
        assertTrue(filter.isFinishing());
        shadowOf(list).receiveResult(new Intent(list, CCTVAIFilterActivity.class), shadowOf(filter).getResultCode(),
                shadowOf(filter).getResultIntent());
    }

    @Test
    public void theListsPagePendingAndVerifiedAlertsWithTodaysAccuracyAndTheFilterNarrowsThem() throws Exception {
        CCTVAIListActivity list = start(CCTVAIListActivity.class, listIntent());
        // The tab titles carry the totals, 12 unverified and 10 verified, before any page has been
        // counted by the test.
        await(() -> "Unverified(12)".equals(text(list, R.id.tv_no_finished_list)));
        assertEquals("Verified(10)", text(list, R.id.tv_finished_list));
        assertEquals("--", text(list, R.id.tv_verified_accuracy));   // nothing verified today yet
        RecyclerView pending = list(list, CCTVAIPendingListFragment.class);
        RecyclerView completed = list(list, CCTVAICompletedListFragment.class);
        // Both tabs must show their first page before the pending tab can be scrolled to its end.
        await(() -> pending.getAdapter().getItemCount() >= 10 && completed.getAdapter().getItemCount() >= 10);
        // ten a page: reaching the end of the first page loads the second
        await(() -> column(pending, R.id.tv_id).size() == 12);
        // Order matters here: the list is newest first, and #0013 and #0010 are absent because
        // they are verified.
        assertEquals(PENDING, column(pending, R.id.tv_id));
        View first = rows(pending).get(0);
        assertEquals("Block A", text(first, R.id.tv_item));
        // The row view ids do not match their content: tv_time holds the camera and tv_deadline
        // the alert type.
        assertEquals("CAM-01", text(first, R.id.tv_time));
        assertEquals("Smoke or fire", text(first, R.id.tv_deadline));
        assertEquals("16 Dec 2026 13:06:27", text(first, R.id.tv_apply_user_id));
        assertEquals(COMPLETED, column(completed, R.id.tv_id));

        // the filter: a type and a camera
        CCTVAIFilterActivity filter = openFilter(list);
        filter.findViewById(R.id.tv_type).performClick();
        choose("Danger zone intrusion");
        filter.findViewById(R.id.tv_camera).performClick();
        // The camera choice opens as a dialog list of the project's four cameras.
        RecyclerView cameras = latestDialog().findViewById(R.id.rv_list);
        assertEquals(List.of("Block A main gate", "Block A level 5 slab", "Block B hoist", "Block B roof"),
                column(cameras, R.id.tv_name));
        choose("Block B hoist");
        assertEquals("Danger zone intrusion", text(filter, R.id.tv_type));
        assertEquals("Block B hoist", text(filter, R.id.tv_camera));
        confirm(list, filter);
        // Type plus camera leave one pending alert and two verified ones; both tabs reload, so
        // each is awaited.
        await(() -> column(pending, R.id.tv_id).equals(List.of("#0016")));
        await(() -> column(completed, R.id.tv_id).equals(List.of("#0007", "#0003")));

        // and a label: only the verified alert that carries it
        CCTVAIFilterActivity again = openFilter(list);
        // Reopening the filter keeps the camera chosen before.
        assertEquals("Block B hoist", text(again, R.id.tv_camera));
        again.findViewById(R.id.tv_label).performClick();
        RecyclerView labels = latestDialog().findViewById(R.id.rv_list);
        tapLabels(labels, "False alarm");
        // Labels are picked in a dialog that stays open; dismissing it and idling the main looper
        // runs the dismissal's work before the chosen label is read back.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("False alarm", text(again, R.id.tv_label));
        confirm(list, again);
        // A label narrows to verified alerts carrying it, so #0007 drops out and the pending tab
        // empties.
        await(() -> column(completed, R.id.tv_id).equals(List.of("#0003")));
        await(() -> pending.getAdapter().getItemCount() == 0);
    }

    @Test
    public void detailsShowAnAlertAndStepToTheNextAndThePreviousOne() throws Exception {
        CCTVAIListActivity list = start(CCTVAIListActivity.class, listIntent());
        RecyclerView pending = list(list, CCTVAIPendingListFragment.class);
        await(() -> pending.getAdapter().getItemCount() >= 10);
        // Position 1 in PENDING is #0021, so the details load alert 10021.
        CCTVAIDetailsActivity details = openRow(list, pending, 1);
        await(() -> "10021".equals(text(details, R.id.tv_id)));
        assertEquals(AivaScreens.PROJECT, text(details, R.id.tv_projcet));
        assertEquals("Block A", text(details, R.id.tv_block));
        assertEquals("CAM-02", text(details, R.id.tv_camera_no));
        assertEquals("Danger zone intrusion", text(details, R.id.tv_type));
        assertEquals("16 Dec 2026 09:31:15", text(details, R.id.tv_time));
        // An unverified alert shows the bottom actions and hides the false-alert description
        // block.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_bottom_content).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_false_alert_description_content).getVisibility());
        assertPicture(server.baseUrl() + "/getfile/aiva/alert_10021.png");
        // Just opening the details marks the alert read: its stored read_by now contains 1001.
        assertTrue("opened: read", ((String) alert("10021").get("read_by")).contains("1001"));

        // next is the older one in the pending list, previous the newer one
        details.findViewById(R.id.add_btn).performClick();
        await(() -> "10020".equals(text(details, R.id.tv_id)));
        assertEquals("Block B", text(details, R.id.tv_block));
        details.findViewById(R.id.refresh_btn).performClick();
        await(() -> "10021".equals(text(details, R.id.tv_id)));
        details.findViewById(R.id.refresh_btn).performClick();
        await(() -> "10022".equals(text(details, R.id.tv_id)));
        details.findViewById(R.id.refresh_btn).performClick();
        // From 10022, the newest pending alert, a further step back shows a toast and leaves the
        // same alert shown.
        await(() -> "This is the first alert".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10022", text(details, R.id.tv_id));

        // a verified alert: who verified it, its labels, remark and photos
        RecyclerView completed = list(list, CCTVAICompletedListFragment.class);
        await(() -> completed.getAdapter().getItemCount() >= 10);
        // Position 7 in COMPLETED is #0003, so alert 10003 opens, and add_btn then reaches #0002,
        // the next entry.
        CCTVAIDetailsActivity done = openRow(list, completed, 7);
        await(() -> "10003".equals(text(done, R.id.tv_id)));
        // A verified alert swaps the blocks: actions hidden, verifier, remark, labels and photos
        // shown.
        assertEquals(View.GONE, done.findViewById(R.id.ll_bottom_content).getVisibility());
        assertEquals(View.VISIBLE, done.findViewById(R.id.ll_false_alert_description_content).getVisibility());
        assertEquals("Alice Chan", text(done, R.id.tv_verified_by));
        assertEquals("Shadow of the tower crane, nobody in the zone", text(done, R.id.tv_description));
        RecyclerView labels = done.findViewById(R.id.rv_label_list_view);
        await(() -> labels.getAdapter().getItemCount() == 5);
        List<String> marked = new ArrayList<>();
        for (View row : rows(labels)) {
            // Chosen labels are marked by the selected state of their button, not by a separate
            // list.
            if (row.findViewById(R.id.tv_action_btn).isSelected()) {
                marked.add(text(row, R.id.tv_action_btn));
            }
        }
        assertEquals(List.of("False alarm"), marked);
        RecyclerView photos = done.findViewById(R.id.rv_photo_view);
        assertEquals(2, photos.getAdapter().getItemCount());
        // Verification photos are shown from IMG_SHOW_URL plus the stored path, unlike the alert
        // picture, which comes from the server's /getfile address.
        assertPicture(NetApi.IMG_SHOW_URL + "/aiva/verify_10003_2.png");
        // the next verified one is older
        done.findViewById(R.id.add_btn).performClick();
        await(() -> "10002".equals(text(done, R.id.tv_id)));
    }

    @Test
    public void theClipsAddressIsFetchedAndHandedToThePlayer() throws Exception {
        // Extras as the list passes them when opening details, including empty filter values and a
        // false_flag of "0".
        CCTVAIDetailsActivity details = start(CCTVAIDetailsActivity.class, new Intent()
                .putExtra("alert_id", "10022").putExtra("details_flag", "list").putExtra("type_id", "")
                .putExtra("camera_ip", "").putExtra("start_date", "").putExtra("end_date", "").putExtra("false_flag", "0"));
        await(() -> "10022".equals(text(details, R.id.tv_id)));
        details.findViewById(R.id.tv_video_url).performClick();
        CCTVAIVideoActivity video = next(details, CCTVAIVideoActivity.class);
        StandardGSYVideoPlayer player = video.findViewById(R.id.detail_player);
        // The stream address is fetched after the player screen opens, so the URL is null until
        // that answer arrives.
        await(() -> player.getUrl() != null);
        // the camera's recording from 5 s before to 10 s after the alert
        String stream = "rtsp://127.0.0.1:" + server.port() + "/openUrl/IDX-B001-01?beginTime=2026-12-16T13%3A06%3A22";
        assertTrue(player.getUrl(), player.getUrl().startsWith(stream));
        assertTrue(player.getUrl(), player.getUrl().contains("&endTime=2026-12-16T13%3A06%3A37"));
        assertTrue(player.isInPlayingState());

        // a clip kept as a file: played from /getfile
        CCTVAIDetailsActivity kept = start(CCTVAIDetailsActivity.class, new Intent()
                .putExtra("alert_id", "10009").putExtra("details_flag", "map"));
        await(() -> "10009".equals(text(kept, R.id.tv_id)));
        kept.findViewById(R.id.tv_video_url).performClick();
        StandardGSYVideoPlayer file = next(kept, CCTVAIVideoActivity.class).findViewById(R.id.detail_player);
        // A stored clip plays straight from IMG_SHOW_URL plus its path, and the file must really
        // be served there.
        assertEquals(NetApi.IMG_SHOW_URL + "/aiva/clip_10009.mp4", file.getUrl());
        AivaScreens.assertServed(file.getUrl());

        // a camera the camera service does not know: no stream
        CCTVAIVideoActivity unknown = start(CCTVAIVideoActivity.class, new Intent()
                .putExtra("camera_index_code", "IDX-GONE").putExtra("alert_time", "2026-12-16 13:06:27")
                .putExtra("channel", "1").putExtra("video_url", ""));
        await(() -> "NO DATA".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((StandardGSYVideoPlayer) unknown.findViewById(R.id.detail_player)).getUrl());
    }

    @Test
    public void verifyingAnAlertWithRatingLabelsRemarkAndPhotoMovesItToVerifiedAndTheAccuracyFollows() throws Exception {
        CCTVAIDetailsActivity details = start(CCTVAIDetailsActivity.class, new Intent()
                .putExtra("alert_id", "10022").putExtra("details_flag", "list").putExtra("type_id", "")
                .putExtra("camera_ip", "").putExtra("start_date", "").putExtra("end_date", "").putExtra("false_flag", "0"));
        await(() -> "10022".equals(text(details, R.id.tv_id)));
        details.findViewById(R.id.tv_false_alert).performClick();
        // The verify screen is started for a result; its intent is reused later to hand the answer
        // back to the details.
        Intent actionIntent = shadowOf(details).getNextStartedActivityForResult().intent;
        AICCTVActionActivity action = start(AICCTVActionActivity.class, actionIntent);
        RecyclerView labels = action.findViewById(R.id.rv_label_list_view);
        await(() -> labels.getAdapter().getItemCount() == 5);
        TestSupport.awaitAnswers();     // the ratings' standards (APP0039), which show once a rating is tapped

        // a rating shows its standard
        action.findViewById(R.id.rb4).performClick();
        assertEquals("4 stars - The hazard is there, the picture is unclear", text(action, R.id.tv_tips_content));
        action.findViewById(R.id.tv_tips).performClick();
        assertEquals(5, ((RecyclerView) latestDialog().findViewById(R.id.rv_list)).getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().dismiss();

        tapLabels(labels, "Correct detection", "Worker warned");
        ((android.widget.EditText) action.findViewById(R.id.et_remark)).setText("Worker sent down to get a helmet");
        // a photo from the album
        RecyclerView photos = action.findViewById(R.id.rv_photo_view);
        // The first photo row carries the add button; choice 1 in its dialog opens the album
        // picker, checked by class name.
        rows(photos).get(0).findViewById(R.id.iv_add_photo).performClick();
        ListView choices = latestDialog().findViewById(R.id.lv_photo_selection);
        shadowOf(choices).performItemClick(1);
        Intent album = shadowOf(action).getNextStartedActivityForResult().intent;
        assertEquals(SelectAlbumActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(List.of(AivaScreens.photoOnDevice("helmet.jpg")));
        // The album's answer is a string list under select_result; after it the photo grid holds
        // two rows instead of one.
        shadowOf(action).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        await(() -> photos.getAdapter().getItemCount() == 2);

        // Submitting finishes the screen with AIVAActionCode and writes the verification into the
        // stored row: completed status, the two label ids, the remark and the verifier's name.
        action.findViewById(R.id.bt_submit).performClick();
        await(action::isFinishing);
        assertEquals(ConstantValue.AIVAActionCode, shadowOf(action).getResultCode());
        Map<String, Object> row = alert("10022");
        assertEquals("completed", row.get("status"));
        assertEquals("1,4", row.get("verify_labels"));
        assertEquals("9", row.get("verify_label_weight"));
        assertEquals("Worker sent down to get a helmet", row.get("verify_remark"));
        assertEquals("Alice Chan", row.get("verify_user_name"));
        String photo = (String) row.get("verify_photos");
        // The uploaded photo is stored under /filedev/ with a 32-hex-digit name, and that path
        // must be served from IMG_SHOW_URL.
        assertTrue(photo, photo.matches("/filedev/[0-9a-f]{32}\\.jpg"));
        AivaScreens.assertServed(NetApi.IMG_SHOW_URL + photo);

        // back on the details: verified, with the answer's remark
        shadowOf(details).receiveResult(actionIntent, ConstantValue.AIVAActionCode, null);
        await(() -> details.findViewById(R.id.ll_bottom_content).getVisibility() == View.GONE);
        assertEquals("Alice Chan", text(details, R.id.tv_verified_by));
        assertEquals("Worker sent down to get a helmet", text(details, R.id.tv_description));

        // the list counts it, and today's accuracy follows
        CCTVAIListActivity list = start(CCTVAIListActivity.class, listIntent());
        // One alert verified today and labelled correct gives 100%; the tabs move from 12 and 10
        // to 11 and 11, with #0022 now first in the verified tab.
        await(() -> "100%".equals(text(list, R.id.tv_verified_accuracy)));
        assertEquals("Unverified(11)", text(list, R.id.tv_no_finished_list));
        assertEquals("Verified(11)", text(list, R.id.tv_finished_list));
        RecyclerView completed = list(list, CCTVAICompletedListFragment.class);
        await(() -> column(completed, R.id.tv_id).size() >= 10);
        assertEquals("#0022", column(completed, R.id.tv_id).get(0));

        // a second one, a false alarm without a photo: half of today's are right
        AICCTVActionActivity second = start(AICCTVActionActivity.class, new Intent().putExtra("alert_id", "10021"));
        RecyclerView labels2 = second.findViewById(R.id.rv_label_list_view);
        await(() -> labels2.getAdapter().getItemCount() == 5);
        tapLabels(labels2, "False alarm");
        second.findViewById(R.id.bt_submit).performClick();
        await(second::isFinishing);
        // With no photo the stored verify_photos is an empty string, not absent.
        assertEquals("", alert("10021").get("verify_photos"));
        CCTVAIListActivity after = start(CCTVAIListActivity.class, listIntent());
        // Two verified today, one correct and one false alarm: 1 of 2 gives 50%.
        await(() -> "50%".equals(text(after, R.id.tv_verified_accuracy)));
    }

    @Test
    public void aRatingWhoseStandardTheServerDidNotSendIsIgnored() throws Exception {
        List<?> tips = server.store().table("aicctv_tips");
        // Only the first three standards stay in the stub table, so a rating past them has none to
        // show.
        tips.subList(3, tips.size()).clear();     // the server sends the first three standards only
        AICCTVActionActivity action = start(AICCTVActionActivity.class, new Intent().putExtra("alert_id", "10022"));
        await(() -> ((RecyclerView) action.findViewById(R.id.rv_label_list_view)).getAdapter().getItemCount() == 5);
        TestSupport.awaitAnswers();
        action.findViewById(R.id.rb2).performClick();
        assertEquals("2 stars - Something looks like it, but it is not the hazard", text(action, R.id.tv_tips_content));
        // A rating with no standard leaves the previous tip text in place and does not close the
        // screen.
        action.findViewById(R.id.rb5).performClick();
        assertEquals("2 stars - Something looks like it, but it is not the hazard", text(action, R.id.tv_tips_content));
        assertFalse(action.isFinishing());
    }

    @Test
    public void verifyingAnAlertReachedWithNextReloadsThatAlert() throws Exception {
        CCTVAIDetailsActivity details = start(CCTVAIDetailsActivity.class, new Intent()
                .putExtra("alert_id", "10022").putExtra("details_flag", "list").putExtra("type_id", "")
                .putExtra("camera_ip", "").putExtra("start_date", "").putExtra("end_date", "").putExtra("false_flag", "0"));
        await(() -> "10022".equals(text(details, R.id.tv_id)));
        // Stepping with add_btn changes which alert the screen holds, 10022 to 10021.
        details.findViewById(R.id.add_btn).performClick();
        await(() -> "10021".equals(text(details, R.id.tv_id)));
        details.findViewById(R.id.tv_false_alert).performClick();
        Intent actionIntent = shadowOf(details).getNextStartedActivityForResult().intent;
        AICCTVActionActivity action = start(AICCTVActionActivity.class, actionIntent);
        RecyclerView labels = action.findViewById(R.id.rv_label_list_view);
        await(() -> labels.getAdapter().getItemCount() == 5);
        tapLabels(labels, "False alarm");
        action.findViewById(R.id.bt_submit).performClick();
        await(action::isFinishing);
        assertEquals("completed", alert("10021").get("status"));

        // After the answer the details reload the alert reached by stepping, 10021, not the one
        // they were opened with.
        shadowOf(details).receiveResult(actionIntent, ConstantValue.AIVAActionCode, null);
        await(() -> details.findViewById(R.id.ll_bottom_content).getVisibility() == View.GONE);
        assertEquals("10021", text(details, R.id.tv_id));
        assertEquals("Alice Chan", text(details, R.id.tv_verified_by));
    }

    @Test
    public void anAlertVerifiedMeanwhileIsRefusedAndTheScreenStays() throws Exception {
        AICCTVActionActivity action = start(AICCTVActionActivity.class, new Intent().putExtra("alert_id", "10020"));
        await(() -> ((RecyclerView) action.findViewById(R.id.rv_label_list_view)).getAdapter().getItemCount() == 5);
        // Bob verifies it first, from his phone
        AivaScreens.post("APP0038", "{\"uid\":\"1002\",\"token\":\"" + Utils.getYYMMDDEEE()
                + "\",\"project_id\":\"B001\",\"alert_id\":\"10020\",\"verify_labels\":\"1\"}");
        assertEquals("completed", alert("10020").get("status"));
        action.findViewById(R.id.bt_submit).performClick();
        // The service refuses the second verification; the screen shows its message and stays
        // open.
        await(() -> "This alert has been verified already".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(action.isFinishing());

        // an unknown alert
        CCTVAIDetailsActivity details = start(CCTVAIDetailsActivity.class, new Intent()
                .putExtra("alert_id", "99999").putExtra("details_flag", "map"));
        await(() -> "Unknown alert: 99999".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(details, R.id.tv_id));
    }

    @Test
    public void aTokenTheServiceRefusesAsksForTheLoginAgain() throws Exception {
        LoginBean stranger = new LoginBean();
        stranger.setUid("9999");
        stranger.setToken("");
        // The saved login is replaced before the list starts, so every call the list makes carries
        // this uid and token.
        Preference.saveSysparamsToSp("login_bean", Utils.objectToString(stranger));
        CCTVAIListActivity list = start(CCTVAIListActivity.class, listIntent());
        // The refusal surfaces as a dialog holding the login-again text; the wait checks both that
        // a dialog exists and that it is this one.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.login_again_text) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With the calls refused, the tab title has no count and the accuracy field is left empty.
        assertEquals("Unverified", text(list, R.id.tv_no_finished_list));
        assertEquals("", text(list, R.id.tv_verified_accuracy));
    }
}
