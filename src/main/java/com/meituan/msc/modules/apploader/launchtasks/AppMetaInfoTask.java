/*
 * Supplies the app's meta info to the launch task graph. When the runtime already holds a value,
 * the future completes at once with it. Otherwise the future completes with the result of the
 * fetch made through the runtime's updater, and that result is stored in the runtime's package
 * info first. A failed fetch fails the future with the same error.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.ExecuteContext;
import com.meituan.msc.common.aov_task.task.AsyncTask;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;

/**
 * Gets the meta info of the app's current version through the runtime's meta-info updater (kept by
 * the runtime once loaded).
 */
public final class AppMetaInfoTask extends AsyncTask<AppMetaInfoWrapper> {
    public final MSCRuntime runtime;

    public AppMetaInfoTask(MSCRuntime runtime) {
        super("AppMetaInfoTask");
        this.runtime = runtime;
    }

    @Override
    public CompletableFuture<AppMetaInfoWrapper> execute(ExecuteContext context) {
        final CompletableFuture<AppMetaInfoWrapper> future = new CompletableFuture<>();
        AppMetaInfoWrapper cached = runtime.getMetaInfo();
        if (cached != null) {
            future.complete(cached);
            return future;
        }
        // runtime.updater is read here, so it must already be set on the runtime; the argument
        // true is passed to the updater unchanged.
        runtime.updater.fetchLaunchMetaInfo(true).whenComplete(new java.util.function.BiConsumer<AppMetaInfoWrapper, Throwable>() {
            @Override
            public void accept(AppMetaInfoWrapper wrapper, Throwable error) {
                if (error != null) {
                    future.completeExceptionally(error);
                } else {
                    // Stored before the future completes, so whatever the completion triggers
                    // already finds the meta info in the package info.
                    runtime.packageInfo.setMetaInfo(wrapper);
                    future.complete(wrapper);
                }
            }
        });
        return future;
    }
}
