/*
 * Reports a copy's outcome: success, or a negative error code with its cause.
 */
package com.meituan.android.clipboard;

/**
 * Outcome of ClipboardController.copyText.
 */
public interface ClipboardCopyListener {
    void onSuccess();

    void onFail(int code, Exception exception);
}
