/*
 * Keeps a concurrent map of delivery intervals and reduces it to the smallest value, falling back
 * to 30000 when the map is empty. The single instance lives in a nested holder class. It is built
 * the first time getInstance reads that holder, and the JVM's class initialisation makes the
 * creation happen once.
 */
package com.meituan.android.common.locate.strategy;

import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public final class DeliverIntervalInfoStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Values must be Long, because getMinDeliverInterval casts each one.
     */
    public ConcurrentHashMap deliverIntervals;

    static {
        PaladinReporter.reportId(2265620385930752510L);
    }

    public DeliverIntervalInfoStrategy() {
        // No arguments
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7928796)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7928796);
            return;
        }
        deliverIntervals = new ConcurrentHashMap();
    }

    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when the holder class is initialised, not when DeliverIntervalInfoStrategy
         * itself is loaded.
         */
        public static final DeliverIntervalInfoStrategy INSTANCE = new DeliverIntervalInfoStrategy();
    }

    public static DeliverIntervalInfoStrategy getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 568563) ? (DeliverIntervalInfoStrategy) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 568563) : InstanceHolder.INSTANCE;
    }

    public long getMinDeliverInterval() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8680330)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8680330)).longValue();
        }
        // default when no interval has been registered
        if (deliverIntervals.isEmpty()) {
            return 30000L;
        }
        // Seed for the scan, replaced by the first value read.
        long minDeliverInterval = Long.MAX_VALUE;
        try {
            // Example: values 10000 and 5000 give 5000. If a value is not a Long, the cast throws
            // and the exception is logged. The method then returns the minimum of the values seen
            // so far, which is Long.MAX_VALUE when the first value fails.
            for (Object obj : deliverIntervals.entrySet()) {
                Map.Entry entry = (Map.Entry) obj;
                minDeliverInterval = Math.min(minDeliverInterval, ((Long) entry.getValue()).longValue());
            }
        } catch (Exception e) {
            Logger.log("DeliverIntervalInfoStrategy ::getMinDeliverInterval:: Exception: " + e.toString(), 3);
        }
        Logger.log("DeliverIntervalInfoStrategy ::getMinDeliverInterval:: " + minDeliverInterval, 1);
        return minDeliverInterval;
    }
}
