/*
 * Holds the JS handler passed in for an auth check and adds no methods beyond its AuthRequest
 * type.
 */
package com.dianping.sdk.pike.knb;

import com.dianping.sdk.pike.auth.AuthRequest;
import com.dianping.titans.js.jshandler.BaseJsHandler;

public final class AuthListener implements AuthRequest {

    public final BaseJsHandler handler;

    public AuthListener(BaseJsHandler handler) {
        this.handler = handler;
    }
}
