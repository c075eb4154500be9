/*
 * Finishes a launch-time meta info load from the local cache by completing a shared
 * CompletableFuture. On success it reports to the manager's reporter, then, unless fallbackToS3 is
 * set, rejects the result if it fails the min version or minBuildId check. A result that passes is
 * stored on the runtime's package info before the future completes. On failure it either starts a
 * check-update whose S3DegradeCallback completes the same future, or fails the future directly.
 */
package com.meituan.msc.modules.update;

import android.support.annotation.NonNull;

import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.msc.modules.update.bean.CheckUpdateParams;
import com.meituan.msc.modules.update.bean.LaunchPageParams;
import com.meituan.msc.modules.update.metainfo.AppCheckUpdateManager;
import com.meituan.msc.modules.update.metainfo.LoadCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CacheMetaInfoCallback implements LoadCallback {
    public final RuntimeMetaInfoUpdater manager;
    public final boolean reportEnabled;
    public final long startTime;
    public final boolean fallbackToS3;
    public final CompletableFuture future;
    public final LaunchPageParams params;
    public final AppLoadException loadException;

    public CacheMetaInfoCallback(RuntimeMetaInfoUpdater manager, boolean reportEnabled, long startTime, boolean fallbackToS3, CompletableFuture future, LaunchPageParams params, AppLoadException loadException) {
        this.manager = manager;
        this.reportEnabled = reportEnabled;
        this.startTime = startTime;
        this.fallbackToS3 = fallbackToS3;
        this.future = future;
        this.params = params;
        this.loadException = loadException;
    }

    @Override
    public final void onFailure(String errorMsg, AppLoadException exception) {

        // Logging and error reporting happen on both failure branches, before the future is
        // touched.
        MSCLogger.log(manager.tag, "getMetInfoFromCache fail", errorMsg);
        RuntimeMetaInfoUpdater.getReporter(manager).reportError("local", "launch",
                exception);
        // With fallbackToS3 set, a cache miss is not final: a remote check-update gets a second
        // chance to supply the meta info.
        if (fallbackToS3) {
            // Fall back to fetching the meta info from S3
            Object[] args = {params, future, loadException};
            ChangeQuickRedirect changeQuickRedirect = RuntimeMetaInfoUpdater.changeQuickRedirect;
            // When a patch is registered for this id, PatchProxy runs it in place of the fallback
            // below.
            if (PatchProxy.isSupport(args, manager, changeQuickRedirect, 14991891)) {
                PatchProxy.accessDispatch(args, manager, changeQuickRedirect, 14991891);
            } else {
                MSCLogger.log(manager.tag, "getMetInfoFromS3 start", params != null ? params.appId : "");
                // Without launch params there is no appId to check against, so the future fails at
                // once with the constructor-supplied exception.
                if (params == null) {
                    if (future != null) {
                        future.completeExceptionally(loadException);
                    }
                } else {
                    long s3StartTime = System.currentTimeMillis();
                    CheckUpdateParams checkUpdateParams = new CheckUpdateParams(params.appId,
                            StartParamsUtil.toCheckUpdateValue(manager.startParams), 5, "");
                    // This is read before checkUpdate starts. S3DegradeCallback reports a duration
                    // only when this flag is false, that is, only when this call started a fresh
                    // check rather than joining one already running.
                    boolean checking = AppCheckUpdateManager.getInstance().isChecking(checkUpdateParams);
                    AppCheckUpdateManager.getInstance().checkUpdate(checkUpdateParams,
                            new S3DegradeCallback(manager, checking, s3StartTime, future, loadException));
                }
            }

        } else {
            // The rollback flag picks which exception fails the future: the cache loader's own
            // exception when set, otherwise the one passed to the constructor.
            if (MSCHornRollbackConfig.getInstance().getConfig().rollbackGetMetaInfoCacheError) {
                future.completeExceptionally( exception);
            } else {
                future.completeExceptionally(loadException);
            }

        }
    }

    @Override
    public final void onSuccess(@NonNull Object result) {
        AppMetaInfoWrapper sceneMetaInfoWrapper = (AppMetaInfoWrapper) result;
        // Duration is reported only when reportEnabled is false; success is reported either way.
        if (!reportEnabled) {
            RuntimeMetaInfoUpdater.getReporter(manager).reportDuration(System.currentTimeMillis() - startTime,
                    sceneMetaInfoWrapper.getAppId(),
                    "launch",
                    sceneMetaInfoWrapper.getVersion());
        }
        RuntimeMetaInfoUpdater.getReporter(manager).reportSuccess(sceneMetaInfoWrapper.getAppId(),
                "launch",
                sceneMetaInfoWrapper.getVersion());
        MSCRuntime mscRuntime = manager.getRuntime();
        // Without the runtime or its packageInfo, the future fails with the constructor-supplied loadException.
        if (mscRuntime != null) {
            AppPackageInfo appPackageInfo = mscRuntime.packageInfo;
            if (appPackageInfo != null) {

                // The version and build checks run only on the non-fallback path.
                if (!fallbackToS3) {
                    // Setting the rollback flag skips the min version check entirely.
                    if (!MSCHornRollbackConfig.getInstance().getConfig().isRollbackCacheVersionCheck) {
                        if (!AppCheckUpdateManager.getInstance().isVersionValid(sceneMetaInfoWrapper, null)) {
                            future.completeExceptionally(new AppLoadException(106997, "local cache not match min version"));
                            return;
                        }
                    }

                    // When startParams is null, matchesMinBuildId receives null for minBuildId.
                    boolean isValidBuildId = RuntimeMetaInfoUpdater.matchesMinBuildId(manager,
                            manager.startParams != null ? manager.startParams.minBuildId : null,
                            sceneMetaInfoWrapper);
                    if (!isValidBuildId) {
                        future.completeExceptionally(new AppLoadException(106997, "local cache not match minBuildId param"));
                        return;
                    }
                }
                // The meta info is stored before complete() so that code reacting to the future
                // already finds it on the package info.
                appPackageInfo.setMetaInfo(sceneMetaInfoWrapper);

                future.complete(sceneMetaInfoWrapper);
                return;
            }
        }
        future.completeExceptionally(loadException);
    }

}
