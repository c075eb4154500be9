/*
 * Base listener for callers who want a share result with an error code; onShareStatusChanged is
 * final and empty, so results arrive only through onShareResult.
 */
package com.sankuai.android.share.interfaces;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.share.constant.Constant;

/**
 * 想要获取分享结果时使用该抽象类
 */
public abstract class ShareResultListener implements OnShareListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void onShareStatusChanged(IShareBase.ShareType shareType, ShareStatus status) {

    }

    /**
     * 分享结果回调，失败时附带错误码
     */
    public abstract void onShareResult(IShareBase.ShareType shareType, ShareStatus status, Constant.ErrorCode errorCode);
}
