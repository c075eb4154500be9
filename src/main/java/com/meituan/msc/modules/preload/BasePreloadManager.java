package com.meituan.msc.modules.preload;

import com.meituan.msc.common.aov_task.context.DefaultTaskContext;
import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.modules.apploader.launchtasks.FetchBasePackageTask;
import com.meituan.msc.modules.apploader.launchtasks.WebViewPreloadBaseTask;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.RuntimeSource;

import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

/**
 * Keeps a runtime warm with only the base package loaded (no app yet), so that a later launch
 * finds the base package in place.
 */
public final class BasePreloadManager {
    public static final BasePreloadManager instance = new BasePreloadManager();
    public volatile MSCRuntime preloadedRuntime;

    /** Loads the base package into a new base-only runtime; fails when that outlasts timeout ms. */
    public CompletableFuture<MSCRuntime> preloadBase(long timeout) {
        final CompletableFuture<MSCRuntime> result = new CompletableFuture<>();
        final MSCRuntime runtime = new MSCRuntime(null);
        runtime.source = RuntimeSource.BASE_PRELOAD;
        final DefaultTaskContext context = new DefaultTaskContext();
        FetchBasePackageTask fetchBase = new FetchBasePackageTask(runtime);
        // the fetched base package is also injected into a preloaded WebView when that preload is on
        context.addTask(fetchBase).addTask(new WebViewPreloadBaseTask(runtime), fetchBase);
        DelayedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                context.run().whenComplete(new BiConsumer<Void, Throwable>() {
                    @Override
                    public void accept(Void ignored, Throwable error) {
                        if (error != null) {
                            runtime.destroy(false, "basePreloadFailed");
                            result.completeExceptionally(error);
                        } else {
                            preloadedRuntime = runtime;
                            result.complete(runtime);
                        }
                    }
                });
            }
        });
        if (timeout > 0) {
            result.orTimeout(timeout, TimeUnit.MILLISECONDS);
        }
        return result;
    }
}
