/*
 * Runnable that performs one download: it builds a streaming request from the DownloadRequest,
 * executes it through the call manager keyed by the download id, writes the body to the target
 * file or a resumable temporary file, and reports the outcome. Progress and result live in the
 * shared DownloadInfo, whose status becomes 2 while the request runs, 3 on success and 5 on
 * failure, with an error code attached. Once the request is built, every path drops the call from
 * the manager. Failures are then reported to the completion listener, asynchronously on the
 * downloader executor, and to the callback.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.meituan.met.mercury.load.repository.task.TaskDownloadCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.HeadersBuilder;
import com.sankuai.meituan.retrofit2.RetrofitLog;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.downloader.exception.DownloadException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

public final class DownloadTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DownloadCallback callback;
    public CallFactory callManager;
    public DownloadInfo downloadInfo;
    public StaleFileCleaner fileProvider;
    public RetrofitLog.Logger logger;
    public CompletionListener notifier;
    /**
     * HTTP status of the last response; it stays -1 when no response object came back.
     */
    public int responseCode;

    public DownloadTask(DownloadInfo downloadInfo, CallFactory callFactory, DownloadCallback downloadCallback, RetrofitLog.Logger logger, CompletionListener completionListener, StaleFileCleaner staleFileCleaner) {
        Object[] objArr = {downloadInfo, callFactory, downloadCallback, logger, completionListener, staleFileCleaner};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8124204)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8124204);
            return;
        }
        this.responseCode = -1;
        this.downloadInfo = downloadInfo;
        this.callManager = callFactory;
        this.callback = downloadCallback;
        this.logger = logger;
        this.notifier = completionListener;
        this.fileProvider = staleFileCleaner;
    }

    public final void log(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9209848)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9209848);
            return;
        }
        RetrofitLog.Logger logger2 = this.logger;
        if (logger2 != null) {
            logger2.log(str);
        }
    }

    /**
     * Does nothing without a listener; otherwise it submits a SuccessReporter to the shared
     * executor, so the listener runs asynchronously rather than on this thread.
     */
    public final void notifyFinished(boolean success) {
        Object[] objArr = {"RetrofitDownloader", new Byte(success ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15201838)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15201838);
        } else if (this.notifier == null) {
        } else {
            DownloadUtils.getExecutor().submit(new SuccessReporter(this, success));
        }
    }

    /**
     * Copies the stream into the file in 4 KB chunks, appending when append is true and truncating
     * otherwise, and returns only the bytes written by this call. downloadedLength is updated
     * after each chunk with that same running count, so a resumed download excludes bytes saved
     * earlier: 1024 bytes saved plus 3000 received leaves it at 3000.
     */
    public final long writeFile(File file, InputStream inputStream, boolean append) throws IOException {
        Object[] objArr = {file, inputStream, new Byte(append ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14304395)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14304395)).longValue();
        }
        long total = 0;
        // The parent directory must exist before FileOutputStream opens the file.
        DownloadUtils.ensureParentDir(file);
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file, append));
            byte[] buffer = new byte[4096];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
                total += read;
                this.downloadInfo.downloadedLength = total;
                DownloadCallback downloadCallback = this.callback;
            }
            bufferedOutputStream.flush();
            return total;
        } finally {
            // Both streams are closed on success and on failure; a read or write error still
            // propagates to run after closing.
            DownloadUtils.closeQuietly(bufferedOutputStream);
            DownloadUtils.closeQuietly(inputStream);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14683660)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14683660);
            return;
        }
        // downloadRecord is dereferenced here without a check, so it must be non-null when run
        // starts; the timing fields computed at the end are measured from this stamp.
        this.downloadInfo.downloadRecord.startTime = System.currentTimeMillis();
        log("DownloadTask, start download: " + this.downloadInfo);
        DownloadRequest downloadRequest = this.downloadInfo.request;
        HeadersBuilder headersBuilder = HeadersBuilder.of(downloadRequest.getHeaders());
        boolean enableBreakPoint = downloadRequest.enableBreakPoint;
        File file = downloadRequest.getFile();
        // In breakpoint mode the bytes go to a temporary file obtained from the cleaner using the
        // final file's name.
        if (enableBreakPoint) {
            file = this.fileProvider.getTempFile(this.downloadInfo.file.getName());
            // Without a temporary file the task fails at once with code -106, before any request
            // is sent or call registered, so no cancel is needed.
            if (file == null) {
                log("DownloadTask, Create breakpoint file failed, code=-106");
                DownloadInfo downloadInfo = this.downloadInfo;
                downloadInfo.status = 5;
                downloadInfo.error = new DownloadException(-106, "Create breakpoint file failed.");
                notifyFinished(false);
                DownloadCallback downloadCallback = this.callback;
                if (downloadCallback != null) {
                    ((TaskDownloadCallback) downloadCallback).onDownloadFailed(this.downloadInfo);
                }
                return;
            }
            // With 1024 bytes already saved, the header asks for "bytes=1024-". The body is then
            // appended only when the server answers with a partial response.
            long length = file.exists() ? file.length() : 0L;
            log("DownloadTask, enableBreakPoint == true, with savedBytes=" + length);
            headersBuilder.getHeaders().add(new Header("Range", "bytes=" + length + "-"));
        }
        // The request carries the caller's headers plus any Range header, the caller's URL,
        // streaming mode and every color tag.
        Request.Builder headers = new Request.Builder().headers(headersBuilder.getHeaders());
        Request.Builder url = headers.url(downloadRequest.getUrl());
        Request.Builder streaming = url.streaming(true);
        for (String tag : downloadRequest.getColorTags()) {
            streaming.addColorTag(tag);
        }
        Request build = streaming.build();
        // Status 2 marks the request as in flight until one of the outcomes below replaces it.
        this.downloadInfo.status = 2;
        try {
            CallFactory callFactory = this.callManager;
            DownloadInfo downloadInfo2 = this.downloadInfo;
            // callManager must be a RetrofitCallManager, and the callback, when present, a
            // TaskDownloadCallback, because both are cast without checks.
            Response<ResponseBody> execute = ((RetrofitCallManager) callFactory).execute(downloadInfo2.id, build);
            if (execute != null) {
                this.responseCode = execute.code();
            }
            log("DownloadTask, responseCode=" + this.responseCode);
            if (execute != null && execute.isSuccessful() && execute.body() != null) {
                // contentLength comes from this response, so for a 206 reply it is the size of the
                // remaining range, not of the whole file.
                this.downloadInfo.totalLength = execute.body().contentLength();
                InputStream source = execute.body().source();
                // Appending happens only for a 206 reply to a breakpoint request; a 200 reply
                // means the server sent the whole body, so the temporary file is rewritten from
                // byte 0.
                long writeFile = writeFile(file, new BufferedInputStream(source), enableBreakPoint && execute.code() == 206);
                log("DownloadTask writeFileWithClose, writedFileLength:" + writeFile + ", downloadInfo.totalLength:" + this.downloadInfo.totalLength);
                DownloadInfo downloadInfo3 = this.downloadInfo;
                downloadInfo3.status = 3;
                // Only a path ending in .tmp is moved onto the final file; any other temporary
                // path is left where it was written.
                if (enableBreakPoint && file.getPath().endsWith(".tmp")) {
                    DownloadUtils.moveFile(file, this.downloadInfo.file, this.logger);
                }
                DownloadInfo.DownloadRecord downloadRecord = this.downloadInfo.downloadRecord;
                if (downloadRecord != null) {
                    // downloadTime is measured from the start of run, elapsedTime from when the
                    // download was enqueued.
                    downloadRecord.downloadTime = System.currentTimeMillis() - downloadRecord.startTime;
                    downloadRecord.elapsedTime = System.currentTimeMillis() - this.downloadInfo.downloadRecord.enqueuedTime;
                }
                log("DownloadTask, download completed: " + this.downloadInfo);
                notifyFinished(true);
                DownloadCallback downloadCallback2 = this.callback;
                if (downloadCallback2 != null) {
                    ((TaskDownloadCallback) downloadCallback2).onDownloadSuccess(this.downloadInfo);
                }
            } else if (execute != null && execute.body() != null) {
                if (!execute.isSuccessful()) {
                    DownloadInfo downloadInfo5 = this.downloadInfo;
                    downloadInfo5.status = 5;
                    downloadInfo5.error = new DownloadException(-103, "Download response is not successful.");
                }
            } else {
                DownloadInfo downloadInfo6 = this.downloadInfo;
                downloadInfo6.status = 5;
                downloadInfo6.error = new DownloadException(-102, "Download response body is null.");
            }
        } catch (Throwable th) {
            try {
                this.downloadInfo.status = 5;
                // Socket timeouts map to -108; everything else is classified from the exception's
                // toString text.
                if (th instanceof SocketTimeoutException) {
                    this.downloadInfo.error = new DownloadException(-108, "Download timeout", th);
                } else {
                    String message = th.toString();
                    int errorCode = 0;
                    if (message != null) {
                        try {
                            // For exceptions from that package the text is split on commas, and
                            // the first part whose trimmed text starts with InternalErrorCode=
                            // supplies the number after its '='. For example, the part "
                            // InternalErrorCode=-7" yields -7, which becomes -1007 below; trailing
                            // spaces or non-digits make parseInt throw and leave the code at 0.
                            if (message.startsWith("org.chromium.meituan.net.impl.")) {
                                String[] split = message.split(",");
                                if (split != null && split.length > 0) {
                                    int index = 0;
                                    while (true) {
                                        if (index < split.length) {
                                            if (split[index].trim().startsWith("InternalErrorCode=")) {
                                                String part = split[index];
                                                errorCode = Integer.parseInt(part.substring(part.indexOf(61) + 1));
                                                break;
                                            }
                                            index++;
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Throwable ignored) {
                            // an unparsable error code is treated as 0
                        }
                    }
                    // Only negative internal codes are shifted by -1000; zero, positive or
                    // unparsed codes fall back to -109 with the message text.
                    if (errorCode < 0) {
                        this.downloadInfo.error = new DownloadException(errorCode - 1000, message, th);
                    } else {
                        this.downloadInfo.error = new DownloadException(-109, message == null ? "Download exception" : message, th);
                    }
                }
            } finally {
                // Runs whether or not building the error succeeded, so the call is dropped from
                // the manager and a status of 5 is reported.
                CallFactory callFactory3 = this.callManager;
                DownloadInfo downloadInfo9 = this.downloadInfo;
                ((RetrofitCallManager) callFactory3).cancel(downloadInfo9.id);
                if (this.downloadInfo.status == 5) {
                    log("DownloadTask, download error, " + this.downloadInfo.toString());
                    DownloadInfo.DownloadRecord downloadRecord3 = this.downloadInfo.downloadRecord;
                    if (downloadRecord3 != null) {
                        downloadRecord3.downloadTime = System.currentTimeMillis() - downloadRecord3.startTime;
                        downloadRecord3.elapsedTime = System.currentTimeMillis() - this.downloadInfo.downloadRecord.enqueuedTime;
                    }
                    notifyFinished(false);
                    DownloadCallback downloadCallback4 = this.callback;
                    if (downloadCallback4 != null) {
                        ((TaskDownloadCallback) downloadCallback4).onDownloadFailed(this.downloadInfo);
                    }
                }
            }
            // Returns so the cleanup below, which repeats this finally block for the non-throwing
            // paths, does not run twice.
            return;
        }
        // Non-throwing paths end here: the call is dropped from the manager's map, and only status
        // 5 (-102 or -103) triggers the failure report, since success was reported above.
        CallFactory callFactory2 = this.callManager;
        DownloadInfo downloadInfo7 = this.downloadInfo;
        ((RetrofitCallManager) callFactory2).cancel(downloadInfo7.id);
        if (this.downloadInfo.status == 5) {
            log("DownloadTask, download error, " + this.downloadInfo.toString());
            DownloadInfo.DownloadRecord downloadRecord2 = this.downloadInfo.downloadRecord;
            if (downloadRecord2 != null) {
                downloadRecord2.downloadTime = System.currentTimeMillis() - downloadRecord2.startTime;
                downloadRecord2.elapsedTime = System.currentTimeMillis() - this.downloadInfo.downloadRecord.enqueuedTime;
            }
            notifyFinished(false);
            DownloadCallback downloadCallback3 = this.callback;
            if (downloadCallback3 != null) {
                ((TaskDownloadCallback) downloadCallback3).onDownloadFailed(this.downloadInfo);
            }
        }
    }
}
