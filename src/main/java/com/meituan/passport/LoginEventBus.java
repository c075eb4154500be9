package com.meituan.passport;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes the account broadcasts of the web pages (set user info, unlock, bind mobile) to the
 * callback registered for their receiver.
 */
public final class LoginEventBus {
    /** Receives the broadcasts routed to a receiver. */
    public interface LoginEventCallback {
        void onReceive(Intent intent);

        void onOtherIntent(Intent intent);
    }

    /** The account channel of the JS pages. */
    public interface JsChannelManager {
        void onSetUserInfo(Intent intent);

        void onUnlockFail(Intent intent);
    }

    private static final LoginEventBus INSTANCE = new LoginEventBus();
    private final Map<Object, LoginEventCallback> callbacks = new HashMap<>();

    public static LoginEventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object receiver) {
        if (!callbacks.containsKey(receiver)) {
            callbacks.put(receiver, null);
        }
    }

    public synchronized void register(Object receiver, LoginEventCallback callback) {
        callbacks.put(receiver, callback);
    }

    public synchronized void unregister(Object receiver) {
        callbacks.remove(receiver);
    }

    public synchronized void unregister(Object receiver, LoginEventCallback callback) {
        if (callbacks.get(receiver) == callback) {
            callbacks.remove(receiver);
        }
    }

    public synchronized LoginEventCallback getCallback(Object receiver) {
        return callbacks.get(receiver);
    }

    /** The callback of the receiver when it also serves the JS account channel, else null. */
    public synchronized JsChannelManager getChannel(Object receiver) {
        LoginEventCallback callback = callbacks.get(receiver);
        return callback instanceof JsChannelManager ? (JsChannelManager) callback : null;
    }
}
