package com.heytap.msp.push.mode;

import org.json.JSONException;
import org.json.JSONObject;

/** A statistic of a message (its id and what happened to it), sent to the push service. */
public class MessageStat {
    public final String messageId;
    public final String event;
    public final long time;

    public MessageStat(String messageId, String event, long time) {
        this.messageId = messageId;
        this.event = event;
        this.time = time;
    }

    public String toJsonObject() {
        try {
            return new JSONObject().put("messageId", messageId).put("event", event).put("time", time).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
