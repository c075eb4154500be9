package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.net.MssNetCallback;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.NetworkError;
import com.meituan.android.mss.net.error.ServerError;
import com.meituan.android.mss.utils.MssLog;
import com.sankuai.meituan.retrofit2.Response;

/**
 * Handles the initiate response for MultipartUploadClient. It registers the task under its
 * uploadId and maps the request to that uploadId before reporting.
 */
public final class InitiateUploadCallback extends MssNetCallback<InitiateMultipartUploadResult> {
    public final MultipartUploadClient manager;
    public final UploadTask task;
    public final UploadRequest request;

    public InitiateUploadCallback(MultipartUploadClient multipartUploadClient, UploadTask uploadTask, UploadRequest uploadRequest) {
        this.manager = multipartUploadClient;
        this.task = uploadTask;
        this.request = uploadRequest;
    }

    @Override // com.meituan.android.mss.net.MssNetCallback
    public final void onFailure(ClientException clientException, ServerError serverError) {
        MssCallback<InitiateMultipartUploadResult, NetworkError> mssCallback = this.task.listener;
        if (mssCallback != null) {
            // With STATUS_CANCELED, the listener gets an empty ClientException in place of the real
            // client and server errors.
            if (MultipartUploadClient.STATUS_CANCELED == this.task.status) {
                mssCallback.onFailure(new NetworkError(new ClientException(), null));
            } else {
                mssCallback.onFailure(new NetworkError(clientException, serverError));
            }
        }
    }

    @Override // com.meituan.android.mss.net.MssNetCallback
    public final void onResponse(Response<InitiateMultipartUploadResult> response) {
        // The body must be non-null, or this throws before anything is registered.
        String str = response.body().uploadId;
        // Registration comes before the status check, so a task then reported as failed still
        // stays in tasks and keyToUploadId.
        this.manager.tasks.put(str, this.task);
        this.manager.keyToUploadId.put(this.request, str);
        MssLog.logMessage("MultipartUploadManager", "multipart upload init success, uploadId: " + response.body().uploadId);
        // A STATUS_CANCELED recorded for this request in keyToStatus, possibly before the uploadId
        // existed, is copied onto the task here.
        if (this.manager.keyToStatus.get(this.request) != null && this.manager.keyToStatus.get(this.request).intValue() == MultipartUploadClient.STATUS_CANCELED) {
            this.task.status = MultipartUploadClient.STATUS_CANCELED;
        }
        UploadTask uploadTask = this.task;
        MssCallback<InitiateMultipartUploadResult, NetworkError> mssCallback = uploadTask.listener;
        if (mssCallback != null) {
            if (MultipartUploadClient.STATUS_CANCELED == uploadTask.status) {
                mssCallback.onFailure(new NetworkError(new ClientException(), null));
                return;
            }
            InitiateMultipartUploadResult body = response.body();
            UploadTask uploadTask2 = this.task;
            // The result passed to onSuccess carries the task's contentLength, which is 0 if it
            // was never set.
            body.contentLength = uploadTask2.contentLength;
            uploadTask2.listener.onSuccess(body);
        }
    }
}
