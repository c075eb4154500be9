/*
 * Answers the "metaInfo." keys of prefetch config from the values given at construction.
 * canPrefetch claims any key with that prefix, and fetch strips the prefix and looks up the rest.
 * targetPath and launchId come from the constructor arguments, and the other names come from the
 * app meta info wrapper.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import com.meituan.msc.lib.interfaces.prefetch.AbstractPrefetcher;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;

/**
 * Values of the launched app for prefetch.json: "metaInfo.appId", "metaInfo.appName",
 * "metaInfo.version", "metaInfo.buildId", "metaInfo.publishId", "metaInfo.targetPath" and
 * "metaInfo.launchId".
 */
public final class MetaInfoPrefetcher extends AbstractPrefetcher {
    private static final String PREFIX = "metaInfo.";
    private final AppMetaInfoWrapper metaInfo;
    private final String targetPath;
    private final String launchId;

    public MetaInfoPrefetcher(AppMetaInfoWrapper metaInfo, String targetPath, String launchId) {
        this.metaInfo = metaInfo;
        this.targetPath = targetPath;
        this.launchId = launchId;
    }

    @Override
    public boolean canPrefetch(String key) {
        return key != null && key.startsWith(PREFIX);
    }

    @Override
    public Object fetch(String key) {
        // This assumes canPrefetch accepted the key, e.g. "metaInfo.version" gives "version"; a
        // key shorter than the prefix makes substring throw.
        String name = key.substring(PREFIX.length());
        if ("targetPath".equals(name)) {
            return targetPath;
        }
        if ("launchId".equals(name)) {
            return launchId;
        }
        // targetPath and launchId are answered before this check, so they still resolve without
        // meta info; the other names then give null.
        if (metaInfo == null) {
            return null;
        }
        switch (name) {
            case "appId":
                return metaInfo.getAppId();
            case "appName":
                return metaInfo.getAppName();
            case "version":
                return metaInfo.getVersion();
            case "buildId":
                return metaInfo.getBuildId();
            case "publishId":
                return metaInfo.getPublishId();
            // Any other name, e.g. "metaInfo.foo", gives null.
            default:
                return null;
        }
    }
}
