package com.sankuai.meituan.retrofit2.downloader;

/**
 * Told when a download has finished and its report is made.
 */
public interface CompletionListener {
    void onComplete();
}
