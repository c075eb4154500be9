package com.meituan.msc.modules.update;

import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;

/**
 * The app info of a runtime: the meta info of the version it runs (kept in its MetaInfoModule).
 */
public class AppPackageInfo {
    private final MetaInfoModule metaInfoModule;
    private volatile AppMetaInfoWrapper metaInfo;

    public AppPackageInfo(MetaInfoModule metaInfoModule) {
        this.metaInfoModule = metaInfoModule;
    }

    public void setMetaInfo(AppMetaInfoWrapper metaInfo) {
        this.metaInfo = metaInfo;
        metaInfoModule.setMetaInfo(metaInfo == null ? null : metaInfo.metaInfo);
    }

    public AppMetaInfoWrapper getAppMetaInfo() {
        return metaInfo;
    }

    public boolean hasMetaInfo() {
        return metaInfo != null;
    }

    public boolean hasAppInfo() {
        return metaInfo != null;
    }

    public String getAppId() {
        return metaInfo == null ? null : metaInfo.getAppId();
    }

    public String getVersion() {
        return metaInfo == null ? null : metaInfo.getVersion();
    }

    public String getPublishId() {
        return metaInfo == null ? null : metaInfo.getPublishId();
    }
}
