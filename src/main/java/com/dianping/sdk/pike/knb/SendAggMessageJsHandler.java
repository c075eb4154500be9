package com.dianping.sdk.pike.knb;

import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONObject;

/** JS "pike.sendAggMessage" {bzId, messageId, priority, content}: sends into the joined room. */
public final class SendAggMessageJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        JSONObject args = jsBean().argsJson;
        PikeAggKnbBridge.getInstance().sendMessage(args.optString("bzId"), args.optString("messageId"), args.optInt("priority"),
                args.optString("content"), this);
    }
}
