/*
 * Turns the network result of one part upload in an UploadPartTask into a listener call. On a
 * response it builds a Part from the task's part number and the response's ETag header. On failure
 * it reports an UploadError, and nothing is called when the task has no listener.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.MssNetCallback;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.NetworkError;
import com.meituan.android.mss.net.error.ServerError;
import com.meituan.android.mss.utils.ErrorCodeUtils;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Header;

public final class UploadPartCallback extends MssNetCallback<Void> {
    public final UploadPartTask task;

    public UploadPartCallback(UploadPartTask uploadPartTask) {
        this.task = uploadPartTask;
    }

    @Override // com.meituan.android.mss.net.MssNetCallback
    public final void onFailure(ClientException clientException, ServerError serverError) {
        // Failures whose error code is -5001 are not reported to the listener at all.
        if (ErrorCodeUtils.getErrorCode(new NetworkError(clientException, serverError)) != -5001 && this.task.listener != null) {
            this.task.listener.onFailure(new UploadError(clientException, serverError));
        }
    }

    @Override // com.meituan.android.mss.net.MssNetCallback
    public final void onResponse(Response<Void> response) {
        String str = null;
        // Header names are matched without regard to case, and the last matching header wins. With
        // no such header, the Part carries a null ETag.
        for (Header header : response.headers()) {
            if ("Etag".equalsIgnoreCase(header.getName())) {
                str = header.getValue();
            }
        }
        if (this.task.listener != null) {
            Part part = new Part();
            UploadPartTask uploadPartTask = this.task;
            part.PartNumber = uploadPartTask.partNumber;
            part.ETag = str;
            uploadPartTask.listener.onSuccess(part);
        }
    }
}
