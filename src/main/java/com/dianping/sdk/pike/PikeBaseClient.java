/*
 * Lets one business use a Pike tunnel. start registers the client on its raw client: the shared
 * one from TunnelManager, or a live tunnel's client after setLiveListener. State moves from
 * stopped to started, then to logged in through onLogin, which calls onStart. stop returns to
 * stopped from either state. Requests go through the raw client and business messages through its
 * send queue. Inbound messages are filtered down to PikeMessage before they reach the listener.
 */
package com.dianping.sdk.pike;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.sdk.pike.auth.AuthRequest;
import com.dianping.sdk.pike.auth.AuthResult;
import com.dianping.sdk.pike.handler.ReplyMessageCallback;
import com.dianping.sdk.pike.handler.RrpcReplyCallback;
import com.dianping.sdk.pike.message.MessageBase;
import com.dianping.sdk.pike.message.PikeMessage;
import com.dianping.sdk.pike.message.PikeMessageListener;
import com.dianping.sdk.pike.message.PushMessage;
import com.dianping.sdk.pike.packet.AliasPacket;
import com.dianping.sdk.pike.packet.BaseSendPacket;
import com.dianping.sdk.pike.packet.BizSendBean;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.packet.PikePacket;
import com.dianping.sdk.pike.service.BizClient;
import com.dianping.sdk.pike.service.MainThreadExecutor;
import com.dianping.sdk.pike.service.MessageCallback;
import com.dianping.sdk.pike.service.MessageReceiver;
import com.dianping.sdk.pike.service.RawClient;
import com.dianping.sdk.pike.service.live.LiveRawClientWrapper;
import com.dianping.sdk.pike.service.live.LiveTunnel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A business's client on a Pike tunnel (the process's tunnel, or a live tunnel once one is set):
 * it registers the business on the raw client when started and sends its packets and messages.
 * onStart and onStop run whenever the tunnel logs the business in and when the client stops.
 */
public class PikeBaseClient extends PikeClientContext implements BizClient, MessageReceiver, MessageCallback {
    /**
     * Stopped means not registered, and started means registered but not logged in. Logged in is
     * the only state isAvailable accepts.
     */
    public static final int STATE_STOPPED = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_LOGGED_IN = 2;
    /**
     * Shared by all instances, so each client name gets a distinct suffix. Example: bizId "x"
     * gives "x-1", and the next client gives "x-2".
     */
    private static final AtomicInteger NEXT = new AtomicInteger();

    public final Context context;
    public final String clientName;
    public volatile int state = STATE_STOPPED;
    /**
     * Stays empty until a live tunnel sets it to that tunnel's host; it is passed to onStart and
     * onStop.
     */
    public volatile String currentTunnelKey = "";
    public volatile AuthRequest authRequest;
    public volatile AuthResult authResult;
    public volatile int authState;
    public volatile PikeMessageListener messageListener;

    public PikeBaseClient(@NonNull Context context, @NonNull PikeConfig config) {
        // Keeps the application context when there is one, rather than the context passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        // The raw client starts as the tunnel manager's shared one; setLiveListener may replace
        // it.
        this.rawClient = TunnelManager.getInstance(this.context).rawClient;
        this.clientName = config.getBzId() + "-" + NEXT.incrementAndGet();
    }

    /** Runs when the tunnel logged this business in. */
    public void onStart(@NonNull String currentTunnelKey) {
    }

    /** Runs when the client stops. */
    public void onStop(@NonNull String currentTunnelKey) {
    }

    public void start() {
        // A no-op unless stopped, so repeated calls do not register the client twice.
        if (state != STATE_STOPPED) {
            return;
        }
        // The state is set before registering, so an onLogin arriving through the registration
        // finds a started client instead of dropping it.
        state = STATE_STARTED;
        rawClient.register(this, this, this);
        rawClient.startService();
        // When the raw client is already logged in, onLogin is posted onto the raw client's thread
        // to move this client to logged in.
        if (rawClient.isLoggedIn()) {
            rawClient.post(new Runnable() {
                @Override
                public void run() {
                    onLogin();
                }
            });
        }
    }

    public void stop() {
        if (state == STATE_STOPPED) {
            return;
        }
        // The state goes to stopped before unregistering, so a posted onLogin that runs later is
        // ignored.
        state = STATE_STOPPED;
        rawClient.unregister(this);
        // onStop runs whether or not the client ever reached logged in.
        onStop(currentTunnelKey);
    }

    /** Moves the client onto a live tunnel; it is started at once. */
    public void setLiveListener(LiveTunnel liveTunnel) {
        // Any other LiveTunnel type is ignored: there is no switch and no start.
        if (liveTunnel instanceof LiveRawClientWrapper) {
            // A started client is unregistered from the old raw client and registered on the new
            // one; a stopped client only switches its raw client.
            boolean started = state != STATE_STOPPED;
            if (started) {
                rawClient.unregister(this);
            }
            rawClient = ((LiveRawClientWrapper) liveTunnel).client;
            currentTunnelKey = liveTunnel.getConfig().getHost();
            if (started) {
                // Reset to stopped because start returns at once otherwise.
                state = STATE_STOPPED;
                start();
            }
            // The live tunnel is started whether or not this client was.
            liveTunnel.start();
        }
    }

    public int getState() {
        return state;
    }

    public String getClientName() {
        return clientName;
    }

