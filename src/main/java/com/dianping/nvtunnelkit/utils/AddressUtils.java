package com.dianping.nvtunnelkit.utils;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

/**
 * Socket address helpers.
 */
public final class AddressUtils {

    private AddressUtils() {
    }

    /** The host text of an address, without a name lookup. */
    public static String getHost(SocketAddress address) {
        if (address instanceof InetSocketAddress) {
            return ((InetSocketAddress) address).getHostString();
        }
        return address == null ? "" : address.toString();
    }
}
