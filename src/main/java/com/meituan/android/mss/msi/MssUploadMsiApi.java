/*
 * Handles the MSI call "uploadFileToMss": it checks the file and bucket, builds a listener and a
 * one-shot result callback around the page's MsiContext, then moves to a new thread. That thread
 * picks an STS-signed or an authUrl-signed MssClient, chooses direct or multipart upload by file
 * size, and passes an UploadTask to UploadManager. Failures reach the page through TaskListener,
 * then ResultCallback, then MsiContext. ResultCallback replies only when the page has not been
 * answered yet.
 */
package com.meituan.android.mss.msi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.msi.upload.MssUploadProcessMsiEvent;
import com.meituan.android.mss.msi.upload.UploadFileToMssParam;
import com.meituan.android.mss.msi.upload.UploadFileToMssResponse;
import com.meituan.android.mss.msi.upload.UploadManager;
import com.meituan.android.mss.msi.upload.UploadResultCallback;
import com.meituan.android.mss.msi.upload.UploadTask;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

import java.io.File;
import java.util.Map;
import java.util.UUID;

/**
 * MSI API "uploadFileToMss": uploads a local file to the storage server, reporting progress as
 * "mss" / "onMssProgressUpdate" events.
 */
public class MssUploadMsiApi implements IMsiApi {
    /**
     * Code sent to the page when the file path or bucket is unusable.
     */
    public static final int ERROR_PARAM = 1401;

    /** Replies once to the page. */
    public static final class ResultCallback implements UploadResultCallback<UploadFileToMssResponse> {
        public final MsiContext msiContext;

        public ResultCallback(MsiContext msiContext) {
            this.msiContext = msiContext;
        }

        public void onError(int code, String msg, ErrorCodes errorCodes) {
            // Skips the error if the page already has a reply, so a later failure cannot answer a
            // call a second time.
            if (!msiContext.isReplied()) {
                msiContext.onError(code, msg, errorCodes);
            }
        }
    }

    /** Progress and errors of one task. */
    public static final class TaskListener implements UploadTask.Listener {
        public final String taskId;
        public final MsiContext msiContext;
        public final UploadResultCallback<UploadFileToMssResponse> resultCallback;
        /**
         * One event object per task, reused for each progress report.
         */
        public final MssUploadProcessMsiEvent progressEvent = new MssUploadProcessMsiEvent();
        public volatile long lastProgressTime;

        public TaskListener(String taskId, MsiContext msiContext, UploadResultCallback<UploadFileToMssResponse> resultCallback) {
            this.taskId = taskId;
            this.msiContext = msiContext;
            this.resultCallback = resultCallback;
        }

        /**
         * Every task error goes to the page with ErrorCodes 20002, which keeps it apart from the
         * 20001 used for bad parameters.
         */
        public void onError(int code, String msg) {
            ((ResultCallback) resultCallback).onError(code, msg, ErrorCodes.fromCode(20002));
        }
    }

    @MsiApiMethod(name = "uploadFileToMss", request = UploadFileToMssParam.class, response = UploadFileToMssResponse.class)
    public void uploadFileToMss(final UploadFileToMssParam param, final MsiContext context) {
        // A null param or a null path gives a null file, and the check below rejects both.
        final File file = param == null || param.filePath == null ? null : new File(param.filePath);
        // The file must exist and be a regular file, since a directory fails isFile, and the
        // bucket must be non-empty, or the call ends at once with ERROR_PARAM.
        if (file == null || !file.isFile() || TextUtils.isEmpty(param.bucket)) {
            context.onError(ERROR_PARAM, "file or bucket missing", ErrorCodes.fromCode(20001));
            return;
        }
        // A random id names the task for UploadManager and the listener.
        final String taskId = UUID.randomUUID().toString();
        final ResultCallback resultCallback = new ResultCallback(context);
        final TaskListener listener = new TaskListener(taskId, context, resultCallback);
        listener.lastProgressTime = SystemClock.elapsedRealtime();
        // Building the client can reach the network and read the file length, so the work runs off
        // the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Context appContext = context.getContext();
                UploadManager manager = UploadManager.getInstance();
                // STS data, when present, takes priority. Otherwise requests are signed through
                // authUrl with the given headers, and failures go to resultCallback.
                MssClient client = param.stsAuthData != null
                        ? manager.getStsUploadClient(appContext, param.bizId, param.bucket, param.stsAuthData)
                        : manager.getUploadClient(appContext, param.bizId, param.bucket, param.authUrl, headers(param.authHeader), resultCallback);
                if (!TextUtils.isEmpty(param.customHost)) {
                    client.setBaseUrl(param.customHost);
                }
                UploadTask.UploadType type = UploadTask.UploadType.DIRECT;
                // The threshold is in MB. For example, a threshold of 10 gives 10485760 bytes, so
                // an 11 MB file goes multipart. The 1024L factors keep the product in long
                // arithmetic.
                if (file.length() > param.multiUploadThreshold * 1024L * 1024L) {
                    type = UploadTask.UploadType.MULTIPART;
                    // partSize is written onto the MULTIPART enum constant itself, which every
                    // task shares.
                    type.partSize = param.partSize;
                }
                // With no name given, the file's own name becomes the object name.
                String name = TextUtils.isEmpty(param.name) ? file.getName() : param.name;
                manager.enqueueTask(new UploadTask(taskId, param.bucket, name, file, client, type), listener);
            }
        }, "mss-msi-upload").start();
    }

    /**
     * Turns any JSON-shaped header object into a string map by writing it to JSON with Gson and
     * reading it back. A null input gives null.
     */
    private static Map<String, String> headers(Object authHeader) {
        if (authHeader == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(authHeader), new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
