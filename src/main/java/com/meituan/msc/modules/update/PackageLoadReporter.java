package com.meituan.msc.modules.update;

import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.Arrays;

/**
 * Metrics of package loads: success, failure and duration of a runtime's loads, base package
 * versions reset by the reload list, and packages found missing or invalid on disk.
 */
public class PackageLoadReporter {
    private static final String TAG = "PackageLoadReporter";
    private final MSCRuntime runtime;

    PackageLoadReporter(MSCRuntime runtime) {
        this.runtime = runtime;
    }

    public static PackageLoadReporter create(MSCRuntime runtime) {
        return new PackageLoadReporter(runtime);
    }

    private void metric(String name, Object... values) {
        if (runtime != null) {
            runtime.reporter.reportMetric(name);
        }
        MSCLogger.info(TAG, name, values);
    }

    public void reportLoadSuccess(PackageLoadInfo info) {
        metric("msc.package.load.success", info);
    }

    public void reportLoadFail(PackageLoadInfo info, AppLoadException e) {
        metric("msc.package.load.fail", info, e == null ? null : e.getErrorCode(), e);
    }

    public void reportLoadDuration(PackageLoadInfo info, long duration) {
        metric("msc.package.load.duration", info, duration);
    }

    public void reportReloadVersions(String[] versions, String source) {
        metric("msc.package.base.reload", Arrays.toString(versions), source);
    }

    /** A loaded package whose file is missing (exists false) or whose local cache is invalid. */
    public void reportPackageInvalid(PackageInfoWrapper info, boolean exists) {
        metric("msc.package.invalid", info, exists ? "cacheInvalid" : "fileMissing");
    }

    public void reportInvalidPackage(PackageInfoWrapper info, boolean exists) {
        reportPackageInvalid(info, exists);
    }

    /** Reports of no particular runtime. */
    public static final class CommonReporter {
        private static final PackageLoadReporter INSTANCE = new PackageLoadReporter(null);

        public static PackageLoadReporter getInstance() {
            return INSTANCE;
        }
    }

    public static final class Companion {
        public static PackageLoadReporter getInstance() {
            return CommonReporter.INSTANCE;
        }
    }
}
