/*
 * Helpers the observation tests share for working the screens as a user would: building
 * activities, reading RecyclerView rows and list dialogs, tapping entries, running the person
 * picker, adding album photos, tapping calendar days and querying the server's tables. Most taps
 * are followed by idling the main looper so work the click posted has run before the test looks.
 * Pickers are built as separate activities from the intent the screen started, and their answer
 * goes back through receiveResult with that same intent. Rows are either inflated through the
 * adapter or, for RecyclerViews, bound by forcing a layout when the list was never measured.
 */
package com.norsavel.cms.jtc.f_observation;

import static com.norsavel.cms.jtc.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_observation.activity.ObsApplyAddPersonActivity;
import com.norsavel.cms.jtc.f_observation.activity.ObsListActivity1;
import com.norsavel.cms.jtc.home.adapter.AddPhotoAdapter;
import com.norsavel.cms.jtc.view.NumMessageLayout;
import com.norsavel.lib_commons.activity.SelectAlbumActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Ways through the observation screens that the tests share: taps, pickers and what rows show. */
final class ObsScreens {
    /**
     * Put in listIntent as projectName; tests compare screen titles against it.
     */
    static final String PROJECT = "Tsuen Wan Residential Tower";

    private ObsScreens() {}

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The event list of a type, as ObsGuideActivity's tiles open it. */
    static Intent listIntent(String projectId, String listType) {
        return new Intent(RuntimeEnvironment.getApplication(), ObsListActivity1.class)
                .putExtra("projectId", projectId)
                .putExtra("projectName", PROJECT)
                .putExtra("listType", listType);
    }

