package com.sankuai.kga.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.b;
import com.sankuai.android.jarvis.d;

public final class JarvisLogProvider extends d {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-250781629100955055L);
    }

    @Override
    public final b c() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11708997)) {
            return (b) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11708997);
        } else {
            // A fresh logger is created on each call unless a patch takes over.
            return new JarvisLogger();
        }
    }
}
