/*
 * Holds the fields of an error returned by the storage server; toString prints all of them except
 * hostId.
 */
package com.meituan.android.mss.model;

/**
 * Error body of the storage server.
 */
public final class Error {
    public String code;
    public String message;
    public String resource;
    public String requestId;
    public String hostId;

    @Override
    public String toString() {
        return "Error{code=" + code + ", message=" + message + ", resource=" + resource + ", requestId=" + requestId + "}";
    }
}
