package com.norsavel.cms.jtc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.home.activity.AboutActivity;
import com.norsavel.cms.jtc.home.activity.MainActivity;
import com.norsavel.cms.jtc.home.activity.PermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** H8–H11: the "my" page's update check, about screen, install-permission screen and the other app. */
@RunWith(AppTestRunner.class)
public class SettingsJobsTest {

    /** The home screen, signed in, on its "my" page. */
    private static MainActivity myPage() throws Exception {
        TestSupport.server();
        TestSupport.signIn("1001", "C01");
        MainActivity home = HomeScreens.startHome();
        home.findViewById(R.id.rb_my).performClick();
        return home;
    }

    @Test
    public void checkForUpdatesOpensGooglePlay() throws Exception {
        MainActivity home = myPage();
        var packageManager = shadowOf(home.getPackageManager());

        // no Play Store on the phone
        home.findViewById(R.id.tv_jianchagengxin).performClick();
        assertEquals("Please download Google Play", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // the Play Store is there, but nothing takes market: links: the store's web page
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        packageManager.installPackage(play);
        home.findViewById(R.id.tv_jianchagengxin).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.norsavel.cms.jtc", web.getDataString());

        // the Play Store takes market: links
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        packageManager.addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        packageManager.addIntentFilterForActivity(store, market);
        home.findViewById(R.id.tv_jianchagengxin).performClick();
        assertEquals("market://details?id=com.norsavel.cms.jtc", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void theOtherAppOpensOrAMessageSaysItIsMissing() throws Exception {
        MainActivity home = myPage();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.tv_to_cms).performClick();
        assertEquals("请下载CMS-Shell App", ShadowToast.getTextOfLatestToast());

        ComponentName shell = new ComponentName("com.tbow.oa1", "com.norsavel.cms.home.activity.LoginActivity");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(shell);
        home.findViewById(R.id.tv_to_cms).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(shell, opened.getComponent());
        assertEquals(101, opened.getFlags());
        assertEquals("数据1", opened.getStringExtra("data"));
    }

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
