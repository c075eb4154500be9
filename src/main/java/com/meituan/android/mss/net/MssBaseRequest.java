package com.meituan.android.mss.net;

/**
 * Base of the MSS requests.
 */
public final class MssBaseRequest {
    /** The storage a request goes to. */
    public enum RequestType {
        S3Plus, Venus
    }
}
