package com.meituan.msi.api.clipboard;

import com.meituan.android.clipboard.CallbackRunnable;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

/**
 * setClipboardData: copies the text through the app's ClipboardController (on the main thread).
 */
public class ClipboardApi implements IMsiApi {
    @MsiApiMethod(name = "setClipboardData", request = ClipboardData.class, onUiThread = true)
    public void setClipboardData(ClipboardData data, MsiContext context) {
        new CallbackRunnable(new ClipboardCopyTask(this, data, context)).run();
    }

    /** Error text of a failed copy: the API, the controller's code and the cause. */
    public static String buildErrorMessage(ClipboardApi api, int code, Exception e) {
        return "setClipboardData failed, code " + code + (e == null ? "" : ": " + e.getMessage());
    }
}
