// Small working replacement for the OneId / union-id SDK (outside SDK, no files in the tree):
// one random id per install, kept in SharedPreferences and delivered to callbacks.
package com.meituan.android.common.unionid.oneid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.android.common.unionid.oneid.util.AppUtil;

import java.util.UUID;

public final class OneIdHandler {

    private static volatile OneIdHandler instance;
    private final Context context;
    private volatile boolean initialized;

    private OneIdHandler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static OneIdHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (OneIdHandler.class) {
                if (instance == null) {
                    instance = new OneIdHandler(context);
                }
            }
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public void getOneId(IOneIdCallback callback) {
        String id = readOrCreate(context, "one_id");
        if (callback != null) {
            callback.call(id);
        }
    }

    /** Keeps the foreground flag of AppUtil in step with the activities. */
    public void registerActivityLifecycleCallback(Application application, boolean enabled) {
        if (!enabled) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;

            @Override
            public void onActivityCreated(android.app.Activity a, android.os.Bundle b) {
            }

            @Override
            public void onActivityStarted(android.app.Activity a) {
                if (++started == 1) {
                    AppUtil.setIsForeground(true);
                }
            }

            @Override
            public void onActivityResumed(android.app.Activity a) {
            }

            @Override
            public void onActivityPaused(android.app.Activity a) {
            }

            @Override
            public void onActivityStopped(android.app.Activity a) {
                if (started > 0 && --started == 0) {
                    AppUtil.setIsForeground(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle b) {
            }

            @Override
            public void onActivityDestroyed(android.app.Activity a) {
            }
        });
    }

    public static synchronized String readOrCreate(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("mt_unionid", Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
