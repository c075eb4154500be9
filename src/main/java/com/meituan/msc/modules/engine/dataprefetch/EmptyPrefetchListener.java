package com.meituan.msc.modules.engine.dataprefetch;

import com.meituan.msc.lib.interfaces.prefetch.PrefetchCallback;

/**
 * 空的Prefetch监听
 */
public final class EmptyPrefetchListener implements PrefetchCallback {
}
