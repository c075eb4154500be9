package com.dianping.nvnetwork.tnold;

/** Turns a request into the frame a tunnel writes to a connection, and hears how the write went. */
public abstract class Packer {
    public final SecureTunnel tunnel;

    public Packer(SecureTunnel tunnel) {
        this.tunnel = tunnel;
    }

    public abstract Object pack(Object connection, Object request) throws Exception;

    public void onSent(Object connection) {
    }

    public void onFailed(Object connection) {
    }
}
