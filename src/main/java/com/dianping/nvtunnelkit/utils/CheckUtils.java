/*
 * Null-safe emptiness check for collections: a null collection counts as empty.
 */
package com.dianping.nvtunnelkit.utils;

import java.util.Collection;

/**
 * Emptiness checks.
 */
public final class CheckUtils {

    private CheckUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
