/*
 * Drives the environment module's audit checklist screens under Robolectric against the StubServer
 * from TestSupport.server(), checking both what each screen shows and the rows left in the
 * server's store. Each test signs a user in, reaches a screen through the ENV guide's tiles or a
 * hand-built details intent, taps views by id, and waits for the server's answers with
 * awaitAnswers or await before asserting. Screens that start others for a result are chained by
 * hand: the requested intent is launched as its own activity, and its result intent is handed back
 * with receiveResult. Small helpers turn a RecyclerView's rows into "a | b | c" strings, so a
 * whole list compares in one assertEquals.
 */
package com.norsavel.cms.jtc.f_env;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.TestSupport.awaitAnswers;
import static com.norsavel.cms.jtc.f_env.EnvScreens.P001;
import static com.norsavel.cms.jtc.f_env.EnvScreens.all;
import static com.norsavel.cms.jtc.f_env.EnvScreens.chooseAlbum;
import static com.norsavel.cms.jtc.f_env.EnvScreens.chooseProject;
import static com.norsavel.cms.jtc.f_env.EnvScreens.fetch;
import static com.norsavel.cms.jtc.f_env.EnvScreens.fragment;
import static com.norsavel.cms.jtc.f_env.EnvScreens.guide;
import static com.norsavel.cms.jtc.f_env.EnvScreens.layout;
import static com.norsavel.cms.jtc.f_env.EnvScreens.next;
import static com.norsavel.cms.jtc.f_env.EnvScreens.photo;
import static com.norsavel.cms.jtc.f_env.EnvScreens.pickFromAlbum;
import static com.norsavel.cms.jtc.f_env.EnvScreens.pickMonth;
import static com.norsavel.cms.jtc.f_env.EnvScreens.rows;
import static com.norsavel.cms.jtc.f_env.EnvScreens.served;
import static com.norsavel.cms.jtc.f_env.EnvScreens.shown;
import static com.norsavel.cms.jtc.f_env.EnvScreens.start;
import static com.norsavel.cms.jtc.f_env.EnvScreens.started;
import static com.norsavel.cms.jtc.f_env.EnvScreens.startedForResult;
import static com.norsavel.cms.jtc.f_env.EnvScreens.text;
import static com.norsavel.cms.jtc.f_env.EnvScreens.tile;
import static com.norsavel.cms.jtc.f_env.EnvScreens.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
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
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_env.audit_chkl.activity.AuditChklApplyActivity;
import com.norsavel.cms.jtc.f_env.audit_chkl.activity.AuditChklDetailsActivity;
import com.norsavel.cms.jtc.f_env.audit_chkl.activity.AuditChklListActivity;
import com.norsavel.cms.jtc.f_env.audit_chkl.activity.AuditChklNonConformanceActivity;
import com.norsavel.cms.jtc.f_env.audit_chkl.activity.AuditChklRemarksActivity;
import com.norsavel.cms.jtc.f_env.audit_chkl.activity.AuditChklSubmitActivity;
import com.norsavel.cms.jtc.f_env.audit_chkl.fragment.AuditChklListCompletedFragment;
import com.norsavel.cms.jtc.f_env.audit_chkl.fragment.AuditChklListPendingFragment;
import com.norsavel.cms.jtc.f_env.audit_chkl.fragment.AuditChklListRecallFragment;
import com.norsavel.cms.jtc.f_env.auth_vst.activity.AuthVstListActivity;
import com.norsavel.cms.jtc.f_env.guide.EnvGuideActivity;
import com.norsavel.cms.jtc.f_env.kpi.activity.KPIListActivity;
import com.norsavel.cms.jtc.utils.ConstantValue;

import cn.hzw.doodle.DoodleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** E1, E3–E8: the ENV guide and the audit checklists. */
@RunWith(AppTestRunner.class)
public class EnvAuditJobsTest {
    /**
     * The server the app calls in every test; assertions read its store through where(...) and
     * store().rows(...), and one test issues a new token in it.
     */
    private StubServer server;

    /**
     * Runs before each test, so every test holds whatever server TestSupport.server() gives at
     * that moment.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /** The apply button of a list screen: its title bar's refresh_btn. */
    private static boolean applyShown(Activity list) {
        // The list screens put their apply action on the shared title bar's refresh_btn, so that
        // button's visibility stands for whether the user may apply.
        return shown(list.findViewById(com.norsavel.lib_commons.R.id.refresh_btn));
    }

