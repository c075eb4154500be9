/*
 * Runs the server side of a multipart upload: an initiate POST, one PUT per part, a complete POST,
 * and a DELETE to abort on cancel. One shared instance tracks each upload by UploadRequest: its
 * file, its NetClient, its upload id, the task that holds the open stream, and a cancel status.
 * initiateMultipartUpload must run first, because uploadPart reads the file it records. complete
 * and cancel both clear the per-request state through forget.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.model.S3Result;
import com.meituan.android.mss.net.MssNetCallback;
import com.meituan.android.mss.net.NetClient;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.NetworkError;
import com.meituan.android.mss.net.error.ServerError;
import com.meituan.android.mss.utils.MssLog;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The three requests of a multipart upload (initiate, parts, complete) and its cancel.
 */
public final class MultipartUploadClient {
    /** Status of a cancelled upload. */
    public static final int STATUS_CANCELED = 5;
    private static final MultipartUploadClient INSTANCE = new MultipartUploadClient();

    /**
     * Keyed by upload id. forget and cancel read it by the id found in keyToUploadId.
     */
    public final Map<String, UploadTask> tasks = new ConcurrentHashMap<>();
    public final Map<UploadRequest, String> keyToUploadId = new ConcurrentHashMap<>();
    /**
     * Only the cancel status is stored. forget leaves it in place so a cancelled request stays
     * marked until it is initiated again.
     */
    public final Map<UploadRequest, Integer> keyToStatus = new ConcurrentHashMap<>();
    public final Map<UploadRequest, File> files = new ConcurrentHashMap<>();
    public final Map<UploadRequest, NetClient> clients = new ConcurrentHashMap<>();

    public static MultipartUploadClient getInstance() {
        return INSTANCE;
    }

    public void initiateMultipartUpload(NetClient netClient, final UploadRequest request, String path,
                                        MssCallback<InitiateMultipartUploadResult, NetworkError> callback) {
        // Opening the stream here makes a missing file fail with REASON_FILE_NOTFOUND_EXCEPTION
        // before any request is sent.
        File file = new File(path);
        UploadTask task;
        try {
            task = new UploadTask(request.bucket, request.objectKey, "application/octet-stream", new FileInputStream(file), callback);
        } catch (IOException e) {
            callback.onFailure(new NetworkError(new ClientException(1, ClientException.REASON_FILE_NOTFOUND_EXCEPTION, e), null));
            return;
        }
        task.contentLength = file.length();
        files.put(request, file);
        clients.put(request, netClient);
        // Clears a cancel left over from an earlier run of the same request.
        keyToStatus.remove(request);
        // "?uploads" asks the server to start the upload. The empty XML body still sends a
        // Content-Length of zero.
        netClient.enqueue("POST", netClient.objectUrl(request) + "?uploads", emptyBody(),
                new NetClient.Parser<InitiateMultipartUploadResult>() {
                    @Override
                    public InitiateMultipartUploadResult parse(ResponseBody body) throws Exception {
                        // A body without an UploadId throws, so it reaches the callback as a
                        // ClientException.
                        return parseInitiate(body.bytes());
                    }
                }, new InitiateUploadCallback(this, task, request));
    }

    public void uploadPart(NetClient netClient, UploadRequest request, final long partNumber, String uploadId, int size,
                           MssCallback<Part, NetworkError> callback) {
        File file = files.get(request);
        // No recorded file means the upload was never initiated or has already been forgotten, for
        // example after cancel. The part then fails with a bare ClientException.
        if (file == null) {
            callback.onFailure(new NetworkError(new ClientException(), null));
            return;
        }
        // The part number is cast to int for the body, which uses it with partSize to choose the
        // bytes of this part.
        RequestBody body = new MultipartRequestBody(file, size, "application/octet-stream", (int) partNumber, request.partSize);
        // Part number and upload id go in the query string. No parser is given, so the part's
        // result comes from UploadPartCallback.
        netClient.enqueue("PUT", netClient.objectUrl(request) + "?partNumber=" + partNumber + "&uploadId=" + uploadId, body,
                null, new UploadPartCallback(new UploadPartTask(partNumber, callback)));
    }

