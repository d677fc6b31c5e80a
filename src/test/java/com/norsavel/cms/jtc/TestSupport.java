package com.norsavel.cms.jtc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.utils.Utils;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The stand-in with fresh tables, a signed-in user, and waiting for the server's answers. */
public final class TestSupport {
    private TestSupport() {}

    public static StubServer server() throws Exception {
        StubServer server = StubServer.shared();
        server.store().reset();
        return server;
    }

    /** Saves a login and the user's info as the app keeps them after signing in. */
    public static LoginBean signIn(String uid, String companyId) throws Exception {
        LoginBean login = new LoginBean();
        login.setUid(uid);
        login.setToken(StubServer.shared().store().issueToken(uid));
        login.setSuccess(true);
        UserInfoBean user = new UserInfoBean();
        user.setUser_id(uid);
        user.setCompany_id(companyId);
        Preference.saveSysparamsToSp("login_bean", Utils.objectToString(login));
        Preference.saveSysparamsToSp("userInfo", Utils.objectToString(user));
        return login;
    }

    /** Runs the main looper until the condition holds: the answers come on OkHttp's threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for the server's answer");
    }
}
