package com.norsavel.cms.jtc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norsavel.cms.jtc.api.BaseApi;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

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

    /**
     * Runs the main looper until every request that the app has sent through its shared clients
     * (OkHttpUtils' and BaseApi's) has been answered and the answer handed to the screen, answers
     * that send further requests included. For an answer that changes nothing that shows (a list
     * that the next dialog reads, the same rows again): as a person waits for the loading to end
     * before the next tap, since two answers that cross may land in either order.
     */
    public static void awaitAnswers() throws InterruptedException {
        for (int round = 0; round < 20; round++) {
            await(TestSupport::answered);
            shadowOf(Looper.getMainLooper()).idle();
            if (answered()) {
                return;
            }
        }
        fail("the screen keeps sending requests");
    }

    /**
     * Run after each test (AppTestRunner): the requests that its screens still have out are
     * answered and handled within it, so that no answer of one test reaches the next one's
     * screens (a login dialog for a token that the next test's reset dropped, a toast).
     */
    public static void finishAnswers() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        do {
            boolean answered = answered();
            shadowOf(Looper.getMainLooper()).idle();
            if (answered && answered()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** No request of the app's shared clients is out or waiting to be handed on. */
    private static boolean answered() {
        Dispatcher okHttpUtils = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        Dispatcher baseApi = baseApiClient().dispatcher();
        return okHttpUtils.runningCallsCount() + okHttpUtils.queuedCallsCount()
                + baseApi.runningCallsCount() + baseApi.queuedCallsCount() == 0;
    }

    /** BaseApi's one client (a private constant of the app's). */
    private static OkHttpClient baseApiClient() {
        try {
            Field client = BaseApi.class.getDeclaredField("client");
            client.setAccessible(true);
            return (OkHttpClient) client.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
