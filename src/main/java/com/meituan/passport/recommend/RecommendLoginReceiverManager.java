/*
 * Process-wide singleton that owns at most one receiver for the bind-mobile broadcast. It
 * registers that receiver with both the local broadcast manager and the login event bus, and tears
 * both down together. register does nothing while a receiver exists. unregister drops the
 * receiver, so a later register creates a new one.
 */
package com.meituan.passport.recommend;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.passport.LoginEventBus;

public final class RecommendLoginReceiverManager {
    
    public static volatile RecommendLoginReceiverManager instance;
    
    public UserIdBindMobileBroadcastReceiver receiver;
    
    public static RecommendLoginReceiverManager getInstance() {
        // Double-checked locking; volatile makes the fully built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (RecommendLoginReceiverManager.class) {
                if (instance == null) {
                    instance = new RecommendLoginReceiverManager();
                }
            }
        }
        return instance;
    }
    
    public final void register(Context context) {
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("KNB.Channel.Account.RecommendLogin.BindMobile");
            receiver = new UserIdBindMobileBroadcastReceiver();
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
            // Both registrations are needed, because the receiver looks up its own callback on the
            // event bus.
            LoginEventBus.getInstance().register(receiver);
        }
    }
    
    public final void unregister(Context context) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            LoginEventBus.getInstance().unregister(receiver);
            // Cleared so that the next register builds and registers a fresh receiver.
            receiver = null;
        }
    }
    
    public final UserIdBindMobileBroadcastReceiver getReceiver() {
        return receiver;
    }
}
