package com.sankuai.android.share.bean;

/**
 * Kinds of remote share resources, each with the highest version this client can use. A
 * resource of a newer version is not applied.
 */
public enum UpdateInfoBean {
    IMAGE(1);

    private final int maxVersion;

    UpdateInfoBean(int maxVersion) {
        this.maxVersion = maxVersion;
    }

    public boolean enableUpdate(int version) {
        return version > 0 && version <= maxVersion;
    }
}
