package com.dianping.nvtunnelkit.codec.encoder;

/** Turns a packet of the layer above into the frame of the layer below. */
public interface Encoder<C, S, S2> {
    S2 encode(C connection, S packet) throws Exception;
}
