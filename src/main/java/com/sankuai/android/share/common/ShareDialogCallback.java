package com.sankuai.android.share.common;

import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

/** Told when the share panel closed and how a channel's share ended. */
public interface ShareDialogCallback {
    /** A channel's share starts (the panel has closed). */
    default void onShareStart() {
    }

    void onDismissed();

    void onChannelResult(IShareBase.ShareType shareType, OnShareListener.ShareStatus shareStatus);
}
