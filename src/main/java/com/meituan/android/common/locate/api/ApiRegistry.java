/*
 * Holds one lazily created, shared set of string keys; getInstance builds it under double-checked
 * locking, and getKeys returns the live set itself, so changes by any caller are seen by all.
 */
package com.meituan.android.common.locate.api;

import com.meituan.android.paladin.PaladinReporter;

import java.util.HashSet;
import java.util.Set;

/**
 * api注册表
 */
public final class ApiRegistry {
    static {
        PaladinReporter.reportId(2533482614446544286L);
    }
    public HashSet keys;
    /**
     * Volatile, so the double-checked locking in getInstance never publishes a half-built
     * registry.
     */
    public static volatile ApiRegistry instance;
    public ApiRegistry() {
        keys = new HashSet();
    }
    public static ApiRegistry getInstance() {
        if (instance == null) {
            synchronized (ApiRegistry.class) {
                if (instance == null) {
                    instance = new ApiRegistry();
                }
            }
        }
        return instance;
    }

    public final Set<String> getKeys() {
        return keys;
    }
}
