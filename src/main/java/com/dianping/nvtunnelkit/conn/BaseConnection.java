package com.dianping.nvtunnelkit.conn;

/** A connection with its life-cycle state. */
public abstract class BaseConnection implements Connection {
    public static final int STATE_NEW = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_CLOSED = 3;

    protected volatile int state = STATE_NEW;

    public int getState() {
        return state;
    }
}
