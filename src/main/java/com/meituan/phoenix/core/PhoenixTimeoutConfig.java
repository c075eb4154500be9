package com.meituan.phoenix.core;

/**
 * A setup with its own timeouts in seconds; -1 takes the default.
 */
public class PhoenixTimeoutConfig extends PhoenixConfig {
    public long connTimeout = -1;
    public long readTimeout = -1;
    public long writeTimeout = -1;

    public PhoenixTimeoutConfig(String key) {
        super(key);
    }
}
