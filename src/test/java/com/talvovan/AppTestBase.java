package com.talvovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talvovan.db.SpHelper;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.service.CodeService;
import com.talvovan.service.OrderService;
import com.talvovan.service.UserService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Base of the app's tests: one in-process stub server per JVM, the app's host ("app.host") pointed at it
 * before each test's Application is created, and helpers to wait for background work and to log in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    /** The mobile of the server's seeded trainee (seed.json "trainee"). */
    protected static final String TRAINEE = "13900000001";

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("app.host", server.url());
    }

    /**
     * The login and the services' listener lists are static and outlive each test's Application: start logged
     * out, with no screen of an earlier test still listening.
     */
    @Before
    public void forgetLogin() throws Exception {
        Field user = SpHelper.class.getDeclaredField("userBean");
        user.setAccessible(true);
        user.set(null, null);
        for (Class<?> service : new Class<?>[]{UserService.class, OrderService.class}) {
            for (Field f : service.getDeclaredFields()) {
                if (List.class.isAssignableFrom(f.getType()) && Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    ((List<?>) f.get(null)).clear();
                }
            }
        }
    }

    /**
     * Runs the main looper (and its clock, in step with real time) until done holds or timeoutMs passes.
     *
     * @return whether done holds
     */
    protected static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return done.getAsBoolean();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The screens post their toasts to the main thread. */
    protected static void assertToast(String text) {
        assertTrue(idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Waits for the activity that from starts (on any thread), which must be of class next, and builds it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> next) {
        assertTrue(idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 5000));
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(next, i).setup().get();
    }

    /**
     * Logs mobile in as the login screen does: send a code, read it from the server's SMS log, code login,
     * then load the user's profile.
     *
     * @return the sign
     */
    protected static String login(String mobile) throws ApiException {
        new CodeService().sendCode(mobile);
        UserService.getDefault().userCodeLogin(mobile, server.smsCode(mobile), null, null);
        String sign = SpHelper.getDefault().getLoginUserBean().getSign();
        ApiManager.getDefault().userMyPageInfo(sign);
        return sign;
    }
}
