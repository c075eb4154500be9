/*
 * Tracks which listeners follow the Pike tunnel state of each bizId and keeps one PikeGlobal state
 * listener per bizId while any of them remain. watch adds a listener and registers the PikeGlobal
 * hook on the first watch of a bizId; open and close callbacks then fan out to that bizId's
 * listeners as pike_tunnel_ events. unwatch, releaseListener and destroy undo this, removing the
 * PikeGlobal hook together with its stateCallbacks entry. The maps are changed under this object's
 * monitor, which destroy takes inside its background task, while queryTunnelState only reads
 * PikeGlobal.
 */
package com.meituan.msi.pike.globalPike;

import com.dianping.sdk.pike.PikeGlobal;
import com.dianping.sdk.pike.PikeStateListener;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.MsiCallback;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeTunnelResponse;
import com.meituan.msi.pike.PikeUtils;
import com.meituan.msi.pike.aggPike.AggPikeManager;
import com.meituan.msi.util.ExecutorUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class GlobalPikeManager {

    public volatile static GlobalPikeManager instance;
    /**
     * Maps a bizId to the PikeGlobal state hook registered for it, kept so the same object can
     * later be passed to removeStateListener.
     */
    public HashMap<String, PikeStateListener> stateCallbacks;
    /**
     * Maps a bizId to the listeners that receive its tunnel events and its release notice.
     */
    public HashMap<String, Set<PikeUtils.PikeMessageListener>> listeners;

    public GlobalPikeManager() {
        stateCallbacks = new HashMap<>();
        listeners = new HashMap<>();
    }

    public static GlobalPikeManager getInstance() {
        if (instance == null) {
            synchronized (AggPikeManager.class) {
                // The second check under the lock prevents two threads from each building an
                // instance.
                if (instance == null) {
                    instance = new GlobalPikeManager();
                }
            }
        }
        return instance;
    }

    public final synchronized void watch(final PikeBaseParams params, MsiCallback<Object> callback, PikeUtils.PikeMessageListener listener) {
        Set<PikeUtils.PikeMessageListener> list = listeners.get(params.bizId);
        if (list == null) {
            list = new HashSet<>();
            listeners.put(params.bizId, list);
        }
        list.add(listener);
        PikeStateListener pikeStateListener = stateCallbacks.get(params.bizId);
        // A bizId gets one PikeGlobal hook however many watch calls arrive, e.g. three watch calls
        // for b1 register once, and the set grows only for distinct listeners.
        if (pikeStateListener == null) {
            pikeStateListener = new PikeStateListener() {
                @Override
                public void onClose() {
                    // Close is reported as isReady false and open as true, sent to whatever
                    // listeners the bizId has at that moment.
                    notifyTunnelState(params.bizId, false);
                }

                @Override
                public void onOpen() {
                    notifyTunnelState(params.bizId, true);
                }
            };
            stateCallbacks.put(params.bizId, pikeStateListener);
            PikeGlobal.addStateListener(params.bizId, pikeStateListener);
        }
        // Success is reported even when the bizId was already watched.
        callback.onSuccess("");
    }


    public final void queryTunnelState(PikeBaseParams params, MsiCallback<Object> callback) {
        try {
            PikeTunnelResponse response = new PikeTunnelResponse();
            response.isReady = PikeGlobal.isTunnelReady(params.bizId);
            callback.onSuccess(response);
        } catch (Exception e) {
            // Any exception from PikeGlobal becomes an error callback with code 20001 instead of
            // reaching the caller.
            callback.onError(e.getMessage(), ErrorCodes.fromCode(20001));
        }
    }


    private void notifyTunnelState(String bizId, boolean isReady) {
        PikeTunnelResponse response = new PikeTunnelResponse();
        response.isReady = isReady;
        // Event name is pike_tunnel_ followed by the bizId, e.g. b1 gives pike_tunnel_b1, and the
        // listener set is read at call time.
        PikeUtils.notifyListeners("pike_tunnel_" + bizId, bizId, listeners, response, true);
    }


    // 销毁时移除监听
    public final void destroy(final PikeUtils.PikeMessageListener listener) {
        PikeUtils.log("globalPike", "onDestroy");
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Taking the monitor inside the task keeps this cleanup from interleaving with
                // watch, unwatch or releaseListener.
                synchronized (GlobalPikeManager.this) {
                    PikeUtils.removeListeners(listener, listeners);
                    Iterator<Map.Entry<String, PikeStateListener>> it = stateCallbacks.entrySet().iterator();
                    // Each bizId whose set is now missing or empty loses its PikeGlobal hook;
                    // it.remove is used because removing from stateCallbacks directly during
                    // iteration would throw ConcurrentModificationException.
                    while (it.hasNext()) {
                        Map.Entry<String, PikeStateListener> entry = it.next();
                        Set<PikeUtils.PikeMessageListener> list = listeners.get(entry.getKey());
                        if (list == null || list.isEmpty()) {
                            listeners.remove(entry.getKey());
                            PikeGlobal.removeStateListener(entry.getKey(), entry.getValue());
                            it.remove();
                        }
                    }
                }
            }
        });
    }

    /**
     * Drops this listener of the bizId; once the bizId has none left, its state listener leaves
     * PikeGlobal as on release.
     */
    public final synchronized void unwatch(PikeBaseParams params, MsiCallback<Object> callback, PikeUtils.PikeMessageListener listener) {
        Set<PikeUtils.PikeMessageListener> list = listeners.get(params.bizId);
        if (list != null) {
            list.remove(listener);
        }
        // A bizId that was never watched also lands here; the removals find nothing and the
        // callback still succeeds.
        if (list == null || list.isEmpty()) {
            listeners.remove(params.bizId);
            PikeStateListener pikeStateListener = stateCallbacks.remove(params.bizId);
            if (pikeStateListener != null) {
                PikeGlobal.removeStateListener(params.bizId, pikeStateListener);
            }
        }
        callback.onSuccess("");
    }

    public final synchronized void releaseListener(PikeBaseParams params, MsiCallback<Object> callback, PikeUtils.PikeMessageListener listener) {
        // Unlike unwatch, the hook is removed even while other listeners of the bizId remain.
        PikeStateListener pikeStateListener = stateCallbacks.get(params.bizId);
        if (pikeStateListener != null) {
            PikeGlobal.removeStateListener(params.bizId, pikeStateListener);
            stateCallbacks.remove(params.bizId);
        }
        // Listeners hear global_pike_release before their set is dropped, so the notice still
        // reaches them.
        PikeUtils.notifyListeners("global_pike_release", params.bizId, listeners, params, false);
        listeners.remove(params.bizId);
        callback.onSuccess("");
    }

}
