// Stand-in for the outside load-balancer service SDK (com.dianping.nvlbservice): hands out the
// servers of a tunnel type. With no load-balancer host, the configured host itself ("host" or
// "host:port", port 443 by default) is the one server.
package com.dianping.nvlbservice;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class AddressProvider {
    private final AddressConfig config;

    public AddressProvider(AddressConfig config) {
        this.config = config;
    }

    public List<ServerLoadInfo> getAddresses(TunnelType type) {
        List<ServerLoadInfo> servers = new ArrayList<>();
        String host = config == null || !config.isEnabled() ? null : config.getHost();
        if (host == null || host.isEmpty()) {
            return servers;
        }
        int index = host.lastIndexOf(':');
        String name = index > 0 ? host.substring(0, index) : host;
        int port = 443;
        if (index > 0) {
            try {
                port = Integer.parseInt(host.substring(index + 1));
            } catch (NumberFormatException e) {
                return servers;
            }
        }
        InetSocketAddress address = new InetSocketAddress(name, port);
        if (!address.isUnresolved()) {
            servers.add(new ServerLoadInfo(address));
        }
        return servers;
    }

    public void refresh(int intervalMillis) {
    }
}
