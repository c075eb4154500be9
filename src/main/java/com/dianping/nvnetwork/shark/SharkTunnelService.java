/*
 * Sends requests over a CIP tunnel and matches each server answer back to its waiting call by id.
 * exec creates a CipTunnelCall. On subscribe, send waits for the connection, encodes the request
 * as one JSON frame, registers the call in calls, starts its timeout timer and writes the frame.
 * onDataReceived decodes an answer and finishes its call, and channel, write or send errors fail
 * every pending call at once. connectLock and the connect fields are shared by connect,
 * awaitConnected and the connection callbacks, which wake any waiting senders.
 */
package com.dianping.nvnetwork.shark;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.TunnelRequest;
import com.dianping.nvnetwork.TunnelResponse;
import com.dianping.nvnetwork.failover.CipTunnelCall;
import com.dianping.nvnetwork.failover.FailureResultMapper;
import com.dianping.nvnetwork.failover.TunnelTimeoutHandler;
import com.dianping.nvnetwork.http.HttpService;
import com.dianping.nvnetwork.http.impl.RxDefaultHttpService;
import com.dianping.nvnetwork.tnold.TcpChannel;
import com.dianping.nvnetwork.tnold.TnOldTunnel;
import com.dianping.nvnetwork.tnold.TunnelConnection;
import com.dianping.nvnetwork.tunnel.TunnelEnvironment;
import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.kit.AbstractTunnelChannel;
import com.dianping.nvtunnelkit.kit.ConnectionFactory;
import com.dianping.nvtunnelkit.kit.ErrorHandler;
import com.dianping.nvtunnelkit.kit.EventListener;
import com.dianping.nvtunnelkit.kit.RequestHandler;
import com.dianping.nvtunnelkit.kit.StateListener;
import com.dianping.nvtunnelkit.kit.TunnelOptions;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

/**
 * One shark tunnel of a kind (QUIC, the VIP TCP tunnel or the ordinary TCP tunnel): the CIP
 * protocol channel (TnOldTunnel) over a TCP channel to the tunnel server of the TunnelEnvironment
 * (setting "shark.tunnel.address"), on SharkConnections. Each request travels as one JSON frame
 * {id, url, method, headers, body}; the server answers {id, statusCode, headers, body} (bodies in
 * Base64). QUIC is native and its client never connects here, so the QUIC tunnel has no address.
 */
