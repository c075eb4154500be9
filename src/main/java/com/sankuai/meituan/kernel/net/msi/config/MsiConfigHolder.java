/*
 * Keeps one process-wide MsiConfig behind a lazily created singleton. The first getInstance call
 * builds the holder, whose constructor fills config with a Builder default, and later calls return
 * that same holder. The volatile instance field lets the unlocked first check see a fully
 * constructed holder.
 */
package com.sankuai.meituan.kernel.net.msi.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MsiConfigHolder {
    public static volatile MsiConfigHolder instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and non-final, so getConfig returns whatever was last stored here; it starts as the
     * Builder default, enabled and with no call factory.
     */
    public MsiConfig config;

    public MsiConfigHolder() {
        ChangeQuickRedirect changeQuickRedirect = MsiConfigHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14007286)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14007286);
            return;
        }

        config = new MsiConfig.Builder().build();
    }

    //双重检查锁定获取单例对象
    public static MsiConfigHolder getInstance() {
        ChangeQuickRedirect changeQuickRedirect = MsiConfigHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4692156)) {
            return (MsiConfigHolder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4692156);
        }

        if (instance == null) {
            synchronized (MsiConfigHolder.class) {
                if (instance == null) {
                    instance = new MsiConfigHolder();
                }
            }
        }
        return instance;
    }

    public final MsiConfig getConfig() {
        return config;
    }

}
