/*
 * Null-tolerant helpers that check emptiness, copy an array into a list and build a HashMap from
 * alternating keys and values.
 */
package com.sankuai.common.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/** Collection helpers. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static <T> List<T> asList(T[] array) {
        // Returns a new mutable ArrayList copy that callers may grow or shrink, unlike the
        // fixed-size Arrays.asList view; null gives an empty list.
        return array == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(array));
    }

    /** A map of the given key/value pairs, in order: mapOf(k1, v1, k2, v2...). */
    public static HashMap mapOf(Object... keysAndValues) {
        HashMap map = new HashMap();
        // Takes pairs two at a time and drops a trailing odd key, so mapOf("a", 1, "b") gives
        // {a=1}; a repeated key keeps its last value.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
