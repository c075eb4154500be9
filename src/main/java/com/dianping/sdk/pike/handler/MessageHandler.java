package com.dianping.sdk.pike.handler;

import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.sdk.pike.packet.ControlPacket;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.service.PacketSendRecord;

/**
 * Handles the server's packets of one type: the answer to a sent record (record non-null) or a
 * packet the server pushed (record null), and a record that could not be sent.
 */
public interface MessageHandler<R extends Packet> {

    /** Where a handled packet of type R goes. */
    interface PacketHandler<R> {
        void onReceive(R packet);

        void onFailure(int code);
    }

    int getType();

    Class<R> getReplyClass();

    void onReceive(PacketSendRecord record, ControlPacket controlPacket);

    void onSendError(PacketSendRecord record, SendException e);
}
