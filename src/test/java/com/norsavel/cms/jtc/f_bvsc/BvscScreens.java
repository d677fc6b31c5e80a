package com.norsavel.cms.jtc.f_bvsc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_observation.activity.ObsApplyAddPersonActivity;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.lib_commons.activity.SelectAlbumActivity;
import com.norsavel.lib_commons.activity.UseCameraActivity;
import com.norsavel.lib_commons.utils.calendarselection.MonthDateView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The BVSC screens as the tests drive them: started, their lists read, their pickers used. */
final class BvscScreens {
    static final String PROJECT_NAME = "Tsuen Wan Residential Tower";

    private BvscScreens() {}

    /** The intent the BVSC screens hand on: projectName and projectId, plus the extras given. */
    static Intent intent(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("projectName", PROJECT_NAME)
                .putExtra("projectId", "P001");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that intent names, as the app would after startActivity. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Intent intent, Class<T> expected) {
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but was " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits for the next screen the activity starts (after a server answer) and gives its intent. */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        TestSupport.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The laid-out row at an adapter position (header rows count). */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = laidOutRow(list, position);
        if (row == null) {
            throw new AssertionError("no row at " + position);
        }
        return row;
    }

    /** The row at a position as the list is now (laid out when it has to be), or null. */
    private static View laidOutRow(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null || list.isLayoutRequested()) {
            layOut(list);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder == null ? null : holder.itemView;
    }

