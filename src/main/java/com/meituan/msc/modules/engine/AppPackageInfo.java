/*
 * Holds one app's package state inside a runtime: the app id, the version currently loaded, the
 * newest version known, and flags for reloading and preloading. isUpToDate and setLatestVersion
 * share the instance lock, so the comparison sees a consistent latestVersion. The other fields are
 * plain or volatile and are read without locking.
 */
package com.meituan.msc.modules.engine;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.modules.update.VersionChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AppPackageInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String appId;
    public MSCRuntime runtime;
    public volatile boolean reloading;
    /**
     * Null or empty means the loaded version is unknown, and isUpToDate treats that as up to date.
     */
    @Nullable
    public volatile String version;

    public volatile boolean preloaded;
    public volatile String latestVersion;
    public boolean initialized;

    /**
     * Returns true whenever either version is empty, so an unknown version never counts as stale.
     * Only when both are set does VersionChecker decide, and it receives latestVersion first and
     * the loaded version second.
     */
    public synchronized boolean isUpToDate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4175628)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4175628);
        }
        if (TextUtils.isEmpty(version)) {
            return true;
        }

        if (TextUtils.isEmpty(latestVersion)) {
            return true;
        }

        return VersionChecker.getInstance().isLatest(latestVersion, version);
    }

    public synchronized void setLatestVersion(@NonNull String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public AppPackageInfo(final String appId, @Nullable final String version, final MSCRuntime runtime) {
        if (PatchProxy.isSupport(new Object[]{appId, version, runtime}, this, changeQuickRedirect, 1163315)) {
            PatchProxy.accessDispatch(new Object[]{appId, version, runtime}, this, changeQuickRedirect, 1163315);
            return;
        }
        this.appId = appId;
        this.version = version;
        this.runtime = runtime;

    }

    public String getAppId() {
        return this.appId;
    }

    @Nullable
    public String getVersion() {
        return this.version;
    }

    public MSCRuntime getRuntime() {
        return this.runtime;
    }

    public boolean isEngineReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 630137)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 630137);
        }
        // Dereferences runtime directly, so the runtime passed to the constructor must be non-null
        // before this is called.
        return runtime.getEngine().isReady();
    }

    public boolean isReloading() {
        return this.reloading;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public void setReloading(final boolean reloading) {
        this.reloading = reloading;
    }

    public void setPreloaded(final boolean preloaded) {
        this.preloaded = preloaded;
    }

    /**
     * Unlike setLatestVersion this is not synchronized, but the volatile field still makes the new
     * value visible to isUpToDate.
     */
    public void setVersion(@NonNull String version) {
        this.version = version;
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(981210909739233536L);
    }
}
