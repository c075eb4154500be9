package com.meituan.android.singleton;

import com.meituan.android.base.common.util.net.a;

/**
 * Holder of the process's UUID provider; the app sets its factory, the first getUuidProvider() builds it.
 */
public final class UuidProviderHolder {
    public static volatile SingletonCache<a> factory;

    public static void setFactory(SingletonCache<a> cache) {
        factory = cache;
    }

    /** The UUID provider, or null while no factory is set. */
    public static a getUuidProvider() {
        SingletonCache<a> cache = factory;
        return cache == null ? null : cache.get();
    }
}
