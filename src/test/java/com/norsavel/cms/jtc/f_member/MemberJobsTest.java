/*
 * Drives the member list, add and remove screens through Robolectric and checks both what they
 * show and the project_members rows the server keeps. Each test signs in first, builds a screen
 * from memberIntent with a project id, and polls with await until the list adapter holds the
 * expected rows, because loading finishes later than setup. The add and remove screens are opened
 * from the title-bar popup, built as their own activities from the intent the list started, and
 * their result is handed back with receiveResult so the list loads again. Rows are read by
 * inflating them through the adapter, so no group needs to be expanded or laid out.
 */
package com.norsavel.cms.jtc.f_member;

import static com.norsavel.cms.jtc.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_member.activity.MemberActivity;
import com.norsavel.cms.jtc.f_member.activity.MemberAddActivity;
import com.norsavel.cms.jtc.f_member.activity.MemberDelActivity;
import com.norsavel.cms.jtc.utils.ConstantValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** M1–M3: the member screens as the MEM tile opens them, against the server stand-in. */
@RunWith(AppTestRunner.class)
public class MemberJobsTest {
    /**
     * The server from TestSupport.server(); tests read its store to check what the screens
     * submitted, and one test issues a new token in it to change the login state.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Signing in before any activity is built means every request from the screens carries
        // this user's saved token.
        TestSupport.signIn("1001", "C01");
    }

    /**
     * The screens read projectId and projectName from these extras; the list test checks that the
     * name appears in its title.
     */
    private static Intent memberIntent(Class<? extends Activity> screen, String projectId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("projectId", projectId)
                .putExtra("projectName", "Tsuen Wan Residential Tower");
    }

