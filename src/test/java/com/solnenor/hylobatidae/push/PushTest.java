/*
 * Drives the app's push receiver the way the push SDK would, by sending an explicit broadcast
 * inside Robolectric and running the main looper until it is handled, then checks the effects. One
 * test delivers a client id and confirms that it is stored in preferences and later carried to the
 * fake server by a login. The other delivers JSON payloads and inspects the posted notifications,
 * the intents wrapped by their pending intents, and the PushMessage events seen by an EventBus
 * subscriber.
 */
package com.solnenor.hylobatidae.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.solnenor.hylobatidae.AppTestBase;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.LoginActivity;
import com.solnenor.hylobatidae.aty.MainActivity;
import com.solnenor.hylobatidae.aty.OrderDetailActivity;
import com.solnenor.hylobatidae.bean.entity.PushMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job J66: the push SDK's broadcasts reach GeTuiReceiver. */
public class PushTest extends AppTestBase {

    /** Sends the app's receiver the broadcast the push SDK sends (action code 10001 or 10002). */
    private static void broadcast(int action, String key, Object value) {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage makes the broadcast explicit to this app's package, so only this app's
        // receivers for the action are matched.
        Intent intent = new Intent("com.igexin.sdk.action.YOUR_PUSH_APPID").setPackage(app.getPackageName());
        intent.putExtra("action", action);
        // The extra's type follows the value: a String for the client id, a byte array for a
        // payload. Any other non-String value fails the cast with ClassCastException.
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else {
            intent.putExtra(key, (byte[]) value);
        }
        app.sendBroadcast(intent);
        // Robolectric queues broadcast delivery on the main looper. Idling it here runs the
        // receiver before the caller's assertions, so every helper call returns with the broadcast
        // already handled.
        ShadowLooper.idleMainLooper();
    }

    private static void message(String json) {
        // The JSON is encoded as UTF-8 bytes under action 10001. The receiver has to decode with
        // the same charset for the Chinese titles asserted below to match.
        broadcast(10001, "payload", json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void clientIdIsStoredAndSentByLogin() {
        // Action 10002 carries the client id as a String under "clientid". It is stored before the
        // login so that the login can send it.
        broadcast(10002, "clientid", "cid-4711");
        assertEquals("cid-4711", prefs().getCid());

        final String uuid = server.createUser("13800138000", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edLoginPhone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.edLoginPassword)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        // The login request completes asynchronously, so the test polls the server's user record
        // for the cid rather than asserting at once.
        waitFor(() -> server.userInfoJson(uuid).contains("\"cid\":\"cid-4711\""));
    }

    /**
     * This EventBus finds handler methods by their onEvent name prefix, so renaming
     * onEventMainThread would leave got empty. Main-thread delivery has already happened by the
     * time broadcast() returns from idling the looper.
     */
    public static class Subscriber {
        final List<PushMessage> got = new ArrayList<>();

        public void onEventMainThread(PushMessage message) {
            got.add(message);
        }
    }

    @Test
    public void notificationOpensOrderForOrderCategoriesElseHome() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Subscriber subscriber = new Subscriber();
        // Registering on the process-wide default bus before any message is sent; the finally
        // block unregisters so that a failed assertion cannot leak the subscriber into later
        // tests.
        EventBus.getDefault().register(subscriber);
        try {
            message("{\"id\":7,\"category\":5,\"title\":\"订单已接单\",\"content\":\"技师已接单\",\"orderNumber\":\"CBY001\"}");
            // The notification id is the payload's "id" field, 7 here, which is how the test finds
            // it.
            Notification order = shadowOf(manager).getNotification(7);
            assertEquals("订单已接单", shadowOf(order).getContentTitle().toString());
            assertEquals("技师已接单", shadowOf(order).getContentText().toString());
            assertTrue((order.flags & Notification.FLAG_AUTO_CANCEL) != 0);
            // getSavedIntent exposes the Intent inside the PendingIntent. Category 5 with an
            // orderNumber leads to OrderDetailActivity, with "CBY001" passed as orderNum.
            Intent target = shadowOf(order.contentIntent).getSavedIntent();
            assertEquals(OrderDetailActivity.class.getName(), target.getComponent().getClassName());
            assertEquals("CBY001", target.getStringExtra("orderNum"));
            assertEquals(1, subscriber.got.size());
            assertEquals("CBY001", subscriber.got.get(0).getOrderNumber());

            // Category 6 with no orderNumber routes the tap to MainActivity instead.
            message("{\"id\":8,\"category\":6,\"title\":\"活动\",\"content\":\"洗车八折\"}");
            assertNull(shadowOf(manager).getNotification(7)); // the newest message replaces the others
            Notification other = shadowOf(manager).getNotification(8);
            assertEquals("活动", shadowOf(other).getContentTitle().toString());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(other.contentIntent).getSavedIntent().getComponent().getClassName());
            // The count stays 1: the category 6 message posted a notification but no PushMessage
            // event.
            assertEquals(1, subscriber.got.size());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
