/*
 * Fetches a URL's body as UTF-8 text on the shared EH worker thread and passes it to a
 * DownloadCallback. download returns at once, and both callbacks run on that worker thread, not
 * the caller's.
 */
package com.sankuai.eh.component.service.database;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.eh.component.service.utils.thread.ThreadPoolHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads an EH file (text) on the EH thread. */
public class Downloader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Subclasses must handle the content; the failure hook is optional and does nothing by
     * default.
     */
    public abstract static class DownloadCallback {
        public abstract void onDownloadComplete(String content);

        public void onDownloadFailed(Throwable error) {
        }
    }

    public void download(final String url, final DownloadCallback callback) {
        ThreadPoolHolder.getInstance().execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Ten-second limits on connecting and on each read, so a stalled server ends in
                // onDownloadFailed instead of holding the single worker thread on one read.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // An HTTP status of 400 or above makes getInputStream throw, so that case also
                // reaches onDownloadFailed.
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    // Called inside the try, so an exception thrown by onDownloadComplete also
                    // ends in onDownloadFailed.
                    callback.onDownloadComplete(out.toString("UTF-8"));
                }
            } catch (Exception e) {
                callback.onDownloadFailed(e);
            } finally {
                if (connection != null) {
                    // Runs on success and failure alike, after the stream has been closed.
                    connection.disconnect();
                }
            }
        });
    }
}
