/*
 * Holds one shared UnlockBroadcastReceiver and attaches it to two event sources at once: local
 * broadcasts for three KNB account actions, and the LoginEventBus. register builds and attaches
 * the receiver only when none exists. unregister detaches it from both sources and clears it,
 * which a later register needs before it can attach again.
 */
package com.meituan.passport.unlock;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.LoginEventBus;
import com.meituan.passport.UnlockBroadcastReceiver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 解锁数据管理类
 *
 */

public final class UnlockReceiverManager {

    /**
     * Lazy singleton with double-checked locking on the class; the volatile field makes the built
     * instance visible to other threads.
     */
    public static UnlockReceiverManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8340528)) {
            return (UnlockReceiverManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8340528);
        }
        if (instance == null) {
            synchronized (UnlockReceiverManager.class) {
                if (instance == null) {
                    instance = new UnlockReceiverManager();
                }
            }
        }
        return instance;
    }

    public final void register(Context c) {
        // When PatchProxy reports a redirect for this method id, the call is handed over and the
        // body is skipped; the same pattern recurs throughout.
        if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, 474675)) {
            PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect, 474675);
            return;
        }
        // A non-null receiver means register already ran, so repeat calls add no second
        // registration.
        if (unlockReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("KNB.Channel.Account.SetUserInfo");
            filter.addAction("KNB.Channel.Account.SecondVerify");
            filter.addAction("KNB.Channel.Account.UnlockFail");
            unlockReceiver = new UnlockBroadcastReceiver();
            LocalBroadcastManager.getInstance(c).registerReceiver(unlockReceiver, filter);
            LoginEventBus.getInstance().register(unlockReceiver);
        }
    }

    public final void unregister(Context c) {
        if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, 9196015)) {
            PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect, 9196015);
            return;
        }
        if (unlockReceiver != null) {
            LocalBroadcastManager.getInstance(c).unregisterReceiver(unlockReceiver);
            LoginEventBus.getInstance().unregister(unlockReceiver);
            // Clearing the field lets a later register build and attach a fresh receiver.
            unlockReceiver = null;
        }
    }

    public final UnlockBroadcastReceiver getUnlockReceiver() {
        return unlockReceiver;
    }

    public static volatile UnlockBroadcastReceiver unlockReceiver;
    public static volatile UnlockReceiverManager instance;

    static {
        PaladinReporter.reportId(-4867148175908515958L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
