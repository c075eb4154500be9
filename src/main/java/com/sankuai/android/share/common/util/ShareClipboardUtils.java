package com.sankuai.android.share.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Writes share texts to the clipboard for a business scene and tells the result. */
public final class ShareClipboardUtils {
    public interface CopyResultCallback {
        void onSuccess();

        void onFailure(Exception exception);
    }

    private ShareClipboardUtils() {
    }

    /** Copies text to the clipboard under the scene's label (token: the caller's privacy token). */
    public static void copyText(Context context, String scene, String text, String token, CopyResultCallback callback) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) {
                throw new IllegalStateException("no clipboard");
            }
            clipboard.setPrimaryClip(ClipData.newPlainText(scene, text));
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(e);
            }
        }
    }
}
