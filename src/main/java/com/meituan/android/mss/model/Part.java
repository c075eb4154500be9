package com.meituan.android.mss.model;

/**
 * An uploaded part of a multipart upload.
 */
public final class Part {
    public long PartNumber;
    public String ETag;
}
