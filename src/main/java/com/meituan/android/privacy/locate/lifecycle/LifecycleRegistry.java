/*
 * Tracks a started, stopped or destroyed state and passes it on to LifecycleListener objects held
 * through weak keys, so a listener that nothing else references can be collected without being
 * removed. start, stop and destroy update the flags and then call every listener on a snapshot
 * list. addListener also replays the current state to the new listener straight away.
 */
package com.meituan.android.privacy.locate.lifecycle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Dispatches fragment lifecycle events to weakly held listeners.
 */
public final class LifecycleRegistry implements LifecycleProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3552678106765359291L);
    }

    /**
     * Backed by a WeakHashMap through Collections.newSetFromMap, so membership follows equals and
     * hashCode, and adding an equal listener twice keeps only one entry.
     */
    public Set<LifecycleListener> listeners;
    /**
     * Never reset once set, so after destroy() every later addListener gets onDestroy even if
     * start() or stop() runs again.
     */
    public boolean destroyed;
    public boolean started;

    public LifecycleRegistry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16065512)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16065512);
        } else {
            this.listeners = Collections.newSetFromMap(new WeakHashMap());
        }
    }

    /**
     * Copies into an ArrayList sized to the collection, and a null collection throws
     * NullPointerException at size(). Looping over the copy lets callbacks add or drop listeners
     * without touching the live weak set, and it keeps strong references to them for the whole
     * loop.
     */
    public static <T> List<T> copyToList(Collection<T> collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, null, changeQuickRedirect, 14587897)) {
            return (List) PatchProxy.accessDispatch(new Object[]{collection}, null, changeQuickRedirect, 14587897);
        }
        ArrayList arrayList = new ArrayList(collection.size());
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }

    @Override // com.meituan.android.privacy.locate.lifecycle.LifecycleProvider
    public final void addListener(LifecycleListener lifecycleListener) {
        if (PatchProxy.isSupport(new Object[]{lifecycleListener}, this, changeQuickRedirect, 13828157)) {
            PatchProxy.accessDispatch(new Object[]{lifecycleListener}, this, changeQuickRedirect, 13828157);
            return;
        }
        // Replay checks destroyed before started. After start() then destroy(), both flags are
        // true and the new listener gets only onDestroy; a fresh registry gives onStop.
        this.listeners.add(lifecycleListener);
        if (this.destroyed) {
            lifecycleListener.onDestroy();
        } else if (this.started) {
            lifecycleListener.onStart();
        } else {
            lifecycleListener.onStop();
        }
    }

    public final void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6039307)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6039307);
            return;
        }
        this.destroyed = true;
        Iterator it = copyToList(this.listeners).iterator();
        while (it.hasNext()) {
            ((LifecycleListener) it.next()).onDestroy();
        }
    }

    public final void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10135190)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10135190);
            return;
        }
        this.started = true;
        Iterator it = copyToList(this.listeners).iterator();
        while (it.hasNext()) {
            ((LifecycleListener) it.next()).onStart();
        }
    }

    public final void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2175440)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2175440);
            return;
        }
        this.started = false;
        Iterator it = copyToList(this.listeners).iterator();
        while (it.hasNext()) {
            ((LifecycleListener) it.next()).onStop();
        }
    }
}
