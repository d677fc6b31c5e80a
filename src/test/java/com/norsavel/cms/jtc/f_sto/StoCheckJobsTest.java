/*
 * Exercises the STO details screen and the screens it opens: the form list, participants and
 * progress pages, adding, editing and deleting form items, and the preview pager with its comments
 * and alert flag. Tests open details through details(), which StoApplyJobsTest also uses. Each
 * page is reached by finding the activity's fragment of a given class and taking its view. Most
 * steps trigger server calls, so the tests await a count or a text before comparing the screens
 * and the stub store's rows. Seeded check "1" opens its forms as a preview, while check "4" is a
 * draft whose forms may change.
 */
package com.norsavel.cms.jtc.f_sto;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_sto.StoScreens.check;
import static com.norsavel.cms.jtc.f_sto.StoScreens.column;
import static com.norsavel.cms.jtc.f_sto.StoScreens.count;
import static com.norsavel.cms.jtc.f_sto.StoScreens.fetch;
import static com.norsavel.cms.jtc.f_sto.StoScreens.follow;
import static com.norsavel.cms.jtc.f_sto.StoScreens.pick;
import static com.norsavel.cms.jtc.f_sto.StoScreens.pickPhoto;
import static com.norsavel.cms.jtc.f_sto.StoScreens.row;
import static com.norsavel.cms.jtc.f_sto.StoScreens.rows;
import static com.norsavel.cms.jtc.f_sto.StoScreens.signedIn;
import static com.norsavel.cms.jtc.f_sto.StoScreens.start;
import static com.norsavel.cms.jtc.f_sto.StoScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.activity.STOActionActivity;
import com.norsavel.cms.jtc.f_sto.activity.STODetailsActivity;
import com.norsavel.cms.jtc.f_sto.activity.STOFormApplyActivity;
import com.norsavel.cms.jtc.f_sto.activity.STOFormPreviewActivity;
import com.norsavel.cms.jtc.f_sto.fragment.STODetailsFormListFragment;
import com.norsavel.cms.jtc.f_sto.fragment.STODetailsFormPreviewFragment;
import com.norsavel.cms.jtc.f_sto.fragment.STODetailsParticipantsFragment;
import com.norsavel.cms.jtc.f_sto.fragment.STODetailsProgressListFragment;
import com.norsavel.cms.jtc.utils.NetApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.StubServer;