    public void completeMultipartUpload(NetClient netClient, final UploadRequest request, String uploadId,
                                        CompleteMultipartUpload upload, final MssCallback<UploadResult, NetworkError> callback) {
        final String url = netClient.objectUrl(request);
        // The XML body lists the uploaded parts that the server joins into the object.
        netClient.enqueue("POST", url + "?uploadId=" + uploadId, xmlBody(upload.toXml()), new NetClient.Parser<String>() {
            @Override
            public String parse(ResponseBody body) throws Exception {
                return body == null ? "" : body.string();
            }
        }, new MssNetCallback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                // Per-request state is dropped on both success and failure, so the stream is
                // closed either way.
                forget(request);
                UploadResult result = new UploadResult();
                result.s3Result = new S3Result();
                result.s3Result.url = url;
                // The raw answer text of the complete request is returned as data.value.
                result.data.value = response.body();
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(ClientException clientException, ServerError serverError) {
                forget(request);
                callback.onFailure(new NetworkError(clientException, serverError));
            }
        });
    }

    /** Marks the upload cancelled and aborts it on the server once its id is known. */
    public void cancel(UploadRequest request) {
        // Set first, so any step that checks the status sees the cancel even if no upload id
        // exists yet.
        keyToStatus.put(request, STATUS_CANCELED);
        String uploadId = keyToUploadId.get(request);
        NetClient client = clients.get(request);
        // Without an upload id, nothing has been created on the server, so only the status and the
        // local cleanup apply.
        if (uploadId != null) {
            UploadTask task = tasks.get(uploadId);
            if (task != null) {
                task.status = STATUS_CANCELED;
            }
            if (client != null) {
                // The abort's outcome is only logged. The caller is not told.
                client.enqueue("DELETE", client.objectUrl(request) + "?uploadId=" + uploadId, null, null, new MssNetCallback<Void>() {
                    @Override
                    public void onResponse(Response<Void> response) {
                        MssLog.logMessage("MultipartUploadManager", "multipart upload aborted");
                    }

                    @Override
                    public void onFailure(ClientException clientException, ServerError serverError) {
                        MssLog.logMessage("MultipartUploadManager", "abort failed");
                    }
                });
            }
        }
        forget(request);
    }

    private void forget(UploadRequest request) {
        // Removing the id first makes a second call find nothing to close.
        String uploadId = keyToUploadId.remove(request);
        if (uploadId != null) {
            UploadTask task = tasks.remove(uploadId);
            if (task != null && task.inputStream != null) {
                try {
                    // A failure to close is ignored, because cleanup has to go on and clear the
                    // file and client entries.
                    task.inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        files.remove(request);
        clients.remove(request);
    }

    /**
     * Reads Bucket, Key and UploadId from the initiate answer wherever those tags appear. For
     * example, Bucket b, Key k and UploadId u1 give a result with those three values.
     */
    static InitiateMultipartUploadResult parseInitiate(byte[] xml) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new ByteArrayInputStream(xml), "utf-8");
        InitiateMultipartUploadResult result = new InitiateMultipartUploadResult();
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("Bucket".equals(name)) {
                    result.bucket = parser.nextText();
                } else if ("Key".equals(name)) {
                    result.key = parser.nextText();
                } else if ("UploadId".equals(name)) {
                    result.uploadId = parser.nextText();
                }
            }
        }
        // Only UploadId is required. Bucket and Key may stay null.
        if (result.uploadId == null) {
            throw new IOException("no UploadId");
        }
        return result;
    }

    private static RequestBody emptyBody() {
        return xmlBody("");
    }

    private static RequestBody xmlBody(final String xml) {
        // The byte array is encoded once with the default charset, so contentLength and writeTo
        // always agree.
        final byte[] bytes = xml.getBytes();
        return new RequestBody() {
            @Override
            public String contentType() {
                return "application/xml";
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(bytes);
            }
        };
    }
}
