/*
 * Reports a finished DownloadTask to the task's CompletionListener. It adds a success flag of 1 or
 * 0 and the task's response code to the report map built from its DownloadInfo, and passes the
 * record's downloadTime along.
 */
package com.sankuai.meituan.retrofit2.downloader;

import java.util.Map;

public final class SuccessReporter implements Runnable {

    public final DownloadTask task;
    public final boolean success;
    public final String tag;

    public SuccessReporter(DownloadTask task, boolean success) {
        this.task = task;
        this.success = success;
        this.tag = "RetrofitDownloader";
    }

    @Override
    public void run() {
        // Any exception while building or delivering the report is swallowed, so run() never
        // throws to the executor.
        try {
            Map<String, Object> reportMap = DownloadUtils.buildReportMap(task.downloadInfo);
            reportMap.put("success", success ? 1 : 0);
            reportMap.put("response_code", task.responseCode);
            CompletionListener notifier = task.notifier;
            long downloadTime = task.downloadInfo.downloadRecord.downloadTime;
            notifier.onComplete(reportMap, downloadTime);
        } catch (Throwable throwable) {
        }
    }

}
