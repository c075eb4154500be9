/*
 * Logs pre-download outcomes and keeps the last success and the last failure in volatile fields
 * that other threads can read. Each report overwrites the previous one of its kind, and durations
 * are logged but not kept.
 */
package com.meituan.msc.modules.update;

import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.reporter.MSCLogger;

/**
 * Metrics of package pre-downloads (load type "predownload").
 */
public class PackagePreLoadReporter {
    private static final String TAG = "PackagePreLoadReporter";
    /**
     * Null until the first report of that kind.
     */
    public volatile PackageLoadInfo lastSuccess;
    public volatile PackageLoadInfo lastFailure;

    public void reportSuccess(PackageLoadInfo info) {
        lastSuccess = info;
        MSCLogger.info(TAG, "msc.package.predownload.success", info);
    }

    public void reportFailure(PackageLoadInfo info, AppLoadException e) {
        lastFailure = info;
        MSCLogger.info(TAG, "msc.package.predownload.fail", info, e);
    }

    public void reportDuration(PackageLoadInfo info, long duration) {
        MSCLogger.info(TAG, "msc.package.predownload.duration", info, duration);
    }
}
