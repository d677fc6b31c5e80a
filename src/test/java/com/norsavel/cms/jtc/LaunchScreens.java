/*
 * Drives the app under Robolectric from its launcher entry through a login to the home screen,
 * drawing the window into a PNG after each step. The phone, password, output folder and server
 * address come from system properties that AppLauncher sets before running this class through
 * JUnit. Answers arrive on other threads, so waitFor polls a condition while idling the main
 * looper, and settle idles it for a fixed time. If the login ends in a toast instead of a started
 * activity, the run saves that screen and fails.
 */
package com.norsavel.cms.jtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.home.activity.LoginActivity;
import com.norsavel.cms.jtc.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

/**
 * The run behind AppLauncher (its name keeps it out of the test suite): the launcher screen, a
 * login with the given phone and password, and the home screen with its drawer and "my" page,
 * each saved as a PNG. The server is the one AppLauncher names; nothing is started here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class LaunchScreens {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, and the run stops here if the manifest's
        // launcher activity is no longer LoginActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher", launcher);
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        save(login, "1-login.png");

        ((EditText) login.findViewById(R.id.et_phone)).setText(System.getProperty("launch.phone"));
        ((EditText) login.findViewById(R.id.et_password)).setText(System.getProperty("launch.password"));
        save(login, "2-login-filled.png");
        login.findViewById(R.id.bt_login).performClick();
        // A one-element array lets the lambda hand the started intent back, since a lambda may
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        waitFor("the login's answer", () -> {
            // getNextStartedActivity removes the intent it returns, so it is kept in next[0] for
            // building MainActivity.
            next[0] = shadowOf(login).getNextStartedActivity();
            return next[0] != null || ShadowToast.getLatestToast() != null;
        });
        // No started activity means the wait ended on a toast, whose text is reported as the
        // reason.
        if (next[0] == null) {
            save(login, "3-login-refused.png");
            fail("Login refused: " + ShadowToast.getTextOfLatestToast());
        }

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        RecyclerView projects = home.findViewById(R.id.rv_left_view);
        RecyclerView grid = home.findViewById(R.id.rv_project_list);
        // The wait ends only once the left list has a row and the grid more than five, so a partly
        // filled grid is not saved.
        waitFor("the project list", () -> projects.getAdapter().getItemCount() > 0 && grid.getAdapter().getItemCount() > 5);
        settle(1500); // the answers of CMSC0112 and the banner picture
        save(home, "3-home.png");

        home.findViewById(R.id.rb_my).performClick();
        settle(300);
        save(home, "4-home-my.png");

        home.findViewById(R.id.rb_project).performClick();
        home.openDrawerToggle();
        settle(500);
        save(home, "5-home-drawer.png");
    }

    /** Runs the main looper until the condition holds (the answers come on OkHttp's threads). */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // After 15 seconds the run fails, and the message includes the cms.server address it was
        // using.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what + " (is the server stand-in running at "
                        + System.getProperty("cms.server") + "?)");
            }
            // idle runs only the tasks already due; the 20 ms sleep gives OkHttp's threads time to
            // post their answers.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Lets the main looper run for a while: late answers, images, animations. */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // idleFor also moves the looper's clock forward by 50 ms each pass, so delayed posts
            // such as animations run, which plain idle would leave waiting.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The decor view has been laid out at the size set by the Config qualifiers; a zero width
        // or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Falls back to target/screens when the class is run without AppLauncher.
        File file = new File(System.getProperty("launch.out", "target/screens"), name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
