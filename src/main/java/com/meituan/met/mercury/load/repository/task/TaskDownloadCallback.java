package com.meituan.met.mercury.load.repository.task;

import com.sankuai.meituan.retrofit2.downloader.DownloadCallback;
import com.sankuai.meituan.retrofit2.downloader.DownloadInfo;

/**
 * Receives the end of a download run by the retrofit downloader's task.
 */
public interface TaskDownloadCallback extends DownloadCallback {
    void onDownloadSuccess(DownloadInfo info);

    void onDownloadFailed(DownloadInfo info);
}
