/*
 * Creates a notification channel with the fixed id "Heytap PUSH", the given name and default
 * importance. Returns true once createNotificationChannel has been called, and false when the
 * context or the notification manager is null.
 */
package com.heytap.mcssdk.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Objects;

public final class NotificationChannelHelper
{
    /**
     * The helper argument is only null-checked and not otherwise used.
     */
    public static boolean createChannel(NotificationChannelHelper helper, Context context, String channelName) {
        Objects.requireNonNull(helper);
        boolean created = false;
        if (context != null) {
            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                NotificationChannel channel = new NotificationChannel("Heytap PUSH", channelName, NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(channel);
                created = true;
            }
        }

        return created;
    }
}
