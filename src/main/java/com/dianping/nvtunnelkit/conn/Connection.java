package com.dianping.nvtunnelkit.conn;

import java.net.SocketAddress;

/** One connection of a tunnel to a server address. */
public interface Connection {
    SocketAddress getAddress();

    boolean isConnected();

    void close();
}
