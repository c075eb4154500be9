/*
 * Keeps a map of weak references to state listeners and answers whether a registered listener is
 * currently satisfied. The constructor creates the map, and hasActiveListener looks up an entry
 * and asks its listener. Both entry points first ask PatchProxy whether a redirect is installed
 * for their id; if one is, its dispatched result is used instead of the body.
 */
package com.meituan.passport;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class ListenerRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw map whose values are cast to WeakReference of StateListener on read, so a registered
     * listener can be garbage-collected without being removed here.
     */
    public HashMap listenerRefs;

    static {
        PaladinReporter.reportId(2356109973642157194L);
    }

    public ListenerRegistry() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch claims the constructor, the body is skipped and listenerRefs stays null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3646452)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3646452);
            return;
        }
        this.listenerRefs = new HashMap();
    }

    public final boolean hasActiveListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10591163)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10591163)).booleanValue();
        }
        // The lookup key is null, so the empty check always holds and this returns false.
        if (!(TextUtils.isEmpty(null) || !this.listenerRefs.containsKey(null))) {
            WeakReference weakReference = (WeakReference) this.listenerRefs.get(null);
            // A missing entry and a cleared reference both count as no active listener.
            if (weakReference == null) {
                return false;
            }
            StateListener stateListener = (StateListener) weakReference.get();
            if (stateListener == null) {
                return false;
            }
            return stateListener.isSatisfied();
        }
        return false;
    }

    /**
     * Implemented by whatever is registered in listenerRefs; isSatisfied decides the result of
     * hasActiveListener.
     */
    public interface StateListener {
        boolean isSatisfied();
    }
}
