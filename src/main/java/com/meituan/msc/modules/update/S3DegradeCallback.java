/*
 * Completes a launch meta info future from the remote check-update started when the cache load
 * failed. On success it stores the meta info on the runtime's package info when one exists,
 * reports, and completes the future. Unlike the cache path, it does no version or build checks and
 * completes even without a runtime. On failure it reports and fails the future with the
 * constructor-supplied exception.
 */
package com.meituan.msc.modules.update;

import android.support.annotation.NonNull;

import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.msc.modules.update.metainfo.LoadCallback;

public final class S3DegradeCallback implements LoadCallback {
    public final RuntimeMetaInfoUpdater manager;
    /**
     * This is true when a check for the same params was already in progress as the request
     * started; when it is true, no duration is reported.
     */
    public final boolean reportEnabled;
    public final long startTime;
    public final CompletableFuture future;
    public final AppLoadException loadException;

    public S3DegradeCallback(RuntimeMetaInfoUpdater manager, boolean reportEnabled, long startTime, CompletableFuture future, AppLoadException loadException) {
        this.manager = manager;
        this.reportEnabled = reportEnabled;
        this.startTime = startTime;
        this.future = future;
        this.loadException = loadException;
    }

    @Override
    public final void onFailure(String errorMsg, AppLoadException exception) {
        MSCLogger.log(manager.tag, "getMetInfoFromS3 fail", errorMsg);
        RuntimeMetaInfoUpdater.getReporter(manager).reportError("s3Degrade", "s3DegradeLaunch",
                exception);
        if (future != null) {
            // The callback's own exception is only reported; the future fails with the exception
            // supplied at construction.
            future.completeExceptionally(loadException);
        }

    }

    @Override
    public final void onSuccess(@NonNull Object result) {
        AppMetaInfoWrapper sceneMetaInfoWrapper = (AppMetaInfoWrapper) result;
        MSCLogger.log(manager.tag, "getMetInfoFromS3 success");
        MSCRuntime mscRuntime = manager.getRuntime();
        if (mscRuntime != null) {
            AppPackageInfo appPackageInfo = mscRuntime.packageInfo;
            if (appPackageInfo != null) {
                appPackageInfo.setMetaInfo(sceneMetaInfoWrapper);
            }
        }
        if (!reportEnabled) {
            RuntimeMetaInfoUpdater.getReporter(manager).reportDuration(System.currentTimeMillis() - startTime,
                    sceneMetaInfoWrapper.getAppId(),
                    "s3DegradeLaunch",
                    sceneMetaInfoWrapper.getVersion());
        }
        RuntimeMetaInfoUpdater.getReporter(manager).reportSuccess(sceneMetaInfoWrapper.getAppId(),
                "s3DegradeLaunch",
                sceneMetaInfoWrapper.getVersion());
        // A null future is tolerated on both paths; the results are then only logged and reported.
        if (future != null) {
            future.complete(sceneMetaInfoWrapper);
        }

    }

}
