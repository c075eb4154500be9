// Stand-in for the outside model utility library: collection helpers.
package com.sankuai.model;

import java.util.Collection;

public class CollectionUtils {
    /** True for a null or empty collection. */
    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return a(collection);
    }
}
