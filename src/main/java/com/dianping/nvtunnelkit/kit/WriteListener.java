package com.dianping.nvtunnelkit.kit;

/** The write side of a channel: its connections, frames and write results. */
public interface WriteListener<C, S, R> extends ErrorHandler<C, S, R>, DataHandler<C, S>, ConnectionFactory<C> {
    void flushChannel(C connection);
}
