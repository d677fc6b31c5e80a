/*
 * Helps the tests drive the AI screens. It saves the signed-in user's project, builds each screen
 * with the intent a tile would send, and lays out RecyclerViews so their rows can be read and
 * tapped. It also pages a date dialog to a month and taps a day by its position, and calls the
 * server directly over HttpURLConnection. rows() idles the main looper and lays the list out on
 * every call, so column() and choose() always see the adapter's current items. pickDate and choose
 * expect the dialog to be opened by the caller's tap first.
 */
package com.norsavel.cms.jtc.f_cctvai;

import static com.norsavel.cms.jtc.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.home.bean.ProjectInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.utils.calendarselection.MonthDateView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The AI screens as the tests drive them: the project chosen on home, rows, dates and pictures. */
public final class AivaScreens {
    /**
     * The same name goes into the saved project record and the intent extra, and the tests compare
     * tv_project_name against it.
     */
    static final String PROJECT = "Tsuen Wan Residential Tower";

    private AivaScreens() {}

    /** Signs in as Alice (1001) with P001 (B001 for the AI service) chosen on home, as MainActivity saves it. */
    static void signInWithProject() throws Exception {
        // Signs in first, then stores the project under "project_info" as a string made by
        // Utils.objectToString.
        TestSupport.signIn("1001", "C01");
        ProjectInfoBean project = new ProjectInfoBean();
        project.setProject_id("P001");
        project.setProject_name(PROJECT);
        project.setCompany_id("C01");
        project.setComp_type("01");
        // The AI service id, distinct from project_id. intent() sends this value, not P001.
        project.setBes_project_id("B001");
        Preference.saveSysparamsToSp("project_info", Utils.objectToString(project));
    }

    /** The intent a tile or list builds: the screen with the AI project id and the project name. */
    static Intent intent(Class<? extends Activity> screen) {
        // The projectId extra is the AI id B001 set in signInWithProject. Callers can override it
        // with putExtra.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("projectId", "B001")
                .putExtra("projectName", PROJECT);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so requests made
        // on creation have been sent on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the activity started last, with that intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the activity started after it. If no activity was started, the intent is null
        // and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** The laid-out item views of a list, in adapter order. */
    static List<View> rows(RecyclerView list) {
        // Idles first so posted adapter updates are applied. The 20000-pixel height lets every
        // item be laid out and get a holder. Positions without a holder are skipped.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Header rows the adapter supplies stay in the result, so callers' expected lists
            // include them.
            if (holder != null && holder.getItemViewType() != BaseQuickAdapter.LOADING_VIEW) { // not the load-more footer
                rows.add(holder.itemView);
            }
        }
        return rows;
    }

    /** One text of every row. */
    static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        // A row without that id yields null, so column() then holds a null entry.
        return view == null ? null : view.getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The dialog shown last, once it is there. */
    static Dialog latestDialog() throws InterruptedException {
        // Polls until the dialog is both created and showing, because it can appear after a posted
        // step.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a day ("yyyy-MM-dd") on the calendar of the date dialog that is open. */
    public static void pickDate(String date) throws Exception {
        Dialog dialog = latestDialog();
        MonthDateView calendar = dialog.findViewById(R.id.monthDateView);
        Calendar wanted = Calendar.getInstance();
        // Parsing and the month label use Locale.ENGLISH, so the comparison with date_text matches
        // only an English "MMMM yyyy" label.
        wanted.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date));
        String month = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(wanted.getTime());
        TextView shown = dialog.findViewById(R.id.date_text);
        // The shown month parses to its 1st. It is after the wanted date only when that date lies
        // in an earlier month, so left pages back and right pages forward. The loop stops at 240
        // clicks, 20 years of months, and the assertEquals below fails if the month was not
        // reached.
        for (int i = 0; i < 240 && !month.equals(shown.getText().toString()); i++) {
            Calendar showing = Calendar.getInstance();
            showing.setTime(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).parse(shown.getText().toString()));
            dialog.findViewById(showing.after(wanted) ? R.id.iv_left : R.id.iv_right).performClick();
        }
        assertEquals(month, shown.getText().toString());
        // Measured, laid out and drawn at 700×700, so the calendar has a size and has drawn once
        // before it is touched. The 100-pixel cell assumes that width.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 700, 700);
        calendar.draw(new Canvas(Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888)));
        Calendar first = (Calendar) wanted.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts Sunday as 1, so columns run from Sunday. If the 1st is a Tuesday (3)
        // and the day is 10, then index = 2+9 = 11, which is column 4 of week row 1, giving a tap
        // at x = 450 and y = 250. The +1.5 leaves one cell-high band above the first week.
        int index = first.get(Calendar.DAY_OF_WEEK) - 1 + wanted.get(Calendar.DAY_OF_MONTH) - 1;
        float cell = 100f;
        tap(calendar, cell * (index % 7 + 0.5f), cell * (index / 7 + 1.5f));
        // Runs what the tap posted, so the field shows the picked date when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up follows down at the same point 10 ms later, which gives a tap and no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The stand-in answers the picture's address with a PNG. */
    static void assertPicture(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The URL is the failure message, so a failing check names the address.
            assertEquals(url, 200, connection.getResponseCode());
            assertEquals(url, "image/png", connection.getContentType());
        } finally {
            connection.disconnect();
        }
    }

    /** The stand-in serves the file at that address. */
    static void assertServed(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            assertEquals(url, 200, connection.getResponseCode());
        } finally {
            connection.disconnect();
        }
    }

    /** Sends a command to the AI service as another phone would; the answer's text. */
    static String post(String cmd, String json) throws Exception {
        // Calls the AI service's base URL with the command appended. setDoOutput(true) with a
        // written body makes HttpURLConnection send a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(NetApi.BaseApiUrl_BES + cmd).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // Only a body containing "errno":0 passes, and the whole answer is the failure
            // message.
            assertTrue(answer, answer.contains("\"errno\":0"));
            return answer;
        } finally {
            connection.disconnect();
        }
    }

    /** A small picture on the device, as the album hands it back. */
    static String photoOnDevice(String name) throws Exception {
        // Writes to the cache directory under the caller's name, so the same name overwrites the
        // earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 40×30 bitmap filled with one colour, saved as JPEG at quality 80. The assert fails if
        // compress reports failure.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out));
        }
        return file.getAbsolutePath();
    }

    /** The list (rv_list) of the activity's page of that class. */
    static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> page) {
        // Returns the first shown fragment of that class, or fails if none is attached.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.rv_list);
            }
        }
        throw new AssertionError(page.getSimpleName() + " is not shown");
    }

    /** Picks the row of a list dialog that shows this name. */
    static void choose(String name) throws InterruptedException {
        // Finds the rows by their text, then clicks rl_content inside the row rather than the row
        // view itself. The first matching name wins.
        RecyclerView options = latestDialog().findViewById(R.id.rv_list);
        for (View row : rows(options)) {
            if (name.equals(text(row, R.id.tv_name))) {
                row.findViewById(R.id.rl_content).performClick();
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }
}
