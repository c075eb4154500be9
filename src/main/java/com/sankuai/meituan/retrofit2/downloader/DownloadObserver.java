/*
 * Callback type that receives a download request together with its download callback.
 */
package com.sankuai.meituan.retrofit2.downloader;

public interface DownloadObserver {
    void onDownloadEvent(DownloadRequest downloadRequest, DownloadCallback downloadCallback);
}
