/*
 * Base for prefetchers: subclasses decide per URL whether they can prefetch and how to fetch,
 * while one shared callback field is assigned through a final setter.
 */
package com.meituan.msc.lib.interfaces.prefetch;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class AbstractPrefetcher {

    public static ChangeQuickRedirect changeQuickRedirect;

    public PrefetchCallback callback;

    public abstract boolean canPrefetch(String url);

    public final void setCallback(PrefetchCallback callback) {
        this.callback = callback;
    }

    public abstract Object fetch(String url);

    // Default implementation fetches nothing
    public Object fetchWithConfig(String url, PrefetchURLConfig config) {
        return null;
    }
}