    /**
     * Lays the list out tall enough for every row, as the next frame would (the main looper's
     * clock does not move on its own, so frames do not come by themselves). A load-more row
     * that shows asks for the next page.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /**
     * The text of view id in each row that has it (headers and the load-more row have not), read
     * at one moment: the main looper does not run in between.
     */
    static List<String> texts(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        if (list == null) {
            return texts;
        }
        layOut(list);
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View row = laidOutRow(list, i);
            if (row == null) {
                return new ArrayList<>();   // the list is changing: read it again later
            }
            TextView view = row.findViewById(id);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** Clicks view id in the row whose view textId shows text. */
    static void clickIn(RecyclerView list, int textId, String text, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        int count = list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View row = laidOutRow(list, i);
            TextView view = row == null ? null : row.findViewById(textId);
            if (view != null && view.getText().toString().equals(text)) {
                row.findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError(text + " is not listed");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The fragment of that class, once the screen holds it (some are made after an answer). */
    static <F extends Fragment> F awaitFragment(FragmentActivity activity, Class<F> type) throws InterruptedException {
        TestSupport.await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return fragment(activity, type);
    }

    /** The fragment of that class that the screen holds. */
    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The view id of the dialog shown last among those still showing that have it, or null. */
    @SuppressWarnings("unchecked")
    static <T extends View> T inDialog(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }

    /** The dialog of that class shown last that still shows, or null. */
    static <D extends Dialog> D showing(Class<D> type) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /** Taps the choice that shows text in the open list dialog (list_dialog), once it is there. */
    static void chooseInList(String text) throws InterruptedException {
        ListView list = inDialog(R.id.dialog_list);
        int[] at = {-1};
        TestSupport.await(() -> {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, list);
                if (text.equals(((TextView) item.findViewById(R.id.tv_name)).getText().toString())) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
    }

    /** The number of photos (not the "add" cell) in a photo grid. */
    static int photos(RecyclerView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        int count = 0;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View row = laidOutRow(grid, i);
            if (row != null && row.findViewById(R.id.iv_photo) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Adds a photo to a photo grid through its "add" cell: choice 0 the camera, 1 the album. The
     * camera or album screen that host starts answers as the device would, with the photo.
     */
    static void addPhoto(Activity host, RecyclerView grid, int choice, File photo) throws InterruptedException {
        int before = photos(grid);
        row(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.iv_add_photo).performClick();
        ListView choices = inDialog(R.id.lv_photo_selection);
        choices.performItemClick(choices.getAdapter().getView(choice, null, choices), choice, choice);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        if (choice == 0) {
            assertEquals(UseCameraActivity.class.getName(), started.intent.getComponent().getClassName());
            shadowOf(host).receiveResult(started.intent, ConstantValue.takePhotoCode,
                    new Intent().putExtra(UseCameraActivity.IMAGE_PATH, photo.getAbsolutePath()));
        } else {
            assertEquals(SelectAlbumActivity.class.getName(), started.intent.getComponent().getClassName());
            shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(photo.getAbsolutePath()))));
        }
        TestSupport.await(() -> photos(grid) == before + 1);
    }

    /**
     * Picks people in the person picker (ObsApplyAddPersonActivity) that host started, and hands
     * the picker's answer back to host.
     */
    static void pickPersons(Activity host, String... names) throws InterruptedException {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ObsApplyAddPersonActivity.class.getName(), started.intent.getComponent().getClassName());
        ObsApplyAddPersonActivity picker = Robolectric.buildActivity(ObsApplyAddPersonActivity.class, started.intent).setup().get();
        ExpandableListView people = picker.findViewById(R.id.person_list);
        TestSupport.await(() -> people.getExpandableListAdapter() != null && people.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = people.getExpandableListAdapter();
        for (String name : names) {
            boolean found = false;
            for (int g = 0; g < adapter.getGroupCount() && !found; g++) {
                people.expandGroup(g);
                for (int c = 0; c < adapter.getChildrenCount(g) && !found; c++) {
                    View child = adapter.getChildView(g, c, false, null, people);
                    if (name.equals(((TextView) child.findViewById(R.id.tv_user_name)).getText().toString())) {
                        int flat = people.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                        people.performItemClick(child, flat, adapter.getChildId(g, c));
                        found = true;
                    }
                }
            }
            if (!found) {
                throw new AssertionError(name + " is not offered");
            }
        }
        picker.findViewById(R.id.btn_submit).performClick();
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Waits until every loading dialog shown has closed and the answers that closed them are on
     * the screen (a dialog closes before its answer is read).
     */
    static void awaitAnswered() throws InterruptedException {
        TestSupport.await(() -> !ShadowDialog.getShownDialogs().isEmpty()
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        TestSupport.awaitAnswers();
    }

    /**
     * Taps the choice that shows text in the open list dialog (rv_list_dialog) and waits, as a
     * person waits for the loading to end, until the list it reloads has its answer: a list that
     * two answers reach at once takes the first as the refresh and adds the second to it.
     */
    static void chooseInDialog(String text) throws InterruptedException {
        TestSupport.await(() -> texts(inDialog(R.id.rv_dialog_list), R.id.tv_name).contains(text));
        clickIn(inDialog(R.id.rv_dialog_list), R.id.tv_name, text, R.id.rl_content);
        TestSupport.awaitAnswers();
    }

    /**
     * Taps a day of the month the open calendar dialog (date_select) shows: this month, as the
     * calendar opens, unless it is moved first.
     */
    static void tapDay(int day) {
        MonthDateView calendar = inDialog(R.id.monthDateView);
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 700, 700);
        calendar.draw(new Canvas(Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888)));
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(calendar.getmSelYear(), calendar.getmSelMonth(), 1);
        int index = month.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        float cell = 700 / 7f;
        float x = cell * (index % 7 + 0.5f);
        float y = cell * (index / 7 + 1.5f);
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Today as the calendar and the server write it, "yyyy-MM-dd". */
    static String today() {
        return String.format("%tF", Calendar.getInstance());
    }

    /** A tiny PNG in the app's cache, as a photo the camera or the album gives. */
    static File photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The stand-in's row of table whose field is value (a copy), or null. */
    static Map<String, Object> stored(StubServer server, String table, String field, String value) {
        for (Map<String, Object> row : server.store().rows(table)) {
            if (value.equals(row.get(field))) {
                return row;
            }
        }
        return null;
    }

    /** The stand-in's rows of table whose field is value (copies). */
    static List<Map<String, Object>> storedAll(StubServer server, String table, String field, String value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : server.store().rows(table)) {
            if (value.equals(row.get(field))) {
                rows.add(row);
            }
        }
        return rows;
    }
}