    @Test
    public void thePowersOfTheUserDecideTheApplyButtonsOfTheThreeLists() throws Exception {
        // User 1001 of company C01 gets an apply button on all three lists reached through guide
        // tiles 1, 2 and 3.
        TestSupport.signIn("1001", "C01");
        EnvGuideActivity guide = guide("P001", P001);
        // tile(guide, n) returns the intent that the n-th tile starts; the test launches each
        // intent itself rather than tapping.
        Intent audits = tile(guide, 1);
        Intent visits = tile(guide, 2);
        Intent kpis = tile(guide, 3);
        // The audits tile carries the user's power as a string extra, "1" here and "0" for user
        // 1004 below, and the list's apply button follows it.
        assertEquals("1", audits.getStringExtra("power"));
        assertTrue(applyShown(start(audits, AuditChklListActivity.class)));
        assertTrue(applyShown(start(visits, AuthVstListActivity.class)));
        assertTrue(applyShown(start(kpis, KPIListActivity.class)));

        // 1004 holds ENV-VST alone in P001
        TestSupport.signIn("1004", "C02");
        // The guide is opened again after the second sign-in so that its tiles carry user 1004's
        // extras and not 1001's.
        guide = guide("P001", P001);
        audits = tile(guide, 1);
        assertEquals("0", audits.getStringExtra("power"));
        assertFalse(applyShown(start(audits, AuditChklListActivity.class)));
        assertTrue(applyShown(start(tile(guide, 2), AuthVstListActivity.class)));
        // For 1004 only the visits list keeps its apply button, matching the single ENV-VST power
        // noted above.
        assertFalse(applyShown(start(tile(guide, 3), KPIListActivity.class)));
    }

    /** Each row of a tab's list as "period | creator | status". */
    private static List<String> listed(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (View row : rows(list)) {
            // The title view comes from the commons library's R and the company and status views
            // from the app's R; the three are joined with " | ".
            shown.add(text(row, com.norsavel.lib_commons.R.id.tv_title) + " | " + text(row, R.id.tv_company)
                    + " | " + text(row, R.id.tv_status));
        }
        return shown;
    }

    private static RecyclerView list(androidx.fragment.app.Fragment tab) {
        // Searching the fragment's own view matters because each tab holds its own rv_list, and a
        // search from the activity could return another tab's list.
        return tab.getView().findViewById(com.norsavel.lib_commons.R.id.rv_list);
    }

    @Test
    public void theTabsListTheChecklistsByStatusAndTheRejectedOneOfMineIsDeleted() throws Exception {
        // User 1006 of company C03 sees the pending, completed and recall tabs filled from the
        // server's checklists for P001.
        TestSupport.signIn("1006", "C03");
        AuditChklListActivity screen = start(tile(guide("P001", P001), 1), AuditChklListActivity.class);
        awaitAnswers();
        // All three tabs' lists are taken up front; the completed and recall lists are read only
        // after their tabs are tapped below.
        RecyclerView pending = list(fragment(screen, AuditChklListPendingFragment.class));
        RecyclerView completed = list(fragment(screen, AuditChklListCompletedFragment.class));
        RecyclerView recall = list(fragment(screen, AuditChklListRecallFragment.class));
        // The pending tab lists four checklists, newer periods first, each with its status label.
        assertEquals(List.of("November 2026 | Frank Ng | Audited", "November 2026 | Frank Ng | Closed",
                "October 2026 | Frank Ng | Rectified", "October 2026 | Frank Ng | Acknowledged"), listed(pending));
        // the drawer narrows the pending tab to one status
        screen.findViewById(R.id.tv_rectified_status).performClick();
        // After the drawer's rectified filter is tapped, only the October checklist whose status
        // is Rectified stays in the pending list.
        awaitAnswers();
        assertEquals(List.of("October 2026 | Frank Ng | Rectified"), listed(pending));

        // tv_finished_list selects the completed tab and tv_recall the recall tab; awaitAnswers
        // after each tap waits for what the tap requested.
        screen.findViewById(R.id.tv_finished_list).performClick();
        awaitAnswers();
        assertEquals(List.of("September 2026 | Frank Ng | Closure acknowledged"), listed(completed));
        screen.findViewById(R.id.tv_recall).performClick();
        awaitAnswers();
        assertEquals(List.of("August 2026 | Frank Ng | Rejected"), listed(recall));

        // the recall tab deletes the rejected checklist after asking
        rows(recall).get(0).findViewById(R.id.iv_del).performClick();
        // The delete first shows a confirm dialog; only tapping its tv_dialog_confirm sends the
        // delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        awaitAnswers();
        assertEquals(List.of(), listed(recall));
        // With the only row gone, the screen shows its empty-list toast.
        assertEquals("No audit checklists", ShadowToast.getTextOfLatestToast());
        // Checklist 5 is the rejected one; the delete removes its checklist row and every item row
        // that carries its id.
        assertEquals(List.of(), where(server, "audit_checklists", "chkl_id", "5"));
        assertEquals(List.of(), where(server, "audit_chkl_items", "chkl_id", "5"));
    }

