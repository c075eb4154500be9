// Stand-in for the outside load-balancer service SDK (com.dianping.nvlbservice): one server address
// handed out by the load balancer.
package com.dianping.nvlbservice;

import java.net.SocketAddress;

public class ServerAddress {

    public final SocketAddress socketAddress;

    public ServerAddress(SocketAddress socketAddress) {
        this.socketAddress = socketAddress;
    }
}
