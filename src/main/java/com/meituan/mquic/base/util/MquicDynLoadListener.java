/*
 * Loads the native library named by soName once the dynamic loader reports that it has finished
 * initialising, and reports each outcome to a LoadCallback as a state code. A library that is
 * available locally is loaded at once. Otherwise a download is requested, and the load runs after
 * the download succeeds. A failed load hands over to SoLoadRetryScheduler, which retries later
 * using code offset 10 for the local path or 20 after a download.
 */
package com.meituan.mquic.base.util;

import com.meituan.android.loader.DynLoader;

import java.util.ArrayList;

public final class MquicDynLoadListener implements com.meituan.android.loader.InitListener {

    /**
     * The MQuicManager callback that learns whether the library loaded.
     */
    public final SoLoadRetryScheduler.LoadCallback loadCallback;

    public final String soName = "mquic";

    @Override
    public final void onInitFinished() {
        NetMonitorLog.logInfo("DynLoader", "registerInitListener finish");
        // Direct callback codes are 1 for the local path, 2 for a load after a download, and 3
        // when the download itself fails.
        if (DynLoader.available(this.soName, 1)) {
            if (DynLoader.load(this.soName)) {
                this.loadCallback.onSuccess(1);
                StringBuilder sb = new StringBuilder("加载 lib");
                sb.append(this.soName);
                sb.append(".so SUCCESS ");
                NetMonitorLog.logInfo("DynLoader", sb.toString());
                return;
            }
            this.loadCallback.onFailure(1);
            StringBuilder sb = new StringBuilder("加载 lib");
            sb.append(this.soName);
            sb.append(".so failed");
            NetMonitorLog.logInfo("DynLoader", sb.toString());
            // Offset 10 keeps retry codes apart from the direct ones. If this is the first retry
            // in the process, the shared counter becomes 1 and the retry reports 10 + 1 = 11.
            SoLoadRetryScheduler.scheduleRetry(this.soName, this.loadCallback, 10);
            return;
        }
        // Library not available locally: download it first, then load
        NetMonitorLog.logInfo("DynLoader", "准备下载..");
        com.meituan.android.loader.DownloadConfig.Builder builder = new com.meituan.android.loader.DownloadConfig.Builder();
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(this.soName);
        // The download request names only soName, so it fetches just this one library.
        com.meituan.android.loader.DownloadConfig downloadConfig = builder.names(arrayList).config;
        DynLoader.toggleDownload(new com.meituan.android.loader.DownloadCallback() {

            @Override
            public final void onDynDownloadSuccess() {
                NetMonitorLog.logInfo("DynLoader", "toggleDownload 下载 SUCCESS");
                if (DynLoader.load(MquicDynLoadListener.this.soName)) {
                    MquicDynLoadListener.this.loadCallback.onSuccess(2);
                    StringBuilder sb = new StringBuilder("toggleDownload 加载 lib");
                    sb.append(MquicDynLoadListener.this.soName);
                    sb.append(".so SUCCESS ");
                    NetMonitorLog.logInfo("DynLoader", sb.toString());
                    return;
                }
                MquicDynLoadListener.this.loadCallback.onFailure(2);
                StringBuilder sb = new StringBuilder("toggleDownload 加载 lib");
                sb.append(MquicDynLoadListener.this.soName);
                sb.append(".so failed");
                NetMonitorLog.logInfo("DynLoader", sb.toString());
                // Offset 20 lets codes from retries after a download be told apart from retries on
                // the local path (offset 10).
                SoLoadRetryScheduler.scheduleRetry(MquicDynLoadListener.this.soName, MquicDynLoadListener.this.loadCallback, 20);
            }

            @Override
            public final void onDynDownloadFailure() {
                // No retry is scheduled on this path, so a failed download ends the attempt with
                // code 3.
                MquicDynLoadListener.this.loadCallback.onFailure(3);
                NetMonitorLog.logInfo("DynLoader", "下载 ERROR");
            }
        }, downloadConfig, false);
    }

    public MquicDynLoadListener(SoLoadRetryScheduler.LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }
}
