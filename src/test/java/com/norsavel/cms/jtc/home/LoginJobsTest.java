/*
 * JUnit tests, run by AppTestRunner, that drive LoginActivity, ChangePassordActivty and
 * MainActivity against StubServer. They check which screens get started, the toast texts, the
 * login bean saved on the device and the password hash held in the server's users table. Some
 * tests begin with nothing saved and use the launcher intent; others call TestSupport.signIn first
 * and then startHome. The helpers type into the form fields and click buttons. Because each answer
 * arrives later, awaitStarted and await poll until the outcome shows.
 */
package com.norsavel.cms.jtc.home;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.home.HomeScreens.launcherIntent;
import static com.norsavel.cms.jtc.home.HomeScreens.savedLogin;
import static com.norsavel.cms.jtc.home.HomeScreens.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.home.activity.ChangePassordActivty;
import com.norsavel.cms.jtc.home.activity.LoginActivity;
import com.norsavel.cms.jtc.home.activity.MainActivity;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.lib_commons.utils.MD5Crypto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** H1 (log in), H6 (change the password, log in with the new one), H12 (log out). */
@RunWith(AppTestRunner.class)
public class LoginJobsTest {
    /**
     * Set before each test from TestSupport.server(); used to read the users rows and to check
     * tokens.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /**
     * The stored password_md5 of the first users row with that user_id, or null when there is
     * none.
     */
    private String passwordMd5(String uid) {
        return server.store().rows("users").stream().filter(u -> uid.equals(u.get("user_id")))
                .map(u -> (String) u.get("password_md5")).findFirst().orElse(null);
    }

    private static LoginActivity startLogin(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Types the phone and password and taps "Log in". */
    private static void logIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // The click runs the form's checks at once; a server answer, if one is requested, comes
        // later, so callers wait for its effect.
        login.findViewById(R.id.bt_login).performClick();
    }

    /** Types the old password and the new one twice, and taps the change button. */
    private static void changePassword(ChangePassordActivty change, String old, String password) {
        ((EditText) change.findViewById(R.id.old_password)).setText(old);
        ((EditText) change.findViewById(R.id.new_password)).setText(password);
        ((EditText) change.findViewById(R.id.edit_change_password)).setText(password);
        // The confirmation field gets the same text as the new password.
        change.findViewById(R.id.change_password_btn).performClick();
    }

