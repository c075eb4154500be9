package com.dianping.nvnetwork.tnold;

import com.dianping.nvtunnelkit.conn.BaseConnection;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A tunnel connection's counters (frames sent and received, how long the connect took) and the
 * hooks its tunnel calls when it joins, leaves or its counters change.
 */
public abstract class TnBaseConnection extends BaseConnection {
    protected final AtomicInteger sendCount = new AtomicInteger();
    protected final AtomicInteger receiveCount = new AtomicInteger();
    /** ms the connect took; -1 until connected */
    protected volatile long connectTime = -1;

    public int getSendCount() {
        return sendCount.get();
    }

    public int getReceiveCount() {
        return receiveCount.get();
    }

    public long getConnectTime() {
        return connectTime;
    }

    /** The connection is open and its tunnel sends on it. */
    public void onConnectionAdd() {
    }

    /** The tunnel no longer uses the connection. */
    public void onConnectionRemove() {
    }

    /** A counter changed. */
    public void onInfoChanged() {
    }
}