    /** The screen the activity started last, checked to be of that class. */
    static Intent next(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so two calls return
        // two successive starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The laid-out row of a RecyclerView position. */
    static View row(RecyclerView list, int position) {
        // Runs pending main-thread work first so adapter changes are applied before the holder is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Under Robolectric the list may never have been laid out; measuring it at exactly 1080 by
        // 6000 pixels binds the rows that fit, and the lookup is tried again.
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 6000);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** How many records a BaseQuickAdapter list holds (its loading row aside). */
    static int size(RecyclerView list) {
        // getData() counts only the records; getItemCount() would also count rows the adapter adds
        // such as a loading row.
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The text of one view of every record row. */
    static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Each row is bound through row(), which may lay the list out.
        for (int i = 0; i < size(list); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A count badge of a tile: its text, or null while hidden. */
    static String badge(NumMessageLayout tile) {
        TextView badge;
        try {
            // The badge TextView is the private field numView, read by reflection; a missing field
            // fails the test with an AssertionError.
            Field field = NumMessageLayout.class.getDeclaredField("numView");
            field.setAccessible(true);
            badge = (TextView) field.get(tile);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // A hidden badge gives null rather than its leftover text.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** The entries the open list dialog offers. */
    static List<String> choices() {
        ListView list = dialog().findViewById(R.id.dialog_list);
        List<String> texts = new ArrayList<>();
        // Each entry is inflated with a null convertView, so this works whether or not the dialog
        // list is laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            TextView entry = view.findViewById(R.id.unitText);
            // Entries without a unitText view fall back to the first non-empty text found in the
            // row.
            texts.add(entry != null ? entry.getText().toString() : firstText(view));
        }
        return texts;
    }

    /**
     * Depth first in child order; returns null when the row holds no TextView with text, and an
     * empty string only when the view itself is an empty TextView.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Taps the entry with this text in the open list dialog. */
    static void choose(String entry) {
        List<String> offered = choices();
        // indexOf takes the first entry with that text when several match.
        int position = offered.indexOf(entry);
        if (position < 0) {
            throw new AssertionError(entry + " is not offered: " + offered);
        }
        ListView list = dialog().findViewById(R.id.dialog_list);
        // The position is passed as the id too, and the clicked view is a freshly inflated row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a child of an expandable list, its group opened first, as a finger would. */
    static void tapChild(ExpandableListView list, int group, int child) {
        // Expanding first gives the child a position in the flat list, which the click needs.
        list.expandGroup(group);
        shadowOf(Looper.getMainLooper()).idle();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        View view = adapter.getChildView(group, child, false, null, list);
        // The id passed is the adapter's child id, as a real click on that row would pass.
        list.performItemClick(view, flat, adapter.getChildId(group, child));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the child with this text (in a view with the id) of the open expandable list dialog. */
    static void chooseChild(String entry, int textId) {
        ExpandableListView list = dialog().findViewById(R.id.expand_list);
        tapChild(list, entry, textId);
    }

    /**
     * Keeps every child text it reads so a failure shows what was offered; the first match in
     * group order is tapped.
     */
    static void tapChild(ExpandableListView list, String entry, int textId) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> seen = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                String text = text(adapter.getChildView(g, c, false, null, list), textId);
                seen.add(text);
                if (entry.equals(text)) {
                    tapChild(list, g, c);
                    return;
                }
            }
        }
        throw new AssertionError(entry + " is not offered: " + seen);
    }

    /** Confirms the open confirmation dialog. */
    static void confirm() {
        dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the person picker from this button of the screen, ticks the persons named and hands
     * the picker's answer back to the screen.
     */
    static void pickPersons(Activity screen, int button, String... names) throws InterruptedException {
        screen.findViewById(button).performClick();
        // The screen starts the picker for a result, so the request is taken from that queue;
        // receiveResult later matches the answer to it by intent.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ObsApplyAddPersonActivity.class.getName(), request.getComponent().getClassName());
        ObsApplyAddPersonActivity picker = start(ObsApplyAddPersonActivity.class, request);
        ExpandableListView people = picker.findViewById(R.id.person_list);
        // The picker loads its people later, so the test waits for at least one group.
        await(() -> people.getExpandableListAdapter().getGroupCount() > 0);
        for (String name : names) {
            tapChild(people, name, R.id.tv_user_name);
        }
        picker.findViewById(R.id.btn_submit).performClick();
        // The result code and data come from the picker itself, so whatever it set on submit
        // reaches the screen.
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A small photo on the device, as the album hands back a file path. */
    static String photo(String name) throws Exception {
        // mkdirs so the file can be written even when the directory is not there yet.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("album");
        dir.mkdirs();
        File file = new File(dir, name);
        // An 8 by 8 single-colour bitmap saved as PNG keeps the file tiny.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Taps the grid's "add photo" cell, picks the album in the choice dialog and hands back the
     * photo as the album does; waits until the compressed photo is in the grid.
     */
    static void addPhoto(Activity screen, String path) throws Exception {
        RecyclerView grid = photoGrid(screen.getWindow().getDecorView());
        // The add cell is the grid's last item, at position before - 1.
        int before = grid.getAdapter().getItemCount();
        row(grid, before - 1).findViewById(R.id.iv_add_photo).performClick();
        ListView sources = dialog().findViewById(com.norsavel.lib_commons.R.id.lv_photo_selection);
        // Position 1 of the source dialog is the album, which starts SelectAlbumActivity.
        sources.performItemClick(sources.getAdapter().getView(1, null, sources), 1, 1);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SelectAlbumActivity.class.getName(), request.getComponent().getClassName());
        // The album's answer is a list of paths under SelectAlbumActivity.EXTRA_RESULT; here it
        // holds only the given path.
        ArrayList<String> picked = new ArrayList<>(List.of(path));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(SelectAlbumActivity.EXTRA_RESULT, picked));
        // The grid grows by one only once the screen has compressed the photo and added it.
        await(() -> grid.getAdapter().getItemCount() == before + 1);
    }

    /** The screen's own photo grid (the steps of a details screen have photo lists of the same id). */
    static RecyclerView photoGrid(View view) {
        // A match needs the id and an AddPhotoAdapter, because the steps on a details screen use
        // the same id with another adapter.
        if (view instanceof RecyclerView && view.getId() == R.id.rv_photo_view
                && ((RecyclerView) view).getAdapter() instanceof AddPhotoAdapter) {
            return (RecyclerView) view;
        }
        // Depth first in child order; the first matching grid wins and null means none was found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView grid = photoGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    /**
     * Taps a day in the open date dialog's month view: the month after the current one when
     * nextMonth, else the current one.
     */
    static void tapDay(View monthView, boolean nextMonth, int day) {
        if (nextMonth) {
            // The right arrow moves the dialog to the next month before the view is drawn and
            // touched.
            dialog().findViewById(R.id.iv_right).performClick();
        }
        // An unmeasured view has zero width, so it is laid out at 700 by 700 to give the cells a
        // size.
        if (monthView.getWidth() == 0) {
            monthView.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
            monthView.layout(0, 0, 700, 700);
        }
        // The view is drawn once, as a shown view would be, before any touch reaches it.
        monthView.draw(new Canvas(Bitmap.createBitmap(monthView.getWidth(), monthView.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        if (nextMonth) {
            month.add(Calendar.MONTH, 1);
        }
        // Cell index from the weekday of the first, Sunday being column 0: a month starting on
        // Wednesday (DAY_OF_WEEK 4) and day 10 gives 3 + 9 = 12, column 5 of the second week row.
        int index = month.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        float cell = monthView.getWidth() / 7f, height = monthView.getHeight() / 7f;
        // Taps the cell centre, rows starting one seventh down: at 700 pixels a cell is 100, so
        // index 12 lands at x 550, y 250.
        float x = cell * (index % 7 + 0.5f), y = height * (index / 7 + 1.5f);
        // A down and an up at the same point 50 ms apart make one tap.
        long now = SystemClock.uptimeMillis();
        monthView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        monthView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a stand-in table that have field = value. */
    static List<Map<String, Object>> rows(StubServer server, String table, String field, String value) {
        // value.equals compares with the stored object, so only fields stored as an equal String
        // match.
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : server.store().rows(table)) {
            if (value.equals(row.get(field))) {
                found.add(row);
            }
        }
        return found;
    }

    static Map<String, Object> row(StubServer server, String table, String field, String value) {
        List<Map<String, Object>> found = rows(server, table, field, value);
        // Fails unless exactly one row matches, naming the table, field and value in the message.
        assertEquals(table + " " + field + "=" + value, 1, found.size());
        return found.get(0);
    }
}
