package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;

import java.net.SocketAddress;

/** Makes the connections of a channel. */
public interface ConnectionFactory<C> {
    C createConnection(ConnectionConfig connectionConfig, SocketAddress socketAddress);
}