    private static ExpandableListView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Every row's user name, group by group. */
    private static List<String> names(ExpandableListView view) {
        List<String> names = new ArrayList<>();
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        // Before the data arrives the list may have no adapter, so this returns an empty list
        // instead of throwing, which lets await keep polling.
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // getChildView with a null convertView inflates a fresh row for each child, so
                // this works on collapsed groups and unlaid-out lists.
                names.add(((TextView) child(view, g, c).findViewById(R.id.tv_user_name)).getText().toString());
            }
        }
        return names;
    }

    private static View child(ExpandableListView view, int group, int child) {
        return view.getExpandableListAdapter().getChildView(group, child, false, null, view);
    }

    /** Taps the pick button of the row that shows this name. */
    private static void pick(ExpandableListView view, String name) {
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        // Groups are searched in order and the first row with the name is tapped; a name in no
        // group fails the test.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = child(view, g, c);
                if (name.equals(((TextView) row.findViewById(R.id.tv_user_name)).getText().toString())) {
                    row.findViewById(R.id.iv_button).performClick();
                    return;
                }
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** Opens the add/exit popup from the title bar and taps one of its entries. */
    private static Intent openFromPopup(MemberActivity activity, int entry) {
        activity.findViewById(R.id.add_btn).performClick();
        // The popup is not part of the activity's view tree, so it is found through the
        // application's shadow as the latest popup shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        // Returns the intent the entry started without running it; the caller builds that activity
        // itself.
        return shadowOf(activity).getNextStartedActivity();
    }

    private List<String> projectMembers(String projectId) {
        List<String> ids = new ArrayList<>();
        // Keeps the user_id of every row whose project_id matches, in store order, with duplicates
        // kept.
        for (var row : server.store().rows("project_members")) {
            if (projectId.equals(row.get("project_id"))) {
                ids.add((String) row.get("user_id"));
            }
        }
        return ids;
    }

    @Test
    public void browseMembersByCompanyAndCallOne() throws Exception {
        MemberActivity activity = Robolectric.buildActivity(MemberActivity.class, memberIntent(MemberActivity.class, "P001")).setup().get();
        ExpandableListView view = list(activity, R.id.el_member);
        // Five member rows counted across all company groups, which the checks below rely on.
        await(() -> names(view).size() == 5);

        assertEquals("Tsuen Wan Residential Tower", ((TextView) activity.findViewById(R.id.tv_project_name)).getText().toString());
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        assertEquals(4, adapter.getGroupCount());
        List<String> companies = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            View group = adapter.getGroupView(g, false, null, view);
            companies.add(((TextView) group.findViewById(R.id.tv_company_name)).getText() + " / "
                    + ((TextView) group.findViewById(R.id.tv_company_type)).getText());
        }
        assertTrue(companies.toString(), companies.contains("Swift Steelworks Ltd / Subcontractor"));
        assertTrue(companies.toString(), companies.contains("Kowloon Builders Co. / Main contractor"));

        // Turns the member's flat index in names() into a group and child: with groups of 2, 1 and
        // 2 children and index 3, row goes 3 to 1 after group 0, then 1 to 0 after group 1, giving
        // group 2, child 0.
        int david = names(view).indexOf("David Ho");
        int group = 0, row = david;
        while (row >= adapter.getChildrenCount(group)) {
            row -= adapter.getChildrenCount(group++);
        }
        // Tapping the row's phone icon should start a call intent with the member's number as tel:
        // data.
        child(view, group, row).findViewById(R.id.iv_phone).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:91001004", call.getDataString());
    }

    @Test
    public void addMembersThenTheListShowsThem() throws Exception {
        MemberActivity members = Robolectric.buildActivity(MemberActivity.class, memberIntent(MemberActivity.class, "P001")).setup().get();
        await(() -> names(list(members, R.id.el_member)).size() == 5);

        Intent addIntent = openFromPopup(members, R.id.add);
        assertEquals(MemberAddActivity.class.getName(), addIntent.getComponent().getClassName());
        assertEquals("P001", addIntent.getStringExtra("projectId"));
        MemberAddActivity add = Robolectric.buildActivity(MemberAddActivity.class, addIntent).setup().get();
        ExpandableListView candidates = list(add, R.id.el_add_member);
        // Waits for a non-member to appear, then checks that an existing member is not offered, so
        // candidates leave out current members.
        await(() -> names(candidates).contains("Eva Lam"));
        assertFalse(names(candidates).contains("David Ho"));

        pick(candidates, "Eva Lam");
        pick(candidates, "Grace Yip");
        add.findViewById(R.id.bt_submit).performClick();
        // The screen finishes only after the server answers the submit, so the test waits for
        // isFinishing before reading the result code and the store.
        await(add::isFinishing);
        assertEquals(ConstantValue.MemberAddResultCode, shadowOf(add).getResultCode());
        assertTrue(projectMembers("P001").containsAll(List.of("1005", "1007")));

        // The add screen was built on its own, so its result never reaches the list by itself;
        // handing it back here is what makes the list load again.
        shadowOf(members).receiveResult(addIntent, ConstantValue.MemberAddResultCode, null);
        await(() -> names(list(members, R.id.el_member)).contains("Eva Lam"));
        assertTrue(names(list(members, R.id.el_member)).contains("Grace Yip"));
    }

    @Test
    public void removeMembersThenTheyAreGoneFromTheList() throws Exception {
        MemberActivity members = Robolectric.buildActivity(MemberActivity.class, memberIntent(MemberActivity.class, "P001")).setup().get();
        await(() -> names(list(members, R.id.el_member)).contains("David Ho"));

        Intent delIntent = openFromPopup(members, R.id.del);
        assertEquals(MemberDelActivity.class.getName(), delIntent.getComponent().getClassName());
        MemberDelActivity del = Robolectric.buildActivity(MemberDelActivity.class, delIntent).setup().get();
        ExpandableListView current = list(del, R.id.el_del_member);
        await(() -> names(current).contains("David Ho"));

        pick(current, "David Ho");
        del.findViewById(R.id.bt_submit).performClick();
        await(del::isFinishing);
        assertEquals(ConstantValue.MemberDelResultCode, shadowOf(del).getResultCode());
        assertFalse(projectMembers("P001").contains("1004"));

        shadowOf(members).receiveResult(delIntent, ConstantValue.MemberDelResultCode, null);
        await(() -> !names(list(members, R.id.el_member)).contains("David Ho"));
        // Five members before, one removed, leaves four rows.
        assertEquals(4, names(list(members, R.id.el_member)).size());
    }

    @Test
    public void submittingWithNobodyPickedIsRefused() throws Exception {
        MemberAddActivity add = Robolectric.buildActivity(MemberAddActivity.class, memberIntent(MemberAddActivity.class, "P001")).setup().get();
        await(() -> names(list(add, R.id.el_add_member)).contains("Eva Lam"));
        add.findViewById(R.id.bt_submit).performClick();
        // With nothing picked, submit only shows a toast: the screen stays open and the project
        // still has its five members.
        assertEquals(add.getString(R.string.member_add_point), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(5, projectMembers("P001").size());
    }

    @Test
    public void expiredTokenOpensTheLoginDialog() throws Exception {
        server.store().issueToken("1001");   // a newer login: the saved token no longer matches
        // The saved token no longer matches, so the first load is refused and the screen shows the
        // login-again dialog.
        MemberActivity activity = Robolectric.buildActivity(MemberActivity.class, memberIntent(MemberActivity.class, "P001")).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.login_again_text) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.quit_text));
        // The refused load leaves the member list without rows.
        assertTrue(names(list(activity, R.id.el_member)).isEmpty());
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        // The server does not know this project id, and the screen shows the server's error
        // message as a toast word for word.
        Robolectric.buildActivity(MemberActivity.class, memberIntent(MemberActivity.class, "P999")).setup();
        await(() -> "Unknown project: P999".equals(ShadowToast.getTextOfLatestToast()));
    }
}
