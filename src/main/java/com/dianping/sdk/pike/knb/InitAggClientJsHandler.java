package com.dianping.sdk.pike.knb;

import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONObject;

/** JS "pike.initAggClient" {bzId, alias, extra}: makes the page's aggregated client. */
public final class InitAggClientJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        JSONObject args = jsBean().argsJson;
        PikeAggKnbBridge.getInstance().initClient(jsHost().getContext(), args.optString("bzId"), args.optString("alias"),
                args.optJSONObject("extra"), this);
    }
}
