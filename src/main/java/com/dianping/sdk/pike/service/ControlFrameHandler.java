/*
 * Handles control-frame replies. For code 502, when the client has a sync manager, it builds a
 * version-3 sync packet for the reply's bizId and topic, hands it to the sync manager, then sends
 * it.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeSyncManager;
import com.dianping.sdk.pike.handler.HandlerCallbacks;
import com.dianping.sdk.pike.packet.ControllFrameReply;
import com.dianping.sdk.pike.packet.CustomHeadBean;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.packet.SyncSendNewBean;

public final class ControlFrameHandler extends HandlerCallbacks.PacketHandler {
    private final RawClient client;

    public ControlFrameHandler(RawClient client) {
        this.client = client;
    }

    @Override
    public final void handle(Packet packet) {
        ControllFrameReply reply = (ControllFrameReply) packet;
        // Any other code, or a client without a sync manager, is ignored.
        if (reply.code == 502 && this.client.syncManager != null) {
            try {
                SyncSendNewBean syncSend = new SyncSendNewBean();
                syncSend.bizId = reply.bizId;
                syncSend.opType = 0;
                syncSend.topicName = reply.topicName;
                // isKVTopic is read from kvTopicMap and written back unchanged. The block catches
                // every Throwable, so any failure while building or sending is dropped without a
                // log.
                syncSend.isKVTopic = client.kvTopicMap.get(syncSend.topicName);
                syncSend.setCustomHeader(new CustomHeadBean(reply.bizId, syncSend.topicName));
                client.kvTopicMap.put(syncSend.topicName, syncSend.isKVTopic);
                syncSend.setPacketVersion(3);
                // The sync manager and sendPacket receive the same packet object, with opType 0,
                // in this order.
                this.client.syncManager.beginOrEndSync(syncSend);
                this.client.sendPacket(syncSend, null);
            } catch (Throwable ignore) {}
        }
    }
}
