/*
 * Mirrors app-level foreground and background switches from ActivitySwitchCallbacks into shared
 * state. Each switch sets the static AppStateObserver.foreground flag and AppUtil's flag. It then
 * calls onChanged on each non-null listener in AppStateObserver.listeners while holding that set's
 * lock, and finally forwards the switch to KNBLifecycleManager. PrivacyPolicyTask registers an
 * instance right after privacy setup.
 */
package com.sankuai.kga.init.main.io;

import com.dianping.titans.utils.KNBLifecycleManager;
import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.common.unionid.oneid.util.AppUtil;

import java.util.Set;

public final class AppForegroundCallbacks extends ActivitySwitchCallbacks {
    public AppForegroundCallbacks() {
    }

    @Override
    public void onForeground() {
        // The size is logged before the lock is taken, so it can differ from the number of
        // listeners actually notified.
        Set<com.meituan.android.privacy.impl.AppStateObserver.Listener> callbacks = com.meituan.android.privacy.impl.AppStateObserver.listeners;
        com.meituan.android.privacy.impl.PrivacyLog.log("onAppForeground mCallbacks size: " + callbacks.size());
        // The flag is written before any listener runs because each onChanged call reads it back
        // instead of receiving a literal true.
        com.meituan.android.privacy.impl.AppStateObserver.foreground = true;
        AppUtil.setIsForeground(true);
        // notify every registered listener of the new foreground state
        synchronized (callbacks) {
            for (com.meituan.android.privacy.impl.AppStateObserver.Listener callback : callbacks) {
                if (callback != null) {
                    callback.onChanged(com.meituan.android.privacy.impl.AppStateObserver.foreground);
                }
            }
        }
        KNBLifecycleManager.onForeground();
    }

    @Override
    public void onBackground() {
        Set<com.meituan.android.privacy.impl.AppStateObserver.Listener> callbacks = com.meituan.android.privacy.impl.AppStateObserver.listeners;
        com.meituan.android.privacy.impl.PrivacyLog.log("onAppBackground mCallbacks size: " + callbacks.size());
        // On background the AppBackgroundHandler hook runs first, while the foreground flag still
        // reads true. Listeners are notified only after the flag turns false.
        com.meituan.android.privacy.impl.AppBackgroundHandler.onAppBackground();
        com.meituan.android.privacy.impl.AppStateObserver.foreground = false;
        AppUtil.setIsForeground(false);
        // notify every registered listener of the new foreground state
        synchronized (callbacks) {
            for (com.meituan.android.privacy.impl.AppStateObserver.Listener callback : callbacks) {
                if (callback != null) {
                    callback.onChanged(com.meituan.android.privacy.impl.AppStateObserver.foreground);
                }
            }
        }
        KNBLifecycleManager.onBackground();
    }
}
