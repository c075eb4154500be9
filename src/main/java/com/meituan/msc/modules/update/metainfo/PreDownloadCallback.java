/*
 * Completes a package pre-download. On success it may prepare a code cache, then saves the package
 * in PackageStore, reports duration and success through the PackagePreLoadReporter, and notifies
 * PackageDownloadManager. On failure it logs and reports the failure. packageInfo describes the
 * requested package, while the object passed to onSuccess is the downloaded result, and each is
 * used in different places.
 */
package com.meituan.msc.modules.update.metainfo;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.service.codecache.CodeCacheConfig;
import com.meituan.msc.modules.service.codecache.CodeCacheManager;
import com.meituan.msc.modules.update.PackageLoadInfo;
import com.meituan.msc.modules.update.PackageLoadInfo.PackageLoadInfoBuilder;
import com.meituan.msc.modules.update.PackagePreLoadReporter;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.pkg.PackageDownloadCallback;
import com.meituan.msc.modules.update.pkg.PackageDownloadManager;
import com.meituan.msc.modules.update.pkg.PackageStore;

public final class PreDownloadCallback implements PackageDownloadCallback {
    public final PackageDownloadCallback nextCallback;
    public final boolean skipCodeCache;
    public final PackageInfoWrapper packageInfo;
    public final String packageName;
    public final String packageVersion;
    public final PackagePreLoadReporter reporter;
    /**
     * Subtracted from System.currentTimeMillis() on success, so it must be a wall-clock
     * millisecond value: for example, a start of 1000 and an end of 1350 report 350 ms.
     */
    public final long startTime;

    public PreDownloadCallback(PackageInfoWrapper packageInfoWrapper, boolean z, String str, String str2, PackagePreLoadReporter packagePreLoadReporter, long j) {
        this.packageInfo = packageInfoWrapper;
        this.skipCodeCache = z;
        this.packageName = str;
        this.packageVersion = str2;
        this.reporter = packagePreLoadReporter;
        this.startTime = j;
        this.nextCallback = null;
    }

    @Override // com.meituan.msc.modules.update.pkg.PackageDownloadCallback
    public final void onFailure(String str, AppLoadException appLoadException) {
        MSCLogger.warn("AppCheckUpdateManager", String.format("preDownLoadPackage failed,%s,%s,%s", this.packageName, this.packageInfo.toString(), str));
        PackageLoadInfoBuilder builder = new PackageLoadInfoBuilder();
        builder.packageName = this.packageName;
        builder.packageVersion = this.packageVersion;
        builder.loadType = "predownload";
        builder.ddPhaseData = appLoadException.getDDPhaseData();
        builder.packageType = this.packageInfo.getPackageType();
        this.reporter.reportFailure(builder.build(), appLoadException);
        PackageDownloadCallback packageDownloadCallback = this.nextCallback;
        if (packageDownloadCallback != null) {
            packageDownloadCallback.onFailure(str, appLoadException);
        }
    }

    @Override // com.meituan.msc.modules.update.pkg.PackageDownloadCallback
    public final void onSuccess(@NonNull Object obj) {
        PackageInfoWrapper packageInfoWrapper = (PackageInfoWrapper) obj;
        MSCLogger.info("AppCheckUpdateManager", "[MSC][PreDownload]end:", this.packageInfo.getPackageName());
        // The code-cache step is skipped when CodeCacheConfig disables it for the app or when the
        // constructor flag asks to skip it; either condition alone is enough.
        if (!CodeCacheConfig.INSTANCE.isDisabled(this.packageInfo.appId) && !this.skipCodeCache) {
            CodeCacheManager.getInstance().prepareCodeCache(this.packageName, this.packageVersion, packageInfoWrapper);
        }
        // Saved after the code-cache step and before reporting, keyed by the requested package
        // name rather than a name read from the result.
        PackageStore.save(this.packageName, packageInfoWrapper);
        PackageLoadInfoBuilder builder = new PackageLoadInfoBuilder();
        builder.packageName = this.packageName;
        builder.packageVersion = this.packageVersion;
        builder.buildId = packageInfoWrapper.getBuildId();
        builder.loadType = "predownload";
        builder.ddPhaseData = packageInfoWrapper.getDDPhaseData();
        builder.source = packageInfoWrapper.isFromNetwork() ? "network" : "local";
        builder.packageType = this.packageInfo.getPackageType();
        PackageLoadInfo a2 = builder.build();
        // Duration is reported before success, and both use the same PackageLoadInfo.
        this.reporter.reportDuration(a2, System.currentTimeMillis() - this.startTime);
        this.reporter.reportSuccess(a2);
        // The manager receives the originally requested packageInfo, not the downloaded wrapper.
        PackageDownloadManager.getInstance().onPackageLoaded("preDownload", this.packageInfo);
        PackageDownloadCallback packageDownloadCallback = this.nextCallback;
        if (packageDownloadCallback != null) {
            packageDownloadCallback.onSuccess(packageInfoWrapper);
        }
    }
}
