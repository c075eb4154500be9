/*
 * Runs one Pike client session over a PikeClientService tunnel. When the tunnel opens it logs in;
 * while logged out, every other send is parked in waitingForLogin and the tunnel is started. Each
 * send stays in pending under its packet's requestId until handle() finds an incoming frame whose
 * "r" matches, or a delayed task times it out. Frames that answer no request go to the push
 * handler registered for their type, after any business listeners and reply handlers for that type
 * have seen them. Most work is posted to one HandlerThread, and pending and waitingForLogin are
 * plain collections used from it.
 */
package com.dianping.sdk.pike.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dianping.nvnetwork.TunnelRequest;
import com.dianping.nvnetwork.TunnelResponse;
import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.sdk.pike.ConsumeAckManager;
import com.dianping.sdk.pike.PikeAckScheduler;
import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.PikeStateListener;
import com.dianping.sdk.pike.PikeSyncManager;
import com.dianping.sdk.pike.handler.AbstractMessageHandler;
import com.dianping.sdk.pike.handler.MessageHandler;
import com.dianping.sdk.pike.handler.PushMessageDownHandler;
import com.dianping.sdk.pike.handler.ReplyMessageCallback;
import com.dianping.sdk.pike.handler.RrpcMessageDownHandler;
import com.dianping.sdk.pike.handler.RrpcReplyCallback;
import com.dianping.sdk.pike.message.MessageBase;
import com.dianping.sdk.pike.message.PushMessage;
import com.dianping.sdk.pike.packet.*;
import com.dianping.sdk.pike.util.GsonUtils;
import com.dianping.sdk.pike.util.HandlerFactory;
import com.dianping.sdk.pike.util.ThreadScheduler;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One Pike connection of the process as its clients see it. It logs in when the tunnel opens,
 * sends packets and matches each answer to its request by requestId, hands the packets the server
 * pushes to their handlers (rrpc, topic sync, acks, auth, aliases) and to the handlers and
 * listeners the businesses added by packet type. All of it runs on the client's own thread.
 */
