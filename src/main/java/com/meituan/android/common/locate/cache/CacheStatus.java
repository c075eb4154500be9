/*
 * Holds a process-wide on/off flag that isEnabled reads; volatile makes a write on one thread
 * visible to readers on others.
 */
package com.meituan.android.common.locate.cache;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

public final class CacheStatus {
    
    public static volatile boolean enabled;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-6473438550625726457L);
    }
    
    public static boolean isEnabled() {
        return enabled;
    }

}
