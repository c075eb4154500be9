/*
 * Streams a whole file as an HTTP body and reports the running total written to an optional
 * progress callback.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.ProgressCallback;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A whole file as request body; tells the callback how much is written.
 */
public final class FileRequestBody extends RequestBody {
    public final File file;
    public final String contentType;
    public final ProgressCallback<?, ?> progress;

    public FileRequestBody(File file, String contentType, ProgressCallback<?, ?> progress) {
        this.file = file;
        this.contentType = contentType;
        this.progress = progress;
    }

    @Override
    public String contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        // Read from the file each time, so it matches the size at the moment of the call.
        return file.length();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // The total is read once before writing. Progress values are measured against it.
        long total = file.length();
        long done = 0;
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in chunks of up to 8192 bytes, reporting after each one. For example, a
            // 20000-byte file reports 8192, then 16384, then 20000.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                if (progress != null) {
                    progress.onProgress(done, total);
                }
            }
        } finally {
            // The stream is closed even when a write or a callback throws.
            in.close();
        }
    }
}
