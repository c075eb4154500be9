/*
 * Reports a failed download to the downloader's CompletionListener from a background executor,
 * marking the report map with success 0 and passing the record's downloadTime.
 */
package com.sankuai.meituan.retrofit2.downloader;

import java.util.Map;

// 上报下载失败信息
public final class ReportFailureTask implements Runnable {

    public final DefaultDownloader downloader;
    public final DownloadInfo info;

    public ReportFailureTask(DefaultDownloader downloader, DownloadInfo duplicatedTask) {
        this.downloader = downloader;
        this.info = duplicatedTask;
    }

    @Override
    public void run() {
        // With no listener nothing is reported. Any exception from building the map or from the
        // listener is swallowed, so reporting never throws out of run().
        try {
            if (downloader.listener != null) {
                Map<String, Object> reportMap = DownloadUtils.buildReportMap(info);
                reportMap.put("success", 0); // false
                CompletionListener listener = downloader.listener;
                long downloadTime = info.downloadRecord.downloadTime;
                listener.onComplete(reportMap, downloadTime);
            }
        } catch (Throwable throwable) {
        }
    }

}
