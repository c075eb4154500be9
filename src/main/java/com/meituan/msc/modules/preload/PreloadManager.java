package com.meituan.msc.modules.preload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.msc.common.framework.Callback;
import com.meituan.msc.modules.api.ApiException;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.engine.RuntimeSource;
import com.meituan.msc.modules.reporter.MSCLogger;

/**
 * Business preload: makes a runtime for an app and runs the launch steps that need no container
 * (meta info, app config, service code, launch path), so that opening the app later starts warm.
 */
public final class PreloadManager {
    public static final int ERROR_RUNTIME_EXISTS = 800000500;
    public static final int ERROR_PRELOAD_FAILED = 800000200;
    private static final PreloadManager INSTANCE = new PreloadManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Preloads appId for targetPath. An app whose runtime is already in use is not preloaded again
     * (onCancel); a failure reaches onFail with an ApiException.
     */
    public void preload(final String appId, final String targetPath, final boolean preloadWebView, Object extra,
                        String scene, final Callback callback) {
        if (TextUtils.isEmpty(appId)) {
            callback.onFail("appId is empty", new ApiException(ERROR_PRELOAD_FAILED, "appId is empty"));
            return;
        }
        MSCRuntime existing = RuntimeManager.getRuntime(appId);
        if (existing != null && !existing.destroyed && (existing.getUseCount() > 0 || existing.getAppLoader().isLaunched())) {
            MSCLogger.info("PreloadManager", "runtime exists, cancel", appId, scene);
            callback.onCancel();
            return;
        }
        final MSCRuntime runtime = RuntimeManager.obtainRuntime(appId, false);
        runtime.source = RuntimeSource.BIZ_PRELOAD;
        MSCLogger.info("PreloadManager", "preload", appId, targetPath, scene);
        runtime.getAppLoader().preload(targetPath, preloadWebView).whenComplete(new java.util.function.BiConsumer<String, Throwable>() {
            @Override
            public void accept(final String path, final Throwable error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.onSuccess(new PreloadResultData(appId, path, preloadWebView));
                        } else {
                            Throwable cause = error instanceof java.util.concurrent.CompletionException && error.getCause() != null
                                    ? error.getCause() : error;
                            callback.onFail(cause.getMessage(), new ApiException(ERROR_PRELOAD_FAILED, String.valueOf(cause.getMessage()), cause));
                        }
                    }
                });
            }
        });
    }
}
