/*
 * Finishes initialization on the main thread after InitTask has loaded the saved uploads. In the
 * main process it re-sends each pending upload and listens for connectivity changes. Every process
 * registers a background listener and starts the log file size scheduler, and processes other than
 * the main one also listen for rollover broadcasts.
 */
package com.dianping.networklog.center;

import android.content.IntentFilter;

import com.dianping.networklog.ConnectivityReceiver;
import com.dianping.networklog.monitor.file.LogFileScheduler;
import com.sankuai.common.utils.ProcessUtils;

import dianping.com.nvlinker.NVLinker;

public final class PostInitTask implements Runnable {

    public final InitTask initTask;
    public final UploadBundle bundle;

    public PostInitTask(InitTask initTask, UploadBundle bundle){
        this.initTask = initTask;
        this.bundle = bundle;
    }

    @Override
    public final void run() {

        if (ProcessUtils.isMainProcess(initTask.context)) {

            // 1. reload upload task
            LoganCenter center = initTask.center;
            for (PendingUpload upload : bundle.getPendingUploads()) {
                // Re-queued uploads are forced to auto-upload and carry no tag map or date range.
                center.send(new String[]{upload.logKey}, upload.uploadKey, upload.wifiOnly, upload.flag,
                        upload.fileType, true, upload.cacheOn, upload.headerJsonString, null, null);
            }

            // 2. register connectivity
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            try {
                // Registration failures are swallowed so that the remaining steps still run.
                initTask.context.registerReceiver(new ConnectivityReceiver(), filter);
            } catch (Exception ignored) {
            }
        }

        // 3. background state listener, log file size callback
        NVLinker.registerBackgroundStateListener(new BackgroundListener());
        LoganCenter center = initTask.center;
        // The scheduler gets sizes through FileSizeProvider, which reads this center's storage.
        LogFileScheduler.start(center.context, new FileSizeProvider(center));

        // 4. receive rollover broadcasts in non-main processes
        if (!ProcessUtils.isMainProcess(initTask.context)) {
            MetricsReporter.RolloverReceiver receiver = new MetricsReporter.RolloverReceiver();
            IntentFilter filter = new IntentFilter("com.dianping.android.sdk.networklog.action.rollover");
            try {
                initTask.context.getApplicationContext().registerReceiver(receiver, filter);
            } catch (Exception ignored) {
            }
        }
    }

}
