/*
 * A caller-filled string map that serves as a LoadConfig.
 */
package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.LoadConfig;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A load config filled by the caller.
 */
public class LoadConfigImpl implements LoadConfig {
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    /**
     * A null key or value is ignored. The method returns this so calls can be chained.
     */
    public LoadConfigImpl put(String key, String value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
        return this;
    }

    @Override
    public String get(String key) {
        // A null key returns null because ConcurrentHashMap rejects null keys.
        return key == null ? null : values.get(key);
    }
}
