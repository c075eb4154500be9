package com.sankuai.meituan.retrofit2.downloader;

import java.util.Map;

/**
 * Told when a download has finished, with its report (DownloadUtils.buildReportMap plus "success")
 * and its download time.
 */
public interface CompletionListener {
    void onComplete(Map<String, Object> report, long downloadTime);
}
