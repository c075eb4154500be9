/*
 * Sends each retrofit downloader log line to KgaLogger at info level under the tag
 * "retrofit_downloader"; StoreTask installs it as the downloader callback.
 */
package com.sankuai.kga.init.main.io;

import com.sankuai.kga.util.KgaLogger;
import com.sankuai.meituan.retrofit2.RetrofitLog;

public final class DownloadLogger implements RetrofitLog.Logger {
    @Override // com.sankuai.meituan.retrofit2.RetrofitLog.Logger
    public final void log(String str) {
        KgaLogger.logInfo("retrofit_downloader", str);
    }
}
