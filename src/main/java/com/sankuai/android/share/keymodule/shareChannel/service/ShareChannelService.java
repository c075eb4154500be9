package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.android.share.util.ShareUtils;

/**
 * Single-channel share: after the share preparation (ShareUtils.prepareShare), the channel of
 * the type shares the bean (ScreenshotCompleteCallback).
 */
public final class ShareChannelService {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ShareChannelService() {
    }

    public static void share(Context context, IShareBase.ShareType shareType, ShareBaseBean bean, OnShareListener listener) {
        ShareUtils.prepareShare(context, new ScreenshotCompleteCallback(context, shareType, bean, listener));
    }

    /** Logs whether the channel could be called for the type. */
    public static void reportCallResult(boolean success, IShareBase.ShareType shareType) {
        ShareLogger.log("single channel share " + shareType + (success ? " called" : " not called"));
    }
}
