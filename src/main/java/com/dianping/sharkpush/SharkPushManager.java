package com.dianping.sharkpush;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Push subscriptions by command.
 */
public final class SharkPushManager {
    public static final Map<String, SharkPushConfig> configs = new ConcurrentHashMap<>();
    public static volatile boolean initialized;
    /** debug builds also log push events to logcat */
    public static volatile boolean debug;

    private SharkPushManager() {
    }

    /** The unionId of the device the push channel runs for. */
    public static volatile String unionId;

    /** Starts the push channel once: Pike is started, then init(unionId) records the device. */
    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        new SharkPushStarter().run();
    }

    public static void init(String unionid) {
        initialized = true;
        unionId = unionid;
    }

    /** The user the push channel is bound to (null when none) and how the binding came about. */
    public static volatile String userId;
    public static volatile int bindSource;

    /** Binds the push channel to a user; source 1 = found at start, 2 = a later login. */
    public static void bindUser(String user, int source) {
        userId = user;
        bindSource = source;
    }

    /** Unbinds the user on logout. */
    public static void unbindUser() {
        userId = null;
        bindSource = 0;
    }

    /** Subscribes the listener to the command; 0 on success, -1 for a missing command. */
    public static int register(String cmd, SharkPushConfig.PushListener listener) {
        if (cmd == null || cmd.isEmpty()) {
            return -1;
        }
        SharkPushConfig config = new SharkPushConfig(cmd, listener);
        configs.put(cmd, config);
        subscribe(config);
        return 0;
    }

    /** The command's messages come on the Pike business of that name, through the adapter. */
    static void subscribe(final SharkPushConfig config) {
        synchronized (com.dianping.sdk.pike.PikeGlobal.initTaskCacheList) {
            if (!com.dianping.sdk.pike.PikeCoreConfig.initDone.get()) {
                // runs once Pike's init is done
                com.dianping.sdk.pike.PikeGlobal.initTaskCacheList.add(new Runnable() {
                    @Override
                    public void run() {
                        subscribe(config);
                    }
                });
                return;
            }
        }
        android.content.Context context = com.dianping.sdk.pike.PikeCoreConfig.getContext();
        com.dianping.sdk.pike.PikeClientImpl client = new com.dianping.sdk.pike.PikeClientImpl(context,
                new com.dianping.sdk.pike.PikeConfig.Builder().bzId(config.cmd).build(), null);
        client.baseClient.messageListener = new SharkPushPikeAdapter(config, config.cmd);
        client.start();
    }
}
