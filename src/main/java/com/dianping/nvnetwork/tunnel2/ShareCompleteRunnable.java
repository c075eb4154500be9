package com.dianping.nvnetwork.tunnel2;

import com.sankuai.android.share.util.ShareCompleteCallbacks;

/**
 * Runs a share completion on the share handler: kind 5 is the failed feature fetch, after which
 * the share completes without the feature.
 */
public final class ShareCompleteRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public ShareCompleteRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((ShareCompleteCallbacks.ShareCompleteCallback) target).onComplete();
    }
}
