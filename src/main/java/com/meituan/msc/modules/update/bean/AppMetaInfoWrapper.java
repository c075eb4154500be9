package com.meituan.msc.modules.update.bean;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;

/**
 * Meta info of one version of an app as the launch reads it.
 */
public class AppMetaInfoWrapper {
    public final MSCMetaInfo metaInfo;
    /** The meta info came from the local cache, not the network. */
    public boolean isFromCache;
    /** The meta info was fetched again because the cached one was below the minimum build. */
    public boolean isFetchedByMinVersionLimit;

    public AppMetaInfoWrapper(MSCMetaInfo metaInfo) {
        this.metaInfo = metaInfo;
    }

    public String getAppId() {
        return metaInfo.getAppId();
    }

    public String getAppName() {
        return metaInfo.getAppName();
    }

    public String getVersion() {
        return metaInfo.getVersion();
    }

    public String getBuildId() {
        return metaInfo.getBuildId();
    }

    public String getPublishId() {
        return metaInfo.getPublishId();
    }

    public String getMainPath() {
        return metaInfo.getMainPath();
    }

    /** The page the version opens when the launch names none: its main path. */
    public String getLaunchPath() {
        return metaInfo.getMainPath();
    }

    /** The page a launch falls back to when its path is empty: the main path. */
    public String getEntryPath() {
        return metaInfo.getMainPath();
    }

    /** Folder of the version's main package on the package server; a launch reads the copy it loads into the package cache. */
    public String getConfigPackage() {
        return metaInfo.getPackageDir() == null ? null : metaInfo.getPackageDir().getPath();
    }
}
