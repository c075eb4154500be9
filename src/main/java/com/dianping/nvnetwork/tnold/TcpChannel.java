/*
 * Holds one TCP tunnel connection. start spawns a daemon thread that makes the connection,
 * connects, registers it with ConnectionPool and the listeners, then reads frames and passes each
 * upstream as a BinaryPacket until the channel is closed or a read fails. On exit the thread
 * clears, closes and unregisters the connection and reports the channel down. Outbound packets are
 * written on the caller's thread. Upstream, listeners and connection are volatile and copied into
 * locals before each use, so a concurrent change cannot null them between check and call.
 */
package com.dianping.nvnetwork.tnold;

import com.dianping.nvbinarytunnel.BinaryPacket;
import com.dianping.nvnetwork.tunnel2.ConnectionPool;
import com.dianping.nvtunnelkit.conn.Connection;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.core.Session;
import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.nvtunnelkit.kit.ChannelLink;
import com.dianping.nvtunnelkit.kit.EventListener;
import com.dianping.nvtunnelkit.kit.StateListener;
import com.dianping.nvtunnelkit.kit.TerminalHandler;
import com.dianping.nvtunnelkit.kit.TunnelChannel;
import com.dianping.nvtunnelkit.kit.TunnelOptions;

import java.io.IOException;
import java.net.SocketAddress;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The innermost channel of the CIP tunnel: one TCP connection to the tunnel server, made in the
 * background on start, read on its own thread; each frame read goes to the channel above. While
 * open, the connection is in the heartbeat's pool (ConnectionPool).
 */
