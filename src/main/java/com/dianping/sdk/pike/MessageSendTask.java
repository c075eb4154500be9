/*
 * Turns a PikeSendMessage into a MessagePacket carrying the client's business id and the message
 * content. It queues that packet on the raw client as an RrpcCleanupTask keyed by the message
 * topic. A Robust patch for that raw-client call can take the place of the enqueue.
 */
package com.dianping.sdk.pike;

import com.dianping.sdk.pike.message.PikeSendMessage;
import com.dianping.sdk.pike.packet.MessagePacket;
import com.dianping.sdk.pike.service.RawClient;
import com.dianping.sdk.pike.service.RrpcCleanupTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MessageSendTask implements Runnable {

    public final PikeClientContext client;
    public final PikeSendMessage message;

    public MessageSendTask(PikeClientContext client, PikeSendMessage message) {
        this.client = client;
        this.message = message;
    }

    @Override
    public final void run() {
        MessagePacket sp = new MessagePacket();
        sp.bzId = client.config.getBzId();
        sp.content = message.content;
        // Extra data is never carried over from the message; only content is copied.
        sp.extra = null;

        RawClient rawClient = client.rawClient;
        // The topic travels beside the packet, not inside it, and is handed to the queued task
        // separately.
        String topic = message.topic;
        Object[] args = {topic, sp};
        ChangeQuickRedirect changeQuickRedirect = RawClient.changeQuickRedirect;
        if (PatchProxy.isSupport(args, rawClient, changeQuickRedirect, 3933793)) {
            PatchProxy.accessDispatch(args, rawClient, changeQuickRedirect, 3933793);
        } else {
            rawClient.enqueue(new RrpcCleanupTask(rawClient, topic, sp));
        }
    }
}
