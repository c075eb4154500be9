/*
 * Turns the result of a base package load started by FetchBasePackageTask into the task's outcome.
 * On failure it reports the failure with the base package's name and version, tells the launch
 * reporter, and completes the future exceptionally. On success it attaches the resource to the
 * runtime's base package record, saves it, reports duration and success, runs the task's reload
 * and validity checks, and completes the future with that record. The future is the one execute
 * returned, so whichever callback fires settles the task.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.modules.api.msi.MsiApisManager;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.PackageLoadInfo;
import com.meituan.msc.modules.update.PackageLoadReporter;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.pkg.PackageDownloadCallback;

public final class BasePackageLoadCallback implements PackageDownloadCallback<DDResource> {
    public final FetchBasePackageTask task;
    /**
     * Wall-clock time taken when the callback was built; it is the start point for both the
     * recorded load time and the reported duration.
     */
    public final long startTime;
    public final CompletableFuture future;
    public final String pkgName;

    public BasePackageLoadCallback(FetchBasePackageTask task, long startTime, CompletableFuture future, String pkgName) {
        this.task = task;
        this.startTime = startTime;
        this.future = future;
        this.pkgName = pkgName;
    }

    @Override
    public final void onFail(String type, AppLoadException e) {
        PackageInfoWrapper packageInfoWrapper = task.engine.getAppPackageInfo().getBasePackage();
        PackageLoadReporter reporter = PackageLoadReporter.create(task.engine);
        PackageLoadInfo.Builder builder = new PackageLoadInfo.Builder();
        builder.pkgVersion = packageInfoWrapper.getVersionName();
        builder.pkgName = packageInfoWrapper.getPkgName();
        builder.ddModuleData = e.getDDPhaseData();
        builder.apiTaskType = RuntimeManager.getApiTaskType(task.engine);
        reporter.reportLoadFail(builder.build(), e);


        // The rollback flag picks between the plain failure notice and the one that also carries
        // the runtime's app id.
        if (MSCHornRollbackConfig.getInstance().getConfig().rollbackLoadErrorReportFix) {
            task.engine.launchReporter.notifyLoadFailed(e.getErrorCode(), e);
        } else {
            task.engine.launchReporter.notifyLoadFailedForApp(task.engine.getAppId(), e.getErrorCode(), e);
        }
        MSCLogger.info(task.taskName, null, "loadLatestBasePackage failed:", pkgName);
        // The future fails only after reporting and logging are done, so the failure is recorded
        // before dependent tasks react to it.
        future.completeExceptionally(e);
    }

    @Override
    public final void onSuccess(@NonNull DDResource ddResource) {
        PackageInfoWrapper pkgInfo = task.engine.getAppPackageInfo().getBasePackage();
        pkgInfo.ddResource = ddResource;
        // Stores the start and end times on the package record before it is saved on the next
        // line, so the saved record includes them.
        pkgInfo.recordLoadTime(startTime, System.currentTimeMillis());
        task.engine.packageInfoStore.save(pkgInfo);

        // expose the base package version to the MSI api layer
        MSCRuntime runtime = task.engine;
        if (runtime != null) {
            MsiApisManager msiApiManager = runtime.msiApiManager;
            if (msiApiManager != null) {
                msiApiManager.setExtraParam("basePkgVersion", pkgInfo.getBasePkgVersion());
            }
        }

        PackageLoadInfo.Builder builder = new PackageLoadInfo.Builder();
        builder.pkgType = ddResource.isFromNet() ? "network" : "local";
        PackageInfoWrapper packageInfo = task.engine.getAppPackageInfo().packageInfo;
        // The version reported here comes from the app's own package info, not the base package,
        // and is an empty string when that info is null.
        builder.pkgVersion = packageInfo == null ? "" : packageInfo.getVersion();
        builder.ddModuleData = ddResource.getLoadPhaseData();
        builder.pkgName = pkgInfo.getPkgName();
        builder.apiTaskType = RuntimeManager.getApiTaskType(task.engine);
        PackageLoadInfo packageLoadInfo = builder.build();
        PackageLoadReporter reporter = PackageLoadReporter.create(task.engine);
        // Duration is now minus startTime; a load started at 1000 ms and finished at 1350 ms
        // reports 350.
        reporter.reportLoadDuration(packageLoadInfo, System.currentTimeMillis() - startTime);
        reporter.reportLoadSuccess(packageLoadInfo);

        // Both checks run after success has been reported, and neither changes the outcome: the
        // future still completes with pkgInfo.
        task.checkReloadPackage(ddResource);
        task.checkPackageInvalidAndReport(pkgInfo);

        MSCLogger.info(task.taskName, null,
                "loadLatestBasePackage success", "productType", ddResource.getProductType());
        future.complete(pkgInfo);
    }
}
