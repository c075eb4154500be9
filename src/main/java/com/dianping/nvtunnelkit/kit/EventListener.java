package com.dianping.nvtunnelkit.kit;

/** Told of a channel's connection events. */
public interface EventListener<C> {
    void onConnected(C connection);

    void onChannelOpen(C connection);

    void onChannelError(C connection, Throwable throwable);

    /** A channel that reports its connection events to one listener. */
    interface Owner<C> {
        void setEventListener(EventListener<C> eventListener);
    }
}
