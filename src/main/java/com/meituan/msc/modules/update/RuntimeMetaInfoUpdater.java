package com.meituan.msc.modules.update;

import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.container.ContainerLaunchParams;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.msc.modules.update.bean.CheckUpdateParams;
import com.meituan.msc.modules.update.bean.LaunchPageParams;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.metainfo.AppCheckUpdateManager;
import com.meituan.msc.modules.update.metainfo.PreDownloadCallback;
import com.meituan.msc.modules.update.pkg.PackageDownloadCallback;
import com.meituan.msc.modules.update.pkg.PackageDownloadManager;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * Meta-info updater of a runtime's launch: gets the version's meta info from the cache (checked
 * against the start's minimum version and build), falling back to the S3 degrade copy, and keeps it
 * in the runtime's AppPackageInfo.
 */
public class RuntimeMetaInfoUpdater {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int ERROR_LAUNCH_META_INFO = 106001;

    public final String tag;
    public final ContainerLaunchParams startParams;
    private final MSCRuntime runtime;
    private final Reporter reporter = new Reporter();
    private final PackagePreLoadReporter preLoadReporter = new PackagePreLoadReporter();

    /** Counts of the meta-info outcomes by scene. */
    public static final class Reporter {
        public volatile String lastSuccess;
        public volatile String lastError;

        public void reportSuccess(String appId, String scene, String version) {
            lastSuccess = scene;
            MSCLogger.info("MetaInfoReporter", "success", appId, scene, version);
        }

        public void reportDuration(long duration, String appId, String scene, String version) {
            MSCLogger.info("MetaInfoReporter", "duration", duration, appId, scene, version);
        }

        public void reportError(String source, String scene, Exception exception) {
            lastError = source + ":" + scene;
            MSCLogger.warn("MetaInfoReporter", "error", source, scene, exception);
        }
    }

    public RuntimeMetaInfoUpdater(MSCRuntime runtime, ContainerLaunchParams startParams) {
        this.runtime = runtime;
        this.startParams = startParams;
        this.tag = "MetaInfoUpdater@" + runtime.getAppId();
    }

    public MSCRuntime getRuntime() {
        return runtime;
    }

    public static Reporter getReporter(RuntimeMetaInfoUpdater updater) {
        return updater.reporter;
    }

    /** True when no minimum build is asked for or the meta info's build meets it. */
    public static boolean matchesMinBuildId(RuntimeMetaInfoUpdater updater, String minBuildId, AppMetaInfoWrapper metaInfo) {
        return AppCheckUpdateManager.getInstance().meetsMinBuildId(metaInfo, minBuildId);
    }

    /** Gets the launch's meta info into the runtime; the future completes with the AppMetaInfoWrapper. */
    public CompletableFuture<AppMetaInfoWrapper> fetchLaunchMetaInfo(boolean fallbackToS3) {
        CompletableFuture<AppMetaInfoWrapper> future = new CompletableFuture<>();
        LaunchPageParams params = new LaunchPageParams();
        params.appId = runtime.getAppId();
        CheckUpdateParams checkParams = new CheckUpdateParams(runtime.getAppId(), StartParamsUtil.toCheckUpdateValue(startParams),
                CheckUpdateParams.SOURCE_LAUNCH, "");
        checkParams.minBuildId = startParams == null ? null : startParams.getMinBuildId();
        AppCheckUpdateManager.getInstance().checkUpdate(checkParams, runtime,
                new CacheMetaInfoCallback(this, false, System.currentTimeMillis(), fallbackToS3, future, params,
                        new AppLoadException(ERROR_LAUNCH_META_INFO, "no meta info for " + runtime.getAppId())));
        return future;
    }

    /**
     * Pre-downloads one package of an update (code cache and store through PreDownloadCallback);
     * the listener hears onFinish once every package of the update's list is downloaded, and onError
     * for this one when it fails.
     */
    public void updatePackage(final PackageInfoWrapper packageInfo, final List<PackageInfoWrapper> packageInfos, final UpdateListener listener) {
        final PreDownloadCallback preDownload = new PreDownloadCallback(packageInfo, false, packageInfo.getPackageName(),
                packageInfo.version, preLoadReporter, System.currentTimeMillis());
        PackageDownloadManager.getInstance().download(runtime.getPerfEventRecorder(), packageInfo, false, "", "preDownload", null,
                new PackageDownloadCallback<PackageInfoWrapper>() {
                    @Override
                    public void onSuccess(PackageInfoWrapper result) {
                        preDownload.onSuccess(result);
                        for (PackageInfoWrapper item : packageInfos) {
                            if (item.getDDResource() == null) {
                                return;
                            }
                        }
                        listener.onFinish();
                    }

                    @Override
                    public void onFail(String message, AppLoadException exception) {
                        preDownload.onFailure(message, exception);
                        listener.onError(packageInfo, message, exception);
                    }
                });
    }
}
