package com.meituan.met.mercury.load.bean;

/**
 * A published version of a mini-program: its app id and publish id.
 */
public class MSCAppIdPublishId {
    private final String appId;
    private final String publishId;

    public MSCAppIdPublishId(String appId, String publishId) {
        this.appId = appId;
        this.publishId = publishId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPublishId() {
        return publishId;
    }
}
