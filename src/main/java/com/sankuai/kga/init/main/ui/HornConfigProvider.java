package com.sankuai.kga.init.main.ui;

import com.meituan.android.common.horn.Horn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Supplies Horn with its monitor, shark push and uuid helpers.
 */
public final class HornConfigProvider extends com.meituan.android.common.horn.d {
    @Override
    public final com.meituan.android.common.horn.extra.monitor.a d() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.horn.monitor.b.changeQuickRedirect;
        com.meituan.android.common.horn.extra.monitor.a monitor;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 512559)) {
            monitor = (com.meituan.android.common.horn.extra.monitor.a) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 512559);
        } else {
            // Lazily creates the shared monitor with double-checked locking
            if (com.meituan.android.common.horn.monitor.b.n == null) {
                // The second null check inside the lock stops two racing threads from each
                // creating and registering a monitor.
                synchronized (com.meituan.android.common.horn.monitor.b.class) {
                    if (com.meituan.android.common.horn.monitor.b.n == null) {
                        com.meituan.android.common.horn.monitor.b created = new com.meituan.android.common.horn.monitor.b();
                        Object[] initArgs = new Object[0];
                        ChangeQuickRedirect initRedirect = com.meituan.android.common.horn.monitor.b.changeQuickRedirect;
                        if (PatchProxy.isSupport(initArgs, created, initRedirect, 14941132)) {
                            PatchProxy.accessDispatch(initArgs, created, initRedirect, 14941132);
                        } else {
                            created.h(Horn.accessCache("horn_monitor_android"));
                            Horn.register("horn_monitor_android", new com.meituan.android.common.horn.monitor.a(created));
                        }
                        // The field is assigned only after setup, so later callers return the same
                        // instance without taking the lock.
                        com.meituan.android.common.horn.monitor.b.n = created;
                    }
                }
            }
            monitor = com.meituan.android.common.horn.monitor.b.n;
        }
        return monitor;
    }

    @Override
    public final com.meituan.android.common.horn.extra.sharkpush.b e() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.horn.extra.sharkpush.d.changeQuickRedirect;
        return (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1338791) ? (com.meituan.android.common.horn.extra.sharkpush.d) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1338791) : ((com.meituan.android.common.horn.extra.sharkpush.d.a) null).a).a;
    }

    @Override
    public final com.meituan.android.common.horn.extra.uuid.b f() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.horn.extra.uuid.d.changeQuickRedirect;
        return (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7039127) ? (com.meituan.android.common.horn.extra.uuid.d) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7039127) : ((com.meituan.android.common.horn.extra.uuid.d.a) null).a).a;
    }
}
