/*
 * Base listener that receives share status with a text message through onShareMessage; its
 * onShareStatusChanged is final and empty, so subclasses cannot override it.
 */
package com.sankuai.android.share.interfaces;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 用来接收分享结果信息
 */

public abstract class ShareMessageListener implements OnShareListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void onShareStatusChanged(IShareBase.ShareType shareType, ShareStatus status) {

    }

    /**
     * 分享状态及描述信息的回调
     */
    public abstract void onShareMessage(ShareStatus status, String msg);
}
