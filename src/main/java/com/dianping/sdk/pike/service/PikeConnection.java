/*
 * Creates a tunnel connection to the given address and applies the shared connection option from
 * the core config to each new connection.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvnetwork.tnold.TunnelConnection;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.sdk.pike.PikeCoreConfig;

import java.net.SocketAddress;

public final class PikeConnection extends TunnelConnection {

    public PikeConnection(ConnectionConfig config, SocketAddress address) {
        super(config, address);
        setConnectionOption(PikeCoreConfig.connectionOption);
    }
}
