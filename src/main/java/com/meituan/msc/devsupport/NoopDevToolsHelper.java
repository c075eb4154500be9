/*
 * Dev tools helper whose init and release do nothing, so callers can invoke it without any effect.
 * Loading the class only reports its id through PaladinReporter.
 */
package com.meituan.msc.devsupport;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.devsupport.interfaces.IMSCDevToolsHelper;
import com.meituan.robust.ChangeQuickRedirect;

public final class NoopDevToolsHelper implements IMSCDevToolsHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(2598070969045459764L);
    }

    @Override
    public final void init() {
    }

    @Override
    public final void release() {
    }
}
