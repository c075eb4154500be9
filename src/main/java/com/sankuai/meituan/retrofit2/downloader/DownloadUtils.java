/*
 * Static helpers for the downloader: a report map that flattens a task's URL, timing, status,
 * business tag and error into string keys, one shared lazily created thread pool, a fresh task
 * built from a request, and a file move with a copy fallback. Every method first asks PatchProxy
 * whether the call should be dispatched and, if so, returns the dispatched result instead of
 * running its own body. The only state is the patch hook and the executor field.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.RetrofitLog;
import com.sankuai.meituan.retrofit2.downloader.exception.DownloadException;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class DownloadUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Within this class only getExecutor writes it, under the class lock; volatile lets the
     * unlocked first null check in getExecutor see a fully built pool.
     */
    public static volatile ExecutorService executor;

    /**
     * Returns an empty map for a null task. Otherwise a key is added only when its source exists:
     * url_host and url_path only if the URL parses, download_time and elapsed_time only with a
     * record, business only if non-empty. status and error_code are put for every non-null task,
     * with error_code 0 when there is no error.
     */
    public static Map<String, Object> buildReportMap(DownloadInfo taskInfo) {
        Object[] args = {taskInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15059604)) {
            return (Map) PatchProxy.accessDispatch(args, null, redirect, 15059604);
        }
        HashMap hashMap = new HashMap();
        if (taskInfo != null) {
            HttpUrl url = HttpUrl.parse(taskInfo.url);
            if (url != null) {
                hashMap.put("url_host", url.host());
                hashMap.put("url_path", url.encodedPath());
            }
            DownloadInfo.DownloadRecord downloadRecord = taskInfo.downloadRecord;
            if (downloadRecord != null) {
                hashMap.put("download_time", downloadRecord.downloadTime);
                hashMap.put("elapsed_time", taskInfo.downloadRecord.elapsedTime);
            }
            hashMap.put("status", Integer.valueOf(taskInfo.status));
            DownloadRequest downloadRequest = taskInfo.request;
            if (!TextUtils.isEmpty(downloadRequest.business)) {
                hashMap.put("business", downloadRequest.business);
            }
            if (taskInfo.error != null) {
                String errorMessage = taskInfo.error.toString();
                // -1 marks an error that is not a DownloadException; a DownloadException supplies
                // its own code instead.
                int errorCode = -1;
                Throwable error = taskInfo.error;
                Throwable cause = error;
                // For a DownloadException its cause decides how the message is built; with no
                // cause the message stays its toString(), such as DownloadException{errCode=-103,
                // message=...}, and is not truncated.
                if (error instanceof DownloadException) {
                    cause = error.getCause();
                    errorCode = taskInfo.error.getErrCode();
                }
                if (cause != null) {
                    // A cause that is not an IOException is reported as its full stack trace; an
                    // IOException keeps the shorter toString() of the reported error. Example: a
                    // plain IllegalStateException gives error_code -1 and its stack trace cut to
                    // 500 chars, while DownloadException(-103, msg, SocketTimeoutException) gives
                    // -103 and that exception's toString().
                    if (!(cause instanceof IOException)) {
                        errorMessage = Log.getStackTraceString(cause);
                    }
                    // keep the reported message short
                    if (errorMessage.length() > 500) {
                        errorMessage = errorMessage.substring(0, 500);
                    }
                }
                hashMap.put("error_code", errorCode);
                hashMap.put("error_msg", errorMessage);
            } else {
                hashMap.put("error_code", 0);
            }
        }
        return hashMap;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the pool exists, and the inner
     * check stops two first callers racing in from each creating a pool.
     */
    public static ExecutorService getExecutor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10363048)) {
            return (ExecutorService) PatchProxy.accessDispatch(args, null, redirect, 10363048);
        }
        if (executor == null) {
            synchronized (DownloadUtils.class) {
                if (executor == null) {
                    executor = Jarvis.newCachedThreadPool("retrofit-downloader");
                }
            }
        }
        return executor;
    }

    /**
     * Returns true if the parent directory already exists, otherwise the result of mkdirs(), which
     * is false when the directories could not be created. The file must have a parent path.
     */
    public static boolean ensureParentDir(File file) {
        Object[] args = {file};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14209045)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 14209045)).booleanValue();
        }
        if (file.getParentFile().exists()) {
            return true;
        }
        return file.getParentFile().mkdirs();
    }

    // Renames the file; if that fails, copies it to the target and deletes the source.
    public static void moveFile(File file, File to, RetrofitLog.Logger logger) throws Exception {
        Object[] args = {file, to, logger};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 610442)) {
            PatchProxy.accessDispatch(args, null, redirect, 610442);
            return;
        }
        // renameTo can fail, for example across file systems; the fallback then creates the parent
        // of the target and copies the bytes.
        Objects.requireNonNull(to, "to==null");
        if (!file.renameTo(to)) {
            ensureParentDir(to);
            if (logger != null) {
                StringBuilder message = new StringBuilder("File.renameTo() false, start copy to:");
                message.append(to.getPath());
                logger.log(message.toString());
            }
            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;
            FileChannel inputChannel = null;
            FileChannel outputChannel = null;
            try {
                fileInputStream = new FileInputStream(file);
                fileOutputStream = new FileOutputStream(to);
                inputChannel = fileInputStream.getChannel();
                outputChannel = fileOutputStream.getChannel();
                if (logger != null) {
                    logger.log("copy file, size=" + inputChannel.size());
                }
                // The 1024-byte buffer is reused: each read fills it, flip() limits it to the
                // bytes just read for the write, and clear() empties it for the next read, until
                // read() returns -1 at end of file. The casts bind flip() and clear() to Buffer,
                // whose signatures exist on every runtime.
                ByteBuffer buffer = ByteBuffer.allocate(1024);
                while (inputChannel.read(buffer) != -1) {
                    ((Buffer) buffer).flip();
                    outputChannel.write(buffer);
                    ((Buffer) buffer).clear();
                }
                fileOutputStream.flush();
                if (logger != null) {
                    logger.log("copy file complete, from.length=" + file.length() + ", to.length=" + to.length());
                }
            } catch (Throwable th) {
                closeQuietly(inputChannel);
                closeQuietly(outputChannel);
                closeQuietly(fileInputStream);
                closeQuietly(fileOutputStream);
                throw th;
            }
            try {
                // Runs only after a complete copy; the result and any error of delete are ignored,
                // so the source can remain on disk.
                file.delete();
            } catch (Throwable ignored) {
            }
            closeQuietly(inputChannel);
            closeQuietly(outputChannel);
            closeQuietly(fileInputStream);
            closeQuietly(fileOutputStream);
        }
    }

    /**
     * Null is ignored and any Exception from close() is swallowed, so it can run in cleanup paths
     * without hiding the error being thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        Object[] args = {closeable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1544624)) {
            PatchProxy.accessDispatch(args, null, redirect, 1544624);
        } else if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Starts a task with no bytes downloaded, status 0 and an empty DownloadRecord, so
     * buildReportMap finds a record on tasks made here.
     */
    public static DownloadInfo createTask(DownloadRequest downloadRequest) {
        Object[] args = {downloadRequest};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1145802)) {
            return (DownloadInfo) PatchProxy.accessDispatch(args, null, redirect, 1145802);
        }
        DownloadInfo downloadInfo = new DownloadInfo(downloadRequest);
        downloadInfo.downloadedLength = 0L;
        downloadInfo.status = 0;
        downloadInfo.downloadRecord = new DownloadInfo.DownloadRecord();
        return downloadInfo;
    }
}
