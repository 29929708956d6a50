package com.solnenor.hylobatidae;

import android.app.Activity;
import android.content.Intent;

import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.bean.entity.UserInfo;
import com.solnenor.hylobatidae.stubserver.StubServer;
import com.solnenor.hylobatidae.utils.json.AppPreferences;
import com.solnenor.hylobatidae.utils.json.GsonHelper;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Common ground of the screen tests: the backend stand-in started in-process on 127.0.0.1, the app's
 * host settings pointed at it, a location fix in 上海, and a bounded wait for the app's async HTTP calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;
    /** Screens opened with {@link #open}, destroyed after each test (they sit on EventBus). */
    protected final Map<Activity, ActivityController<?>> opened = new LinkedHashMap<>();

    @Before
    public void startServer() throws Exception {
        freshEventBus();
        server = StubServer.start(0);
        System.setProperty("api.host", server.url());
        System.setProperty("weather.host", server.url());
        System.setProperty("baidu.location.lat", "31.2372");
        System.setProperty("baidu.location.lng", "121.4822");
    }

    @After
    public void stopServer() throws Exception {
        for (ActivityController<?> controller : opened.values()) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        freshEventBus();
        server.stop();
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
        System.clearProperty("baidu.location.city");
    }

    /**
     * Screens of earlier tests stay registered on the default EventBus (nothing destroys them); a fresh bus
     * keeps them from answering this test's events with stale settings.
     */
    private static void freshEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.put(controller.get(), controller);
        return controller.get();
    }

    /** Opens the screen the app just started from {@code from}, with the Intent it used. */
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    protected AppPreferences prefs() {
        return MApplication.getDataStore();
    }

    /** Seeds a user on the server and stores it as the logged-in user, as a password login does. */
    protected String loginAs(String phone, String password) {
        String uuid = server.createUser(phone, password);
        UserInfo info = GsonHelper.fromJson(server.userInfoJson(uuid), UserInfo.class);
        prefs().setLogin(true);
        prefs().saveUserInfo(info);
        return uuid;
    }

    /** Runs the main looper until the condition holds (loopj answers on its own threads), for at most 10 s. */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met within 10 s");
    }
}