public class SharkTunnelService implements HttpService, RequestHandler<TunnelConnection, TunnelRequest>,
        ErrorHandler<TunnelConnection, TunnelRequest, TunnelResponse>, EventListener<TunnelConnection>, StateListener,
        ConnectionFactory<TunnelConnection> {

    /**
     * The status of every locally made failure, and what getTunnelState returns while
     * disconnected.
     */
    public static final int NOT_CONNECTED = -10000;
    public static final int DEFAULT_TIMEOUT = 15000;

    public enum UseType {
        QUIC("quic"), TCP_VIP("tcp_vip"), TCP_OLD("tcp_old");

        public final String tunnelName;

        UseType(String tunnelName) {
            this.tunnelName = tunnelName;
        }
    }

    public final Context context;
    public final UseType useType;
    public final int connectionCount;
    public final TunnelOptions options;
    public final TcpChannel tcpChannel;
    public final TnOldTunnel tunnel;
    public final Map<String, CipTunnelCall> calls = new ConcurrentHashMap<>();
    public final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private final Object connectLock = new Object();
    /**
     * connectStart is written by connect and read by onConnected; connectCost keeps the last
     * measured time, which getTunnelState reports only while connected.
     */
    private volatile long connectStart;
    private volatile long connectCost = NOT_CONNECTED;
    /**
     * Set by onChannelError and cleared by connect, so awaitConnected stops waiting on a failed
     * attempt instead of running to its deadline.
     */
    private volatile boolean connectFailed;

    public SharkTunnelService(Context context, UseType useType) {
        this(context, useType, 1);
    }

    public SharkTunnelService(Context context, UseType useType, int connectionCount) {
        this.context = context;
        this.useType = useType;
        this.connectionCount = connectionCount;
        this.options = new TunnelOptions().setHost(useType.tunnelName);
        // The QUIC kind gets a null address, which makes awaitConnected refuse every send at once.
        this.tcpChannel = new TcpChannel(options, useType == UseType.QUIC ? null : TunnelEnvironment.serverAddress());
        this.tunnel = new TnOldTunnel(tcpChannel);
        tunnel.setEventListener(this);
        tunnel.setStateListener(this);
        tunnel.requestHandler = this;
        tunnel.errorHandler = this;
        tunnel.connectionFactory = this;
    }

    public AbstractTunnelChannel getTunnelChannel() {
        return tunnel;
    }

    public void addConnectionCallback(ConnectionListener listener) {
        listeners.add(listener);
    }

    public void connect() {
        // When already connected, the tunnel is not restarted and connectStart is left alone.
        // Otherwise the failure flag is cleared under the lock before start, so waiters do not
        // stop on an earlier failure.
        if (tunnel.isConnected()) {
            return;
        }
        synchronized (connectLock) {
            connectFailed = false;
            connectStart = SystemClock.elapsedRealtime();
        }
        tunnel.start();
    }

    public void close() {
        // Pending calls are failed right after closing, so their callers get a -10000 response at
        // once instead of waiting for their timers.
        tunnel.close();
        failAll("cip tunnel closed");
    }

    /** How long the open connection took to make, in ms; -10000 while not connected. */
    public int getTunnelState() {
        // For example, a connection made 120 ms after connect reports 120.
        return tunnel.isConnected() ? (int) connectCost : NOT_CONNECTED;
    }

    /** 5 for QUIC, 2 for the CIP (TCP) tunnels, as in Response.tunnel. */
    public int getTunnelType() {
        return useType == UseType.QUIC ? 5 : 2;
    }

    @Override
    public Observable<Response> exec(final Request request) {
        final CipTunnelCall call = new CipTunnelCall(request, request.reqId(), calls);
        // The call starts out holding a send failure, so it already has a failure response before
        // any answer arrives.
        call.result = failure(NOT_CONNECTED, "cip tunnel send failed", request);
        return Observable.create(new Observable.OnSubscribe<Response>() {
            @Override
            public void call(Subscriber<? super Response> subscriber) {
                // send runs on the subscribing thread and can block there for up to the connect
                // wait. The callback is stored first because finish reports through it, including
                // failures inside send.
                call.callback = subscriber;
                send(call);
            }
        }).onErrorReturn(new FailureResultMapper(call));
    }

    void send(CipTunnelCall call) {
        Request request = call.request;
        // The wait is the smaller of the request timeout and the connect timeout. For example, a
        // request timeout of 0 uses 15000, and with a connect timeout of 10000 the wait is 10000.
        int timeout = request.timeout() > 0 ? request.timeout() : DEFAULT_TIMEOUT;
        if (!awaitConnected(Math.min(timeout, (int) options.connectTimeout))) {
            CipTunnelCall.finish(call, call.callback, failure(NOT_CONNECTED, "cip tunnel not connected", request));
            return;
        }
        TunnelRequest tunnelRequest = new TunnelRequest();
        tunnelRequest.id = call.id;
        tunnelRequest.command = 1;
        // Encoding reads the whole body; if it fails, the call ends with -10000 before it is ever
        // registered.
        try {
            tunnelRequest.payload = encodeRequest(call.id, request);
        } catch (Exception e) {
            CipTunnelCall.finish(call, call.callback, failure(NOT_CONNECTED, "cip tunnel bad request: " + e, request));
            return;
        }
        // The call is registered and its timer started before the write, so a quick answer finds
        // the call and a stuck write still times out; finish cancels the timer unless it has
        // already fired.
        calls.put(call.id, call);
        call.timeout = Observable.timer(timeout, TimeUnit.MILLISECONDS).map(new TunnelTimeoutHandler(call)).subscribe();
        tunnel.onOutbound(tunnelRequest);
    }

    private boolean awaitConnected(long waitMs) {
        // With no address, as for the QUIC kind, no CIP connection can be made.
        if (tcpChannel.address == null) {
            return false;
        }
        connect();
        // The loop re-checks after each wake-up because notifyAll also comes from errors and waits
        // can end early; it ends on connection, failure, the deadline or an interrupt.
        long end = SystemClock.uptimeMillis() + waitMs;
        synchronized (connectLock) {
            while (!tunnel.isConnected() && !connectFailed) {
                long left = end - SystemClock.uptimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    connectLock.wait(left);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the caller; the send then fails unless the
                    // tunnel is already connected.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        // The state is read again after the loop, so a connection that lands right at the deadline
        // still counts.
        return tunnel.isConnected();
    }

    static byte[] encodeRequest(String id, Request request) throws Exception {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("url", request.url());
        json.put("method", request.method());
        json.put("headers", new JSONObject((Map) request.headers()));
        InputStream in = request.input();
        if (in != null) {
            // The body is Base64 without line breaks, and the whole frame is UTF-8 JSON.
            json.put("body", Base64.encodeToString(RxDefaultHttpService.readAll(in), Base64.NO_WRAP));
        }
        return json.toString().getBytes("UTF-8");
    }

    static Response failure(int code, String message, Request request) {
        // Every local failure carries tunnel 2 and the request URL, whatever the tunnel kind.
        Response.Builder builder = new Response.Builder().statusCode(code).tunnel(2);
        builder.errorMessage = message;
        builder.originalUrl = request.url();
        return builder.build();
    }

    private void failAll(String message) {
        // The values are copied first because finish removes each call from calls; calls that have
        // already ended are skipped by finish's once-only guard.
        for (CipTunnelCall call : new ArrayList<>(calls.values())) {
            CipTunnelCall.finish(call, call.callback, failure(NOT_CONNECTED, message, call.request));
        }
    }

    /** A frame from the server: the answer to the call with its id. */
    @Override
    public void onDataReceived(Object packet) {
        try {
            JSONObject json = new JSONObject(new String(((TunnelResponse) packet).data, "UTF-8"));
            // An id that is no longer in calls, because its call has already finished, is dropped.
            CipTunnelCall call = calls.get(json.optString("id"));
            if (call == null) {
                return;
            }
            HashMap<String, String> headers = new HashMap<>();
            JSONObject h = json.optJSONObject("headers");
            if (h != null) {
                for (Iterator<String> keys = h.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    headers.put(key, h.optString(key));
                }
            }
            // A missing statusCode reads as 0. Malformed JSON or Base64 goes to onError, which
            // does nothing, leaving the call to its timer.
            String body = json.optString("body", "");
            Response.Builder builder = new Response.Builder().statusCode(json.optInt("statusCode"))
                    .headers(headers).result(Base64.decode(body, Base64.DEFAULT)).tunnel(2);
            builder.originalUrl = call.request.url();
            CipTunnelCall.finish(call, call.callback, builder.build());
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onConnected(TunnelConnection connection) {
        // Measured from the last connect call; for example, a start at 1000 and a connection at
        // 1250 give 250. notifyAll wakes the senders blocked in awaitConnected.
        long cost = SystemClock.elapsedRealtime() - connectStart;
        connectCost = cost;
        synchronized (connectLock) {
            connectLock.notifyAll();
        }
        for (ConnectionListener listener : listeners) {
            listener.onElapsedTime(cost);
        }
    }

    @Override
    public void onChannelError(TunnelConnection connection, Throwable throwable) {
        // Sets the failure flag so waiting senders give up, then fails all pending calls.
        synchronized (connectLock) {
            connectFailed = true;
            connectLock.notifyAll();
        }
        failAll("cip tunnel error: " + throwable);
    }

    /** A write failed: the connection is broken, so every call waiting on it fails over. */
    @Override
    public void onWriteError(Object frame, SendException e) {
        failAll("cip tunnel write failed: " + e.getMessage());
    }

    @Override
    public void onStateChanged(boolean isAvailable) {
        options.ready = isAvailable;
    }

    @Override
    public void onChannelOpen(TunnelConnection connection) {
    }

    @Override
    public void onSendError(Object packet, SendException e) {
        failAll("cip tunnel send failed: " + e.getMessage());
    }

    @Override
    public void onFailure(Throwable error) {
    }

    @Override
    public void dispatchRead(Object packet, Object context) {
    }

    @Override
    public void onMessage(TunnelRequest packet, TunnelConnection connection) {
    }

    @Override
    public TunnelConnection resolveConnection(TunnelRequest packet) {
        // Every frame goes to the TCP channel's current connection, and canHandle accepts every
        // frame.
        return tcpChannel.getConnection();
    }

    @Override
    public boolean canHandle(TunnelRequest packet, TunnelConnection connection) {
        return true;
    }

    @Override
    public void onWriteDone(TunnelResponse frame, TunnelConnection connection, int packet) {
    }

    @Override
    public void onError(Throwable cause) {
    }

    @Override
    public TunnelConnection createConnection(ConnectionConfig connectionConfig, SocketAddress socketAddress) {
        return new SharkConnection(connectionConfig, socketAddress);
    }
}
