/*
 * Holds the meta info of the version a runtime runs in a volatile field, so other threads see the
 * latest setMetaInfo. Every getter returns null until it is set, while isMetaInfoReady is false.
 * Calling setMetaInfo(null) puts the module back in that state.
 */
package com.meituan.msc.modules.update;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;

/**
 * Meta info of the version a runtime runs: name, icon, version and where its package is.
 */
public final class MetaInfoModule {
    private volatile MSCMetaInfo metaInfo;

    public void setMetaInfo(MSCMetaInfo info) {
        this.metaInfo = info;
    }

    public MSCMetaInfo getMetaInfo() {
        return metaInfo;
    }

    public boolean isMetaInfoReady() {
        return metaInfo != null;
    }

    public String getAppName() {
        return metaInfo == null ? null : metaInfo.getAppName();
    }

    public String getIconPath() {
        return metaInfo == null ? null : metaInfo.getIconPath();
    }

    public String getVersion() {
        return metaInfo == null ? null : metaInfo.getVersion();
    }

    public String getBuildId() {
        return metaInfo == null ? null : metaInfo.getBuildId();
    }

    public String getPublishId() {
        return metaInfo == null ? null : metaInfo.getPublishId();
    }
}
