/*
 * Builds an AggSendPacket from the client's bizId and current channel plus the message's content,
 * tag and send type, then sends it through the pike client with the caller's callback.
 */
package com.dianping.sdk.pike.agg;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.packet.AggSendPacket;

public final class SendMessageTask implements Runnable {
    public final PikeAggClient client;
    public final PikeAggSendMessage message;
    public final PikeCallback callback;

    public SendMessageTask(PikeAggClient client, PikeAggSendMessage message, PikeCallback callback) {
        this.client = client;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AggSendPacket sendPacket = new AggSendPacket();
        sendPacket.bizId = client.baseConfig.getBzId();
        // Uses the channel the client holds when the task runs; after a successful leave it is
        // empty.
        sendPacket.channel = client.channel;
        sendPacket.content = message.content;
        sendPacket.clientName = client.pikeClient.getClientName();

        sendPacket.tag = message.tag;
        sendPacket.type = (byte) message.sendType.getValue();
        client.pikeClient.sendMessage(sendPacket, callback);
    }
}
