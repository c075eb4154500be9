/*
 * When the service engine is created, starts two asynchronous loads from the same package, both
 * timed from the stored start time under one label. When the business file load completes, the
 * business bundle is injected by name. When the base file load completes, the business runtime is
 * injected into the module. The engine passed to the callback is not used.
 */
package com.meituan.msc.engine;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.modules.service.IServiceEngine;
import com.meituan.msc.modules.service.ServiceEngineListener;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

public final class BaseEngineInjectListener implements ServiceEngineListener {
    public final MainThreadJSEngineServiceModule module;
    public final PackageInfoWrapper packageInfo;
    public final DioFile bizFile;
    public final long startTime;
    public final String bizName;
    public final DioFile baseFile;

    @Override
    public final void onEngineCreated(final IServiceEngine editor) {
        // The two loads start back to back, and nothing here orders their callbacks, so either
        // injection may run first.
        module.loadAsync(packageInfo, bizFile, "r_engine_inject_buz",
                startTime, new Runnable() {
                    @Override
                    public final void run() {
                        module.injectBizBundle(bizName);
                    }
                });

        module.loadAsync(packageInfo, baseFile, "r_engine_inject_buz",
                startTime, new Runnable() {
                    @Override
                    public final void run() {
                        module.injectBizRuntime(module);
                    }
                });
    }

    public BaseEngineInjectListener(MainThreadJSEngineServiceModule module, PackageInfoWrapper packageInfo,
                                    DioFile bizFile, long startTime, String bizName, DioFile baseFile) {
        this.module = module;
        this.packageInfo = packageInfo;
        this.bizFile = bizFile;
        this.startTime = startTime;
        this.bizName = bizName;
        this.baseFile = baseFile;
    }
}
