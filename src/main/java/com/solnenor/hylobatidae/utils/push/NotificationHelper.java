/*
 * Singleton that turns a message into a system notification. init must run first, because it sets
 * the context, the shared builder and the manager that showNotification uses. Each call clears
 * earlier notifications and picks the screen to open from the category. For categories below 6 it
 * also posts the message on the default EventBus.
 */
package com.solnenor.hylobatidae.utils.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.MainActivity;
import com.solnenor.hylobatidae.aty.OrderDetailActivity;
import com.solnenor.hylobatidae.bean.entity.BaseMessage;
import com.solnenor.hylobatidae.bean.entity.PushMessage;

import de.greenrobot.event.EventBus;

public class NotificationHelper {
    private static final NotificationHelper instance = new NotificationHelper();
    private Context context;
    private NotificationCompat.Builder builder;
    private Notification notification;
    private NotificationManager notificationManager;

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // One builder is reused across calls, so settings from an earlier message stay unless a
        // later call overwrites them.
        builder = new NotificationCompat.Builder(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showNotification(BaseMessage message) {
        notificationManager.cancelAll();
        Intent intent = new Intent();
        // Messages with a category below 6 are cast to PushMessage, so they must be one or the
        // cast throws ClassCastException.
        if (message.getCategory() < 6) {
            intent.setClass(context, OrderDetailActivity.class);
            intent.putExtra("orderNum", ((PushMessage) message).getOrderNumber());
            EventBus.getDefault().post((PushMessage) message);
        } else {
            intent.setClass(context, MainActivity.class);
        }
        // Using the message id as the request code keeps PendingIntents for different ids apart,
        // since extras alone do not make two PendingIntents distinct.
        PendingIntent contentIntent = PendingIntent.getActivity(context, message.getId(), intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setContentText(message.getContent())
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(message.getTitle())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent());
        notification = builder.build();
        notificationManager.notify(message.getId(), notification);
    }
}
