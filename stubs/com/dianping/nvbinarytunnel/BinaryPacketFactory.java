// Stand-in for the outside binary tunnel SDK (com.dianping.nvbinarytunnel): makes the packets of a
// binary protocol, each one starting with the protocol's header.
package com.dianping.nvbinarytunnel;

public final class BinaryPacketFactory {

    private BinaryPacketFactory() {
    }

    /** An empty packet of the protocol whose header is given. */
    public static BinaryPacket create(byte[] header) {
        return BinaryPacket.of(header == null ? new byte[0] : header.clone());
    }
}
