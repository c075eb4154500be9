package com.meituan.android.singleton;

import com.meituan.android.base.common.util.net.a;

/**
 * Holder of the process's UUID provider; the app sets its factory, the first b() builds it.
 */
public final class w {
    public static volatile SingletonCache<a> factory;

    public static void a(SingletonCache<a> cache) {
        factory = cache;
    }

    /** The UUID provider, or null while no factory is set. */
    public static a b() {
        SingletonCache<a> cache = factory;
        return cache == null ? null : cache.get();
    }
}
