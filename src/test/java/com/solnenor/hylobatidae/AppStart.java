/*
 * Launches the app under Robolectric against a local StubServer, then prints what the final screen
 * shows. The host properties are pointed at the server, and the manifest's launch intent is built
 * into an activity. Each screen that the current one starts by itself is followed, for at most
 * five screens. The visible view tree of the last one is then printed. The server is stopped in
 * the finally block even when a screen fails.
 */
package com.solnenor.hylobatidae;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnenor.hylobatidae.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: starts the backend stand-in on 127.0.0.1 (port from -Dstub.port, else a free one),
 * points the app's host settings at it, opens the manifest's LAUNCHER activity as Android would, follows the screens
 * the app opens by itself, and prints what the screen it reaches shows. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0, used when -Dstub.port is unset, lets the server choose any free port.
        StubServer server = StubServer.start(Integer.parseInt(System.getProperty("stub.port", "0")));
        System.setProperty("api.host", server.url());
        System.setProperty("weather.host", server.url());
        // A coordinate given on the command line wins; otherwise the fix defaults to the Shanghai
        // point used by the other tests.
        System.setProperty("baidu.location.lat", System.getProperty("baidu.location.lat", "31.2372"));
        System.setProperty("baidu.location.lng", System.getProperty("baidu.location.lng", "121.4822"));
        try {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            Activity activity = null;
            // The loop ends when a screen starts nothing (null intent) or after five screens,
            // which bounds a chain of screens that keep opening one another.
            for (int hop = 0; intent != null && hop < 5; hop++) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(screen, intent).setup().get();
                System.out.println("== opened " + screen.getSimpleName());
                // 40 rounds advance the main looper by 4 s of simulated time per screen. The 50 ms
                // real sleeps (2 s in all) give HTTP replies on background threads time to post
                // back.
                for (int i = 0; i < 40; i++) {
                    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(50);
                }
                // This takes the next activity the screen started, or null, which ends the loop.
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("== the screen shows (" + activity.getClass().getSimpleName() + "):");
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // Only ids in the app's own 0x7f resource package are resolved to entry names. Unset ids
        // (-1) and framework ids are shown only by their text, if any.
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            String name = view.getResources().getResourceEntryName(view.getId());
            System.out.println("  " + name + " (" + view.getClass().getSimpleName() + ")" + (text.isEmpty() ? "" : ": " + text));
        } else if (!text.isEmpty()) {
            System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
