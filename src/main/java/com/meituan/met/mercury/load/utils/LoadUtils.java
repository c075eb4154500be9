/*
 * Null-safe emptiness checks for maps and collections: a null argument counts as empty, so callers
 * need no separate null test.
 */
package com.meituan.met.mercury.load.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks of the loader configs.
 */
public final class LoadUtils {
    private LoadUtils() {
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
