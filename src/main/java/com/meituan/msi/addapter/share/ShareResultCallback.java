/*
 * Adapts ApiCallback results to IMsiContext, passing a response on only when it is an
 * MTShareResponse.
 */
package com.meituan.msi.addapter.share;

import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.context.IMsiContext;

public final class ShareResultCallback implements ApiCallback {

    public final IMsiContext context;

    public ShareResultCallback(IMsiContext context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Object response) {
        // Any other response, including null, becomes a success with no data.
        if (response instanceof MTShareResponse) {
            context.onSuccess(response);
        } else {
            context.onSuccess(null);
        }
    }

    @Override
    public void onFail(int code, String msg) {
        context.onError(code, msg);
    }
}
