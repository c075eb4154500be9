/*
 * Keeps listeners of one type and delivers events to each of them through the subclass's
 * handleEvent. Listeners come from two sources: those added and removed explicitly, held as keys
 * of a concurrent map, and those looked up through the service loader by listenerClass and cached
 * in serviceListeners. Within these classes only hasListeners fills that cache, so dispatchEvent
 * reaches service-loaded listeners only after hasListeners has run while the service loader was
 * initialized. A throwable raised during dispatch goes to one shared error handler and is not
 * rethrown to the caller.
 */
package com.meituan.android.common.weaver.impl.listener;

import android.support.annotation.NonNull;

import com.meituan.android.common.weaver.impl.ErrorHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Collections;
import java.util.List;

public abstract class ListenerRegistry<T, B> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so every registry subclass reports its dispatch failures to this one handler.
     */
    public static final ErrorHandler errorHandler = new ErrorHandler("dispatch", 2);

    /**
     * addListener stores TRUE as the value, so the map works as a concurrent set and adding the
     * same listener twice keeps one entry.
     */
    public ConcurrentHashMap<T, Boolean> listeners;
    /**
     * Null means no lookup has happened yet; after a lookup it holds the loaded list, or an empty
     * list when nothing was found.
     */
    public List<T> serviceListeners;
    public Class<T> listenerClass;

    public ListenerRegistry(Class<T> listenerClass) {
        Object[] args = {listenerClass};
        // When PatchProxy reports a redirect for this method, the dispatched code runs in place of
        // the body below.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14910504)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14910504);
            return;
        }
        this.listeners = new ConcurrentHashMap<>();
        this.listenerClass = listenerClass;
    }

    public final void addListener(@NonNull T listener) {
        Object[] args = {listener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13000865)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13000865);
            return;
        }
        listeners.put(listener, Boolean.TRUE);
    }

    public final void removeListener(@NonNull T listener) {
        Object[] args = {listener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9344580)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9344580);
            return;
        }
        listeners.remove(listener);
    }

    public abstract void handleEvent(T listener, B event);

    /**
     * Besides answering, this fills the service-listener cache on the first call made after the
     * service loader is initialized; earlier calls look only at explicit listeners, and the lookup
     * is tried again on the next call.
     */
    public final boolean hasListeners() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1373367)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1373367);
        }
        Object[] innerArgs = new Object[0];
        boolean hasServiceListeners;
        if (PatchProxy.isSupport(innerArgs, this, changeQuickRedirect, 3897072)) {
            hasServiceListeners = (Boolean) PatchProxy.accessDispatch(innerArgs, this, changeQuickRedirect, 3897072);
        } else if (serviceListeners == null && com.sankuai.meituan.serviceloader.ServiceLoaderManager.isInitialized()) {
            // Service-loaded listeners are looked up once and then cached
            List<T> ls = com.sankuai.meituan.serviceloader.ServiceLoaderManager.loadServices(listenerClass, null);
            // Caching an empty list rather than leaving null makes later calls skip the lookup.
            if (ls == null || ls.isEmpty()) {
                serviceListeners = Collections.emptyList();
                hasServiceListeners = false;
            } else {
                serviceListeners = ls;
                hasServiceListeners = true;
            }
        } else {
            hasServiceListeners = serviceListeners != null && !serviceListeners.isEmpty();
        }
        // For example, with no services found and one added listener this is false || true, which
        // gives true.
        return hasServiceListeners || !listeners.isEmpty();
    }

    public final void dispatchEvent(B event) {
        Object[] args = {event};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8385551)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8385551);
            return;
        }
        // One try wraps both loops, so a throw from one listener stops delivery to every listener
        // after it.
        try {
            // Iterating a ConcurrentHashMap key set does not throw on concurrent changes;
            // listeners added or removed during dispatch may or may not be seen.
            for (T l : listeners.keySet()) {
                handleEvent(l, event);
            }
            // The field is read once, so both the null check and the loop use the same list.
            List<T> loaded = serviceListeners;
            if (loaded != null) {
                for (T l : loaded) {
                    handleEvent(l, event);
                }
            }
        } catch (Throwable t) {
            errorHandler.handle(t);
        }
    }
}
