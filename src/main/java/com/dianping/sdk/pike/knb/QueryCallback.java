/*
 * Relays a status query's outcome to the JS handler. Failure passes the code and message through,
 * while success calls back with no arguments, so the returned data string never reaches the page.
 */
package com.dianping.sdk.pike.knb;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.titans.js.jshandler.BaseJsHandler;

public final class QueryCallback implements PikeCallback {


    public final BaseJsHandler handler;

    public QueryCallback(BaseJsHandler handler) {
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
