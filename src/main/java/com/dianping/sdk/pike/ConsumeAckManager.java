/*
 * Tracks, per business id and topic, the highest ack offset seen in downstream RRPC replies and
 * the latest no-swim-lane flag. reset empties both maps.
 */
package com.dianping.sdk.pike;

import com.dianping.sdk.pike.packet.RrpcMessageDownReplyNewBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The consumed positions of the downstream batches since the last login, by business and topic. */
public final class ConsumeAckManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** bizId/topic -> highest ack offset seen */
    public final Map<String, Integer> consumed = new ConcurrentHashMap<>();
    public final Map<String, Boolean> noSwimLane = new ConcurrentHashMap<>();

    public void reset() {
        consumed.clear();
        noSwimLane.clear();
    }

    public void onRrpcMessage(RrpcMessageDownReplyNewBean bean, boolean consumeNoSwimLane) {
        if (bean == null) {
            return;
        }
        // The key joins bizId and topic with '/', e.g. bizId "a" and topic "t" give "a/t".
        String key = bean.bizId + "/" + bean.topicName;
        Integer old = consumed.get(key);
        // Keeps the maximum, so a later reply with a lower offset does not move the position back.
        // Example: offsets 5 then 3 leave 5.
        if (old == null || bean.ackOffset > old) {
            consumed.put(key, bean.ackOffset);
        }
        // Unlike the offset, the flag always takes the value of the latest call.
        noSwimLane.put(key, consumeNoSwimLane);
    }
}
