package com.norsavel.cms.jtc.f_checklist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** The checklist and CAT screens as the tests read and drive them. */
public final class ChecklistScreens {
    private ChecklistScreens() {}

    /** Each group of a type list as "group: child, child" (the rows' text_item titles). */
    public static List<String> groups(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            StringBuilder text = new StringBuilder(title(adapter.getGroupView(g, true, null, list))).append(":");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                text.append(c == 0 ? " " : ", ").append(title(adapter.getChildView(g, c, false, null, list)));
            }
            groups.add(text.toString());
        }
        return groups;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.unitText)).getText().toString();
    }

    /** Taps a child row of an expandable list and gives the intent the screen started. */
    public static Intent clickChild(Activity activity, ExpandableListView list, int group, int child) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, flat, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The laid-out row of a RecyclerView position (laid out tall enough to hold it). */
    public static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** The RecyclerView rv_list of a pager page: the activity's fragment of that class. */
    public static RecyclerView pageList(FragmentActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(com.norsavel.lib_commons.R.id.rv_list);
            }
        }
        return null;
    }

    /** The number of rows a list shows (the load-more footer aside). */
    public static int count(RecyclerView list) {
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** A TextView's text under a row. */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks an entry of the list dialog (list_dialog) on top. */
    public static void pickInDialog(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.dialog_list);
        list.performItemClick(null, position, 0);
    }

    /** Every view under root (root too) that matches, in layout order. */
    public static <T extends View> List<T> all(View root, Class<T> type, Predicate<T> match) {
        List<T> found = new ArrayList<>();
        collect(root, type, match, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, Predicate<T> match, List<T> found) {
        if (type.isInstance(view) && match.test(type.cast(view))) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, match, found);
            }
        }
    }

    /** The views with that id under root, in layout order. */
    public static List<View> byId(View root, int id) {
        return all(root, View.class, v -> v.getId() == id);
    }
}
