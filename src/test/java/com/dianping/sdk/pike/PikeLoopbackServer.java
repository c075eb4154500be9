package com.dianping.sdk.pike;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A Pike server on this machine for the tests: it reads the tunnel's frames (4-byte length, flag,
 * zip, secure bytes, then type, header and JSON payload), answers logins with a token and queues
 * every other packet for the test, which answers through the packet's connection.
 */
public final class PikeLoopbackServer implements Closeable {
    static final Charset UTF8 = Charset.forName("UTF-8");

    public final class Connection {
        final Socket socket;
        final DataOutputStream out;
        /** The login the client sent on this connection. */
        volatile JSONObject login = new JSONObject();

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        public synchronized void send(int type, JSONObject json) throws IOException {
            byte[] payload = json.toString().getBytes(UTF8);
            ByteBuffer frame = ByteBuffer.allocate(3 + 8 + payload.length);
            frame.put((byte) 72).put((byte) -1).put((byte) 1).putInt(type).putInt(0).put(payload);
            out.writeInt(frame.capacity());
            out.write(frame.array());
            out.flush();
        }
    }

    /** A packet the client sent, with the connection it came on. */
    public static final class Received {
        final int type;
        public final JSONObject json;
        public final Connection connection;

        Received(int type, JSONObject json, Connection connection) {
            this.type = type;
            this.json = json;
            this.connection = connection;
        }

        public void reply(int type, JSONObject json) throws Exception {
            connection.send(type, json.put("r", this.json.optString("r")));
        }
    }

    /**
     * The unionId of the client under test, or null for any. Pike clients that earlier tests' app starts left
     * running read the same server setting and may log in here too: with a unionId set, their packets are answered
     * but not taken.
     */
    public volatile String unionId;

    /**
     * The clientId of the client under test, or null for any. Clients that earlier tests left in the same sandbox send
     * the same unionId, so only this tells their logins from the client's. Like unionId, it is checked when a packet
     * is taken, so a login that came before it was set is told apart too.
     */
    public volatile String clientId;

    final ServerSocket server = new ServerSocket(0);
    final BlockingQueue<Received> received = new LinkedBlockingQueue<>();

    public PikeLoopbackServer() throws IOException {
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Connection connection = new Connection(server.accept());
                        Thread reader = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                read(connection);
                            }
                        });
                        reader.setDaemon(true);
                        reader.start();
                    }
                } catch (IOException closed) {
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    private void read(Connection connection) {
        try {
            DataInputStream in = new DataInputStream(connection.socket.getInputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                ByteBuffer buffer = ByteBuffer.wrap(frame, 3, frame.length - 3);
                int type = buffer.getInt();
                int headerLength = buffer.getInt();
                buffer.position(buffer.position() + headerLength);
                JSONObject json = new JSONObject(new String(frame, buffer.position(), buffer.remaining(), UTF8));
                Received packet = new Received(type, json, connection);
                if (type == 1) {
                    connection.login = json;
                    packet.reply(2, new JSONObject().put("s", 1).put("t", "token-1"));
                }
                received.add(packet);
            }
        } catch (Exception closed) {
        }
    }

    /** The next packet of the type the client under test sent, within 15 s. */
    public Received next(int type) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Received packet = received.poll(100, TimeUnit.MILLISECONDS);
            if (packet != null && packet.type == type && isUnderTest(packet.connection.login)) {
                return packet;
            }
        }
        throw new AssertionError("no packet of type " + type);
    }

    private boolean isUnderTest(JSONObject login) {
        return (unionId == null || unionId.equals(login.optString("u")))
                && (clientId == null || clientId.equals(login.optString("c")));
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    /** A server that a fresh TunnelManager's tunnel connects to, with Pike let run in the background. */
    public static PikeLoopbackServer forTunnel() throws Exception {
        PikeLoopbackServer server = new PikeLoopbackServer();
        System.setProperty(PikeCoreConfig.SERVER_ADDRESS_PROPERTY, server.address());
        TunnelManager.instance = null;
        PikeCoreConfig.HornConfig.parseConfig("{\"backgroundEnabled\":true}");
        return server;
    }

    /** Stops the tunnel's service, then closes the server and forgets its address. */
    public void closeTunnel() throws IOException {
        TunnelManager.instance.rawClient.stopService();
        close();
        System.clearProperty(PikeCoreConfig.SERVER_ADDRESS_PROPERTY);
    }

    /** Runs the main looper until the condition holds, for at most 15 s (a loaded machine is slow). */
    public static void awaitMain(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
