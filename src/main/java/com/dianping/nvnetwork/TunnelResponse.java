package com.dianping.nvnetwork;

/** One frame read from a tunnel, its bytes already unpacked. */
public class TunnelResponse {
    public String id;
    public byte[] data;

    public TunnelResponse() {
    }

    public TunnelResponse(byte[] data) {
        this.data = data;
    }
}
