/*
 * Null-tolerant helpers: an emptiness test that treats a null collection as empty, and a
 * concatenation of Class arrays that first sums all lengths and then copies each array in turn.
 */
package com.meituan.passport.utils;

import java.util.Collection;

/** Small array and collection helpers. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The elements of first followed by those of each further array. */
    public static Class<?>[] concat(Class<?>[] first, Class<?>[][] rest) {
        int size = first == null ? 0 : first.length;
        // rest itself is dereferenced and so must not be null, but null entries in it, like a null
        // first, count as length 0 and are skipped.
        for (Class<?>[] a : rest) {
            size += a == null ? 0 : a.length;
        }
        Class<?>[] result = new Class<?>[size];
        int pos = 0;
        if (first != null) {
            System.arraycopy(first, 0, result, 0, first.length);
            pos = first.length;
        }
        for (Class<?>[] a : rest) {
            if (a != null) {
                System.arraycopy(a, 0, result, pos, a.length);
                pos += a.length;
            }
        }
        // For example, concat({A}, {null, {B, C}}) gives {A, B, C}.
        return result;
    }
}
