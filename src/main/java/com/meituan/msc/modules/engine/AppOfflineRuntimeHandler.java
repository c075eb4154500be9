package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.apploader.AppLoader;
import com.meituan.msc.modules.reporter.MSCLogger;

/**
 * Takes a runtime of an offline version out of use: one still in use is marked offline (not reused
 * for new launches), any other is destroyed.
 */
public final class AppOfflineRuntimeHandler implements RuntimeManager.RuntimeHandler {
    @Override
    public void handle(MSCRuntime runtime) {
        if (RuntimeManager.shouldMarkOffline(runtime)) {
            MSCLogger.info("RuntimeManager", "[MSC][MSCRuntime] mark runtime offline:", runtime);
            runtime.getModule(AppLoader.class).markOffline();
            return;
        }
        MSCLogger.info("RuntimeManager", "[MSC][MSCRuntime] destroy runtime on app offline:", runtime);
        RuntimeManager.destroyRuntime(runtime, RuntimeDestroyReason.BUNDLE_OFFLINE);
    }
}