public class RawClient implements PikeTunnel.ServiceHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** The login request: who the client is and its last token. */
    public static final class LoginPacket extends BaseSendPacket {
        @Expose
        @SerializedName("a")
        public int appId;
        @Expose
        @SerializedName("u")
        public String unionId;
        @Expose
        @SerializedName("c")
        public String clientId;
        @Expose
        @SerializedName("t")
        public String token;
        @Expose
        @SerializedName("v")
        public String version;

        @Override
        public int command() {
            return 1;
        }

        @Override
        public String monitorCommand() {
            return "pike_login";
        }
    }

    /** The packet class of each type the server sends. */
    public static final Map<Integer, Class<? extends BasePacket>> PACKET_TYPES = new HashMap<>();

    static {
        // Each class is built once through its no-argument constructor just to ask its command().
        // A class that cannot be built makes loading RawClient fail with IllegalStateException,
        // and two classes with the same command keep only the later one.
        Class<?>[] types = {AckPacket.class, AuthReplyBean.class, TopicListReplyBean.class, ListResponse.class,
                AckSendBean.class, PayloadBean.class, ResultStatusBean.class, RrpcPushPacket.class, RetryResponse.class,
                MessageFetchReplyBean.class, StatusReplyBean.class, PacketListResponse.class, TimeoutConfigPacket.class,
                RpcResponsePacket.class, PushAckBean.class, StatusAck.class, AckConfirmResponsePacket.class,
                ConsumeAckResponsePacket.class, SyncReplyNewBean.class, ControllFrameReply.class,
                RrpcMessageDownReplyNewBean.class, AckConfirmReplyNewBean.class, RrpcMessageUpReplyNewBean.class,
                RrpcMessageUpReplyMinuteNewBean.class};
        for (Class<?> type : types) {
            try {
                BasePacket packet = (BasePacket) type.newInstance();
                PACKET_TYPES.put(packet.command(), (Class<? extends BasePacket>) type);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Aliases of each business, and all of them together when they are merged. */
    public static final class AliasRegistry {
        /**
         * aliasMap holds each business's own list, allAliases the merged set; containsAlias checks
         * both.
         */
        public final Map<String, List<String>> aliasMap = new ConcurrentHashMap<>();
        public final Set<String> allAliases = new CopyOnWriteArraySet<>();
    }

    /** Businesses on this client and where their messages go. */
    public final class ClientRegistry {
        /**
         * All three maps are keyed by business id; registering the same id again replaces the
         * client.
         */
        public final Map<String, BizClient> clients = new ConcurrentHashMap<>();
        public final Map<String, MessageReceiver> receivers = new ConcurrentHashMap<>();
        public final Map<String, MessageCallback> callbacks = new ConcurrentHashMap<>();

        public Collection<BizClient> getClients() {
            return clients.values();
        }

        /**
         * The null check matters because ConcurrentHashMap.get(null) throws NullPointerException;
         * these lookups give null instead.
         */
        public BizClient find(String bizId) {
            return bizId == null ? null : clients.get(bizId);
        }

        public MessageReceiver getReceiver(String bizId) {
            return bizId == null ? null : receivers.get(bizId);
        }

        public MessageCallback getCallback(String bizId) {
            return bizId == null ? null : callbacks.get(bizId);
        }

        /** A business id stays in use while a client of it is registered. */
        public boolean isInUse(String bizId) {
            return bizId != null && clients.containsKey(bizId);
        }
    }

    /** Business ids that logged in, with the time they did. */
    public static final class BizIdStore {
        /**
         * register stores the current time in milliseconds, so registering again refreshes the
         * entry.
         */
        public final Map<String, Long> bizIdMap = new ConcurrentHashMap<>();
    }

    /** The rrpc pushes answered since the last ack, by business, as client infos. */
    public static final class RrpcStore {
        public final ConcurrentMap<String, List<ClientInfo>> clientInfos = new ConcurrentHashMap<>();

        /**
         * Hands back what is stored and empties the store, so the next call starts from nothing.
         */
        public Map<String, List<ClientInfo>> getClientInfos() {
            Map<String, List<ClientInfo>> copy = new HashMap<>(clientInfos);
            clientInfos.clear();
            return copy;
        }

        /**
         * If two threads create a business's list at once, putIfAbsent keeps the first list and
         * the other thread adds into it, so neither info is lost.
         */
        public void add(String bizId, ClientInfo info) {
            List<ClientInfo> list = clientInfos.get(bizId);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                List<ClientInfo> existing = clientInfos.putIfAbsent(bizId, list);
                if (existing != null) {
                    list = existing;
                }
            }
            list.add(info);
        }
    }

    /** The login state and the config the server gave with it. */
    public static final class ConnectionState {
        public volatile boolean loggedIn;
        public volatile String loginConfig;
    }

    public final class Options {
        public int getAppId() {
            return PikeCoreConfig.getAppId();
        }

        /** Sub-clients (live tunnels) keep trying to log in. */
        public boolean ignoreLoginLimit() {
            // subClient is true for any service other than PikeTunnelService and
            // PikeLabTunnelService.
            return subClient;
        }
    }

    public final class NetworkMonitor {
        public int getNetworkType() {
            try {
                // Returns the ConnectivityManager type of the active network, or -1 when there is
                // no connected network or the lookup throws.
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                return info != null && info.isConnected() ? info.getType() : -1;
            } catch (Exception e) {
                return -1;
            }
        }
    }

    /** Network changes: a network coming back restarts the tunnel check. */
    public final class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Each broadcast records the type; only a connected network (type 0 or higher) asks
            // the service for a throttled state check.
            int type = networkMonitor.getNetworkType();
            networkState.set(type);
            if (type >= 0) {
                service.checkStateThrottled();
            }
        }
    }

    /** Sends the answered rrpc pushes every second while the loop runs. */
    public final class RrpcAckLoopTask implements Runnable {
        @Override
        public void run() {
            // The runnable handed to RrpcAckTask schedules this task again 1000 ms later only
            // while rrpcAckLoopStarted is set; cancelRrpcAckLoop clears the flag, so the chain
            // stops at the next reschedule.
            post(new RrpcAckTask(RawClient.this, new Runnable() {
                @Override
                public void run() {
                    if (rrpcAckLoopStarted.get()) {
                        rrpcAckLoop = ThreadScheduler.getInstance().schedule(RrpcAckLoopTask.this, 1000);
                    }
                }
            }));
        }
    }

    /**
     * Pairs a send record with the handler that receives its answer, its send error or its
     * timeout.
     */
    private static final class PendingSend {
        final PacketSendRecord record;
        final MessageHandler handler;

        PendingSend(PacketSendRecord record, MessageHandler handler) {
            this.record = record;
            this.handler = handler;
        }
    }

    public final Context context;
    public final String name;
    public final String tag;
    public final String logTag;
    public final PikeClientService service;
    public final boolean subClient;
    /**
     * A fresh random id per instance; it goes into the login packet and into every packet built by
     * packetFactory.
     */
    public final String clientId = UUID.randomUUID().toString();
    public final String appVersion = PikeCoreConfig.getAppVersion();
    public final Options options = new Options();
    public final ConnectionState connectionState = new ConnectionState();
    public final AliasRegistry aliasRegistry = new AliasRegistry();
    public final ClientRegistry clientRegistry = new ClientRegistry();
    /**
     * bizClients, callbackRegistry and bizIdUsage are the same object as clientRegistry, so
     * changes through any of these names show through all of them.
     */
    public final ClientRegistry bizClients = clientRegistry;
    public final ClientRegistry callbackRegistry = clientRegistry;
    public final ClientRegistry bizIdUsage = clientRegistry;
    public final BizIdStore bizIdStore = new BizIdStore();
    public final RrpcStore rrpcStore = new RrpcStore();
    public final NetworkMonitor networkMonitor = new NetworkMonitor();
    /**
     * -1 until the first connectivity broadcast; afterwards the last type seen, or -1 with no
     * network.
     */
    public final AtomicInteger networkState = new AtomicInteger(-1);
    public final Map<String, RrpcSession> rrpcSessions = new ConcurrentHashMap<>();
    public final Map<String, Boolean> noSwimLaneByTopic = new ConcurrentHashMap<>();
    /**
     * get() on this map never returns null: unknown or null topics read as false.
     */
    public final Map<String, Boolean> kvTopicMap = new KvTopicMap();
    public final Queue ackQueue = new Queue();
    public final List<PacketSendRecord> pendingMessages = new CopyOnWriteArrayList<>();
    public final Set<String> pendingBizIds = new CopyOnWriteArraySet<>();
    public final AtomicBoolean consumeRunning = new AtomicBoolean(false);
    public final AtomicBoolean ackConfirming = new AtomicBoolean(false);
    public final AtomicBoolean rrpcAckPending = new AtomicBoolean(false);
    public final AtomicBoolean minuteAckPending = new AtomicBoolean(false);
    public final AtomicBoolean rrpcAckLoopStarted = new AtomicBoolean(false);
    public final PikeSyncManager syncManager;
    public final ConsumeAckManager consumeAckManager = new ConsumeAckManager();
    public final SendQueue sendQueue = new SendQueue(this);
    public final PikePacketFactory packetFactory = new PikePacketFactory();
    public final PacketRetryHandler retryHandler = new PacketRetryHandler(this);
    public volatile String token;
    public volatile int clientState;
    public volatile int loginRetryCount;
    private volatile ScheduledFuture<?> rrpcAckLoop;

    /** packet type -> handler of the packets the server pushes */
    private final Map<Integer, MessageHandler> pushHandlers = new HashMap<>();
    /**
     * One reply handler per packet type, replaced by addHandler, while replyListeners holds
     * several listeners per type. Both see a parsed frame in notifyBusinesses before it is matched
     * to a request.
     */
    private final Map<Integer, RrpcReplyCallback> replyHandlers = new ConcurrentHashMap<>();
    private final Map<Integer, List<ReplyMessageCallback>> replyListeners = new ConcurrentHashMap<>();
    /**
     * requestId of an in-flight send mapped to its PendingSend. An entry leaves when the answer
     * comes, when it fails synchronously, when it is resent, or when its timeout fires.
     */
    private final Map<String, PendingSend> pending = new HashMap<>();
    /**
     * Sends held until the tunnel is ready and the client has logged in, kept in arrival order and
     * written again by onLoginSuccess.
     */
    private final List<PendingSend> waitingForLogin = new LinkedList<>();
    private final HandlerThread thread;
    private final Handler handler;
    /**
     * Set only while write() is inside service.sendPacket, so onSendFailed can tie a failure
     * reported during that call to its record.
     */
    private PacketSendRecord writing;

    /** A map that answers false for a topic it does not know. */
    private static final class KvTopicMap extends ConcurrentHashMap<String, Boolean> {
        @Override
        public Boolean get(Object key) {
            // Overrides get because ConcurrentHashMap rejects a null key; here null and missing
            // keys both give FALSE.
            Boolean value = key == null ? null : super.get(key);
            return value == null ? Boolean.FALSE : value;
        }
    }

    /** The acks waiting to be confirmed by the server. */
    public static final class Queue extends ConcurrentLinkedQueue<Object> {
    }

    public RawClient(Context context, String name, PikeClientService service) {
        // The application context is kept when there is one, so this long-lived client does not
        // hold on to a shorter-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
        this.tag = "RawClient/" + name;
        this.logTag = tag;
        this.service = service;
        this.subClient = !(service instanceof PikeTunnelService) && !(service instanceof PikeLabTunnelService);
        this.thread = new HandlerThread("pike-" + name);
        thread.start();
        // Posted Runnables run as usual; the only Message this handler acts on carries a
        // PikeRrpcSessionTimeoutException, which ends that rrpc session.
        this.handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof PikeRrpcSessionTimeoutException) {
                    onRrpcTimeout(((PikeRrpcSessionTimeoutException) msg.obj).rrpcId);
                }
            }
        };
        this.syncManager = new PikeSyncManager(this.context, this);
        registerPushHandlers();
        // The handler is set before the state listener is added, so frames that follow the login
        // already reach this client.
        service.setServiceHandler(this);
        service.addListener(new PikeStateListener() {
            @Override
            public void onOpen() {
                // onOpen and onClose can arrive on another thread; posting runs login and the
                // logged-out change on the client thread in the order they arrived.
                post(new Runnable() {
                    @Override
                    public void run() {
                        login();
                    }
                });
            }

            @Override
            public void onClose() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Once logged out, write() parks every send except login until the next
                        // login succeeds.
                        setLoggedIn(RawClient.this, false);
                    }
                });
            }
        });
        post(new ConnectivityReceiverRegistrar(this));
        // Only the main client, not a sub-client, joins the shared ack scheduler.
        if (!subClient) {
            // the consume acks of the last login go out with the minute-level acks
            PikeAckScheduler.getInstance().register(new Runnable() {
                @Override
                public void run() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked on the client thread when the task runs; while logged out,
                            // that round is skipped rather than queued.
                            if (connectionState.loggedIn) {
                                syncManager.init();
                                sendConsumeAcks();
                            }
                        }
                    });
                }
            });
        }
    }

    private void registerPushHandlers() {
        // Each handler is filed under the command() of its reply class, and a later registration
        // for the same type replaces an earlier one.
        addPushHandler(new AbstractMessageHandler<Packet>(this, (Class<Packet>) (Class) AuthReplyBean.class, "auth", -1), new AuthInfoHandler(this));
        addPushHandler(new AbstractMessageHandler<Packet>(this, (Class<Packet>) (Class) TopicListReplyBean.class, "topic list", -1), new TopicListHandler(this));
        addPushHandler(new AbstractMessageHandler<Packet>(this, (Class<Packet>) (Class) RrpcPushPacket.class, "rrpc push", -1), new RrpcRequestHandler(this));
        addPushHandler(new AbstractMessageHandler<Packet>(this, (Class<Packet>) (Class) PacketListResponse.class, "topic packets", -1), new TopicPacketHandler(this));
        PushMessageDownHandler<Packet> controlFrames = new PushMessageDownHandler<>(this);
        addPushHandler(controlFrames, new ControlFrameHandler(this));
        RrpcMessageDownHandler<RrpcMessageDownReplyNewBean> down = new RrpcMessageDownHandler<>(this);
        // Set to 104 by hand and put directly rather than through addPushHandler, which would take
        // the type from a reply class.
        down.type = 104;
        down.setPacketHandler((MessageHandler.PacketHandler) new RrpcDownReplyHandler(this));
        pushHandlers.put(104, down);
        addPushHandler(new AbstractMessageHandler<Packet>(this, (Class<Packet>) (Class) AckConfirmReplyNewBean.class, "ack confirm", -1), new AckConfirmHandler(this));
        addPushHandler(new AbstractMessageHandler<Packet>(this, (Class<Packet>) (Class) RrpcMessageUpReplyNewBean.class, "rrpc up reply", -1), new RrpcUpReplyHandler(this));
        addPushHandler(new AbstractMessageHandler<Packet>(this, (Class<Packet>) (Class) RrpcMessageUpReplyMinuteNewBean.class, "rrpc minute reply", -1), new RrpcAckConfirmHandler(this));
        addPushHandler(new AbstractMessageHandler<Packet>(this, (Class<Packet>) (Class) AckConfirmResponsePacket.class, "ack confirm response", -1), new AckFailHandler(this));
        addPushHandler(new AbstractMessageHandler<Packet>(this, (Class<Packet>) (Class) ConsumeAckResponsePacket.class, "consume ack", -1), new ConsumeAckHandler(this));
        final ReplyForwarder forwarder = new ReplyForwarder(this);
        // The AckSendBean is handed to the forwarder inside parse() itself, and parse returns
        // null.
        AbstractMessageHandler<Packet> ackSend = new AbstractMessageHandler<Packet>(this, (Class<Packet>) (Class) AckSendBean.class, "ack send", -1) {
            @Override
            public Packet parse(ControlPacket controlPacket) {
                AckSendBean bean = GsonUtils.fromJson(controlPacket.payloadString(), AckSendBean.class);
                if (bean != null) {
                    forwarder.onReceive(bean);
                }
                return null;
            }
        };
        ackSend.type = new AckSendBean().command();
        pushHandlers.put(ackSend.type, ackSend);
    }

    private void addPushHandler(AbstractMessageHandler<Packet> messageHandler, MessageHandler.PacketHandler handler) {
        messageHandler.setPacketHandler(handler);
        try {
            // Building the reply class with its no-argument constructor only to read its command;
            // a failure throws IllegalStateException out of the constructor.
            messageHandler.type = ((BasePacket) messageHandler.replyClass.newInstance()).command();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        pushHandlers.put(messageHandler.type, messageHandler);
    }

    // ---- threading ----

    public Handler getHandler() {
        return handler;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void enqueue(Runnable task) {
        post(task);
    }

    /** Runs the task on the client's thread, at once when already there. */
    public void runSerial(Runnable task) {
        // Running inline when already on the client thread keeps the task in order with the
        // caller's own work; from any other thread it is posted.
        if (Looper.myLooper() == thread.getLooper()) {
            task.run();
        } else {
            post(task);
        }
    }

    public void checkThread() {
        // Only logs; the caller's code still runs on whatever thread it is on.
        if (Looper.myLooper() != thread.getLooper()) {
            PikeLog.d(tag, "not on the client thread: " + Thread.currentThread().getName());
        }
    }

    public void ensureReady() {
        com.dianping.sdk.pike.PikeManager.getInstance().init(context);
    }

    // ---- lifecycle and login ----

    public void startService() {
        service.start();
    }

    public void stopService() {
        // Also stops the rrpc ack loop, which would otherwise keep rescheduling itself.
        service.stop();
        cancelRrpcAckLoop();
    }

    public boolean isLoggedIn() {
        return connectionState.loggedIn;
    }

    public static void setLoggedIn(RawClient client, boolean loggedIn) {
        client.connectionState.loggedIn = loggedIn;
        // clientState is 2 when logged in, 1 when logged out with the tunnel ready, and 0
        // otherwise; for example, a close while the tunnel still reports ready gives 1.
        client.clientState = loggedIn ? 2 : (client.service.tunnel.isReady() ? 1 : 0);
    }

    public void login() {
        LoginPacket packet = new LoginPacket();
        packet.appId = PikeCoreConfig.getAppId();
        packet.unionId = PikeCoreConfig.getUnionId();
        packet.clientId = clientId;
        packet.token = token;
        packet.version = appVersion;
        // Sent with the default timeout and no retries. write() lets it through once the tunnel is
        // ready, even while logged out, and its answer is parsed as an AckPacket for
        // LoginResultHandler.
        PacketSendRecord record = newRecord(packet, null, PikeCoreConfig.sendTimeout, 0);
        write(new PendingSend(record, HandlerFactory.create(this, (Class<Packet>) (Class) AckPacket.class, "login", -1,
                new LoginResultHandler(this))));
    }

    /** Sends what waited for the login. */
    public void onLoginSuccess() {
        PikeLog.i(tag, "login success");
        // Copied and cleared first because write() adds a send back to waitingForLogin when the
        // tunnel is not ready, and adding to the list during the loop would break the iteration.
        List<PendingSend> waiting = new ArrayList<>(waitingForLogin);
        waitingForLogin.clear();
        for (PendingSend send : waiting) {
            write(send);
        }
    }

    public void cancelRrpcAckLoop() {
        // The flag is cleared before the cancel so that a loop task already running sees it and
        // does not reschedule.
        rrpcAckLoopStarted.set(false);
        ScheduledFuture<?> loop = rrpcAckLoop;
        if (loop != null) {
            loop.cancel(false);
            rrpcAckLoop = null;
        }
    }

    public String getUuid() {
        return PikeCoreConfig.getUnionId();
    }

    public String getSessionId() {
        // The login token doubles as the session id, so it is null until the client has one.
        return token;
    }

    /** 1 while the tunnel is open, else 0. */
    public int getChannelState() {
        return service.tunnel.isReady() ? 1 : 0;
    }

    // ---- businesses ----

    public void register(BizClient client, MessageReceiver receiver, MessageCallback callback) {
        // The receiver and the callback are stored only when non-null, so registering again with
        // null keeps the earlier ones.
        clientRegistry.clients.put(client.getBizId(), client);
        if (receiver != null) {
            clientRegistry.receivers.put(client.getBizId(), receiver);
        }
        if (callback != null) {
            clientRegistry.callbacks.put(client.getBizId(), callback);
        }
        bizIdStore.bizIdMap.put(client.getBizId(), System.currentTimeMillis());
    }

    public void unregister(BizClient client) {
        // The three maps change at once, while the id's unregistration runs later as a task on the
        // client thread.
        clientRegistry.clients.remove(client.getBizId());
        clientRegistry.receivers.remove(client.getBizId());
        clientRegistry.callbacks.remove(client.getBizId());
        post(new BizIdUnregisterTask(this, client.getBizId()));
    }

    public void addHandler(int type, RrpcReplyCallback handler) {
        replyHandlers.put(type, handler);
    }

    public void addListener(int type, ReplyMessageCallback listener) {
        List<ReplyMessageCallback> list = replyListeners.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            replyListeners.put(type, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void reportLogoutResult(PikeCallback callback, String message) {
        // Reports success through MainThreadExecutor, with the message passed in.
        MainThreadExecutor.getInstance().postSuccess(callback, message);
    }

    public boolean containsAlias(String alias) {
        if (alias == null) {
            return false;
        }
        // The merged set is checked first, then each business's list; a null alias is never
        // contained.
        if (aliasRegistry.allAliases.contains(alias)) {
            return true;
        }
        for (List<String> aliases : aliasRegistry.aliasMap.values()) {
            if (aliases.contains(alias)) {
                return true;
            }
        }
        return false;
    }

    public void addAliases(String bizId, List<String> aliases) {
        mergeAliases(bizId, aliases);
    }

    /**
     * Appends only the aliases the business does not have yet, in order; for example, [a, b]
     * merged with [b, c] gives [a, b, c]. A null business id or alias collection does nothing.
     */
    public void mergeAliases(String bizId, Collection<String> aliases) {
        if (bizId == null || aliases == null) {
            return;
        }
        List<String> list = aliasRegistry.aliasMap.get(bizId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            aliasRegistry.aliasMap.put(bizId, list);
        }
        for (String alias : aliases) {
            if (!list.contains(alias)) {
                list.add(alias);
            }
        }
    }

    public void sendAliasPacket(AliasPacket packet, PikeCallback callback) {
        PacketSendRecord record = newRecord(packet, callback, PikeCoreConfig.sendTimeout, 0);
        // The answer is parsed as a TopicListReplyBean and handled by a TopicListHandler.
        write(new PendingSend(record, HandlerFactory.create(this, (Class<Packet>) (Class) TopicListReplyBean.class, "alias", -1,
                new TopicListHandler(this))));
    }

    // ---- sending ----

    private PacketSendRecord newRecord(BaseSendPacket packet, PikeCallback callback, long timeout, int retries) {
        // The packet is the record's send listener, and its requestId is the key in pending. A
        // timeout of 0 or less falls back to PikeCoreConfig.sendTimeout, and retries is stored as
        // pendingCount.
        PacketSendRecord record = new PacketSendRecord();
        record.sendListener = packet;
        record.listener = callback;
        record.timeout = timeout > 0 ? timeout : PikeCoreConfig.sendTimeout;
        record.pendingCount = retries;
        record.monitorName = packet.monitorCommand();
        return record;
    }

    /** Sends the packet; the callback hears the server's answer, or the failure. */
    public void sendRequest(final BaseSendPacket packet, final long timeoutMillis, int flags, final PikeCallback callback) {
        runSerial(new Runnable() {
            @Override
            public void run() {
                PacketSendRecord record = newRecord(packet, callback, timeoutMillis, 0);
                // The answer is parsed by its own frame type through parsePacket, not as a fixed
                // class.
                write(new PendingSend(record, new AbstractMessageHandler<Packet>(RawClient.this, Packet.class, "", -65) {
                    @Override
                    public Packet parse(ControlPacket controlPacket) {
                        return parsePacket(controlPacket);
                    }
                }));
            }
        });
    }

    public void sendPacket(BaseSendPacket packet, PikeCallback callback) {
        sendRequest(packet, PikeCoreConfig.sendTimeout, 0, callback);
    }

    /** Sends the packet up to retryCount more times when no answer comes within timeout. */
    public void sendWithTimeout(final BaseSendPacket packet, final int retryCount, final long timeout, final PikeCallback callback) {
        runSerial(new Runnable() {
            @Override
            public void run() {
                // The answer is parsed as a ResultStatusBean, and retryHandler decides on the
                // retries counted in pendingCount.
                PacketSendRecord record = newRecord(packet, callback, timeout, retryCount);
                write(new PendingSend(record, HandlerFactory.createWithTransformer(RawClient.this, (Class<Packet>) (Class) ResultStatusBean.class,
                        packet.monitorCommand(), -65, null, retryHandler)));
            }
        });
    }

    /** Sends without waiting for an answer. */
    public void sendOneWay(final BasePacket packet) {
        runSerial(new Runnable() {
            @Override
            public void run() {
                // Dropped rather than queued when the client is logged out or the tunnel is not
                // ready; one-way packets get no pending entry and no timeout.
                if (!connectionState.loggedIn || !service.tunnel.isReady()) {
                    PikeLog.d(tag, "drop packet " + packet.command() + ": not logged in");
                    return;
                }
                service.sendPacket(packetFactory.buildPacket(clientId, packet));
            }
        });
    }

    public static void send(RawClient client, BaseSendPacket packet) {
        client.sendOneWay(packet);
    }

    public static void sendMessageAck(RawClient client, MessageAckPacket packet) {
        client.sendOneWay(packet);
    }

    public void sendAck(ResponsePacket ack) {
        sendOneWay(ack);
    }

    public void sendAckReliably(ResponsePacket ack) {
        // Unlike sendAck, this waits for a ResultStatusBean and retries up to the configured
        // count.
        sendWithTimeout(ack, PikeCoreConfig.reliableSendRetryCount, PikeCoreConfig.reliableSendTimeout, null);
    }

    /** Sends the record again (a retry); its answer is still awaited under the same requestId. */
    public void resend(PacketSendRecord record) {
        // Removes the old entry and writes it again under the same requestId; if the request was
        // already answered, failed or timed out, nothing is sent.
        checkThread();
        BaseSendPacket packet = record.sendListener;
        PendingSend old = packet == null ? null : pending.remove(packet.requestId);
        if (old != null) {
            write(old);
        }
    }

    private void write(final PendingSend send) {
        final PacketSendRecord record = send.record;
        final BaseSendPacket packet = record.sendListener;
        // The entry is stored before sending, because a synchronous failure in sendPacket removes
        // it through onSendFailed.
        pending.put(packet.requestId, send);
        boolean isLogin = packet instanceof LoginPacket;
        // A login needs only a ready tunnel; every other packet also needs a login.
        if (!service.tunnel.isReady() || (!isLogin && !connectionState.loggedIn)) {
            // sent after login; the tunnel starts if it is not running
            waitingForLogin.add(send);
            pendingMessages.add(record);
            // Starting the tunnel here leads to login on open, and a successful login writes the
            // parked sends.
            service.start();
        } else {
            pendingMessages.remove(record);
            record.start();
            writing = record;
            try {
                service.sendPacket(packetFactory.buildPacket(clientId, packet));
            } finally {
                writing = null;
            }
            // A missing entry here means onSendFailed already reported the error, so no timeout is
            // scheduled.
            if (!pending.containsKey(packet.requestId)) {
                return;
            }
        }
        // The timeout acts only if the same PendingSend is still pending and its sendCount has not
        // moved, so a send that was answered, failed or resent is not timed out by an older task.
        // A send still parked for login is timed out the same way.
        final int attempt = record.sendCount;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingSend current = pending.get(packet.requestId);
                if (current == send && record.sendCount == attempt) {
                    pending.remove(packet.requestId);
                    waitingForLogin.remove(send);
                    pendingMessages.remove(record);
                    send.handler.onSendError(record, new SendException("timeout"));
                }
            }
        }, record.timeout);
    }

    @Override
    public void onSendFailed(TunnelRequest request, final SendException e) {
        // A failure reported outside write()'s send call finds writing null and is ignored.
        final PacketSendRecord record = writing;
        if (record == null || record.sendListener == null) {
            return;
        }
        PendingSend send = pending.remove(record.sendListener.requestId);
        if (send != null) {
            send.handler.onSendError(record, e);
        }
    }

    // ---- receiving ----

    @Override
    public void onReceive(final TunnelResponse response) {
        // Decoding happens on the client thread, so frames are handled in the order the tunnel
        // delivered them.
        post(new Runnable() {
            @Override
            public void run() {
                handle(packetFactory.fromResponse(response));
            }
        });
    }

    /** The packet of the type the control packet names; null for an unknown type or bad JSON. */
    public Packet parsePacket(ControlPacket controlPacket) {
        // Only types listed in PACKET_TYPES that are Packet subclasses can be parsed; the raw JSON
        // is cached on the packet. A Gson RuntimeException is logged and gives null.
        Class<? extends BasePacket> type = PACKET_TYPES.get(controlPacket.type);
        if (type == null || !Packet.class.isAssignableFrom(type)) {
            return null;
        }
        try {
            Packet packet = (Packet) GsonUtils.fromJson(controlPacket.payloadString(), type);
            if (packet != null) {
                packet.setDataCache(controlPacket.payloadString());
            }
            return packet;
        } catch (RuntimeException e) {
            PikeLog.d(tag, "bad packet " + controlPacket.type + ": " + e);
            return null;
        }
    }

    void handle(ControlPacket controlPacket) {
        if (controlPacket == null) {
            return;
        }
        // Businesses see every frame first, even one that also answers a pending request.
        notifyBusinesses(controlPacket);
        String requestId = null;
        try {
            // optString gives null when "r" is missing, and a payload that is not a JSON object
            // leaves it null.
            requestId = new JSONObject(controlPacket.payloadString()).optString("r", null);
        } catch (Exception ignored) {
        }
        // A matched answer goes only to its request's handler; a frame with no match falls through
        // to the push handler for its type, and unknown types are dropped.
        PendingSend send = requestId == null ? null : pending.remove(requestId);
        if (send != null) {
            pendingMessages.remove(send.record);
            send.handler.onReceive(send.record, controlPacket);
            return;
        }
        MessageHandler pushHandler = pushHandlers.get(controlPacket.type);
        if (pushHandler != null) {
            pushHandler.onReceive(null, controlPacket);
        }
    }

    /** Parses the packet only when a business listens for its type. */
    private void notifyBusinesses(ControlPacket controlPacket) {
        List<ReplyMessageCallback> listeners = replyListeners.get(controlPacket.type);
        RrpcReplyCallback replyHandler = replyHandlers.get(controlPacket.type);
        // A frame is parsed only when some listener or reply handler exists for its type, so it
        // may be parsed again later by its own handler.
        Packet packet = listeners == null && replyHandler == null ? null : parsePacket(controlPacket);
        if (packet == null) {
            return;
        }
        if (listeners != null) {
            for (ReplyMessageCallback listener : listeners) {
                // A listener gets only packets of its reply class: onReply when the status is OK,
                // onReplyError with "status err" otherwise.
                if (listener.getReplyClass().isInstance(packet)) {
                    if (packet.isStatusOk()) {
                        listener.onReply(packet);
                    } else {
                        listener.onReplyError(packet, "status err");
                    }
                }
            }
        }
        // The reply handler gets matching packets whatever their status.
        if (replyHandler != null && replyHandler.getReplyClass().isInstance(packet)) {
            replyHandler.onReply(packet);
        }
    }

    // ---- rrpc and acks ----

    private void onRrpcTimeout(String rrpcId) {
        // Removing first makes a second timeout for the same id do nothing; the sync manager is
        // told before the session finishes as failed.
        RrpcSession session = rrpcSessions.remove(rrpcId);
        if (session != null) {
            PikeLog.d(tag, "rrpc session timeout, rrpcId: " + rrpcId);
            syncManager.onRrpcSessionFinished(session);
            session.finish(false);
        }
    }

    /** Acks a delivered downstream batch; the server confirms with an AckConfirmReplyNewBean. */
    public void replyRrpcAck(RrpcMessageDownReplyNewBean bean, String bizId, boolean consumeNoSwimLane) {
        // The ack carries status 1 and the batch's messageId as its message. It is queued in
        // ackQueue for confirmation, sent one-way, and recorded in rrpcStore with the current
        // time.
        RrpcAckPacket ack = new RrpcAckPacket();
        ack.bizId = bizId;
        ack.status = 1;
        ack.message = bean.messageId;
        ackQueue.add(ack);
        sendOneWay(ack);
        ClientInfo info = new ClientInfo();
        info.id = bean.messageId;
        info.timestamp = System.currentTimeMillis();
        rrpcStore.add(bizId, info);
    }

    public void recordConsumedOffsets(RrpcMessageDownReplyNewBean bean, String bizId, Set<Integer> offsets) {
        // Offsets only raise ackOffset and nulls are skipped; for example, ackOffset 3 with
        // offsets {2, 5, null} becomes 5, while offsets {1, 2} leave it at 3.
        int max = bean.ackOffset;
        for (Integer offset : offsets) {
            if (offset != null && offset > max) {
                max = offset;
            }
        }
        bean.ackOffset = max;
        syncManager.replyRrpc(bean, true);
    }

    /** The server acked a message a business sent. */
    public void handleAckSend(AckSendBean bean) {
        // With no callback for the business, nothing happens; otherwise the callback gets one
        // PushMessage whose messageId is the bean's message.
        MessageCallback callback = callbackRegistry.getCallback(bean.bizId);
        if (callback != null) {
            PushMessage message = new PushMessage();
            message.bizId = bean.bizId;
            message.messageId = bean.message;
            callback.onMessageSent(Collections.singletonList(message));
        }
    }

    /** Sends the consume acks loaded from the last login; ConsumeAckHandler hears the answer. */
    public void sendConsumeAcks() {
        // A call while consumeRunning is already set does nothing.
        if (!consumeRunning.compareAndSet(false, true)) {
            return;
        }
        ClientListPacket packet = new ClientListPacket();
        packet.clientInfoMap = new HashMap<>();
        // Each key of consumeAckInfos maps to the values of its inner map when the value is a Map,
        // and to an empty list otherwise.
        for (Object entry : syncManager.consumeAckInfos.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            Object value = e.getValue();
            List<ClientInfo> infos = new ArrayList<>();
            if (value instanceof Map) {
                for (Object info : ((Map) value).values()) {
                    infos.add((ClientInfo) info);
                }
            }
            packet.clientInfoMap.put((String) e.getKey(), infos);
        }
        // One-way, so when the client is logged out or the tunnel is not ready the packet is
        // dropped.
        sendOneWay(packet);
    }
}
