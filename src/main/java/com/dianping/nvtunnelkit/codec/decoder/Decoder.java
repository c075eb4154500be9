package com.dianping.nvtunnelkit.codec.decoder;

/** Turns a frame read from the layer below into a packet of the layer above. */
public interface Decoder<C, R2, R> {
    R decode(C connection, R2 frame) throws Exception;
}
