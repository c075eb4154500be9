/*
 * Receives progress, success and failure from an MssClient upload and turns them into MSI output
 * for one task. Progress is throttled, written into the listener's shared progressEvent and
 * dispatched as onMssProgressUpdate. Success builds an UploadFileToMssResponse for the result
 * callback's context, while failures become numbered errors on the task listener. Each success or
 * failure path ends with listener.onTaskDone(taskId), which lets UploadManager drop the task and
 * start the next one. A non-null callback must be a MssUploadMsiApi.TaskListener, since every path
 * casts it.
 */
package com.meituan.android.mss.msi.upload;

import android.os.SystemClock;

import com.meituan.android.mss.ProgressCallback;
import com.meituan.android.mss.model.S3Result;
import com.meituan.android.mss.model.VenusResult;
import com.meituan.android.mss.msi.MssUploadMsiApi;
import com.meituan.android.mss.net.error.NetworkError;
import com.meituan.android.mss.upload.UploadResult;
import com.meituan.msi.bean.ResponseWithInnerData;

import java.util.HashMap;

public final class UploadCallback implements ProgressCallback<UploadResult, NetworkError> {

    /**
     * May be null, in which case nothing reaches the caller and only the queue bookkeeping through
     * listener runs.
     */
    private final UploadTask.Listener callback;
    private final String filePath;
    private final String name;
    private final String taskId;
    private final String uploadType;
    /**
     * Must not be null: onSuccess and onFailure call it without a check.
     */
    private final UploadManager.UploadDoneListener listener;

    public UploadCallback(UploadTask.Listener callback,
                          String filePath,
                          String name,
                          String taskId,
                          String uploadType,
                          UploadManager.UploadDoneListener listener) {
        this.callback = callback;
        this.filePath = filePath;
        this.name = name;
        this.taskId = taskId;
        this.uploadType = uploadType;
        this.listener = listener;
    }

    @Override
    public void onProgress(long done, long total) {
        UploadTask.Listener callback = this.callback;
        if (callback != null) {
            // The cast requires a TaskListener, whose lastProgressTime drives the throttle below;
            // e.g. with the last dispatch at 1000 ms, an update at 1050 is skipped unless done
            // equals total, while one at 1101 is sent.
            MssUploadMsiApi.TaskListener taskListener = (MssUploadMsiApi.TaskListener) callback;
            // 进度事件间隔超过100ms或上传完成时才派发
            if (Math.abs(SystemClock.elapsedRealtime() - taskListener.lastProgressTime) > 100L || done == total) {
                // Locking on the shared event keeps one update's four fields and its dispatch
                // together, so they are not interleaved with another update's writes.
                synchronized (taskListener.progressEvent) {
                    MssUploadProcessMsiEvent event = taskListener.progressEvent;
                    event.taskId = taskListener.taskId;
                    event.totalBytesSent = done;
                    event.totalBytesExpectedToSend = total;
                    // e.g. done 512 of total 2048 gives a progress of 0.25.
                    event.progress = (double) done / total;
                    // Stamped before dispatching, so the next throttle check measures from this
                    // update.
                    taskListener.lastProgressTime = SystemClock.elapsedRealtime();
                    taskListener.msiContext.dispatchEvent("mss", "onMssProgressUpdate", taskListener.progressEvent, taskListener.taskId);
                }
            }
        }
    }

    @Override
    public void onSuccess(UploadResult entity) {
        UploadFileToMssResponse response = new UploadFileToMssResponse();
        response.filePath = filePath;
        response.name = name;
        response.taskId = taskId;
        response.uploadType = uploadType;
        S3Result sThreeResult;
        // An S3 result takes precedence; venusResult is looked at only when no S3 result is
        // present.
        if (entity != null && (sThreeResult = entity.s3Result) != null) {
            response.sThreeUrl = sThreeResult.url;
        } else {
            VenusResult venusResult;
            // A missing entity, a missing venusResult or success false all end as error 1402, with
            // no response delivered.
            if (entity == null || (venusResult = entity.venusResult) == null || !entity.venusResult.success) {
                //服务端返回为空
                UploadTask.Listener callback = this.callback;
                if (callback != null) {
                    ((MssUploadMsiApi.TaskListener) callback).onError(1402, "服务端返回为空");
                }
                listener.onTaskDone(taskId);
                return;
            }
            response.venusUrl = venusResult.url;
        }

        UploadTask.Listener callback = this.callback;
        if (callback != null) {
            MssUploadMsiApi.TaskListener taskListener = (MssUploadMsiApi.TaskListener) callback;
            // The task id sent alongside the response comes from the TaskListener, not from this
            // callback's own taskId field.
            HashMap innerData = new HashMap<>();
            innerData.put("taskId", taskListener.taskId);
            ResponseWithInnerData data = new ResponseWithInnerData<>(response, innerData);
            ((MssUploadMsiApi.ResultCallback) taskListener.resultCallback).msiContext.onSuccess(data);
        }
        listener.onTaskDone(taskId);
    }

    @Override
    public void onFailure(NetworkError networkError) {
        // Client errors are checked first, so an error carrying both kinds is reported as 1405
        // with the client reason type.
        if (networkError != null && networkError.clientError != null) {
            //客户端异常
            UploadTask.Listener callback = this.callback;
            if (callback != null) {
                ((MssUploadMsiApi.TaskListener) callback).onError(1405,
                        networkError.clientError.reasonType + "");
            }
        } else if (networkError != null && networkError.serverError != null) {
            //服务端异常
            UploadTask.Listener callback = this.callback;
            if (callback != null) {
                ((MssUploadMsiApi.TaskListener) callback).onError(1406,
                        networkError.serverError.statusCode + "");
            }
        }
        // If networkError is null or carries neither kind, no error reaches the listener, but the
        // task is still finished.
        listener.onTaskDone(taskId);
    }

}
