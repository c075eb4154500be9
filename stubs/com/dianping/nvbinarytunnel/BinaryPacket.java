// Stand-in for the outside binary tunnel SDK (com.dianping.nvbinarytunnel): a frame's bytes as the
// binary tunnel writes them.
package com.dianping.nvbinarytunnel;

import com.dianping.nvtunnelkit.core.Packet;

public class BinaryPacket implements Packet<BinaryPacket> {
    public final byte[] data;

    public BinaryPacket(byte[] data) {
        this.data = data;
    }

    public static BinaryPacket of(byte[] data) {
        return new BinaryPacket(data);
    }

    @Override
    public byte[] toBytes() {
        return data;
    }
}
