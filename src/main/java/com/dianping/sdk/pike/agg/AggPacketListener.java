/*
 * Dispatch listener that sends each RetryResponse it receives back, unchanged, through the
 * connection it was built with.
 */
package com.dianping.sdk.pike.agg;

import com.dianping.sdk.pike.PikeClientApi;
import com.dianping.sdk.pike.handler.PacketDispatcher;
import com.dianping.sdk.pike.packet.RetryResponse;

public final class AggPacketListener implements PacketDispatcher.DispatchListener {
    public final PikeClientApi connection;

    public AggPacketListener(PikeClientApi connection) {
        this.connection = connection;
    }

    @Override
    public final void onDispatch(RetryResponse packet) {
        connection.sendPacket(packet);
    }
}