    /** The apply screen, opened with the list's apply button, its form loaded and laid out. */
    private static AuditChklApplyActivity apply() throws Exception {
        // The list is opened through the guide's first tile, so it gets the same extras a user's
        // tap would pass.
        AuditChklListActivity list = start(tile(guide("P001", P001), 1), AuditChklListActivity.class);
        list.findViewById(com.norsavel.lib_commons.R.id.refresh_btn).performClick();
        // next(...) gives the apply screen that tapping the list's apply button started.
        AuditChklApplyActivity apply = next(list, AuditChklApplyActivity.class);
        // awaitAnswers lets the form load from the server, and layout runs before any of its item
        // views are searched.
        awaitAnswers();
        layout(apply);
        return apply;
    }

    /**
     * Answers the yes/no items in form order ("YES", "NO" or null to leave one unanswered) with
     * their scores (null where the item has no score field).
     */
    private static void answer(AuditChklApplyActivity apply, String[] answers, String[] scores) {
        // The decor view is the search root so that views anywhere in the window are found, in
        // form order.
        View root = apply.getWindow().getDecorView();
        List<View> yes = all(root, R.id.rb_yes);
        List<View> no = all(root, R.id.rb_no);
        List<View> score = all(root, R.id.et_num);
        // Answers and scores are read by the same index i; a null answer taps neither radio
        // button, which leaves that item unanswered.
        for (int i = 0; i < answers.length; i++) {
            if ("YES".equals(answers[i])) {
                yes.get(i).performClick();
            } else if ("NO".equals(answers[i])) {
                no.get(i).performClick();
            }
            if (scores[i] != null) {
                ((EditText) score.get(i)).setText(scores[i]);
            }
        }
    }

    /** Taps the apply screen's next button: the submit screen that it starts for a result. */
    private static AuditChklSubmitActivity toSubmit(AuditChklApplyActivity apply) {
        // tv_submit_btn on the apply screen moves to the submit screen; it does not send the form.
        apply.findViewById(R.id.tv_submit_btn).performClick();
        // Robolectric records the started intent without running it, so the test checks the
        // request code and launches the submit screen itself.
        ShadowActivity.IntentForResult request = startedForResult(apply);
        assertEquals(ConstantValue.AuditChklApplyCode, request.requestCode);
        return start(request.intent, AuditChklSubmitActivity.class);
    }

