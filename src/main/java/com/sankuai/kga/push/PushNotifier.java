/*
 * Builds and posts one push notification per call on a single channel named by channelId.
 * showNotification sets title, ticker, text and an optional category. On Android O and later it
 * creates the channel with the requested importance before posting. It then takes the icons and
 * color from e.d.c(), e.d.g() and e.d.d() and posts under the caller's id. getNotificationManager
 * fetches the notification service through the application context, and it serves both the channel
 * step and the post.
 */
package com.sankuai.kga.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dianping.base.push.pushservice.e;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PushNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Serves as both the channel id and the user-visible channel name. It is public and not final,
     * so changing it redirects later notifications to another channel.
     */
    public static String channelId;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(3162508794270997350L);
        channelId = "\u888b\u9f20\u53c2\u8c0b";
    }

    public static NotificationManager getNotificationManager(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PushNotifier.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11233131)) {
            return (NotificationManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11233131);
        }
        return (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void showNotification(final Context context, final int i, CharSequence charSequence, CharSequence charSequence2, final int i2, final String str, final PendingIntent pendingIntent) {
        Object[] objArr = {context, new Integer(i), charSequence, charSequence2, new Integer(i2), str, pendingIntent};
        final ChangeQuickRedirect changeQuickRedirect = PushNotifier.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12559851)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12559851);
            return;
        }
        // The builder is bound to channelId. On O and later a notification shows only if that
        // channel exists when notify runs, and the block below creates it first.
        NotificationCompat.Builder bVar = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
        bVar.setAutoCancel(true);
        bVar.setTicker(charSequence2);
        bVar.setContentTitle(charSequence);
        bVar.setContentText(charSequence2);
        // str must not be null; an empty string leaves the category unset.
        if (!str.isEmpty()) {
            bVar.setCategory(str);
        }
        // create the notification channel on Android O and later
        Object[] objArr2 = {context, new Integer(i2)};
        // This second PatchProxy check covers only channel creation. When it is redirected, the
        // channel step is replaced, but the notification is still built and posted below.
        ChangeQuickRedirect changeQuickRedirect2 = PushNotifier.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 9129569)) {
            PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 9129569);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // -1 maps to IMPORTANCE_DEFAULT.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, i2 == -1 ? NotificationManager.IMPORTANCE_DEFAULT : i2);
            // 1 is Notification.VISIBILITY_PUBLIC, so the full content shows on the lock screen.
            notificationChannel.setLockscreenVisibility(1);
            NotificationManager notificationManager = getNotificationManager(context);
            if (notificationManager != null) {
                // Once the channel exists, later calls with another importance do not change its
                // importance on the platform.
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        bVar.setLargeIcon(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), e.d.c()));
        bVar.setSmallIcon(e.d.g());
        bVar.setColor(context.getApplicationContext().getResources().getColor(e.d.d()));
        Notification notification = bVar.build();
        // -1 sets every bit, which is Notification.DEFAULT_ALL for sound, vibration and lights. On
        // O and later the channel's settings govern these instead.
        notification.defaults = -1;
        notification.contentIntent = pendingIntent;
        NotificationManager notificationManager2 = getNotificationManager(context);
        if (notificationManager2 != null) {
            // Posting with an id that is already shown replaces that notification instead of
            // adding a second one.
            notificationManager2.notify(i, notification);
        }
    }
}
