/*
 * Walks checks through their actions, each performed by the user it waits for, by switching the
 * signed-in user and opening the action screen from the check's details. After each action, the
 * check's server row is read back as status, progress and responsible id, and the first test ends
 * by reading one user's list tabs. A successful action is judged by the action screen finishing;
 * the refusal cases require the screen to stay open and the row to stay unchanged. switchUser
 * changes who is signed in for later steps, so the order of calls in a test decides who acts next.
 */
package com.norsavel.cms.jtc.f_sto;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_sto.StoCheckJobsTest.details;
import static com.norsavel.cms.jtc.f_sto.StoScreens.check;
import static com.norsavel.cms.jtc.f_sto.StoScreens.column;
import static com.norsavel.cms.jtc.f_sto.StoScreens.count;
import static com.norsavel.cms.jtc.f_sto.StoScreens.dialogList;
import static com.norsavel.cms.jtc.f_sto.StoScreens.follow;
import static com.norsavel.cms.jtc.f_sto.StoScreens.intent;
import static com.norsavel.cms.jtc.f_sto.StoScreens.pick;
import static com.norsavel.cms.jtc.f_sto.StoScreens.signedIn;
import static com.norsavel.cms.jtc.f_sto.StoScreens.start;
import static com.norsavel.cms.jtc.f_sto.StoScreens.switchUser;
import static com.norsavel.cms.jtc.f_sto.StoScreens.tab;
import static com.norsavel.cms.jtc.f_sto.StoScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.activity.STOActionActivity;
import com.norsavel.cms.jtc.f_sto.activity.STODetailsActivity;
import com.norsavel.cms.jtc.f_sto.activity.STOListActivity;
import com.norsavel.cms.jtc.f_sto.fragment.STOCompletedListFragment;
import com.norsavel.cms.jtc.f_sto.fragment.STODetailsProgressListFragment;
import com.norsavel.cms.jtc.f_sto.fragment.STODraftListFragment;
import com.norsavel.cms.jtc.f_sto.fragment.STOMeListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** S7: the actions on a check, each by the one it waits for, and the list tabs after them. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class StoActionJobsTest {

    /** Opens the check's details and, from its action bar, the action screen with its people loaded. */
    private static STOActionActivity actionScreen(String chklId) throws InterruptedException {
        STODetailsActivity screen = details(chklId);
        // The action bar appears once details have loaded; after the check is completed it stays
        // GONE, as the first test asserts.
        await(() -> screen.findViewById(R.id.ll_bottom_content).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.ll_bottom_content).performClick();
        STOActionActivity action = follow(screen, STOActionActivity.class);
        // Lets pending work run so the action screen's people list has loaded before handTo opens
        // it.
        StoScreens.settle();
        return action;
    }

    /** Picks the next person in the action screen's dialog: the names it offered. */
    private static List<String> handTo(STOActionActivity action, String name) {
        action.findViewById(R.id.approve_spinner).performClick();
        // Reads the offered names before picking, so callers can assert who may receive the check
        // at this step.
        List<String> offered = column(dialogList(), R.id.tv_name);
        pick(R.id.tv_name, R.id.ll_content, name);
        assertEquals(name, text(action, R.id.approve_spinner));
        return offered;
    }

    private static void send(STOActionActivity action) throws InterruptedException {
        action.findViewById(R.id.tv_send).performClick();
        // The screen finishing is the only sign of success; tests expecting a refusal assert the
        // opposite instead.
        await(action::isFinishing);
    }

    private static void assertState(StubServer server, String chklId, String status, String progress, String responsible) {
        Map<String, Object> row = check(server, chklId);
        // Compares all three fields as one list, so a failure shows them together.
        assertEquals(List.of(status, progress, responsible),
                List.of(row.get("status"), row.get("progress"), row.get("responsible_id")));
    }

    @Test
    public void submitVerifyApproveAcknowledgeAndRejectAndTheTabsFollow() throws Exception {
        StubServer server = signedIn("1002", "C01");
        STOActionActivity submit = actionScreen("4");       // Bob's draft
        assertEquals("Submit", text(submit, R.id.tv_send));
        assertEquals(View.GONE, submit.findViewById(R.id.tv_reject).getVisibility());
        // After sending, progress goes from 0 to 1 and the check waits on 1001.
        assertEquals(List.of("Alice Chan", "Bob Lee"), handTo(submit, "Alice Chan"));
        send(submit);
        assertState(server, "4", "0", "1", "1001");

        switchUser("1001", "C01");                         // Alice verifies, for Frank
        STOActionActivity verify = actionScreen("4");
        assertEquals("Verify", text(verify, R.id.tv_send));
        // Reject is hidden at submit and shown from the verify step on.
        assertEquals(View.VISIBLE, verify.findViewById(R.id.tv_reject).getVisibility());
        assertEquals(List.of("Carol Wong", "Frank Ng"), handTo(verify, "Frank Ng"));
        send(verify);
        // Each forward step raises progress by one and hands responsible_id to the person picked:
        // 1 to 2 and 1001 to 1006 here.
        assertState(server, "4", "0", "2", "1006");

        switchUser("1006", "C03");                         // Frank approves, for Carol
        STOActionActivity approve = actionScreen("4");
        assertEquals("Approve", text(approve, R.id.tv_send));
        handTo(approve, "Carol Wong");
        send(approve);
        assertState(server, "4", "0", "3", "1003");

        STOActionActivity reject = actionScreen("3");       // and rejects another, verified for him
        // Rejecting picks no one: check 3's progress becomes 5 and it returns to 1002, still with
        // status 0.
        reject.findViewById(R.id.tv_reject).performClick();
        await(reject::isFinishing);
        assertState(server, "3", "0", "5", "1002");

        switchUser("1003", "C00");                         // Carol acknowledges: completed
        STOActionActivity acknowledge = actionScreen("4");
        assertEquals("Acknowledge", text(acknowledge, R.id.tv_send));
        // At acknowledge the person picker is hidden and no one is handed the check.
        assertEquals(View.INVISIBLE, acknowledge.findViewById(R.id.ll_reviewer_content).getVisibility());
        send(acknowledge);
        // Completion sets status to 1 and progress to 4 and leaves responsible_id empty.
        assertState(server, "4", "1", "4", "");
        STODetailsActivity done = details("4");
        RecyclerView steps = StoCheckJobsTest.page(done, STODetailsProgressListFragment.class)
                .findViewById(com.norsavel.lib_commons.R.id.rv_list);
        // One progress row per step, draft included, so there are five after acknowledge.
        await(() -> count(steps) == 5);
        assertEquals(List.of("Draft", "Submitted", "Verified", "Approved", "Acknowledged"), column(steps, R.id.tv_status));
        assertEquals(View.GONE, done.findViewById(R.id.ll_bottom_content).getVisibility());

        switchUser("1002", "C01");                         // Bob's tabs
        STOListActivity list = start(STOListActivity.class, intent(STOListActivity.class).putExtra("stoAuthority", "1"));
        RecyclerView me = tab(list, STOMeListFragment.class);
        RecyclerView completed = tab(list, STOCompletedListFragment.class);
        // Both tabs load on their own, so one wait covers both counts.
        await(() -> count(me) == 2 && count(completed) == 2);
        assertEquals(List.of("Rejected", "Submitted"), column(me, R.id.tv_status));
        assertEquals(List.of("28 Mar 2025 08:30:00", "10 Mar 2025 09:00:00"), column(completed, com.norsavel.lib_commons.R.id.tv_title));
        assertEquals(0, count(tab(list, STODraftListFragment.class)));
    }

    @Test
    public void sendingWithoutAPersonAfterTheWarningShowsTheServersAnswer() throws Exception {
        StubServer server = signedIn("1002", "C01");
        STOActionActivity submit = actionScreen("4");       // Bob's draft
        submit.findViewById(R.id.tv_send).performClick();
        // Confirming the warning sends anyway; the server refuses, and the row keeps status -1,
        // progress 0 and responsible 1002.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        await(() -> "Missing to_user_id".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(submit.isFinishing());
        assertState(server, "4", "-1", "0", "1002");
    }

    @Test
    public void sendingWithoutAPersonAsksFirstAndACheckWithoutFormsIsRefused() throws Exception {
        StubServer server = signedIn("1001", "C01");
        STOActionActivity submit = actionScreen("7");       // Alice's draft has no forms
        submit.findViewById(R.id.tv_send).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Please select the person in charge", ((TextView) ask.findViewById(R.id.tv_dialog_title)).getText().toString());
        // Cancel closes the warning without sending and leaves the action screen open.
        ask.findViewById(R.id.tv_dialog_cancle).performClick();
        assertFalse(ask.isShowing());
        assertFalse(submit.isFinishing());

        handTo(submit, "Bob Lee");
        submit.findViewById(R.id.tv_send).performClick();
        await(() -> "Add at least one form before submitting".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(submit.isFinishing());
        assertState(server, "7", "-1", "0", "1001");
        // After the refusal, sto_steps still holds a single row for check 7, the same count the
        // draft started with.
        assertEquals(1, StoScreens.rows(server, "sto_steps", "chkl_id", "7").size());
    }
}
