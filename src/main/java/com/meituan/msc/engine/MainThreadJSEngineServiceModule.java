package com.meituan.msc.engine;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.common.framework.interfaces.JSEngineServiceApi;
import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.page.render.webview.WebViewRenderContext;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.service.IServiceEngine;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.utils.FileHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JS engine of a page's render environment, run beside the service: the base runtime and the
 * page bundles are read from their packages off the main thread and then injected into it.
 */
public class MainThreadJSEngineServiceModule extends MSCModule implements JSEngineServiceApi {
    /** How far the render JS of the environment is injected. */
    public enum REnvInitStatus {
        RUNTIME_JS_INJECTED,
        BUZ_JS_INJECT,
        BOTH_JS_INJECTED
    }

    public final WebViewRenderContext renderContext;
    /** The engine the scripts go into; set when it is created. */
    public volatile IServiceEngine engine;
    /** Scripts read by loadAsync, under their file names, until injected. */
    private final Map<String, String> loadedScripts = new ConcurrentHashMap<>();
    private volatile String baseRuntimeFile;
    private volatile String bizRuntimeFile;
    private volatile String lastError;

    public MainThreadJSEngineServiceModule(WebViewRenderContext renderContext) {
        this.renderContext = renderContext;
    }

    /**
     * Reads the file of the package off the main thread, then runs onLoaded; a missing or unreadable
     * file is logged with the tag and onLoaded does not run.
     */
    public void loadAsync(final PackageInfoWrapper packageInfo, final DioFile file, final String tag,
                          final long startTime, final Runnable onLoaded) {
        DelayedExecutor.post(new Runnable() {
            @Override
            public void run() {
                String script = FileHelper.readFile(file);
                if (script == null) {
                    MSCLogger.error("MainThreadJsEngine", tag, "file missing",
                            packageInfo == null ? null : packageInfo.packageName, file);
                    return;
                }
                String name = file.getName();
                loadedScripts.put(name, script);
                if (packageInfo != null && packageInfo.packageType == PackageInfoWrapper.PACKAGE_TYPE_BASE) {
                    baseRuntimeFile = name;
                } else {
                    bizRuntimeFile = name;
                }
                MSCLogger.info("MainThreadJsEngine", tag, name, "loaded in", System.nanoTime() - startTime);
                onLoaded.run();
            }
        });
    }

    /** Injects the base package's bundle of the named page bundle. */
    public void injectBaseBundle(String bundleName) {
        inject(baseRuntimeFile, bundleName);
    }

    /** Injects the biz package's bundle. */
    public void injectBizBundle(String bundleName) {
        inject(bizRuntimeFile, bundleName);
    }

    /** Injects the base runtime script of the module's environment. */
    public void injectBaseRuntime(MainThreadJSEngineServiceModule module) {
        module.inject(module.baseRuntimeFile, "base-runtime");
    }

    /** Injects the biz runtime script of the module's environment. */
    public void injectBizRuntime(MainThreadJSEngineServiceModule module) {
        module.inject(module.bizRuntimeFile, "biz-runtime");
    }

    private void inject(String fileName, String sourceUrl) {
        String script = fileName == null ? null : loadedScripts.remove(fileName);
        IServiceEngine target = engine;
        if (script == null || target == null || target.isReleased()) {
            MSCLogger.info("MainThreadJsEngine", "nothing injected", sourceUrl, fileName, target != null);
            return;
        }
        target.evaluateScript(sourceUrl, script);
    }

    /** An error of the engine (type: its kind); logged and kept for the page's error report. */
    @Override
    public void handleEngineError(String errorMessage, int type) {
        lastError = errorMessage;
        MSCLogger.error("MainThreadJsEngine", "engine error", type, errorMessage);
    }

    public String getLastError() {
        return lastError;
    }
}
