package com.meituan.android.common.locate.loader;

import android.text.TextUtils;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;

/**
 * Settings of one loader under a strategy, read from the caller's LoadConfig strings.
 */
public abstract class LoaderConfig implements LoaderConfigHolder {
    public final LocationLoaderFactory.LoadStrategy strategy;
    /** Share of the timeout spent waiting for a better fix; 0 delivers the first usable fix. */
    public float waitRatio = 1;
    /** Milliseconds a cached fix stays usable ("cacheValidTime"). */
    public long cacheValidTime = 30_000L;
    /** Milliseconds a cached "mark" fix stays usable. */
    public long markCacheValidTime = 30_000L;
    public long timeout = 15_000L;
    public long deliverInterval = 1_000L;
    public String appKey = "";
    public String bizType = "";
    public boolean forceGeo;
    public boolean forceFastLocate;

    public LoaderConfig(LocationLoaderFactory.LoadStrategy strategy) {
        this.strategy = strategy;
    }

    public abstract String getName();

    /** Applies the caller's settings; absent or malformed values keep the defaults. */
    public final LoaderConfig apply(LoadConfig config, String appKey) {
        if (appKey != null) {
            this.appKey = appKey;
        }
        if (config == null) {
            return this;
        }
        timeout = readLong(config, "locationTimeout", timeout);
        cacheValidTime = readLong(config, "cacheValidTime", cacheValidTime);
        markCacheValidTime = cacheValidTime;
        deliverInterval = readLong(config, "deliverInterval", deliverInterval);
        String biz = config.get("business_id");
        if (biz != null) {
            bizType = biz;
        }
        forceGeo = "TRUE".equalsIgnoreCase(config.get("forceGeo"));
        forceFastLocate = "TRUE".equalsIgnoreCase(config.get("forceFastLocate"));
        return this;
    }

    private static long readLong(LoadConfig config, String key, long def) {
        String value = config.get(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The business the loader works for: its business id, else the app key. */
    public final String getKey() {
        return TextUtils.isEmpty(bizType) ? appKey : bizType;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final String getBizType() {
        return bizType;
    }

    public final long getTimeout() {
        return timeout;
    }

    public final boolean isForceGeo() {
        return forceGeo;
    }

    public final boolean isForceFastLocate() {
        return forceFastLocate;
    }
}
