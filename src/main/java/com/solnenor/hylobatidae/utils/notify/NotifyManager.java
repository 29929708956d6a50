/*
 * Builds and shows one system notification per push message through a single shared instance. The
 * tap target depends on the message category. Order messages are also posted on EventBus.
 */
package com.solnenor.hylobatidae.utils.notify;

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

/**
 * Notify 管理类
 */

public class NotifyManager {
    private Notification notification;
    private NotificationCompat.Builder builder;
    private NotificationManager manager;
    private Context context;
    private static final NotifyManager instance = new NotifyManager();

    private NotifyManager() {
    }

    public static NotifyManager getInstance() {
        return instance;
    }

    /**
     * Must run before notify. Until then the context, builder and manager are null, and notify
     * would fail on the first call.
     */
    public void init(Context context) {
        this.context = context;
        builder = new NotificationCompat.Builder(context);
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notify(BaseMessage message) {
        // Clears every notification this app already shows, so only the newest message stays
        // visible.
        manager.cancelAll();
        Intent intent;
        // Categories below 6 are treated as order messages. The message must then really be a
        // PushMessage, or the casts below throw ClassCastException.
        if (message.getCategory() < 6) {
            intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("orderNum" ,((PushMessage)message).getOrderNumber());
            EventBus.getDefault().post((PushMessage) message);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        // The message id is the request code. FLAG_CANCEL_CURRENT replaces any earlier
        // PendingIntent with the same id, so the new orderNum extra is used.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, message.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The builder is shared across calls, so each call overwrites the settings left by the one
        // before.
        builder.setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setContentText(message.getContent())
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(message.getTitle())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent());
        notification = builder.build();
        // Using the message id as the notification id means a repeated id replaces the earlier
        // notification.
        manager.notify(message.getId(), notification);
    }
}
