package com.dianping.sdk.pike.knb;

import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONObject;

/** JS "pike.joinAggClient" {bzId, messageId}: joins the room; its messages come back as actions. */
public final class JoinAggClientJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        JSONObject args = jsBean().argsJson;
        PikeAggKnbBridge.getInstance().subscribe(jsHost().getContext(), args.optString("bzId"), args.optString("messageId"), this);
    }
}