public class TcpChannel implements TunnelChannel<TunnelConnection, BinaryPacket, BinaryPacket>, ChannelLink,
        TerminalHandler<EventListener<TunnelConnection>>, Session<TunnelConnection> {

    public final TunnelOptions options;
    public final SocketAddress address;
    private volatile TunnelChannel upstream;
    private volatile EventListener<TunnelConnection> eventListener;
    private volatile StateListener stateListener;
    private volatile TunnelConnection connection;
    /**
     * Starts true, so a channel never started reports closed; start clears it before trying to
     * connect.
     */
    private volatile boolean closed = true;
    /**
     * Stops two start calls from spawning two connect threads; it is cleared when the thread ends,
     * so a later start can reconnect.
     */
    private final AtomicBoolean connecting = new AtomicBoolean(false);

    public TcpChannel(TunnelOptions options, SocketAddress address) {
        this.options = options;
        this.address = address;
    }

    @Override
    public void setUpstream(TunnelChannel upstream) {
        this.upstream = upstream;
    }

    @Override
    public void setCallback(EventListener<TunnelConnection> callback) {
        this.eventListener = callback;
    }

    @Override
    public void setEventListener(EventListener<TunnelConnection> eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /** Connects in the background, unless connected or connecting; without an address it stays down. */
    @Override
    public void start() {
        closed = false;
        // closed is cleared even on the early returns. With a null address, for example, getStatus
        // reports running but nothing ever connects.
        if (address == null || isConnected() || !connecting.compareAndSet(false, true)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    connectAndRead();
                } finally {
                    // Resets the flag even if connectAndRead throws a runtime exception, so start
                    // can try again.
                    connecting.set(false);
                }
            }
        }, "cip-tunnel-" + options.host);
        thread.setDaemon(true);
        thread.start();
    }

    private void connectAndRead() {
        TunnelConnection c = createConnection(options.config, address);
        try {
            c.connect((int) options.connectTimeout);
        } catch (IOException e) {
            // A failed connect goes to the event listener only; the state listener is not told,
            // since the channel was never up.
            onChannelError(c, e);
            return;
        }
        // close may have run during the connect; the new connection is then closed at once and
        // never published.
        if (closed) {
            c.close();
            return;
        }
        // Published before the pool and the listeners hear of it, so isConnected is already true
        // when onConnected runs.
        connection = c;
        c.onConnectionAdd();
        ConnectionPool.instance.add(c);
        onConnected(c);
        onStateChanged(true);
        try {
            while (!closed) {
                // Blocks until a frame arrives; close() closes the socket, which makes this throw
                // and ends the loop.
                byte[] frame = c.read();
                TunnelChannel up = upstream;
                // Without an upstream, frames are read and dropped.
                if (up != null) {
                    up.onInbound(BinaryPacket.of(frame));
                }
            }
        } catch (IOException e) {
            // After close, the IOException is the expected result of closing the socket, so it is
            // not reported.
            if (!closed) {
                onChannelError(c, e);
            }
        } finally {
            // Runs on every exit, including a runtime exception from onInbound. The field is
            // cleared first so isConnected turns false, then the connection is closed, removed
            // from the pool, unhooked and reported down.
            connection = null;
            c.close();
            ConnectionPool.instance.remove(c);
            c.onConnectionRemove();
            onStateChanged(false);
        }
    }

    @Override
    public void close() {
        // The flag is set before the socket is closed, so the read loop sees closed when its read
        // throws.
        closed = true;
        TunnelConnection c = connection;
        if (c != null) {
            c.close();
        }
    }

    @Override
    public boolean isConnected() {
        TunnelConnection c = connection;
        return c != null && c.isConnected();
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void flush() {
    }

    @Override
    public TunnelOptions getStatus() {
        // Writes into the shared options object and returns that same instance, not a copy.
        options.connected = isConnected();
        options.running = !closed;
        return options;
    }

    @Override
    public Session<TunnelConnection> getSession() {
        return this;
    }

    @Override
    public TunnelConnection getConnection() {
        return connection;
    }

    @Override
    public void flushChannel(TunnelConnection connection) {
    }

    /** Writes the frame; a failed write is told to the channel above as a write error. */
    @Override
    public void onOutbound(BinaryPacket packet) {
        TunnelConnection c = connection;
        try {
            if (c == null) {
                // Writing with no connection is reported upstream like a failed write instead of
                // being thrown to the caller.
                throw new IOException("cip tunnel not connected");
            }
            c.write(packet.toBytes());
        } catch (IOException e) {
            // The SendException keeps only the message of the IOException.
            onWriteError(packet, new SendException(e.getMessage()));
        }
    }

    @Override
    public void onInbound(Object frame) {
    }

    @Override
    public void onConnectionReady(Connection connection) {
    }

    /** The channel above makes the connection when it has a connection factory. */
    @Override
    public TunnelConnection createConnection(ConnectionConfig connectionConfig, SocketAddress socketAddress) {
        TunnelChannel up = upstream;
        Object c = up != null ? up.createConnection(connectionConfig, socketAddress) : null;
        // Falls back to a plain TunnelConnection when there is no upstream or its factory returns
        // null.
        return c != null ? (TunnelConnection) c : new TunnelConnection(connectionConfig, socketAddress);
    }

    @Override
    public void onConnected(TunnelConnection connection) {
        EventListener<TunnelConnection> l = eventListener;
        if (l != null) {
            l.onConnected(connection);
        }
    }

    @Override
    public void onChannelOpen(TunnelConnection connection) {
    }

    @Override
    public void onChannelError(TunnelConnection connection, Throwable throwable) {
        EventListener<TunnelConnection> l = eventListener;
        if (l != null) {
            l.onChannelError(connection, throwable);
        }
    }

    @Override
    public void onStateChanged(boolean isAvailable) {
        StateListener l = stateListener;
        if (l != null) {
            l.onStateChanged(isAvailable);
        }
    }

    @Override
    public void onWriteDone(BinaryPacket frame, TunnelConnection connection, int packet) {
    }

    @Override
    public void onWriteError(Object frame, SendException e) {
        TunnelChannel up = upstream;
        if (up != null) {
            up.onWriteError(frame, e);
        }
    }

    @Override
    public void onError(Throwable cause) {
    }

    @Override
    public void onFrameReceived(BinaryPacket packet, TunnelConnection connection, long frameId, int payloadSize, byte flag) {
    }

    @Override
    public void onFrameSent(BinaryPacket packet, TunnelConnection connection, byte flag) {
    }

    @Override
    public void onSendError(Object packet, SendException e) {
    }

    @Override
    public void onFailure(Throwable error) {
    }

    @Override
    public void onDataReceived(Object packet) {
    }

    @Override
    public void dispatchRead(Object packet, Object context) {
    }

    @Override
    public void onMessage(BinaryPacket packet, TunnelConnection connection) {
    }

    @Override
    public TunnelConnection resolveConnection(BinaryPacket packet) {
        // The current connection, which is null while the channel is down.
        return connection;
    }

    @Override
    public boolean canHandle(BinaryPacket packet, TunnelConnection connection) {
        return true;
    }
}
