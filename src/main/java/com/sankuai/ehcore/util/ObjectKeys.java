package com.sankuai.ehcore.util;

/** The cache key of an object: its class and identity ("" for null). */
public final class ObjectKeys {
    private ObjectKeys() {
    }

    public static String keyOf(Object object) {
        if (object == null) {
            return "";
        }
        return object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }
}
