package com.meituan.msc.common.ensure;

import com.meituan.msc.modules.manager.CompletionListener;

/**
 * Outcome of one script import: the error message (empty on success) and the callback that is told.
 */
public final class ImportResult {
    public volatile String errorMessage;
    public volatile CompletionListener resultCallback;

    public ImportResult(CompletionListener<Void> callback) {
        this.resultCallback = callback;
    }
}
