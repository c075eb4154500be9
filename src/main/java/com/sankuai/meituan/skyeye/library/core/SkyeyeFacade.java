/*
 * Static entry point that routes event and metric reports to one lazily created SkyeyeMonitorImpl.
 * Each method first checks for a hot patch and runs only the patch when one exists. Otherwise
 * reportEvent and reportMetric call getMonitor, which builds the monitor on first use with
 * double-checked locking on the class. product is set once in the static block.
 */
package com.sankuai.meituan.skyeye.library.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class SkyeyeFacade {
    public static String product;
    public static SkyeyeMonitorImpl monitor;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1236883486451014521L);
        product = "skyeye_product_android";
        new HashMap<>();
    }

    /**
     * The return type is the interface, so callers depend on ISkyeyeMonitor rather than on the
     * implementation.
     */
    public static ISkyeyeMonitor getMonitor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10983945)) {
            return (ISkyeyeMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10983945);
        }
        if (monitor == null) {
            synchronized (SkyeyeFacade.class) {
                if (monitor == null) {
                    monitor = new SkyeyeMonitorImpl();
                }
            }
        }
        return monitor;
    }

    /**
     * Arguments pass through untouched; this method checks none of them, not even for null.
     */
    public static void reportEvent(String bid, String module, String reportType, String key, Map map) {
        if (PatchProxy.isSupport(new Object[]{bid, module, reportType, key, map}, null, changeQuickRedirect, 315495)) {
            PatchProxy.accessDispatch(new Object[]{bid, module, reportType, key, map}, null, changeQuickRedirect, 315495);
        } else {
            getMonitor().reportEvent(bid, module, reportType, key, map);
        }
    }

    public static void reportMetric(String bid, String module, String key, Map map) {
        if (PatchProxy.isSupport(new Object[]{bid, module, key, map}, null, changeQuickRedirect, 8823095)) {
            PatchProxy.accessDispatch(new Object[]{bid, module, key, map}, null, changeQuickRedirect, 8823095);
        } else {
            getMonitor().reportMetric(bid, module, key, map);
        }
    }

    /**
     * Being static synchronized, this locks SkyeyeFacade.class, the same lock getMonitor uses;
     * unpatched it returns "NONE".
     */
    public static synchronized String getNetworkStatus() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4478791)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4478791);
        }
        return "NONE";
    }

}
