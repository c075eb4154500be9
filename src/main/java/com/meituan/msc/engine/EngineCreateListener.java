/*
 * Reacts to creation of the main-thread JS engine: marks r_engine_create, warns if the engine is
 * not Launched, logs the init time, then starts two loads. One callback injects the base bundle
 * and the other the base runtime, and each records its completion in a shared two-slot flag array.
 * Whichever callback finishes second sees both flags set. It then tells the renderer that the
 * environment is ready and reports the render JS duration. With no renderer, the injections still
 * run but no status or duration is reported.
 */
package com.meituan.msc.engine;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.modules.engine.EngineLogger;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.service.EngineInfo;
import com.meituan.msc.modules.service.EngineStatus;
import com.meituan.msc.modules.service.IServiceEngine;
import com.meituan.msc.modules.service.ServiceEngineListener;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.render.rn.MscPageRenderer;
import com.meituan.msc.report.PerfReporter;

public final class EngineCreateListener implements ServiceEngineListener {
    public final MainThreadJSEngineServiceModule module;
    /**
     * Used only for the status warning; the callback's parameter has the same name, so the body
     * reaches this field as this.engine.
     */
    public final EngineLogger engine;
    public final long startTime;
    public final PackageInfoWrapper basePackage;
    public final DioFile baseFile;
    public final long launchTime;
    public final String bundleName;
    public final MscPageRenderer renderer;
    public final PackageInfoWrapper bizPackage;
    public final DioFile bizFile;

    public EngineCreateListener(MainThreadJSEngineServiceModule module, EngineLogger engine, long startTime,
                                PackageInfoWrapper basePackage, DioFile baseFile, long launchTime,
                                String bundleName, MscPageRenderer renderer, PackageInfoWrapper bizPackage,
                                DioFile bizFile) {
        this.module = module;
        this.engine = engine;
        this.startTime = startTime;
        this.basePackage = basePackage;
        this.baseFile = baseFile;
        this.launchTime = launchTime;
        this.bundleName = bundleName;
        this.renderer = renderer;
        this.bizPackage = bizPackage;
        this.bizFile = bizFile;
    }

    @Override
    public final void onEngineCreated(IServiceEngine engine) {
        module.getRuntime().perfTracker.mark("r_engine_create");
        // The engine is cast to EngineInfo to read its status; a status other than Launched only
        // produces a warning, and setup continues.
        if (((EngineInfo) engine).status != EngineStatus.Launched) {
            this.engine.warn("init js engine, status is: " + ((EngineInfo) engine).status);
        }

        // Init time is measured from startTime, while the duration reported later is measured from
        // launchTime.
        MSCLogger.info("MainThreadJsEngine", "init main thread js engine, time:",
                System.nanoTime() - startTime);

        // Index 0: first bundle injected, index 1: second bundle injected
        final boolean[] injected = {false, false};
        module.loadAsync(basePackage, baseFile, "r_engine_inject_buz",
                launchTime, new Runnable() {
                    @Override
                    public final void run() {
                        module.injectBaseBundle(bundleName);
                        injected[0] = true;

                        if (renderer != null) {
                            // If the runtime callback already ran, slot 1 is true here, so this
                            // callback completes the sequence; otherwise it sets only the partial
                            // status and leaves completion to the other callback.
                            if (injected[1]) {
                                renderer.updateRenderActions(IRuntimeDelegate.RenderAction.LIST_ENV_INIT_DONE);
                                renderer.setInitStatus(MainThreadJSEngineServiceModule.REnvInitStatus.BOTH_JS_INJECTED);
                                // Reports the nanoseconds from launchTime to now, with errorCode
                                // 0.
                                PerfReporter.reportDuration(module.getRuntime().perfContext,
                                        "msc.render.js.duration", System.nanoTime() - launchTime, "errorCode", 0);
                            } else {
                                renderer.setInitStatus(MainThreadJSEngineServiceModule.REnvInitStatus.BUZ_JS_INJECT);
                            }
                        }
                    }
                });

        module.loadAsync(bizPackage, bizFile, "r_engine_inject_base",
                launchTime, new Runnable() {
                    @Override
                    public final void run() {
                        module.injectBaseRuntime(module);
                        injected[1] = true;

                        if (renderer != null) {
                            // Mirrors the first callback: completion happens here only if the base
                            // bundle was already injected.
                            if (injected[0]) {
                                renderer.updateRenderActions(IRuntimeDelegate.RenderAction.LIST_ENV_INIT_DONE);
                                renderer.setInitStatus(MainThreadJSEngineServiceModule.REnvInitStatus.BOTH_JS_INJECTED);
                                PerfReporter.reportDuration(module.getRuntime().perfContext,
                                        "msc.render.js.duration", System.nanoTime() - launchTime, "errorCode", 0);
                            } else {
                                // Only the partial status is set here; the base bundle callback
                                // will finish the sequence.
                                renderer.setInitStatus(MainThreadJSEngineServiceModule.REnvInitStatus.RUNTIME_JS_INJECTED);
                            }
                        }
                    }
                });
    }
}
