/*
 * Loads the runtime's base package through the shared PackageDownloadManager and resolves with its
 * PackageInfoWrapper. execute stores the manager's load status on the runtime and picks an
 * optional package name, which is only set outside production, from a debug setting. It then
 * passes a BasePackageLoadCallback that holds the returned future to loadBasePackage. After a
 * successful load, that callback completes the future and calls back into checkReloadPackage and
 * checkPackageInvalidAndReport, so it relies on those methods and on the public engine and
 * taskName fields.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.ExecuteContext;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.dio.easy.DioFile;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.common.aov_task.context.ITaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.apploader.AppLoader;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.preload.PackageDebugHelper;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.MSCHornBasePackageReloadConfig;
import com.meituan.msc.modules.update.PackageLoadReporter;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.pkg.PackageDownloadCallback;
import com.meituan.msc.modules.update.pkg.PackageDownloadManager;
import com.meituan.msc.util.perf.PerfEventRecorder;

public final class FetchBasePackageTask extends BaseTask<PackageInfoWrapper> {
    public MSCRuntime engine;
    public String taskName;
    /**
     * Set through setDebugPackage; outside production it takes priority over the name
     * PackageDebugHelper gives for the app id.
     */
    public String debugPackage;

    public FetchBasePackageTask(@NonNull MSCRuntime engine) {
        super("FetchBasePackage");
        // The hex hash code tells apart log lines from different instances of this task.
        taskName = "FetchBasePkgTask@" + Integer.toHexString(hashCode());
        this.engine = engine;
    }

    public final void setDebugPackage(String packageName) {
        this.debugPackage = packageName;
    }

    @NonNull
    @Override
    public final CompletableFuture<PackageInfoWrapper> execute(ExecuteContext context) {
        PerfEventRecorder perfEventRecorder = engine.getPerfEventRecorder();
        PackageDownloadManager packageDownloadManager = PackageDownloadManager.getInstance();
        // Read from the download manager before loadBasePackage is called.
        engine.basePackageLoadStatus = packageDownloadManager.loadStatus;

        CompletableFuture<PackageInfoWrapper> result = new CompletableFuture<>();

        AppLoader appLoader = engine.getModule(AppLoader.class);
        String getPackageName = getStartPathPackage(appLoader);

        // 远程下载主包的完成回调
        PackageDownloadCallback downloadResCallback = getDownloadPkgCallback(result, getPackageName);

        // The future is returned right away and is only settled later by the callback; in
        // production the package name passed here is null.
        packageDownloadManager.loadBasePackage(perfEventRecorder, engine, getPackageName, downloadResCallback);

        return result;
    }

    @Nullable
    private String getStartPathPackage(AppLoader appLoader) {
        // In production no package name is chosen, even when debugPackage is set.
        if (MSCEnvHelper.getEnvInfo().isProdEnv()) {
            return null;
        }

        // A null or empty debugPackage falls through to the helper lookup by app id.
        if (!TextUtils.isEmpty(debugPackage)) {
            return debugPackage;
        }

        return PackageDebugHelper.INSTANCE.getDebugPackageName(appLoader.getAppId());
    }

    @NonNull
    private PackageDownloadCallback getDownloadPkgCallback(CompletableFuture<PackageInfoWrapper> result,
                                                           String getPackageName) {
        // Taken just before the callback is handed to loadBasePackage, so the measured duration
        // covers the whole load.
        long startDownloadTimestamp = System.currentTimeMillis();
        return new BasePackageLoadCallback(
                this,
                startDownloadTimestamp,
                result, getPackageName
        );
    }

    // a loaded version that is in the reload list resets the base package
    void checkReloadPackage(DDResource ddResource) {
        String[] reloadVersions = MSCHornBasePackageReloadConfig.getInstance().getReloadVersions();
        // The same reloadVersions array is both checked and reported, so the report shows the list
        // the match was made against; the source is "local" unless the resource came from the
        // network.
        if (MSCHornBasePackageReloadConfig.getInstance().isVersionInReloadList(ddResource.getVersion(), reloadVersions)) {
            MSCLogger.info(taskName, null,
                    "loadLatestBasePackage failed, version in reload list:" + ddResource.getVersion());
            PackageDownloadManager.getInstance().resetBasePackage();
            PackageLoadReporter.create(engine).reportReloadVersions(reloadVersions,
                    !ddResource.isFromNet() ? "local" : "network");
        }
    }

    void checkPackageInvalidAndReport(PackageInfoWrapper pkgInfo) {
        // The check only runs when the preload config enables it.
        if (!MSCHornPreloadConfig.isCheckPackageInvalidEnabled()) {
            return;
        }
        MSCLogger.info(taskName, "checkPackageInvalidAndReport");
        DDResource localResource = pkgInfo.getDDResource();
        if (localResource != null) {
            // The cache validity is only asked for when the file exists; a missing file counts as
            // invalid cache.
            boolean exists = new DioFile(localResource.getLocalPath()).exists();
            boolean localCacheValid;
            if (exists) {
                localCacheValid = localResource.isLocalCacheValid();
            } else {
                localCacheValid = false;
            }
            // Both flags are stored on pkgInfo whatever their values, while a report is sent only
            // when the file is missing or its cache is invalid; a record with no resource is
            // skipped entirely.
            pkgInfo.setLocalCacheStatus(exists, localCacheValid);
            if (!exists || !localCacheValid) {
                PackageLoadReporter.CommonReporter.getInstance().reportPackageInvalid(pkgInfo, exists);
            }
        }
    }
}
