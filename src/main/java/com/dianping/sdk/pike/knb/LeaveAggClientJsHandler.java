package com.dianping.sdk.pike.knb;

import com.dianping.titans.js.jshandler.BaseJsHandler;

/** JS "pike.leaveAggClient" {bzId}: leaves the joined room. */
public final class LeaveAggClientJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        PikeAggKnbBridge.getInstance().leave(jsBean().argsJson.optString("bzId"), this);
    }
}
