/*
 * Keeps at most one live socket. start() spawns a daemon thread that tries the delegate's
 * addresses in turn, keeps the first that connects, then reads frames on that same thread until
 * the connection ends. Frames are decoded by the inherited secureProtocol, gunzipped when flagged,
 * and passed to the ServiceHandler held by the Terminal, while send() writes from the caller's
 * thread through PikePacker. close() sets closed and bumps closeCount, which the connect thread
 * checks to stop or start over. A timer shared by all tunnels drives heartbeats while the tunnel
 * is not closed.
 */
package com.dianping.sdk.pike.service;

import android.content.Context;

import com.dianping.nvbinarytunnel.BinaryPacket;
import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvnetwork.TunnelRequest;
import com.dianping.nvnetwork.TunnelResponse;
import com.dianping.nvnetwork.tnold.SecureTunnel;
import com.dianping.nvnetwork.tnold.zip.gzip.GzipUtil;
import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.nvtunnelkit.exception.SendFailException;
import com.dianping.nvtunnelkit.ext.HeartbeatListener;
import com.dianping.nvtunnelkit.kit.TerminalHandler;
import com.dianping.nvtunnelkit.kit.TunnelDelegate;
import com.dianping.nvtunnelkit.kit.TunnelOptions;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.PikeStateListener;
import com.dianping.sdk.pike.util.PacketCodecUtil;

import java.io.IOException;
import java.net.SocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Pike long connection: connects to the first reachable address its delegate gives, writes
 * requests packed by PikePacker, reads the server's frames on its own thread and hands each one,
 * unpacked, to the service handler. State listeners hear when it opens and closes.
 */
public class PikeTunnel extends SecureTunnel {

    /** Told about each connection the tunnel tries. */
    public interface Listener {
        void onConnectSuccess(PikeConnection connection);

        void onConnectFailed(PikeConnection connection, Throwable throwable);

        void onConnectionClosed(PikeConnection connection);
    }

    /** Receives what the server sends, and the requests that could not be written. */
    public interface ServiceHandler {
        void onReceive(TunnelResponse response);

        void onSendFailed(TunnelRequest request, SendException e);
    }

    /** Ticks while the tunnel runs and tells its listener on each tick. */
    public final class HeartbeatManager {
        /**
         * Volatile because it is written by callers and read on the timer thread at each tick.
         */
        private volatile HeartbeatListener heartbeatListener;
        private ScheduledFuture<?> tick;

        public void setHeartbeatListener(HeartbeatListener listener) {
            this.heartbeatListener = listener;
        }

