/*
 * Builds and posts one auto-cancelling notification whose tap starts the given activity intent. On
 * Android 8.0 and later it first registers a high-importance channel and builds on it; earlier
 * versions use the builder without a channel. The id keys both the notification and the
 * PendingIntent request code, so reusing an id replaces the shown notification and updates its
 * intent.
 */
package com.milavan.sdk.user.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Shows a push message as a notification that opens the given intent.
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "cn_sdk_push";

    public void showNotification(Context context, int id, String title, String content, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating an existing channel does no harm, so this is repeated on each call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Starting an activity from a non-Activity context needs a new task. This flag is added to
        // the caller's own intent object.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Falls back to a system icon when the app has none, because a notification without a
        // valid small icon is rejected.
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
