package com.dianping.nvnetwork.tunnel;

import java.net.InetSocketAddress;

/**
 * The environment the shark tunnels run in: the tunnel server, named by the setting
 * "shark.tunnel.address" (host:port). Read once by init; no server when the setting is absent.
 */
public final class TunnelEnvironment {

    public static final String ADDRESS_PROPERTY = "shark.tunnel.address";

    private static volatile boolean initialized;
    private static volatile InetSocketAddress serverAddress;

    private TunnelEnvironment() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        String value = System.getProperty(ADDRESS_PROPERTY);
        int colon = value == null ? -1 : value.lastIndexOf(':');
        serverAddress = colon <= 0 ? null
                : new InetSocketAddress(value.substring(0, colon), Integer.parseInt(value.substring(colon + 1)));
        initialized = true;
    }

    /** Reads the setting again on the next init (after the setting changed). */
    public static synchronized void reset() {
        initialized = false;
    }

    public static InetSocketAddress serverAddress() {
        init();
        return serverAddress;
    }
}
