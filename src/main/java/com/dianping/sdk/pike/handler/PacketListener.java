package com.dianping.sdk.pike.handler;

/** Receives one kind of packet. */
public interface PacketListener<T> {
    void onReceive(T packet);
}
