/*
 * Reports a failed part upload as a NetworkError carrying a client error, a server error, or both.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.NetworkError;
import com.meituan.android.mss.net.error.ServerError;

/**
 * Failure of one part upload.
 */
public final class UploadError extends NetworkError {
    /**
     * Passes both errors to NetworkError unchanged.
     */
    public UploadError(ClientException clientError, ServerError serverError) {
        super(clientError, serverError);
    }
}
