package com.sankuai.android.share;

import com.sankuai.android.share.util.ShareCompleteCallbacks;

/** Process-wide share state: the completion callbacks whose CEP listener is subscribed. */
public final class ShareState {
    public static volatile ShareCompleteCallbacks shareCallbacks;

    private ShareState() {
    }
}