    /** True once logged in; otherwise the callback hears -64. */
    public boolean isAvailable(PikeCallback callback) {
        if (state == STATE_LOGGED_IN) {
            return true;
        }
        // The failure is posted through MainThreadExecutor rather than given to the callback
        // directly.
        reportError(callback, -64, "pike client is not available");
        return false;
    }

    public void reportError(PikeCallback callback, int errCode, String errMsg) {
        MainThreadExecutor.getInstance().postFailure(callback, errCode, errMsg);
    }

    public void reportCallback(PikeCallback callback, String msg) {
        MainThreadExecutor.getInstance().postSuccess(callback, msg);
    }

    public <H extends Packet> void addHandler(int msgType, RrpcReplyCallback<H> handler) {
        rawClient.addHandler(msgType, handler);
    }

    public <H extends Packet> void addListener(int msgType, ReplyMessageCallback<H> handler) {
        rawClient.addListener(msgType, handler);
    }

    public void sendPacket(PikePacket pikePacket) {
        rawClient.sendOneWay(pikePacket);
    }

    public void sendRequest(BaseSendPacket request, long timeout, int flags, PikeCallback callback) {
        rawClient.sendRequest(request, timeout, flags, callback);
    }

    /** Queues a business message; the business id is the client's unless the message has one. */
    public void sendMessage(BizSendBean bizSendBean, long requestTime, PikeCallback callback) {
        // Only null counts as missing, so an empty bizId is kept.
        if (bizSendBean.bizId == null) {
            bizSendBean.bizId = config.getBzId();
        }
        // A non-positive requestTime becomes the current time; for example, 0 is replaced by now.
        rawClient.sendQueue.offer(bizSendBean, requestTime > 0 ? requestTime : System.currentTimeMillis(), callback);
    }

    /** Runs the task on the config's executor (else the client's thread); a throw fails the callback. */
    public void execute(final Runnable runnable, final PikeCallback callback) {
        // Catches any Throwable, errors included, and reports code -1 with its message, or "null"
        // when there is none.
        Runnable guarded = new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    reportError(callback, -1, String.valueOf(e.getMessage()));
                }
            }
        };
        if (config.getExecutorService() != null) {
            config.getExecutorService().execute(guarded);
        } else {
            rawClient.post(guarded);
        }
    }

    public void postTask(Runnable task) {
        rawClient.post(task);
    }

    public void authenticate(AuthRequest authRequest) {
        // Only stores the request; nothing is sent here.
        this.authRequest = authRequest;
    }

    /** Adds (or removes) the alias on the server; the client's alias cache follows on success. */
    public static void doAlias(final PikeBaseClient client, final String alias, final boolean add, final PikeCallback callback) {
        AliasPacket packet = new AliasPacket();
        packet.bizId = client.config.getBzId();
        // Type 1 adds the alias and 2 removes it. On failure the local alias cache is left
        // untouched.
        packet.type = add ? 1 : 2;
        packet.aliases = Collections.singletonList(alias);
        client.rawClient.sendAliasPacket(packet, new PikeCallback() {
            @Override
            public void onSuccess(String data) {
                if (add) {
                    client.rawClient.addAliases(client.config.getBzId(), Collections.singletonList(alias));
                } else {
                    // Removal edits the business's list in the registry map directly, then the
                    // all-aliases collection. A business with no list skips only the first step.
                    List<String> aliases = client.rawClient.aliasRegistry.aliasMap.get(client.config.getBzId());
                    if (aliases != null) {
                        aliases.remove(alias);
                    }
                    client.rawClient.aliasRegistry.allAliases.remove(alias);
                }
                // The caller's callback is optional on both paths.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    // BizClient

    @Override
    public String getBizId() {
        return config.getBzId();
    }

    @Override
    public void onLogin() {
        // A login for a stopped client is ignored, so a stop that came before a posted onLogin
        // keeps the client stopped.
        if (state == STATE_STOPPED) {
            return;
        }
        // Each login, re-logins included, sets logged in and calls onStart again.
        state = STATE_LOGGED_IN;
        onStart(currentTunnelKey);
    }

    @Override
    public void setAuthResult(AuthResult authResult) {
        this.authResult = authResult;
    }

    @Override
    public void setAuthState(int authState) {
        this.authState = authState;
    }

    // MessageReceiver: the business's messages go to its message listener

    @Override
    public void onMessages(List<MessageBase> messages) {
        // Read once into a local, so one listener handles the whole batch; with no listener the
        // messages are dropped.
        PikeMessageListener listener = messageListener;
        if (listener == null) {
            return;
        }
        // Only PikeMessage entries are passed on, and the listener may get an empty list.
        List<PikeMessage> list = new ArrayList<>();
        for (MessageBase message : messages) {
            if (message instanceof PikeMessage) {
                list.add((PikeMessage) message);
            }
        }
        listener.onMessageReceived(list);
    }

    // MessageCallback

    @Override
    public void onMessageSent(List<PushMessage> list) {
        // The MessageCallback hooks only log, with the client name as prefix.
        PikeLog.d("PikeBaseClient", clientName + " sent " + list);
    }

    @Override
    public void onMessageConfirmed(List<PushMessage> list) {
        PikeLog.d("PikeBaseClient", clientName + " rrpc " + list);
    }

    @Override
    public void onMessageReceived(List<PushMessage> list) {
        PikeLog.d("PikeBaseClient", clientName + " received " + list);
    }
}
