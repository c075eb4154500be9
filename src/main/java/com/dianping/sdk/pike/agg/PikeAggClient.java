/*
 * Drives one aggregated channel through a Pike client built from the agg config; join, leave and
 * send run as tasks posted to that client. Replies of the fetch command go to an AggMessageHandler
 * registered at construction, and batches reaching onMessage are copied to the MessagesListener on
 * the main thread. Once joined, schedulePull arms one delayed pull, which sends an AggPullBean
 * with a MessageSendCallback carrying the channel and epoch. joinState gates sending and pulling,
 * released lets release act once per start, and nextPull holds the single pending pull, cancelled
 * before a new one is armed and on leave or release.
 */
package com.dianping.sdk.pike.agg;

import android.content.Context;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.PikeClientApi;
import com.dianping.sdk.pike.PikeClientImpl;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.PikeMarker;
import com.dianping.sdk.pike.knb.AuthListener;
import com.dianping.sdk.pike.packet.AggPullBean;
import com.dianping.sdk.pike.packet.BaseSendPacket;
import com.dianping.sdk.pike.service.MainThreadExecutor;
import com.dianping.sdk.pike.service.live.LiveTunnel;
import com.dianping.sdk.pike.util.LiveConfigManager;
import com.dianping.sdk.pike.util.SessionUtils;
import com.dianping.sdk.pike.util.ThreadScheduler;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A client of one aggregated channel (a chat room): it joins the channel, pulls its messages in a
 * loop (MessageSendCallback sets the pace) and hands each batch to its MessagesListener on the main
 * thread; it also sends messages into the channel. It rides on its own Pike client of the
 * business, on a live tunnel once bound to one.
 */
