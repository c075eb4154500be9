package com.meituan.met.mercury.load.utils;

import java.util.Collection;

/**
 * List checks of the loader configs.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
