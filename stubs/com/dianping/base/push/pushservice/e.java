// Plain stand-in for the push service SDK (outside SDK, no files in the tree): there is no push
// server here. It keeps the environment, gives the device a push token kept in
// SharedPreferences, and creates the notification channel; nothing is ever received.
package com.dianping.base.push.pushservice;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

public final class e {
    /** The environment set by e(Context, g). */
    public static volatile g d;
    private static volatile boolean debug;
    private static volatile Context appContext;

    private e() {
    }

    /** Push token of this device; made once the environment is set. */
    public static String d(Context context) {
        if (context == null || d == null) {
            return "";
        }
        android.content.SharedPreferences prefs = context.getSharedPreferences("dppush_stub", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    public static void e(Context context, g environment) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        d = environment;
    }

    /** Whether push may run in this process (always the main process here). */
    public static boolean f(Context context) {
        return context != null;
    }

    public static void g(Application application) {
        debug = true;
    }

    /** Creates the default notification channel (API 26+). */
    public static void h() {
        Context context = appContext;
        if (context == null || Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(new NotificationChannel("push_default", "push", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** Re-registers after the service reported a lost connection: the token is kept. */
    public static void i(Context context) {
        d(context);
    }
}
