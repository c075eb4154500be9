/*
 * Clipboard write that ClipboardController runs through execute. It copies the request's text
 * under a scene token and passes the outcome to a new ClipboardCopyCallback, which replies through
 * the stored MsiContext.
 */
package com.meituan.msi.api.clipboard;

import com.meituan.android.clipboard.ClipboardController;
import com.meituan.msi.bean.MsiContext;

public final class ClipboardCopyTask implements ClipboardController.ClipboardCallback {

    public final ClipboardApi api;
    public final ClipboardData data;
    public final MsiContext context;

    @Override // com.meituan.android.clipboard.ClipboardController.ClipboardCallback
    public final void execute() {
        ClipboardData clipboardData = this.data;
        ClipboardMtParam clipboardMtParam;
        String sceneToken;
        // A missing data, _mt or sceneToken gives an empty token; when data is null, the text
        // passed to copyText is null too.
        if (clipboardData == null || (clipboardMtParam = clipboardData._mt) == null
                || (sceneToken = clipboardMtParam.sceneToken) == null) {
            sceneToken = "";
        }
        ClipboardController.copyText(sceneToken, "content_copied_to_clipboard", clipboardData != null ? clipboardData.data : null, "msi_clipboardModule", new ClipboardCopyCallback(this));
    }

    public ClipboardCopyTask(ClipboardApi clipboardApi, ClipboardData clipboardData, MsiContext msiContext) {
        this.api = clipboardApi;
        this.data = clipboardData;
        this.context = msiContext;
    }
}
