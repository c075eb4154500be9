package com.dianping.nvtunnelkit.kit;

/** Told of each frame a channel sends and receives. */
public interface DataHandler<C, S> {
    void onFrameReceived(S packet, C connection, long frameId, int payloadSize, byte flag);

    void onFrameSent(S packet, C connection, byte flag);
}
