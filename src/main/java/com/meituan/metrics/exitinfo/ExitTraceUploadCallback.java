/*
 * Upload callback for one exit-trace file. On success the local file is deleted; on failure the
 * result is only logged and the file stays on disk.
 */
package com.meituan.metrics.exitinfo;

import com.meituan.android.common.metricx.utils.MetricsLogger;
import com.meituan.shadowsong.mss.MssUploadCallback;
import com.sankuai.common.utils.FileHelper;

import java.io.File;

public final class ExitTraceUploadCallback implements MssUploadCallback {
    public final File file;

    public ExitTraceUploadCallback(File file) {
        this.file = file;
    }

    @Override
    public final void onSuccess() {
        MetricsLogger.info("Metricx", "Exit Trace Upload Success");
        FileHelper.delete(file.getAbsolutePath());
    }

    @Override
    public final void onFailure() {
        MetricsLogger.info("Metricx", "Exit Trace Upload Failed");
    }
}
