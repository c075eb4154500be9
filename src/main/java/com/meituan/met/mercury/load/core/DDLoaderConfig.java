package com.meituan.met.mercury.load.core;

/**
 * The host app's identity for the DDD resource loader.
 */
public abstract class DDLoaderConfig {
    public abstract String getChannel();

    public abstract String getCityId();

    public abstract int getMobileAppId();

    public abstract String getUserId();

    public abstract String getUuid();
}
