package com.meituan.msc.modules.update.metainfo;

import android.text.TextUtils;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.core.MSCLoadExeption;
import com.meituan.android.mercury.msc.adaptor.utils.MSCVersionUtils;
import com.meituan.met.mercury.load.bean.MSCAppIdPublishId;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.PackageUpdateTask;
import com.meituan.msc.modules.update.UpdateListener;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.bean.CheckUpdateParams;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashSet;
import java.util.Set;

/**
 * Gets the meta info of an app's version through the meta-info service (mercury adaptor): from the
 * cache first, checked against the minimum build, else from the network (which falls back to the
 * cache), or from the S3 degrade copy.
 */
public final class AppCheckUpdateManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int ERROR_NO_META_INFO = 106000;
    private static final AppCheckUpdateManager INSTANCE = new AppCheckUpdateManager();

    private final Set<String> checking = new HashSet<>();
    private final java.util.List<MetaInfoListener> metaInfoListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Told of the published versions that the meta-info service reports offline. */
    public interface MetaInfoListener {
        void onAppOffline(java.util.List<MSCAppIdPublishId> list);
    }

    public void addMetaInfoListener(MetaInfoListener listener) {
        metaInfoListeners.add(listener);
    }

    public static AppCheckUpdateManager getInstance() {
        return INSTANCE;
    }

    private static String key(CheckUpdateParams params) {
        return params.appId + "#" + params.source;
    }

    public synchronized boolean isChecking(CheckUpdateParams params) {
        return checking.contains(key(params));
    }

    /** Loads the meta info for the params (see CheckUpdateParams.SOURCE_*); the runtime may be null. */
    public void checkUpdate(final CheckUpdateParams params, final LoadCallback callback) {
        checkUpdate(params, null, callback);
    }

    public void checkUpdate(final CheckUpdateParams params, MSCRuntime runtime, final LoadCallback callback) {
        synchronized (this) {
            checking.add(key(params));
        }
        LoadCallback done = new LoadCallback() {
            @Override
            public void onSuccess(Object result) {
                finish(params);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String message, AppLoadException exception) {
                finish(params);
                callback.onFailure(message, exception);
            }
        };
        MSCLogger.info("AppCheckUpdateManager", "checkUpdate", params);
        if (params.source == CheckUpdateParams.SOURCE_S3) {
            com.meituan.android.mercury.msc.adaptor.core.b.e(params.appId, new S3MetaInfoCallback(this, done));
        } else if (params.source == CheckUpdateParams.SOURCE_NETWORK) {
            checkUpdateByNetwork(params.appId, params, done);
        } else {
            com.meituan.android.mercury.msc.adaptor.core.b.e(params.appId,
                    new AppIdMetaInfoCallback(this, params.appId, new CacheCheckUpdateCallback(this, runtime, done, params)));
        }
    }

    private synchronized void finish(CheckUpdateParams params) {
        checking.remove(key(params));
    }

    /** Fetches from the network; on failure the cached copy is used (see NetworkMetaInfoCallback). */
    public void checkUpdateByNetwork(String appId, CheckUpdateParams params, LoadCallback callback) {
        com.meituan.android.mercury.msc.adaptor.core.b.d(appId, new NetworkMetaInfoCallback(this, params, callback, appId));
    }

    /** Checks the meta info of every app that has a live runtime (degrade framework hook). */
    public void doBatchCheckUpdate() {
        java.util.List<String> appIds;
        synchronized (com.meituan.msc.modules.engine.RuntimeManager.runtimes) {
            appIds = new java.util.ArrayList<>(com.meituan.msc.modules.engine.RuntimeManager.runtimes.keySet());
        }
        for (final String appId : appIds) {
            checkUpdateByNetwork(appId, new CheckUpdateParams(appId, "batch", CheckUpdateParams.SOURCE_NETWORK, ""),
                    new LoadCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            MSCLogger.info("AppCheckUpdateManager", "batch check", ((AppMetaInfoWrapper) result).getVersion());
                            preDownloadNewVersion(com.meituan.msc.modules.engine.RuntimeManager.getRuntime(appId), (AppMetaInfoWrapper) result);
                        }

                        @Override
                        public void onFailure(String message, AppLoadException exception) {
                            MSCLogger.warn("AppCheckUpdateManager", "batch check failed", message);
                        }
                    });
        }
    }

    /** Pre-downloads the main package of a version newer than the one the runtime runs. */
    void preDownloadNewVersion(MSCRuntime runtime, AppMetaInfoWrapper metaInfo) {
        if (runtime == null || runtime.destroyed || TextUtils.equals(metaInfo.getVersion(), runtime.getAppPackageInfo().getVersion())) {
            return;
        }
        PackageInfoWrapper main = new PackageInfoWrapper(metaInfo.getAppId(), PackageInfoWrapper.MAIN_PACKAGE,
                PackageInfoWrapper.PACKAGE_TYPE_MAIN, metaInfo.getVersion());
        main.buildId = metaInfo.getBuildId();
        new PackageUpdateTask(runtime.updater, java.util.Collections.singletonList(main), new UpdateListener() {
            @Override
            public void updatePackages() {
            }

            @Override
            public void onFinish() {
                MSCLogger.info("AppCheckUpdateManager", "preDownload finished", metaInfo.getAppId(), metaInfo.getVersion());
            }

            @Override
            public void onError(PackageInfoWrapper packageInfo, String errorMessage, AppLoadException exception) {
                MSCLogger.warn("AppCheckUpdateManager", "preDownload failed", packageInfo, errorMessage);
            }
        }).updatePackages();
    }

    /** True when no minimum build is asked for, or the version's build is at least that build. */
    public boolean meetsMinBuildId(AppMetaInfoWrapper metaInfo, String minBuildId) {
        if (TextUtils.isEmpty(minBuildId)) {
            return true;
        }
        try {
            return Long.parseLong(metaInfo.getBuildId()) >= Long.parseLong(minBuildId);
        } catch (NumberFormatException e) {
            return minBuildId.equals(metaInfo.getBuildId());
        }
    }

    /** A version is valid when it has a version name and, if a minimum version is given, is not below it. */
    public boolean isVersionValid(AppMetaInfoWrapper metaInfo, String minVersion) {
        if (metaInfo == null || TextUtils.isEmpty(metaInfo.getVersion())) {
            return false;
        }
        return MSCVersionUtils.isVersionInRange(metaInfo.getVersion(), minVersion, null);
    }

    /** A meta info from the service: wrapped and handed on, or an error when there is none. */
    public static void handleMetaInfo(AppCheckUpdateManager manager, String source, MSCMetaInfo metaInfo, LoadCallback callback) {
        if (metaInfo == null) {
            callback.onFailure("no meta info", new AppLoadException(ERROR_NO_META_INFO, "meta info is null, source " + source));
            return;
        }
        if (metaInfo.offlinePublishIds != null && !metaInfo.offlinePublishIds.isEmpty()) {
            java.util.List<MSCAppIdPublishId> offline = new java.util.ArrayList<>();
            for (String publishId : metaInfo.offlinePublishIds) {
                offline.add(new MSCAppIdPublishId(metaInfo.getAppId(), publishId));
            }
            for (MetaInfoListener listener : manager.metaInfoListeners) {
                listener.onAppOffline(offline);
            }
        }
        AppMetaInfoWrapper wrapper = new AppMetaInfoWrapper(metaInfo);
        wrapper.isFromCache = metaInfo.fromCache;
        callback.onSuccess(wrapper);
    }

    public static void handleMetaInfoError(AppCheckUpdateManager manager, MSCLoadExeption exception, LoadCallback callback) {
        callback.onFailure(exception.getMessage(), new AppLoadException(exception.getErrCode(), exception.getMessage(), exception));
    }
}
