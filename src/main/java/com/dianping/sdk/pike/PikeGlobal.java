package com.dianping.sdk.pike;

import android.content.Context;

import com.dianping.sdk.pike.util.PikeUtils;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry of the Pike long-connection SDK: init runs PikeInitTask on Pike's thread; tasks queued
 * before init is done run after it; listeners of a business id hear when the tunnel opens and
 * closes.
 */
public final class PikeGlobal {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Gives Pike the device's unionId. */
    public interface InitCallback {
        String unionid();
    }

    public static final List<Runnable> initTaskCacheList = new ArrayList<>();
    public static final Map<String, List<PikeStateListener>> stateListeners = new ConcurrentHashMap<>();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private PikeGlobal() {
    }

    public static void init(Context context, int appId, InitCallback callback) {
        execute(new PikeInitTask(context, appId, callback));
    }

    /** Pike does not run in the PIN process. */
    public static boolean isInitAllowed() {
        return !PikeUtils.isPinProcess();
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void addStateListener(String bizId, PikeStateListener listener) {
        if (bizId == null || listener == null) {
            return;
        }
        List<PikeStateListener> listeners;
        synchronized (stateListeners) {
            listeners = stateListeners.get(bizId);
            if (listeners == null) {
                listeners = new CopyOnWriteArrayList<>();
                stateListeners.put(bizId, listeners);
            }
        }
        listeners.add(listener);
    }

    public static void removeStateListener(String bizId, PikeStateListener listener) {
        List<PikeStateListener> listeners = bizId == null ? null : stateListeners.get(bizId);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /** Whether the tunnel the business rides on is open. */
    public static boolean isTunnelReady(String bizId) {
        TunnelManager manager = TunnelManager.instance;
        return manager != null && manager.connectionManager.isReady();
    }

    /** A live tunnel for the config's host, made (or found) by LiveTunnelManager. */
    public static com.dianping.sdk.pike.service.live.LiveTunnel createLiveTunnel(Context context,
            com.dianping.sdk.pike.service.live.LiveTunnelConfig config) throws com.dianping.sdk.pike.service.live.PikeLiveException {
        return com.dianping.sdk.pike.service.live.LiveTunnelManager.getInstance().createLiveTunnel(context, config);
    }

    /** Tells every business's listeners that the tunnel opened or closed. */
    static void notifyTunnelState(boolean open) {
        for (List<PikeStateListener> listeners : stateListeners.values()) {
            for (PikeStateListener listener : listeners) {
                if (open) {
                    listener.onOpen();
                } else {
                    listener.onClose();
                }
            }
        }
    }
}
