// Stand-in for the outside load-balancer service SDK (com.dianping.nvlbservice): a server with its
// load, as the load balancer hands it out.
package com.dianping.nvlbservice;

import java.net.SocketAddress;

public class ServerLoadInfo {

    private final SocketAddress socketAddress;

    public ServerLoadInfo(SocketAddress socketAddress) {
        this.socketAddress = socketAddress;
    }

    public SocketAddress getSocketAddress() {
        return socketAddress;
    }
}
