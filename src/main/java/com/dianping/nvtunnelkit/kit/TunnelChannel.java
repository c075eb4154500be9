/*
 * Lifecycle and status contract for a tunnel channel. Through the interfaces it extends, the
 * channel also receives write results, exceptions, events and state changes.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.conn.Connection;
import com.dianping.nvtunnelkit.core.Session;

public interface TunnelChannel<C extends Connection, S, R> extends WriteListener<C, S, R>, ExceptionListener<C, S, R>,
        EventListener.Owner<C>, StateListener.Owner {

    void start();

    void close();

    boolean isConnected();

    boolean isClosed();

    void flush();

    TunnelOptions getStatus();

    Session<C> getSession();
}
