/*
 * Receives the result of the final, completing step of a multipart upload started by
 * MultipartUploadManager. It clears the request's byte count in the manager's uploadedSizes and
 * forwards the outcome to the caller's listener, which may be null.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.net.error.NetworkError;
import com.meituan.android.mss.utils.MssLog;

public final class CompleteUploadCallback implements MssCallback<UploadResult, NetworkError> {
    public final MultipartUploadManager manager;
    public final MssCallback listener;
    public final UploadRequest request;

    public CompleteUploadCallback(MultipartUploadManager multipartUploadManager, UploadRequest uploadRequest, MssCallback mssCallback) {
        this.manager = multipartUploadManager;
        this.request = uploadRequest;
        this.listener = mssCallback;
    }

    @Override // com.meituan.android.mss.MssCallback
    public final void onFailure(NetworkError networkError) {
        // The entry is removed on both failure and success, which ends progress tracking for this
        // request. On failure the listener is told first, and only then is the error logged
        // through handleError.
        this.manager.uploadedSizes.remove(this.request);
        MssCallback mssCallback = this.listener;
        if (mssCallback != null) {
            mssCallback.onFailure(networkError);
        }
        MultipartUploadManager.handleError(this.manager, networkError);
    }

    @Override // com.meituan.android.mss.MssCallback
    public final void onSuccess(UploadResult uploadResult) {
        UploadResult uploadResult2 = uploadResult;
        MssLog.logMessage("MssMultiPartManager", "completeMultipartUpload onSuccess: " + uploadResult2.data.value);
        this.manager.uploadedSizes.remove(this.request);
        MssCallback mssCallback = this.listener;
        if (mssCallback != null) {
            mssCallback.onSuccess(uploadResult2);
        }
    }
}
