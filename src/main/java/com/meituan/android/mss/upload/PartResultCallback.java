/*
 * Handles the outcome of one part upload in a multipart upload run by MultipartUploadManager. On
 * success it adds the part's size to the manager's uploadedSizes count and records the returned
 * Part in the CompleteMultipartUpload shared by all parts. It then reports progress, and once the
 * recorded parts reach the part count it asks the client to complete the upload with a
 * CompleteUploadCallback. On failure it logs the error through handleError and passes it to the
 * listener.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.ProgressCallback;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.error.NetworkError;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PartResultCallback implements MssCallback<Part, NetworkError> {
    public final MultipartUploadManager manager;
    public final MssCallback listener;
    public final String filePath;
    public final UploadRequest request;
    public final long fileLength;
    public final long partCount;
    public final long partIndex;
    /**
     * Shared with every other part's callback for the same upload. The size of its parts list is
     * what shows that all parts are in.
     */
    public final CompleteMultipartUpload upload;
    public final String uploadId;
    public final int partSize;

    public PartResultCallback(MultipartUploadManager multipartUploadManager, UploadRequest uploadRequest, int i, CompleteMultipartUpload completeMultipartUpload, MssCallback mssCallback, long j, long j2, long j3, String str, String str2) {
        this.manager = multipartUploadManager;
        this.request = uploadRequest;
        this.partSize = i;
        this.upload = completeMultipartUpload;
        this.listener = mssCallback;
        this.fileLength = j;
        this.partIndex = j2;
        this.partCount = j3;
        this.filePath = str;
        this.uploadId = str2;
    }

    @Override // com.meituan.android.mss.MssCallback
    public final void onFailure(NetworkError networkError) {
        MssLog.logMessage("MssMultiPartManager", "upload part fail:" + this.partIndex);
        MultipartUploadManager.handleError(this.manager, networkError);
        MssCallback mssCallback = this.listener;
        if (mssCallback != null) {
            mssCallback.onFailure(networkError);
        }
    }

    @Override // com.meituan.android.mss.MssCallback
    public final void onSuccess(Part part) {
        // Progress adds up part sizes, not bytes streamed. With parts of 1000, 1000 and 500 out of
        // 2500, the count grows with each success in whatever order the parts finish, and the
        // final report reaches 2500.
        this.manager.uploadedSizes.put(this.request, Long.valueOf(this.manager.uploadedSizes.get(this.request).longValue() + this.partSize));
        this.upload.parts.add(part);
        MssCallback mssCallback = this.listener;
        if (mssCallback instanceof ProgressCallback) {
            ((ProgressCallback) mssCallback).onProgress(this.manager.uploadedSizes.get(this.request).longValue(), this.fileLength);
        }
        MssLog.logMessage("MssMultiPartManager", "uploadPart onSuccess, partIndex: " + this.partIndex + ";partSize:" + this.partSize);
        // Equality with partCount means this was the last part to succeed. Parts are added in
        // completion order, which need not be part-number order.
        if (this.upload.parts.size() == this.partCount) {
            MssLog.logMessage("MssMultiPartManager", "onSuccess 开始合成");
            MultipartUploadManager multipartUploadManager = this.manager;
            String str = this.filePath;
            UploadRequest uploadRequest = this.request;
            String str2 = this.uploadId;
            CompleteMultipartUpload completeMultipartUpload = this.upload;
            MssCallback mssCallback2 = this.listener;
            // The completing call is written out here, including its own PatchProxy check, so a
            // registered replacement takes over the completion step in its place.
            Object[] objArr = {str, uploadRequest, str2, completeMultipartUpload, mssCallback2};
            ChangeQuickRedirect changeQuickRedirect = MultipartUploadManager.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, multipartUploadManager, changeQuickRedirect, 4999992)) {
                PatchProxy.accessDispatch(objArr, multipartUploadManager, changeQuickRedirect, 4999992);
                return;
            }
            multipartUploadManager.client.completeMultipartUpload(uploadRequest, str2, str, completeMultipartUpload, new CompleteUploadCallback(multipartUploadManager, uploadRequest, mssCallback2));
        }
    }
}
