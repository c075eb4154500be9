/*
 * Background task that calls SoLoader.f with the application and logs any Exception it throws
 * instead of propagating it.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;

import com.meituan.android.soloader.SoLoader;
import com.sankuai.kga.util.KgaLogger;

public final class SoLoaderAsyncTask extends com.meituan.android.aurora.BackgroundTask {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(565048355470180871L);
    }

    public SoLoaderAsyncTask() {
        super("SoLoaderAsyncTask");
    }

    @Override
    public void execute(Application application) {
        try {
            SoLoader.f(application);
        } catch (Exception e) {
            // Only the message is logged, not the stack trace; throwables that are not Exceptions
            // are not caught here and propagate.
            KgaLogger.logError("SoLoaderAsyncTask Fail, err:", e.getMessage());
        }
    }
}
