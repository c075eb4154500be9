/*
 * Holds process-wide push state that the start task and the foreground/background runnables write:
 * PushStartTask sets initialized and the runnables flip enabled. The single instance is created
 * lazily and keeps the application context when one exists.
 */
package com.sankuai.kga.init.main;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.Executor;

/**
 * 推送服务状态：PushStartTask 启动推送后 initialized 为 true；前后台切换时在 executor 上切换 enabled。
 */
public final class PushServiceManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile PushServiceManager instance;

    public final Context context;
    public volatile Executor executor;
    public volatile boolean initialized;
    /** 后台时为 true：推送消息以通知展示。 */
    public volatile boolean enabled;

    private PushServiceManager(Context context) {
        this.context = context;
    }

    public static PushServiceManager getInstance(Context context) {
        if (instance == null) {
            // Double-checked locking on a volatile field lets later calls skip the lock, and those
            // calls ignore their context argument.
            synchronized (PushServiceManager.class) {
                if (instance == null) {
                    instance = new PushServiceManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public synchronized void initExecutor() {
        // Being synchronized and null-checked, repeated calls create only one single-thread
        // executor.
        if (executor == null) {
            executor = Jarvis.newSingleThreadExecutor("kga-push");
        }
    }
}
