/*
 * Callback with one no-argument onPrefetch notification, plus an empty abstract Base.
 */
package com.meituan.msc.lib.interfaces.requestprefetch;

import com.meituan.robust.ChangeQuickRedirect;

public interface RequestPrefetchListener {
    void onPrefetch();

    abstract class Base {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
