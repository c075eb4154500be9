/*
 * Runs after a runtime reload and, on success, preloads again according to how that runtime was
 * created: a base preload for BASE_PRELOAD, an app preload for BIZ_PRELOAD, and nothing for any
 * other source. Failures are only logged and cancellation is ignored. The outcome of each new
 * preload goes to PreloadBaseCallback or PreloadBizCallback, which only log it.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.common.framework.Callback;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.modules.preload.BasePreloadManager;
import com.meituan.msc.modules.preload.BizPreloadManager;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.PatchProxy;

public final class PreloadAfterReloadCallback implements Callback {
    public final MSCRuntime runtime;

    public PreloadAfterReloadCallback(MSCRuntime runtime) {
        this.runtime = runtime;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFail(String message, Exception exception) {
        MSCLogger.error("RuntimeManager", exception, message);
    }

    @Override
    public void onSuccess(Object result) {
        // 按运行时的来源重新预加载
        if (runtime.source == RuntimeSource.BASE_PRELOAD) {
            preloadBase();
        } else if (runtime.source == RuntimeSource.BIZ_PRELOAD) {
            // Takes the app id from the reloaded runtime, so the same app is preloaded again.
            preloadBiz(runtime.getAppId());
        }
    }

    private static void preloadBase() {
        if (PatchProxy.isSupport(new Object[0], null, RuntimeManager.changeQuickRedirect, 13000571)) {
            PatchProxy.accessDispatch(new Object[0], null, RuntimeManager.changeQuickRedirect, 13000571);
            return;
        }
        // Converts seconds from config to milliseconds; the long literal keeps the product in long
        // arithmetic, so 15 seconds gives 15000.
        long timeout = MSCHornPreloadConfig.getBasePreloadTimeoutSeconds() * 1000L;
        CompletableFuture<MSCRuntime> base = BasePreloadManager.instance.preloadBase(timeout);
        // No handler is attached when the manager returns null.
        if (base != null) {
            base.handle(new PreloadBaseCallback());
        }
    }

    private static void preloadBiz(String appId) {
        if (PatchProxy.isSupport(new Object[]{appId}, null, RuntimeManager.changeQuickRedirect, 5189954)) {
            PatchProxy.accessDispatch(new Object[]{appId}, null, RuntimeManager.changeQuickRedirect, 5189954);
            return;
        }
        MSCLogger.info("PreloadBiz", "preload app after reload base package");
        BizPreloadManager.getInstance().preload(appId, new PreloadBizCallback());
    }
}
