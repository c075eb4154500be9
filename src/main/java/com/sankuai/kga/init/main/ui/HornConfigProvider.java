/*
 * Supplies the Horn client with its monitor, shark push API and UUID provider. Each getter first
 * asks PatchProxy whether a patch matches its dispatch id, and if one does it returns the patched
 * result instead. The monitor is a lazily built process-wide HornMonitor. It reads its own
 * "horn_monitor_android" config from the Horn cache and stays subscribed to later changes of that
 * key. The other two objects come from holder classes.
 */
package com.sankuai.kga.init.main.ui;

import com.meituan.android.common.horn.Horn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HornConfigProvider extends com.meituan.android.common.horn.HornClient {
    @Override
    public final com.meituan.android.common.horn.extra.monitor.HornMonitor getMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.horn.monitor.HornMonitor.changeQuickRedirect;
        com.meituan.android.common.horn.extra.monitor.HornMonitor monitor;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 512559)) {
            monitor = (com.meituan.android.common.horn.extra.monitor.HornMonitor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 512559);
        } else {
            // Lazily creates the shared monitor with double-checked locking
            if (com.meituan.android.common.horn.monitor.HornMonitor.instance == null) {
                synchronized (com.meituan.android.common.horn.monitor.HornMonitor.class) {
                    // Checked again under the class lock so that threads which passed the outer
                    // test together still build only one monitor.
                    if (com.meituan.android.common.horn.monitor.HornMonitor.instance == null) {
                        com.meituan.android.common.horn.monitor.HornMonitor created = new com.meituan.android.common.horn.monitor.HornMonitor();
                        Object[] initArgs = new Object[0];
                        ChangeQuickRedirect initRedirect = com.meituan.android.common.horn.monitor.HornMonitor.changeQuickRedirect;
                        // A patch on the monitor's setup replaces both the cache read and the
                        // registration, but the instance is still stored below.
                        if (PatchProxy.isSupport(initArgs, created, initRedirect, 14941132)) {
                            PatchProxy.accessDispatch(initArgs, created, initRedirect, 14941132);
                        } else {
                            // The cached config is applied at once, and the adapter registered
                            // next delivers later pushes of the same key to this monitor.
                            created.updateConfig(Horn.accessCache("horn_monitor_android"));
                            Horn.register("horn_monitor_android", new com.meituan.android.common.horn.monitor.HornChangeAdapter(created));
                        }
                        // Stored only after setup, so later calls skip the lock and return this
                        // configured monitor.
                        com.meituan.android.common.horn.monitor.HornMonitor.instance = created;
                    }
                }
            }
            monitor = com.meituan.android.common.horn.monitor.HornMonitor.instance;
        }
        return monitor;
    }

    @Override
    public final com.meituan.android.common.horn.extra.sharkpush.SharkPushApi getSharkPush() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.horn.extra.sharkpush.SharkPushHolder.changeQuickRedirect;
        // Returns the manager field of the holder, which comes from a matching patch or else from
        // the holder's instance.
        return (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1338791) ? (com.meituan.android.common.horn.extra.sharkpush.SharkPushHolder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1338791) : ((com.meituan.android.common.horn.extra.sharkpush.SharkPushHolder.InstanceHolder) null).instance).manager;
    }

    @Override
    public final com.meituan.android.common.horn.extra.uuid.UuidProvider getUuidProvider() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.horn.extra.uuid.UuidProviderHolder.changeQuickRedirect;
        // Same pattern as the shark push getter: the provider field comes from a patched holder or
        // from the singleton holder's INSTANCE.
        return (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7039127) ? (com.meituan.android.common.horn.extra.uuid.UuidProviderHolder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7039127) : ((com.meituan.android.common.horn.extra.uuid.UuidProviderHolder.SingletonHolder) null).INSTANCE).provider;
    }
}
