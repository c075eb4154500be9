/*
 * Singleton that answers whether a report may be sent and how many records to keep; without a
 * patch the answers are fixed at true and 10.
 */
package com.sankuai.meituan.skyeye.library.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SkyeyeConfig {

    public static SkyeyeConfig instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8337939952578612582L);
    }

    public static SkyeyeConfig getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5189624)) {
            return (SkyeyeConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5189624);
        }
        // Double-checked creation: the outer check avoids locking once the instance exists, and
        // the inner one stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (SkyeyeConfig.class) {
                if (instance == null) {
                    instance = new SkyeyeConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The three arguments reach only the patch dispatch; the unpatched body allows every report.
     */
    public final boolean isReportAllowed(String product, String type, boolean required) {
        if (PatchProxy.isSupport(new Object[]{product, type, new Byte(required ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9402921)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{product, type, new Byte(required ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9402921)).booleanValue();
        }
        return true;
    }

    public final int getMaxRecords() {
        // The patch receives the default 10 as its argument, so it can return that value or
        // replace it.
        if (PatchProxy.isSupport(new Object[]{new Integer(10)}, this, changeQuickRedirect, 12106422)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(10)}, this, changeQuickRedirect, 12106422)).intValue();
        }
        return 10;
    }
}
