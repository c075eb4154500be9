package com.meituan.msc.modules.engine.dataprefetch;

/**
 * Progress of one prefetch request inside DataPrefetchManager.
 */
public interface PrefetchListener {
    void markConfigParsed();

    void markValueParsed();

    /** The request's URL without its query. */
    void setUrl(String url);
}
