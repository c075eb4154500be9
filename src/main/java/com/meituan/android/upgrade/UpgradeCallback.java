/*
 * Callback contract for an upgrade outcome, with one no-argument method for success and one for
 * failure, plus a nested ErrorInfo class built from an error code and message.
 */
package com.meituan.android.upgrade;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Upgrade的回调接口
 */
public interface UpgradeCallback {
    /**
     * Neither method takes arguments, so no failure reason reaches the callback.
     */
    //成功
    void onSuccess();

    //失败
    void onFail();

    //错误信息
    final class ErrorInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ErrorInfo(int errCode, String errMsg) {
            Object[] objArr = {new Integer(errCode), errMsg};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When PatchProxy reports support for these arguments, the constructor hands them to
            // accessDispatch; otherwise it does nothing more.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4415206)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4415206);
            }
        }
    }
}
