/*
 * Runnable that injects the base runtime. When a renderer is present, it marks the render
 * environment done, sets the both-injected status and reports the render JS duration since
 * startTime. It matches EngineCreateListener's second-finisher path but does not check any
 * injection flags.
 */
package com.meituan.msc.engine;

import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.render.rn.MscPageRenderer;
import com.meituan.msc.report.PerfReporter;

public final class RenderEnvCompleteTask implements Runnable {
    public final MainThreadJSEngineServiceModule module;
    public final MscPageRenderer renderer;
    public final long startTime;

    public RenderEnvCompleteTask(MainThreadJSEngineServiceModule module, MscPageRenderer renderer, long startTime) {
        this.module = module;
        this.renderer = renderer;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        module.injectBaseRuntime(module);
        // With a null renderer only the injection happens, and no duration is reported.
        if (renderer != null) {
            renderer.updateRenderActions(IRuntimeDelegate.RenderAction.LIST_ENV_INIT_DONE);
            renderer.setInitStatus(MainThreadJSEngineServiceModule.REnvInitStatus.BOTH_JS_INJECTED);
            PerfReporter.reportDuration(module.getRuntime().perfContext, "msc.render.js.duration",
                    System.nanoTime() - startTime, "errorCode", 0);
        }
    }
}
