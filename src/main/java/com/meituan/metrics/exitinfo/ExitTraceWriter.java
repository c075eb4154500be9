/*
 * Copies an exit record's trace stream into a file under the exitTrace directory on a worker
 * thread. It then hands the finished file to MssUploader with an ExitTraceUploadCallback, which
 * deletes the file after a successful upload.
 */
package com.meituan.metrics.exitinfo;

import com.meituan.android.common.metricx.helpers.ContextInitializer;
import com.meituan.android.common.metricx.utils.StorageHelper;
import com.meituan.shadowsong.mss.MssUploader;
import com.sankuai.common.utils.StreamHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class ExitTraceWriter implements Runnable {
    public final String fileName;
    public final InputStream inputStream;

    public ExitTraceWriter(String fileName, InputStream inputStream) {
        this.fileName = fileName;
        this.inputStream = inputStream;
    }

    @Override
    public final void run() {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            File file = StorageHelper.getDir(ContextInitializer.InstanceHolder.instance.getContext(), "exitTrace");
            if (!file.exists()) {
                file.mkdirs();
            }
            File traceFile = new File(file, fileName);
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(traceFile));
            bufferedInputStream = new BufferedInputStream(inputStream);
            // Copies in 8 KB chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            byte[] buffer = new byte[1024 * 8];
            int count;
            while ((count = bufferedInputStream.read(buffer)) > 0) {
                bufferedOutputStream.write(buffer, 0, count);
            }
            // Flushed before the upload starts, so the uploader sees the whole trace.
            bufferedOutputStream.flush();

            MssUploader.InstanceHolder.INSTANCE.upload(traceFile, new ExitTraceUploadCallback(traceFile));
        } catch (Throwable ignored) {
            //忽略异常，不抛出
        } finally {
            // Any failure above ends the task silently with no upload. Closing the buffered input
            // also closes the trace stream it wraps.
            StreamHelper.closeQuietly(bufferedInputStream);
            StreamHelper.closeQuietly(bufferedOutputStream);
        }
    }
}
