/*
 * Selects the runtimes whose app id and loaded publish id equal the given pair.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.common.support.java.util.StringUtil;
import com.meituan.msc.modules.update.AppPackageInfo;

/**
 * Matches the runtimes that run the given published version of the app.
 */
public final class AppOfflineRuntimeMatcher implements RuntimeManager.RuntimeMatcher {
    private final String appId;
    private final String publishId;

    public AppOfflineRuntimeMatcher(String appId, String publishId) {
        this.appId = appId;
        this.publishId = publishId;
    }

    @Override
    public boolean matches(MSCRuntime runtime) {
        AppPackageInfo info = runtime.getAppPackageInfo();
        // A runtime without meta info never matches, because its publish id is not yet known. For
        // example, publishId "p1" matches only a runtime of this app whose package info reports
        // "p1".
        return info != null && info.hasMetaInfo() && StringUtil.equals(runtime.getAppId(), appId)
                && StringUtil.equals(info.getPublishId(), publishId);
    }
}
