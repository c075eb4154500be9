package com.dianping.sdk.pike.knb;

import com.dianping.titans.js.jshandler.BaseJsHandler;

/** JS "pike.aggAuthenticate" {bzId}: hands the page's auth to its aggregated client. */
public final class AuthAggClientJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        PikeAggKnbBridge.getInstance().checkAuth(jsBean().argsJson.optString("bzId"), this);
    }
}
