package com.dianping.nvtunnelkit.kit;

import java.net.SocketAddress;
import java.util.List;

/** What a tunnel asks its owner for: the server addresses to connect to, and address refreshes. */
public interface TunnelDelegate {

    default void refreshAddresses() {
    }

    default void onReset() {
    }

    default List<SocketAddress> getSocketAddresses() {
        return null;
    }

    /** The addresses to try, in order; null or empty means there is nothing to connect to. */
    default List<SocketAddress> getAddresses() {
        return getSocketAddresses();
    }
}
