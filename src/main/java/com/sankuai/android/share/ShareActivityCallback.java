/*
 * Bridges share dialog events back to a ShareActivity. Dismissal closes the activity's dialog if
 * there is one. Channel results are forwarded to the activity's listener only for COPY and REPORT.
 */
package com.sankuai.android.share;

import com.sankuai.android.share.common.ShareDialogCallback;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

public final class ShareActivityCallback implements ShareDialogCallback {

    public final ShareActivity activity;

    public ShareActivityCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override public final void onDismissed() {
        if (this.activity.dialog != null) {
            this.activity.dialog.dismissDialog();
        }
    }

    @Override
    public final void onChannelResult(final IShareBase.ShareType shareType, final OnShareListener.ShareStatus shareStatus) {
        // Other share types are not forwarded from here, and a null listener drops the result with
        // no error.
        if (activity.listener != null && (shareType == IShareBase.ShareType.COPY || shareType == IShareBase.ShareType.REPORT)) {
            activity.listener.onChannelResult(shareType, shareStatus);
        }
    }
}
