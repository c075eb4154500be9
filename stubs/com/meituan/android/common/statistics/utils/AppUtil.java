/* Small working replacement for the statistics SDK (outside SDK): the page key of a page object. */
package com.meituan.android.common.statistics.utils;

public final class AppUtil {
    private AppUtil() {
    }

    /** A key unique to the page object (its class and identity). */
    public static String generatePageInfoKey(Object page) {
        return page == null ? "" : page.getClass().getName() + "@" + System.identityHashCode(page);
    }
}
