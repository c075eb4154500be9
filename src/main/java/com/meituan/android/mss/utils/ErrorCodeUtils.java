package com.meituan.android.mss.utils;

import com.meituan.android.mss.net.error.NetworkError;

/**
 * One code for an error: -5001 for a cancelled upload, the HTTP status of a server error, else
 * -(the client reason).
 */
public final class ErrorCodeUtils {
    public static final int CODE_CANCELED = -5001;

    public static int getErrorCode(NetworkError error) {
        if (error == null) {
            return 0;
        }
        if (error.clientError != null) {
            if ("Upload Canceled".equals(error.clientError.message)) {
                return CODE_CANCELED;
            }
            return -Math.max(1, error.clientError.reasonType);
        }
        return error.serverError != null ? error.serverError.statusCode : 0;
    }
}
