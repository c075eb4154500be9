/*
 * Listener given to the clipboard copy call that forwards the outcome to the MSI context of its
 * ClipboardCopyTask. A failure becomes an error message built by ClipboardApi with error 20002.
 * Success shows a toast when requested and then replies with an empty result.
 */
package com.meituan.msi.api.clipboard;

import com.meituan.android.clipboard.ClipboardCopyListener;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.util.ToastUtils;

public final class ClipboardCopyCallback implements ClipboardCopyListener {

    public final ClipboardCopyTask task;

    @Override
    public final void onFail(int code, Exception exception) {
        this.task.context.onError(ClipboardApi.buildErrorMessage(this.task.api, code, exception), ErrorCodes.of(20002));
    }

    @Override
    public final void onSuccess() {
        ClipboardMtParam clipboardMtParam = this.task.data._mt;
        if (clipboardMtParam != null && clipboardMtParam.supportToast) {
            ToastUtils.showToast("内容已复制");
        }
        this.task.context.onSuccess("");
    }

    public ClipboardCopyCallback(ClipboardCopyTask clipboardCopyTask) {
        this.task = clipboardCopyTask;
    }
}
