package com.sankuai.android.share.util;

/**
 * Completion callbacks of a share.
 */
public final class ShareCompleteCallbacks {

    /** Told when a share step completed. */
    public interface ShareCompleteCallback {
        void onComplete();
    }
}
