/*
 * Maps the share library's result for one share onto the API's reply and logs each result with the
 * request's type. Completion replies through the callback; cancel and every other status fail
 * through the custom context with status 500.
 */
package com.meituan.msi.addapter.share;

import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.msi.log.MsiLog;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.ShareResultListener;

/**
 * The outcome of a single-channel share, sent as the API's reply: success through the callback,
 * cancel and failure (with the share library's error) to the context.
 */
public class ShareCallback extends ShareResultListener {
    public final ApiCallback callback;
    public final MTShareParam param;
    public final MsiCustomContext msiContext;

    public ShareCallback(ApiCallback callback, MTShareParam param, MsiCustomContext msiContext) {
        this.callback = callback;
        this.param = param;
        this.msiContext = msiContext;
    }

    @Override
    public void onShareResult(IShareBase.ShareType shareType, ShareStatus status, Constant.ErrorCode errorCode) {
        // param is read here for the log line, so it must not be null when a result arrives.
        MsiLog.d("share type " + param.type + " on " + shareType + ": " + status);
        switch (status) {
            case COMPLETE:
                // A plain share has no result data, so success carries null rather than an
                // MTShareResponse.
                callback.onSuccess(null);
                break;
            case CANCEL:
                msiContext.failWithCode(500, "cancel", ErrorCodes.commonError(10017));
                break;
            default:
                // Statuses other than COMPLETE and CANCEL land here; the library's error message
                // is used when one is given, else "failed", always with share error 20001.
                msiContext.failWithCode(500, errorCode == null ? "failed" : errorCode.message, ErrorCodes.shareError(20001));
                break;
        }
    }
}
