package com.meituan.android.mss.upload;

/**
 * One object to upload: bucket and key, and for a multipart upload the part size (bytes) and
 * part count.
 */
public final class UploadRequest {
    public final String bucket;
    public final String objectKey;
    public final int partSize;
    public long partNum;

    public UploadRequest(String bucket, String objectKey) {
        this(bucket, objectKey, 0);
    }

    public UploadRequest(String bucket, String objectKey, int partSize) {
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.partSize = partSize;
    }
}
