package com.dianping.nvtunnelkit.conn;

import java.io.IOException;

/** A connection with its life-cycle state, and what the heartbeat needs of it. */
public abstract class BaseConnection implements Connection {
    public static final int STATE_NEW = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_CLOSED = 3;

    protected volatile int state = STATE_NEW;
    /** When the connection last sent or received (wall-clock ms). */
    public volatile long lastActiveTime = System.currentTimeMillis();

    public int getState() {
        return state;
    }

    /** True when nothing was sent or received for interval ms. */
    public boolean shouldPing(int interval) {
        return System.currentTimeMillis() - lastActiveTime >= interval;
    }

    public abstract String getConnectionInfo();

    /** Sends a heartbeat; IOException when the connection is broken. */
    public abstract void ping() throws IOException;
}
