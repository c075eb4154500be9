/*
 * Keeps a process-wide list of metric reporters and flushes all of them on request. Reporters are
 * held through weak references, so registering one does not keep it alive; cleared references are
 * skipped during a flush but stay in the list. addListener and flushAll both lock on the registry,
 * so a flush never runs while a reporter is being added.
 */
package com.dianping.monitor.metric;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class MetricRegistry {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    public static MetricRegistry instance = new MetricRegistry();
    public ArrayList listeners;

    public MetricRegistry() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MetricRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7795003)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7795003);
            return;
        }
        this.listeners = new ArrayList();
    }

    public static MetricRegistry getInstance() {
        return instance;
    }

    public final void addListener(MetricReporter metricReporter) {
        Object[] objArr = new Object[]{metricReporter};
        ChangeQuickRedirect changeQuickRedirect = MetricRegistry.changeQuickRedirect;
        // When a runtime patch is installed for this method id, the patched code runs instead and
        // the rest of the body is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9734867)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9734867);
            return;
        }
        synchronized (this) {
            this.listeners.add(new WeakReference(metricReporter));
        }
    }

    public final void flushAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MetricRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5397101)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5397101);
            return;
        }
        synchronized (this) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                MetricReporter reporter = (MetricReporter) ((WeakReference) it.next()).get();
                if (reporter != null) {
                    reporter.flush();
                }
            }
        }
    }
}
