package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.ExecuteContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Launch task that loads a WebView page ahead of its start (PreloadPageRunnable); with preloadDefault
 * it loads the root page and the default resources. Completes at once, the preload runs after it.
 */
public final class PagePreloadTask extends BaseTask<Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String tag = "PagePreloadTask@" + Integer.toHexString(hashCode());
    public final MSCRuntime runtime;
    public final String pagePath;
    public final boolean preloadDefault;
    /** Passed on to the renderer host: whether the runtime is a new one made for the cache. */
    public final boolean preloadOptions;

    public PagePreloadTask(MSCRuntime runtime, String pagePath, boolean preloadDefault, boolean preloadOptions) {
        super("PagePreloadTask");
        this.runtime = runtime;
        this.pagePath = pagePath;
        this.preloadDefault = preloadDefault;
        this.preloadOptions = preloadOptions;
    }

    @Override
    public CompletableFuture<Void> execute(ExecuteContext context) {
        DelayedExecutor.post(new PreloadPageRunnable(this, pagePath));
        return CompletableFuture.completedFuture(null);
    }
}
