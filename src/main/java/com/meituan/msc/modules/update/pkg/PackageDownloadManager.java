package com.meituan.msc.modules.update.pkg;

import com.meituan.android.mercury.msc.adaptor.core.MSCLoadExeption;
import com.meituan.met.mercury.load.core.DDLoadCallback;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.util.perf.PerfEventRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads code packages through the DD package server (mercury adaptor): the shared base package
 * once for all runtimes (callers that ask while it loads wait for the same load), and the app
 * packages on request. The DD layer keeps downloaded versions in its cache.
 */
public final class PackageDownloadManager {
    public static final int LOAD_STATUS_NONE = 0;
    public static final int LOAD_STATUS_LOADING = 1;
    public static final int LOAD_STATUS_LOADED = 2;
    public static final int LOAD_STATUS_FAILED = 3;
    /** Package download failed; the code of the server's error is in the message. */
    public static final int ERROR_DOWNLOAD = 106002;
    private static final String TAG = "PackageDownloadManager";
    private static final PackageDownloadManager INSTANCE = new PackageDownloadManager();

    /** Load status of the base package. */
    public volatile int loadStatus = LOAD_STATUS_NONE;
    private DDResource baseResource;
    private final List<PackageDownloadCallback<DDResource>> baseWaiters = new ArrayList<>();

    public static PackageDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the base package (packageName null: the default one). A loaded base package still on
     * disk is handed on at once.
     */
    public void loadBasePackage(PerfEventRecorder recorder, MSCRuntime runtime, final String packageName,
                                PackageDownloadCallback<DDResource> callback) {
        DDResource ready;
        synchronized (this) {
            ready = loadStatus == LOAD_STATUS_LOADED && baseResource != null && baseResource.isLocalCacheValid() ? baseResource : null;
            if (ready == null) {
                baseWaiters.add(callback);
                if (loadStatus == LOAD_STATUS_LOADING) {
                    return;
                }
                loadStatus = LOAD_STATUS_LOADING;
            }
        }
        if (ready != null) {
            callback.onSuccess(ready);
            return;
        }
        if (recorder != null) {
            recorder.beginEvent("load_base_package");
        }
        com.meituan.android.mercury.msc.adaptor.core.b.f(null, packageName == null ? com.meituan.android.mercury.msc.adaptor.core.b.BASE_PACKAGE : packageName,
                new DDLoadCallback() {
                    @Override
                    public void onSuccess(DDResource resource) {
                        finishBase(resource, null);
                    }

                    @Override
                    public void onFail(Exception e) {
                        finishBase(null, toLoadException("base", e));
                    }
                });
        if (recorder != null) {
            recorder.endEvent("load_base_package");
        }
    }

    private void finishBase(DDResource resource, AppLoadException error) {
        List<PackageDownloadCallback<DDResource>> waiters;
        synchronized (this) {
            baseResource = resource;
            loadStatus = resource != null ? LOAD_STATUS_LOADED : LOAD_STATUS_FAILED;
            waiters = new ArrayList<>(baseWaiters);
            baseWaiters.clear();
        }
        MSCLogger.info(TAG, "base package", resource != null ? resource.getVersion() : error);
        for (PackageDownloadCallback<DDResource> waiter : waiters) {
            if (resource != null) {
                waiter.onSuccess(resource);
            } else {
                waiter.onFail("base", error);
            }
        }
    }

    /** Drops the loaded base package, so the next load fetches it again. */
    public synchronized void resetBasePackage() {
        baseResource = null;
        loadStatus = LOAD_STATUS_NONE;
    }

    /**
     * Downloads an app package (base packages go through loadBasePackage). On success the wrapper
     * holds the DDResource and is handed on.
     */
    public void download(PerfEventRecorder recorder, final PackageInfoWrapper packageInfo, boolean forceNetwork, String md5,
                         final String scene, Object launchOptions, final PackageDownloadCallback callback) {
        if (packageInfo.isBasePackage()) {
            loadBasePackage(recorder, null, packageInfo.getPackageName(), new PackageDownloadCallback<DDResource>() {
                @Override
                public void onSuccess(DDResource result) {
                    packageInfo.ddResource = result;
                    callback.onSuccess(packageInfo);
                }

                @Override
                public void onFail(String message, AppLoadException exception) {
                    callback.onFail(message, exception);
                }
            });
            return;
        }
        final long start = System.currentTimeMillis();
        com.meituan.android.mercury.msc.adaptor.core.b.f(packageInfo.appId, packageInfo.getPackageName(), new DDLoadCallback() {
            @Override
            public void onSuccess(DDResource resource) {
                packageInfo.ddResource = resource;
                packageInfo.recordLoadTime(start, System.currentTimeMillis());
                onPackageLoaded(scene, packageInfo);
                callback.onSuccess(packageInfo);
            }

            @Override
            public void onFail(Exception e) {
                callback.onFail(packageInfo.getPackageName(), toLoadException(packageInfo.getPackageName(), e));
            }
        });
    }

    /** A package is downloaded (scene: "launch", "preDownload"...). */
    public void onPackageLoaded(String scene, PackageInfoWrapper packageInfo) {
        MSCLogger.info(TAG, "onPackageLoaded", scene, packageInfo);
    }

    private static AppLoadException toLoadException(String name, Exception e) {
        int code = e instanceof MSCLoadExeption ? ((MSCLoadExeption) e).getErrCode() : ERROR_DOWNLOAD;
        return new AppLoadException(ERROR_DOWNLOAD, "download " + name + " failed: " + code + " " + e.getMessage(), e);
    }
}
