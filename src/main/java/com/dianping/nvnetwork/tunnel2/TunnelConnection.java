package com.dianping.nvnetwork.tunnel2;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP connection to a tunnel server; a heartbeat is one zero byte.
 */
public class TunnelConnection extends BaseConnection {

    public final InetSocketAddress address;
    private Socket socket;

    public TunnelConnection(InetSocketAddress address) {
        this.address = address;
    }

    public synchronized void connect(int timeout) throws IOException {
        socket = new Socket();
        socket.connect(address, timeout);
        lastActiveTime = System.currentTimeMillis();
    }

    @Override
    public String getConnectionInfo() {
        return String.valueOf(address);
    }

    @Override
    public synchronized void ping() throws IOException {
        if (socket == null) {
            throw new IOException("not connected");
        }
        OutputStream out = socket.getOutputStream();
        out.write(0);
        out.flush();
        lastActiveTime = System.currentTimeMillis();
    }

    @Override
    public synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
