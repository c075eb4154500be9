/*
 * Exposes a JS-callable module named InteractionMonitor. Its single method, ackTouchEvent, takes a
 * touch event's details, ignores them and always returns true.
 */
package com.meituan.msc.core;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.modules.manager.MSCMethod;
import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.robust.ChangeQuickRedirect;

@ModuleName(name = "InteractionMonitor")
public final class InteractionMonitorModule extends MSCModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-7685556970508594407L);
    }

    /**
     * Declared synchronous, so the JS caller receives the boolean result directly.
     */
    @MSCMethod(isSync = true)
    public boolean ackTouchEvent(String type, int pageId, boolean isFullPage, String data) {
        return true;
    }
}
