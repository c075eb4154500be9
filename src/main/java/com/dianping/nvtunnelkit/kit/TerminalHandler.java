package com.dianping.nvtunnelkit.kit;

/** The end of a tunnel's inbound pipeline: hands each received frame to its callback. */
public interface TerminalHandler<T> {
    void setCallback(T callback);
}
