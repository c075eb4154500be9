/*
 * Maps the share library's status for a password share onto a single API reply: the response given
 * at construction, which carries the password, goes to the callback on completion, and every other
 * outcome fails through the custom context with status 500.
 */
package com.meituan.msi.addapter.share;

import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.bean.MsiCustomContext;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

/**
 * The outcome of sending a made password to WeChat: success replies with the password.
 */
public class PasswordShareCallback implements OnShareListener {
    public final MsiCustomContext msiContext;
    public final ApiCallback callback;
    public final MTShareResponse response;

    public PasswordShareCallback(MsiCustomContext msiContext, ApiCallback callback, MTShareResponse response) {
        this.msiContext = msiContext;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void onShareStatusChanged(IShareBase.ShareType shareType, ShareStatus status) {
        // Only COMPLETE and CANCEL are told apart; cancel carries common error 10017, and every
        // other status is treated as a failure with share error 20001.
        if (status == ShareStatus.COMPLETE) {
            callback.onSuccess(response);
        } else if (status == ShareStatus.CANCEL) {
            msiContext.failWithCode(500, "cancel", ErrorCodes.commonError(10017));
        } else {
            msiContext.failWithCode(500, "failed", ErrorCodes.shareError(20001));
        }
    }
}
