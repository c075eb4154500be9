/*
 * Maps a thrown failure to one negative code, testing the most specific exception types first,
 * with UNKNOWN for anything unmatched.
 */
package com.sankuai.meituan.retrofit2.exception;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Sorts network failures into the codes reported for them.
 */
public final class ExceptionCodes {
    public static final int UNKNOWN = -1;
    public static final int TIMEOUT = -2;
    public static final int UNKNOWN_HOST = -3;
    public static final int CONNECT = -4;
    public static final int SSL = -5;
    public static final int SOCKET = -6;
    public static final int CANCELED = -7;
    public static final int HTTP = -8;
    public static final int IO = -9;

    private ExceptionCodes() {
    }

    public static int codeOf(Throwable throwable) {
        // Order matters here: SocketTimeoutException extends InterruptedIOException, and
        // ConnectException extends SocketException. Each is therefore checked before its parent
        // class, which would otherwise claim it.
        if (throwable instanceof SocketTimeoutException) {
            return TIMEOUT;
        } else if (throwable instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        } else if (throwable instanceof ConnectException) {
            return CONNECT;
        } else if (throwable instanceof SSLException) {
            return SSL;
        } else if (throwable instanceof SocketException) {
            return SOCKET;
        } else if (throwable instanceof InterruptedIOException) {
            return TIMEOUT;
        } else if (throwable instanceof HttpException) {
            return HTTP;
        } else if (throwable instanceof java.io.IOException) {
            // Any other IOException counts as CANCELED only when its message is exactly
            // "Canceled"; a null or different message gives IO.
            return "Canceled".equals(throwable.getMessage()) ? CANCELED : IO;
        }
        return UNKNOWN;
    }
}
