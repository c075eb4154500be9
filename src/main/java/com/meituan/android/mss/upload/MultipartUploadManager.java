/*
 * Runs a multipart upload of a local file in three phases. initiateMultipart asks the client for
 * an upload id, uploadMultiPart then starts one part upload per part, and PartResultCallback makes
 * the completing call once the recorded parts reach the part count. uploadedSizes is shared with
 * the callbacks: it holds the bytes confirmed so far for each request, is set to 0 at the start,
 * grows as parts succeed and is removed by CompleteUploadCallback. Errors go to the caller's
 * listener and are logged through handleError.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.ProgressCallback;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.NetworkError;
import com.meituan.android.mss.net.error.ServerError;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;

public final class MultipartUploadManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(350506403319424473L);
    }

    public MssClient client;
    /**
     * Running count of confirmed bytes per request, which PartResultCallback reads to build its
     * progress reports.
     */
    public ConcurrentHashMap<UploadRequest, Long> uploadedSizes;

    public MultipartUploadManager(MssClient mssClient) {
        Object[] objArr = {mssClient};
        ChangeQuickRedirect changeQuickRedirect = MultipartUploadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10246917)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10246917);
            return;
        }
        this.uploadedSizes = new ConcurrentHashMap<>();
        this.client = mssClient;
    }

    public final void initiateMultipart(final String str, final UploadRequest uploadRequest, final long j, final MssCallback<UploadResult, NetworkError> mssCallback) {
        Object[] objArr = {str, uploadRequest, new Long(j), mssCallback};
        ChangeQuickRedirect changeQuickRedirect = MultipartUploadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4155075)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4155075);
            return;
        }
        // The count has to exist before any part succeeds, because PartResultCallback reads the
        // entry and adds each part's size to it.
        this.uploadedSizes.put(uploadRequest, 0L);
        MssLog.logMessage("MssMultiPartManager", "init multipart");
        // str is the path of the file that is uploaded and measured, and j is passed through
        // unchanged as the number of parts.
        this.client.initiateMultipartUpload(uploadRequest, str, new MssCallback<InitiateMultipartUploadResult, NetworkError>() {
            @Override // com.meituan.android.mss.MssCallback
            public final void onFailure(NetworkError networkError) {
                MssCallback mssCallback2 = mssCallback;
                if (mssCallback2 != null) {
                    mssCallback2.onFailure(networkError);
                }
                MultipartUploadManager.handleError(MultipartUploadManager.this, networkError);
            }

            @Override // com.meituan.android.mss.MssCallback
            public final void onSuccess(InitiateMultipartUploadResult initiateMultipartUploadResult) {
                InitiateMultipartUploadResult initiateMultipartUploadResult2 = initiateMultipartUploadResult;
                MssLog.logMessage("MssMultiPartManager", "init multipart onSuccess: " + initiateMultipartUploadResult2.bucket + ",object:" + uploadRequest.objectKey + ",uploadId:" + initiateMultipartUploadResult2.uploadId);
                MssCallback mssCallback2 = mssCallback;
                // Only listeners that also implement ProgressCallback get progress. This first
                // report passes a fixed value together with the length returned by the initiate
                // call.
                if (mssCallback2 instanceof ProgressCallback) {
                    ((ProgressCallback) mssCallback2).onProgress(1048576L, initiateMultipartUploadResult2.contentLength);
                }
                MultipartUploadManager.this.uploadMultiPart(str, uploadRequest, initiateMultipartUploadResult2.uploadId, j, mssCallback);
                MssLog.logMessage("MssMultiPartManager", "init multipart success");
            }
        });
    }

    /**
     * Only logs: the client-side exception and the server error's detail, each when present. The
     * manager is passed in explicitly so that PatchProxy can dispatch this static method against
     * an instance.
     */
    public static void handleError(MultipartUploadManager multipartUploadManager, NetworkError networkError) {
        Object[] objArr = {networkError};
        ChangeQuickRedirect changeQuickRedirect = MultipartUploadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, multipartUploadManager, changeQuickRedirect, 8088817)) {
            PatchProxy.accessDispatch(objArr, multipartUploadManager, changeQuickRedirect, 8088817);
            return;
        }
        ClientException clientException = networkError.clientError;
        if (clientException != null) {
            MssLog.logMessage("MssMultiPartManager", "clientException string: " + clientException.toString());
        }
        ServerError serverError = networkError.serverError;
        if (serverError != null && serverError.getError() != null) {
            MssLog.logMessage("MssMultiPartManager", "serviceException string: " + serverError.getError().toString());
        }
    }

    // Uploads parts 1..j; every part has the request's part size except the last, which takes the rest of the file.
    private void uploadMultiPart(String str, final UploadRequest uploadRequest, String str2, long j, MssCallback mssCallback) {
        Object[] objArr = {str, uploadRequest, str2, new Long(j), mssCallback};
        ChangeQuickRedirect changeQuickRedirect = MultipartUploadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1104600)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1104600);
            return;
        }
        // Example: a 2500-byte file with partSize 1000 and j = 3 gives parts of 1000, 1000 and
        // 2500 − 2 × 1000 = 500 bytes.
        long length = new File(str).length();
        CompleteMultipartUpload completeMultipartUpload = new CompleteMultipartUpload();
        // The loop does not wait for results, which arrive later through each part's own
        // PartResultCallback. All parts share the one CompleteMultipartUpload that collects their
        // returned Parts.
        for (long j2 = 1; j2 <= j; j2++) {
            int i = uploadRequest.partSize;
            if (j2 == j) {
                i = (int) (length - ((j - 1L) * uploadRequest.partSize));
            }
            uploadPart(str, str2, uploadRequest, i, j2, j, completeMultipartUpload, length, mssCallback);
        }
    }

    private void uploadPart(String str, String str2, UploadRequest uploadRequest, int i, long j, long j2, CompleteMultipartUpload completeMultipartUpload, long j3, MssCallback mssCallback) {
        Object[] objArr = {str, str2, uploadRequest, new Integer(i), new Long(j), new Long(j2), completeMultipartUpload, new Long(j3), mssCallback};
        ChangeQuickRedirect changeQuickRedirect = MultipartUploadManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15940047)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15940047);
            return;
        }
        MssLog.logMessage("MssMultiPartManager", "uploadPart index: " + j);
        // Each part's callback carries its size, index, the total part count, the file length, the
        // path and the upload id. It needs these to report progress and to start the completing
        // call.
        this.client.uploadPart(uploadRequest, j, str2, str, i, new PartResultCallback(this, uploadRequest, i, completeMultipartUpload, mssCallback, j3, j, j2, str, str2));
    }
}
