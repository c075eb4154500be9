package com.dianping.nvtunnelkit.core;

/** The connection a tunnel channel currently sends on. */
public interface Session<C> {
    C getConnection();
}
