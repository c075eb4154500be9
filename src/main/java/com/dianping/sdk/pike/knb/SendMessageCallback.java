/*
 * Relays the outcome of sending an aggregated message to the JS handler. Failure forwards the code
 * and message, and success calls back with no arguments, discarding the data string it receives.
 */
package com.dianping.sdk.pike.knb;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.titans.js.jshandler.BaseJsHandler;

public final class SendMessageCallback implements PikeCallback {


    public final BaseJsHandler handler;

    public SendMessageCallback(BaseJsHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onFailed(int code, String msg) {

        this.handler.jsCallbackError(code, msg);
    }

    @Override
    public final void onSuccess(String data) {

        this.handler.jsCallback();
    }

}
