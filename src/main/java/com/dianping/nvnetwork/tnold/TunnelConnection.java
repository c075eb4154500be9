/*
 * A blocking socket connection that sends and receives length-prefixed frames and updates its base
 * class's state, activity time and counters as it goes. connect must succeed before write, ping or
 * read. write and ping share the object's lock, so frames from different threads do not
 * interleave. read takes no lock, so only one thread may read at a time.
 */
package com.dianping.nvnetwork.tnold;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * One TCP connection of a tunnel to a server address. Frames travel length-prefixed: a 4-byte
 * big-endian length, then the frame bytes; a heartbeat is an empty frame.
 */
public class TunnelConnection extends TnBaseConnection {
    /**
     * 16 MiB, that is 16,777,216 bytes; longer declared lengths are rejected before any buffer is
     * allocated.
     */
    public static final int MAX_FRAME = 16 * 1024 * 1024;

    public final ConnectionConfig config;
    public final SocketAddress address;
    public int connectionOption;
    private Socket socket;
    private DataInputStream in;
    private DataOutputStream out;

    public TunnelConnection(ConnectionConfig config, SocketAddress address) {
        this.config = config;
        this.address = address;
    }

    public void setConnectionOption(int option) {
        this.connectionOption = option;
    }

    public SocketAddress getAddress() {
        return address;
    }

    public void connect(int timeoutMillis) throws IOException {
        state = STATE_CONNECTING;
        long start = System.currentTimeMillis();
        Socket s = new Socket();
        // Turns off Nagle's algorithm, so small frames are sent at once instead of being held back
        // to batch.
        s.setTcpNoDelay(true);
        try {
            s.connect(address, timeoutMillis);
        } catch (IOException e) {
            // On failure the state becomes closed and the socket is closed before the exception is
            // rethrown, so no half-open socket stays behind.
            state = STATE_CLOSED;
            try {
                s.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        // Wall-clock ms of the connect: started at 1000 and done at 1042 gives 42, which
        // TnConnection scores as 1000 / 43, about 23.3.
        connectTime = System.currentTimeMillis() - start;
        lastActiveTime = System.currentTimeMillis();
        state = STATE_CONNECTED;
        // The socket is stored only after the connect succeeded, so isConnected stays false until
        // then.
        socket = s;
        in = new DataInputStream(s.getInputStream());
        out = new DataOutputStream(s.getOutputStream());
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public synchronized void write(byte[] frame) throws IOException {
        if (out == null) {
            throw new IOException("not connected");
        }
        // writeInt is big-endian: a 5-byte frame goes out as 00 00 00 05 followed by its 5 bytes.
        out.writeInt(frame.length);
        out.write(frame);
        out.flush();
        lastActiveTime = System.currentTimeMillis();
        sendCount.incrementAndGet();
        onInfoChanged();
    }

    /** Blocks for the next frame; IOException when the connection ends. */
    public byte[] read() throws IOException {
        // readInt throws EOFException when the peer closes between frames.
        int length = in.readInt();
        // A negative length, one whose high bit is set, is rejected too. A length of 0 yields an
        // empty frame, such as a peer's heartbeat.
        if (length < 0 || length > MAX_FRAME) {
            throw new IOException("bad frame length " + length);
        }
        byte[] frame = new byte[length];
        // Blocks until all the frame's bytes have arrived, or throws if the stream ends first.
        in.readFully(frame);
        lastActiveTime = System.currentTimeMillis();
        receiveCount.incrementAndGet();
        onInfoChanged();
        return frame;
    }

    @Override
    public String getConnectionInfo() {
        // Concatenating an AtomicInteger prints its current value.
        return address + " sent " + sendCount + " received " + receiveCount;
    }

    /** Sends an empty frame; it is not counted as a sent frame. */
    @Override
    public synchronized void ping() throws IOException {
        if (out == null) {
            throw new IOException("not connected");
        }
        // A heartbeat is only the 4-byte length 0, with no body.
        out.writeInt(0);
        out.flush();
        lastActiveTime = System.currentTimeMillis();
    }

    public void close() {
        // Closing the socket also makes a thread blocked in read throw, which is how TcpChannel's
        // read loop ends.
        state = STATE_CLOSED;
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