        /**
         * Synchronized with stop(), and a tick already scheduled makes this a no-op, so repeated
         * start() calls never stack timers.
         */
        synchronized void start() {
            if (tick != null) {
                return;
            }
            // A non-positive interval falls back to 30000 ms, and the first tick comes one
            // interval after start; for example, 0 gives ticks at 30 s, 60 s and so on.
            long interval = options.heartbeatInterval > 0 ? options.heartbeatInterval : 30000L;
            tick = TIMER.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    HeartbeatListener listener = heartbeatListener;
                    // The listener is read once into a local so a concurrent
                    // setHeartbeatListener(null) cannot null it between the check and the call.
                    // Ticks that fall after close() are skipped.
                    if (listener != null && !closed) {
                        listener.onHeartBeatReached();
                    }
                }
            }, interval, interval, TimeUnit.MILLISECONDS);
        }

        synchronized void stop() {
            if (tick != null) {
                // cancel(false) lets a tick already running finish; tick is cleared so a later
                // start() can schedule again.
                tick.cancel(false);
                tick = null;
            }
        }
    }

    private final class Terminal implements TerminalHandler<ServiceHandler> {
        /**
         * Volatile because setServiceHandler writes it from any thread and the reader thread reads
         * it for each frame.
         */
        volatile ServiceHandler callback;

        @Override
        public void setCallback(ServiceHandler callback) {
            this.callback = callback;
        }
    }

    /**
     * One daemon thread shared by every PikeTunnel, so a slow heartbeat listener delays the ticks
     * of all tunnels, and the timer never keeps the process alive.
     */
    static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "pike-heartbeat");
            thread.setDaemon(true);
            return thread;
        }
    });

    public final Context context;
    public final NetworkConfig networkConfig;
    public final TunnelOptions options;
    public final TunnelDelegate delegate;
    public final PikePacker packer;
    private final Terminal terminal = new Terminal();
    private final HeartbeatManager heartbeatManager = new HeartbeatManager();
    /**
     * Copy-on-write lists let the connect and reader thread iterate listeners while other threads
     * add or remove them.
     */
    private final List<PikeStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<Listener> connectionListeners = new CopyOnWriteArrayList<>();
    /**
     * Stays true from start() until the connect thread ends, which includes the whole read loop,
     * so no second connect thread starts while one is connecting or reading.
     */
    private final AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Counts close() calls; start() compares it before and after a connect attempt to learn
     * whether a close happened meanwhile.
     */
    private final AtomicInteger closeCount = new AtomicInteger();
    private volatile PikeConnection connection;
    /**
     * Starts true, so isClosed() reports true until the first start().
     */
    private volatile boolean closed = true;

    public PikeTunnel(Context context, NetworkConfig networkConfig, TunnelOptions options, TunnelDelegate delegate) {
        this.context = context;
        this.networkConfig = networkConfig;
        this.options = options;
        this.delegate = delegate;
        this.packer = new PikePacker(this);
    }

    public HeartbeatManager getHeartbeatManager() {
        return heartbeatManager;
    }

    public TerminalHandler<ServiceHandler> findTerminal() {
        return terminal;
    }

    public void setServiceHandler(ServiceHandler handler) {
        terminal.setCallback(handler);
    }

    public void addListener(PikeStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeListener(PikeStateListener listener) {
        stateListeners.remove(listener);
    }

    public void addListener(Listener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public boolean isReady() {
        PikeConnection c = connection;
        return c != null && c.isConnected();
    }

    /** Closed until started, and again after close(). */
    public boolean isClosed() {
        return closed;
    }

    /** Connects in the background, unless a connection is open or being made. */
    public void start() {
        // closed is cleared and the heartbeat started even when the early return below is taken.
        closed = false;
        heartbeatManager.start();
        // Snapshot of closeCount for this attempt. For example, if close() then start() run while
        // this thread connects, the second start() returns because connecting is set; when this
        // thread ends, closed is false and the count has moved from 0 to 1, so it starts again.
        final int closes = closeCount.get();
        if (isReady() || !connecting.compareAndSet(false, true)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    connect();
                } finally {
                    connecting.set(false);
                    // A connection that ends on its own, with no close() in between, is not
                    // restarted here.
                    if (!closed && closeCount.get() != closes) {
                        start();
                    }
                }
            }
        }, "pike-connect-" + options.host);
        thread.setDaemon(true);
        thread.start();
    }

    private void connect() {
        // With no delegate or an empty address list the thread simply ends, and nothing in this
        // class tries again.
        List<SocketAddress> addresses = delegate == null ? null : delegate.getAddresses();
        if (addresses == null || addresses.isEmpty()) {
            PikeLog.d("PikeTunnel", "no address to connect");
            return;
        }
        for (SocketAddress address : addresses) {
            // Checked before each address so a close() during a slow attempt stops the walk at the
            // next address.
            if (closed) {
                return;
            }
            PikeConnection c = new PikeConnection(options.config, address);
            try {
                c.connect(PikeCoreConfig.connectTimeout);
            } catch (IOException e) {
                PikeLog.d("PikeTunnel", "connect " + address + " failed: " + e);
                // A failed connection is closed and reported to the connection listeners, then the
                // next address is tried; if all fail, the thread ends without reading.
                c.close();
                for (Listener listener : connectionListeners) {
                    listener.onConnectFailed(c, e);
                }
                continue;
            }
            // Published before the closed check so that a close() racing with the connect either
            // sees this connection and closes it, or is caught by the check below, which closes it
            // here.
            connection = c;
            if (closed) {
                c.close();
                connection = null;
                return;
            }
            PikeLog.i("PikeTunnel", "tunnel open " + address);
            for (Listener listener : connectionListeners) {
                listener.onConnectSuccess(c);
            }
            for (PikeStateListener listener : stateListeners) {
                listener.onOpen();
            }
            // Blocks this thread until the connection ends; only then does connect() return and
            // connecting get cleared.
            read(c);
            return;
        }
    }

    /** Reads frames until the connection ends, then tells the listeners it closed. */
    private void read(PikeConnection c) {
        try {
            while (true) {
                byte[] frame = c.read();
                // Each frame goes through the inherited secure protocol; a frame whose zip flag is
                // 5 is gunzipped before it is wrapped in a TunnelResponse.
                SecureProtocolData data = secureProtocol.decode(frame);
                byte[] body = data.source;
                if (data.zip == 5) {
                    body = GzipUtil.decompress(body);
                }
                // The handler is read for every frame, so a handler set while reading takes effect
                // from the next frame; frames that arrive with no handler are dropped.
                ServiceHandler handler = terminal.callback;
                if (handler != null) {
                    handler.onReceive(new TunnelResponse(body));
                }
            }
        } catch (IOException e) {
            // An IOException is the normal end of a connection and is only logged at debug level;
            // a RuntimeException from decoding or the handler also ends the loop but is logged as
            // an error.
            PikeLog.d("PikeTunnel", "connection closed: " + e);
        } catch (RuntimeException e) {
            PikeLog.e("PikeTunnel", "read failed", e);
        }
        c.close();
        // Cleared only if no other connection has replaced it, so a late close of an old
        // connection cannot wipe a newer one.
        if (connection == c) {
            connection = null;
        }
        for (Listener listener : connectionListeners) {
            listener.onConnectionClosed(c);
        }
        for (PikeStateListener listener : stateListeners) {
            listener.onClose();
        }
    }

    public void close() {
        closed = true;
        // Incrementing closeCount lets a connect thread that is still running notice this close
        // when it finishes.
        closeCount.incrementAndGet();
        heartbeatManager.stop();
        PikeConnection c = connection;
        if (c != null) {
            // Closing the socket makes the blocked read fail, so the reader thread then runs its
            // close notifications.
            c.close();
        }
    }

    /** Packs and writes the request; throws when there is no open connection or the write fails. */
    public void send(TunnelRequest request) throws Exception {
        // The wire bytes are built from command and payload only once; a request sent again keeps
        // its encoded data.
        if (request.data == null) {
            request.data = PacketCodecUtil.encode(request.command, request.payload);
        }
        PikeConnection c = connection;
        // Checked on the caller's thread; the connection may still drop between this check and the
        // write, in which case the write throws.
        if (c == null || !c.isConnected()) {
            throw new SendFailException("tunnel not ready");
        }
        BinaryPacket packet = (BinaryPacket) packer.pack(c, request);
        try {
            c.write(packet.data);
            // The packer is told the outcome of each write, and the IOException is rethrown to the
            // caller after onFailed.
            packer.onSent(c);
        } catch (IOException e) {
            packer.onFailed(c);
            throw e;
        }
    }

    public void onSendFailed(TunnelRequest request, SendException e) {
        // Forwards the failure to the same handler that receives frames; with no handler set, it
        // is dropped.
        ServiceHandler handler = terminal.callback;
        if (handler != null) {
            handler.onSendFailed(request, e);
        }
    }
}
