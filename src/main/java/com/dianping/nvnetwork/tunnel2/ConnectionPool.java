package com.dianping.nvnetwork.tunnel2;

import com.dianping.nvnetwork.fork.TaskRunner;
import com.dianping.nvnetwork.tnold.TunnelConnection;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * The open shark tunnel connections. The first one added starts the heartbeat: a pass of TaskRunner
 * kind 1 each second, which pings the connections idle for NetworkConfig.heartbeatInterval and
 * waits on the list while it is empty.
 */
public final class ConnectionPool {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ConnectionPool instance = new ConnectionPool();
    static final long TICK_MS = 1000;

    public final List<TunnelConnection> connections = new ArrayList<>();
    private Thread heartbeat;

    public void add(TunnelConnection connection) {
        synchronized (connections) {
            connections.add(connection);
            connections.notifyAll();
            if (heartbeat == null) {
                final TaskRunner pass = new TaskRunner(this, 1);
                heartbeat = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (true) {
                            pass.run();
                            try {
                                Thread.sleep(TICK_MS);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }, "shark-heartbeat");
                heartbeat.setDaemon(true);
                heartbeat.start();
            }
        }
    }

    public void remove(TunnelConnection connection) {
        synchronized (connections) {
            connections.remove(connection);
        }
    }
}
