/*
 * Packs each batch of aggregated messages from the Pike aggregation client into one JSON payload
 * for the web page's JS handler. A null or empty batch only logs a warning and makes no callback.
 * Any exception while building or sending the payload is logged rather than thrown.
 */
package com.dianping.sdk.pike.knb;

import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.agg.PikeAggMessage;
import com.dianping.sdk.pike.agg.MessagesListener;
import com.dianping.titans.js.jshandler.BaseJsHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AggMessageListener implements MessagesListener {

    public final BaseJsHandler handler;

    public AggMessageListener(BaseJsHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onMessages(List<PikeAggMessage> list) {
        try {
            if (list != null && !list.isEmpty()) {
                JSONArray jsArray = new JSONArray();
                for (PikeAggMessage goast : list) {
                    // Each message becomes an object with bzId, messageId and content. Two
                    // messages give one callback whose messageList holds two objects, under status
                    // "action".
                    JSONObject messageObj = new JSONObject();
                    messageObj.put("bzId", goast.bizId);
                    messageObj.put("messageId", goast.messageId);
                    messageObj.put("content", goast.content);
                    jsArray.put(messageObj);
                }
                JSONObject result = new JSONObject();
                result.put("status", "action");
                result.put("messageList", jsArray);
                this.handler.jsCallback(result);
            } else {
                PikeLogger.logWarn("KnbPikeLiveAdapter", "recv agg message list is empty");
            }
        } catch (Exception e) {
            PikeLogger.logError("KnbPikeLiveAdapter", "agg message recv error!", e);
        }
    }

}
