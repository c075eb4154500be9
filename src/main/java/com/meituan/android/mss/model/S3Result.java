package com.meituan.android.mss.model;

/**
 * The stored object's url (S3Plus storage).
 */
public final class S3Result {
    public String url;
}
