/*
 * Pairs a part number with the callback that receives that part's Part result or NetworkError;
 * both fields are set once, at construction.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.error.NetworkError;

/**
 * One part upload and who hears of it.
 */
public final class UploadPartTask {
    public final long partNumber;
    public final MssCallback<Part, NetworkError> listener;

    public UploadPartTask(long partNumber, MssCallback<Part, NetworkError> listener) {
        this.partNumber = partNumber;
        this.listener = listener;
    }
}
