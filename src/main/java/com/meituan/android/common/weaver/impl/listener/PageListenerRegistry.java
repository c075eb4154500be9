/*
 * Holds the single registry of PageListener objects and hands them out as a list instead of
 * dispatching to them, since its handleEvent does nothing. collectListeners calls hasListeners
 * first, which also triggers the one-time service lookup, then copies the explicit listeners
 * followed by any service-loaded ones.
 */
package com.meituan.android.common.weaver.impl.listener;

import com.meituan.android.common.weaver.interfaces.ffp.PageListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PageListenerRegistry extends ListenerRegistry<PageListener, Void> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created during static initialization.
     */
    public static final PageListenerRegistry INSTANCE;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7508919310649036183L);
        INSTANCE = new PageListenerRegistry();
    }

    public final List<PageListener> collectListeners() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9765882)) {
            return (List<PageListener>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9765882);
        }
        // Returns the shared immutable empty list when there is nothing to collect.
        if (!hasListeners()) {
            return Collections.emptyList();
        }
        // A fresh list on each call, so later add or remove calls do not change a list already
        // returned.
        ArrayList<PageListener> listeners = new ArrayList<>();
        listeners.addAll(this.listeners.keySet());
        if (serviceListeners != null && !serviceListeners.isEmpty()) {
            listeners.addAll(serviceListeners);
        }
        return listeners;
    }

    public PageListenerRegistry() {
        super(PageListener.class);
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5576737)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5576737);
        }
    }

    /**
     * Empty, so dispatchEvent on this registry only walks the listeners and has no other effect.
     */
    @Override
    public final void handleEvent(PageListener listener, Void event) {
        //do nothing
    }
}
