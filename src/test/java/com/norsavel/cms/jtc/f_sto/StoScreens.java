package com.norsavel.cms.jtc.f_sto;

import static com.norsavel.cms.jtc.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_sto.activity.STOListActivity;
import com.norsavel.cms.jtc.home.bean.ProjectInfoBean;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.activity.SelectAlbumActivity;
import com.norsavel.lib_commons.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The STO screens as the tests drive them: started, their rows read back and tapped. */
final class StoScreens {
    static final String PROJECT = "P001";
    static final String PROJECT_NAME = "Tsuen Wan Residential Tower";

    private StoScreens() {}

    /** Fresh tables; uid signed in with P001 chosen on home, as the STO tile finds it. */
    static StubServer signedIn(String uid, String companyId) throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.signIn(uid, companyId);
        ProjectInfoBean project = new ProjectInfoBean();
        project.setProject_id(PROJECT);
        project.setProject_name(PROJECT_NAME);
        Preference.saveSysparamsToSp("project_info", Utils.objectToString(project));
        return server;
    }

    /** Signs another user in, as after a logout and login on the same phone. */
    static void switchUser(String uid, String companyId) throws Exception {
        TestSupport.signIn(uid, companyId);
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("projectId", PROJECT)
                .putExtra("projectName", PROJECT_NAME);
    }

    /** Starts the screen its caller asked for (the intent the caller built). */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen a screen started, started in turn. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + next);
        }
        return start(screen, next);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The rows of a list's data (a BaseQuickAdapter's load-more footer is not one). */
    static int count(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (adapter instanceof BaseQuickAdapter) {
            return ((BaseQuickAdapter<?, ?>) adapter).getData().size();
        }
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The row at a position, laid out on screen (scrolled to), so that its taps reach the adapter. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth() > 0 ? list.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + list.getMeasuredHeight());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                return holder.itemView;
            }
        }
        throw new AssertionError("row " + position + " of " + count(list) + " is not laid out");
    }

    /** One text view of each row, in order. */
    static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            View view = row(list, i).findViewById(id);
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The list in the latest dialog (a picker of list_dialog_rv / list_dialog2). */
    static RecyclerView dialogList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(com.norsavel.lib_commons.R.id.rv_list);
    }

    /** Taps the row of the latest dialog's list whose text view shows the text. */
    static void pick(int textId, int clickId, String text) {
        RecyclerView list = dialogList();
        for (int i = 0; i < count(list); i++) {
            View row = row(list, i);
            if (text.equals(text(row, textId))) {
                row.findViewById(clickId).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(text + " is not in the dialog: " + column(list, textId));
    }

    /** Sets the latest date picker's wheels (year, month, ...) and confirms it. */
    static void pickDate(Map<String, Integer> wheels) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        for (Map.Entry<String, Integer> wheel : wheels.entrySet()) {
            ((NumberPicker) root.findViewWithTag(wheel.getKey())).setValue(wheel.getValue());
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pickMonth(int year, int month) {
        pickDate(Map.of("year", year, "month", month));
    }

    /** The stand-in's rows of a table whose field has the value. */
    static List<Map<String, Object>> rows(StubServer server, String table, String field, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : server.store().rows(table)) {
            if (value.equals(row.get(field))) {
                found.add(row);
            }
        }
        return found;
    }

    static Map<String, Object> check(StubServer server, String chklId) {
        return rows(server, "sto_records", "chkl_id", chklId).get(0);
    }

    /** A photo in the app's cache folder, as the album picker hands it back. */
    static String photoOnDevice(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getAbsolutePath();
    }

    /** Taps the photo grid's add tile, chooses the album and hands back one photo from it. */
    static void pickPhoto(Activity screen, RecyclerView grid, String name) throws Exception {
        row(grid, count(grid) - 1).findViewById(R.id.iv_add_photo).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_photo_selection);
        shadowOf(choices).performItemClick(1);
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        if (!SelectAlbumActivity.class.getName().equals(album.getComponent().getClassName())) {
            throw new AssertionError("the album did not open: " + album);
        }
        ArrayList<String> picked = new ArrayList<>(List.of(photoOnDevice(name)));
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
    }

    /** The bytes a URL serves (errno-free 200 answers only). */
    static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new AssertionError(url + " answered " + connection.getResponseCode());
            }
            return connection.getInputStream().readAllBytes();
        } finally {
            connection.disconnect();
        }
    }

    /** Waits until the answers were handled and no loading dialog shows. */
    static void settle() throws InterruptedException {
        TestSupport.awaitAnswers();
        await(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.tipTextView) != null));
    }

    /** The screen comes back to the front (its onPause and onResume run), as after the next one closed. */
    static void backTo(Activity screen) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnResume(screen);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void awaitRows(RecyclerView list, int rows) throws InterruptedException {
        await(() -> count(list) == rows);
    }

    /** The list of the screen's tab (page) of that class. */
    static RecyclerView tab(STOListActivity screen, Class<? extends Fragment> page) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.requireView().findViewById(com.norsavel.lib_commons.R.id.rv_list);
            }
        }
        throw new AssertionError(page.getSimpleName() + " is not there");
    }
}
