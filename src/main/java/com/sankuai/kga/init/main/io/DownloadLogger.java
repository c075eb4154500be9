package com.sankuai.kga.init.main.io;

import com.sankuai.kga.util.KgaLogger;
import com.sankuai.meituan.retrofit2.Logger2;

/**
 * Every retrofit downloader message is logged at info level under the fixed tag
 * "retrofit_downloader".
 */
public final class DownloadLogger implements Logger2.Logger {
    @Override // com.sankuai.meituan.retrofit2.Logger2.Logger
    public final void log(String str) {
        KgaLogger.logInfo("retrofit_downloader", str);
    }
}
