/*
 * Startup task that schedules SharkPushLoginRunnable on the main thread 5000 ms later instead of
 * binding push on the task's own thread.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public final class SharkPushAsyncTask extends com.meituan.android.aurora.BackgroundTask {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(708398839067855244L);
    }

    public SharkPushAsyncTask() {
        super("SharkPushAsyncTask");
    }

    @Override
    public void execute(Application application) {
        // A Handler on the main looper makes the runnable run on the UI thread, whatever thread
        // execute() is called on.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new SharkPushLoginRunnable(application), 5000L);
    }
}
