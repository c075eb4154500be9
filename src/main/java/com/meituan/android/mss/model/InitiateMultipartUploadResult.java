package com.meituan.android.mss.model;

/**
 * Answer of the initiate request: the id of the multipart upload.
 */
public final class InitiateMultipartUploadResult {
    public String bucket;
    public String key;
    public String uploadId;
    /** Size of the file being uploaded. */
    public long contentLength;
}
