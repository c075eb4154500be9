/*
 * Removes one receiver from the client's list for a key and removes the key once its list is
 * empty. An unknown key does nothing.
 */
package com.dianping.sdk.pike.agg;

import java.util.List;

public final class ReceiverUnregisterTask implements Runnable {
    public final PikeAggClient client;
    public final String key;
    public final AggMessage.MessageCallback receiver;

    public ReceiverUnregisterTask(PikeAggClient client, String key, AggMessage.MessageCallback receiver) {
        this.client = client;
        this.key = key;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        List<AggMessage.MessageCallback> list = client.receivers.get(key);
        if (list != null) {
            list.remove(receiver);
            if (list.isEmpty()) {
                client.receivers.remove(key);
            }
        }
    }
}
