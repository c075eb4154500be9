package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.ConnectionListener;
import com.dianping.sdk.pike.packet.RequestPacket;

/**
 * Lifecycle, status queries and packet sending for a Pike connection, with listeners for
 * connection events.
 */
public interface PikeService {
    void addListener(ConnectionListener listener);

    void destroy();

    void disconnect();

    int getStatus();

    boolean isAlive();

    boolean isClosed();

    boolean isConnected();

    boolean isRunning();

    void reconnect();

    void release();

    void removeListener(ConnectionListener listener);

    void sendPacket(RequestPacket packet);

    void setServiceHandler(ServiceContainer.ServiceHandler handler);

    void start();

    void stop();
}
