package com.dianping.nvnetwork.tunnel2;

import java.io.IOException;

/**
 * A tunnel connection as the pool's heartbeat sees it.
 */
public abstract class BaseConnection {

    public volatile long lastActiveTime = System.currentTimeMillis();

    /** True when nothing was sent or received for interval ms. */
    public boolean shouldPing(int interval) {
        return System.currentTimeMillis() - lastActiveTime >= interval;
    }

    public abstract String getConnectionInfo();

    public abstract void ping() throws IOException;

    public abstract void close();
}
