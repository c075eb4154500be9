/*
 * Empty marker type for the callback that AbstractPrefetcher stores.
 */
package com.meituan.msc.lib.interfaces.prefetch;

public interface PrefetchCallback {
}
