package com.meituan.phoenix.core;

/**
 * A service's multi-host fallback setup: its config key and when its config was last pushed.
 */
public class PhoenixConfig {
    public final String key;
    public long upgradePushTime;

    public PhoenixConfig(String key) {
        this.key = key;
    }
}
