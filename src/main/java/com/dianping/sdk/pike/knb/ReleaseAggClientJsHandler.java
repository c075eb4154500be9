package com.dianping.sdk.pike.knb;

import com.dianping.titans.js.jshandler.BaseJsHandler;

/** JS "pike.releaseAggClient" {bzId}: stops and drops the page's aggregated client. */
public final class ReleaseAggClientJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        PikeAggKnbBridge.getInstance().destroyClient(jsBean().argsJson.optString("bzId"), this);
    }
}
