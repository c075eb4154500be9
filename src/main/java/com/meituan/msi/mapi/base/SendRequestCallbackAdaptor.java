/*
 * Bridges ApiCallback results to an MsiCustomContext, passing a failure's code and message to
 * onError and a success response to onSuccess.
 */
package com.meituan.msi.mapi.base;

import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.MsiCustomContext;

public final class SendRequestCallbackAdaptor implements ApiCallback {
    public final MsiCustomContext context;

    public SendRequestCallbackAdaptor(MsiCustomContext context) {
        this.context = context;
    }

    @Override
    public void onFail(int code, String msg) {
        context.onError(code, msg);
    }

    @Override
    public void onSuccess(Object response) {
        // A non-null response of any other type throws ClassCastException here, before the context
        // is told anything.
        SendRequestResponse sendRequestResponse = (SendRequestResponse) response;
        context.onSuccess(sendRequestResponse);
    }
}