    /** Waits until the app starts this screen and returns its intent (earlier started screens are passed over). */
    private static Intent awaitStarted(LoginActivity login, Class<?> screen) throws InterruptedException {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] found = new Intent[1];
        await(() -> {
            // Each getNextStartedActivity call takes an intent off the queue, so screens started
            // earlier are consumed and skipped. An empty queue returns false and await polls
            // again.
            for (Intent next; (next = shadowOf(login).getNextStartedActivity()) != null; ) {
                // Intents without a component are passed over before the class name is compared.
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void logInOpensTheHomeScreenAndTheNextStartSkipsTheLogin() throws Exception {
        // A fresh login screen with no saved login keeps its form open instead of finishing.
        LoginActivity login = startLogin(launcherIntent());
        assertFalse("nothing saved yet: the form shows", login.isFinishing());
        logIn(login, "91001001", "pw1001");
        awaitStarted(login, MainActivity.class);
        // Having started MainActivity, the login screen closes itself.
        assertTrue(login.isFinishing());
        LoginBean saved = savedLogin();
        assertEquals("1001", saved.getUid());
        assertEquals("Alice Chan", saved.getUserName());
        assertTrue(saved.isSuccess());
        // The token saved on the device must be one the server's store accepts for user 1001.
        assertTrue("the saved token is the server's", server.store().tokenValid("1001", saved.getToken()));

        // the next start goes straight on to the home screen
        LoginActivity again = startLogin(launcherIntent());
        // The login saved by the first start makes this second launch finish at once and queue
        // MainActivity.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = startLogin(launcherIntent());
        logIn(login, "91001001", "pw9999");
        // The login screen shows the server's rejection message as a toast.
        await(() -> "Wrong phone number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // A failed login saves nothing.
        assertNull(savedLogin());
    }

    @Test
    public void anEmptyFieldIsRefused() throws Exception {
        LoginActivity login = startLogin(launcherIntent());
        logIn(login, "", "pw1001");
        // The empty phone number is refused with the app's own string, before any request.
        assertEquals(login.getString(R.string.the_phone_number_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        logIn(login, "91001001", "  ");
        // A password of two spaces gets the empty-password message as well.
        assertEquals(login.getString(R.string.the_password_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        // The pause and idle give any request that was sent time to come back and post its result.
        // Then no started screen and no saved login show that nothing went through.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull("nothing was sent", shadowOf(login).getNextStartedActivity());
        assertNull(savedLogin());
    }

    @Test
    public void changeThePasswordThenLogInWithTheNewOne() throws Exception {
        // Saves a login for user 1001 so the home screen starts signed in.
        TestSupport.signIn("1001", "C01");
        MainActivity home = startHome();
        home.findViewById(R.id.rb_my).performClick();
        home.findViewById(R.id.tv_xiugaimima).performClick();
        // The password screen is started for a result; clearing the queue afterwards leaves no
        // stale intents on home.
        Intent changeIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).clearNextStartedActivities();
        assertEquals(ChangePassordActivty.class.getName(), changeIntent.getComponent().getClassName());

        ChangePassordActivty change = Robolectric.buildActivity(ChangePassordActivty.class, changeIntent).setup().get();
        changePassword(change, "pw1001", "new1001");
        // The change screen finishing marks success, and the server then holds the MD5 of the new
        // password.
        await(change::isFinishing);
        assertEquals(MD5Crypto.md5("new1001"), passwordMd5("1001"));

        // the login screen it opens shows the form, though the old login was saved
        Intent loginIntent = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        LoginActivity login = startLogin(loginIntent);
        // The saved login is still there, yet the login screen opened from the change screen keeps
        // its form.
        assertFalse(login.isFinishing());
        logIn(login, "91001001", "pw1001");
        // The old password is now refused by the server.
        await(() -> "Wrong phone number or password".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, "91001001", "new1001");
        awaitStarted(login, MainActivity.class);
        // Logging in again closes the home screen that was open before the change.
        assertTrue("the old home screen is closed", home.isFinishing());
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessage() throws Exception {
        TestSupport.signIn("1001", "C01");
        ChangePassordActivty change = Robolectric.buildActivity(ChangePassordActivty.class).setup().get();
        changePassword(change, "pw9999", "new1001");
        // The server rejects the old password, so the screen stays open and the stored hash is
        // unchanged.
        await(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertEquals(MD5Crypto.md5("pw1001"), passwordMd5("1001"));
    }

    @Test
    public void aTooShortNewPasswordIsRefusedBeforeItIsSent() throws Exception {
        TestSupport.signIn("1001", "C01");
        ChangePassordActivty change = Robolectric.buildActivity(ChangePassordActivty.class).setup().get();
        changePassword(change, "pw1001", "new1");
        // "new1" is refused by the app's length check, before anything is sent.
        assertEquals(change.getString(R.string.the_password_must_be_bits), ShadowToast.getTextOfLatestToast());
        // Waiting for any outstanding answers means a request that had been sent would have
        // changed the hash before the check.
        TestSupport.awaitAnswers();
        assertFalse(change.isFinishing());
        assertEquals(MD5Crypto.md5("pw1001"), passwordMd5("1001"));
    }

    @Test
    public void logOutMarksTheSavedLoginAndShowsTheLoginScreen() throws Exception {
        TestSupport.signIn("1001", "C01");
        MainActivity home = startHome();
        home.findViewById(R.id.rb_my).performClick();
        home.findViewById(R.id.bt_exit).performClick();
        // Logging out keeps the saved login bean but marks it unsuccessful; the home screen
        // finishes and queues the login screen.
        assertFalse(savedLogin().isSuccess());
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // started again, the app asks for the login
        LoginActivity login = startLogin(launcherIntent());
        // With that mark, a launcher start shows the form and starts no other screen.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
