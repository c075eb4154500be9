package com.meituan.msc.modules.engine.dataprefetch;

import com.meituan.msc.lib.interfaces.prefetch.IPrefetchListener;

/**
 * 空的Prefetch监听
 */
public final class EmptyPrefetchListener implements IPrefetchListener {
}
