/*
 * Groups several MetricsInterceptor instances behind one interceptor and forwards each start or
 * end event to every non-null member in list order. The shared list is a public
 * CopyOnWriteArrayList that callers fill directly. Dispatch walks a snapshot of that list, so
 * adding or removing members from another thread, or from inside a callback, takes effect only on
 * the next event. BatchCompositeInterceptor reuses the same list to forward batch events.
 */
package com.meituan.metrics;

import com.meituan.metrics.interceptor.MetricsInterceptor;
import com.meituan.metrics.model.MetricsEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 复合的上报回调，可以组合多个回调
 */
public class CompositeInterceptor implements MetricsInterceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept raw and public so outside code can add members; each dispatch method casts it to a list
     * of MetricsInterceptor.
     */
    public CopyOnWriteArrayList interceptors;

    public CompositeInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6000883)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6000883);
            return;
        }
        // If the redirect takes over construction, this assignment never runs and the list stays
        // null, which the null checks in the dispatch methods allow for.
        this.interceptors = new CopyOnWriteArrayList();
    }

    @Override
    public final void dispatchStart(MetricsEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 2487061)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 2487061);
            return;
        }
        // A null list or a null event ends the dispatch without calling any member.
        if (this.interceptors == null || event == null) {
            return;
        }
        for (MetricsInterceptor interceptor : (CopyOnWriteArrayList<MetricsInterceptor>) this.interceptors) {
            if (interceptor != null) {
                interceptor.dispatchStart(event);
            }
        }
    }

    @Override
    public final void dispatchEnd(MetricsEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 14126778)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 14126778);
            return;
        }
        // Same rules as dispatchStart: null list or event means no call, and null members are
        // skipped.
        if (this.interceptors == null || event == null) {
            return;
        }
        for (MetricsInterceptor interceptor : (CopyOnWriteArrayList<MetricsInterceptor>) this.interceptors) {
            if (interceptor != null) {
                interceptor.dispatchEnd(event);
            }
        }
    }
}
