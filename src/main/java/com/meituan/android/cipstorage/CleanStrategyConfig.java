/*
 * Holds the storage-optimization settings: an enabled flag and four listener policies. Each value
 * is copied from the static fields of CIPStorageSetup when an instance is constructed, and the
 * Builder can then replace the size policy.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 清理相关的一些设置
 */
public final class CleanStrategyConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否开启存储优化
     */
    public boolean enabled;

    public FileListener sizePolicy;

    public CacheListener agePolicy;

    public EventListener countPolicy;

    public PathListener cleanPolicy;

    /**
     * Takes a snapshot of the CIPStorageSetup statics. Reassigning those statics later does not
     * change instances that already exist.
     */
    public CleanStrategyConfig() {
        enabled = CIPStorageSetup.enabledFlag;
        sizePolicy = CIPStorageSetup.fileListener;
        agePolicy = CIPStorageSetup.cacheListener;
        countPolicy = CIPStorageSetup.eventListener;
        cleanPolicy = CIPStorageSetup.pathListener;
    }

    /**
     * Starts from a config seeded with the CIPStorageSetup defaults. build() returns that same
     * object, so calling setSizePolicy after build still changes a config that was already handed
     * out.
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public CleanStrategyConfig config;

        public Builder() {
            config = new CleanStrategyConfig();
        }

        public Builder setSizePolicy(FileListener listener) {
            config.sizePolicy = listener;
            return this;
        }

        public CleanStrategyConfig build() {
            return config;
        }
    }
}
