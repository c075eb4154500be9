package com.sankuai.kga.init.main.io;

import com.sankuai.kga.util.KgaLogger;
import com.sankuai.meituan.retrofit2.e0;

/**
 * Every retrofit downloader message is logged at info level under the fixed tag
 * "retrofit_downloader".
 */
public final class DownloadLogger implements e0.b {
    @Override // com.sankuai.meituan.retrofit2.e0.b
    public final void a(String str) {
        KgaLogger.logInfo("retrofit_downloader", str);
    }
}
