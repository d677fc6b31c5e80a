/*
 * Helpers that start the signed-in MainActivity under Robolectric, wait for it to load, and read
 * its views and saved preferences back as plain strings, maps and beans. startHome grants the
 * start-up permissions, builds the activity, then polls with await until the project drawer, the
 * function grid and the project name are all filled. drawerNames and tiles read every adapter
 * position through row, which idles the main looper and forces a layout when a position has no
 * view holder yet. projectInfo and savedLogin deserialize what Preference keeps under fixed keys.
 */
package com.norsavel.cms.jtc.home;

import static com.norsavel.cms.jtc.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.home.activity.LoginActivity;
import com.norsavel.cms.jtc.home.activity.MainActivity;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.ProjectInfoBean;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.view.NumMessageLayout;
import com.norsavel.lib_commons.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The home screens as the tests drive them: started, loaded, read back. */
public final class HomeScreens {
    private HomeScreens() {}

    /** The intent the launcher sends: LoginActivity with MAIN/LAUNCHER. */
    static Intent launcherIntent() {
        // An explicit class together with MAIN and LAUNCHER gives LoginActivity the same intent as
        // a start from the home launcher, so it runs its saved-login check.
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LoginActivity.class);
    }

    /**
     * Starts the home screen (signed in) and waits until its projects and function grid are there.
     * The permissions that it asks for at start are given first, as a user who allowed them before.
     */
    static MainActivity startHome() throws InterruptedException {
        // The grants are made before the activity is built, so the checks it makes while starting
        // up already find every permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.ACCESS_MEDIA_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist once this returns.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All three conditions must hold in the same poll; tiles and text give an empty map or
        // empty string while their views are missing, which keeps the condition false.
        await(() -> drawer(home).getAdapter().getItemCount() > 0 && !tiles(home).isEmpty()
                && !text(home, R.id.tv_project_name).isEmpty());
        return home;
    }

    static RecyclerView drawer(MainActivity home) {
        return home.findViewById(R.id.rv_left_view);
    }

    /** The names in the project drawer, in order. */
    static List<String> drawerNames(MainActivity home) {
        RecyclerView drawer = drawer(home);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            // The cast assumes every drawer row has a TextView tv_name; going through row lays out
            // positions that would otherwise have no view.
            names.add(((TextView) row(drawer, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** The laid-out row of a RecyclerView position. */
    public static View row(RecyclerView list, int position) {
        // Idling first runs pending main-looper posts such as adapter updates, so holder positions
        // match the latest data.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means the position has not been laid out. An exact 1080 by 4000 pixel
        // measure and layout binds the rows that fit in that area, and only those can then be
        // found.
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** The function tiles of the grid by their code, in order. */
    static Map<String, NumMessageLayout> tiles(MainActivity home) {
        RecyclerView grid = home.findViewById(R.id.rv_project_list);
        Map<String, NumMessageLayout> tiles = new LinkedHashMap<>();
        // While loading, the grid or its adapter may be absent; the empty map keeps startHome
        // polling instead of failing.
        if (grid == null || grid.getAdapter() == null) {
            return tiles;
        }
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            NumMessageLayout tile = row(grid, i).findViewById(R.id.nml);
            if (tile != null) {
                // Each tile is keyed by its tag cast to String, in adapter order; a repeated tag
                // keeps its first slot but holds the later tile.
                tiles.put((String) tile.getTag(), tile);
            }
        }
        return tiles;
    }

    /** A tile's badge: its count, or null while hidden. */
    static String badge(NumMessageLayout tile) {
        // The badge is taken by position: the second child of the tile's first child.
        TextView badge = (TextView) ((ViewGroup) tile.getChildAt(0)).getChildAt(1);
        // Both GONE and INVISIBLE give null.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    static String tileName(NumMessageLayout tile) {
        return ((TextView) tile.getChildAt(1)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A missing view yields an empty string, which lets await conditions poll safely.
        return view == null ? "" : view.getText().toString();
    }

    static ProjectInfoBean projectInfo() throws Exception {
        // Reads the "project_info" preference string and turns it back into an object; the cast
        // assumes that stored type.
        return (ProjectInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("project_info"));
    }

    static LoginBean savedLogin() throws Exception {
        // Same for "login_bean"; the login tests expect null here while nothing has been saved.
        return (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
    }
}
