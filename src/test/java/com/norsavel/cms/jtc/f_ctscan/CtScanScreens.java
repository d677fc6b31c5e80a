package com.norsavel.cms.jtc.f_ctscan;

import static com.norsavel.cms.jtc.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.home.activity.MainActivity;
import com.norsavel.cms.jtc.view.NumMessageLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The CT scan screens as the tests drive them: started from their callers, dates picked, files fetched. */
final class CtScanScreens {
    static final String PROJECT = "Tsuen Wan Residential Tower";

    private CtScanScreens() {}

    /** The intent the screens of the module pass on: the project's id and name. */
    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("projectId", "P001").putExtra("projectName", PROJECT);
    }

    static <A extends Activity> A start(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The home screen, signed in, once its function grid is there. */
    static MainActivity startHome() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.ACCESS_MEDIA_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> tile(home, "CTC") != null);
        return home;
    }

    /** The grid's tile of a function code, or null while the grid is not there. */
    static NumMessageLayout tile(MainActivity home, String code) {
        RecyclerView grid = home.findViewById(R.id.rv_project_list);
        if (grid == null || grid.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            NumMessageLayout tile = com.norsavel.cms.jtc.f_checklist.ChecklistScreens.row(grid, i).findViewById(R.id.nml);
            if (tile != null && code.equals(tile.getTag())) {
                return tile;
            }
        }
        return null;
    }

    /** A tile's badge: its count, or null while hidden. */
    static String badge(NumMessageLayout tile) {
        TextView badge = (TextView) ((ViewGroup) tile.getChildAt(0)).getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    /** A tile's name. */
    static String name(NumMessageLayout tile) {
        return ((TextView) tile.getChildAt(1)).getText().toString();
    }

    /** What the stand-in answers at url: its bytes, after checking the status and content type. */
    static byte[] served(String url, String type) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            assertEquals(url, 200, connection.getResponseCode());
            assertEquals(url, type, connection.getContentType());
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }
}
