/*
 * Contract for a connection service: lifecycle control (start, stop, reconnect, disconnect,
 * release, destroy), status queries, state-listener registration, sending control packets and
 * attaching a PikeTunnel service handler.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeStateListener;
import com.dianping.sdk.pike.packet.ControlPacket;

public interface PikeService {
    void addListener(PikeStateListener listener);

    void destroy();

    void disconnect();

    int getStatus();

    boolean isAlive();

    boolean isClosed();

    boolean isConnected();

    boolean isRunning();

    void reconnect();

    void release();

    void removeListener(PikeStateListener listener);

    void sendPacket(ControlPacket packet);

    void setServiceHandler(PikeTunnel.ServiceHandler handler);

    void start();

    void stop();
}
