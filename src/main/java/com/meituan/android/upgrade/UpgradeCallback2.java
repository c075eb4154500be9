package com.meituan.android.upgrade;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 升级监听2
 */
public interface UpgradeCallback2 {

    //成功
    void onSuccess();

    //失败
    void onFail();

    //错误信息
    final class ErrorInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The code and message only go to a patch redirect when one is installed; nothing is
         * stored.
         */
        public ErrorInfo(int errCode, String errMsg) {
            Object[] objArr = {new Integer(errCode), errMsg};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4415206)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4415206);
            }
        }
    }
}
