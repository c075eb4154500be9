package com.dianping.nvtunnelkit.core;

/** A frame as a tunnel writes it to a connection. */
public interface Packet<T> {
    byte[] toBytes();
}
