/*
 * Runnable that injects the business runtime into its module, passing the module itself as the
 * argument.
 */
package com.meituan.msc.engine;

public final class EngineReadyTask implements Runnable {
    public final MainThreadJSEngineServiceModule module;

    public EngineReadyTask(MainThreadJSEngineServiceModule module) {
        this.module = module;
    }

    @Override
    public final void run() {
        module.injectBizRuntime(module);
    }
}
