/*
 * Keeps the named switches that are on as keys of a concurrent map, behind a lazily created shared
 * instance. setSwitch adds a key to turn a switch on and removes it to turn it off, so an absent
 * key means off.
 */
package com.meituan.android.common.locate.strategy;

import android.content.Context;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

public final class SwitchStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile SwitchStore sharedInstance;
    /**
     * setSwitch writes only true values, and a key that is absent stands for off.
     */
    public ConcurrentHashMap switches;

    static {
        PaladinReporter.reportId(3752345980027730648L);
    }

    public SwitchStore() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7372109)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7372109);
            return;
        }
        this.switches = new ConcurrentHashMap();
    }

    public SwitchStore(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7798991)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7798991);
            return;
        }
        this.switches = new ConcurrentHashMap();
    }

    public static SwitchStore getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11008626)) {
            return (SwitchStore) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11008626);
        }
        if (sharedInstance == null) {
            synchronized (SwitchStore.class) {
                if (sharedInstance == null) {
                    // The context matters only on the call that creates the instance. Later calls
                    // return the existing object and ignore their argument.
                    sharedInstance = new SwitchStore(context);
                }
            }
        }
        return sharedInstance;
    }

    public synchronized void setSwitch(String str, boolean z) {
        // The boolean reaches the patch dispatcher as a Byte of 1 or 0.
        Object[] objArr = {str, Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10322826)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10322826);
            return;
        }
        // Removing the key instead of storing false keeps the map limited to switches that are on.
        // A null name makes put or remove throw NullPointerException, because ConcurrentHashMap
        // rejects null keys.
        if (z) {
            this.switches.put(str, true);
        } else {
            this.switches.remove(str);
        }
        this.switches.size();
    }
}
