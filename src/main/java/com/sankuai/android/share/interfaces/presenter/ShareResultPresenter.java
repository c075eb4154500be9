/*
 * Routes the outcome of a share to a listener. Each of the three static methods logs the share
 * type, then sends a status of CANCEL, FAILED or COMPLETE. A ShareResultListener gets it through
 * onShareResult, and any other non-null listener gets it through onShareStatusChanged. Only
 * handleShareFailed passes an error code, while cancel and success pass null. A null listener is
 * only logged.
 */
package com.sankuai.android.share.interfaces.presenter;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.ShareResultListener;
import com.sankuai.android.share.util.ShareLogger;

public final class ShareResultPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(5895245250655774380L);
    }

    public static void handleShareCancel(IShareBase.ShareType type, OnShareListener listener) {

        // When PatchProxy reports a patch for this method, the call is forwarded to it and the
        // body is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{type, listener}, null, changeQuickRedirect, 1155807)) {
            PatchProxy.accessDispatch(new Object[]{type, listener}, null, changeQuickRedirect, 1155807);
            return;
        }
        ShareLogger.log("handleShareCancel: shareType=" + type);
        // The ShareResultListener check must come first: that class makes onShareStatusChanged
        // final and empty, so falling to the generic branch would deliver nothing.
        if (listener instanceof ShareResultListener) {
            ((ShareResultListener) listener).onShareResult(type, OnShareListener.ShareStatus.CANCEL, null);
        } else if (listener != null) {
            listener.onShareStatusChanged(type, OnShareListener.ShareStatus.CANCEL);
        }
    }

    public static void handleShareFailed(IShareBase.ShareType type, OnShareListener listener, Constant.ErrorCode errorCode) {

        if (PatchProxy.isSupport(new Object[]{type, listener, errorCode}, null, changeQuickRedirect, 15979699)) {
            PatchProxy.accessDispatch(new Object[]{type, listener, errorCode}, null, changeQuickRedirect, 15979699);
            return;
        }
        ShareLogger.log("handleShareFailed: shareType=" + type);
        // Example: a failed WEIXIN_FRIEDN share with a ShareResultListener yields
        // onShareResult(WEIXIN_FRIEDN, FAILED, errorCode), while a plain OnShareListener gets
        // onShareStatusChanged(WEIXIN_FRIEDN, FAILED) and the error code is dropped.
        if (listener instanceof ShareResultListener) {
            ((ShareResultListener) listener).onShareResult(type, OnShareListener.ShareStatus.FAILED, errorCode);
        } else if (listener != null) {
            listener.onShareStatusChanged(type, OnShareListener.ShareStatus.FAILED);
        }
    }

    public static void handleShareSuccess(IShareBase.ShareType type, OnShareListener listener) {

        if (PatchProxy.isSupport(new Object[]{type, listener}, null, changeQuickRedirect, 15895944)) {
            PatchProxy.accessDispatch(new Object[]{type, listener}, null, changeQuickRedirect, 15895944);
            return;
        }
        ShareLogger.log("handleShareSuccess: shareType=" + type);
        if (listener instanceof ShareResultListener) {
            ((ShareResultListener) listener).onShareResult(type, OnShareListener.ShareStatus.COMPLETE, null);
        } else if (listener != null) {
            listener.onShareStatusChanged(type, OnShareListener.ShareStatus.COMPLETE);
        }
    }
}
