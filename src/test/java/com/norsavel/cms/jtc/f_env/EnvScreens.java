package com.norsavel.cms.jtc.f_env;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_env.guide.EnvGuideActivity;
import com.norsavel.cms.jtc.home.bean.ProjectInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.activity.SelectAlbumActivity;
import com.norsavel.lib_commons.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The environment screens as the tests drive them: started, laid out, read back. */
final class EnvScreens {
    static final String P001 = "Tsuen Wan Residential Tower";

    private EnvScreens() {}

    /** The guide as the ENV tile opens it (ProjectFragment's extras). */
    static EnvGuideActivity guide(String projectId, String projectName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnvGuideActivity.class)
                .putExtra("projectId", projectId)
                .putExtra("projectName", projectName);
        return Robolectric.buildActivity(EnvGuideActivity.class, intent).setup().get();
    }

    /** The project chosen on the home screen, as MainActivity keeps it. */
    static void chooseProject(String projectId, String projectName) throws Exception {
        ProjectInfoBean info = new ProjectInfoBean();
        info.setProject_id(projectId);
        info.setProject_name(projectName);
        Preference.saveSysparamsToSp("project_info", Utils.objectToString(info));
    }

    /** Starts the screen that an intent names, checking that it is the one expected. */
    static <T extends Activity> T start(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen that an activity started, started in turn. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return start(started(from), screen);
    }

    /** The next intent that an activity started (null if none). */
    static Intent started(Activity from) {
        ShadowActivity.IntentForResult forResult = startedForResult(from);
        return forResult == null ? null : forResult.intent;
    }

    /**
     * The next intent that an activity started, with its request code (-1 for a plain start).
     * Robolectric keeps each start in two queues (started, started for a result): both move on.
     */
    static ShadowActivity.IntentForResult startedForResult(Activity from) {
        shadowOf(from).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** Lays the activity out on a tall screen, so that every row of its lists is bound. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        for (int pass = 0; pass < 2; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 12000);
        }
    }

    /** The laid-out views with an id under root, in layout order. */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    /** The rows of a list, laid out (a BaseQuickAdapter's: those of its data, without the load-more row). */
    static List<View> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 12000);
        List<View> rows = new ArrayList<>();
        int count = list.getAdapter() instanceof BaseQuickAdapter
                ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                rows.add(holder.itemView);
            }
        }
        return rows;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** The fragment of a class that an activity holds. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A small photo file as the camera or album would give it. */
    static String photo(String name, int color) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** The rows of a stand-in table whose field has the value. */
    static List<Map<String, Object>> where(StubServer server, String table, String field, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : server.store().rows(table)) {
            if (value.equals(row.get(field))) {
                found.add(row);
            }
        }
        return found;
    }

    /** A GET of the stand-in: the body, or null for a 404. */
    static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() == 404) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Taps a tile of the guide once its answers are in: the list screen that it asks for. */
    static Intent tile(EnvGuideActivity guide, int position) throws InterruptedException {
        TestSupport.awaitAnswers();
        RecyclerView tiles = guide.findViewById(R.id.rv_list_view);
        rows(tiles).get(position).findViewById(R.id.ll_content).performClick();
        return started(guide);
    }

    /** Picks a month in the month picker (the year and month wheels) that is open. */
    static void pickMonth(int year, int month) {
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View wheels = picker.findViewById(android.R.id.content);
        ((NumberPicker) wheels.findViewWithTag("year")).setValue(year);
        ((NumberPicker) wheels.findViewWithTag("month")).setValue(month);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the entry of that name in the list dialog (list_dialog_rv) that is open. */
    static void pickFromList(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (View row : rows(dialog.findViewById(com.norsavel.lib_commons.R.id.rv_list))) {
            if (name.equals(text(row, R.id.tv_name))) {
                row.findViewById(R.id.rl_content).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + name + " in the list");
    }

    /** Picks photos in the album that a screen opened for a result, as the album hands them back. */
    static void pickFromAlbum(Activity screen, String... paths) {
        ShadowActivity.IntentForResult album = startedForResult(screen);
        assertEquals(SelectAlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(SelectAlbumActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(paths))));
    }

    /** Taps "choose from the album" in the camera-or-album dialog that is open. */
    static void chooseAlbum() {
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_photo_selection);
        shadowOf(choices).performItemClick(1);
    }

    /** A file that the stand-in serves at /getfile under an uploaded or seeded name ("/NAME"). */
    static byte[] served(String name) throws Exception {
        return fetch(NetApi.IMG_SHOW_URL + name);
    }
}