public final class PikeAggClient implements PikeMarker, AggMessage.MessageCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public enum JoinState {
        Joined, Left
    }

    public final Context context;
    public final PikeAggConfig config;
    /**
     * The same object as config.
     */
    public final PikeAggConfig baseConfig;
    public final PikeClientApi pikeClient;
    /**
     * Empty until bind finds a live tunnel; then that tunnel's host.
     */
    public volatile String tunnelKey = "";
    public final AtomicBoolean handlersInitialized = new AtomicBoolean(false);
    public final AtomicReference<JoinState> joinState = new AtomicReference<>(JoinState.Left);
    public final Map<String, List<AggMessage.MessageCallback>> receivers = new ConcurrentHashMap<>();
    public final String sessionKey;
    public volatile String channel = "";
    public volatile long epoch;
    public volatile Object pendingJoin;
    public volatile long pullTime;
    public volatile int messageCount;
    public volatile int failCount;
    public volatile int pullStatus;
    public volatile boolean firstSuccess;
    public volatile MessagesListener messagesListener;
    private final AtomicBoolean released = new AtomicBoolean(false);
    private volatile ScheduledFuture<?> nextPull;

    private PikeAggClient(Context context, PikeAggConfig config) {
        this.context = context;
        this.config = config;
        this.baseConfig = config;
        // identityHashCode makes the key differ between clients of one business in most cases,
        // e.g. "biz_1234", though it is not guaranteed unique.
        this.sessionKey = config.getBzId() + "_" + System.identityHashCode(this);
        PikeConfig pikeConfig = new PikeConfig.Builder().bzId(config.getBzId()).alias(config.getAlias())
                .extraInfo(config.getExtraInfo()).executorService(config.getExecutorService()).build();
        this.pikeClient = new PikeClientImpl(context, pikeConfig, this);
        // The command comes from a fresh MessageFetchReplyBean, so fetch replies on this Pike
        // client go to this instance's handler.
        pikeClient.addListener(new com.dianping.sdk.pike.packet.MessageFetchReplyBean().command(), new AggMessageHandler(this));
    }

    public static PikeAggClient create(Context context, PikeAggConfig config) {
        return new PikeAggClient(context, config);
    }

    public static PikeAggClient newInstance(Context context, PikeAggConfig config) {
        return create(context, config);
    }

    public void setMessagesListener(MessagesListener listener) {
        this.messagesListener = listener;
    }

    public void start() {
        // Clearing released lets release act again after a restart.
        released.set(false);
        pikeClient.start();
    }

    public void stop() {
        release(null);
    }

    /** Joins the channel, leaving the one joined before when it is another. */
    public void join(String key, PikeCallback callback) {
        // A join for another channel while joined leaves first, handing the new key and callback
        // to JoinCallback; when already joined, a null key throws NullPointerException here.
        if (joinState.get() == JoinState.Joined && !key.equals(channel)) {
            leave(new JoinCallback(this, key, callback));
            return;
        }
        // The requested key is recorded before the join task runs.
        pendingJoin = key;
        pikeClient.postTask(new JoinTask(this, key, callback));
    }

    public void subscribe(String messageId, PikeCallback callback) {
        // Starting first also clears released, so a later release takes effect.
        start();
        join(messageId, callback);
    }

    public void leave(PikeCallback callback) {
        // Cancelling before the leave task stops an armed pull from firing during the leave.
        cancelPull();
        pikeClient.postTask(new LeaveTask(this, callback));
    }

    /** Rides on the live tunnel configured for the business and room, when there is one. */
    public void bind(Context context, String bizId, String roomId) {
        PikeLiveTunnelServiceManager manager = PikeLiveTunnelServiceManager.getInstance();
        manager.bindTunnelService(bizId, roomId);
        // The tunnel service is bound before the lookup; a null tunnel leaves tunnelKey and the
        // live listener unchanged.
        LiveTunnel tunnel = manager.getCurrentLiveTunnelService(context, bizId, roomId);
        if (tunnel != null) {
            tunnelKey = tunnel.getConfig().getHost();
            pikeClient.setLiveListener(tunnel);
        }
    }

    public void checkAuth(AuthListener listener) {
        pikeClient.authenticate(listener);
    }

    /** {"joinState", "channel", "failCount"} */
    public void fetchStatus(PikeCallback callback) {
        JSONObject status = new JSONObject();
        try {
            // Read without a lock, so the three values may come from different moments.
            status.put("joinState", joinState.get().name());
            status.put("channel", channel);
            status.put("failCount", failCount);
        } catch (Exception ignored) {
        }
        pikeClient.reportCallback(callback, status.toString());
    }

    public void queryStatus(PikeCallback callback) {
        fetchStatus(callback);
    }

    /** Sends into the joined channel; -75 when no channel is joined. */
    public void send(PikeAggSendMessage message, PikeCallback callback) {
        if (joinState.get() != JoinState.Joined) {
            // Rejected on the calling thread, without posting a task.
            pikeClient.reportError(callback, -75, "agg client not joined");
            return;
        }
        pikeClient.postTask(new SendMessageTask(this, message, callback));
    }

    public void sendMessage(PikeAggSendMessage message, PikeCallback callback) {
        send(message, callback);
    }

    public void release() {
        release(null);
    }

    /** Stops pulling, leaves the channel and stops the Pike client; once per start. */
    public void release(PikeCallback callback) {
        // Only the first release after start passes; later calls just complete the callback with
        // "".
        if (!released.compareAndSet(false, true)) {
            if (callback != null) {
                pikeClient.reportCallback(callback, "");
            }
            return;
        }
        cancelPull();
        // When joined, leave carries the callback so it is told after leaving; otherwise it is
        // told at once with "".
        if (joinState.get() == JoinState.Joined) {
            leave(callback);
        } else if (callback != null) {
            pikeClient.reportCallback(callback, "");
        }
        if (LiveConfigManager.getInstance().isReceiverShareEnabled() && !channel.isEmpty()) {
            // The shared receiver was registered under bzId + "_" + channel, e.g. "live_room7".
            AggReceiverManager.unregisterReceiver(pikeClient, config.getBzId() + "_" + channel, this);
        }
        pikeClient.stop();
        // Drops the batch summary onMessage stored under sessionKey.
        SessionUtils.instance.remove(sessionKey);
    }

    /** A fetched batch: its messages go to the listener on the main thread. */
    @Override
    public void onMessage(AggMessage aggMessage) {
        final MessagesListener listener = messagesListener;
        // With no listener or an empty batch nothing is dispatched and the session summary is not
        // updated.
        if (listener == null || aggMessage.messages.isEmpty()) {
            return;
        }
        // The listener is captured and the messages copied now, so a later setMessagesListener or
        // change to aggMessage does not alter this dispatch.
        final List<PikeAggMessage> messages = new ArrayList<>(aggMessage.messages);
        SessionUtils.instance.put(sessionKey, aggMessage.summary.toString());
        MainThreadExecutor.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onMessages(messages);
            }
        });
    }

    private void cancelPull() {
        ScheduledFuture<?> pull = nextPull;
        if (pull != null) {
            // cancel(false) lets a pull already running finish; only one not yet started is
            // dropped.
            pull.cancel(false);
            nextPull = null;
        }
    }

    /** Pulls the joined channel after the delay; nothing when no channel is joined. */
    public static void schedulePull(final PikeAggClient client, long delayMillis) {
        client.cancelPull();
        // The cancel above runs before this check, so a call after leave or release still clears
        // the old pull.
        if (client.joinState.get() != JoinState.Joined || client.released.get()) {
            return;
        }
        client.nextPull = ThreadScheduler.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                client.pull();
            }
        }, delayMillis);
    }

    private void pull() {
        // Checked again when the timer fires, since a leave can happen during the delay.
        if (joinState.get() != JoinState.Joined) {
            return;
        }
        AggPullBean bean = new AggPullBean();
        bean.bizId = config.getBzId();
        bean.label = channel;
        bean.count = config.getMessageCountPerFetch();
        bean.messageType = config.getMsgTypes();
        bean.lastTime = pullTime;
        boolean reportEnabled = LiveConfigManager.getLiveConfig().isMonitorEnabled();
        // Fetch seconds (at least 1) in milliseconds plus sendTimeout: a 5-second fetch with the
        // default 10000 gives 15000 ms, and 0 seconds gives 11000 ms.
        long timeout = Math.max(1L, config.getFetchTimeoutSeconds()) * 1000L + PikeCoreConfig.sendTimeout;
        PikeLogger.logDebug("PikeAggClient", "pull " + bean.bizId + " " + channel);
        pikeClient.sendRequest(bean, timeout, 0, new MessageSendCallback(this, reportEnabled, System.currentTimeMillis(),
                config.getBzId(), channel, epoch));
    }

    public static void sendAggPacket(PikeAggClient client, BaseSendPacket packet, PikeCallback callback) {
        // Uses the global sendTimeout and the same 0 third argument as pull.
        client.pikeClient.sendRequest(packet, PikeCoreConfig.sendTimeout, 0, callback);
    }
}
