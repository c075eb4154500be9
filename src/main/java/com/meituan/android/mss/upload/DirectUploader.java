/*
 * Uploads a whole file with one PUT to the object's URL. On success it returns that URL and the
 * server's ETag. Each in-flight Call is kept by UploadRequest so cancel can stop it.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.ProgressCallback;
import com.meituan.android.mss.model.S3Result;
import com.meituan.android.mss.net.MssNetCallback;
import com.meituan.android.mss.net.NetClient;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.NetworkError;
import com.meituan.android.mss.net.error.ServerError;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Upload of a whole file in one PUT request.
 */
public final class DirectUploader {
    public final NetClient netClient;
    /**
     * Each entry is removed when its request finishes or is cancelled, so the map holds only
     * uploads still in flight.
     */
    public final Map<UploadRequest, Call<ResponseBody>> calls = new ConcurrentHashMap<>();

    public DirectUploader(NetClient netClient) {
        this.netClient = netClient;
    }

    public void upload(final UploadRequest request, String path, final MssCallback<UploadResult, NetworkError> callback) {
        // One URL serves as both the PUT target and the URL reported on success.
        final String url = netClient.objectUrl(request);
        // Progress is reported only when the callback also implements ProgressCallback.
        ProgressCallback<?, ?> progress = callback instanceof ProgressCallback ? (ProgressCallback<?, ?>) callback : null;
        Call<ResponseBody> call = netClient.enqueue("PUT", url, new FileRequestBody(new File(path), "application/octet-stream", progress),
                null, new MssNetCallback<Void>() {
                    @Override
                    public void onResponse(Response<Void> response) {
                        calls.remove(request);
                        UploadResult result = new UploadResult();
                        result.s3Result = new S3Result();
                        result.s3Result.url = url;
                        // If there are several ETag headers, the last one wins. With none,
                        // data.value is left unchanged.
                        for (Header header : response.headers()) {
                            if ("ETag".equalsIgnoreCase(header.getName())) {
                                result.data.value = header.getValue();
                            }
                        }
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(ClientException clientException, ServerError serverError) {
                        calls.remove(request);
                        // Client and server errors are both wrapped as one NetworkError. A
                        // cancelled call arrives here as a ClientException with no cause.
                        callback.onFailure(new NetworkError(clientException, serverError));
                    }
                });
        // Recorded after enqueue so that cancel can reach the returned Call.
        calls.put(request, call);
    }

    public void cancel(UploadRequest request) {
        // Removing before cancelling means a second cancel does nothing.
        Call<ResponseBody> call = calls.remove(request);
        if (call != null) {
            call.cancel();
        }
    }
}
