package com.norsavel.cms.jtc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.home.activity.AboutActivity;
import com.norsavel.cms.jtc.home.activity.PermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** H9 and H10: the about screen and the install-permission screen of the "my" page. */
@RunWith(AppTestRunner.class)
public class SettingsJobsTest {

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V_2.2.103", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals(about.getString(R.string.setting_about_us),
                ((TextView) about.findViewById(com.norsavel.lib_commons.R.id.tv_title)).getText().toString());
        about.findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void installPermissionIsAskedThenGivenInTheSettings() {
        var packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.setCanRequestPackageInstalls(false);
        PermissionsActivity screen = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        View row = screen.findViewById(R.id.ll_unknown_permission);
        View check = screen.findViewById(R.id.iv_permisson_completed);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(View.GONE, check.getVisibility());

        // tapping the row asks Android; refused, the screen opens the system's setting
        row.performClick();
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(10010, request.requestCode);
        assertEquals(Manifest.permission.REQUEST_INSTALL_PACKAGES, request.requestedPermissions[0]);
        screen.onRequestPermissionsResult(10010, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(10011, settings.requestCode);

        // allowed there, the check mark shows on the way back
        packageManager.setCanRequestPackageInstalls(true);
        shadow.receiveResult(settings.intent, android.app.Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, check.getVisibility());
    }
}
