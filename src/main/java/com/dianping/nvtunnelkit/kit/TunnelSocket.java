/*
 * Abstracts a transport socket with numbered streams. The owner sets a Callback, then connects;
 * startConnection can also carry early data. After that it reads per stream id and writes. The
 * Callback reports the connection id, errors, whether early data was accepted, and which stream
 * has data to read.
 */
package com.dianping.nvtunnelkit.kit;

import org.json.JSONObject;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * A socket of a tunnel transport (QUIC) with streams; events come through its Callback.
 */
public interface TunnelSocket {

    /** Events of the socket. */
    interface Callback {
        void onConnected(String connectionId);

        void onError(Exception e);

        void onEarlyData(boolean accepted);

        void onReadable(int streamId);
    }

    void setCallback(Callback callback);

    void connect(long timeout, SocketAddress address) throws IOException;

    void startConnection(long timeout, SocketAddress address, ByteBuffer earlyData) throws IOException;

    boolean isConnected();

    int read(ByteBuffer buffer, int streamId) throws IOException;

    int write(ByteBuffer buffer) throws IOException;

    void notifyReadable(int streamId);

    JSONObject getHandshakeTrace();

    String getHandshakeData();

    String getMonitorData(int streamId);

    void close() throws IOException;
}
