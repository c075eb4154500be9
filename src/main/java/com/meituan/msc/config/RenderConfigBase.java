/*
 * Each subclass instance keeps one immutable snapshot of pushed config, and readers convert its
 * values by type on each call.
 */
package com.meituan.msc.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 渲染配置的公共部分：保存远程配置（Horn）下发的键值，按键读取布尔、整数与列表值
 */
abstract class RenderConfigBase {
    private volatile Map<String, Object> values = Collections.emptyMap();

    public void updateConfig(Map<String, Object> config) {
        // The map is copied so that later changes to the caller's map do not leak in. A null
        // config clears every key, so reads fall back to their defaults.
        values = config == null ? Collections.<String, Object>emptyMap() : new HashMap<>(config);
        onConfigUpdated();
    }

    protected void onConfigUpdated() {
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            // Only "true", in any letter case, reads as true, so "1" or "yes" read as false.
            return Boolean.parseBoolean((String) value);
        }
        if (value instanceof Number) {
            // Numbers are truncated first, so 0.5 reads as false and 2 reads as true.
            return ((Number) value).intValue() != 0;
        }
        return defaultValue;
    }

    protected int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    protected Object get(String key) {
        return values.get(key);
    }
}
