/*
 * Runs the push init task, then broadcasts a pass-through message under the push receive action.
 * It checks the notification that results: its id and its title. It then replays the
 * notification's tap intent through NotificationBroadcastReceiver and inspects the activity that
 * this starts.
 */
package com.sankuai.kga.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.sankuai.kga.init.main.ui.PushInitTask;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A pass-through push with a url becomes a notification whose tap opens that url in the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushJobTest {
    @Test
    public void passThroughMessageBecomesNotificationThatOpensUrl() {
        Application app = RuntimeEnvironment.getApplication();
        // Init runs before the broadcast, so whatever listens for the pass-through action is in
        // place when the message arrives.
        new PushInitTask().execute(app);

        Intent push = new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE");
        // The message JSON carries url, pushmsgid, channel, title and content. The notification is
        // then expected under id 5, the channel value.
        push.putExtra("message", "{\"url\":\"kangarooa://app.example/msc?appId=a\",\"pushmsgid\":\"m1\","
                + "\"channel\":5,\"title\":\"Hello\",\"content\":\"World\"}");
        app.sendBroadcast(push);
        // Broadcast delivery runs on the main looper, so the looper is idled before the
        // notification manager is read.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = shadowOf(manager).getNotification(5);
        assertNotNull(notification);
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The content intent is a PendingIntent. Its saved intent is handed straight to the
        // receiver instead of being sent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        new NotificationBroadcastReceiver().onReceive(app, tap);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The opened URL is the pushed url with pushid=m1 appended from pushmsgid, and the start
        // is limited to this app's package.
        assertEquals("kangarooa://app.example/msc?appId=a&pushid=m1", opened.getDataString());
        assertEquals(app.getPackageName(), opened.getPackage());
    }
}
