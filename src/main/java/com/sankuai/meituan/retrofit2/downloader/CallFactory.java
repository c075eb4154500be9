package com.sankuai.meituan.retrofit2.downloader;

/**
 * What runs a download's HTTP calls (RetrofitCallManager).
 */
public interface CallFactory {
}
