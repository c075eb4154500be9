/*
 * Maps an IOException to a negative error code by its type, testing the types in order so that the
 * first match wins.
 */
package com.meituan.phoenix.util;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import javax.net.ssl.SSLException;

/**
 * Error codes of failed requests, in the range the retry policy knows.
 */
public final class ErrorCodeUtils {
    private ErrorCodeUtils() {
    }

    public static int getErrorCode(IOException e) {
        if (e instanceof UnknownHostException) {
            return -551;
        }
        if (e instanceof ConnectException) {
            return -552;
        }
        // SocketTimeoutException is itself an InterruptedIOException, so both kinds share -553.
        if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            return -553;
        }
        if (e instanceof SSLException) {
            return -554;
        }
        // Any other IOException, and also null input, since instanceof is false for null, gets
        // -555.
        return -555;
    }
}