    @Test
    public void anAuditAnsweredAndSubmittedIsListedAsPending() throws Exception {
        TestSupport.signIn("1006", "C03");
        // chooseProject sets P001 as the current project before the apply screen reads it.
        chooseProject("P001", P001);
        AuditChklApplyActivity apply = apply();
        assertEquals(P001, text(apply, R.id.tv_project_name));
        // The P001 form has six yes/no items, so the arrays passed to answer below have six
        // entries.
        assertEquals(6, all(apply.getWindow().getDecorView(), R.id.rb_yes).size());
        apply.findViewById(R.id.tv_period).performClick();
        // Picking 2026 and month 12 shows as "December 2026" and is stored below as "2026-12".
        pickMonth(2026, 12);
        assertEquals("December 2026", text(apply, R.id.tv_period));
        // The six answers are YES, YES, NO, YES, NO, YES; only the four YES items get scores: 10,
        // 8, 9 and 10.
        answer(apply, new String[]{"YES", "YES", "NO", "YES", "NO", "YES"}, new String[]{"10", "8", null, "9", null, "10"});
        ((EditText) all(apply.getWindow().getDecorView(), R.id.et_content).get(0)).setText("Dust seen near the gate");

        AuditChklSubmitActivity submit = toSubmit(apply);
        assertEquals("December 2026", text(submit, R.id.tv_type));
        // The total adds the typed scores, 10 + 8 + 9 + 10 = 37, out of the form's 50.
        assertEquals("37 / 50", text(submit, R.id.tv_total));
        submit.findViewById(R.id.tv_submit_btn).performClick();
        // The submit screen finishes once the server has accepted the checklist.
        await(submit::isFinishing);
        // The result code is AuditChklApplyCode, not RESULT_OK, and the result intent carries the
        // new checklist's id.
        assertEquals(ConstantValue.AuditChklApplyCode, shadowOf(submit).getResultCode());
        Intent result = shadowOf(submit).getResultIntent();
        // The store holds seven checklists before this, as the next test shows, so the new one
        // gets id 8.
        assertEquals("8", result.getStringExtra("chklId"));

        Map<String, Object> made = where(server, "audit_checklists", "chkl_id", "8").get(0);
        assertEquals("P001", made.get("project_id"));
        assertEquals("2026-12", made.get("period"));
        assertEquals("37", made.get("score"));
        // The store keeps score and status as strings: a new checklist has status "0", which the
        // list below labels Audited.
        assertEquals("0", made.get("status"));
        assertEquals("1006", made.get("creator_id"));
        List<Map<String, Object>> items = where(server, "audit_chkl_items", "chkl_id", "8");
        // There are eight item rows for six yes/no items: two rows come from other fields, and row
        // 6 holds the written content.
        assertEquals(8, items.size());
        // Item CSD-01-02 keeps its answer, its score of 8 and a group score of 18, which is 10 + 8
        // from the first two items.
        assertEquals(List.of("CSD-01-02", "YES", "8", "18"), List.of(items.get(1).get("item_id"),
                items.get(1).get("item_content"), items.get(1).get("item_score"), items.get(1).get("group_score")));
        assertEquals("Dust seen near the gate", items.get(6).get("item_content"));
        // Submitting also records an action "0" for checklist 8.
        assertEquals("0", where(server, "audit_chkl_actions", "chkl_id", "8").get(0).get("action"));

        // the apply screen hands the new checklist on to its details and closes
        shadowOf(apply).receiveResult(submit.getIntent(), ConstantValue.AuditChklApplyCode, result);
        // On that result the apply screen opens the new checklist's details with its id and
        // finishes itself.
        Intent details = started(apply);
        assertEquals(AuditChklDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("8", details.getStringExtra("chklId"));
        assertTrue(apply.isFinishing());

        // A fresh list shows the new December checklist at the top of the pending tab.
        AuditChklListActivity list = start(tile(guide("P001", P001), 1), AuditChklListActivity.class);
        awaitAnswers();
        assertEquals("December 2026 | Frank Ng | Audited",
                listed(list(fragment(list, AuditChklListPendingFragment.class))).get(0));
    }

    @Test
    public void noPeriodStopsTheFormAFailingYesZeroesItsGroupAndAnUnansweredItemIsRefused() throws Exception {
        TestSupport.signIn("1006", "C03");
        chooseProject("P001", P001);
        AuditChklApplyActivity apply = apply();
        // Tapping next before a period is picked only shows a toast.
        apply.findViewById(R.id.tv_submit_btn).performClick();
        assertEquals(apply.getString(R.string.audit_checklist_pls_select_date), ShadowToast.getTextOfLatestToast());
        // No screen was started, so the form stays on the apply screen.
        assertNull(started(apply));

        apply.findViewById(R.id.tv_period).performClick();
        pickMonth(2026, 12);
        // dark smoke seen (YES) fails the air quality group; the waste item is left unanswered
        answer(apply, new String[]{"YES", "YES", "YES", "YES", "YES", null}, new String[]{"10", "10", null, "10", "7", null});
        // This time the next button goes on to the submit screen because a period is set.
        AuditChklSubmitActivity submit = toSubmit(apply);
        // The typed scores add to 37, but the YES on the third item fails the group that holds the
        // first two items, so their 10 + 10 drop out, leaving 10 + 7 = 17.
        assertEquals("17 / 50", text(submit, R.id.tv_total));
        submit.findViewById(R.id.tv_submit_btn).performClick();
        awaitAnswers();
        // The refusal names the item that was left unanswered.
        assertEquals("Please answer: Construction waste sorted on site", ShadowToast.getTextOfLatestToast());
        assertFalse(submit.isFinishing());
        // The checklist count is still seven, so the refused submit added no row.
        assertEquals(7, server.store().rows("audit_checklists").size());
    }

    /** The details of a checklist as a user opens them from a list (the list's extras). */
    private static AuditChklDetailsActivity details(String uid, String companyId, String chklId) throws Exception {
        // The user signs in before the details screen starts, because the screen reads the user
        // when it loads.
        TestSupport.signIn(uid, companyId);
        // These are the extras the list passes: project id and name plus the checklist id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuditChklDetailsActivity.class)
                .putExtra("projectId", "P001").putExtra("projectName", P001).putExtra("chklId", chklId);
        AuditChklDetailsActivity screen = start(intent, AuditChklDetailsActivity.class);
        awaitAnswers();
        return screen;
    }

    /** The action buttons that the details show. */
    private static List<String> buttons(AuditChklDetailsActivity screen) {
        List<String> shown = new ArrayList<>();
        // When the reply area ll_reply_content is hidden, the list comes back empty, whatever each
        // button's own visibility is.
        if (!shown(screen.findViewById(R.id.ll_reply_content))) {
            return shown;
        }
        // Each button id is paired with a label in a fixed order, so the returned list follows
        // this table's order, not the layout's.
        Object[][] buttons = {{R.id.bt_acknowledged, "acknowledge"}, {R.id.bt_pda_reject, "reject"},
                {R.id.bt_rectified, "rectify"}, {R.id.bt_verified, "verify"}, {R.id.bt_verified_reject, "reject verification"},
                {R.id.bt_closed, "close"}, {R.id.bt_closed_reject, "reject closing"}, {R.id.bt_closure_acknowledged, "acknowledge closure"}};
        for (Object[] button : buttons) {
            if (shown(screen.findViewById((Integer) button[0]))) {
                shown.add((String) button[1]);
            }
        }
        return shown;
    }

    /** Takes an action with a comment; the details close once the server took it. */
    private void take(AuditChklDetailsActivity screen, int button, String comment) throws Exception {
        ((EditText) screen.findViewById(R.id.et_remarks)).setText(comment);
        // The comment is typed before the tap because the action sends what et_remarks holds at
        // that moment.
        screen.findViewById(button).performClick();
        awaitAnswers();
        // The details screen finishes only after the server has taken the action, which is why
        // awaitAnswers comes first.
        assertTrue(screen.isFinishing());
    }

    private String status(String chklId) {
        // This reads the first store row for the checklist id; the status is a string.
        return (String) where(server, "audit_checklists", "chkl_id", chklId).get(0).get("status");
    }

    /** The steps of the details as "user | label | comment". */
    private static List<String> steps(AuditChklDetailsActivity screen) {
        List<String> shown = new ArrayList<>();
        for (View row : rows(screen.findViewById(R.id.rv_step_list))) {
            // Each step row shows the user in tv_title, the action label in tv_company and the
            // comment in tv_device.
            shown.add(text(row, com.norsavel.lib_commons.R.id.tv_title) + " | " + text(row, R.id.tv_company)
                    + " | " + text(row, R.id.tv_device));
        }
        return shown;
    }

    @Test
    public void aChecklistIsRectifiedVerifiedAndClosedByThoseWhoseTurnItIs() throws Exception {
        chooseProject("P001", P001);
        // User 1004 opens checklist 2, dated October with 40 of 50 points, and may only rectify
        // it.
        AuditChklDetailsActivity screen = details("1004", "C02", "2");
        assertEquals("October 2026", text(screen, R.id.tv_type));
        assertEquals("40 / 50", text(screen, R.id.tv_total));
        assertEquals(List.of("rectify"), buttons(screen));
        take(screen, R.id.bt_rectified, "Stockpile covered");
        // Rectifying moves status to "4".
        assertEquals("4", status("2"));

        // The auditor, 1006, may then verify or reject, and verifying moves status to "5".
        assertEquals(List.of("verify", "reject verification"), buttons(screen = details("1006", "C03", "2")));
        take(screen, R.id.bt_verified, "");
        assertEquals("5", status("2"));
        // Once checklist 2 is verified, user 1004 has no action left on it.
        assertEquals(List.of(), buttons(details("1004", "C02", "2")));

        // User 1003 may close or reject closing, and closing moves status to "6".
        assertEquals(List.of("close", "reject closing"), buttons(screen = details("1003", "C00", "2")));
        take(screen, R.id.bt_closed, "");
        assertEquals("6", status("2"));

        // the developer and the contractor acknowledge the closure; then it is completed
        take(details("1003", "C00", "2"), R.id.bt_closure_acknowledged, "");
        // One closure acknowledgement, by 1003, leaves status at "6".
        assertEquals("6", status("2"));
        assertEquals(List.of("acknowledge closure"), buttons(screen = details("1001", "C01", "2")));
        take(screen, R.id.bt_closure_acknowledged, "Noted");
        // The second acknowledgement, by 1001, completes the checklist with status "2".
        assertEquals("2", status("2"));

        screen = details("1006", "C03", "2");
        // A completed checklist offers no actions to anyone in this test.
        assertEquals(List.of(), buttons(screen));
        // The eight steps come in the order they were taken, each with its comment, or empty when
        // none was typed.
        assertEquals(List.of("Frank Ng | Audited | ", "Carol Wong | Acknowledged | ",
                "Alice Chan | Acknowledged | Will follow up", "David Ho | Rectified | Stockpile covered",
                "Frank Ng | Verified | ", "Carol Wong | Closed | ", "Carol Wong | Closure acknowledged | ",
                "Alice Chan | Closure acknowledged | Noted"), steps(screen));
        AuditChklListActivity list = start(tile(guide("P001", P001), 1), AuditChklListActivity.class);
        list.findViewById(R.id.tv_finished_list).performClick();
        awaitAnswers();
        // Checklist 2 now sits in the completed tab, ahead of the September one.
        assertEquals(List.of("October 2026 | Frank Ng | Closure acknowledged", "September 2026 | Frank Ng | Closure acknowledged"),
                listed(list(fragment(list, AuditChklListCompletedFragment.class))));
    }

    @Test
    public void theAuditIsAcknowledgedByEachPartyAndARectificationIsRejectedBack() throws Exception {
        chooseProject("P001", P001);
        // checklist 4, just audited by the consultant: the developer and a contractor acknowledge it
        AuditChklDetailsActivity screen = details("1003", "C00", "4");
        // Checklist 4 has just been audited, so 1003 may acknowledge or reject it.
        assertEquals(List.of("acknowledge", "reject"), buttons(screen));
        take(screen, R.id.bt_acknowledged, "");
        // The first acknowledgement moves status to "8", and 1003 is then offered nothing more on
        // this checklist.
        assertEquals("8", status("4"));
        assertEquals(List.of(), buttons(details("1003", "C00", "4")));
        take(details("1004", "C02", "4"), R.id.bt_acknowledged, "");
        // The second acknowledgement, by 1004, moves status to "3".
        assertEquals("3", status("4"));

        // checklist 3, rectified: nothing for another contractor; its auditor sends it back
        assertEquals(List.of(), buttons(details("1002", "C01", "3")));
        take(details("1006", "C03", "3"), R.id.bt_verified_reject, "Barrier too low");
        // The auditor's rejected verification leaves status at "3", and 1004 is offered rectify
        // again.
        assertEquals("3", status("3"));
        screen = details("1004", "C02", "3");
        assertEquals(List.of("rectify"), buttons(screen));
        // Index 4 is the fifth step: the rejection, with its comment.
        assertEquals("Frank Ng | Rejected | Barrier too low", steps(screen).get(4));

        // a checklist of another project is unknown here
        details("1001", "C01", "7");
        // Checklist 7 is not one of P001's, so opening it through P001 gives only a toast.
        assertEquals("Unknown audit checklist: 7", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the remarks (tv_rmk) or non-conformance (tv_nc) mark of the index-th yes/no item. */
    private static ShadowActivity.IntentForResult itemMark(AuditChklDetailsActivity screen, int mark, int index) {
        // layout runs first so that the item marks exist when they are searched.
        layout(screen);
        // mark is tv_rmk or tv_nc; index counts the yes/no items in form order.
        all(screen.getWindow().getDecorView(), mark).get(index).performClick();
        ShadowActivity.IntentForResult request = startedForResult(screen);
        // The remarks and non-conformance screens are both requested with AuditChklRMK_NCCode.
        assertEquals(ConstantValue.AuditChklRMK_NCCode, request.requestCode);
        return request;
    }

    /** Each entry of a remarks or non-conformance list as "user | text | photo count". */
    private static List<String> entries(Activity screen) {
        List<String> shown = new ArrayList<>();
        for (View row : rows(screen.findViewById(com.norsavel.lib_commons.R.id.rv_list))) {
            RecyclerView photos = row.findViewById(R.id.rv_photo_view);
            // The photo count is the item count of the entry's own nested photo grid.
            shown.add(text(row, R.id.left_name) + " | " + text(row, R.id.right_text) + " | " + photos.getAdapter().getItemCount());
        }
        return shown;
    }

    @Test
    public void anItemsRemarksAreListedAndARemarkWithTwoPhotosIsAdded() throws Exception {
        chooseProject("P001", P001);
        AuditChklDetailsActivity details = details("1004", "C02", "2");
        ShadowActivity.IntentForResult request = itemMark(details, R.id.tv_rmk, 0);
        AuditChklRemarksActivity screen = start(request.intent, AuditChklRemarksActivity.class);
        awaitAnswers();
        // Item 0 of checklist 2 is the water spraying item, which already has one remark without a
        // photo.
        assertEquals("Water spraying on haul roads and exposed areas", text(screen, R.id.tv_item_title));
        assertEquals(List.of("Frank Ng | Spraying seen twice a day | 0"), entries(screen));

        ((EditText) screen.findViewById(R.id.et_remarks)).setText("Spraying checked again");
        // The grid is searched inside rl_reply_content because each listed entry also holds an
        // rv_photo_view.
        RecyclerView grid = screen.findViewById(R.id.rl_reply_content).findViewById(R.id.rv_photo_view);
        // The grid's first cell holds the add-photo button.
        rows(grid).get(0).findViewById(R.id.iv_add_photo).performClick();
        chooseAlbum();
        String first = photo("road.jpg", Color.GRAY);
        String second = photo("sprayer.jpg", Color.BLUE);
        pickFromAlbum(screen, first, second);
        // The grid starts with the single add cell, so 3 cells means both picked photos were
        // added.
        await(() -> grid.getAdapter().getItemCount() == 3);
        screen.findViewById(R.id.tv_submit_btn).performClick();
        await(screen::isFinishing);
        assertEquals(ConstantValue.AuditChklRMK_NCCode, shadowOf(screen).getResultCode());

        // Item 9 is checklist 2's first item, and it now has two replies.
        List<Map<String, Object>> remarks = where(server, "audit_chkl_replies", "chkl_item_id", "9");
        assertEquals(2, remarks.size());
        Map<String, Object> added = remarks.get(1);
        // Remarks are stored with type "1"; the non-conformance reply below uses "2".
        assertEquals(List.of("1", "1004", "Spraying checked again"), List.of(added.get("type"), added.get("user_id"), added.get("description")));
        // The photo field holds the file names joined with '|'; the bar is escaped because split
        // takes a regex.
        String[] photos = ((String) added.get("photo")).split("\\|");
        assertEquals(2, photos.length);
        for (String name : photos) {
            // Each stored name must be served back by the server.
            assertNotNull(name, served(name));
        }

        // opened again, the item lists both remarks
        AuditChklRemarksActivity again = start(itemMark(details("1004", "C02", "2"), R.id.tv_rmk, 0).intent,
                AuditChklRemarksActivity.class);
        awaitAnswers();
        // The new remark is listed after the old one with its two photos.
        assertEquals(List.of("Frank Ng | Spraying seen twice a day | 0", "David Ho | Spraying checked again | 2"),
                entries(again));
    }

    @Test
    public void aReplyWithNeitherTextNorPhotoIsRefused() throws Exception {
        chooseProject("P001", P001);
        // Item index 1 has no remarks, so the list starts empty.
        AuditChklRemarksActivity screen = start(itemMark(details("1004", "C02", "2"), R.id.tv_rmk, 1).intent,
                AuditChklRemarksActivity.class);
        awaitAnswers();
        assertEquals(List.of(), entries(screen));
        screen.findViewById(R.id.tv_submit_btn).performClick();
        awaitAnswers();
        // A reply with no text and no photo gets a toast and is not sent.
        assertEquals("Please write a reply or add a photo", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The store still holds four replies, so nothing was added.
        assertEquals(4, server.store().rows("audit_chkl_replies").size());
    }

    @Test
    public void aNonConformanceIsRepliedWithAPhotoMarkedUpInTheDoodleEditor() throws Exception {
        chooseProject("P001", P001);
        AuditChklDetailsActivity details = details("1004", "C02", "2");
        AuditChklNonConformanceActivity screen = start(itemMark(details, R.id.tv_nc, 1).intent,
                AuditChklNonConformanceActivity.class);
        awaitAnswers();
        // Item index 1, the stockpile item, has one earlier non-conformance entry with one photo.
        assertEquals("Stockpiles of dusty materials covered", text(screen, R.id.tv_item_title));
        assertEquals(List.of("Frank Ng | Sand stockpile at the gate is not covered | 1"), entries(screen));

        // (the entries' photos are iv_photo too: the reply's own photo is in ll_reply_content)
        View reply = screen.findViewById(R.id.ll_reply_content);
        // no photo yet: nothing is sent
        screen.findViewById(R.id.tv_submit_btn).performClick();
        // Without a photo the reply is refused, even before any text is typed.
        assertEquals(screen.getString(R.string.please_take_a_picture_first), ShadowToast.getTextOfLatestToast());

        // a photo from the album, then marked up in the doodle editor, which hands back its file
        reply.findViewById(R.id.iv_photo).performClick();
        chooseAlbum();
        pickFromAlbum(screen, photo("gate.jpg", Color.YELLOW));
        // Once a photo is picked, its delete mark shows.
        assertTrue(shown(reply.findViewById(R.id.iv_del_photo)));
        // Tapping the set photo again opens the doodle editor for a result under ImageEditorCode.
        reply.findViewById(R.id.iv_photo).performClick();
        ShadowActivity.IntentForResult edit = startedForResult(screen);
        assertEquals(ConstantValue.ImageEditorCode, edit.requestCode);
        DoodleActivity doodle = start(edit.intent, DoodleActivity.class);
        // The editor's buttons are found by their "Save" label among the views that have no id.
        for (View button : all(doodle.getWindow().getDecorView(), View.NO_ID)) {
            if (button instanceof Button && "Save".contentEquals(((Button) button).getText())) {
                button.performClick();
            }
        }
        // The editor returns RESULT_OK with the path of the marked-up image.
        assertEquals(Activity.RESULT_OK, shadowOf(doodle).getResultCode());
        String marked = shadowOf(doodle).getResultIntent().getStringExtra(DoodleActivity.KEY_IMAGE_PATH);
        // The editor's result is handed back to the non-conformance screen with the request's
        // intent.
        shadowOf(screen).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(doodle).getResultIntent());

        ((EditText) screen.findViewById(R.id.et_remarks)).setText("Stockpile covered with tarpaulin");
        screen.findViewById(R.id.tv_submit_btn).performClick();
        // The entry list refreshes after the reply is sent, so the test waits for a second entry.
        await(() -> entries(screen).size() == 2);
        assertEquals("David Ho | Stockpile covered with tarpaulin | 1", entries(screen).get(1));
        // After sending, the delete mark hides again because the reply's photo is cleared.
        assertFalse(shown(reply.findViewById(R.id.iv_del_photo)));
        Map<String, Object> added = where(server, "audit_chkl_replies", "chkl_item_id", "10").get(1);
        assertEquals("2", added.get("type"));
        // The uploaded photo's bytes equal the marked-up file's bytes, not the picked original's.
        assertArrayEquals(Files.readAllBytes(Paths.get(marked)), served((String) added.get("photo")));
        // After the reply, item 10's nc_status becomes "2".
        assertEquals("2", where(server, "audit_chkl_items", "chkl_item_id", "10").get(0).get("nc_status"));
    }

    @Test
    public void theTitleBarOpensTheChecklistsPageServedByTheStandIn() throws Exception {
        chooseProject("P001", P001);
        AuditChklDetailsActivity details = details("1006", "C03", "2");
        // The title bar's right menu opens the checklist page in the module's web view screen.
        details.findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu).performClick();
        ENVWebViewActivity page = next(details, ENVWebViewActivity.class);
        assertEquals("Audit checklist", text(page, com.norsavel.lib_commons.R.id.tv_title));
        WebView web = page.findViewById(R.id.wv_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is built from the server's base URL and names the checklist by check_id.
        assertEquals(server.baseUrl() + "/test/csd/index.php?r=env/checklist/downloadpdf&check_id=2", url);
        String html = new String(fetch(url), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Environmental Site Audit Checklist No. 2"));
        assertTrue(html, html.contains(P001));
        assertTrue(html, html.contains("2026-10"));
        // The page lists each item in a table row with its answer and score.
        assertTrue(html, html.contains("<td>Stockpiles of dusty materials covered</td><td>NO</td><td>5</td>"));
        // The test expects fetch to give null for a check_id that has no checklist.
        assertNull(fetch(server.baseUrl() + "/test/csd/index.php?r=env/checklist/downloadpdf&check_id=99"));
    }

    @Test
    public void theFormOfASessionThatEndedAsksToSignInAgain() throws Exception {
        TestSupport.signIn("1006", "C03");
        chooseProject("P001", P001);
        AuditChklListActivity list = start(tile(guide("P001", P001), 1), AuditChklListActivity.class);
        awaitAnswers();
        // Issuing a new token for 1006 leaves the app holding an old one, as if the user had
        // signed in on another phone.
        server.store().issueToken("1006");   // the user signed in on another phone
        list.findViewById(com.norsavel.lib_commons.R.id.refresh_btn).performClick();
        next(list, AuditChklApplyActivity.class);
        // The apply screen's form request returns with a session error, so the app shows its
        // sign-in-again dialog.
        awaitAnswers();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertNotNull(login.findViewById(com.norsavel.lib_commons.R.id.login_again_text));
    }

    @Test
    public void aPickedPhotoThatCannotBeReadIsReportedAndNotAdded() throws Exception {
        chooseProject("P001", P001);
        AuditChklRemarksActivity screen = start(itemMark(details("1004", "C02", "2"), R.id.tv_rmk, 0).intent,
                AuditChklRemarksActivity.class);
        awaitAnswers();
        RecyclerView grid = screen.findViewById(R.id.rl_reply_content).findViewById(R.id.rv_photo_view);
        rows(grid).get(0).findViewById(R.id.iv_add_photo).performClick();
        chooseAlbum();
        // the album listed a picture that was deleted before it could be read
        File removed = new File(photo("removed.jpg", Color.GRAY));
        // The picture's file is deleted before the pick, so the picked path can't be read.
        assertTrue(removed.delete());
        pickFromAlbum(screen, removed.getAbsolutePath());
        // The failed read shows as a compression failure toast.
        await(() -> "Image compression failed".equals(ShadowToast.getTextOfLatestToast()));
        // Only the add cell remains, so no photo was added.
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
