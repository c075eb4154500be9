/*
 * Runnable that injects the named business bundle into the given module, the same step as
 * BaseEngineInjectListener's first load callback.
 */
package com.meituan.msc.engine;

public final class EngineInjectTask implements Runnable {
    public final MainThreadJSEngineServiceModule module;
    public final String bundleName;

    @Override
    public final void run() {
        module.injectBizBundle(bundleName);
    }

    public EngineInjectTask(MainThreadJSEngineServiceModule module, String bundleName) {
        this.module = module;
        this.bundleName = bundleName;
    }
}
