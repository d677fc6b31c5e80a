package com.norsavel.cms.jtc.f_inspection;

import static com.norsavel.cms.jtc.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.activity.InspectionApplyAddPersonActivity1;
import com.norsavel.cms.jtc.utils.ConstantValue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The inspection screens' pickers as a user works them: list dialogs, the calendar, companies, photos. */
final class InspectionScreens {
    private InspectionScreens() {}

    /**
     * Taps a field that opens the list dialog and picks the row with that text, in its plain list
     * or in its two-level list. The dialog shows what the screen has loaded so far, so it is opened
     * again until there are rows.
     */
    static void pick(View field, String value) throws InterruptedException {
        ListView[] list = new ListView[1];
        await(() -> {
            field.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView plain = dialog.findViewById(R.id.dialog_list);
            ExpandableListView twoLevel = dialog.findViewById(R.id.expand_list);
            list[0] = twoLevel.getVisibility() == View.VISIBLE ? twoLevel : plain;
            if (list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0) {
                return true;
            }
            dialog.dismiss();
            return false;
        });
        if (list[0] instanceof ExpandableListView) {
            ExpandableListView groups = (ExpandableListView) list[0];
            ExpandableListAdapter adapter = groups.getExpandableListAdapter();
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    View child = adapter.getChildView(g, c, false, null, groups);
                    if (value.equals(text(child, R.id.unitText))) {
                        groups.expandGroup(g);
                        groups.performItemClick(child, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                        return;
                    }
                }
            }
        } else {
            ListAdapter adapter = list[0].getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list[0]);
                if (value.equals(text(row, R.id.unitText))) {
                    list[0].performItemClick(row, i, i);
                    return;
                }
            }
        }
        throw new AssertionError(value + " is not offered");
    }

    /**
     * Opens the company picker that the caller started, ticks the named companies and hands the
     * picker's answer back to the caller.
     */
    static void pickCompanies(Activity caller, String... names) throws InterruptedException {
        Intent open = shadowOf(caller).getNextStartedActivity();
        InspectionApplyAddPersonActivity1 picker = Robolectric.buildActivity(InspectionApplyAddPersonActivity1.class, open).setup().get();
        ListView companies = picker.findViewById(R.id.person_list);
        await(() -> companies.getAdapter().getCount() > 0);
        for (String name : names) {
            boolean found = false;
            for (int i = 0; i < companies.getAdapter().getCount() && !found; i++) {
                View row = companies.getAdapter().getView(i, null, companies);
                if (name.equals(text(row, R.id.tv_user_name))) {
                    row.findViewById(R.id.iv_button).performClick();
                    found = true;
                }
            }
            if (!found) {
                throw new AssertionError(name + " is not offered");
            }
        }
        picker.findViewById(R.id.btn_submit).performClick();
        shadowOf(caller).receiveResult(open, ConstantValue.personLiableSeletedCode, shadowOf(picker).getResultIntent());
    }

    /**
     * Taps the add-photo slot (the last one) and chooses the camera (choice 0) or the album
     * (choice 1); answers as that one does, with a small picture: the camera writes it where the
     * screen asked, the album hands back a file. Returns the picture's file.
     */
    static File addPhoto(Activity screen, int choice) throws Exception {
        ViewGroup slots = screen.findViewById(R.id.image_lin);
        slots.getChildAt(slots.getChildCount() - 1).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_photo_selection);
        choices.performItemClick(null, choice, choice);
        Intent asked = shadowOf(screen).getNextStartedActivity();
        File picture = choice == 0 ? new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked_" + System.nanoTime() + ".png");
        try (InputStream in = InspectionScreens.class.getResourceAsStream("/stubserver/files/ins_9001_guard_rail.png")) {
            Files.write(picture.toPath(), in.readAllBytes());
        }
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, choice == 0 ? null : new Intent().setData(Uri.fromFile(picture)));
        return picture;
    }

    /** The RecyclerView of a pager page: the activity's fragment of that class. */
    static RecyclerView pageList(FragmentActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.rv_finished_list);
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
