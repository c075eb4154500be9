/*
 * Runs two steps in order. appendShareLch first tags the bean's link for the channel, then
 * startShare hands the same bean, listener and channel on to the share.
 */
package com.sankuai.android.share.keymodule.processURL;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.keymodule.ShareChannel;
import com.sankuai.android.share.keymodule.ShareLaunchHelper;

/** Tags the share link of a channel (lch parameter) and starts the channel's share. */
public final class ShareUrlProcessor {
    private ShareUrlProcessor() {
    }

    public static void process(Context context, IShareBase.ShareType shareType, ShareBaseBean bean,
                               OnShareListener listener, ShareChannel channel) {
        // This runs before startShare, so the share starts with the bean as appendShareLch left
        // it.
        ShareLaunchHelper.appendShareLch(context, bean, shareType);
        ShareLaunchHelper.startShare(context, shareType, bean, listener, channel);
    }
}
