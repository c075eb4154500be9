/*
 * Adds a receiver to the client's receivers list for a key, creating the list on first use. For a
 * key already present, the warning is logged and the receiver appended to the existing list, so
 * AggMessageHandler, which takes the last entry, delivers to it. A receiver already in the list is
 * not added again and keeps its earlier place.
 */
package com.dianping.sdk.pike.agg;

import com.dianping.sdk.pike.PikeLogger;

import java.util.ArrayList;
import java.util.List;

public final class ReceiverRegisterTask implements Runnable {
    public final PikeAggClient client;
    public final String key;
    public final AggMessage.MessageCallback receiver;

    public ReceiverRegisterTask(PikeAggClient client, String key, AggMessage.MessageCallback receiver) {
        this.client = client;
        this.key = key;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        List<AggMessage.MessageCallback> list;
        if (client.receivers.containsKey(key)) {
            PikeLogger.logWarn("PikeAggClient",
                    new StringBuilder("").append(key)
                            .append(" agg receiver registered, do overwrite the previous.").toString());
            list = client.receivers.get(key);
        } else {
            list = new ArrayList<>();
            client.receivers.put(key, list);
        }

        if (!list.contains(receiver)) {
            list.add(receiver);
        }
    }
}