/** S4 (a check's forms, participants and progress), S5 (its form items) and S6 (their preview). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class StoCheckJobsTest {

    /** The details screen as a list row opens it. */
    static STODetailsActivity details(String chklId) {
        // The intent is built from the application context with only the check_id extra.
        return start(STODetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), STODetailsActivity.class)
                .putExtra("check_id", chklId));
    }

    static View page(STODetailsActivity screen, Class<? extends Fragment> page) {
        // Returns the first attached fragment of the given class; requireView throws if that
        // fragment has no view yet.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        // Fails with the fragment class's simple name when no such page is attached.
        throw new AssertionError(page.getSimpleName() + " is not there");
    }

    static RecyclerView forms(STODetailsActivity screen) {
        // The list's id comes from lib_commons' R, not the app's R.
        return page(screen, STODetailsFormListFragment.class).findViewById(com.norsavel.lib_commons.R.id.rv_list);
    }

    @Test
    public void aCheckShowsItsFormsParticipantsAndProgress() throws Exception {
        StubServer server = signedIn("1002", "C01");
        STODetailsActivity screen = details("1");
        RecyclerView forms = forms(screen);
        // All three rows of check 1 are items, whereas the draft's count of 3 includes an add
        // cell.
        await(() -> count(forms) == 3);
        assertEquals(StoScreens.PROJECT_NAME, text(screen, R.id.tv_projcet));
        assertEquals("Kowloon Builders Co.", text(screen, R.id.tv_contractor_name));
        assertEquals("Meridian Consulting Engineers", text(screen, R.id.tv_consultant_name));
        assertEquals("10 Mar 2025 09:00:00", text(screen, R.id.tv_period));
        // Completion is shown with a " %" suffix added to the stored number.
        assertEquals("35 %", text(screen, R.id.tv_work_completion_in));
        // For this check, user "1002" gets neither the edit button nor the bottom action bar.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.add_btn).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_bottom_content).getVisibility());
        assertEquals(List.of("Working at height", "Lifting operations", "Working at height"), column(forms, R.id.tv_name));

        View participants = page(screen, STODetailsParticipantsFragment.class);
        // The count text matches the three participant rows below.
        assertEquals("3", text(participants, R.id.tv_person_in_charge_num));
        RecyclerView people = participants.findViewById(R.id.rv_person_in_charge);
        assertEquals(List.of("Bob Lee", "Alice Chan", "David Ho"), column(people, R.id.tv_name));
        // Roles are shown in the tv_fin_no view.
        assertEquals(List.of("Safety Officer", "Project Manager", "Foreman"), column(people, R.id.tv_fin_no));

        RecyclerView steps = page(screen, STODetailsProgressListFragment.class).findViewById(com.norsavel.lib_commons.R.id.rv_list);
        // The five progress steps appear in this order, each with the person who took it.
        assertEquals(List.of("Draft", "Submitted", "Verified", "Approved", "Acknowledged"), column(steps, R.id.tv_status));
        assertEquals(List.of("Bob Lee", "Bob Lee", "Alice Chan", "Frank Ng", "Carol Wong"), column(steps, R.id.tv_name));
        // Only some steps name a recipient: row 1 shows "To:" texts, while row 0 hides tv_to_name
        // entirely (GONE).
        assertEquals("To:Alice Chan", text(row(steps, 1), R.id.tv_to_name));
        assertEquals("To:Kowloon Builders Co.", text(row(steps, 1), R.id.tv_to_company));
        assertEquals(View.GONE, row(steps, 0).findViewById(R.id.tv_to_name).getVisibility());
        // Opening the details adds the viewer to read_by; contains is used because the field may
        // hold several ids.
        assertTrue(String.valueOf(check(server, "1").get("read_by")).contains("1002"));
    }

    @Test
    public void anUnknownCheckShowsTheServersMessage() throws Exception {
        signedIn("1002", "C01");
        // No check "99" exists, so the server's message is shown as a toast.
        details("99");
        await(() -> "Unknown STO check: 99".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReloadThatFailsKeepsTheActionBarWorking() throws Exception {
        StubServer server = signedIn("1002", "C01");
        STODetailsActivity screen = details("4");          // Bob's draft: its action bar shows
        // The action bar shows once draft "4" has loaded.
        await(() -> screen.findViewById(R.id.ll_bottom_content).getVisibility() == View.VISIBLE);
        // Matches the draft by the row's string form containing its chkl_id; the raw cast lets
        // this Object predicate be passed to removeIf.
        Predicate<Object> draft = row -> String.valueOf(row).contains("\"chkl_id\":\"4\"");
        server.store().removeIf("sto_records", (Predicate) draft);   // gone from the server meanwhile
        // Returning to the screen makes it reload, and the reload fails with the server's
        // unknown-check message.
        StoScreens.backTo(screen);
        await(() -> "Unknown STO check: 4".equals(ShadowToast.getTextOfLatestToast()));
        // The action bar still starts STOActionActivity after the failed reload, so the earlier
        // loaded state is kept.
        screen.findViewById(R.id.ll_bottom_content).performClick();
        assertEquals(STOActionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anItemWhosePhotoCannotBeDownloadedStillTakesNewPhotos() throws Exception {
        StubServer server = signedIn("1002", "C01");
        // Seeds item "20" on check "4" with two photo paths joined by "|".
        Map<String, String> item = new HashMap<>();
        item.put("item_id", "20");
        item.put("chkl_id", "4");
        item.put("focus_area_id", "FA04");
        item.put("category_id", "SC04");
        item.put("negative_observation", "1");
        item.put("content", "Hoarding repaired");
        item.put("photos", "/sto_item_1.png|/sto_item_20_gone.png");   // the second is no longer on the server
        item.put("alert_status", "0");
        item.put("user_id", "1002");
        item.put("create_time", "2025-03-28 09:20:00");
        server.store().insertRow("sto_items", item);
        STODetailsActivity screen = details("4");
        RecyclerView forms = forms(screen);
        // Four rows: the two existing items, the seeded one, and the add cell.
        await(() -> count(forms) == 4);
        // Row 2 is the seeded item, after the two existing ones.
        row(forms, 2).findViewById(R.id.main).performClick();
        STOFormApplyActivity edit = follow(screen, STOFormApplyActivity.class);
        RecyclerView photos = edit.findViewById(R.id.rv_photo_view);
        // Only the downloadable photo gets a tile, plus the add tile, so the failed download adds
        // nothing.
        await(() -> count(photos) == 2);            // the photo it could download, and the add tile
        StoScreens.settle();
        pickPhoto(edit, photos, "hoarding.jpg");
        // A new photo raises the count to 3, so the failed download does not block adding.
        await(() -> count(photos) == 3);
    }

    @Test
    public void addEditAndDeleteFormItems() throws Exception {
        StubServer server = signedIn("1002", "C01");
        STODetailsActivity screen = details("4");          // Bob's draft: its forms may change
        RecyclerView forms = forms(screen);
        await(() -> count(forms) == 3);                      // two items and the add cell
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_btn).getVisibility());

        // add one
        row(forms, 2).findViewById(R.id.ll_add_content).performClick();
        STOFormApplyActivity add = follow(screen, STOFormApplyActivity.class);
        assertEquals(StoScreens.PROJECT_NAME, text(add, R.id.tv_project_name));
        add.findViewById(R.id.tv_submit_btn).performClick();
        assertEquals("Please select the focus area", ShadowToast.getTextOfLatestToast());
        StoScreens.settle();
        add.findViewById(R.id.tv_focus_area).performClick();
        pick(R.id.tv_name, R.id.rl_content, "Housekeeping");
        add.findViewById(R.id.tv_submit_btn).performClick();
        assertEquals("Please select the safety category", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_categories).performClick();
        pick(R.id.tv_name, R.id.rl_content, "Site tidiness");
        // Tapping tv_compliance_no leads to negative_observation "2" in the stored item.
        add.findViewById(R.id.tv_compliance_no).performClick();
        ((EditText) add.findViewById(R.id.et_remarks)).setText("Debris left on the stairs");
        RecyclerView photos = add.findViewById(R.id.rv_photo_view);
        pickPhoto(add, photos, "stairs.jpg");
        await(() -> count(photos) == 2);
        assertEquals(2, rows(server, "sto_items", "chkl_id", "4").size());   // the refusals sent nothing
        add.findViewById(R.id.tv_submit_btn).performClick();
        await(add::isFinishing);
        List<Map<String, Object>> items = rows(server, "sto_items", "chkl_id", "4");
        assertEquals(3, items.size());
        Map<String, Object> added = items.get(2);
        assertEquals("FA04", added.get("focus_area_id"));
        assertEquals("SC04", added.get("category_id"));
        assertEquals("2", added.get("negative_observation"));
        assertEquals("Debris left on the stairs", added.get("content"));
        String photo = (String) added.get("photos");
        // The uploaded photo is stored as /filedev/ plus 32 hex digits and .jpg; fetch then
        // requests it through IMG_SHOW_URL.
        assertTrue(photo, photo.matches("/filedev/[0-9a-f]{32}\\.jpg"));
        fetch(NetApi.IMG_SHOW_URL + photo);

        // back on the details, it is listed; edit the first one
        StoScreens.backTo(screen);
        await(() -> count(forms) == 4);
        // The new item is listed after the two existing ones.
        assertEquals(List.of("Lifting operations", "Housekeeping", "Housekeeping"), column(forms, R.id.tv_name));
        row(forms, 0).findViewById(R.id.main).performClick();
        Intent editIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals("edit", editIntent.getStringExtra("apply_flag"));
        // Row 0 opens form "7" with the "edit" flag.
        assertEquals("7", editIntent.getStringExtra("form_id"));
        STOFormApplyActivity edit = start(STOFormApplyActivity.class, editIntent);
        RecyclerView editPhotos = edit.findViewById(R.id.rv_photo_view);
        await(() -> "Rigger without gloves".equals(((EditText) edit.findViewById(R.id.et_remarks)).getText().toString())
                && count(editPhotos) == 2);        // the stored photo, downloaded, and the add tile
        StoScreens.settle();                        // the choices of focus area and category too
        assertEquals("Lifting operations", text(edit, R.id.tv_focus_area));
        assertEquals("Personal protective equipment", text(edit, R.id.tv_categories));
        edit.findViewById(R.id.tv_categories).performClick();
        pick(R.id.tv_name, R.id.rl_content, "Tools and equipment");
        ((EditText) edit.findViewById(R.id.et_remarks)).setText("Rigger without gloves, sling frayed");
        edit.findViewById(R.id.tv_submit_btn).performClick();
        await(edit::isFinishing);
        Map<String, Object> edited = rows(server, "sto_items", "item_id", "7").get(0);
        // Only the category changed: it is now SC03, the focus area stays FA02, and the photos
        // still hold an uploaded /filedev/ path.
        assertEquals("SC03", edited.get("category_id"));
        assertEquals("FA02", edited.get("focus_area_id"));
        assertEquals("Rigger without gloves, sling frayed", edited.get("content"));
        assertTrue(String.valueOf(edited.get("photos")).matches("/filedev/[0-9a-f]{32}\\.jpg"));

        // delete the second one, after confirming
        StoScreens.backTo(screen);
        await(() -> count(forms) == 4);
        row(forms, 1).findViewById(R.id.iv_delete).performClick();
        // Delete only goes ahead after the confirm button on the latest dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        await(() -> count(forms) == 3);
        // Item "8" is gone from the store, and the list keeps the other two items.
        assertTrue(rows(server, "sto_items", "item_id", "8").isEmpty());
        assertEquals(List.of("Lifting operations", "Housekeeping"), column(forms, R.id.tv_name));
    }

    @Test
    public void previewPagesThroughTheFormsCommentsWithAPhotoAndTogglesTheAlert() throws Exception {
        StubServer server = signedIn("1002", "C01");
        STODetailsActivity screen = details("1");          // completed: its forms open as a preview
        RecyclerView forms = forms(screen);
        await(() -> count(forms) == 3);
        // Tapping row 1 opens the preview at pager index 1.
        row(forms, 1).findViewById(R.id.main).performClick();
        STOFormPreviewActivity preview = follow(screen, STOFormPreviewActivity.class);
        ViewPager pager = preview.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // previewPage maps pager index 1 to fragment_page 2.
        View second = previewPage(preview, 1);
        RecyclerView comments = second.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        await(() -> count(comments) == 1);
        // The label is the one-based page number over the form count, "2  of  3", with double
        // spaces.
        assertEquals("2  of  3", text(second, R.id.tv_text));
        assertEquals("Lifting operations", text(second, R.id.tv_fouce_area));
        assertEquals("Safe access", text(second, R.id.tv_categories));
        // The drawable's source resource id shows the alert is on (sto_warn).
        assertEquals(R.mipmap.sto_warn, shadowOf(((ImageView) second.findViewById(R.id.iv_warn)).getDrawable()).getCreatedFromResId());
        assertEquals(List.of("Barricade added the same afternoon"), column(comments, R.id.tv_content));
        assertEquals(List.of("Alice Chan"), column(comments, R.id.tv_name));

        // an empty comment is refused by the server
        second.findViewById(R.id.tv_submit_btn).performClick();
        // The refusal comes back asynchronously, so the toast is awaited.
        await(() -> "Please enter a comment".equals(ShadowToast.getTextOfLatestToast()));

        // comment with a photo
        ((EditText) second.findViewById(R.id.et_remarks)).setText("Checked again on Friday");
        RecyclerView photos = second.findViewById(R.id.rv_photo_view);
        pickPhoto(preview, photos, "barricade.jpg");
        await(() -> count(photos) == 2);
        second.findViewById(R.id.tv_submit_btn).performClick();
        // The new comment is appended last, and the remarks field is then cleared.
        await(() -> count(comments) == 2);
        assertEquals("Checked again on Friday", column(comments, R.id.tv_content).get(1));
        assertEquals("", ((EditText) second.findViewById(R.id.et_remarks)).getText().toString());
        List<Map<String, Object>> saved = rows(server, "sto_comments", "item_id", "2");
        assertEquals(2, saved.size());
        // The comment is saved under the signed-in user, "1002".
        assertEquals("1002", saved.get(1).get("user_id"));
        fetch(NetApi.IMG_SHOW_URL + saved.get(1).get("photos"));

        // the alert flag, off and on again
        second.findViewById(R.id.iv_warn).performClick();
        // Each tap flips alert_status on item "2": first to "0", then back to "1".
        await(() -> "0".equals(rows(server, "sto_items", "item_id", "2").get(0).get("alert_status")));
        StoScreens.settle();
        // After the flip, the icon switches to sto_warn_nomarl.
        assertEquals(R.mipmap.sto_warn_nomarl, shadowOf(((ImageView) second.findViewById(R.id.iv_warn)).getDrawable()).getCreatedFromResId());
        second.findViewById(R.id.iv_warn).performClick();
        await(() -> "1".equals(rows(server, "sto_items", "item_id", "2").get(0).get("alert_status")));

        // the pages before and after
        pager.setCurrentItem(0);
        View first = previewPage(preview, 0);
        // Each page shows its own item, so its text is awaited after switching pages.
        await(() -> "Working at height".equals(text(first, R.id.tv_fouce_area)));
        assertEquals("1  of  3", text(first, R.id.tv_text));
        assertEquals("Personal protective equipment", text(first, R.id.tv_categories));
        View third = previewPage(preview, 2);
        await(() -> "Tools and equipment".equals(text(third, R.id.tv_categories)));
        // The third page counts as "3  of  3".
        assertEquals("3  of  3", text(third, R.id.tv_text));
    }

    /** The preview's page at a pager index (its fragment_page is one more). */
    private static View previewPage(STOFormPreviewActivity preview, int index) {
        for (Fragment fragment : preview.getSupportFragmentManager().getFragments()) {
            // fragment_page is one-based, so index 0 matches fragment_page 1.
            if (fragment instanceof STODetailsFormPreviewFragment && fragment.requireArguments().getInt("fragment_page") == index + 1) {
                return fragment.requireView();
            }
        }
        // Fails with the index when no attached preview fragment has that page.
        throw new AssertionError("no page " + index);
    }
}
