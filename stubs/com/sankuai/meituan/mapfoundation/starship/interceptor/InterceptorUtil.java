// Small working replacement for the map platform's StarShip network carrier (outside SDK, no files
// in the tree): the default interceptor, which adds nothing here.
package com.sankuai.meituan.mapfoundation.starship.interceptor;

public final class InterceptorUtil {
    private static final Object DEFAULT = new Object();

    private InterceptorUtil() {
    }

    public static Object getDefault() {
        return DEFAULT;
    }
}
