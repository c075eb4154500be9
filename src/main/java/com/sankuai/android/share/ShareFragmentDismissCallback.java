/*
 * Behaves the same as ShareFragmentCallback: dismissing the share dialog calls the fragment's
 * dismissShare, and channel results are not acted on.
 */
package com.sankuai.android.share;

import com.sankuai.android.share.common.ShareDialogCallback;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

public final class ShareFragmentDismissCallback implements ShareDialogCallback {

    public final ShareFragment fragment;

    public ShareFragmentDismissCallback(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismissed() {
        fragment.dismissShare();
    }

    /**
     * No-op, so results reach no listener through this callback.
     */
    @Override
    public final void onChannelResult(IShareBase.ShareType shareType, OnShareListener.ShareStatus shareStatus) {
    }
}
