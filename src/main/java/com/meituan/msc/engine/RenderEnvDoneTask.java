/*
 * Runnable that injects the base bundle by name and, if a renderer is given, marks the render
 * environment done with the both-injected status. It then reports the render JS duration since
 * startTime. It performs no check that the runtime was injected first.
 */
package com.meituan.msc.engine;

import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.render.rn.MscPageRenderer;
import com.meituan.msc.report.PerfReporter;

public final class RenderEnvDoneTask implements Runnable {
    public final MainThreadJSEngineServiceModule module;
    public final String bundleName;
    public final MscPageRenderer renderer;
    public final long startTime;

    public RenderEnvDoneTask(MainThreadJSEngineServiceModule module, String bundleName,
                             MscPageRenderer renderer, long startTime) {
        this.module = module;
        this.bundleName = bundleName;
        this.renderer = renderer;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        module.injectBaseBundle(bundleName);

        if (renderer != null) {
            renderer.updateRenderActions(IRuntimeDelegate.RenderAction.LIST_ENV_INIT_DONE);
            renderer.setInitStatus(MainThreadJSEngineServiceModule.REnvInitStatus.BOTH_JS_INJECTED);
        }
        // Unlike RenderEnvCompleteTask, the duration is reported here even when the renderer is
        // null.
        PerfReporter.reportDuration(module.getRuntime().perfContext, "msc.render.js.duration",
                System.nanoTime() - startTime, "errorCode", 0);
    }
}
