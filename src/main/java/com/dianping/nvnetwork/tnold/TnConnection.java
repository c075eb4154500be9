package com.dianping.nvnetwork.tnold;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;

import java.net.SocketAddress;

/** A shark tunnel connection that its tunnel ranks by score. */
public class TnConnection extends TunnelConnection {

    public TnConnection(ConnectionConfig config, SocketAddress address) {
        super(config, address);
    }

    /** Higher is better: a connection that connected faster scores higher; 0 until connected. */
    public double calculateScore() {
        long time = getConnectTime();
        return time < 0 ? 0 : 1000.0 / (1 + time);
    }
}
