/*
 * Answers whether the bike strategy applies to a caller by matching its business id and then
 * asking BikeStrategyConfig, through one lazily created instance that every caller shares. Each
 * public method first asks PatchProxy whether a replacement is installed; if so, it returns the
 * dispatched result instead of running its own body.
 */
package com.meituan.android.common.locate.strategy;

import android.content.Context;

import com.meituan.android.common.locate.reporter.BikeStrategyConfig;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds no state of its own. Each answer is read fresh from BikeStrategyConfig.
 */
public final class BikeStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile BikeStrategy sharedInstance;

    static {
        PaladinReporter.reportId(-2875872915492773005L);
    }

    public static BikeStrategy getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15809102)) {
            return (BikeStrategy) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15809102);
        }
        // Double-checked locking: the volatile field lets this unlocked read see a fully built
        // instance. The second check inside the lock stops two racing threads from each creating
        // one.
        if (sharedInstance == null) {
            synchronized (BikeStrategy.class) {
                if (sharedInstance == null) {
                    sharedInstance = new BikeStrategy();
                }
            }
        }
        return sharedInstance;
    }

    /**
     * True only when bizId is exactly "biz_bike" and BikeStrategyConfig enables the bike strategy.
     */
    public boolean isBikeEnabled(Context context, String bizId) {
        Object[] objArr = {context, bizId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4444551)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4444551)).booleanValue();
        }
        // Because equals is called on the literal, a null bizId returns false without reaching the
        // config.
        if (!"biz_bike".equals(bizId)) {
            return false;
        }
        return BikeStrategyConfig.getInstance(context).isBikeStrategyEnabled();
    }
}
